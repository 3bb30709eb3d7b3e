/*
 * Click handler that asks the floating view to connect to XMPP again, whichever view was clicked.
 */
package com.beldavio.appexpert;

import android.view.View;

final class FloatingViewClickListener implements View.OnClickListener {

	final FloatingViewNew floatingView;

	FloatingViewClickListener(FloatingViewNew floatingView) {
		this.floatingView = floatingView;
	}

	@Override
	public final void onClick(View clickedView) {
		floatingView.connectXmpp();
	}
}
