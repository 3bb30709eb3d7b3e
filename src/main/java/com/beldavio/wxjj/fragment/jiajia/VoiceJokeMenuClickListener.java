/*
 * Toggles the host menu on click; the fragment's activity must be a JiajiaMenuActivity or the cast
 * throws ClassCastException.
 */
package com.beldavio.wxjj.fragment.jiajia;

import android.view.View;

import com.beldavio.wxjj.activity.JiajiaMenuActivity;

final class VoiceJokeMenuClickListener implements View.OnClickListener
{
	final VoiceJokeFragment fragment;
	
	VoiceJokeMenuClickListener(VoiceJokeFragment fragment)
	{
		this.fragment = fragment;
	}

	public final void onClick(View view)
	{
		((JiajiaMenuActivity)fragment.activity).toggleMenu();
	}
}
