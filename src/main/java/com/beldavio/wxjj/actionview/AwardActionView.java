/*
 * Floating award window. createView inflates award_action, places the content built by
 * AwardNewsFragment inside layout_content, sets the header title and wires the back and close
 * buttons and the key listener. prepareView must run before addView, because addView uses the
 * windowManager7, view and contentHelper fields that createView sets. Without it the resulting
 * exception is only logged. addView first detaches any earlier attachment, then attaches, records
 * instance and reloads the content.
 */
package com.beldavio.wxjj.actionview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.beldavio.appexpert.R;
import com.beldavio.wxjj.utils.AppHelper;
import com.beldavio.wxjj.utils.award.AwardNewsFragment;

/**
 * 奖励悬浮窗.
 */
public final class AwardActionView extends ActionView {
	
	public static AwardActionView instance;

    SecondaryView subView;
    
    AwardNewsFragment contentHelper;
    View view;
    Context context;

    WindowManager windowManager7;

    private View createView() {
        try {
	        // This manager comes from the caller's context, while the base class's manager comes
	        // from the application context passed to super.
	        this.windowManager7 = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
			view = LayoutInflater.from(context).inflate(R.layout.award_action, null);
			((EditText)view.findViewById(R.id.emptyEdit)).setOnKeyListener(new AwardKeyListener(this));
			// 内容
			ViewGroup contentView = (ViewGroup)view.findViewById(R.id.layout_content);
			contentHelper = new AwardNewsFragment();
			contentHelper.attachContext(context);
			// The fragment builds its view with the whole window view passed in, and the result is
			// added under layout_content.
			contentView.addView(contentHelper.createView(view));
			/* 头 */
			TextView textView3 = (TextView) view.findViewById(R.id.header_center);
			TextView goBackButton = (TextView) view.findViewById(R.id.header_left);
			TextView closeButton = (TextView) view.findViewById(R.id.header_right);
			textView3.setText(context.getString(R.string.header_title_award));
			// 返回按钮
			goBackButton.setBackgroundResource(R.drawable.header_return);
			goBackButton.setText("");
			// 动作监听
			goBackButton.setOnClickListener(new AwardBackClickListener(this));
			// 关闭按钮
			closeButton.setBackgroundResource(R.drawable.selector_butn_close2);
			closeButton.setText("");
			// 动作监听
			closeButton.setOnClickListener(new AwardCloseClickListener(this));
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure while building returns null and may leave some fields already set.
			return null;
		}
		return view;
    }
    
	public AwardActionView(Context context) {
        super(context.getApplicationContext());
        this.context = context;
	}

    public final View prepareView() {
        // subView is reset each time the window is prepared.
        this.subView = null;
        return createView();
    }

	

    @Override
    public final void removeView() {
        try {
        	// instance is cleared only when the remove succeeds; errors are swallowed silently.
        	windowManager7.removeView(view);
            instance = null;
        } catch (Exception e) {
        }
    }
    
	@Override
    public final void addView() {
        try {
        	// WindowManager throws when a view is added twice, so any earlier attachment is
        	// removed first; the exception for a view that is not attached is ignored.
        	windowManager7.removeView(view);
        } catch (Exception e) {
        }
        try {
        	windowManager7.addView(view, createLayoutParams());
            instance = this;
            // Runs on every successful attach, so the content is refreshed each time the window is
            // shown.
            contentHelper.reload();
        } catch (Exception e) {
            AppHelper.logDebug(e);
        }
	}

}
