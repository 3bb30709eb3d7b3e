/*
 * Hosts the chat screen for one AppInfo inside a fragment. newInstance stores the app and an init
 * flag as arguments, and onCreate reads them back. onCreateView inflates an empty frame and fills
 * it at once when the flag is set; otherwise loadContent must be called later, and only after
 * onCreateView. When the view is torn down, the chat's XMPP binding is released and the shared
 * currentChat gets addView and is cleared.
 */
package com.beldavio.wxjj.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.beldavio.appexpert.GlobalApplication;
import com.beldavio.appexpert.R;
import com.beldavio.wxjj.actionview.SecondaryView;
import com.beldavio.wxjj.actionview.ChatActionView;
import com.beldavio.wxjj.actionview.ChatPageMode;
import com.beldavio.wxjj.activity.BaseGameFragment;
import com.beldavio.wxjj.model.AppInfo;

public class ChatFragment extends BaseGameFragment {
	private ChatActionView chatView;
	private AppInfo app;
	private boolean initialize;
	private ViewGroup container;
	
	/**
	 * Static, so one value is shared by every instance; onDestroyView of any ChatFragment calls
	 * addView on it and then sets it to null.
	 */
	public static SecondaryView currentChat;
	
	/**
	 * For example, newInstance(app, false) gives a fragment whose onCreateView returns an empty
	 * frame until loadContent is called.
	 */
	public static ChatFragment newInstance(AppInfo app, boolean initialize) {
		ChatFragment fragment = new ChatFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("app", app);
		bundle.putBoolean("init", initialize);
		fragment.setArguments(bundle);
		return fragment;
	}
	
	@Override
	public final void loadContent() {
		// The loaded flag is declared in the base class; this guard keeps a second call from
		// building and adding another chat view.
		if (!loaded) {
			super.loadContent();
	        chatView = new ChatActionView(GlobalApplication.instance, null);
			chatView.setChatTarget(app, ChatPageMode.fragment);
			
			// container is set only in onCreateView, so calling this before it would fail on the
			// addView below.
			View rootView = chatView.createView(true, null, getActivity());
			container.addView(rootView);
			if (chatView != null) {
				chatView.ensureHandler();
			}
		}
	}
	
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		final Bundle bundle = getArguments();
		// With no arguments, app is null and init is false, so nothing loads on its own.
		app = bundle != null ? (AppInfo) bundle.getSerializable("app") : null;
		initialize = bundle != null ? bundle.getBoolean("init") : false;
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {

		super.onCreateView(inflater, container, savedInstanceState);
		// Inflated with no parent, so the frame is attached only when it is returned as the
		// fragment's view.
		this.container = (ViewGroup) inflater.inflate(
				R.layout.content_frame, null);
		if (initialize) {
			loadContent();
		}
		return this.container;
	}
	
	@Override
	public void onStart() {
	    super.onStart();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (chatView != null) {
			chatView.unbindXmpp();
		}
		
		// currentChat is cleared even when it is null, so the next fragment starts without it.
		if (currentChat != null) {
			currentChat.addView();
		}
		currentChat = null;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStop() {
		super.onStop();
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
	}
}
