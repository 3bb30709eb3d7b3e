/*
 * Handles a tap on an award entry. The tap is recorded as a statistics event. A logged-in user is
 * taken straight to the gift by its id; anyone else gets a confirmation dialog, and its positive
 * button is handled by AwardLoginClickListener.
 */
package com.beldavio.wxjj.utils.award;

import android.view.View;
import android.view.WindowManager;

import com.beldavio.appexpert.R;
import com.beldavio.wxjj.dialog.ConfirmDialog;
import com.beldavio.wxjj.model.AwardItem;
import com.beldavio.wxjj.utils.LoginNavigator;
import com.beldavio.wxjj.utils.LoginUtils;
import com.beldavio.wxjj.utils.StatisticsUtils;

final class AwardItemClickListener implements View.OnClickListener {
    final AwardAdapter2 adapter;
    final AwardItem item;

    AwardItemClickListener(AwardAdapter2 awardadapter, AwardItem awarditem) {
        super();
        adapter = awardadapter;
        item = awarditem;
    }

    @Override
    public final void onClick(View view) {
        StatisticsUtils.onEvent(adapter.owner.context, "MenuAward_Click_item_award");
        if (LoginUtils.isLoggedIn())
            LoginNavigator.openGift(item.id);
        else {
            ConfirmDialog confirmdialog = new ConfirmDialog(adapter.owner.context);
            // The system-alert window type lets the dialog appear as a system-level window, which
            // Android allows only when the app holds the overlay permission.
            confirmdialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            confirmdialog.setMessage(R.string.dialog_login_content);
            confirmdialog.setPositiveButton(R.string.dialog_login_butn_ok, new AwardLoginClickListener(this));
            confirmdialog.setNegativeButton(R.string.dialog_login_butn_cancel, null);
            confirmdialog.show();
        }
    }
}
