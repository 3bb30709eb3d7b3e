/*
 * The static field current holds the playing instance. play first stops it through clear, then
 * prepares the stream asynchronously; onPrepared starts playback and switches the row from spinner
 * to wave. stop releases the player, restores the row, clears current and calls the listener.
 * Completion, errors and clear all end in stop. attachView lets a recycled row take over the
 * display.
 */
package com.beldavio.wxjj.utils.audio;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;

import com.beldavio.appexpert.R;
import com.beldavio.wxjj.utils.AppHelper;
import com.beldavio.wxjj.utils.LogUtil;
import com.beldavio.wxjj.utils.media.OnStopListener;

/**
 * Streams one voice joke and shows its state in a list row (R.id.loading_voice spins while it
 * loads, R.id.voice_anim waves while it plays). One plays at a time. When it ends the listener
 * is told, with the address as tag.
 */
public class ViewCache implements MediaPlayer.OnPreparedListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
	public static final String TAG = "ViewCache";
	private static ViewCache current;

	private final Context context;
	private final String url;
	private final OnStopListener listener;
	private View itemLayout;
	private Drawable restingImage;
	private MediaPlayer player;
	/**
	 * False until onPrepared; it picks spinner or wave and is reset by stop.
	 */
	private boolean prepared;

	/**
	 * voiceView is not kept; the row comes from play or attachView.
	 */
	public ViewCache(Context context, View voiceView, String url, OnStopListener listener) {
		this.context = context;
		this.url = url;
		this.listener = listener;
	}

	public void play(View itemLayout) {
		// Runs before current is set, so replaying the same instance stops its own old player too,
		// and the previous listener hears onStop.
		clear();
		current = this;
		try {
			player = new MediaPlayer();
			player.setDataSource(url);
			player.setOnPreparedListener(this);
			player.setOnCompletionListener(this);
			player.setOnErrorListener(this);
			// Returns at once; playback waits for onPrepared.
			player.prepareAsync();
			attachView(itemLayout);
		} catch (Exception e) {
			LogUtil.logError(e);
			// stop also calls the listener, so a failed start reports as ended.
			stop();
		}
	}

	/**
	 * Shows the current state in itemLayout, which takes over from the row shown before.
	 */
	public void attachView(View itemLayout) {
		// The old row gets its spinner hidden and, if playing, its picture restored before the new
		// row is used.
		if (this.itemLayout != null && this.itemLayout != itemLayout) {
			showStopped();
		}
		this.itemLayout = itemLayout;
		if (itemLayout == null) {
			return;
		}
		// Both lookups assume the row holds R.id.loading_voice and R.id.voice_anim.
		ImageView loading = (ImageView) itemLayout.findViewById(R.id.loading_voice);
		ImageView anim = (ImageView) itemLayout.findViewById(R.id.voice_anim);
		if (!prepared) {
			loading.setVisibility(View.VISIBLE);
			AppHelper.startSpinning(loading);
		} else {
			loading.setVisibility(View.GONE);
			AppHelper.stopAnimation(loading);
			// The picture saved here is what showStopped puts back.
			restingImage = anim.getDrawable();
			anim.setImageResource(R.anim.player);
			Drawable d = anim.getDrawable();
			if (d instanceof AnimationDrawable) {
				((AnimationDrawable) d).start();
			}
		}
	}

	private void showStopped() {
		if (itemLayout == null) {
			return;
		}
		ImageView loading = (ImageView) itemLayout.findViewById(R.id.loading_voice);
		ImageView anim = (ImageView) itemLayout.findViewById(R.id.voice_anim);
		loading.setVisibility(View.GONE);
		AppHelper.stopAnimation(loading);
		// Only once prepared was the wave shown; before that the view still has its own image.
		if (prepared && restingImage != null) {
			anim.setImageDrawable(restingImage);
		}
	}

	public void stop() {
		if (player != null) {
			player.release();
			player = null;
		}
		showStopped();
		// Reset after showStopped, which reads it to decide whether to restore.
		prepared = false;
		if (current == this) {
			current = null;
		}
		if (listener != null) {
			// The listener gets the address on every stop, including failures and clear.
			listener.onStop(url);
		}
	}

	/**
	 * Stops whatever is playing.
	 */
	public static void clear() {
		if (current != null) {
			current.stop();
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		prepared = true;
		mp.start();
		// Passing the same row skips showStopped and only switches it to the wave.
		attachView(itemLayout);
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		stop();
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		stop();
		// Returning true marks the error handled, so MediaPlayer does not also call onCompletion.
		return true;
	}
}
