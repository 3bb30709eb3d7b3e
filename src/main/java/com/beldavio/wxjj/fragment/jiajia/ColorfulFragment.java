/*
 * Screen where the user types text for a ColorfulTemplate, watches a length counter and preview
 * image, and shares the result as a generated image. initViews loads the template from the saved
 * key, binds views and listeners, restores the saved draft and registers a receiver for the
 * share-success broadcast. onDestroyView unregisters that receiver and saves the draft. The
 * constructor decides whether initViews runs from onCreateView or later, and closeMode decides
 * whether the header shows a close button or the navigation button. shareContent validates the
 * text and hands the template id and text to a GenerateImageTask run through TaskExecutor.
 */
package com.beldavio.wxjj.fragment.jiajia;

import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.beldavio.appexpert.R;
import com.beldavio.wxjj.activity.BaseMenuFragment;
import com.beldavio.appexpert.ProgressOverlayView;
import com.beldavio.wxjj.task.GenerateImageTask;
import com.beldavio.wxjj.task.TaskExecutor;
import com.beldavio.wxjj.utils.ChangbaPrefs;
import com.beldavio.wxjj.utils.ConfigManager;
import com.beldavio.wxjj.utils.LogUtil;
import com.beldavio.wxjj.utils.StatisticsUtils;
import com.beldavio.wxjj.utils.ToastUtils;
import com.beldavio.wxjj.xmpp.muc.NotifierProvider;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ColorfulFragment extends BaseMenuFragment {
	static final String TAG = ColorfulFragment.class.getSimpleName();

	View rootView;
	LayoutInflater inflater;

	private View effectButton;
	private View sendButton;
	private TextView lengthText;
	private TextView lengthTipText;
	private TextView buttonText;
	private TextView functionTips;
	private View newFlag;
	private View cardFlag;

	EditText contentEdit;
	ImageView imageView;

	com.beldavio.wxjj.entity.ColorfulTemplate template = null;
	boolean standalone = false;

	/**
	 * Set by the constructors; true gives the header a close button and skips the menu badge
	 * update in onPrepare.
	 */
	private boolean closeMode = false;
	SlidingMenu slidingMenu;

	Bundle arguments;
	boolean initOnCreate;
	
	public ColorfulFragment() {
	}

	/**
	 * closeMode comes from swapMode; the first initOnCreate assignment is always replaced by the
	 * argument two lines below.
	 */
	public ColorfulFragment(boolean swapMode, SlidingMenu slidingMenu,
			boolean initOnCreate) {
		this.closeMode = swapMode;
		this.initOnCreate = true;
		this.slidingMenu = slidingMenu;
		this.initOnCreate = initOnCreate;
	}

	/**
	 * Always sets closeMode; the close argument only fills standalone.
	 */
	public ColorfulFragment(boolean close, Bundle args, boolean initOnCreate) {
		this.closeMode = true;
		this.standalone = close;
		this.arguments = args;
		this.initOnCreate = initOnCreate;
	}

	/**
	 * Needs initViews to have bound contentEdit, lengthText, lengthTipText and cardFlag, since
	 * only buttonText is null-checked. E.g. 120 characters with maxLength 100 shows 120/100 in red
	 * with the tip visible, while exactly 100 stays black.
	 */
	final void updateCounter() {
		if (template != null) {
			if (buttonText != null) {
				buttonText.setText(template.buttonLabel);
			}
			int length = contentEdit.getText().toString().length();
			if (length > template.maxLength) {
				lengthText.setTextColor(activity.getResources().getColor(
						R.color.red));
				lengthTipText.setVisibility(View.VISIBLE);
			} else {
				lengthText.setTextColor(activity.getResources().getColor(
						R.color.black));
				lengthTipText.setVisibility(View.GONE);
			}
			lengthText.setText(String.valueOf(length + "/" + template.maxLength));

			if (template.type == 0) {
				cardFlag.setVisibility(View.VISIBLE);
			} else {
				cardFlag.setVisibility(View.GONE);
			}
		}
	}

	final void refreshImage() {
		if (imageView != null) {
			if (template != null && template.type == 0) {
				// The old bitmap is cleared before loading so the previous template's image is not
				// shown while the new one loads; templates of other types, or no template, show no
				// image.
				imageView.setImageBitmap(null);
				ImageLoader.getInstance().displayImage(template.imageUrl, imageView);
				updateScaleType();
			} else {
				imageView.setImageBitmap(null);
			}
		}
	}

	// Clears the entered text and the preview image
	static void clearContent(ColorfulFragment fragment) {
		if (fragment.contentEdit != null) {
			fragment.contentEdit.setText("");
		}
		if (fragment.imageView != null) {
			fragment.imageView.setImageBitmap(null);
		}
	}

	/**
	 * Type 0 images are stretched to fill the view; other types keep their aspect ratio, centred.
	 */
	final void updateScaleType() {
		if (template != null) {
			if (imageView != null) {
				if (template.type == 0) {
					imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				} else {
					imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
				}
			}
		}
	}

	// Validates the entered text and starts generating the image to share
	static void shareContent(ColorfulFragment fragment) {
		// Empty text and text that LogUtil.trim reduces to empty are rejected with the same
		// toast.
		String content = fragment.contentEdit.getText().toString();
		if (TextUtils.isEmpty(content)) {
			ToastUtils.show(R.string.jiajia_content_empty);
		} else if (TextUtils.isEmpty(LogUtil.trim(content))) {
			ToastUtils.show(R.string.jiajia_content_empty);
		} else if (fragment.template != null
				&& content.length() > fragment.template.maxLength) {
			ToastUtils.show(R.string.jiajia_content_length_toast);
		} else {
			StatisticsUtils.onEvent(fragment.activity,
					"Colorful_Button_Click_toWeixin");
			String defaultMessage = fragment.activity
					.getString(R.string.jiajia_gening_image);
			// Type 0 templates get their own progress message; any other case, including no
			// template, uses the default one.
			String message = fragment.template != null
					&& fragment.template.type == 0 ? fragment.activity
					.getString(R.string.jiajia_gening_image_heka)
					: defaultMessage;
			ProgressOverlayView progressView = new ProgressOverlayView(
					fragment.activity, message);
			GenerateImageTask task = new GenerateImageTask(fragment.activity,
					new ColorfulImageTask(fragment, progressView));
			// The task runs only when a template is loaded, taking its id and then the content as
			// its two string arguments; the length limit above is likewise only checked with a
			// template.
			if (fragment.template != null) {
				TaskExecutor.execute(task, new String[] {
						fragment.template.id, content });
			}
		}
	}

	@SuppressWarnings("unchecked")
	private com.beldavio.wxjj.entity.ColorfulTemplate loadTemplate() {
		// Runs at most two passes: a saved key that matches nothing is cleared and the loop
		// retries on the default path, and a failing default path returns null because the key is
		// then already empty.
		while (true) {
			try {
				String key = ChangbaPrefs.getLastTemplateKey();
				ArrayList<com.beldavio.wxjj.entity.ColorfulTemplate> templates = ConfigManager
						.getInstance(activity).getTemplates();
				com.beldavio.wxjj.entity.ColorfulTemplate template;
				// With no saved key the default is the second top-level template, or its first
				// child when that entry is a group (groupType 1); fewer than two templates throws
				// into the outer catch.
				if (TextUtils.isEmpty(key)) {
					template = templates.get(1);
					if (template.groupType == 1) {// use first
						template = ((ArrayList<com.beldavio.wxjj.entity.ColorfulTemplate>) template.children)
								.get(0);
					}
					return template;
				} else {
					// Matches the key against top-level ids first, then against the children of
					// each group entry, returning the first match in list order.
					for (int i = 0; i < templates.size(); i++) {
						template = templates.get(i);
						if (template != null
								&& !TextUtils.isEmpty(template.id)
								&& template.id.equals(key)) {
							return template;
						} else {
							// An error while scanning one entry, such as a null entry, is logged
							// and the scan moves on to the next top-level entry.
							try {
								if (template.groupType == 1) {
									List<com.beldavio.wxjj.entity.ColorfulTemplate> subTemplates = (List<com.beldavio.wxjj.entity.ColorfulTemplate>) template.children;
									if (subTemplates != null
											&& !subTemplates.isEmpty()) {
										for (int j = 0; j < subTemplates.size(); j++) {
											template = subTemplates.get(j);
											if (template != null
													&& !TextUtils
															.isEmpty(template.id)
													&& template.id
															.equals(key)) {
												return template;
											}
										}
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Saved key not found: reset it and fall back to the default template; with no
			// default to fall back to, there is no template
			if (TextUtils.isEmpty(ChangbaPrefs.getLastTemplateKey())) {
				return null;
			}
			ChangbaPrefs.saveTemplateKey("");
		}
	}

	/**
	 * Listens for the share-success broadcast; registered in initViews, then unregistered and
	 * nulled in onDestroyView.
	 */
	ColorfulFragmentReceiver shareReceiver;

	@Override
	public final void initViews() {
		// Skipped entirely once the inherited initialized flag is true.
		if (!initialized) {
			super.initViews();

			try {
				LogUtil.log(TAG, "colorful init");
				// The template is loaded before anything is drawn so updateCounter and
				// refreshImage below see it; when it is null, updateCounter does nothing and
				// refreshImage only clears the image.
				template = loadTemplate();

				contentEdit = (EditText) rootView.findViewById(R.id.content);
				lengthText = (TextView) rootView.findViewById(R.id.length);
				lengthTipText = (TextView) rootView
						.findViewById(R.id.length_tip);
				sendButton = rootView.findViewById(R.id.butn_send);
				buttonText = (TextView) rootView.findViewById(R.id.butn_text);
				effectButton = rootView.findViewById(R.id.butn_effect);
				newFlag = rootView.findViewById(R.id.new_flag);
				cardFlag = rootView.findViewById(R.id.card_flag);
				imageView = (ImageView) rootView.findViewById(R.id.image);
				functionTips = (TextView) rootView
						.findViewById(R.id.funciton_tips);
				// A non-empty tips string from ConfigManager replaces the built-in colorful_tips
				// text.
				String tips = ConfigManager
						.getInstance(
								activity)
						.tips;
				if (TextUtils.isEmpty(tips)) {
					functionTips.setText(R.string.colorful_tips);
				} else {
					functionTips.setText(tips);
				}

				contentEdit
						.addTextChangedListener(new ColorfulFragmentTextWatcher(this));
				lengthText
						.setOnClickListener(new ColorfulRefreshClickListener(
								this));
				effectButton.setOnClickListener(new ColorfulShareClickListener(
						this));
				sendButton.setOnClickListener(new ColorfulEffectClickListener(
						this));

				String str = ChangbaPrefs.getDraft();
				// Restoring a draft goes through setText, which notifies the text watcher added
				// above; updateCounter is called directly only when there is no draft.
				if (!TextUtils.isEmpty(str)) {
					contentEdit.setText(str);
				} else {
					updateCounter();
				}

				refreshImage();

				onPrepare();

				flipper = (ViewFlipper) rootView.findViewById(R.id.flipper);
				showCategory(0);

				// A registration failure is only logged and does not undo the view setup done
				// above.
				try {
					IntentFilter filter = new IntentFilter();
					filter.addAction("com.beldavio.wxjj.action.ACTION_SHARE_WX_SUCCEED");

					shareReceiver = new ColorfulFragmentReceiver(
							this);
					activity.registerReceiver(shareReceiver, filter);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} catch (Exception e1) {
				// A failure anywhere above stops binding at that point, so later views, listeners
				// and the receiver stay unset.
				e1.printStackTrace();
			}
		}
	}

	@Override
	protected final void onPrepare() {
		try {
			if (newFlag != null) {
				// newFlag mirrors whether NotifierProvider reports a positive badge count.
				int unreadCount = NotifierProvider.getBadgeCount(3);
				if (unreadCount > 0) {
					newFlag.setVisibility(View.VISIBLE);
				} else {
					newFlag.setVisibility(View.GONE);
				}
			}

			// The menu badge is only updated outside close mode, where the header shows the
			// navigation button.
			if (!closeMode) {
				int unreadCount = NotifierProvider.getTotalUnreadCount();
				if (unreadCount > 0) {
					rootView.findViewById(R.id.menu_badge).setVisibility(
							View.VISIBLE);
				} else {
					rootView.findViewById(R.id.menu_badge).setVisibility(
							View.GONE);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		this.inflater = inflater;

		rootView = inflater.inflate(R.layout.jiajia_colorful, null);

		TextView center = (TextView) rootView.findViewById(R.id.header_center);
		TextView left = (TextView) rootView.findViewById(R.id.header_left);
		TextView right = (TextView) rootView.findViewById(R.id.header_right);

		center.setVisibility(View.VISIBLE);
		center.setText(R.string.header_title_colorful);

		// In close mode the window background is removed and the right header slot becomes a close
		// button; otherwise the left slot becomes the menu button and the right slot is hidden.
		if (closeMode) {
			left.setVisibility(View.INVISIBLE);
			rootView.findViewById(R.id.fragment_window).setBackgroundResource(0);

			right.setText("");
			right.setVisibility(View.VISIBLE);
			right.setBackgroundResource(R.drawable.selector_butn_close2);
			right.setOnClickListener(new ColorfulCloseClickListener(
					this));
		} else {
			left.setVisibility(View.VISIBLE);
			left.setBackgroundResource(R.drawable.header_navigation);
			left.setText("");
			left.setOnClickListener(new ColorfulMenuClickListener(
					this));

			right.setVisibility(View.INVISIBLE);
		}

		// When false, onCreateView only sets up the header, and initViews must be called later
		// before the form works.
		if (initOnCreate) {
			initViews();
		}

		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		try {
			// Nulling after unregistering keeps a second onDestroyView from unregistering the same
			// receiver again.
			if (shareReceiver != null) {
				activity.unregisterReceiver(shareReceiver);
				shareReceiver = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (contentEdit != null) {
			String str = contentEdit.getText().toString();
			// The current text, or an empty string, is saved as the draft that initViews restores
			// next time.
			ChangbaPrefs.saveDraft(TextUtils.isEmpty(str) ? "" : str);
		}
	}
}
