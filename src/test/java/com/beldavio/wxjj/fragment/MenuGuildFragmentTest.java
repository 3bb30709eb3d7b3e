package com.beldavio.wxjj.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.beldavio.appexpert.TestHost;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.beldavio.appexpert.R;
import com.beldavio.wxjj.activity.GuildAddActivity;
import com.beldavio.wxjj.activity.GuildSearchActivity;
import com.beldavio.wxjj.activity.GuildHost;
import com.beldavio.wxjj.activity.MenuActivity;
import com.beldavio.wxjj.model.GuildInfo;
import com.beldavio.wxjj.net.ApiClient2;
import com.beldavio.wxjj.net.NetConfig;
import com.beldavio.wxjj.utils.award.MenuRefresher;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** My guilds: the guild page of the game home, opened from the side menu. */
@RunWith(RobolectricTestRunner.class)
public class MenuGuildFragmentTest {
	@Rule
	public final GuildHost host = new GuildHost();
	private MenuActivity activity;
	private MenuGuildFragment fragment;

	@Before
	public void setUp() {
		NetConfig.showHint = false;
	}

	@After
	public void tearDown() {
		NetConfig.showHint = true;
	}

	/** The game home with its guild page chosen in the side menu. */
	private void openGuildPage() {
		activity = Robolectric.buildActivity(MenuActivity.class, new Intent().putExtra("EXTRA_UPDATE_ALL", 0)).setup().get();
		ListView menu = (ListView) activity.findViewById(android.R.id.list);
		ListAdapter rows = menu.getAdapter();
		for (int i = 0; i < rows.getCount(); i++) {
			View row = rows.getView(i, null, menu);
			if (GuildHost.findText(row, activity.getString(R.string.menu_union)) != null) {
				row.findViewById(R.id.root).performClick();
			}
		}
		GuildHost.idle();
		fragment = (MenuGuildFragment) activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":1");
		TestHost.waitFor(() -> fragment.pullRefreshList != null); // MenuLoadTask sets the page up off the click
	}

	@Test
	public void showsMyGuildsAndOpensTheChatOfOne() {
		host.login("10001");
		openGuildPage();
		TestHost.waitInRealTime(() -> fragment.guilds.size() > 1);
		View row = fragment.adapter.getView(1, null, fragment.listView);
		assertEquals("Iron Wolves", ((TextView) row.findViewById(R.id.name)).getText().toString());
		row.findViewById(R.id.outer).performClick();
		Intent chat = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.beldavio.wxjj.activity.ChatActivity", chat.getComponent().getClassName());
		assertEquals("501", ((GuildInfo) chat.getSerializableExtra("EXTRA_OBJECT")).id);
	}

	@Test
	public void aCreatedGuildRefreshesTheListAndOffersItsChat() {
		host.login("10001");
		openGuildPage();
		TestHost.waitInRealTime(() -> fragment.guilds.size() > 1);
		fragment.rootView.findViewById(R.id.outer).performClick();
		ShadowActivity.IntentForResult create = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(GuildAddActivity.class.getName(), create.intent.getComponent().getClassName());
		// what the create screen saves and hands back
		GuildInfo created = new GuildInfo();
		created.name = "New Guild";
		created = GuildInfo.fromJson(ApiClient2.getInstance(activity).saveGroup(created));
		shadowOf(activity).receiveResult(create.intent, Activity.RESULT_OK, new Intent().putExtra("EXTRA_GUILD", created));
		TestHost.waitInRealTime(() -> fragment.guilds.size() == 3);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_negative).performClick();
		assertEquals(created.id, ((GuildInfo) shadowOf(activity).getNextStartedActivity().getSerializableExtra("EXTRA_OBJECT")).id);
	}

	@Test
	public void searchOpensTheGuildSearch() {
		host.login("10001");
		openGuildPage();
		fragment.rootView.findViewById(R.id.header_right).performClick();
		ShadowActivity.IntentForResult search = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(GuildSearchActivity.class.getName(), search.intent.getComponent().getClassName());
	}

	@Test
	public void loggedOutPullOpensTheLoginAndTheLoginFillsThePage() {
		openGuildPage();
		assertEquals(0, fragment.guilds.size());
		fragment.pullRefreshList.n();
		Intent login = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.beldavio.wxjj.activity.SelectLoginActivity", login.getComponent().getClassName());
		host.login("10001");
		MenuRefresher.refreshMenus(); // as a login does
		TestHost.waitInRealTime(() -> fragment.guilds.size() > 1);
	}
}
