/*
 * When run, hides the view that the login interface refers to.
 */
package com.beldavio.appexpert;

final class LoginRunnable implements Runnable {
    final WebActionView.LoginInterface owner;

    LoginRunnable(final WebActionView.LoginInterface logininterface) {
        owner = logininterface;
    }

    public final void run() {
        owner.ref.hide();
    }
}
