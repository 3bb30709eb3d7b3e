/*
 * Installs itself as the process-wide default uncaught-exception handler. On a crash it starts an
 * upload thread, gathers the app version and the readable static fields of Build into a shared
 * map, and writes them with the stack trace to a log file on external storage. init must run first
 * with a Context, and after saving, the process is killed instead of returning to the earlier
 * handler.
 */
package com.beldavio.appexpert;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * UncaughtException处理类,当程序发生Uncaught异常的时候,由该类来接管程序,并记录错误报告.
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {

	// 用来存储设备信息和异常信息
	private Map<String, String> deviceInfo = new HashMap<String, String>();

	// 系统默认的UncaughtException处理类
	private Thread.UncaughtExceptionHandler defaultHandler;

	// CrashHandler实例
	private static CrashHandler instance = new CrashHandler();

	// 程序的Context对象
	Context context;

	// 用于格式化日期,作为日志文件名的一部分
	private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.getDefault());

	/** 保证只有一个CrashHandler实例 */
	private CrashHandler() {
	}

	/** 获取CrashHandler实例 ,单例模式 */
	public static CrashHandler getInstance() {
		return instance;
	}

	/**
	 * 初始化
	 *
	 * @param context
	 */
	public void init(Context context) {
		this.context = context;
		// The earlier default handler is captured before this instance replaces it, so
		// uncaughtException can still hand off to it.
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	/**
	 * 当UncaughtException发生时会转入该函数来处理
	 */
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// handled becomes true for every non-null exception, so the saved default handler is
		// reached only when ex is null.
		boolean handled = false;
		if (ex != null) {
			handled = true;
			// The upload thread starts before the report below is gathered and written, so it runs
			// alongside these steps.
			CrashUploadThread uploadThread = new CrashUploadThread(this);
			uploadThread.start();
			// ctx is the Context stored by init; it must be set before any crash, because the
			// package lookup below does not guard against null.
			Context ctx = this.context;
			// 获取应用程序的版本信息
			try {
				PackageManager pm = ctx.getPackageManager();
				PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES);
				if (pi != null) {
					String versionName = pi.versionName == null ? "null" : pi.versionName;
					String versionCode = pi.versionCode + "";
					deviceInfo.put("versionName", versionName);
					deviceInfo.put("versionCode", versionCode);
				}
			} catch (PackageManager.NameNotFoundException e) {
				Log.e("CrashHandler", "an error occured when collect package info", e);
			}
			// 使用反射来收集设备信息.在Build类中包含各种设备信息,
			// 例如: 系统版本号,设备生产商 等帮助调试程序的有用信息
			Field[] fields = Build.class.getDeclaredFields();
			for (Field field : fields) {
				try {
					field.setAccessible(true);
					// get(null) reads static fields; an instance field or a null value throws, and
					// the catch logs it and moves on to the next field.
					deviceInfo.put(field.getName(), field.get(null).toString());
					Log.d("CrashHandler", field.getName() + " : " + field.get(null));
				} catch (Exception e) {
					Log.e("CrashHandler", "an error occured when collect crash info", e);
				}
			}
			// 保存日志文件
			saveCrashInfoToFile(ex);
		}

		if (!handled && defaultHandler != null) {
			// 如果用户没有处理则让系统默认的异常处理器来处理
			defaultHandler.uncaughtException(thread, ex);
		} else {
			{
				try {
					// The one-second pause gives the upload thread some time to run before the
					// process is killed and exits with status 1.
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					Log.e("CrashHandler", "error : ", e);
				}
				// 退出程序
				android.os.Process.killProcess(android.os.Process.myPid());
				System.exit(1);
			}
		}
	}

	/**
	 * 保存错误信息到文件中 *
	 *
	 * @return 返回文件名称
	 */
	private String saveCrashInfoToFile(Throwable ex) {
		// The report is one key=value line per map entry, in HashMap order, followed by the stack
		// trace of ex and then of each cause in its chain.
		StringBuffer sb = new StringBuffer();
		for (Map.Entry<String, String> entry : deviceInfo.entrySet()) {
			sb.append(entry.getKey() + "=" + entry.getValue() + "\n");
		}
		StringWriter writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(writer);
		ex.printStackTrace(printWriter);
		Throwable cause = ex.getCause();
		while (cause != null) {
			cause.printStackTrace(printWriter);
			cause = cause.getCause();
		}
		printWriter.close();

		String result = writer.toString();
		sb.append(result);
		long timestamp = System.currentTimeMillis();
		String time = dateFormat.format(new Date());
		// The name has the form c-<yyyy-MM-dd-HH-mm-ss>-<epoch millis>.log, so crashes in the same
		// second still get distinct names.
		String fileName = "c-" + time + "-" + timestamp + ".log";

		FileOutputStream fos = null;
		try {
			// Only mounted external storage is written to; otherwise nothing is saved, but the
			// file name is still returned.
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				File rootPath = Environment.getExternalStorageDirectory();
				File lehefavPath = new File(rootPath.getAbsoluteFile() + "/appexpert/tmp/");
				if (!lehefavPath.exists()) {
					lehefavPath.mkdirs();
				}

				if (!lehefavPath.exists()) {
					lehefavPath.mkdirs();
				}

				File finalFile = new File(lehefavPath, fileName);

				fos = new FileOutputStream(finalFile);
				fos.write(sb.toString().getBytes());
			}
		} catch (Exception e) {
			Log.e("CrashHandler", "an error occured while writing file...", e);
		} finally {
			try {
				if (fos != null) {
					fos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return fileName;
	}
}
