/*
 * Renders each news row according to the item's type: type 2 shows only a section title, type 3
 * only an empty-hint text, and type 1 a full entry with icon, title and trimmed summary. For type
 * 1 entries, the types of the neighbouring items pick a top, middle, bottom or single background,
 * so consecutive entries draw as one block. Those neighbours are read from the owning fragment's
 * shared newsItems list. An entry's title turns light grey once its id is recorded as read. Each
 * bound entry gets a fresh NewsItemClickListener holding the item and the row's holder.
 */
package com.beldavio.wxjj.utils.award;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.beldavio.appexpert.R;
import com.beldavio.wxjj.model.NewsItem;
import com.beldavio.wxjj.utils.ChangbaPrefs;
import com.beldavio.wxjj.utils.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public final class NewsAdapter2 extends com.beldavio.wxjj.chat.BaseListAdapter {

	final AwardNewsFragment owner;
	PackageManager packageManager;

	public NewsAdapter2(AwardNewsFragment myapps,
			Context context, List list) {
		super(context, R.layout.item_award, list);
        owner = myapps;
		packageManager = context.getPackageManager();
	}

	// Type of the item before position i, or -1 if there is none.
	private int getPrevItemType(int i) {
		// -1 never equals type 1, so a missing neighbour counts as a different type.
		int j = -1;
		try {
			// Position 0 has no predecessor; lookup exceptions are swallowed, leaving -1.
			if (i != 0 && i < owner.newsItems.size())
				j = ((NewsItem)owner.newsItems.get(i - 1)).type;
		} catch (Exception _ex) {
		}
		return j;
	}

	// Type of the item after position i, or -1 if there is none.
	private int getNextItemType(int i) {
		int j = -1;
		try {
			// For the last position get(i + 1) is out of range; the exception is caught and -1 is
			// returned, which ends the block there.
			if (i < owner.newsItems.size())
				j = ((NewsItem)owner.newsItems.get(i + 1)).type;
		} catch (Exception _ex) {
		}
		return j;
	}

	@Override
	public final View getView(int i, View view, ViewGroup viewgroup) {
		NewsItem newsitem = (NewsItem) getItem(i);
        NewsViewHolder2 newsviewholder2 = null;
		// New rows store their holder as the tag, and the tag is then read back for both new and
		// recycled rows.
		if (view == null) {
			view = inflater.inflate(layoutId, null);
            newsviewholder2 = new NewsViewHolder2(this, view);
			view.setTag(newsviewholder2);
		}
        newsviewholder2 = (NewsViewHolder2) view.getTag();
		try {
			newsviewholder2.item = newsitem;
			if (newsitem.type == 2) {
				newsviewholder2.title.setText(newsitem.title);
				newsviewholder2.title.setVisibility(View.VISIBLE);
				newsviewholder2.empty.setVisibility(View.GONE);
				newsviewholder2.layout.setVisibility(View.GONE);
			} else if (newsitem.type == 3) {
				newsviewholder2.empty.setText(newsitem.title);
				newsviewholder2.empty.setVisibility(View.VISIBLE);
				newsviewholder2.title.setVisibility(View.GONE);
				newsviewholder2.layout.setVisibility(View.GONE);
			} else if (newsitem.type == 1) {
				int j = getPrevItemType(i);
				int k = getNextItemType(i);
				// Worked example with types [2, 1, 1]: position 1 has prev 2 and next 1, so it
				// gets top; position 2 has prev 1 and next -1, so bottom. An entry with no type 1
				// neighbour gets the single background.
				if (newsitem.type == j && newsitem.type == k)
					newsviewholder2.layout.setBackgroundResource(R.drawable.selector_item_center);
				else if (newsitem.type != j && newsitem.type == k)
					newsviewholder2.layout.setBackgroundResource(R.drawable.selector_item_top);
				else if (newsitem.type == j && newsitem.type != k)
					newsviewholder2.layout.setBackgroundResource(R.drawable.selector_item_bottom);
				else if (newsitem.type != j && newsitem.type != k)
					newsviewholder2.layout.setBackgroundResource(R.drawable.selector_item_one);
				// All three parts are set on every branch because a recycled row may still show
				// the parts of its previous item type.
				newsviewholder2.title.setVisibility(View.GONE);
				newsviewholder2.empty.setVisibility(View.GONE);
				newsviewholder2.layout.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(newsitem.iconUrl, newsviewholder2.icon, ImageOptions.iconOptions);
                newsviewholder2.name.setText(newsitem.title);
                // desc shows the trimmed summary, and is cleared when the summary is empty.
                if (!TextUtils.isEmpty(newsitem.summary)) {
                    newsviewholder2.desc.setText(newsitem.summary.trim());
                } else {
                    newsviewholder2.desc.setText("");
                }
                // Both colours are set so a recycled row does not keep the grey of an earlier read
                // item.
                if (ChangbaPrefs.isNewsRead(newsitem.id))
                    newsviewholder2.name.setTextColor(owner.context.getResources().getColor(R.color.light_gray1));
                else
                    newsviewholder2.name.setTextColor(owner.context.getResources().getColor(R.color.black));
                newsviewholder2.layout.setOnClickListener(new NewsItemClickListener(this, newsitem, newsviewholder2));
            }
        } catch (Exception exception) {
			exception.printStackTrace();
		}
		return view;
	}
}
