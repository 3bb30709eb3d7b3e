package com.beldavio.wxjj.actionview;

import android.content.Context;

import java.util.ArrayList;

/**
 * The user's own question rows: drawn and tapped as the wall's.
 */
final class MineItemAdapter extends WallItemAdapter {

	MineItemAdapter(QuestionView questionview, Context context, ArrayList items) {
		super(questionview, context, items);
	}
}
