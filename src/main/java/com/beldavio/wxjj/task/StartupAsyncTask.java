package com.beldavio.wxjj.task;

import android.content.Context;

import com.beldavio.wxjj.bpush.PushMessageReceiver;
import com.beldavio.wxjj.net.ApiClient2;
import com.beldavio.wxjj.utils.NotifyInfo;

/**
 * At start, fetches the reminders (m=remind) and shows each one as a notification.
 */
public class StartupAsyncTask extends CallbackTask<Object> {

    public StartupAsyncTask(Context context) {
        super(context, null);
    }

    @Override
    protected Object call(Object[] params) {
        for (NotifyInfo info : ApiClient2.getInstance(context).getReminders()) {
            PushMessageReceiver.showNotification(info);
        }
        return null;
    }
}
