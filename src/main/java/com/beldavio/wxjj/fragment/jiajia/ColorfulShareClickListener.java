/*
 * On click, logs a statistics event, opens a ColorfulDialog seeded with the fragment's current
 * template, and notifies NotifierProvider of the category click.
 */
package com.beldavio.wxjj.fragment.jiajia;

import android.view.View;

import com.beldavio.wxjj.dialog.ColorfulDialog;
import com.beldavio.wxjj.utils.StatisticsUtils;
import com.beldavio.wxjj.xmpp.muc.NotifierProvider;

final class ColorfulShareClickListener implements View.OnClickListener
{
	final ColorfulFragment fragment;

	ColorfulShareClickListener(ColorfulFragment colorsFragment)
	{
		this.fragment = colorsFragment;
	}

	public final void onClick(View view)
	{
		StatisticsUtils.onEvent(fragment.activity, "Colorful_Category_Button_Click");
		ColorfulDialog dialog = new ColorfulDialog(fragment.activity, fragment.template);
		// The dismiss listener holds this listener and the dialog, so the dialog's choice flows
		// back to fragment.template on close.
		dialog.setOnDismissListener(new ColorfulDialogDismissListener(this, dialog));
		dialog.show();
		NotifierProvider.onCategoryClick();
	}
}
