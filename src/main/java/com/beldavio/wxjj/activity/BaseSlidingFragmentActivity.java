/*
 * SlidingFragmentActivity base with the same lifecycle logging, page statistics and overlay
 * message handling as the other base activities, but with no send helpers, so handleMessage only
 * acts on Messages built elsewhere. onPause reports page end before super.onPause and calls
 * StatisticsUtils.onPause after it. onResume reports page start after super.onResume.
 */
package com.beldavio.wxjj.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.beldavio.appexpert.ProgressOverlayView;
import com.beldavio.appexpert.ToastOverlayView;
import com.beldavio.wxjj.net.NetConfig;
import com.beldavio.wxjj.utils.LogUtil;
import com.beldavio.wxjj.utils.StatisticsUtils;

import java.util.List;

public class BaseSlidingFragmentActivity extends SlidingFragmentActivity{
	
	private final String tag= "BaseActivity";
	
	private ProgressOverlayView task;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps a handler a subclass may have set; otherwise one is created once per instance.
		if (handler == null)
			handler = new BaseActivityHandler(this);
		logLifecycle("onCreate");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		logLifecycle("onDestroy");
	}

	@Override
	protected void onPause() {
		
		// Here page end comes before super.onPause, and the extra StatisticsUtils.onPause call
		// follows it.
		StatisticsUtils.onPageEnd(this, getClass().getName());
		
		ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> runningTaskInfos = manager.getRunningTasks(1);
		
		if (!runningTaskInfos.isEmpty())
        {
            String appProcessname = runningTaskInfos.get(0).topActivity.getPackageName();
            
            if (!appProcessname.equals(getPackageName()))
            {
            }
        }
		super.onPause();
		
		StatisticsUtils.onPause(this);
		logLifecycle("onPause");
	}

	@Override
	protected void onResume() {
		super.onResume();
	
		StatisticsUtils.onPageStart(this, getClass().getName());
		logLifecycle("onResume");
	}

	@Override
	protected void onStart() {
		super.onStart();
		
		logLifecycle("onStart");
	}

	@Override
	protected void onStop() {
		super.onStop();
		
		logLifecycle("onStop");
	}

	private void logLifecycle(String stage) {
		LogUtil.log(tag, String.format("%s %s", getClass().getSimpleName(), stage));
	}

	/**
	 * Null until onCreate assigns it.
	 */
	protected Handler handler;
	
	/**
	 * networkNothing shows a toast with obj's text, and networkMobile replaces any current
	 * progress overlay; other codes are ignored. A null obj throws inside the try and is only
	 * printed.
	 */
	protected final void handleMessage(Message message){
		LogUtil.log(tag, String.format("onActionView Message %s", message));
		
		if (message == null)
			return;
		
		try{
			if (message.what == NetConfig.networkNothing){
				String s = message.obj.toString();
				new ToastOverlayView(this, s).show();		
			}else if (message.what == NetConfig.networkMobile){
				String s = message.obj.toString();
				if (task != null) task.dismiss();
				task = new ProgressOverlayView(this, s);
				task.show();
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
}
