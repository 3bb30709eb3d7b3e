package com.beldavio.wxjj.task;

import android.content.Context;

import com.beldavio.wxjj.net.ApiClient2;

/**
 * m=group_invite with {opt, gid, fid}: "ls_group" lists the user's guilds (GuildInfo) to invite
 * fid into, "ls_friend" the friends (UserProfile) to invite into gid; any other opt
 * ("invite_groups", "invite_users") sends the invitations and answers the server's response.
 */
public class GuildRequestTask extends CallbackTask<String> {

    public GuildRequestTask(Context context, BaseTask callback) {
        super(context, callback);
    }

    @Override
    protected Object call(String[] p) {
        ApiClient2 client = ApiClient2.getInstance(context);
        if ("ls_group".equals(p[0])) {
            return client.getGroupInvites(p[0], p[1], p[2]);
        }
        if ("ls_friend".equals(p[0])) {
            return client.getFriendInvites(p[0], p[1], p[2]);
        }
        return client.inviteGroup(p[0], p[1], p[2]);
    }
}
