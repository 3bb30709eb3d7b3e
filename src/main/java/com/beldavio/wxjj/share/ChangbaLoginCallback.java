/*
 * Reports the outcome of the calls made in ChangbaLogin.fetchUserInfo: a() sends result 1 and
 * b(String) sends -1, ignoring the string.
 */
package com.beldavio.wxjj.share;

final class ChangbaLoginCallback implements com.changba.a.c {
    final ChangbaLogin owner;

    ChangbaLoginCallback(final ChangbaLogin owner) {
        this.owner = owner;
    }

    @Override
    public void a() {
        owner.sendResult(1);
    }

    @Override
    public void b(final String arg0) {
        owner.sendResult(-1);
    }
}
