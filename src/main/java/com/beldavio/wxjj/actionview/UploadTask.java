/*
 * Uploads a chat message's attachment as a multipart request on a background thread and shows
 * percentage progress in a weakly held message view that can be rebound while running. On success
 * the returned URL is stored on the message and handed to the owner's send step. On failure the
 * delivery status is set to 1 and saved, the progress view is hidden and a type-specific error
 * text is sent. Completion and cancellation both remove the message id from the shared
 * pendingPictureTasks map under its lock.
 */
package com.beldavio.wxjj.actionview;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.beldavio.appexpert.R;
import com.beldavio.wxjj.chat.ChatMessage;
import com.beldavio.wxjj.model.TransInfo;
import com.beldavio.wxjj.net.ApiClient;
import com.beldavio.wxjj.net.ApiClient2;
import com.beldavio.wxjj.net.ProgressEntity;
import com.beldavio.wxjj.net.ProgressListener;
import com.beldavio.wxjj.net.RequestException;
import com.beldavio.wxjj.net.ServerException;
import com.beldavio.wxjj.utils.LogUtil;
import com.beldavio.wxjj.xmpp.muc.ChatProvider;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

final class UploadTask extends AsyncTask {

    final ChatActionView owner;
    private ChatMessage message = null;
    private WeakReference viewRef = null;

    long progress = 0;
    long totalLength = 0;

    private Throwable error;

    public UploadTask(ChatActionView ownerv, ChatMessage chatMessage) {
        owner = ownerv;
        this.message = chatMessage;
        // Publishes an initial update before anything is known; with progress and totalLength both
        // 0 the division gives NaN, and the int cast yields 0.
        this.bindView(null);
    }

    /**
     * Any exception, including a server error response turned into RequestException, is kept in
     * error and yields null, which onPostExecute treats as failure.
     */
    private TransInfo download() {
        TransInfo trans;
        try {
            ProgressListener progressListener = new UploadProgressListener(this);
            ProgressEntity request = ApiClient2.getInstance(owner.context).buildChatTransRequest(message, progressListener);
            // Recorded before executing so that progress reports during the upload divide by the
            // real content length.
            totalLength = request.getContentLength();
            String response = ApiClient2.getInstance(owner.context).executeMultipart(request);
            if (ApiClient.isResultError(response)) {
                ServerException se = new ServerException();
                ApiClient.handleResponse(response, se);
                throw new RequestException(se);
            }
            JSONObject data = new JSONObject(response);
            JSONObject ret = data.getJSONObject("data");
            trans = TransInfo.parse(ret.getJSONObject("trans"));
            LogUtil.log("HTTP", response);
            trans.extra = message.transParam;
        } catch (final Exception e) {
            e.printStackTrace();
            error = e;
            trans = null;
        }
        return trans;
    }

    /**
     * Swaps in a new target view and republishes the current percentage so it shows progress at
     * once; for example, 512 of 2048 bytes gives 0.25 × 100 = 25.
     */
    public void bindView(View view) {
        this.viewRef = new WeakReference(view);
        int progressInt = (int) ((((float) progress) / totalLength) * 100);
        publishProgress(new Integer[]{progressInt});
    }

    // 供进度监听器在任务外部发布进度
    void postProgress(Integer[] values) {
        publishProgress(values);
    }

    protected Object doInBackground(Object[] params) {
        return download();
    }
    
    protected void onCancelled() {
        // Locked on the shared map so that removal does not interleave with other code that locks
        // the same map.
        synchronized (ChatActionView.pendingPictureTasks) {
            ChatActionView.pendingPictureTasks.remove(message.getMsgId());
        }
        View view = (View) viewRef.get();
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    protected void onPostExecute(Object result) {
        TransInfo trans = (TransInfo) result;
        synchronized (ChatActionView.pendingPictureTasks) {
            ChatActionView.pendingPictureTasks.remove(message.getMsgId());
            // Success needs both no recorded error and a parsed result.
            if (error == null && trans != null) {
                message.urlRemote = trans.url;
                // The remote URL also becomes the message body that the send step transmits.
                message.message = message.urlRemote;
                owner.startSendTask(message);
            } else {
                message.deliveryStatus = 1;
                ChatProvider.updateDeliveryStatus(owner.context, message);
                View view = (View) viewRef.get();
                if (view != null) {
                    view.setVisibility(View.GONE);
                }
                // Only types 2 and 4 get an error text, using the picture and voice failure
                // strings; other types fail without one.
                if (message.type == 2) {
                    owner.sendMessage(LogUtil.getErrorMessage(owner.context.getApplicationContext(), error, R.string.chat_send_pictrue_failed));
                } else if (message.type == 4) {
                    owner.sendMessage(LogUtil.getErrorMessage(owner.context.getApplicationContext(), error, R.string.chat_send_voice_failed));
                }
            }
        }
    }

    protected void onPreExecute() {
        View view = (View) viewRef.get();
        if (view != null) {
            TextView sendingText = (TextView) view.findViewById(R.id.chat_sending_text);
            // Shows 0% before any upload progress arrives; the progress bar itself is only set in
            // onProgressUpdate.
            sendingText.setText(owner.context.getString(R.string.percent, 0));
        }
    }

    protected void onProgressUpdate(Object[] params) {
        // Only the first value of each update is used.
        Integer[] vls = (Integer[]) params;

        View view = (View) viewRef.get();
        if (view != null) {
            // Made visible again on every update, since cancellation and failure hide the view.
            view.setVisibility(View.VISIBLE);
            ProgressBar sendingBar = (ProgressBar) view.findViewById(R.id.chat_sending_progress);
            sendingBar.setProgress(vls[0].intValue());

            TextView sendingText = (TextView) view.findViewById(R.id.chat_sending_text);
            sendingText.setText(owner.context.getString(R.string.percent, vls[0]));
        }
    }
}
