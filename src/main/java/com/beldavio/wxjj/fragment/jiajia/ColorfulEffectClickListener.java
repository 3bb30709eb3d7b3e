/*
 * Forwards a click on the effect button to the fragment's static shareContent, passing the
 * fragment this listener was built with.
 */
package com.beldavio.wxjj.fragment.jiajia;

import android.view.View;

final class ColorfulEffectClickListener implements View.OnClickListener
{
	final ColorfulFragment fragment;

	ColorfulEffectClickListener(ColorfulFragment colorsFragment)
	{
		this.fragment = colorsFragment;
	}

	public final void onClick(View view)
	{
		ColorfulFragment.shareContent(fragment);
	}
}
