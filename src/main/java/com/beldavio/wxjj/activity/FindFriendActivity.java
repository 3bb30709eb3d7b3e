/*
 * Offers two actions. Add friend sends the trimmed account with "1" to FriendActionTask, and
 * AddFriendCallback gets the result. The Weibo button opens the friend list at once when the user
 * is already granted or logged in through Weibo. Otherwise it starts a WeiboLogin that reports to
 * session, and session forwards each message to FindFriendHandler. Activity results go to that
 * login so the authorization can finish.
 */
package com.beldavio.wxjj.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.beldavio.appexpert.R;
import com.beldavio.wxjj.model.LoginUser;
import com.beldavio.wxjj.share.WeiboLogin;
import com.beldavio.wxjj.task.FriendActionTask;
import com.beldavio.wxjj.task.TaskExecutor;
import com.beldavio.wxjj.utils.LoginNavigator;
import com.beldavio.wxjj.utils.LoginUtils;

/**
 * Add a friend by account number (m=friends act=1), or find Weibo friends: the Weibo account is
 * granted once (m=authorize, FindFriendHandler), then the Weibo friend list opens.
 */
public class FindFriendActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Created with the activity, so there is one Session per screen, on the thread that builds the
	 * activity.
	 */
	final Session session = new Session(this);

	EditText accountEdit;

	/**
	 * The Weibo authorization under way; user is its account once authorized.
	 */
	static final class Session extends Handler {
		final FindFriendHandler target;
		WeiboLogin login;
		LoginUser user;

		Session(FindFriendActivity activity) {
			target = new FindFriendHandler(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			// login is set in onClick before authorize runs. Copying it first means session.user
			// holds the account by the time the message reaches FindFriendHandler.
			user = login.loginInfo;
			target.handleMessage(msg);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_friend);
		((TextView) findViewById(R.id.header_center)).setText(R.string.find_friend_title);
		TextView leftText = (TextView) findViewById(R.id.header_left);
		leftText.setBackgroundResource(R.drawable.butn_return);
		leftText.setOnClickListener(this);
		findViewById(R.id.header_right).setVisibility(View.INVISIBLE);
		accountEdit = (EditText) findViewById(R.id.etFriendId);
		findViewById(R.id.btnAddFriend).setOnClickListener(this);
		findViewById(R.id.btnWeiboFriends).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.header_left) {
			finish();
		} else if (id == R.id.btnAddFriend) {
			String fid = accountEdit.getText().toString().trim();
			// An empty or all-space account does nothing, with no message.
			if (!TextUtils.isEmpty(fid)) {
				// The task and its callback get the application context, not this activity.
				TaskExecutor.execute(new FriendActionTask(getApplicationContext(),
						new AddFriendCallback(this, getApplicationContext())), fid, "1");
			}
		} else if (id == R.id.btnWeiboFriends) {
			LoginUser user = LoginUtils.getLoginUser();
			// A null user, or one neither granted (grantState 1) nor logged in through Weibo, goes
			// to authorization.
			if (user != null && (user.grantState == 1 || WeiboLogin.isWeiboLogin())) {
				LoginNavigator.openFriendList(this);
			} else {
				// Each tap makes a new WeiboLogin, replacing any earlier one in session.
				session.login = new WeiboLogin(this, session);
				session.login.authorize(false);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwarded only after an authorization has started; before that, login is null.
		if (session.login != null) {
			session.login.onActivityResult(requestCode, resultCode, data);
		}
	}
}
