/*
 * Shows incoming friend requests. onCreate builds the header and starts a background
 * FriendRequestTask whose listener is given this activity. The static helpers switch between three
 * panels: the request list, the no-data layout and a tap-to-reload layout. Each helper shows one
 * panel and hides the other two, and setRequestList puts results into the list.
 */
package com.beldavio.wxjj.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.beldavio.appexpert.GlobalApplication;
import com.beldavio.appexpert.R;
import com.beldavio.wxjj.task.FriendRequestTask;
import com.beldavio.wxjj.task.TaskExecutor;
import com.beldavio.wxjj.xmpp.muc.NotifierProvider;

import java.util.ArrayList;

public class RequestFriendsActivity extends BaseActivity {

	/**
	 * Called from onCreate. It runs the task with a single string argument and gives both the task
	 * and the listener the application context.
	 */
	final void initHandler() {
		FriendRequestTask friendRequestTask = new FriendRequestTask(getApplicationContext(), new RequestFriendsLoadListener(this, getApplicationContext()));
		TaskExecutor.execute(friendRequestTask, new String[] { "4" });
	}

	/**
	 * The requests are seen: the badges are counted again.
	 */
	final void synchronizeDb() {
		NotifierProvider.notifyChanged(GlobalApplication.instance);
	}

	static void showRequestList(RequestFriendsActivity activity) {
		activity.findViewById(R.id.layoutNodata).setVisibility(View.GONE);
		activity.findViewById(R.id.requFriends).setVisibility(View.VISIBLE);
		activity.findViewById(R.id.layoutRefresh).setVisibility(View.GONE);
	}

	/**
	 * Builds a new adapter on every call, so the list shows exactly the items it is given.
	 */
	static void setRequestList(RequestFriendsActivity activity, ArrayList list) {
		((ListView) activity.findViewById(R.id.requFriends))
				.setAdapter(new FriendRequestAdapter(activity, activity.getApplicationContext(), list));
	}

	static void showNoData(RequestFriendsActivity activity) {
		activity.findViewById(R.id.layoutNodata).setVisibility(View.VISIBLE);
		activity.findViewById(R.id.requFriends).setVisibility(View.GONE);
		activity.findViewById(R.id.layoutRefresh).setVisibility(View.GONE);
	}

	/**
	 * Only this state attaches a click listener. Tapping the reload layout goes to a listener
	 * built with the activity.
	 */
	static void showRefresh(RequestFriendsActivity activity) {
		activity.findViewById(R.id.layoutNodata).setVisibility(View.GONE);
		activity.findViewById(R.id.requFriends).setVisibility(View.GONE);
		activity.findViewById(R.id.layoutRefresh).setVisibility(View.VISIBLE);
		activity.findViewById(R.id.layoutRefresh).setOnClickListener(new RequestFriendsReloadListener(activity));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_request_friends);
		TextView centerText = (TextView) this.findViewById(R.id.header_center);
		TextView leftText = (TextView) this.findViewById(R.id.header_left);
		TextView rightText = (TextView) this.findViewById(R.id.header_right);

		centerText.setVisibility(View.VISIBLE);
		centerText.setText(getString(R.string.req_title));
		leftText.setVisibility(View.VISIBLE);
		leftText.setBackgroundResource(R.drawable.butn_return);
		leftText.setText("");
		leftText.setOnClickListener(new RequestFriendsBackListener(this));
		rightText.setVisibility(View.INVISIBLE);

		initHandler();
	}
}
