/*
 * Applies a loaded guild background image to the outer view of one GuildListAdapter row. Each
 * image-loader callback routes to showBitmap with the holder captured when the listener was
 * created. This way the row's background follows the start, failure, cancellation and completion
 * of its load.
 */
package com.beldavio.wxjj.fragment;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.beldavio.wxjj.utils.ImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

final class GuildImageListener implements ImageLoadingListener {
	final GuildListAdapter adapter;
	final GuildViewHolder2 holder;

	GuildImageListener(GuildListAdapter paramGuildListAdapter,
			GuildViewHolder2 paramGuildViewHolder) {
		this.adapter = paramGuildListAdapter;
		this.holder = paramGuildViewHolder;
	}

	private void showBitmap(GuildViewHolder2 holder, Bitmap bitmap) {
		// Returns without touching the view once the adapter's fragment is no longer added, since
		// an asynchronous load can finish after the fragment has left its activity.
		if (!this.adapter.fragment.isAdded()) {
			return;
		}
		holder.outerView.setBackgroundDrawable(new BitmapDrawable(bitmap));
	}

	@Override
	public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		GuildViewHolder2 holder = this.holder;
		ImageSize options = ImageOptions.screenSize;
		// Only onLoadingComplete passes a real bitmap. The other callbacks pass null.
		showBitmap(holder, null);
	}

	@Override
	public final void onLoadingStarted(String imageUri, View view) {
		GuildViewHolder2 holder = this.holder;
		ImageSize options = ImageOptions.screenSize;
		// Also runs at load start, so any background left on a recycled row is replaced while the
		// new image loads.
		showBitmap(holder, null);
	}

	@Override
	public final void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
		GuildViewHolder2 holder = this.holder;
		ImageSize options = ImageOptions.screenSize;
		showBitmap(holder, bitmap);
	}

	@Override
	public final void onLoadingCancelled(String imageUri, View view) {
		GuildViewHolder2 holder = this.holder;
		ImageSize options = ImageOptions.screenSize;
		showBitmap(holder, null);
	}
}
