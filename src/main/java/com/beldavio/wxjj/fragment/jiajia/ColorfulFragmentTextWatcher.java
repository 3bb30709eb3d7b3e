/*
 * Keeps a ColorfulFragment counter in step with edits: after every change to the watched text it
 * calls updateCounter, while the before and during callbacks do nothing.
 */
package com.beldavio.wxjj.fragment.jiajia;

import android.text.Editable;
import android.text.TextWatcher;

final class ColorfulFragmentTextWatcher implements TextWatcher {
	final ColorfulFragment fragment;

	ColorfulFragmentTextWatcher(ColorfulFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void afterTextChanged(Editable editable) {
		this.fragment.updateCounter();
	}

	@Override
	public final void beforeTextChanged(CharSequence text,
			int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence text,
			int start, int before, int count) {
	}
}
