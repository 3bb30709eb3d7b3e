/*
 * Background upload of a picture for a profile screen, built on AsyncTask. onPreExecute shows the
 * progress view and sets the activity's isReady to false, doInBackground sends the chat message as
 * a multipart request and parses the returned trans record, and onPostExecute or onCancelled hides
 * the view and sets isReady back to true. A successful upload with a non-empty URL updates the
 * avatar when photoType is 1 or the custom background when photoType is 2. Progress reaches the
 * bar through reportProgress and onProgressUpdate.
 */
package com.beldavio.wxjj.activity;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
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
import com.beldavio.wxjj.utils.AppHelper;
import com.beldavio.wxjj.utils.ImageOptions;
import com.beldavio.wxjj.utils.LogUtil;
import com.beldavio.wxjj.utils.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.lang.ref.WeakReference;

import org.json.JSONObject;

final class ImageUploadTask extends AsyncTask {
    final ProfileActivity activity;
    /**
     * bytesSent and totalBytes are package-visible; totalBytes is filled in from the request
     * entity's length before the request runs.
     */
    long bytesSent;
    private ChatMessage chatMessage;
    long totalBytes;
    private Throwable uploadError;
    /**
     * The progress view is held weakly, so each callback checks it for null before use.
     */
    private WeakReference viewRef;

    public ImageUploadTask(final ProfileActivity profileActivity, final ChatMessage message, final View progressView) {
        activity = profileActivity;
        this.bytesSent = 0;
        this.totalBytes = 0;
        this.chatMessage = message;
        this.viewRef = new WeakReference(progressView);
        // Both counters are 0 here, so 0f/0f is NaN and the int cast yields 0; the first published
        // percent is therefore 0.
        int percent = ((int)(100f * (((float)this.bytesSent) / (((float)this.totalBytes)))));
        this.publishProgress(new Integer[]{percent});
    }

    // Progress callbacks come from outside this subclass, so they publish through here.
    final void reportProgress(int percent) {
        this.publishProgress(new Integer[]{percent});
    }

    private TransInfo uploadPicture() {
        TransInfo transInfo;
        try {
            UploadProgressListener2 progressListener = new UploadProgressListener2(this);
            ProgressEntity entity = ApiClient2.getInstance(this.activity.getApplicationContext()).buildChatTransRequest(this.chatMessage, progressListener);
            // From here on totalBytes holds the full entity length, set before any bytes are sent.
            this.totalBytes = entity.getContentLength();
            String response = ApiClient2.getInstance(this.activity.getApplicationContext()).executeMultipart(entity);
            // A response flagged as an error is turned into a ServerException by handleResponse
            // and rethrown wrapped in a RequestException, which the catch below records.
            if(ApiClient.isResultError(response)) {
                ServerException serverError = new ServerException();
                ApiClient.handleResponse(response, serverError);
                throw new RequestException(serverError);
            }

            // The result is read from data.trans of the JSON response, and localId ties it back to
            // the sent message's msgId.
            transInfo = TransInfo.parse(new JSONObject(response).getJSONObject("data").getJSONObject("trans"));
            LogUtil.log("HTTP", response);
            transInfo.localId = this.chatMessage.msgId;
        }
        catch(Exception e) {
            // Any failure, JSON parsing included, marks the activity ready again, keeps the
            // exception in uploadError and returns null.
            this.activity.isReady = true;
            e.printStackTrace();
            this.uploadError = e;
            transInfo = null;
        }
        return transInfo;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return this.uploadPicture();
    }

    @Override
    protected final void onCancelled() {
        this.activity.isReady = true;
        View progressView = (View) this.viewRef.get();
        if(progressView != null) {
            progressView.setVisibility(View.GONE);
        }
    }

    @Override
    protected final void onPostExecute(Object result) {
        TransInfo transInfo = ((TransInfo) result);
        View progressView = (View) this.viewRef.get();
        this.activity.isReady = true;
        if(progressView != null) {
            progressView.setVisibility(View.GONE);
        }

        // Success needs both no recorded error and a parsed result; an empty URL then changes
        // nothing on screen.
        if((this.uploadError == null) && (transInfo != null)) {
            if(!TextUtils.isEmpty(transInfo.url)) {
                AppHelper.logWithCaller(this.activity.activityClassName, ((Object) ("update picture server_url is " + transInfo.url)));
                if(this.activity.photoType == 1) {
                    this.activity.loadAvatar(transInfo.url);
                }

                if((this.activity.photoType == 2) && (transInfo.url != null)) {
                    if(this.activity.customBgView.getVisibility() == View.INVISIBLE) {
                        this.activity.customBgView.setVisibility(View.VISIBLE);
                    }

                    ProfileActivity.highlightBackgroundOf(this.activity, this.activity.customBgView);
                    this.activity.backgroundName = transInfo.url;
                    this.activity.backgroundUrl = transInfo.url;
                    // The background is drawn from the local cropped file rather than loaded from
                    // the returned URL, which is only stored and used as the view's tag.
                    Drawable background = Drawable.createFromPath(this.activity.croppedPicturePath);
                    this.activity.findViewById(R.id.Profilebackground).setBackgroundDrawable(background);
                    ImageLoader.getInstance().displayImage(Uri.fromFile(new File(this.activity.croppedPicturePath)).toString(), this.activity.customBgView, ImageOptions.backgroundOptions());
                    this.activity.customBgView.setTag(this.activity.backgroundName);
                    if(this.activity.customBgView.getVisibility() == View.INVISIBLE) {
                        this.activity.customBgView.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
        else if(this.chatMessage.type == 2) {
            // Failures show a toast only when the message type is 2, with text from
            // LogUtil.getErrorMessage built from the error and the send-picture-failed string.
            ToastUtils.show(this.activity, LogUtil.getErrorMessage(this.activity.getApplicationContext(), this.uploadError, R.string.chat_send_pictrue_failed));
        }
    }

    @Override
    protected final void onPreExecute() {
        View progressView = (View) this.viewRef.get();
        if(progressView != null) {
            progressView.setVisibility(View.VISIBLE);
        }

        this.activity.isReady = false;
    }

    @Override
    protected final void onProgressUpdate(Object[] values) {
        Integer[] progress = ((Integer[]) values);
        View progressView = (View) this.viewRef.get();
        if(progressView != null) {
            ((ProgressBar)progressView.findViewById(R.id.sending_progress)).setProgress(progress[0].intValue());
            TextView sendingText = (TextView)progressView.findViewById(R.id.sending_text);
            ProfileActivity profileActivity = this.activity;
            int percentText = R.string.percent;
            // The percent string resource is formatted with the progress value as its argument,
            // for example 42.
            sendingText.setText((profileActivity.getString(percentText, new Object[]{progress[0]})));
        }
    }
}
