/*
 * Sends one message off the UI thread and always stores its resulting delivery status through
 * ChatProvider, whether the send worked or not. The Boolean result tells onPostExecute whether to
 * show a failure text.
 */
package com.beldavio.wxjj.actionview;

import android.os.AsyncTask;

import com.beldavio.appexpert.R;
import com.beldavio.wxjj.chat.ChatMessage;
import com.beldavio.wxjj.utils.LogUtil;
import com.beldavio.wxjj.xmpp.muc.ChatProvider;
import com.beldavio.wxjj.xmpp.muc.MucConnection;

/**
 * Sends one stored message to the joined room and records the outcome: delivery status 3 sent,
 * 2 failed (the row then offers a resend).
 */
final class SendMessageTask extends AsyncTask {
    final ChatActionView owner;
    final ChatMessage message;
    /**
     * Set only on failure; read in onPostExecute to build the shown message.
     */
    private Exception error;

    SendMessageTask(ChatActionView owner, ChatMessage message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        boolean sent = false;
        // Read once, so the whole send uses the connection that was current when the task began.
        MucConnection connection = owner.mucConnection;
        try {
            // A missing connection or chat is thrown so it takes the same failure path, with
            // chat_offline_send as the error's text.
            if (connection == null || connection.chat == null) {
                throw new IllegalStateException(owner.context.getString(R.string.chat_offline_send));
            }
            connection.chat.sendMessage(message);
            message.deliveryStatus = 3;
            sent = true;
        } catch (Exception e) {
            e.printStackTrace();
            message.deliveryStatus = 2;
            error = e;
        }
        // Runs after either outcome, so the stored row gets status 3 or 2.
        ChatProvider.updateDeliveryStatus(owner.context, message);
        return sent;
    }

    @Override
    protected final void onPostExecute(Object result) {
        if (!((Boolean) result)) {
            // Type 2 picks the picture text, 4 the voice text, and any other type, e.g. 1, the
            // text-message one.
            int resId = message.type == 2 ? R.string.chat_send_pictrue_failed
                    : message.type == 4 ? R.string.chat_send_voice_failed
                    : R.string.chat_send_text_failed;
            owner.sendMessage(LogUtil.getErrorMessage(owner.context.getApplicationContext(), error, resId));
        }
    }
}
