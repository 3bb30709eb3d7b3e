/*
 * Keeps a background service running that binds an XMPP service, listens for call-state, screen
 * on/off and a custom broadcast action, and drives periodic polling through a repeating alarm
 * aimed at CheckerServiceReceiver. onCreate sets these up in a fixed order: binding, call
 * listener, directories, polling at a rate picked from screen state, receivers, then heartbeat,
 * push setup, a start task and a check-in task. onDestroy undoes the binding, receivers and
 * listener, and asks the system to start the service again. Static helpers close the overlay
 * views, zero a package's stored update time and repost the check-in a day later, while instance
 * methods show toast-style tips and the award panel.
 */
package com.beldavio.appexpert;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.beldavio.wxjj.actionview.ActionDialog;
import com.beldavio.wxjj.actionview.SecondaryView;
import com.beldavio.wxjj.actionview.ActionViewHelper;
import com.beldavio.wxjj.actionview.AwardActionView;
import com.beldavio.wxjj.actionview.AwardFloatingView;
import com.beldavio.wxjj.actionview.ChatActionView;
import com.beldavio.wxjj.actionview.GuiltActionView;
import com.beldavio.wxjj.actionview.ImageActionView;
import com.beldavio.wxjj.actionview.MsgActionView;
import com.beldavio.wxjj.actionview.QuestionView;
import com.beldavio.wxjj.bpush.PushHelper;
import com.beldavio.wxjj.model.AppInfo;
import com.beldavio.wxjj.model.RemoteSettings;
import com.beldavio.wxjj.task.ServiceStartTask;
import com.beldavio.wxjj.task.TaskExecutor;
import com.beldavio.wxjj.utils.AppHelper;
import com.beldavio.wxjj.utils.LogUtil;
import com.beldavio.wxjj.utils.StatisticsUtils;
import com.beldavio.wxjj.xmpp.muc.XmppService;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import wei.mark.standout.StandOutWindow;

public class Mser extends Service {
	public static final String TAG = Mser.class.getSimpleName();
	public static final String CHECK_IN_TASK_TAG = CheckInTask.class.getSimpleName();
	XmppService xmppService;
	/**
	 * Kept so startPolling can cancel the alarm it set last time before it schedules a new one.
	 */
	Intent pollIntent = null;
	PendingIntent pollPendingIntent = null;
	/**
	 * Set after bindService in onCreate; onDestroy unbinds only while it is true, then clears it
	 * so the connection is never unbound twice.
	 */
	private boolean bound;
	/**
	 * The two receivers are registered on different contexts, msrReceiver on
	 * GlobalApplication.instance and screenReceiver on the application context, and onDestroy must
	 * unregister each on the same one.
	 */
	private BroadcastReceiver msrReceiver = new ServiceActionReceiver(this);
	private BroadcastReceiver screenReceiver = new ScreenStateReceiver(this);
	private PhoneStateListener callStateListener = null;
	/**
	 * Hour precision means startPolling appends to one log file per clock hour.
	 */
	DateFormat logDateFormat = new SimpleDateFormat("yyyy-MM-dd-HH",
			Locale.getDefault());
	/**
	 * 24 * 60 * 60; scheduleDayTaskAndAlarm turns it into 86,400,000 ms.
	 */
	int oneDaySeconds = 86400;
	CheckInTask task = null;
	private AtomicBoolean running = new AtomicBoolean(false);

	/**
	 * A new SimpleDateFormat per call avoids sharing the formatter, which is not thread-safe; the
	 * pattern has minute precision and uses the default locale.
	 */
	public static String formatTime(long time) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		String timeValue = format.format(new Date(time));
		return timeValue;
	}

	/**
	 * Each overlay singleton is closed only when non-null. A single try wraps all of them, so an
	 * exception from one skips those after it and is only printed.
	 */
	public static void stopAll() {

		try {
			if (SecondaryView.instance != null) {
				SecondaryView.instance.removeView();
			}
			if (WebActionView.instance != null) {
				WebActionView.instance.dismiss();
			}
			if (QuestionView.instance != null) {
				QuestionView.instance.dismiss();
			}
			if (ActionDialog.instance != null) {
				ActionDialog.instance.dismiss();
			}
			if (ChatActionView.instance != null) {
				ChatActionView.instance.close(true);
			}
			if (ProgressOverlayView.current != null) {
				ProgressOverlayView.current.dismiss();
			}
			if (ImageActionView.instance != null) {
				ImageActionView.instance.dismiss();
			}
			if (AwardFloatingView.instance != null) {
				AwardFloatingView.instance.hide();
			}
			if (AwardActionView.instance != null) {
				AwardActionView.instance.dismiss();
			}
			if (ActionViewHelper.instance != null) {
				ActionViewHelper.instance.dismiss();
			}

			if (GuiltActionView.instance != null) {
				GuiltActionView.instance.dismiss();
			}
			if (MsgActionView.instance != null) {
				MsgActionView.instance.dismiss();
			}
			FloatingViewNew.resetState();
			StandOutWindow.b(GlobalApplication.instance, FloatingViewNew.class);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// Resets the stored time of the app meta entry for the given package.
	static void resetAppMetaTime(Mser service, String packageName) {
		SharedPreferences.Editor edit = service.getSharedPreferences(
				"appexpert.pkgpref.appmeta", Context.MODE_PRIVATE).edit();
		AppInfo meta = AppHelper.loadAppMeta(service, packageName);
		meta.lastUpdate = 0L;
		edit.putString(meta.getPackageKey(), meta.toJson());
		// commit writes synchronously before returning, so a read straight after sees lastUpdate
		// as 0.
		edit.commit();
	}

	/** Runs the check-in task again a day later; it checks in only once a day. */
	static void scheduleDayTaskAndAlarm(Mser mser) {
		// Posted to the main looper with a 86,400,000 ms delay. The post lives only in memory, so
		// it is lost if the process dies first.
		new Handler(Looper.getMainLooper()).postDelayed(new CheckInRunnable(mser),
				mser.oneDaySeconds * 1000L);
	}

	/** Shows the award panel of the package's game. */
	public final void showAward(String packageName) {
		// Built on the application context rather than this service, and attached with a null
		// first argument and the package's stored meta.
		AwardFloatingView award = new AwardFloatingView(GlobalApplication.instance);
		award.attach(null, AppHelper.loadAppMeta(this, packageName));
		award.show();
	}

	public static void refreshFloatingView() {
		FloatingViewNew.startFloatingWindow();
	}

	/**
	 * The interval is both the first delay and the repeat period. For example, 2000 logs "repeat
	 * every 2 seconds".
	 */
	final void startPolling(long millis) {
		long t = millis;
		Context context = this;
		AlarmManager alarm = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		if (pollPendingIntent != null) {
			alarm.cancel(pollPendingIntent);
		}

		pollIntent = new Intent(context, CheckerServiceReceiver.class);
		pollIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Request code 0 with FLAG_UPDATE_CURRENT yields the same PendingIntent each time, so the
		// cancel above matches it.
		pollPendingIntent = PendingIntent.getBroadcast(context, 0,
				pollIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		// schedule the alarm manager ...

		alarm.setRepeating(AlarmManager.RTC,
				System.currentTimeMillis() + t, t, pollPendingIntent);
		// Besides the debug log, the line is appended, without a newline, to
		// appexpert/tmp/poll_<hour>.log under external storage.
		String info = "startPolling repeat every " + t / 1000 + " seconds.";
		AppHelper.logDebug(info);
		StringBuilder buffer = new StringBuilder();
		File exStorageDir = Environment.getExternalStorageDirectory();
		File dir = new File(exStorageDir.getAbsoluteFile()
				+ "/appexpert/tmp/");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		buffer.append(dir).append("/poll").append("_")
				.append(logDateFormat.format(new Date())).append(".log");
		String path = buffer.toString();
		BufferedWriter writer = null;
		try {
			writer = new BufferedWriter(new OutputStreamWriter(
					new FileOutputStream(path, true)));
			writer.write(info);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				// If opening the stream threw, writer is still null; the exception from close is
				// caught here.
				writer.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Records the current time under "LastHeartBeatCheck" in default preferences; onCreate calls
	 * it once per creation.
	 */
	final void saveHeartBeat() {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		SharedPreferences.Editor edit = prefs.edit();
		edit.putLong("LastHeartBeatCheck",
				System.currentTimeMillis());
		edit.commit();
	}

	public final void showNoFileTip() {
		String tip = getString(R.string.nofiletypePleaseChoose);
		new ToastOverlayView(this, tip).show();
	}

	public final void showScreenShotTip() {
		String tip = getString(R.string.screenShot);
		new ToastOverlayView(this, tip).show();
	}

	public final void showWaitScreenShotTip() {
		String tip = getString(R.string.waitScreenShotING);
		new ToastOverlayView(this, tip).show();
	}

	public final void showSystemScreenShotTip() {
		// Formatted into the string resource; any non-empty remote screenShotTip is appended after
		// it.
		int count = 10;
		String tip = String.format(
				getString(R.string.useSystemScreenShot), count);
		RemoteSettings settings = AppHelper.getRemoteSettings();
		if (!TextUtils.isEmpty(settings.screenShotTip)) {
			tip += settings.screenShotTip;
		}

		new ToastOverlayView(this, tip).show();
	}

	@Override
	public IBinder onBind(Intent arg0) {
		AppHelper.logDebug(this.getClass().getName() + " service binded.");
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Intent intent = new Intent(this, XmppService.class);
		// Binds through the application context so the unbind in onDestroy uses the same one.
		// xmppConnection is declared last but set by a field initializer, so it is non-null by the
		// time onCreate runs.
		getApplicationContext().bindService(intent, xmppConnection,
				Context.BIND_AUTO_CREATE);
		LogUtil.debug(XmppService.TAG, "doBindXmppService");
		bound = true;
		StatisticsUtils.onPageStart(this, "Mser_Service");
		StatisticsUtils.onEvent(this, "Mser_OnCreate");

		TelephonyManager telManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		callStateListener = new CallStateListener(this);
		telManager.listen(callStateListener,
				PhoneStateListener.LISTEN_CALL_STATE);
		AppHelper.ensureDirectory(AppPaths.screenshotDir);
		AppHelper.ensureDirectory(AppPaths.rootDir);
		AppHelper.ensureDirectory(AppPaths.iconDir);
		AppHelper.logDebug("Package=" + getPackageName());
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		boolean screenOn = pm.isScreenOn();
		// Screen on polls every 2,000 ms; screen off every 60,000 ms.
		startPolling(screenOn ? 2 * 1000 : 60 * 1000);

		IntentFilter intentfilter = new IntentFilter();
		intentfilter.addAction("com.beldavio.wxjj.action.MSR");
		GlobalApplication.instance.registerReceiver(msrReceiver, intentfilter);

		IntentFilter screenIntentfilter = new IntentFilter();
		screenIntentfilter.addAction(Intent.ACTION_SCREEN_ON);
		screenIntentfilter.addAction(Intent.ACTION_SCREEN_OFF);

		getApplicationContext().registerReceiver(screenReceiver,
				screenIntentfilter);

		new CustomActionManager();
		FloatingViewNew.resetState();
		StringBuilder buffer = new StringBuilder();
		buffer.append(this).append(" main service onCreate. ");
		AppHelper.logDebug(buffer.toString());
		saveHeartBeat();
		PushHelper.init(getApplicationContext());
		TaskExecutor.execute(new ServiceStartTask(getApplicationContext()),
				new Object[0]);
		// Guards against starting a second check-in task if task is already set.
		if (task == null) {
			task = new CheckInTask(this, (byte) 0);
			TaskExecutor.execute(task);
		}
	}

	@Override
	public void onDestroy() {
		LogUtil.debug(XmppService.TAG, "doUnbindXmppService");
		if (bound) {
			getApplicationContext().unbindService(xmppConnection);
			bound = false;
		}
		StringBuilder buffer = new StringBuilder();
		buffer.append(this.getClass().getName());
		buffer.append(" parsec service destroyed, ");
		buffer.append("try to cleanup and restart.");
		AppHelper.logDebug(buffer.toString());
		try {
			// The restart request is made before the receivers and listener are cleaned up below.
			Intent service = new Intent(this, Mser.class);
			startService(service);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			// A failure unregistering the first receiver skips the second; the error is only
			// logged.
			if (msrReceiver != null)
				GlobalApplication.instance.unregisterReceiver(msrReceiver);
			if (screenReceiver != null)
				getApplicationContext().unregisterReceiver(screenReceiver);
		} catch (Exception e) {
			AppHelper.logDebug(e);
		}
		if (callStateListener != null) {
			TelephonyManager telManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
			// LISTEN_NONE stops call-state callbacks, and clearing the field keeps a repeated
			// onDestroy from doing it again.
			telManager.listen(callStateListener, PhoneStateListener.LISTEN_NONE);
			callStateListener = null;
		}
		StatisticsUtils.onEvent(this, "Mser_OnDestroy");
		StatisticsUtils.onPageEnd(this, "Mser_Service");

	}

	@Override
	public void onLowMemory() {
		AppHelper.logDebug(this.getClass().getName() + " service onLowMemory ");
		super.onLowMemory();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// If the process is killed after this returns, the system recreates the service and
		// redelivers the last intent.
		return Service.START_REDELIVER_INTENT;
	}

	private ServiceConnection xmppConnection = new MserServiceConnection(this);
}
