/*
 * Keeps the JokeItemView built for a row; it is stored as that view's tag so JokeListAdapter can
 * rebind it on reuse.
 */
package com.beldavio.wxjj.fragment.jiajia;

import com.beldavio.wxjj.utils.views.JokeItemView;

public final class JokeItemHolder {
	JokeItemView itemView;
	final JokeListAdapter adapter;
	public JokeItemHolder(JokeListAdapter adapter) {
		this.adapter = adapter;
	}
}
