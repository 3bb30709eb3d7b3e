package com.beldavio.wxjj.utils.views;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.beldavio.wxjj.model.EmojiInfo;
import com.beldavio.wxjj.utils.ImageOptions;
import com.beldavio.wxjj.utils.LogUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * One expression in a grid: its thumbnail, square.
 */
public class ExpressionItemView extends FrameLayout {
	public final ImageView imageView;
	private EmojiInfo expression;

	public ExpressionItemView(Context context, EmojiInfo expression) {
		super(context);
		int side = (int) (72 * context.getResources().getDisplayMetrics().density);
		imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		addView(imageView, new LayoutParams(side, side));
		setData(expression);
	}

	public void setData(EmojiInfo expression) {
		this.expression = expression;
		loadImage();
	}

	/**
	 * (Re)loads the thumbnail; the image loader keeps the copy that sharing later reads.
	 */
	public void loadImage() {
		ImageLoader.getInstance().displayImage(LogUtil.toImageUri(expression.thumb), imageView,
				ImageOptions.pictureOptions);
	}
}
