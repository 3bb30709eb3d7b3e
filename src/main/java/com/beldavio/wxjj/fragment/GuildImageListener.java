/*
 * Image-loading listener for one guild row. Whichever callback the loader fires, it sets the row's
 * outer view background from the result. Every callback except the one carrying a loaded bitmap
 * passes a null bitmap.
 */
package com.beldavio.wxjj.fragment;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.beldavio.wxjj.utils.ImageOptions;

final class GuildImageListener implements com.c.a.b.a.e {
	final GuildListAdapter adapter;
	final GuildViewHolder2 holder;

	GuildImageListener(GuildListAdapter paramGuildListAdapter,
			GuildViewHolder2 paramGuildViewHolder) {
		this.adapter = paramGuildListAdapter;
		this.holder = paramGuildViewHolder;
	}

	private void showBitmap(GuildViewHolder2 holder, Bitmap bitmap) {
		// Nothing is drawn once the fragment is no longer added to its activity.
		if (!this.adapter.fragment.isAdded()) {
			return;
		}
		holder.outerView.setBackgroundDrawable(new BitmapDrawable(bitmap));
	}

	@Override
	public final void a() {
		GuildViewHolder2 holder = this.holder;
		com.c.a.b.a.g options = ImageOptions.displayOptions;
		showBitmap(holder, null);
	}

	@Override
	public final void a(View paramView) {
		GuildViewHolder2 holder = this.holder;
		com.c.a.b.a.g options = ImageOptions.displayOptions;
		showBitmap(holder, null);
	}

	@Override
	public final void a(String uri, View paramView, Bitmap bitmap) {
		GuildViewHolder2 holder = this.holder;
		com.c.a.b.a.g options = ImageOptions.displayOptions;
		showBitmap(holder, bitmap);
	}

	@Override
	public final void b() {
		GuildViewHolder2 holder = this.holder;
		com.c.a.b.a.g options = ImageOptions.displayOptions;
		showBitmap(holder, null);
	}
}
