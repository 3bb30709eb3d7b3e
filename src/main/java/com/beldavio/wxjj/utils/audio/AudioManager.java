package com.beldavio.wxjj.utils.audio;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.widget.ImageView;

import com.beldavio.appexpert.R;
import com.beldavio.wxjj.utils.LogUtil;

/**
 * Plays one voice message (a file path or an address) and shows it on an image view, which
 * runs the wave animation while playing and gets its own picture back at the end. One plays at
 * a time: starting another stops the current one.
 */
public class AudioManager implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
	private static AudioManager current;

	private final Context context;
	private final String path;
	private ImageView animView;
	private Drawable restingImage;
	private MediaPlayer player;

	public AudioManager(Context context, ImageView animView, String path, int duration) {
		this.context = context;
		this.animView = animView;
		this.path = path;
	}

	public String currentPath() {
		return path;
	}

	public void play() {
		release();
		current = this;
		try {
			player = new MediaPlayer();
			player.setDataSource(path);
			player.setOnCompletionListener(this);
			player.setOnErrorListener(this);
			player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					if (mp == player) {
						mp.start();
					}
				}
			});
			player.prepareAsync();
			attachAnimation(animView);
		} catch (Exception e) {
			LogUtil.logError(e);
			release();
		}
	}

	/**
	 * Moves the playing animation to view, e.g. when the list row was redrawn.
	 */
	public void attachAnimation(ImageView view) {
		if (animView != null && animView != view) {
			restore();
		}
		animView = view;
		if (view != null) {
			restingImage = view.getDrawable();
			view.setImageResource(R.anim.player);
			Drawable d = view.getDrawable();
			if (d instanceof AnimationDrawable) {
				((AnimationDrawable) d).start();
			}
		}
	}

	private void restore() {
		if (animView != null && restingImage != null) {
			animView.setImageDrawable(restingImage);
		}
	}

	private void finish() {
		if (player != null) {
			player.release();
			player = null;
		}
		restore();
		if (current == this) {
			current = null;
		}
	}

	/**
	 * Stops whatever is playing.
	 */
	public static void release() {
		if (current != null) {
			current.finish();
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		finish();
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		finish();
		return true;
	}
}
