/*
 * Fetches a ChangbaLink behind a progress overlay, then opens SelfBringTopActiviity or
 * FriendBringTopActiviity with it, as isSelf chooses. The overlay is created in onPreExecute and
 * dismissed in both onPostExecute and onCancelled, so it closes however the task ends.
 */
package com.beldavio.wxjj.utils.award;

import android.content.Intent;

import com.beldavio.appexpert.ProgressOverlayView;
import com.beldavio.appexpert.R;
import com.beldavio.wxjj.activity.FriendBringTopActiviity;
import com.beldavio.wxjj.activity.SelfBringTopActiviity;
import com.beldavio.wxjj.model.ChangbaLink;
import com.beldavio.wxjj.net.ApiClient2;
import com.beldavio.wxjj.net.ProgressAsyncTask;
import com.beldavio.wxjj.net.RequestException;
import com.beldavio.wxjj.utils.ChangbaPrefs;

final class TopLoadTask extends ProgressAsyncTask {
	final ChangbaBoardFragment2 owner;
	ProgressOverlayView loadingDialog;
	private boolean isSelf = false;

	public TopLoadTask(ChangbaBoardFragment2 owner, boolean isSelf) {
		super();
		this.owner = owner;
		this.isSelf = isSelf;
	}

	private Object fetchTop() {
		ChangbaLink changbaLink = null;
		try {
			changbaLink = ApiClient2.getInstance(owner.context)
					.getChangbaLink();
		} catch (RequestException e) {
			e.printStackTrace();
			setFailure(e);
		}
		return changbaLink;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		return fetchTop();
	}

	@Override
	protected final void onCancelled() {
		super.onCancelled();
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	@Override
	protected final void onPostExecute(Object result) {
		super.onPostExecute(result);
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
		// Three cases end in the same toast: the failure flag, a null result, and a link with no
		// url. Only a link with a url is saved to ChangbaPrefs and launched.
		if (success) {
			if (result == null) {
				owner.showToast(R.string.loading_failed_dialog);
			} else {
				ChangbaLink changbaLink = (ChangbaLink) result;
				if (changbaLink.url == null) {

					owner.showToast(R.string.loading_failed_dialog);
				} else {
					ChangbaPrefs.saveLink(changbaLink);

					// The self screen also gets selfBoardInfo.lastBringTime; the friend screen
					// gets only the link.
					if (isSelf) {
						Intent topIntent = new Intent(owner.context,
								SelfBringTopActiviity.class);
						topIntent.putExtra("EXTRA_CHANGBALINK",
								changbaLink);
						topIntent.putExtra("EXTRA_LASTBRINGTIME",
								owner.selfBoardInfo.lastBringTime);
						owner.context.startActivity(topIntent);
					}else{
						Intent topIntent = new Intent(owner.context,
								FriendBringTopActiviity.class);
						topIntent.putExtra("EXTRA_CHANGBALINK",
								changbaLink);
						owner.context.startActivity(topIntent);
					}
					
				}

			}
		} else {
			owner.showToast(R.string.loading_failed_dialog);
		}
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		loadingDialog = new ProgressOverlayView(owner.context,
				owner.context.getResources().getString(R.string.loading));
		loadingDialog.show();
	}
}
