/*
 * AsyncTask base that records a failure and manages one progress overlay plus toasts. setFailure
 * stores the exception and clears success. showError turns the stored failure into a message
 * through LogUtil, passing errStr along. showDialog dismisses any overlay still showing before it
 * shows a new one, and dismissDialog closes the current one.
 */
package com.beldavio.wxjj.net;

import android.content.Context;
import android.os.AsyncTask;

import com.beldavio.appexpert.ProgressOverlayView;
import com.beldavio.appexpert.ToastOverlayView;
import com.beldavio.wxjj.utils.LogUtil;

public abstract class ProgressAsyncTask extends AsyncTask {

    public boolean success = true;
    public Exception failure = null;
    private ProgressOverlayView progressDialog = null;

    public static void showToast(Context context, int resId) {
        new ToastOverlayView(context, context.getString(resId)).show();
    }
    
	public final void showError(Context context, int errStr){
		String msgStr = LogUtil.getErrorMessage(context, failure, errStr);
		new ToastOverlayView(context, msgStr).show();
	}
	
	public final void setFailure(Exception e) {
		this.failure = e;
		this.success = false;
	}

    protected final void dismissDialog() {
        if(progressDialog != null){
        	progressDialog.dismiss();
        }
    }

    protected final void showDialog(Context context, int resId) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        progressDialog = new ProgressOverlayView(context, 
                context.getString(resId));
        progressDialog.show();
    }
}
