/*
 * Draws an ordinary button and, while the badge flag is set, a red dot near its top right corner.
 * It also holds the FeatureFlag assigned to it.
 */
package com.beldavio.wxjj.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.Button;

import com.beldavio.appexpert.FeatureFlag;

/**
 * A button of the floating action panel: knows its feature and can show a red badge dot in its
 * top right corner.
 */
public class APButton extends Button {
	private final Paint badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private FeatureFlag feature;
	private boolean badge;

	public APButton(Context context) {
		super(context);
		badgePaint.setColor(0xFFFF3030);
	}

	public APButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		badgePaint.setColor(0xFFFF3030);
	}

	public void setFeature(FeatureFlag feature) {
		this.feature = feature;
	}

	public FeatureFlag getFeature() {
		return feature;
	}

	public void showBadge() {
		badge = true;
		// Calling invalidate makes onDraw run again, so the dot appears at once; hideBadge does
		// the same to remove it.
		invalidate();
	}

	public void hideBadge() {
		badge = false;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (badge) {
			// The radius is 4 dp converted to pixels, and the centre sits 1.5 radii in from the
			// right and top edges. At density 2, for example, r is 8 px and the centre is at
			// (width-12, 12).
			float r = 4 * getResources().getDisplayMetrics().density;
			canvas.drawCircle(getWidth() - r * 1.5f, r * 1.5f, r, badgePaint);
		}
	}
}
