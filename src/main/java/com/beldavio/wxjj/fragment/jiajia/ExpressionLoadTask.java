/*
 * Loads one page of expressions for a category off the UI thread and merges it into the fragment's
 * grid. The default category is read from the local store for the current group, while any other
 * category is fetched through the network client. After loading, unless markCancelled was called
 * first, the grid is shown and the prompt is set. A successful result either replaces or extends
 * the fragment's list, and a failed one steps the fragment's currentPage back.
 */
package com.beldavio.wxjj.fragment.jiajia;

import android.text.TextUtils;
import android.view.View;

import com.beldavio.appexpert.R;
import com.beldavio.wxjj.db.JokeDao;
import com.beldavio.wxjj.model.EmojiInfo;
import com.beldavio.wxjj.net.ApiClient2;
import com.beldavio.wxjj.net.NetConfig;
import com.beldavio.wxjj.net.ProgressAsyncTask;

import java.util.ArrayList;

final class ExpressionLoadTask extends
		ProgressAsyncTask {

	int page;
	String category;
	/**
	 * Set only by markCancelled; once true, onPostExecute leaves every view and the list
	 * untouched.
	 */
	private boolean cancelled = false;// 是否已经取消加载图片
	final ExpressionFragment fragment;

	protected ExpressionLoadTask(
			ExpressionFragment fragment,
			String category, int page) {
		this.fragment = fragment;
		this.page = page;// 要加载第几页的数据
		this.category = category;
	}

	/**
	 * 获取图片数据
	 */
	private ArrayList<EmojiInfo> loadExpressions() {
		ArrayList<EmojiInfo> list = new ArrayList<EmojiInfo>();
		try {
			if (this.category
					.equals(NetConfig.defaultId)) {
				// Any page after the first gets the empty list, so the default category yields a
				// single page.
				if (page <= 0) {
					list = JokeDao
							.getExpressions(this.fragment.currentGroup.id);
				}
			} else {
				ApiClient2 client = ApiClient2
						.getInstance(this.fragment.activity);
				list = client.getEmojiList(
						this.category, page);
				// Only the first page is saved locally, under its category; if that save throws,
				// the fetched list is still returned.
				if (page == 0) {
					JokeDao.saveJokes(
							this.fragment.activity,
							this.category, list);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			setFailure(e);
		}
		return list;
	}

	protected final void markCancelled() {
		cancelled = true;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		return loadExpressions();
	}

	@SuppressWarnings("unchecked")
	@Override
	protected final void onPostExecute(Object result) {
		ArrayList<EmojiInfo> data = (ArrayList<EmojiInfo>) result;
		if (!cancelled) {
			// if a task has started, don't show "loading" but a grid view
			this.fragment.pullRefreshGrid
					.setVisibility(View.VISIBLE);
			this.fragment.gridView
					.setVisibility(View.VISIBLE);
			this.fragment.rootView
					.findViewById(R.id.title)
					.setVisibility(View.GONE);
			
			//visible "click to" text
			if (!TextUtils.isEmpty(ExpressionFragment.promptText)) {
    			this.fragment.promptView.setText(ExpressionFragment.promptText);
    		} else if (success && data != null) {
    			int s = data.size();
    			ExpressionFragment.promptText = String.format(this.fragment.activity.getString(R.string.clicktoweixin), this.fragment.currentGroup.name + s);
    			this.fragment.promptView.setText(ExpressionFragment.promptText);
    		}
			
			if (success) {
				// 初始化 expressions
				if (this.fragment.currentPage == 0) {
					this.fragment.expressions.clear();
				}
				this.fragment.expressions.addAll(data);
				this.fragment.expressionAdapter.notifyDataSetChanged();
				if (page == 0 && data.size() == 0) {
					this.fragment.pullRefreshGrid.a(this.fragment.emptyView);
				}
			} else {
				// No data is added here, and currentPage drops by one, e.g. from 3 to 2.
				this.fragment.currentPage--;
			}
			this.fragment.pullRefreshGrid.l();
		}

	}
	
}
