/*
 * Performs a check-in at most once per interval off the main thread: doInBackground runs
 * checkInIfDue, and onPostExecute reschedules the next run on the main thread whatever the
 * outcome.
 */
package com.beldavio.appexpert;

import android.os.AsyncTask;

import com.beldavio.wxjj.net.ApiClient2;
import com.beldavio.wxjj.utils.CheckInPrefs;
import com.beldavio.wxjj.utils.LogUtil;

class CheckInTask extends AsyncTask<Object, Object, Object> {
    final Mser mser;

    private CheckInTask(Mser mser) {
        this.mser = mser;
    }

    CheckInTask(Mser mser, byte b) {
        this(mser);
    }

    private Boolean checkInIfDue() {
        try {
            long current = System.currentTimeMillis();
            // Strict comparison: a gap exactly equal to oneDaySeconds * 1000 ms still counts as
            // within the interval and skips.
            if (current - CheckInPrefs.getLastCheckIn(mser) > mser.oneDaySeconds * 1000) {
                ApiClient2.getInstance(mser).checkin();
                // Saved only after checkin() returns, so if it throws the old time stays and the
                // next run retries.
                CheckInPrefs.saveLastCheckIn(mser, current);
                LogUtil.log(Mser.CHECK_IN_TASK_TAG,
                        String.format("checkIn and sava time %s", Mser.formatTime(current)));
            } else {
                LogUtil.log(Mser.CHECK_IN_TASK_TAG,
                        String.format("with in one day skip %s", Mser.formatTime(current)));
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    protected Object doInBackground(Object... params) {
        return checkInIfDue();
    }

    @Override
    protected void onPostExecute(Object result) {
        Mser.scheduleDayTaskAndAlarm(mser);
    }
}
