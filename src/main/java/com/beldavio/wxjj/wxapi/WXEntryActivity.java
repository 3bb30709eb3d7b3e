/*
 * Receives callbacks from the WeChat SDK: onCreate and onNewIntent pass the launching intent to
 * the IWXAPI, which calls back onReq or onResp on this activity. A request of type 3 hosts
 * JiajiaView inside this activity group. A response shows a toast chosen by its error code,
 * broadcasts on success, and closes the activity. onResume and onPause report page start and end
 * to StatisticsUtils. wxApi is set in onCreate, which has to run before onNewIntent uses it.
 */
package com.beldavio.wxjj.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.beldavio.appexpert.R;
import com.beldavio.wxjj.actionview.JiajiaView;
import com.beldavio.wxjj.activity.BaseActivityGroup;
import com.beldavio.wxjj.utils.StatisticsUtils;
import com.beldavio.wxjj.utils.ToastUtils;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntryActivity extends BaseActivityGroup implements IWXAPIEventHandler{
	private IWXAPI wxApi;

	@Override
	public final void onReq(BaseReq arg0) {
		switch (arg0.getType()) {
		case 3: // WeChat asks this app for content to send
			Intent intent = new Intent(this, JiajiaView.class);
			// Carries over the extras WeChat launched with so JiajiaView can read the request
			// data; the added flag marks the launch as coming from WeChat.
			intent.putExtras(this.getIntent());
			intent.putExtra("EXTRA_FROM_WX", true);
			// The child activity runs under this group's LocalActivityManager, and its decor view
			// becomes this activity's content so it is what appears on screen.
			final Window window = getLocalActivityManager().startActivity(JiajiaView.class.getName(), intent);
			setContentView(window.getDecorView());
			break;
		default:
			break;
		}		
	}

	@Override
	public final void onResp(BaseResp arg0) {
		// Holds a string resource id for the toast; every branch of the switch replaces the 0.
		int result = 0;

		switch (arg0.errCode) {
		case 0:
			result = R.string.errcode_success;
			// 分享成功
			this.sendBroadcast(new Intent("com.beldavio.wxjj.action.ACTION_SHARE_WX_SUCCEED"));
			break;
		case -2:
			result = R.string.errcode_cancel;
			break;
		case -4:
			result = R.string.errcode_deny;
			break;
		default:
			result = R.string.errcode_unknown;
			break;
		}

		ToastUtils.show(this, result);
		// Each response closes the activity, whatever the error code.
		this.finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		wxApi = WXAPIFactory.createWXAPI(this, getString(R.string.WEIXIN_APP_ID), false);
		wxApi.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so later getIntent calls, such as the extras copy in onReq,
		// see this intent and not the first one.
		setIntent(intent);
		wxApi.handleIntent(intent, this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatisticsUtils.onPageEnd(this, getClass().getName());	
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatisticsUtils.onPageStart(this, getClass().getName());
	}
}
