/*
 * Base class for overlay windows that are attached straight to the WindowManager as system-alert
 * windows rather than placed in an activity. A subclass inflates its layout into contentView, then
 * addView attaches it and records it in the static current, and removeView detaches it and clears
 * current. Toast and progress-tip requests become Messages sent to the ActionHandler built in
 * ensureHandler. handleActionMessage turns such a message into a ToastOverlayView or a
 * ProgressOverlayView, picked by its what code. The progress overlay is kept in tipWindow, so a
 * new tip replaces the old one and dismissTip can close it.
 */
package com.beldavio.wxjj.actionview;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.beldavio.appexpert.ProgressOverlayView;
import com.beldavio.appexpert.R;
import com.beldavio.appexpert.ToastOverlayView;
import com.beldavio.wxjj.net.NetConfig;
import com.beldavio.wxjj.utils.LogUtil;

public class ActionView extends View {

    protected static final String TAG = ActionView.class.getSimpleName();

    /**
     * Set by this class's addView and cleared by its removeView; the subclasses shown here
     * override both and track their own static instance instead.
     */
    protected static ActionView current;

    protected Handler handler;

    protected WindowManager windowManager;
    
    protected View contentView;
    protected EditText inputField;
    
    private ProgressOverlayView tipWindow;

    public ActionView(Context context) {
        super(context);
        // The base addView and removeView attach and detach through this manager and skip the call
        // when it is null.
        this.windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        // Built here so a message can be sent right after construction; sendMessage and sendTip
        // call ensureHandler again before sending.
        ensureHandler();
    }

    private void ensureHandler() {
        if (this.handler == null) {
            this.handler = new ActionHandler(this);
        }
    }

    /**
     * Every overlay in this package is attached with these params. TYPE_SYSTEM_ALERT draws above
     * other apps and needs the overlay permission, and the default constructor leaves width and
     * height at MATCH_PARENT.
     */
    public static WindowManager.LayoutParams createLayoutParams() {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        // The hardware-acceleration flag only exists from API 11, so older devices get no flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
        	params.flags |= WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;
        }
        // Lets transparent parts of the layout show whatever is underneath.
        params.format = PixelFormat.TRANSLUCENT;
        return params;
    }

    /**
     * A null message is ignored, as is any what code other than the two handled here. A failure
     * such as a null obj throwing on toString is printed and not rethrown.
     */
    protected final void handleActionMessage(Message message) {
        LogUtil.log(TAG, String.format("onActionView Message %s", new Object[]{message}));
        if (message != null) {
            try {
                if (message.what == NetConfig.networkNothing ) {
                	String str = message.obj.toString();
                    new ToastOverlayView(getContext(), str).show();
                } else if (message.what == NetConfig.networkMobile) {
                	String str = message.obj.toString();
                	// The old overlay is dismissed before the reference is replaced; otherwise it
                	// would stay on screen with nothing left pointing at it.
                	if (tipWindow != null) {
                		tipWindow.dismiss();
                	}
                    tipWindow = new ProgressOverlayView(getContext(), str);
                    tipWindow.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    protected final View inflateView(int layoutID) {
    	// Inflated with no parent, so the view only gets a window once addView hands it to the
    	// WindowManager.
    	contentView = LayoutInflater.from(getContext()).inflate(layoutID, null);
        inputField = (EditText) contentView.findViewById(R.id.emptyEdit);
        // Layouts without an emptyEdit field simply get no key listener.
        if (inputField!= null) {
        	inputField.setOnKeyListener(new ActionKeyListener(this));
        }
        return contentView;
    }

    public final void showMessage(int resId) {
        sendMessage(getContext().getString(resId));
    }

    /**
     * Uses the networkNothing code with the text in obj, which matches the toast branch of
     * handleActionMessage.
     */
    protected final void sendMessage(String text) {
        ensureHandler();
        Message msg = new Message();
        msg.what = NetConfig.networkNothing;
        msg.obj = text;
        this.handler.sendMessage(msg);
    }

    public final void showTip(int resId) {
        sendTip(getContext().getString(resId));
    }

    /**
     * Uses the networkMobile code, which matches the progress-overlay branch of
     * handleActionMessage.
     */
    protected final void sendTip(String msg) {
        ensureHandler();
        Message message = new Message();
        message.what = NetConfig.networkMobile;
        message.obj = msg;
        this.handler.sendMessage(message);
    }

    protected final String getString2(int resId) {
        // Returns null instead of throwing when the view has no context.
        return getContext() != null ? getContext().getString(resId) : null;
    }
    
    public void removeView() {
    	try {
    		if (windowManager != null) {
				windowManager.removeView(contentView);
    		}
    		// current is cleared even when windowManager is null; if removeView throws, for
    		// example for a view that was never attached, current keeps its old value.
    		current = null;
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    }
    
    public void addView() {
    	try {
    		if (windowManager != null) {
    			windowManager.addView(contentView, createLayoutParams());
    		}
    		// current is set even when windowManager is null and nothing was attached.
    		current = this;
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    }

    // show, open and attachToWindow put the window up (open through show, which some windows
    // override); dismiss, close and hide take it down.
    public void show() {
    	addView();
    }

    public void open() {
    	show();
    }

    public void attachToWindow() {
    	addView();
    }

    public void dismiss() {
    	removeView();
    }

    public void close() {
    	removeView();
    }

    public void hide() {
    	removeView();
    }

    /**
     * The reference is kept, so a later sendTip still dismisses this overlay before showing a new
     * one.
     */
    public final void dismissTip() {
    	if (tipWindow != null) {
    		tipWindow.dismiss();
    	}
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
    }

}
