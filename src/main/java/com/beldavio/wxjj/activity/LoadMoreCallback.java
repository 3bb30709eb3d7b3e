/*
 * Drives the footer of TopicDetailActivity through one load-more request. onStart takes a fresh
 * number from the static counter TopicDetailActivity.instanceCount and switches the footer to a
 * loading state. onSuccess and onError act only if no later request has bumped the counter since,
 * so results of superseded requests are dropped.
 */
package com.beldavio.wxjj.activity;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.beldavio.appexpert.R;
import com.beldavio.wxjj.utils.AppHelper;

import java.util.List;

final class LoadMoreCallback extends com.beldavio.wxjj.task.BaseTask {
	/**
	 * Stays 0 until onStart assigns the request number.
	 */
	public int requestId = 0;

	LoadMoreCallback(TopicDetailActivity activity) {
		this.activity = activity;
	}

	final TopicDetailActivity activity;

	@Override
	public final void onStart() {
		TopicDetailActivity.instanceCount++;
		this.requestId = TopicDetailActivity.instanceCount;
		AppHelper.logDebug("InnerId:" + this.requestId);
		// The footer is removed here and added again at the end of onStart, which leaves it as the
		// container's last child.
		this.activity.answerContainer.removeView(this.activity.footerView);
		Animation localAnimation = AnimationUtils.loadAnimation(this.activity,
				R.anim.wave);
		this.activity.loadingView.setVisibility(View.VISIBLE);
		this.activity.loadingView.setAnimation(localAnimation);
		localAnimation.start();
		this.activity.loadMoreText.setText(R.string.loading);
		this.activity.isLoading = true;
		this.activity.answerContainer.addView(this.activity.footerView);
	}

	@Override
	public final void onSuccess(Object paramObject) {
		AppHelper.logDebug("onSucceed");
		// Example: starts give ids 1 and 2, so the counter is 2 and request 1's late result is
		// ignored.
		if (this.requestId == TopicDetailActivity.instanceCount) {
			// The footer is taken out before appendReplies, so new replies land above it; it
			// returns only if another page may exist.
			this.activity.answerContainer.removeView(this.activity.footerView);
			this.activity.loadingView.setVisibility(View.GONE);
			this.activity.loadingView.clearAnimation();
			this.activity.loadMoreText.setText(R.string.click_load_more);
			this.activity.isLoading = false;
			List list = (List) paramObject;
			TopicDetailActivity.appendReplies(this.activity, list);
			this.activity.pageOffset++;
			// A full page of 10 re-adds the footer, while 7 items or null end paging. pageOffset
			// advances either way.
			if (list == null || list.size() < 10)
				TopicDetailActivity.clearHasMore(this.activity);
			else
				this.activity.answerContainer.addView(this.activity.footerView);
		}
	}

	@Override
	public final void onError(Throwable paramThrowable) {
		AppHelper.logDebug("onFailed");
		// On failure the footer stays in place with retry text and pageOffset is unchanged, so the
		// next load asks for the same page.
		if (this.requestId == TopicDetailActivity.instanceCount) {
			this.activity.loadingView.setVisibility(View.GONE);
			this.activity.loadingView.clearAnimation();
			this.activity.loadMoreText.setText(R.string.click_load_more_error);
			this.activity.isLoading = false;
		}
	}
}
