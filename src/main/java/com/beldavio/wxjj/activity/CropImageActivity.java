package com.beldavio.wxjj.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldavio.appexpert.ProgressOverlayView;
import com.beldavio.appexpert.R;
import com.beldavio.wxjj.utils.BitmapUtils;

import java.io.File;

/**
 * Crops the picture at EXTRA_CROP_PATH: a centred square for an avatar (EXTRA_CROP_TYPE 1),
 * else the whole picture. Confirming saves it (CropImageTask) and returns its path as
 * EXTRA_CROP_IMAGE.
 */
public class CropImageActivity extends BaseActivity {

	/** Smallest side a crop may have. */
	static final int MIN_SIZE = 64;

	TextView saveButton;
	File outputFile;
	boolean isSelf;
	CropView cropView;
	Bitmap croppedBitmap;
	ProgressOverlayView progressView;
	int cropType;

	/**
	 * Shows the picture and cuts the part that is kept.
	 */
	static final class CropView extends ImageView {
		Bitmap source;
		boolean square;

		CropView(Context context) {
			super(context);
		}

		void setSource(Bitmap bitmap, boolean square) {
			source = bitmap;
			this.square = square;
			setImageBitmap(bitmap);
		}

		/** The kept part, or null when there is none big enough. */
		Bitmap crop() {
			if (source == null || Math.min(source.getWidth(), source.getHeight()) < MIN_SIZE) {
				return null;
			}
			if (!square) {
				return source;
			}
			int side = Math.min(source.getWidth(), source.getHeight());
			return Bitmap.createBitmap(source, (source.getWidth() - side) / 2,
					(source.getHeight() - side) / 2, side, side);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_crop_image);
		cropType = getIntent().getIntExtra("EXTRA_CROP_TYPE", 0);
		isSelf = getIntent().getBooleanExtra("EXTRA_CROP_SELF", true);
		cropView = new CropView(this);
		cropView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		((android.view.ViewGroup) findViewById(R.id.cropContainer)).addView(cropView);
		String path = getIntent().getStringExtra("EXTRA_CROP_PATH");
		if (path != null) {
			File file = new File(path);
			Bitmap bitmap = BitmapUtils.decodeFile(file, 960);
			if (bitmap != null) {
				bitmap = BitmapUtils.rotate(bitmap, BitmapUtils.getOrientation(file));
			}
			cropView.setSource(bitmap, cropType == 1);
		}
		saveButton = (TextView) findViewById(R.id.btnCropSave);
		saveButton.setOnClickListener(new CropImageConfirmListener(this));
		findViewById(R.id.btnCropCancel).setOnClickListener(new CropImageCancelListener(this));
	}
}
