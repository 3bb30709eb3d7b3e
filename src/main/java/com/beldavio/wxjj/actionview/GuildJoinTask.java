/*
 * Joins a guild in the background and opens its chat when that succeeds. onPreExecute shows a
 * progress dialog, and doInBackground calls ApiClient2.joinGroup. An exception is recorded with
 * setFailure. onPostExecute reads the inherited success flag: on success it marks the guild
 * joined, shows a toast, starts ChatActivity with the guild and dismisses the owning window; on
 * failure it shows a failure toast.
 */
package com.beldavio.wxjj.actionview;

import android.content.Context;
import android.content.Intent;

import com.beldavio.appexpert.R;
import com.beldavio.wxjj.activity.ChatActivity;
import com.beldavio.wxjj.model.GuildInfo;
import com.beldavio.wxjj.net.ApiClient2;
import com.beldavio.wxjj.net.ProgressAsyncTask;

/**
 * 频道加入异步加载类
 */
public final class GuildJoinTask extends ProgressAsyncTask {
    final GuiltActionView owner;
    private Context context;
    private GuildInfo guild;
    
    public GuildJoinTask(GuiltActionView guiltActionView, Context context, GuildInfo guild) {
        this.owner = guiltActionView;
        this.context = context;
        this.guild = guild;
    }

    /**
     * Always returns null. The outcome reaches onPostExecute only through setFailure and success.
     */
    private GuildInfo joinGuild() {
    	try {
            ApiClient2.getInstance(context).joinGroup(this.guild);
    	} catch (Exception e) {
    		e.printStackTrace();
    		setFailure(e);
    	}
        return null;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return joinGuild();
    }

	@Override
    protected final void onCancelled() {
        dismissDialog();
    }

    @Override
    protected final void onPostExecute(Object result) {
        dismissDialog();
        if (success) {
            // Set before putExtra, so the guild placed in the intent already carries joinStatus 1.
            this.guild.joinStatus = 1;
            showToast(this.context, R.string.guild_join_succeed);
            Intent intent = new Intent(context, ChatActivity.class);
            intent.putExtra("EXTRA_OBJECT", this.guild);
            ChatActivity.pendingData = null;
            // Required when starting an activity from a context that may not be an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            // The window lies over every activity, so it goes as the chat opens.
            owner.dismiss();
        } else {
            dismissDialog();
            showToast(context, R.string.guild_join_failed);
        }
    }

	@Override
    protected final void onPreExecute() {
		showDialog(context, R.string.guild_join_joining);
    }
}
