package com.beldavio.wxjj.fragment.jiajia;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches the icon and label of one grid cell. It is stored in the cell's tag.
 */
public final class VoiceChangerViewHolder {
	final VoiceChangerAdapter adapter;
	ImageView icon;
	TextView label;

	public VoiceChangerViewHolder(VoiceChangerAdapter voicechangerAdapter) {
		adapter = voicechangerAdapter;
	}
}
