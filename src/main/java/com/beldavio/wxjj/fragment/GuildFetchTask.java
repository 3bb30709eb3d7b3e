package com.beldavio.wxjj.fragment;

import android.text.TextUtils;
import android.view.View;

import com.beldavio.appexpert.R;
import com.beldavio.wxjj.model.GuildInfo;
import com.beldavio.wxjj.net.ApiClient2;
import com.beldavio.wxjj.net.ProgressAsyncTask;
import com.beldavio.wxjj.utils.LogUtil;
import com.beldavio.wxjj.xmpp.muc.NotifierProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import org.json.JSONArray;

/**
 * Loads one page of guilds in the background, then merges it into the fragment's list on the UI
 * thread.
 */
final class GuildFetchTask extends ProgressAsyncTask {
    int page;
    final MenuGuildFragment fragment;

    protected GuildFetchTask(MenuGuildFragment fragment, int page) {
        this.fragment = fragment;
        this.page = page;
    }

    /**
     * Any exception marks the task failed and returns whatever guilds were parsed before it. In
     * that case the group jids are not updated.
     */
    private ArrayList fetchGuilds() {
        JSONArray result;
        ArrayList list = new ArrayList();
        LogUtil.debug(MenuGuildFragment.TAG, String.format("FetchDataTask p= %s =%s", new Object[]{Integer.valueOf(this.page), Integer.valueOf(this.fragment.pageSize)}));
        try {
            result = ApiClient2.getInstance(this.fragment.activity).getGroupMy(this.fragment.guild, this.page, this.fragment.pageSize);
            if (result != null) {
                for (int i = 0; i < result.length(); i++) {
                    list.add(GuildInfo.fromJson(result.getJSONObject(i)));
                }
            }

            // 拼接所有公会的 jid，以逗号分隔
            StringBuffer groupJids = new StringBuffer();
            Iterator it;
            if (!list.isEmpty()) {
                it = list.iterator();
                while (it.hasNext()) {
                    GuildInfo guildInfo = (GuildInfo) it.next();
                    // Null guilds and empty jids are skipped. For example, jids "a", "" and "b"
                    // give "a,b".
                    if (!(guildInfo == null || TextUtils.isEmpty(guildInfo.jid))) {
                        // The separator is added only once the buffer is non-empty, so the result
                        // never starts with a comma.
                        if (TextUtils.isEmpty(groupJids)) {
                            groupJids.append(guildInfo.jid);
                        } else {
                            groupJids.append(",").append(guildInfo.jid);
                        }
                    }
                }
            }
            // Runs even for an empty page, which stores an empty string.
            NotifierProvider.setGroupJids(groupJids.toString());
        } catch (Exception e) {
            e.printStackTrace();
            setFailure(e);
        }
        return list;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return fetchGuilds();
    }

    @Override
    protected final void onPostExecute(Object result) {
        ArrayList list = (ArrayList) result;
        if (this.fragment.pullRefreshList != null) {
            this.fragment.pullRefreshList.setVisibility(View.VISIBLE);
        }
        if (this.fragment.listView != null) {
            this.fragment.listView.setVisibility(View.VISIBLE);
        }
        // The refresh header is hidden on both success and failure.
        this.fragment.rootView.findViewById(R.id.com_refresh_header).setVisibility(View.GONE);
        if (this.success) {
            Iterator it;
            GuildInfo guild;
            // Page 0 replaces the list. Later pages are appended after the guilds already shown.
            if (this.fragment.page == 0) {
                this.fragment.guilds.clear();
            }

            // The update clause runs after each body, so every guild gets its unread count right
            // after it is read.
            for (it = list.iterator(); it.hasNext(); guild.unreadCount = NotifierProvider.getUnreadCount(this.fragment.activity, guild)) {
                guild = (GuildInfo) it.next();
            }

            // Sorting happens before the section header is inserted, so the header stays at index
            // 0.
            Collections.sort(list);
            // An empty page adds no header and no rows and shows the empty view instead.
            if (list.size() > 0) {
                // only the first page starts with the section header
                if (this.page == 0) {
                    list.add(0, GuildInfo.createHeader(this.fragment.activity.getString(R.string.guild_subtitle)));
                }
                this.fragment.guilds.addAll(list);
            } else if (this.fragment.pullRefreshList != null) {
                this.fragment.pullRefreshList.a(this.fragment.emptyView);
            }
        } else {
            // On failure the fragment's page counter goes back by one, for example from 3 to 2.
            // The guild list is not changed.
            int i = this.fragment.page - 1;
            this.fragment.page = i;
            showError(this.fragment.activity, R.string.guild_refresh_failed);
        }
        // The fetch flag is cleared on both paths, so a failed load does not block the next one.
        this.fragment.isFetching.set(false);
        this.fragment.adapter.notifyDataSetChanged();
        if (this.fragment.pullRefreshList != null) {
            this.fragment.pullRefreshList.l();
        }
    }
}
