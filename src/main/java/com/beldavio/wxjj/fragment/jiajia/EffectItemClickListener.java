/*
 * Applies a voice effect when the user picks one from the effect list. It shows a toast and stops
 * when no recording file exists. It ignores taps while the fragment is in state 2 and stops
 * playback in state 3. It then copies the item's tempo and pitch values to the fragment, shows a
 * progress overlay, has the fragment re-render the voice with them and marks the row selected.
 * Each of the first seven positions also logs its own statistics event.
 */
package com.beldavio.wxjj.fragment.jiajia;

import android.view.View;
import android.widget.AdapterView;

import com.beldavio.appexpert.R;
import com.beldavio.appexpert.ProgressOverlayView;
import com.beldavio.appexpert.ToastOverlayView;
import com.beldavio.wxjj.model.VoiceEffectItem;
import com.beldavio.wxjj.utils.StatisticsUtils;

import java.io.File;

final class EffectItemClickListener implements
		AdapterView.OnItemClickListener {
	final VoiceChangerFragment fragment;
	EffectItemClickListener(VoiceChangerFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public final void onItemClick(AdapterView<?> paramAdapterView,
			View paramView, int index, long id) {
		// modeId comes from the adapter's item id, not the position. It is set before the early
		// returns below, so it changes even when the tap is then refused.
		fragment.modeId = String.valueOf(fragment.adapter.getItemId(index));
		try {
			if (!new File(fragment.recordPath).exists()) {
				ToastOverlayView toast = new ToastOverlayView(fragment.activity,
						fragment.activity.getString(R.string.pleasestartrecord));
				toast.show();
				return;
			}
			if (fragment.state == 2) {
				return;
			}
			if (fragment.state == 3) {
				fragment.voiceChanger.stopPlay();
			}
			// Position 0 counts as the original voice. Any later position marks the audio as
			// changed, which decides the file AudioConvertTask normalizes.
			if (index > 0) {
				fragment.isChanged = true;
			} else {
				fragment.isChanged = false;
			}
			final VoiceEffectItem item = (VoiceEffectItem) fragment.voiceItems.get(index);
			
			// applyVoiceEffect is given maxPitch and tempo. pitch is only stored on the fragment
			// here.
			fragment.tempo = Float.valueOf(item.tempo);
			fragment.maxPitch = Float.valueOf(item.maxPitch);
			fragment.pitch = Float.valueOf(item.pitch);
			String text = fragment.activity.getString(R.string.jiajia_voicechangepv);
			// The overlay is stored as mediaHelper so VoiceChangerHandler can dismiss it when the
			// converted message (what 2) arrives.
			fragment.mediaHelper = new ProgressOverlayView(fragment.activity, text);
			fragment.mediaHelper.show();
			fragment.applyVoiceEffect(fragment.maxPitch, fragment.tempo);
			fragment.selectItem(index);
			fragment.adapter.notifyDataSetChanged();
			// Positions above 6 log no event.
			switch (index) {
			case 0: {
				StatisticsUtils.onEvent(fragment.activity,
						"VoiceChanger_Category_ORIGINALSOUND_Button_Click");
				break;
			}
			case 1: {
				StatisticsUtils.onEvent(fragment.activity,
						"VoiceChanger_Category_KUKUDE_Button_Click");
				break;
			}
			case 2: {
				StatisticsUtils.onEvent(fragment.activity,
						"VoiceChanger_Category_GAOYINDIAO_Button_Click");
				break;
			}
			case 3: {
				StatisticsUtils.onEvent(fragment.activity,
						"VoiceChanger_Category_WENZHONGXING_Button_Click");
				break;
			}
			case 4: {
				StatisticsUtils.onEvent(fragment.activity,
						"VoiceChanger_Category_MANTUNTUN_Button_Click");
				break;
			}
			case 5: {
				StatisticsUtils.onEvent(fragment.activity,
						"VoiceChanger_Category_XIAOKUAIZUI_Button_Click");
				break;
			}
			case 6: {
				StatisticsUtils.onEvent(fragment.activity,
						"VoiceChanger_Category_GAOGUAI_Button_Click");
				break;
			}
			}
		} catch (Exception ex) {
			// Any failure, such as an index past the end of voiceItems, is only logged.
			ex.printStackTrace();
		}
	}
}
