/*
 * Screen that lists the user's Weibo friends. onCreate sets up the header with a back button,
 * finds the list view and starts a FriendRequestTask whose results go to a
 * WeiboFriendsLoadCallback. Static helpers switch between three layouts: the list, a no-data panel
 * and a retry panel. setFriends binds a new WeiboFriendsAdapter to the list. Tapping the retry
 * panel goes through WeiboFriendsClickListener.
 */
package com.beldavio.wxjj.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.beldavio.appexpert.R;
import com.beldavio.wxjj.task.FriendRequestTask;
import com.beldavio.wxjj.task.TaskExecutor;
import com.beldavio.wxjj.utils.ReportUtils;

import java.util.ArrayList;

/**
 * 
 * 新浪微博好友列表
 *
 */
public class WeiboFriendsActivity extends BaseActivity {

    WeiboFriendsAdapter friendAdapter;
    ListView friendList;

    /**
     * Submits the friend request with the single argument "6" and hands the outcome to a callback
     * bound to this activity. It is run once from onCreate and can be run again from the retry
     * panel's listener.
     */
    final void initHandler() {
        FriendRequestTask friendRequestTask = new FriendRequestTask(
                getApplicationContext(), new WeiboFriendsLoadCallback(this));
        TaskExecutor.execute(friendRequestTask, new String[] { "6" });
    }

    /**
     * This helper and the next two each make exactly one of the no-data, list and retry layouts
     * visible and hide the other two.
     */
    static void showList(WeiboFriendsActivity activity) {
        activity.findViewById(R.id.layoutNodata).setVisibility(View.GONE);
        activity.findViewById(R.id.lvWeiboFriends).setVisibility(View.VISIBLE);
        activity.findViewById(R.id.layoutRefresh).setVisibility(View.GONE);
    }

    /**
     * A new adapter replaces the old one on every call instead of updating it. friendList must
     * already have been assigned in onCreate.
     */
    static void setFriends(WeiboFriendsActivity activity, ArrayList list) {
        activity.friendAdapter = new WeiboFriendsAdapter(activity, activity.getApplicationContext(), list);
        activity.friendList.setAdapter(activity.friendAdapter);
    }

    static void showNoData(WeiboFriendsActivity activity) {
        activity.findViewById(R.id.layoutNodata).setVisibility(View.VISIBLE);
        activity.findViewById(R.id.lvWeiboFriends).setVisibility(View.GONE);
        activity.findViewById(R.id.layoutRefresh).setVisibility(View.GONE);
    }

    // Shows the retry layout; tapping it reloads the list
    static void showRefresh(WeiboFriendsActivity activity) {
        activity.findViewById(R.id.layoutNodata).setVisibility(View.GONE);
        activity.findViewById(R.id.lvWeiboFriends).setVisibility(View.GONE);
        activity.findViewById(R.id.layoutRefresh).setVisibility(View.VISIBLE);
        // A new listener is attached each time the retry layout is shown, replacing the previous
        // one.
        activity.findViewById(R.id.layoutRefresh).setOnClickListener(new WeiboFriendsClickListener(activity));
    }

    /**
     * Sends the given account type with a fixed user id of "1", empty strings for the next two
     * arguments and false for the flag.
     */
    public final void reportAccountType(String sName) {
        String userId = "1";
        String sAccountType = sName;

        ReportUtils.report(this, userId, sAccountType, "", "", false);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weibofriends);

        TextView title = (TextView) findViewById(R.id.header_center);
        TextView backButton = (TextView) findViewById(R.id.header_left);
        // The right header view is unused here; INVISIBLE hides it but keeps its space, so the
        // header layout does not shift.
        TextView empty = (TextView) findViewById(R.id.header_right);

        title.setVisibility(View.VISIBLE);
        title.setText(getString(R.string.weiboTitle));

        backButton.setVisibility(View.VISIBLE);
        backButton.setBackgroundResource(R.drawable.header_return);
        backButton.setText("");
        backButton.setOnClickListener(new WeiboFriendsBackListener(this));
        empty.setVisibility(View.INVISIBLE);

        // Assigned before initHandler starts the load, because setFriends dereferences this field.
        friendList = (ListView) findViewById(R.id.lvWeiboFriends);
        initHandler();
    }


}
