/*
 * Tests the guild side bar that ChatActivity shows when its header "more" button is tapped. setUp
 * opens the chat for a guild, taps the button, lets GuildHost run pending work and fetches the
 * fragment from R.id.menu_frame. The tests then check the shown guild fields, the activities its
 * rows start, that the bar returns after the activity is recreated, and the push toggle.
 */
package com.beldavio.wxjj.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.beldavio.appexpert.R;
import com.beldavio.wxjj.model.GuildInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The guild chat's side bar, opened by the chat header's "more" button. */
@RunWith(RobolectricTestRunner.class)
public class GuildConfigFragmentTest {
	private ActivityController<ChatActivity> controller;
	private ChatActivity host;
	private GuildConfigFragment fragment;

	@Before
	public void setUp() {
		GuildInfo guild = new GuildInfo();
		guild.id = "501";
		guild.name = "Iron Wolves";
		guild.level = "3";
		controller = Robolectric.buildActivity(ChatActivity.class, new Intent().putExtra("EXTRA_OBJECT", guild)).setup();
		host = controller.get();
		host.findViewById(R.id.header_right).performClick();
		GuildHost.idle();
		// The fragment exists only after the click and the idle, so it is looked up by container
		// id afterwards.
		fragment = (GuildConfigFragment) host.getSupportFragmentManager().findFragmentById(R.id.menu_frame);
	}

	private String pushState() {
		return ((TextView) fragment.getView().findViewById(R.id.tv_guild_push_tag)).getText().toString();
	}

	/**
	 * Builds the expected label by inserting the localized toggle state into the guild_config_push
	 * format string.
	 */
	private String pushText(int state) {
		return host.getString(R.string.guild_config_push, host.getString(state));
	}

	@Test
	public void showsTheGuildAndOpensItsCardAndMembers() {
		assertEquals("Iron Wolves", ((TextView) fragment.getView().findViewById(R.id.tv_guild_name)).getText().toString());
		assertEquals("501", ((TextView) fragment.getView().findViewById(R.id.tv_guild_id)).getText().toString());
		fragment.getView().findViewById(R.id.ll_guild_card).performClick();
		Intent card = shadowOf(host).getNextStartedActivity();
		assertEquals(GuildCardActivity.class.getName(), card.getComponent().getClassName());
		assertEquals("501", ((GuildInfo) card.getSerializableExtra("EXTRA_GUILD")).id);
		fragment.getView().findViewById(R.id.ll_guild_member).performClick();
		assertEquals("com.beldavio.wxjj.activity.MembersActivity", shadowOf(host).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void showsTheGuildAgainWhenTheScreenIsMadeAgain() {
		// recreate() destroys and rebuilds the activity; the old fragment reference belongs to the
		// destroyed one, so the fragment is fetched again from the new activity.
		host = controller.recreate().get();
		GuildHost.idle();
		fragment = (GuildConfigFragment) host.getSupportFragmentManager().findFragmentById(R.id.menu_frame);
		assertEquals("Iron Wolves", ((TextView) fragment.getView().findViewById(R.id.tv_guild_name)).getText().toString());
	}

	@Test
	public void turningPushOffAsksFirstAndOnDoesNot() {
		assertEquals(pushText(R.string.toggle_open), pushState());
		fragment.getView().findViewById(R.id.tv_guild_push).performClick();
		// Turning push off shows a confirm dialog, and the state changes only after its positive
		// button.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
		assertEquals(pushText(R.string.toggle_close), pushState());
		// Turning push back on changes the label at once with no dialog.
		fragment.getView().findViewById(R.id.tv_guild_push).performClick();
		assertEquals(pushText(R.string.toggle_open), pushState());
	}
}
