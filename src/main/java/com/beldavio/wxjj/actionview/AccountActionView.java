package com.beldavio.wxjj.actionview;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.beldavio.appexpert.R;
import com.beldavio.wxjj.model.AppInfo;
import com.beldavio.wxjj.model.GuildInfo;
import com.beldavio.wxjj.task.TaskExecutor;
import com.beldavio.wxjj.utils.ChangbaPrefs;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Opened by the floating chat's arrow: the chat's room picker for one game. It builds the guild
 * picker window (ActionViewHelper) with the user's guilds of that game (m=group_my) in a
 * PackageHelper list; the one picked becomes the floating chat's room.
 */
public final class AccountActionView {

	private AccountActionView() {
	}

	public static void show(Context context, AppInfo app) {
		try {
			ActionViewHelper helper = new ActionViewHelper(context, app);
			View root = helper.inflateView(R.layout.account_action);
			((TextView) root.findViewById(R.id.header_center)).setText(app != null ? app.name : "");
			TextView close = (TextView) root.findViewById(R.id.header_right);
			close.setBackgroundResource(R.drawable.selector_butn_close2);
			close.setText("");
			close.setOnClickListener(new AccountCloseClickListener(helper));
			String stored = ChangbaPrefs.getGuildData(context, app);
			if (!TextUtils.isEmpty(stored)) {
				helper.currentGuild = GuildInfo.fromJson(new JSONObject(stored));
			}
			ArrayList guilds = new ArrayList();
			PackageHelper adapter = new PackageHelper(helper, context, guilds);
			((ListView) root.findViewById(R.id.listview)).setAdapter(adapter);
			TaskExecutor.execute(new AccountGuildsTask(helper, adapter, guilds,
					(TextView) root.findViewById(R.id.empty)));
			helper.addView();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
