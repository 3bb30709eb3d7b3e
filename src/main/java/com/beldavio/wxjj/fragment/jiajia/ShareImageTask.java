/*
 * Uploads a voice item in the background and stores the parsed Account on the fragment. It then
 * shares to WeChat, choosing the scene from the item's shareTarget. A progress overlay covers the
 * work and is dismissed on completion or cancellation.
 */
package com.beldavio.wxjj.fragment.jiajia;

import com.beldavio.appexpert.R;
import com.beldavio.appexpert.ProgressOverlayView;
import com.beldavio.wxjj.model.Account;
import com.beldavio.wxjj.model.VoiceEffectItem;
import com.beldavio.wxjj.net.ApiClient;
import com.beldavio.wxjj.net.ApiClient2;
import com.beldavio.wxjj.net.NetConfig;
import com.beldavio.wxjj.net.ProgressAsyncTask;
import com.beldavio.wxjj.net.ProgressEntity;
import com.beldavio.wxjj.net.RequestException;
import com.beldavio.wxjj.share.WeixinShareHelper;

import org.json.JSONException;

final class ShareImageTask extends ProgressAsyncTask {
	final VoiceChangerFragment fragment;
	private VoiceEffectItem request;
	private ProgressOverlayView progressDialog = null;

	public ShareImageTask(VoiceChangerFragment fragment, VoiceEffectItem request) {
		this.fragment = fragment;
		this.request = request;
	}

	/**
	 * RequestException and JSONException are only printed, not passed to setFailure, and
	 * fragment.account then keeps whatever value it had before.
	 */
	private Void sendRequest() {
		try {
			final ProgressEntity ProgressEntity = ApiClient2.getInstance(fragment.activity)
					.buildVoiceTransRequest(request);
			final String resStr = ApiClient2.getInstance(fragment.activity)
					.executeMultipart(ProgressEntity);
			fragment.account = Account.parse(resStr);
		} catch (RequestException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return sendRequest();
	}

	@Override
	protected final void onCancelled() {
		if (this.progressDialog != null) {
			this.progressDialog.dismiss();
		}
	}

	@Override
	protected final void onPostExecute(Object result) {
		if (this.progressDialog != null) {
			this.progressDialog.dismiss();
		}
		// Sharing needs success, a request and a parsed account all at once. Otherwise the task
		// only dismisses its overlay.
		if (success && (request != null)
				&& (fragment.account != null)) {
			// wxSource shares to scene 0 and wxpyqSource to scene 1. Any other target shares
			// nothing.
			if (request.shareTarget.equals(NetConfig.wxSource)) {
				WeixinShareHelper.shareMusicScene(fragment.account, 0);
			} else if (request.shareTarget.equals(NetConfig.wxpyqSource)) {
				WeixinShareHelper.shareMusicScene(fragment.account, 1);
			}
		}
	}

	@Override
	protected final void onPreExecute() {
		// The overlay appears before the upload starts, on the main thread.
		progressDialog = new ProgressOverlayView(fragment.activity,
				fragment.getString(R.string.jiajia_gening_expimage));
		this.progressDialog.show();
	}
}
