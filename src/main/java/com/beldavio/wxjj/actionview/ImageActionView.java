/*
 * Full-screen image viewer. show(anchor, imageURL) inflates image_action, starts two loads of the
 * same URI with Universal Image Loader, wires the click and key listeners and attaches the window.
 * One load goes into the thumbnail view with default options, and the other goes into the full
 * view with ImageOptions.screenSize and ImageLoadListener2, which drives the loading spinner. Each
 * show call inflates a new view and replaces the view field.
 */
package com.beldavio.wxjj.actionview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.beldavio.appexpert.R;
import com.beldavio.wxjj.utils.AppHelper;
import com.beldavio.wxjj.utils.ImageOptions;
import com.beldavio.wxjj.utils.LogUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

/**
 * Image viewer attached straight to the WindowManager. The static instance points at this
 * viewer while it is attached.
 */
public final class ImageActionView extends ActionView {

    public static ImageActionView instance;

    View view;
    ImageView imageView;
    ImageView loadingView;
    ImageView thumbView;

    /**
     * Holds the anchor passed to the most recent show call.
     */
    ActionView anchor;
    Context context;
    private WindowManager windowManager6;

	public ImageActionView(Context context) {
        super(context);
        this.context = context;
        // Kept separately from the base manager; addView and removeView here use only this one.
        this.windowManager6 = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
    }

	
    public final void show(ActionView anchor, String imageURL) {
        this.anchor = anchor;

        this.view = LayoutInflater.from(this.context).inflate(R.layout.image_action, null);
        this.thumbView = (ImageView) this.view.findViewById(R.id.thumb);
        this.imageView = (ImageView) this.view.findViewById(R.id.image);
        this.loadingView = (ImageView) this.view.findViewById(R.id.loading);

        // This call has no listener, so only the full-size load below moves the spinner.
        ImageLoader.getInstance().displayImage(LogUtil.toImageUri(imageURL), this.thumbView);
        ImageLoader.getInstance().displayImage(LogUtil.toImageUri(imageURL), new ImageViewAware(this.imageView), null,
                ImageOptions.screenSize, new ImageLoadListener2(this), null);
        this.view.findViewById(R.id.window).setOnClickListener(new WindowClickListener(this));
        this.view.findViewById(R.id.emptyEdit).setOnKeyListener(new BackKeyListener2(this));
        this.view.findViewById(R.id.image).setOnClickListener(new CloseClickListener(this));
        addView();
    }

    @Override
    public final void removeView() {
        try {
            if (this.imageView != null) {
            	// The bitmap is dropped before the window is detached, so the ImageView no longer
            	// holds it.
            	this.imageView.setImageBitmap(null);
            }
        } catch (Exception e1) {
            try {
                e1.printStackTrace();
            } catch (Exception e2) {
                // If even printing the first error fails, the method returns without detaching the
                // window.
                return;
            }
        }
        // instance is cleared only when the remove succeeds. Removing a view that is not attached
        // throws and is ignored.
        try {
            this.windowManager6.removeView(this.view);
            instance = null;
        } catch (Exception e3) {
        }
    }

    @Override
    public final void addView() {
        // instance is set only after the view is attached. Failures are logged, not thrown.
        try {
            this.windowManager6.addView(this.view, createLayoutParams());
            instance = this;
        } catch (Exception e) {
            AppHelper.logDebug(e);
        }
    }
    
}
