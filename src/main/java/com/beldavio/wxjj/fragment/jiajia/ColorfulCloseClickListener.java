/*
 * Handles the close button by finishing the static JiajiaView instance, and does nothing while
 * that instance is null.
 */
package com.beldavio.wxjj.fragment.jiajia;

import android.view.View;

import com.beldavio.wxjj.actionview.JiajiaView;

final class ColorfulCloseClickListener implements View.OnClickListener
{
	final ColorfulFragment fragment;

	ColorfulCloseClickListener(ColorfulFragment colorsFragment)
	{
		this.fragment = colorsFragment;
	}

	public final void onClick(View view)
	{
		if (JiajiaView.instance != null)
		{
			JiajiaView.instance.finish();
		}
	}
}
