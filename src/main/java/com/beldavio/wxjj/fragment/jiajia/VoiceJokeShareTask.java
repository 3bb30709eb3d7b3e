/*
 * Callbacks for the task that prepares a voice joke for sharing. onSuccess opens the item menu
 * with the prepared path. onError removes the file at that path and opens the menu with an empty
 * path.
 */
package com.beldavio.wxjj.fragment.jiajia;

import java.io.File;

import com.beldavio.wxjj.model.VoiceItem;
import com.beldavio.wxjj.task.BaseTask;
import com.beldavio.wxjj.utils.LogUtil;

final class VoiceJokeShareTask extends BaseTask
{
	final VoiceJokeViewHolder holder;
	final VoiceItem item;
	final String path;
	final VoiceJokeFragment fragment;

	VoiceJokeShareTask(VoiceJokeFragment fragment, VoiceJokeViewHolder voiceJokeViewHolder, VoiceItem voiceItem, String path)
	{
		this.fragment = fragment;
		this.holder = voiceJokeViewHolder;
		this.item = voiceItem;
		this.path = path;
	}

	public final void onStart()
	{
		LogUtil.debug(tag, "onPreExecute");
	}

	public final void onSuccess(Object obj)
	{
		LogUtil.debug(tag, "onSucceed");
		fragment.showItemMenu(this.holder, this.item, this.path);
	}

	public final void onError(Throwable throwable)
	{
		LogUtil.debug(tag, "onFailed");
		try
		{
			// Removes whatever was written at path. A failure to delete is only printed.
			new File(this.path).delete();
		}
		catch (Exception exception)
		{
			exception.printStackTrace();
		}

		fragment.showItemMenu(this.holder, this.item, "");
	}
}
