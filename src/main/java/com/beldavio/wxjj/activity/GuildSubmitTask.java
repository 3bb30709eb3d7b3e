package com.beldavio.wxjj.activity;

import android.content.Context;

import com.beldavio.appexpert.R;
import com.beldavio.wxjj.model.GuildInfo;
import com.beldavio.wxjj.net.ApiClient2;
import com.beldavio.wxjj.net.ProgressAsyncTask;

/**
 * Saves the guild on the server in the background behind a progress dialog. Then applies it and
 * shows a result toast.
 */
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

    /**
     * Always returns null. Success or failure is carried by the task's failure state.
     */
    private GuildInfo submitGuild() {
        try {
            ApiClient2.getInstance(context).saveGroup(guild);
        } catch (Exception localException) {
            localException.printStackTrace();
            setFailure(localException);
        }

        return null;
    }

    @Override
    protected final Object doInBackground(Object[] paramArrayOfObject) {
        return submitGuild();
    }

    @Override
    protected final void onCancelled() {
        // The dialog is also closed on cancel, so a cancelled task does not leave it open.
        dismissDialog();
    }

    @Override
    protected final void onPostExecute(Object paramObject) {
        dismissDialog();
        if (success) {
            this.activity.applyGuild(this.guild);

            // This is checked after applyGuild, so the add or edit text depends on activity.guild
            // as applyGuild leaves it.
            if (this.activity.guild == null) {
                showToast(this.activity.getApplicationContext(), R.string.guild_add_succeed);
            } else {
                showToast(this.activity.getApplicationContext(), R.string.guild_edit_succeed);
            }

        } else if (this.activity.guild == null) {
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
