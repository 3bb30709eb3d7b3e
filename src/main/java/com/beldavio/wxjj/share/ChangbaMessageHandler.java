/*
 * Runs the Changba login and bind flow on the handler thread, switching on msg.what. Message 2224
 * turns the AccessToken into owner.loginInfo, shows a loading dialog, hands userInfoListener to
 * the client and arms a 30-second timeout. 2223 cancels the timeout and submits a LoginTask or
 * BindTask, 2230 from the user-info error path or the timeout aborts the flow, and 2231 and 2225
 * end it as cancel or error.
 */
package com.beldavio.wxjj.share;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;

import com.changba.aidl.AccessToken;
import com.beldavio.appexpert.R;
import com.beldavio.appexpert.ProgressOverlayView;
import com.beldavio.wxjj.entity.BoardItem;
import com.beldavio.wxjj.model.LoginUser;
import com.beldavio.wxjj.task.BindTask;
import com.beldavio.wxjj.task.LoginTask;
import com.beldavio.wxjj.task.TaskExecutor;
import com.beldavio.wxjj.utils.AppHelper;
import com.beldavio.wxjj.utils.TimeUtil;
import com.beldavio.wxjj.utils.ToastUtils;

import java.util.Date;

final class ChangbaMessageHandler extends Handler {
    final ChangbaLogin owner;

    ChangbaMessageHandler(final ChangbaLogin owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(final Message msg) {
        switch (msg.what) {
            case 2231:
                owner.sendResult(-2);
                break;
            case 2224:
                // A null obj is reported as -1 before loginInfo is touched.
                final AccessToken accessToken = (AccessToken) msg.obj;
                if (accessToken == null) {
                    AppHelper.logWithCaller("ChangBaUtils",
                            "changba Error AccessToken is empty...");
                    owner.sendResult(-1);
                } else {
                    try {
                        // The string from a() is used as the access token and the one from b() as
                        // a lifetime in seconds, since it is multiplied by 1000 and added to the
                        // current time.
                        final String token = accessToken.a();
                        final String str = accessToken.b();
                        if (TextUtils.isEmpty(token)) {
                            AppHelper.logWithCaller("ChangBaUtils",
                                    "changba Error AccessToken.getAccess_token() is empty...");
                            owner.sendResult(-1);
                        } else {
                            final Date date = new Date();
                            // For example, "7200" sets the expiry 7,200,000 ms after now. A null
                            // or non-numeric value makes parseLong throw, and the catch below
                            // turns that into -1.
                            final long expires = System.currentTimeMillis()
                                    + (Long.parseLong(str) * 1000);
                            date.setTime(expires);
                            // A fresh LoginUser replaces any earlier loginInfo, so a repeated
                            // authorization keeps nothing from the previous one; the AccessToken
                            // object is stored for BindCallback and LoginCallback.
                            owner.loginInfo = new LoginUser();
                            owner.loginInfo.accessToken = token;
                            owner.loginInfo.loginType = "changba";
                            owner.loginInfo.expiresTime = TimeUtil.format(date);
                            owner.loginInfo.changbaToken = accessToken;
                            if (owner.loginMode) {
                                owner.loadingDialog = new ProgressOverlayView(owner.context,
                                        owner.context.getResources().getString(
                                                R.string.login_loading));
                                owner.loadingDialog.show();
                            } else {
                                owner.loadingDialog = new ProgressOverlayView(owner.context,
                                        owner.context.getResources().getString(
                                                R.string.bind_loading));
                                owner.loadingDialog.show();
                            }
                            AppHelper.logWithCaller("ChangBaUtils", "changba userinfo...");
                            // If api is null it is rebuilt from the stored context before
                            // userInfoListener is handed to it.
                            if (owner.api != null) {
                                owner.api.a(owner.userInfoListener);
                            } else {
                                owner.initApi(owner.context);
                                owner.api.a(owner.userInfoListener);
                            }
                            // The timer is removed again by message 2223 or 2230. If it fires
                            // first, ChangbaTimeoutTask posts 2230 and the flow aborts.
                            owner.handler11.postDelayed(owner.timeoutTask, 30000);
                        }
                    } catch (final Exception e) {
                        AppHelper.logWithCaller("ChangBaUtils",
                                "changba Error try catcht " + e.getMessage());
                        e.printStackTrace();
                        owner.sendResult(-1);
                    }
                }
                break;
            case 2223:
                // Removing the timer first stops a late timeout from posting 2230 after the flow
                // has moved on.
                owner.handler11.removeCallbacks(owner.timeoutTask);
                final com.changba.b.a_2 info = (com.changba.b.a_2) msg.obj;
                AppHelper.logWithCaller("ChangBaUtils", "UserInfo : " + info);
                if (info == null) {
                    owner.sendResult(-1);
                } else {
                    final BoardItem item = BoardItem.fromUserInfo(info);
                    final String requestStr = item.toRequestString();
                    // The request string is Base64-encoded using the platform default charset and
                    // stored with item.userId as openId, so the LoginTask or BindTask gets both
                    // inside loginInfo.
                    owner.loginInfo.userInfo = Base64.encodeToString(
                            requestStr.getBytes(), Base64.DEFAULT);
                    owner.loginInfo.openId = item.userId;
                    if (owner.loginMode) {
                        // 登陆，调用登陆接口
                        owner.loginTask = new LoginTask(owner.context,
                                new LoginCallback(owner, owner.context));
                        // LoginCallback gets the same owner, so its onStart finds the dialog shown
                        // above and does not open a second one.
                        TaskExecutor.execute(owner.loginTask,
                                new LoginUser[]{owner.loginInfo, null});
                    } else {
                        // 绑定，调用绑定接口
                        TaskExecutor.execute(new BindTask(owner.context, new BindCallback(owner)),
                                new LoginUser[]{owner.loginInfo});
                    }
                }
                break;
            case 2225:
                final String error = (String) msg.obj;
                try {
                    // An exception from the toast is swallowed so that -1 is still sent.
                    ToastUtils.show(error);
                } catch (final Exception e) {
                }
                owner.sendResult(-1);
                break;
            case 2228:
                final Object obj2 = msg.obj;
                break;
            case 2229:
                final Object obj1 = msg.obj;

                break;
            case 2230:
                // Both the user-info error callback and the timeout task post this message. The
                // timer is removed in case the error came first, and the dialog opened for 2224 is
                // dismissed.
                final String userInfoError = (String) msg.obj;
                ToastUtils.show(userInfoError);
                owner.handler11.removeCallbacks(owner.timeoutTask);
                if (owner.loadingDialog != null) {
                    owner.loadingDialog.dismiss();
                }
                owner.sendResult(-1);
                break;
        }
    }
}
