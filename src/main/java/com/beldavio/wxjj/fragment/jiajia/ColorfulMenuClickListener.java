/*
 * Toggles the host menu on click; the fragment's activity must be a JiajiaMenuActivity or the cast
 * throws ClassCastException.
 */
package com.beldavio.wxjj.fragment.jiajia;

import android.view.View;

import com.beldavio.wxjj.activity.JiajiaMenuActivity;

final class ColorfulMenuClickListener implements View.OnClickListener
{
	final ColorfulFragment fragment;

	ColorfulMenuClickListener(ColorfulFragment colorsFragment)
	{
		this.fragment = colorsFragment;
	}

	public final void onClick(View view)
	{
		((JiajiaMenuActivity)fragment.activity).toggleMenu();
	}
}
