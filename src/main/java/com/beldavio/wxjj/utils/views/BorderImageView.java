package com.beldavio.wxjj.utils.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image view that draws a border of the given width and colour around itself.
 */
public class BorderImageView extends ImageView {
	private final Paint paint = new Paint();
	private int borderWidth;

	public BorderImageView(Context context) {
		super(context);
		paint.setStyle(Paint.Style.STROKE);
	}

	public BorderImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStyle(Paint.Style.STROKE);
	}

	public void setBorderWidth(int width) {
		borderWidth = width;
		paint.setStrokeWidth(width);
	}

	public void setBorderColor(int color) {
		paint.setColor(color);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (borderWidth > 0) {
			float half = borderWidth / 2f;
			canvas.drawRect(half, half, getWidth() - half, getHeight() - half, paint);
		}
	}
}
