/*
 * Builds and manages a window-level overlay panel that hosts an award page under a header with
 * back and close buttons. attach stores the listener and data source, then inflates the layout.
 * show must follow attach, because it adds the inflated view to the window manager and reloads the
 * page. The static instance field points at this view only while it is attached; hide clears it
 * after removing the view.
 */
package com.beldavio.wxjj.actionview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.beldavio.appexpert.FloatingViewNew;
import com.beldavio.appexpert.R;
import com.beldavio.wxjj.model.AppInfo;
import com.beldavio.wxjj.utils.AppHelper;
import com.beldavio.wxjj.utils.award.AwardPanel;

public final class AwardFloatingView extends ActionView {

	private WindowManager windowManager4;

	private View contentView2;

	Context context;

	private SecondaryView listener;

	private AppInfo dataSource;

	public AwardFloatingView(Context context) {
		super(context.getApplicationContext());
		this.context = context;
	}

	public static AwardFloatingView instance;

	private AwardPanel pageView;

	/**
	 * Returns null if any step throws, such as a cast or a missing view id. The window manager and
	 * content fields may then be left partly set.
	 */
	private View buildView() {
		View convertView;
		try {
			this.windowManager4 = ((WindowManager) this.context
					.getSystemService("window"));
			this.contentView2 = LayoutInflater.from(this.context).inflate(
					R.layout.award_action, null);

			((EditText) this.contentView2.findViewById(R.id.emptyEdit))
					.setOnKeyListener(new BackKeyListener(this));

			ViewGroup viewGroup = (ViewGroup) this.contentView2
					.findViewById(R.id.layout_content);
			this.pageView = new AwardPanel();
			// dataSource must already be assigned here; attach sets it just before calling this
			// method.
			this.pageView.init(this.context, this.dataSource);
			viewGroup.addView(this.pageView.createView());

			TextView textView2 = (TextView) this.contentView2
					.findViewById(R.id.header_center);
			TextView textView3 = (TextView) this.contentView2
					.findViewById(R.id.header_left);
			TextView textView4 = (TextView) this.contentView2
					.findViewById(R.id.header_right);
			textView2.setText(this.context
					.getString(R.string.header_title_award));
			textView3.setBackgroundResource(R.drawable.header_return);
			textView3.setText("");
			textView3.setOnClickListener(new HeaderBackClickListener(this));

			textView4
					.setBackgroundResource(R.drawable.selector_butn_close2);
			textView4.setText("");
			textView4.setOnClickListener(new AwardFloatingCloseListener(this));
			convertView = this.contentView2;
		} catch (Exception exception) {
			exception.printStackTrace();
			convertView = null;
		}
		return convertView;
	}

	// Hides this view and brings the floating icon back instead of the action panel
	static void closeAll(AwardFloatingView view) {
		view.hide();
		FloatingViewNew.showIfNeeded();
	}

	public final View attach(SecondaryView listener, AppInfo dataSource) {
		this.listener = listener;
		this.dataSource = dataSource;
		return this.buildView();
	}

	/**
	 * Hides this panel, then asks the stored listener, if any, to add its view, which hands the
	 * screen back to that listener.
	 */
	public final void ensureHandler() {
		this.hide();
		if (this.listener != null)
			this.listener.addView();
	}

	@Override
	public final void hide() {
		try {
			this.windowManager4.removeView(this.contentView2);
			instance = null;
		} catch (Exception ignored) {
		}
	}

	@Override
	public final void show() {
		try {
			// Removing first stops a repeated show from adding the same view twice. The exception
			// thrown when the view is not attached is ignored.
			this.windowManager4.removeView(this.contentView2);
		} catch (Exception e) {

		}

		try {
			this.windowManager4.addView(this.contentView2,
					createLayoutParams());
			instance = this;
			this.pageView.reload();
		} catch (Exception e) {
			AppHelper.logDebug(e);
		}
	}

}
