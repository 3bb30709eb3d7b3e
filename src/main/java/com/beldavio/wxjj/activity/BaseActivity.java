/*
 * Base activity that subclasses extend to get lifecycle logging, page start and end reports to
 * StatisticsUtils, and a message path for showing overlays. A subclass calls sendResourceMessage
 * with a string resource id. The resolved text goes into a Message whose what is
 * NetConfig.networkNothing, and that Message is sent through the handler, which is created lazily
 * from onCreate on. When handleMessage is called, it turns networkNothing messages into a toast
 * overlay and networkMobile messages into a progress overlay, holding at most one progress overlay
 * in task.
 */
package com.beldavio.wxjj.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.beldavio.appexpert.ProgressOverlayView;
import com.beldavio.appexpert.ToastOverlayView;
import com.beldavio.wxjj.net.NetConfig;
import com.beldavio.wxjj.utils.LogUtil;
import com.beldavio.wxjj.utils.StatisticsUtils;

import java.util.List;

public class BaseActivity extends Activity{
	
	protected Handler handler;
	private final String tag= "BaseActivity";

    /**
     * The progress overlay shown last; kept so the next networkMobile message can dismiss it
     * before replacing it.
     */
    private ProgressOverlayView task;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		initHandler();		
		logLifecycle("onCreate");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		logLifecycle("onDestroy");
	}

	@Override
	protected void onPause() {
	    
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
		// Page end is reported after super.onPause and keyed by the runtime class name, so each
		// subclass counts as its own page.
		StatisticsUtils.onPageEnd(this, getClass().getName());
		logLifecycle("onPause");
		
	}

	@Override
	protected void onResume() {
	    
		super.onResume();
		// Pairs with onPageEnd in onPause through the same getClass().getName() key.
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

	private void logLifecycle(String stage){
		LogUtil.log(tag, String.format("%s %s", getClass().getSimpleName(), stage));
	}

	/**
	 * Builds the handler only when the field is still null, so a handler a subclass assigned
	 * earlier is kept; both onCreate and sendResourceMessage call it first.
	 */
	private void initHandler(){
		if (handler == null)
			handler = new ActivityHandler(this);
		
	}
	
	/**
	 * The argument is a string resource id, not a message code; getString throws if the id does
	 * not resolve.
	 */
	protected final void sendResourceMessage(int message){
		final String s = getString(message);
		initHandler();
		Message msg = new Message();
		msg.what = NetConfig.networkNothing;
		msg.obj = s;
		handler.sendMessage(msg);
	}
	
	/**
	 * Returns on a null message, and messages with any other what value are logged and ignored. A
	 * null obj or a failing overlay throws inside the try and is only printed.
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
				// The old overlay is dismissed before its reference is overwritten, otherwise
				// nothing would be left to dismiss it.
				if (task != null) task.dismiss();
				task = new ProgressOverlayView(this, s);
				task.show();
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}

	}
}
