package com.beldavio.wxjj.activity;

/**
 * Starts the banner's rotation once it holds more than one picture.
 */
final class FlipRunnable implements Runnable {
	final BaseMenuFragment fragment;

	FlipRunnable(BaseMenuFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		if (fragment.flipper != null && fragment.flipper.getChildCount() > 1) {
			fragment.flipper.startFlipping();
		}
	}
}
