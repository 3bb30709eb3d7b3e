/*
 * Reads its mode flags from the intent, builds the header, fields and buttons, and hands
 * submission to access$800. That method packs the trimmed e-mail and the password into a LoginUser
 * and runs LoginTask. access$700 judges the reply: a null user or status -99 is a failure, which
 * shows the server's message or a stock one and relays -1. Back relays -2 through the same
 * handler, so mainHandler receives -1 for a rejected attempt and -2 for a screen left with back.
 */
package com.beldavio.wxjj.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.beldavio.appexpert.GlobalApplication;
import com.beldavio.appexpert.R;
import com.beldavio.wxjj.model.LoginUser;
import com.beldavio.wxjj.task.LoginTask;
import com.beldavio.wxjj.task.TaskExecutor;
import com.beldavio.wxjj.utils.ToastUtils;

/**
 * Account login, or registration (EXTRA_LOGIN_REGISTER), with e-mail and password: m=login.
 * LoginRequestCallback saves the user and relays the result through
 * GlobalApplication.mainHandler.
 */
public class LoginActivity extends BaseActivity {

	/** Non-empty in registration mode. */
	String registerInfo;
	/** The e-mail last submitted. */
	String account;
	/** After a login, open the user's own profile instead of refreshing the menus. */
	boolean returnToProfile;
	/** No home runs yet: open it after a login. */
	boolean showMain;

	EditText emailEdit;
	EditText passwordEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		// The register flag chooses the header text, the button text and whether the
		// forgot-password link shows. registerInfo keeps only a non-null marker of it.
		boolean register = getIntent().getBooleanExtra("EXTRA_LOGIN_REGISTER", false);
		registerInfo = register ? getString(R.string.register_title) : null;
		returnToProfile = getIntent().getBooleanExtra("EXTRA_LOGIN_PROFILE", false);
		showMain = getIntent().getBooleanExtra("EXTRA_LOGIN_SHOWMAIN", false);

		TextView centerText = (TextView) findViewById(R.id.header_center);
		TextView leftText = (TextView) findViewById(R.id.header_left);
		findViewById(R.id.header_right).setVisibility(View.INVISIBLE);
		centerText.setText(register ? R.string.register_title : R.string.login_title);
		leftText.setBackgroundResource(R.drawable.butn_return);
		leftText.setOnClickListener(new LoginBackClickListener(this));

		emailEdit = (EditText) findViewById(R.id.etEmail);
		passwordEdit = (EditText) findViewById(R.id.etPassword);
		passwordEdit.setOnKeyListener(new LoginEnterKeyListener(this));
		Button submit = (Button) findViewById(R.id.btnSubmit);
		submit.setText(register ? R.string.register_title : R.string.login_title);
		submit.setOnClickListener(new LoginSubmitClickListener(this));
		TextView forget = (TextView) findViewById(R.id.tvForgetPassword);
		forget.setVisibility(register ? View.GONE : View.VISIBLE);
		forget.setOnClickListener(new ForgetPasswordClickListener(this));
		// Posting to the e-mail field makes LoginInitRunnable run on the UI thread after onCreate
		// has returned.
		emailEdit.post(new LoginInitRunnable(this));
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// mainHandler may be null, so both relays check it before sending.
		if (GlobalApplication.mainHandler != null) {
			GlobalApplication.mainHandler.sendEmptyMessage(-2);
		}
	}

	/**
	 * Whether the server let the user in; when not, tells why and relays -1.
	 */
	static boolean access$700(LoginActivity activity, LoginUser user) {
		// A null user returns false, and so does status -99. Any other status, 0 for example,
		// returns true with no toast and no message.
		if (user != null && user.status != -99) {
			return true;
		}
		// The server's message is used when present. A null or empty one falls back to
		// R.string.login_failed.
		if (user != null && !TextUtils.isEmpty(user.message)) {
			ToastUtils.show(activity, user.message);
		} else {
			ToastUtils.show(activity, R.string.login_failed);
		}
		if (GlobalApplication.mainHandler != null) {
			GlobalApplication.mainHandler.sendEmptyMessage(-1);
		}
		return false;
	}

	/**
	 * Sends the typed e-mail and password.
	 */
	static void access$800(LoginActivity activity) {
		String email = activity.emailEdit.getText().toString().trim();
		String password = activity.passwordEdit.getText().toString();
		if (TextUtils.isEmpty(email) || TextUtils.isEmpty(password)) {
			ToastUtils.show(activity, R.string.login_empty);
			return;
		}
		LoginUser user = new LoginUser();
		user.email = email;
		user.password = password;
		// account is set before the task starts, so it holds this attempt's e-mail while the reply
		// is handled.
		activity.account = email;
		// The task receives a two-slot array whose second slot is null.
		TaskExecutor.execute(new LoginTask(activity, new LoginRequestCallback(activity)),
				new LoginUser[] { user, null });
	}
}
