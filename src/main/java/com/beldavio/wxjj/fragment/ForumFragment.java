/*
 * Shows a forum topic list for one AppInfo, leaving list building and refreshing to ForumFragment2
 * and opening TopicDetailActivity when a topic is clicked. onCreateView builds the helper,
 * registers this fragment as its click callback and registers a receiver for the new-topic
 * broadcast action. onDestroyView unregisters that receiver. loadContent refreshes once and uses
 * forumHelper, so onCreateView must run before it.
 */
package com.beldavio.wxjj.fragment;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.beldavio.wxjj.activity.BaseGameFragment;
import com.beldavio.wxjj.activity.TopicDetailActivity;
import com.beldavio.wxjj.model.AppInfo;
import com.beldavio.wxjj.model.TopicItem;
import com.beldavio.wxjj.utils.LogUtil;
import com.beldavio.wxjj.utils.award.ForumFragment2;
import com.beldavio.wxjj.utils.award.ItemClickCallback;

public class ForumFragment extends BaseGameFragment implements ItemClickCallback {
	final static String TAG = ForumFragment.class.getSimpleName();
    View rootView;
    ForumMessageReceiver topicReceiver;
    AppInfo app;
    ForumFragment2 forumHelper;
    /**
     * Leaves app null, so the helper is initialised with a null app.
     */
    public ForumFragment() {}
    /**
     * app is kept only in this field and not in the arguments Bundle.
     */
    public ForumFragment(AppInfo app) {
        this.app = app;
    }
    
    @Override
    public final void onItemClick(TopicItem q) {
        // The topic travels as an intent extra, so TopicItem must be a type putExtra accepts.
        Intent questionIntent = new Intent(context, TopicDetailActivity.class);
        questionIntent.putExtra("EXTRA_MSG_QUESTION", q);
        context.startActivity(questionIntent);
    }
    
    @Override
    public final void loadContent() {
        if (!loaded) {
            super.loadContent();
            // Runs only on the first load; later calls leave the list as it is.
            forumHelper.refresh();
    	}
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        LogUtil.log(TAG, "ForumFragment-->onCreateView");
        
        forumHelper = new ForumFragment2();
        forumHelper.init(context, app);
        forumHelper.setCallback(this);
        rootView = forumHelper.createView();
                                         
		// A new receiver is registered on each onCreateView and is paired with the unregister in
		// onDestroyView.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.beldavio.wxjj.action.NEW_TOPIC_SUCCEED");
		topicReceiver = new ForumMessageReceiver(this);
		context.registerReceiver(topicReceiver, intentFilter);	
		
	    return this.rootView;
    }
    
    @Override
    public void onDestroyView() {    	
    	LogUtil.log(TAG, "ForumFragment-->onDestroyView");
        super.onDestroyView();
        if (context != null && topicReceiver != null) {
        	// unregisterReceiver throws when the receiver is not registered, so the field is
        	// nulled to stop a second unregister.
        	context.unregisterReceiver(topicReceiver);
        	topicReceiver = null;
        }
    }
}
