/*
 * Background task that calls AppHelper.freeMemory for one package and toasts the result.
 * onPreExecute shows an optimizing toast. doInBackground waits, measures, and pads the run to
 * roughly three seconds. onPostExecute shows the size toast when a size was obtained, then runs
 * the owner's follow-up action even on failure.
 */
package com.beldavio.appexpert;

import android.content.Context;
import android.os.AsyncTask;

import com.beldavio.wxjj.utils.AppHelper;
import com.beldavio.wxjj.utils.ToastUtils;

final class OptimizeTask extends AsyncTask {
    final ActionHandler owner;
    private Context context;
    private String packageName = "";

    public OptimizeTask(final ActionHandler handler, final Context context,
            final String packageName) {
        super();
        owner = handler;
        this.context = context;
        this.packageName = packageName;
    }

    /**
     * Returns null if sleeping or measuring throws, which makes onPostExecute skip the result
     * toast.
     */
    private Long measureCacheSize() {
        Long cacheSize = null;
        try {
            long t1 = System.currentTimeMillis();
            // t1 is taken before this sleep, so the 180 ms counts toward the three-second total.
            Thread.sleep(180);

            cacheSize = AppHelper.freeMemory(context, packageName);

            // keep the whole optimization visible for about three seconds
            long t2 = System.currentTimeMillis();
            // Example: if the sleep and measurement take 900 ms, dt is 2100 and the thread sleeps
            // that long; if they take 2950 ms, dt is 50, below 100, so there is no extra wait.
            long dt = 3000 - (t2 - t1);
            if (dt > 100) {
                    Thread.sleep(dt);
            }
        } catch (Exception e) {
            e.printStackTrace();
            cacheSize = null;
        }
        return cacheSize;
    }

    @Override
    protected Object doInBackground(final Object[] params) {
        return measureCacheSize();
    }

    @Override
    protected final void onPostExecute(final Object result) {

        Long cacheSize = (Long) result;
        if (cacheSize != null) {
            String text = AppHelper.buildOptimizeToast(context, cacheSize);

            ToastUtils.showToast(context, 0,
                    R.drawable.bg_popup_icon, text, text);
        }
        // Runs whether or not a size was obtained.
        owner.action.execute();
    }

    @Override
    protected final void onPreExecute() {
        String s = context.getString(R.string.toast_optimizing);
        ToastUtils.showToast(context, 0,
                R.drawable.bg_popup_icon, s, s);
    }
}
