/*
 * FragmentActivity base that logs lifecycle stages, reports page start and end to StatisticsUtils,
 * and routes overlay requests through a handler. sendMessage and sendResourceMessage queue a
 * Message tagged NetConfig.networkNothing for a toast. sendResourceTask queues one tagged
 * networkMobile for a progress overlay, and cancelTask dismisses that overlay. handleMessage
 * interprets the two tags. The handler is built lazily by initHandler, which onCreate, sendMessage
 * and sendResourceTask call before using it.
 */
package com.beldavio.wxjj.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;

import com.beldavio.appexpert.ProgressOverlayView;
import com.beldavio.appexpert.ToastOverlayView;
import com.beldavio.wxjj.net.NetConfig;
import com.beldavio.wxjj.utils.LogUtil;
import com.beldavio.wxjj.utils.StatisticsUtils;

import java.util.List;

public class BaseFragmentActivity extends FragmentActivity{
	
	protected Handler handler;
	/**
	 * Uses the same "BaseActivity" tag as BaseActivity, so log lines from both bases appear under
	 * one tag.
	 */
	private final String tag= "BaseActivity";
	/**
	 * The current progress overlay; replaced, after a dismiss, on each networkMobile message.
	 */
	private ProgressOverlayView task;
	
	/**
	 * Overridable, unlike sendMessage; it resolves the resource id and delegates, so the text
	 * still goes out as a toast message.
	 */
	protected void sendResourceMessage(int resId) {
		sendMessage(getString(resId));
	}
	
	/**
	 * A null message returns at once, unknown what values are ignored, and exceptions such as a
	 * null obj are printed rather than propagated.
	 */
	protected final void handleMessage(Message message){
		LogUtil.log(tag, String.format("onActionView Message %s", message));
		
		if (message == null)
			return;
		
		try{
			if (message.what == NetConfig.networkNothing){
				String s = message.obj.toString();
				new ToastOverlayView(this, s).show();
			} 
			else if (message.what == NetConfig.networkMobile){
				String s = message.obj.toString();
				if (task != null) task.dismiss();
				task = new ProgressOverlayView(this, s);
				task.show();
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
	/**
	 * Private, so a subclass method with the same name does not replace it; an existing handler is
	 * kept.
	 */
	private void initHandler(){
		if (handler == null)
			handler = new BaseFragmentHandler(this);
	}
	
	protected final void sendMessage(final String s){
		initHandler();
		Message msg = new Message();
		msg.what = NetConfig.networkNothing;
		msg.obj = s;
		handler.sendMessage(msg);
	}
	
	/**
	 * Dismisses the overlay but leaves task set, so the next networkMobile message also calls
	 * dismiss on it before creating a new one.
	 */
	protected void cancelTask() {
		if (task != null) {
			task.dismiss();
		}
	}
	
	/**
	 * Same message path as sendMessage, but what is networkMobile, so handleMessage shows a
	 * progress overlay instead of a toast.
	 */
	protected void sendResourceTask(int resId) {
		final String s = getString(resId);
		initHandler();
		Message msg = new Message();
		msg.what = NetConfig.networkMobile;
		msg.obj = s;
		handler.sendMessage(msg);
	}
	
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
		// Page end is reported after super.onPause, matched to onPageStart in onResume by class
		// name.
		StatisticsUtils.onPageEnd(this, getClass().getName());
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

	private void logLifecycle(String stage){
		LogUtil.log(tag, String.format("%s %s", getClass().getSimpleName(), stage));
	}
	
}
