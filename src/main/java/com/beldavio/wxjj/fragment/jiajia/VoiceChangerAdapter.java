/*
 * Grid adapter for voice effects: each cell shows an item's icon and name, and a selected item is
 * drawn with its pressed icon, a highlight text colour and a pressed background. Cells are
 * recycled through a VoiceChangerViewHolder kept in the view tag, and binding errors are printed
 * and swallowed so a cell is still returned.
 */
package com.beldavio.wxjj.fragment.jiajia;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldavio.appexpert.R;
import com.beldavio.wxjj.model.VoiceEffectItem;
import com.beldavio.wxjj.net.NetConfig;

import java.util.List;

public final class VoiceChangerAdapter extends BaseAdapter {
	private List items;
	final VoiceChangerFragment fragment;
	
	public VoiceChangerAdapter(VoiceChangerFragment voicechangerFragment, List list) {
		this.fragment = voicechangerFragment;
		items = list;
	}
	
	public final int getCount() {
		// A null list counts as empty, so the grid shows no cells instead of failing.
		return items != null ? items.size() : 0;
	}

	public final Object getItem(int i) {
		return items.get(i);
	}

	public final long getItemId(int i) {
	    // Returns 1 when there is no list; otherwise the item's id goes through Integer.valueOf
	    // and is unboxed.
	    return items == null ? 1L : Integer.valueOf(((VoiceEffectItem) items.get(i)).id).intValue();
	}

	public final View getView(int i, View view, ViewGroup viewgroup) {
		View view1 = view;
		VoiceChangerViewHolder voicechangervh;
		
		try {
			// A recycled view already carries its holder in the tag; a new view is inflated from
			// voicechanger_gridview_item and gets a holder whose icon and label are looked up
			// once.
			if (view1 != null) {
				voicechangervh = (VoiceChangerViewHolder)view1.getTag();
			} else {
				view1 = ((LayoutInflater)fragment.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.voicechanger_gridview_item, viewgroup, false);
				voicechangervh = new VoiceChangerViewHolder(this);
				voicechangervh.icon = (ImageView) view1.findViewById(R.id.voicechanger_img);
				voicechangervh.label = (TextView) view1.findViewById(R.id.voicechanger_tv);
				view1.setTag(voicechangervh);
			}
		} catch (Exception exception) {
			exception.printStackTrace();
			// If inflation or the tag lookup fails, the view is returned unbound, which is null
			// when no view was passed in.
			return view1;
		}
		
		try {
			voicechangervh.icon.setBackgroundResource(((VoiceEffectItem) items.get(i)).normalIcon);
			voicechangervh.label.setText(((VoiceEffectItem) items.get(i)).name);
			if (((VoiceEffectItem) items.get(i)).selected) {
				voicechangervh.icon.setBackgroundResource(((VoiceEffectItem) items.get(i)).pressedIcon);
				voicechangervh.label.setTextColor(Color.rgb(23, 200, 23));
				// In debug mode red replaces the green set just before it.
				if (NetConfig.debugMode) {
					voicechangervh.label.setTextColor(fragment.getResources().getColor(R.color.red));
				}
				view1.setBackgroundResource(R.drawable.ico_voice_background_p);
			} else {
				voicechangervh.icon.setBackgroundResource(((VoiceEffectItem) items.get(i)).normalIcon);
				voicechangervh.label.setTextColor(Color.rgb(140, 140, 140));
				view1.setBackgroundResource(R.drawable.ico_voice_background);
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return view1;
	}

}
