/*
 * Applies the choice from the send-type menu. Item 0 targets the friend source and item 1 the
 * timeline source, each with its own statistics event. The fragment's selected item, stamped with
 * the current mode, then goes to processVoiceItem.
 */
package com.beldavio.wxjj.fragment.jiajia;

import com.beldavio.wxjj.dialog.ItemActionCallback;
import com.beldavio.wxjj.net.NetConfig;
import com.beldavio.wxjj.utils.StatisticsUtils;

final class SendTypeSelectListener implements ItemActionCallback {

    final VoiceChangerFragment fragment;

    SendTypeSelectListener(VoiceChangerFragment fragment) {
        this.fragment = fragment;
    }
	@Override
	public final void onItemClick(int paramInt) {
		switch (paramInt) {
		case 0: {
			fragment.selectedItem.shareTarget = NetConfig.wxSource;
			StatisticsUtils.onEvent(fragment.activity,
					"VoiceChanger_SendToFRIEND_Click");
			break;
		}
		case 1: {
			fragment.selectedItem.shareTarget = NetConfig.wxpyqSource;
			StatisticsUtils.onEvent(fragment.activity,
					"VoiceChanger_SendToTIMELINE_Click");
			break;
		}
		}
		// Any other index leaves shareTarget unchanged but still processes the item.
		fragment.selectedItem.modeId = fragment.modeId;
		fragment.processVoiceItem(fragment.selectedItem);
		return;
	}
}
