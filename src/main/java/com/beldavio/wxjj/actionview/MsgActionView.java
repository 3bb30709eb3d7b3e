/*
 * Reply window for one sender. The static show creates an instance, gets its window manager,
 * inflates msg_action_view, wires the window and panel clicks, the input key listener and the send
 * button, sets the title from the sender and attaches. Each call makes a new instance, and
 * instance points to it from construction on. showFloatingText instead passes text to the StandOut
 * window FloatingViewNew inside a Bundle.
 */
package com.beldavio.wxjj.actionview;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.beldavio.appexpert.FloatingViewNew;
import com.beldavio.appexpert.GlobalApplication;
import com.beldavio.appexpert.R;
import com.beldavio.wxjj.utils.AppHelper;

import wei.mark.standout.StandOutWindow;

/**
 * 回复消息的悬浮窗.
 */
public final class MsgActionView extends ActionView {

	public static MsgActionView instance;

	private String sender;
	Context context;
	EditText inputField2;
	TextView sendButton;
	View view;
	WindowManager windowManager8;

	/**
	 * Private, so instances come only from show(). The constructor already sets instance before
	 * anything is attached.
	 */
	private MsgActionView(Context context, String sender) {
		super(context);
		this.context = context;
		instance = this;
		this.sender = sender;
	}

	public static void show(Context context, String sender) {
		MsgActionView msgView = new MsgActionView(context, sender);
		// Must be set before addView, which uses this manager; if it is missing, the failure is
		// only logged.
		msgView.windowManager8 = (WindowManager) msgView.context.getSystemService(Context.WINDOW_SERVICE);
		msgView.view = LayoutInflater.from(msgView.context).inflate(R.layout.msg_action_view, null);
		msgView.view.findViewById(R.id.window).setOnClickListener(new MsgWindowClickListener(msgView));
		msgView.view.findViewById(R.id.panel).setOnClickListener(new MsgPanelClickListener(msgView));
		msgView.view.findViewById(R.id.input_content).setOnKeyListener(new MsgKeyListener(msgView));
		// layout_text is forced visible whatever the layout declares.
		msgView.view.findViewById(R.id.layout_text).setVisibility(View.VISIBLE);
		msgView.inputField2 = (EditText) msgView.view.findViewById(R.id.input_content);
		msgView.sendButton = (TextView) msgView.view.findViewById(R.id.butn_send);
		msgView.sendButton.setOnClickListener(new SendClickListener2(msgView));
		((TextView) msgView.view.findViewById(R.id.title)).setText(
				msgView.context.getString(R.string.floating_chat_reply, msgView.sender));
		msgView.addView();
	}

	static void showFloatingText(final String text) {
		Bundle args = new Bundle();
		// The receiving window reads these two extras; the type value 1 goes with the text carried
		// under EXTRA_TEXT.
		args.putInt("EXTRA_TYPE", 1);
		args.putString("EXTRA_TEXT", text);
		// Uses the application-wide context from GlobalApplication, so this static method needs no
		// open window or context argument.
		StandOutWindow.a(GlobalApplication.instance, FloatingViewNew.class, 0, args, FloatingViewNew.class);
	}

	@Override
	public final void removeView() {
		// instance is cleared only on a successful remove. Errors such as removing a detached view
		// are ignored.
		try {
			this.windowManager8.removeView(this.view);
			instance = null;
		} catch (Exception e) {
		}
	}

	@Override
	public final void addView() {
		// instance is set only after the window is attached. Failures are logged.
		try {
			this.windowManager8.addView(this.view, createLayoutParams());
			instance = this;
		} catch (Exception e) {
			AppHelper.logDebug(e);
		}
	}
}
