// Stand-in for the WeChat SDK's api (sign-in and sharing SDK, not served; WeChat itself is not
// here). WeChat counts as installed; a message sent to it is taken and answered as sent: the app's
// WXEntryActivity gets the answer, errCode 0, through handleIntent.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

class WXApi implements IWXAPI {

    static final String EXTRA_RESP_ERRCODE = "wxapi_resp_errcode";
    static final String EXTRA_RESP_TRANSACTION = "wxapi_resp_transaction";
    static final String EXTRA_REQ_TRANSACTION = "wxapi_req_transaction";

    private final Context context;

    WXApi(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    @Override
    public boolean a(String appId) {
        return true;
    }

    @Override
    public boolean a() {
        return true;
    }

    @Override
    public boolean a(BaseReq req) {
        String entry = entryActivity();
        if (entry == null) {
            return false;
        }
        Intent intent = new Intent().setClassName(context.getPackageName(), entry)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra(EXTRA_RESP_ERRCODE, 0)
                .putExtra(EXTRA_RESP_TRANSACTION, req instanceof k ? ((k) req).a : null);
        context.startActivity(intent);
        return true;
    }

    @Override
    public boolean a(BaseResp resp) {
        return true;
    }

    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        if (intent == null) {
            return false;
        }
        if (intent.hasExtra(EXTRA_RESP_ERRCODE)) {
            BaseResp resp = new BaseResp();
            resp.errCode = intent.getIntExtra(EXTRA_RESP_ERRCODE, 0);
            resp.transaction = intent.getStringExtra(EXTRA_RESP_TRANSACTION);
            handler.onResp(resp);
            return true;
        }
        if (intent.hasExtra(EXTRA_REQ_TRANSACTION)) {
            handler.onReq(new d(intent.getExtras()));
            return true;
        }
        return false;
    }

    /** The app's activity that WeChat answers, named "<package>.wxapi.WXEntryActivity". */
    private String entryActivity() {
        try {
            ActivityInfo[] activities = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
            if (activities != null) {
                for (ActivityInfo activity : activities) {
                    if (activity.name.endsWith(".wxapi.WXEntryActivity")) {
                        return activity.name;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // No such package: nothing to answer.
        }
        return null;
    }
}
