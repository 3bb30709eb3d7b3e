/*
 * Selects the last row of the owning chat's message list; with an empty adapter the position
 * passed is -1.
 */
package com.beldavio.wxjj.actionview;

final class ScrollToBottomRunnable implements Runnable {
    final ChatActionView owner;

    ScrollToBottomRunnable(ChatActionView owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.messageListView.setSelection(owner.messageListView.getAdapter().getCount() - 1);
    }

}
