package com.beldavio.wxjj.activity;

import android.view.View;
import android.widget.CheckBox;

/**
 * Checks or unchecks one invite row; the checked ids are what sendInvites sends.
 */
final class GuildInviteCheckListener implements View.OnClickListener {
	final GuildInviteActivity activity;
	final CheckBox toggle;
	final String id;

	GuildInviteCheckListener(GuildInviteActivity paramActivity, CheckBox paramToggle, String paramId) {
		activity = paramActivity;
		toggle = paramToggle;
		id = paramId;
	}

	@Override
	public final void onClick(View paramView) {
		// the box toggles itself when tapped; a tap on the row toggles it here
		if (paramView != toggle) {
			toggle.setChecked(!toggle.isChecked());
		}
		if (toggle.isChecked()) {
			activity.selectedMembers.put(id, id);
		} else {
			activity.selectedMembers.remove(id);
		}
	}
}
