/*
 * Fills a ViewFlipper with one cropped image for each entry of a cached category. Each image loads
 * asynchronously and opens its entry when clicked. When two or more images end up in the flipper,
 * a delayed flip task is scheduled. A content observer on the notifier URI is registered when the
 * view is created and removed when it is destroyed, so those two callbacks must stay paired.
 */
package com.beldavio.wxjj.activity;

import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.beldavio.appexpert.R;
import com.beldavio.wxjj.model.AppEntry;
import com.beldavio.wxjj.model.CategoryCache;
import com.beldavio.wxjj.xmpp.muc.NotifierProvider;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class BaseMenuFragment extends BaseGameFragment {

	/**
	 * The same instance is used to register in onCreateView and to unregister in onDestroyView, so
	 * it must not be replaced between those calls.
	 */
	private ContentObserver contentObserver = new BaseMenuObserver(this);
	Handler handler = new Handler();

	public ViewFlipper flipper;

	protected void onPrepare() {
	}

	/**
	 * Rebuilds the flipper on each call. Any exception, including a bad cast of the cached value,
	 * is caught and printed, and views already added are kept.
	 */
	public final void showCategory(int categoryId) {
		try{
			if (flipper == null)
				return;
	
			// The flipper is cleared before the cache checks, so a missing cache or an empty
			// category leaves it empty instead of still showing the previous category.
			flipper.removeAllViews();
	
			CategoryCache cache = CategoryCache.load();
			
			if (cache == null)
				return;
	
			// The lookup result is cast unchecked; a null or empty result ends the call with the
			// flipper left empty.
			List<AppEntry> entries = (List<AppEntry>) cache.categories.get(categoryId);
			
			if (entries == null || entries.isEmpty())
				return;
	
			// One params object is shared by every image: full width, with height following the
			// loaded image.
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			
			for (AppEntry item : entries) {				
				// Skipped entries make the child count lower than the entry count. For example, 3
				// entries with one blank URL give 2 children, which still starts flipping.
				if (item == null || TextUtils.isEmpty(item.imageUrl))
					continue;
					
				ImageView imageView = new ImageView(activity);
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				imageView.setLayoutParams(params);
				ImageLoader.getInstance().displayImage(item.imageUrl, imageView, new MenuImageLoadListener(this, imageView));
				flipper.addView(imageView);
				imageView.setOnClickListener(new BaseMenuClickListener(this, item));
			}
	
			// 如果图片大于1张，就启动定时切换
			if (flipper.getChildCount() > 1) {
				// Both animations are cut to 400 ms, well inside the 2000 ms delay before the
				// first flip.
				Animation in = AnimationUtils.loadAnimation(activity,R.anim.push_up_in);
				Animation out = AnimationUtils.loadAnimation(activity,R.anim.push_up_out);
				in.setDuration(400);
				out.setDuration(400);
				flipper.setInAnimation(in);
				flipper.setOutAnimation(out);
	
				Handler handler = new Handler();
				// The flip task runs once, 2000 ms later, on the looper of the calling thread.
				handler.postDelayed(new FlipRunnable(this), 2000);
			} 
			else {
				// With zero or one image, any flipping left over from an earlier call is stopped.
				flipper.stopFlipping();
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {		
		try{			
			// Registration is skipped when activity is null, and onDestroyView unregisters under the
			// same condition.
			if (activity != null){
				activity.getContentResolver().registerContentObserver(NotifierProvider.CONTENT_URI, true, contentObserver);
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
		
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onDestroyView() {

		try{			
			if (activity != null){
				activity.getContentResolver().unregisterContentObserver(contentObserver);
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
		
		super.onDestroyView();
	}
	
}
