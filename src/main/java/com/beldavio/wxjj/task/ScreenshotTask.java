/*
 * Works in the background: after a short pause it tries screencap twice, first through su and then
 * directly. Either attempt counts only when a non-empty file appears. If both fail, it sends a
 * broadcast and polls the system screenshot folders every 500 ms, copying the newest fresh picture
 * into its own file. The error field carries a failure from doInBackground to onPostExecute, which
 * then calls onError instead of onSuccess. onPreExecute calls onStart before any of this.
 */
package com.beldavio.wxjj.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;

import com.beldavio.appexpert.AppPaths;
import com.beldavio.wxjj.utils.AppHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Takes a screenshot of the screen into AppPaths.screenshotDir and hands its path to the
 * callback's onSuccess. screencap needs root (or the shell); without it the user is asked (MSR 8)
 * to take a system screenshot within WAIT_SECONDS, and the newest one is picked up. No picture:
 * onError.
 */
public final class ScreenshotTask extends AsyncTask<Object, Object, Object> {
    static final int WAIT_SECONDS = 10;

    private final Context context;
    private final BaseTask callback;
    private Throwable error;

    public ScreenshotTask(Context context, BaseTask callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    protected Object doInBackground(Object... params) {
        try {
            // Lets the overlays that were just hidden leave the screen first.
            Thread.sleep(500);
            AppHelper.ensureDirectory(AppPaths.screenshotDir);
            // start both names the file and bounds the search: only system screenshots modified at
            // or after it count, so older ones are ignored.
            long start = System.currentTimeMillis();
            File file = new File(AppPaths.screenshotDir, "screenshot_" + start + ".png");
            if (screencap(new String[] { "su", "-c", "screencap -p " + file.getAbsolutePath() }, file)
                    || screencap(new String[] { "screencap", "-p", file.getAbsolutePath() }, file)) {
                return file.getAbsolutePath();
            }
            AppHelper.sendMsrBroadcast(8);
            // The loop makes WAIT_SECONDS * 2 checks 500 ms apart: 10 * 2 = 20 checks, about 10
            // seconds before giving up.
            for (int i = 0; i < WAIT_SECONDS * 2; i++) {
                Thread.sleep(500);
                File shot = findSystemScreenshot(start);
                if (shot != null) {
                    // Gives the system time to finish writing it.
                    Thread.sleep(1000);
                    copy(shot, file);
                    return file.getAbsolutePath();
                }
            }
            // This is thrown only to reach the catch below, so a timeout reports through onError
            // like any other failure.
            throw new IllegalStateException("no screenshot taken");
        } catch (Throwable e) {
            error = e;
        }
        return null;
    }

    /**
     * The exit code is not checked. The command counts as working only if the target file now
     * exists with bytes in it, and any exec failure reads as false.
     */
    private static boolean screencap(String[] command, File file) {
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(command);
            process.waitFor();
            return file.exists() && file.length() > 0;
        } catch (Exception e) {
            return false;
        } finally {
            if (process != null) {
                // destroy runs in finally, so the child process is ended even when waitFor is
                // interrupted.
                process.destroy();
            }
        }
    }

    /** The newest picture in the system's screenshot folders taken after since, or null. */
    private static File findSystemScreenshot(long since) {
        File[] dirs = new File[] {
                new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Screenshots"),
                new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Screenshots") };
        File newest = null;
        for (File dir : dirs) {
            File[] files = dir.listFiles();
            // listFiles gives null for a folder that is missing or can't be read, so that folder
            // is skipped.
            if (files == null) {
                continue;
            }
            for (File f : files) {
                if (f.isFile() && f.lastModified() >= since && (newest == null || f.lastModified() > newest.lastModified())) {
                    newest = f;
                }
            }
        }
        return newest;
    }

    private static void copy(File from, File to) throws Exception {
        InputStream in = new FileInputStream(from);
        OutputStream out = null;
        try {
            out = new FileOutputStream(to);
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at the end of the stream, which ends the loop.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
            if (out != null) {
                out.close();
            }
        }
    }

    @Override
    protected void onPreExecute() {
        if (callback != null) {
            callback.onStart();
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        if (callback == null) {
            return;
        }
        if (error != null) {
            callback.onError(error);
        } else {
            callback.onSuccess(result);
        }
    }
}
