/*
 * Tests the guild card for guild 501 as seen by a member (10001) and by its owner (10003). openAs
 * logs in, fetches that user's first guild from the server and passes it as EXTRA_GUILD, so the
 * card starts from server data. The tests check the shown fields and the member entry, the
 * different quit labels and edit access for member and owner, and that leaving or dismissing after
 * the confirm dialog empties the guild lists on the server. They also check that an edit result
 * handed back updates the card.
 */
package com.beldavio.wxjj.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.beldavio.appexpert.TestHost;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldavio.appexpert.R;
import com.beldavio.wxjj.model.GuildInfo;
import com.beldavio.wxjj.net.ApiClient2;

import org.json.JSONArray;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The guild card of Iron Wolves (owner Max 10003, member Demo 10001). */
@RunWith(RobolectricTestRunner.class)
public class GuildCardActivityTest {
	/**
	 * Each test gets its own server, so the leave and dismiss tests do not remove the guild for
	 * the others.
	 */
	@Rule
	public final GuildHost host = new GuildHost();
	private GuildCardActivity activity;

	/** Logs in and opens the card of the user's first guild, as the guild lists hand it over. */
	private void openAs(String uid) throws Exception {
		host.login(uid);
		// The user must belong to at least one guild; otherwise getJSONObject(0) throws
		// JSONException before the card is built.
		GuildInfo guild = GuildInfo.fromJson(myGuilds().getJSONObject(0));
		activity = Robolectric.buildActivity(GuildCardActivity.class, new Intent().putExtra("EXTRA_GUILD", guild)).setup().get();
	}

	private JSONArray myGuilds() throws Exception {
		return ApiClient2.getInstance(RuntimeEnvironment.getApplication()).getGroupMy(null, 0, 20);
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The leave/dismiss button, then the confirm. */
	private void quit() {
		activity.findViewById(R.id.tvQuit).performClick();
		// The confirm must be the latest dialog shown; its positive button starts the leave or
		// dismiss request.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
	}

	@Test
	public void showsTheGuildAndOpensItsMembers() throws Exception {
		openAs("10001");
		assertEquals("Iron Wolves", text(R.id.header_center));
		assertEquals("501", text(R.id.tv_guild_id));
		assertEquals("Tank Battle players, evenings only.", text(R.id.tv_guild_desc));
		assertEquals(activity.getString(R.string.guild_card_member, 2), text(R.id.tv_guild_member_count));
		// A member gets no header action; for the owner the same button opens the editor, as the
		// last test shows.
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.header_right).getVisibility());
		LinearLayout members = (LinearLayout) activity.findViewById(R.id.layout_members);
		// Three children for a guild with two members; clicking the child at index 2 opens the
		// full member list.
		assertEquals(3, members.getChildCount());
		members.getChildAt(2).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.beldavio.wxjj.activity.MembersActivity", next.getComponent().getClassName());
		assertEquals("501", ((GuildInfo) next.getSerializableExtra("EXTRA_GUILD")).id);
	}

	@Test
	public void aMemberLeavesAfterTheConfirm() throws Exception {
		openAs("10001");
		assertEquals(activity.getString(R.string.guild_quit_quit), text(R.id.tvQuit));
		quit();
		TestHost.waitInRealTime(() -> activity.isFinishing());
		// After leaving, the member's own list is empty, so the server dropped the membership, not
		// just the screen.
		assertEquals(0, myGuilds().length());
		assertEquals(activity.getString(R.string.guild_quit_succeed), GuildHost.overlayText());
	}

	@Test
	public void theOwnerDismissesTheGuild() throws Exception {
		openAs("10003");
		assertEquals(activity.getString(R.string.guild_remove_remove), text(R.id.tvQuit));
		quit();
		TestHost.waitInRealTime(() -> activity.isFinishing());
		assertEquals(0, myGuilds().length());
		// Logging in as the former member and finding no guilds shows the dismiss removed the
		// guild for everyone, not only for the owner.
		host.login("10001");
		assertEquals(0, myGuilds().length());
	}

	@Test
	public void theOwnersEditComesBackOnTheCard() throws Exception {
		openAs("10003");
		activity.findViewById(R.id.header_right).performClick();
		// Pops the editor request so its intent can be reused as the key when the result is
		// delivered.
		ShadowActivity.IntentForResult edit = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(GuildAddActivity.class.getName(), edit.intent.getComponent().getClassName());
		GuildInfo changed = (GuildInfo) edit.intent.getSerializableExtra("EXTRA_GUILD");
		assertEquals("501", changed.id);
		// GuildAddActivity is not run. The guild object from the extra is changed and returned
		// with RESULT_OK, so the card must take its title from the result.
		changed.name = "Steel Wolves";
		shadowOf(activity).receiveResult(edit.intent, Activity.RESULT_OK, new Intent().putExtra("EXTRA_GUILD", changed));
		assertEquals("Steel Wolves", text(R.id.header_center));
	}
}
