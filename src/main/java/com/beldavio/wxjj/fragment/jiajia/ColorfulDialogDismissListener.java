/*
 * When the template dialog closes, copies its chosen template back into the fragment reached
 * through the share listener, stores the template id in preferences, and redraws the counter and
 * image.
 */
package com.beldavio.wxjj.fragment.jiajia;

import android.content.DialogInterface;

import com.beldavio.wxjj.dialog.ColorfulDialog;
import com.beldavio.wxjj.utils.ChangbaPrefs;

final class ColorfulDialogDismissListener implements DialogInterface.OnDismissListener
{

	final ColorfulShareClickListener listener;
	final ColorfulDialog dialog;
	
	ColorfulDialogDismissListener(ColorfulShareClickListener colorfulShareClickListener, ColorfulDialog colorfulDialog)
	{
		this.listener = colorfulShareClickListener;
		this.dialog = colorfulDialog;
	}

	public void onDismiss(DialogInterface arg0)
	{
		dialog.save();
		listener.fragment.template = dialog.getTemplate();
		// A null template leaves the stored key as it was, but the counter and image are still
		// refreshed.
		if (listener.fragment.template != null)
		{
			ChangbaPrefs.saveTemplateKey(String.valueOf(listener.fragment.template.id));
		}
		listener.fragment.updateCounter();
		listener.fragment.refreshImage();
	}

}
