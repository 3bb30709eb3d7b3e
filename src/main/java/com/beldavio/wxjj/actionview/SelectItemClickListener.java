/*
 * Handles a tap on a guild row. It unchecks and re-enables the first toggle found in the owner's
 * contentView, stores this row's guild as currentGuild, and refreshes the list so rows re-bind. It
 * then saves the selection through ActionViewHelper.setSelectedGuild with the guild id.
 */
package com.beldavio.wxjj.actionview;

import android.view.View;
import android.widget.CheckBox;

import com.beldavio.appexpert.R;
import com.beldavio.wxjj.model.GuildInfo;

final class SelectItemClickListener implements View.OnClickListener {
	final PackageHelper adapter;
	final GuildInfo item;
	SelectItemClickListener(PackageHelper packageHelper, GuildInfo guild) {
		adapter = packageHelper;
		item = guild;
	}

	@Override
	public final void onClick(View v) {
		// findViewById returns the first matching toggle only; other rows update through
		// notifyDataSetChanged.
		CheckBox prevToggle = (CheckBox)adapter.owner.contentView.findViewById(R.id.toggle);
		if (prevToggle!=null) {
			prevToggle.setChecked(false);
			prevToggle.setEnabled(true);
		}
		
		adapter.owner.currentGuild = item;
		adapter.notifyDataSetChanged();
		
		ActionViewHelper.setSelectedGuild(adapter.owner, item.id);
	}
}
