/*
 * ActivityGroup base that only logs each lifecycle stage through LogUtil, tagged with the
 * subclass's simple name; unlike the other base activities it reports no page statistics and has
 * no message handling.
 */
package com.beldavio.wxjj.activity;

import android.app.ActivityGroup;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;

import com.beldavio.wxjj.utils.LogUtil;

import java.util.List;

public class BaseActivityGroup extends ActivityGroup {
	
	private final String tag= "BaseActivityGroup";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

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
		logLifecycle("onPause");
	}

	@Override
	protected void onResume() {
		super.onResume();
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

	/**
	 * Formats as "<simple class name> <stage>", so a subclass named HomeGroup logs "HomeGroup
	 * onResume" under the shared BaseActivityGroup tag.
	 */
	private void logLifecycle(String stage) {
		LogUtil.log(tag, String.format("%s %s", getClass().getSimpleName(), stage));
	}

}
