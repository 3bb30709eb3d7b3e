/*
 * Runs the image-generation task: onStart shows the progress overlay, and onSuccess and onError
 * both dismiss it. On success the result path is shared through WeixinShareHelper, and the image
 * is then shown in the fragment. The share route depends on fragment.standalone, the template type
 * and, for type 0, the configured share mode. On failure a toast shows an error message, with
 * R.string.jiajia_gen_image_failed passed as the fallback.
 */
package com.beldavio.wxjj.fragment.jiajia;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.beldavio.appexpert.ProgressOverlayView;
import com.beldavio.appexpert.R;
import com.beldavio.wxjj.share.WeixinShareHelper;
import com.beldavio.wxjj.task.BaseTask;
import com.beldavio.wxjj.utils.ConfigManager;
import com.beldavio.wxjj.utils.LogUtil;
import com.beldavio.wxjj.utils.ToastUtils;

import java.io.File;

final class ColorfulImageTask extends BaseTask
{
	final ColorfulFragment fragment;
	final ProgressOverlayView callback;

	ColorfulImageTask(ColorfulFragment fragment, ProgressOverlayView progressOverlayView)
	{
		this.fragment = fragment;
		this.callback = progressOverlayView;
	}

	public final void onStart()
	{
		LogUtil.debug(tag, "onPreExecute");
		callback.show();
	}

	public final void onSuccess(Object paramObject)
	{
		LogUtil.debug(tag, "onSucceed");
		// The task result is read as a file path through toString, so a null result would throw
		// here before the overlay is dismissed.
		String imagePath = paramObject.toString();
		callback.dismiss();

		// In standalone mode the share gets fragment.arguments and the activity is finished.
		// Otherwise one of three scene shares is picked.
		if (fragment.standalone)
		{
			// A template of type 2 is sent as an emoji. A null template or any other type falls to
			// a plain local-image share.
			if ((fragment.template != null) && (fragment.template.type == 2))
			{
				WeixinShareHelper.shareEmoji(fragment.arguments, imagePath, null);
			}
			else
			{
				WeixinShareHelper.shareLocalImage(fragment.arguments, imagePath);
			}
			fragment.activity.finish();
		}
		else
		{
			if ((fragment.template != null) && (fragment.template.type == 2))
			{
				WeixinShareHelper.shareEmojiScene(imagePath, null, true);
			}
			else if (fragment.template != null && fragment.template.type == 0 && ConfigManager.getInstance(fragment.getActivity()).shareMode != 1)
			{
				WeixinShareHelper.shareImageFile(fragment.activity, new File(imagePath));
			}
			else
			{
				WeixinShareHelper.shareImage(imagePath);
			}
		}
		// The image is decoded and shown on both branches, even after finish() in standalone mode.
		Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
		fragment.imageView.setImageBitmap(bitmap);
		fragment.updateScaleType();
	}

	public final void onError(Throwable paramThrowable)
	{
		LogUtil.debug(tag, "onFailed");
		callback.dismiss();
		ToastUtils.show(LogUtil.getErrorMessage(fragment.getActivity().getApplicationContext(), paramThrowable, R.string.jiajia_gen_image_failed));
	}
}
