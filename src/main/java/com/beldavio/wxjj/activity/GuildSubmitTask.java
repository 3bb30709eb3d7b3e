/*
 * Saves a guild to the server in the background while a progress dialog is shown. submitGuild
 * sends the GuildInfo through saveGroup and, when the reply parses to a guild, keeps that guild in
 * place of the one it sent. Exceptions are recorded with setFailure. On success the activity
 * finishes with the stored guild. On either outcome, the toast depends on whether the activity's
 * own guild has an id. Cancelling only dismisses the dialog.
 */
package com.beldavio.wxjj.activity;

import android.content.Context;

import com.beldavio.appexpert.R;
import com.beldavio.wxjj.model.GuildInfo;
import com.beldavio.wxjj.net.ApiClient2;
import com.beldavio.wxjj.net.ProgressAsyncTask;

public final class GuildSubmitTask extends ProgressAsyncTask {
    final GuildAddActivity activity;
    private Context context;
    private GuildInfo guild;

    public GuildSubmitTask(GuildAddActivity paramGuildAddActivity,
                           Context paramContext,
                           GuildInfo paramGuildInfo) {
        super();

        activity = paramGuildAddActivity;
        context = paramContext;

        guild = paramGuildInfo;
    }

    private GuildInfo submitGuild() {
        try {
            // the saved guild comes back with its id, so the caller can open it
            GuildInfo saved = GuildInfo.fromJson(ApiClient2.getInstance(context).saveGroup(guild));
            // A null parse result keeps the guild that was sent.
            if (saved != null) {
                guild = saved;
            }
        } catch (Exception localException) {
            localException.printStackTrace();
            setFailure(localException);
        }

        // The result travels through the guild field and the success flag, not the return value.
        return null;
    }

    @Override
    protected final Object doInBackground(Object[] paramArrayOfObject) {
        return submitGuild();
    }

    @Override
    protected final void onCancelled() {
        dismissDialog();
    }

    @Override
    protected final void onPostExecute(Object paramObject) {
        dismissDialog();
        if (success) {
            GuildAddActivity.finishWithGuild(this.activity, this.guild);

            // activity.guild has an id only when an existing guild is edited.
            if (this.activity.guild.id == null) {
                showToast(this.activity.getApplicationContext(), R.string.guild_add_succeed);
            } else {
                showToast(this.activity.getApplicationContext(), R.string.guild_edit_succeed);
            }

        } else if (this.activity.guild.id == null) {
            showToast(this.activity.getApplicationContext(), R.string.guild_add_failed);
        } else {
            showToast(this.activity.getApplicationContext(), R.string.guild_edit_failed);
        }
    }

    @Override
    protected final void onPreExecute() {
        showDialog(this.activity, R.string.guild_add_adding);
    }
}
