/*
 * Robolectric tests of posting a new forum topic for game 1002 while logged in as 10001 through
 * the GuildHost rule. A topic is sent by filling the content field and clicking send. Success is
 * read back from the server's topic list for that game through ApiClient2, and from the
 * NEW_TOPIC_SUCCEED broadcasts the application recorded. Pictures are attached by clicking the
 * image button, building the TransparentActivity it started and feeding that a gallery result;
 * after a successful post the activity is expected to finish.
 */
package com.beldavio.wxjj.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.beldavio.appexpert.TestHost;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;

import com.beldavio.appexpert.R;
import com.beldavio.wxjj.model.AppInfo;
import com.beldavio.wxjj.model.TopicItem;
import com.beldavio.wxjj.net.ApiClient2;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** New topic for a game, as the forum's new-topic button opens it. */
@RunWith(RobolectricTestRunner.class)
public class NewTopicActivityTest {
	/**
	 * As a JUnit rule, GuildHost's setup and teardown wrap every test in this class.
	 */
	@Rule
	public final GuildHost host = new GuildHost();
	private NewTopicActivity activity;

	@Before
	public void setUp() {
		host.login("10001");
		AppInfo app = new AppInfo();
		app.appId = "1002";
		app.packageName = "com.example.farmstory";
		app.name = "Farm Story";
		// The app extra carries the id and package name that farmWall later queries by.
		activity = Robolectric.buildActivity(NewTopicActivity.class, new Intent().putExtra("EXTRA_APP", app)).setup().get();
	}

	private List<TopicItem> farmWall() {
		// Queries the server directly through ApiClient2, so the checks see what was stored rather
		// than what the screen shows.
		return ApiClient2.getInstance(activity).getQuestions(1, "1002", "com.example.farmstory", 0);
	}

	private List<Intent> announced() {
		List<Intent> found = new ArrayList<Intent>();
		for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			// Filters the application's recorded broadcasts by action, so broadcasts with any
			// other action are ignored.
			if ("com.beldavio.wxjj.action.NEW_TOPIC_SUCCEED".equals(i.getAction())) {
				found.add(i);
			}
		}
		return found;
	}

	private void send(String text) {
		((EditText) activity.findViewById(R.id.input_content)).setText(text);
		activity.findViewById(R.id.butn_send).performClick();
	}

	/** The picture button, then the gallery's answer through the picker screen. */
	private TransparentActivity pick(String name, byte[] data) throws Exception {
		activity.findViewById(R.id.butn_image).performClick();
		// The picker is built from the intent the image button started, so it gets exactly the
		// extras the new-topic screen sent.
		TransparentActivity picker = Robolectric.buildActivity(TransparentActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
		GuildHost.pickFromGallery(picker, name, data);
		return picker;
	}

	@Test
	public void aTopicIsPostedToItsGameAndAnnounced() {
		send("Best fertiliser for pumpkins?");
		// The post counts as done only once the activity finishes, so the test waits for that
		// before reading the server.
		TestHost.waitInRealTime(() -> activity.isFinishing());
		TopicItem posted = farmWall().get(0);
		assertEquals("Best fertiliser for pumpkins?", posted.content);
		// The broadcast's EXTRA_MSG_QUESTION must carry the same topic id the server stored, which
		// ties the announcement to this post.
		assertEquals(posted.id, ((TopicItem) announced().get(0).getSerializableExtra("EXTRA_MSG_QUESTION")).id);
	}

	@Test
	public void fewerThanFiveCharactersAreRefused() {
		// The padded text is seven characters, but abc is three, under the five in the message, so
		// the refusal shows that the length is counted after trimming.
		send("  abc  ");
		GuildHost.idle();
		assertEquals(activity.getString(R.string.send_empty, 5), GuildHost.overlayText());
		assertFalse(activity.isFinishing());
		// The wall still holds only the one topic it had before, so nothing was posted.
		assertEquals(1, farmWall().size());
		assertTrue(announced().isEmpty());
	}

	@Test
	public void aPickedPictureGoesWithTheTopic() throws Exception {
		pick("crop.png", GuildHost.png());
		send("My farm at sunset");
		TestHost.waitInRealTime(() -> activity.isFinishing());
		assertTrue(farmWall().get(0).imageUrl.startsWith("http"));
	}

	@Test
	public void aPictureOfAnotherKindIsNotTaken() throws Exception {
		// With a GIF the picker finishes and imagePath stays empty, while the PNG in the test
		// above is taken.
		assertTrue(pick("anim.gif", "GIF89a".getBytes()).isFinishing());
		assertTrue(TextUtils.isEmpty(activity.imagePath));
	}
}
