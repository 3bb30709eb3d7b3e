/*
 * Uploads a chat picture or voice attachment in the background for the floating chat view, then
 * hands the message on for sending. The constructor keeps a weak reference to the sending
 * indicator. uploadPicture builds a multipart request with a progress listener that is given this
 * task, and records the total size. The UI-thread callbacks show percent progress and hide the
 * indicator on failure or cancel. On success they store the returned url in the message and pass
 * it to postMessageTask.
 */
package com.beldavio.appexpert;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.beldavio.wxjj.chat.ChatMessage;
import com.beldavio.wxjj.model.TransInfo;
import com.beldavio.wxjj.net.ApiClient;
import com.beldavio.wxjj.net.ApiClient2;
import com.beldavio.wxjj.net.ProgressEntity;
import com.beldavio.wxjj.net.RequestException;
import com.beldavio.wxjj.net.ServerException;
import com.beldavio.wxjj.utils.LogUtil;
import com.beldavio.wxjj.xmpp.muc.ChatProvider;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

final class FloatingSendPictureTask extends AsyncTask {

	/**
	 * Total request size in bytes, taken from the multipart entity when the upload starts; it
	 * stays 0 until then.
	 */
	long contentLength = 0;
	/**
	 * Bytes sent so far; the percent is bytesDone / contentLength * 100, so 512 of 2048 bytes
	 * gives 25.
	 */
	long bytesDone = 0;

	final FloatingViewNew floatingView;
	/**
	 * Set when the upload fails; onPostExecute treats it as failure and passes it on to build the
	 * toast text.
	 */
	private Throwable error;
	/**
	 * Held weakly so the task does not keep the sending indicator alive after the view goes away;
	 * every use checks for null.
	 */
	private WeakReference viewRef;
	private ChatMessage chatMessage;
	
	public FloatingSendPictureTask(FloatingViewNew floatingView, ChatMessage chatMessage) {
		this.floatingView = floatingView;
		this.chatMessage = chatMessage;
		viewRef = new WeakReference(floatingView.rootView.findViewById(R.id.chat_sending));
		// Both counters are still 0 here, so 0/0f is NaN and the int cast yields 0, which
		// publishes 0%.
		publishProgress(new Integer[] { (int) ((bytesDone / (float) contentLength) * 100) });
	}

	// Lets the upload progress listener publish progress of this task.
	final void reportProgress(Integer[] values) {
		publishProgress(values);
	}

	private TransInfo uploadPicture() {
		try {
			SendProgressListener progressListener = new SendProgressListener(this);
			// The listener gets this task so it can report bytes as the entity is written out.
			ProgressEntity multipartEntity = ApiClient2.getInstance(floatingView.getApplicationContext()).buildChatTransRequest(this.chatMessage, progressListener);
			// Recorded before the request runs so progress is measured against the full size.
			contentLength = multipartEntity.getContentLength();
			String response = ApiClient2.getInstance(floatingView.getApplicationContext()).executeMultipart(multipartEntity);
			
			// Only a non-error response carries data.trans; a missing key makes JSONObject throw,
			// which lands in the catch below and fails the send.
			if (!ApiClient.isResultError(response)) {
				// Only handle success result.
				TransInfo transInfo = TransInfo.parse(new JSONObject(response).getJSONObject("data").getJSONObject("trans"));
				LogUtil.log("HTTP", response);
				transInfo.localPath = chatMessage.urlLocal;
				return transInfo;
			} else {
				// Handler error. 
				ServerException serverException = new ServerException();
				// handleResponse fills the ServerException from the response; it is wrapped and
				// thrown only to reach the shared catch, so every failure ends with error set and
				// null returned.
				ApiClient.handleResponse(response, serverException);
				RequestException requestException = new RequestException(serverException);
				throw requestException;
			}
		} catch (Exception e) {
			e.printStackTrace();
			error = e;
		}
		return null;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		return uploadPicture();
	}

	@Override
	protected final void onCancelled() {
		View sendingView = (View) viewRef.get();
		if (sendingView != null) {
			sendingView.setVisibility(View.GONE);
		}
	}

	@Override
	protected final void onPostExecute(Object result) {
		TransInfo transInfo = (TransInfo) result;
		// A caught exception or a null result both count as failure; deliveryStatus 1 is saved so
		// the stored message shows as failed.
		if ((error != null) || (transInfo == null)) {
			chatMessage.deliveryStatus = 1;
			ChatProvider.updateDeliveryStatus(floatingView.getApplicationContext(), chatMessage); // set as fail status.
			View sendingView = (View) viewRef.get();
			if (sendingView != null) {
				sendingView.setVisibility(View.GONE); // Send fail.
			}
			// Only type 2 (picture) and type 4 (voice) get a toast; other types fail without one.
			if (chatMessage.type == 2) {
				floatingView.showToast(LogUtil.getErrorMessage(floatingView.getApplicationContext(),
						error, R.string.chat_send_pictrue_failed));
				return;
			} else if (chatMessage.type == 4) {
				floatingView.showToast(LogUtil.getErrorMessage(floatingView.getApplicationContext(),
						error, R.string.chat_send_voice_failed));
				return;
			}
			return;
		} else {
			// Successful. The transInfo.remoteUrl should be set now.
			chatMessage.urlRemote = transInfo.url;
			// The message text becomes the uploaded file's remote url before the message is handed
			// to postMessageTask.
			chatMessage.message = chatMessage.urlRemote;
			floatingView.postMessageTask(chatMessage);
			return;
		}
	}

	@Override
	protected final void onPreExecute() {
		View sendingView = (View) viewRef.get();
		if (sendingView != null) {
			TextView textView = (TextView)sendingView.findViewById(R.id.chat_sending_text);
			// Sets the label to 0% before the upload begins; the indicator keeps its current
			// visibility until the first progress update.
			textView.setText(floatingView.getApplicationContext().getString(R.string.percent, 0));
		}
	}

	@Override
	protected final void onProgressUpdate(Object[] values) {
		Integer[] progressArray = (Integer[])values;
		View sendingView = (View) viewRef.get();
		if (sendingView != null) {
			// Each update makes the indicator visible, so the first published value reveals it;
			// only the first array element is read.
			sendingView.setVisibility(View.VISIBLE);
			((ProgressBar)sendingView.findViewById(R.id.chat_sending_progress)).setProgress(progressArray[0].intValue());
			TextView textView=(TextView)sendingView.findViewById(R.id.chat_sending_text);
			textView.setText(floatingView.getApplicationContext().getString(R.string.percent, progressArray[0].intValue()));
		}
	}
}
