package com.beldavio.wxjj.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.CheckBox;

import com.beldavio.appexpert.R;
import com.beldavio.wxjj.dialog.ConfirmDialog;
import com.beldavio.wxjj.net.NetConfig;
import com.beldavio.wxjj.task.TaskExecutor;
import com.beldavio.wxjj.utils.AppHelper;

/**
 * The launcher. Shows the MIUI V5 first-run dialog where it applies, then
 * handles its intent and opens the home: JiajiaMenuActivity while showHint is set, else
 * MenuActivity. It stays below the home until the CloseMain broadcast, or until it comes back
 * into view after the home has closed.
 */
public class MainActivity extends BaseActivity {

	static final String ACTION_CLOSE_MAIN = "com.beldavio.wxjj.action.CloseMain";

	private MainFinishReceiver finishReceiver;
	private Bundle homeExtras;
	private boolean homeOpened = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		findViewById(R.id.main_rate).setOnClickListener(new RateAppClickListener(this));

		finishReceiver = new MainFinishReceiver(this);
		registerReceiver(finishReceiver, new IntentFilter(ACTION_CLOSE_MAIN));

		// Reminders (m=remind) become notifications.
		TaskExecutor.execute(new PushLoaderTask(this, getApplicationContext()));

		if (isMiuiV5() && AppHelper.isShotPending(this, "MIUI_V5")) {
			showMiuiV5Dialog();
		} else {
			handler.post(new MainIntentRunnable(this, getIntent()));
		}
	}

	/**
	 * Keeps the extras of the intent that started this screen (launcher, notification), so the
	 * home gets them.
	 */
	final void handleIntent(Intent intent) {
		homeExtras = intent != null ? intent.getExtras() : null;
	}

	final void openHome() {
		Intent intent = new Intent();
		intent.setClassName(this, NetConfig.showHint ? "com.beldavio.wxjj.activity.JiajiaMenuActivity"
				: "com.beldavio.wxjj.activity.MenuActivity");
		if (homeExtras != null) {
			intent.putExtras(homeExtras);
		}
		startActivity(intent);
		homeOpened = true;
	}

	/**
	 * The home opens on top of this screen; back here means the home has closed.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		if (homeOpened) {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		try {
			unregisterReceiver(finishReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	/**
	 * Tells how to allow the floating window on MIUI V5. Checking the box asks to confirm that it
	 * is done, which stops the dialog for good. The home opens when the dialog closes.
	 */
	private void showMiuiV5Dialog() {
		ConfirmDialog dialog = new ConfirmDialog(this);
		dialog.setTitle(R.string.miui_v5_dialog_title);
		dialog.setMessage(R.string.miui_v5_dialog_content);
		dialog.setCheckboxText(R.string.miui_v5_dialog_checkbox);
		((CheckBox) dialog.findViewById(R.id.dialog_check))
				.setOnCheckedChangeListener(new MiuiV5CheckedListener(this, dialog));
		dialog.setPositiveButton(R.string.ok, null);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface d) {
				handler.post(new MainIntentRunnable(MainActivity.this, getIntent()));
			}
		});
		dialog.show();
	}

	private static boolean isMiuiV5() {
		try {
			Class<?> properties = Class.forName("android.os.SystemProperties");
			Object name = properties.getMethod("get", String.class).invoke(null, "ro.miui.ui.version.name");
			return "V5".equals(name);
		} catch (Exception e) {
			return false;
		}
	}
}
