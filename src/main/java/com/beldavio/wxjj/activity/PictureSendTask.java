/*
 * Uploads a picture message in the background for GuildAddActivity and, on success, stores the
 * returned URL as the activity's avatarUrl or backgroundName, depending on message.imageTarget.
 * The constructor raises the activity's uploading or saving flag, and onCancelled or onPostExecute
 * lowers the same one. A progress view is shown in onPreExecute, updated in onProgressUpdate with
 * values that UploadProgressListener sends through reportProgress, and hidden when the task ends.
 * Failures are caught in sendPicture and kept in error, so onPostExecute receives a null result
 * rather than an exception.
 */
package com.beldavio.wxjj.activity;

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
import com.beldavio.wxjj.net.RequestException;
import com.beldavio.wxjj.net.ServerException;
import com.beldavio.wxjj.utils.LogUtil;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

final class PictureSendTask extends AsyncTask {
    final GuildAddActivity activity;
    private Throwable error;
    long downloaded = 0L;
    long totalLength = 0L;
    private ChatMessage message;
    /**
     * Held weakly so a running upload does not keep the view alive; every use checks get() for
     * null.
     */
    private WeakReference viewRef;

    public PictureSendTask(GuildAddActivity paramGuildAddActivity,
                           ChatMessage paramChatMessage, View paramView) {
        super();
        this.activity = paramGuildAddActivity;
        message = paramChatMessage;
        // imageTarget 0 goes with the uploading flag and avatarUrl, and any other value with
        // saving and backgroundName. The same test is repeated when the task ends.
        if (message.imageTarget == 0) {
            activity.uploading = true;
        } else {
            activity.saving = true;
        }

        viewRef = new WeakReference(paramView);
        // Both counters are still 0 here, so the float division gives NaN, and the int cast turns
        // that into 0, an opening value of 0 percent.
        int i = (int) ((float) downloaded / totalLength * 100.0F);
        publishProgress(new Integer[]{i});
    }

    // lets the upload listener report progress from outside the task
    final void reportProgress(Integer[] values) {
        publishProgress(values);
    }

    private TransInfo sendPicture() {
        TransInfo localTransInfo = null;
        try {
            UploadProgressListener localUploadProgressListener = new UploadProgressListener(this);
            ProgressEntity localProgressEntity = ApiClient2.getInstance(this.activity.getApplicationContext()).buildChatTransRequest(message, localUploadProgressListener);
            // The entity's content length is stored in totalLength before the request is executed.
            totalLength = localProgressEntity.getContentLength();
            String str = ApiClient2.getInstance(this.activity.getApplicationContext()).executeMultipart(localProgressEntity);
            // An error reply from the server is parsed into a ServerException and wrapped in a
            // RequestException. The catch below stores it in error like any other failure.
            if (ApiClient.isResultError(str)) {
                ServerException localServerException = new ServerException();
                ApiClient.handleResponse(str, localServerException);
                throw new RequestException(localServerException);
            }

            // A good reply must contain data.trans. getJSONObject throws JSONException if either
            // key is missing, and that also ends in a null result.
            JSONObject localJSONObject = new JSONObject(str);
            localJSONObject = localJSONObject.getJSONObject("data");
            localJSONObject = localJSONObject.getJSONObject("trans");
            localTransInfo = TransInfo.parse(localJSONObject);
            LogUtil.debug("HTTP", str);
            localTransInfo.localId = message.msgId;
        } catch (Exception localException) {
            localException.printStackTrace();
            error = localException;
            localTransInfo = null;
        }

        return localTransInfo;
    }

    @Override
    protected final Object doInBackground(Object[] paramArrayOfObject) {
        return sendPicture();
    }

    @Override
    protected final void onCancelled() {
        View localView = (View) viewRef.get();
        if (localView != null) {
            localView.setVisibility(View.GONE);
        }
        if (message.imageTarget == 0) {
            activity.uploading = false;
        } else {
            activity.saving = false;
        }
    }

    @Override
    protected final void onPostExecute(Object paramObject) {
        TransInfo localTransInfo = (TransInfo) paramObject;
        View localView = (View) viewRef.get();

        if (localView != null) {
            localView.setVisibility(View.GONE);
        }

        // On failure, deliveryStatus becomes 1. An error text is shown only for messages of type
        // 2, built by LogUtil.getErrorMessage from the error and
        // R.string.chat_send_pictrue_failed.
        if ((error != null) || (localTransInfo == null)) {
            message.deliveryStatus = 1;
            if (message.type == 2) {
                activity.showError(LogUtil.getErrorMessage(activity.getApplicationContext(), error, R.string.chat_send_pictrue_failed));
            }

        } else {
            // On success, the remote URL is also written into message.message.
            message.urlRemote = localTransInfo.url;
            message.message = message.urlRemote;

            // Setting avatarUrl is followed by initHandler, and setting backgroundName by
            // refreshBackground.
            if (message.imageTarget == 0) {
                activity.avatarUrl = localTransInfo.url;
                activity.initHandler();
            } else {
                activity.backgroundName = localTransInfo.url;
                activity.refreshBackground();
            }
        }

        // The busy flag is lowered on both the success and the failure path.
        if (message.imageTarget == 0) {
            activity.uploading = false;
        } else {
            activity.saving = false;
        }
    }

    @Override
    protected final void onPreExecute() {
        View localView = (View) viewRef.get();
        if (localView != null) {
            localView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected final void onProgressUpdate(Object[] paramArrayOfObject) {
        Integer[] arrayOfInteger = (Integer[]) paramArrayOfObject;
        View localView = (View) viewRef.get();
        // Only the first value is used, for both the bar's progress and the percent text.
        if (localView != null) {
            ((ProgressBar) localView.findViewById(R.id.sending_progress)).setProgress(arrayOfInteger[0]);
            ((TextView) localView.findViewById(R.id.sending_text)).setText(activity.getString(R.string.percent, new Object[]{arrayOfInteger[0]}));
        }
    }
}
