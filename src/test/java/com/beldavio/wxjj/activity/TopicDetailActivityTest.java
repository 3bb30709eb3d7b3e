/*
 * Tests the topic detail screen: showing topic 302 with its replies, paging through replies, and
 * sending text, picture and voice replies. The GuildHost rule sets up the environment and logins
 * for each test. setUp fetches the first page of questions through ApiClient2 and keeps the one
 * whose id is 302, as the forum wall would pass it in EXTRA_MSG_QUESTION. In the answers layout,
 * child 0 is the topic and the replies follow. Tests compare that layout with what
 * ApiClient2.getAnswers returns from the server.
 */
package com.beldavio.wxjj.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.beldavio.appexpert.TestHost;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.beldavio.appexpert.R;
import com.beldavio.wxjj.model.HelpAnswer;
import com.beldavio.wxjj.model.TopicItem;
import com.beldavio.wxjj.net.ApiClient2;

import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Topic detail: the topic, its replies, and replying to it. */
@RunWith(RobolectricTestRunner.class)
public class TopicDetailActivityTest {
	@Rule
	public final GuildHost host = new GuildHost();
	private TopicDetailActivity activity;
	private TopicItem topic;

	@Before
	public void setUp() throws Exception {
		// the topic as the forum wall hands it over
		for (Object item : ApiClient2.getInstance(RuntimeEnvironment.getApplication()).getQuestions(1, "1001", "com.example.tankbattle", 0)) {
			// A later item with id 302 would replace an earlier one. If no item matches, topic
			// stays null.
			if ("302".equals(((TopicItem) item).id)) {
				topic = (TopicItem) item;
			}
		}
	}

	/** Opens the topic and waits for its first page of replies. */
	private void open() {
		activity = Robolectric.buildActivity(TopicDetailActivity.class, new Intent().putExtra("EXTRA_MSG_QUESTION", topic)).setup().get();
		// Waiting for hasMore to be false as well means every page has been shown, which for the
		// two replies already on the server is the first page.
		TestHost.waitInRealTime(() -> !activity.isLoading && !activity.hasMore);
	}

	private LinearLayout answers() {
		return (LinearLayout) activity.findViewById(R.id.layout_answers);
	}

	private List<HelpAnswer> serverReplies() throws Exception {
		return ApiClient2.getInstance(activity).getAnswers(topic, 0);
	}

	private void reply(String text) {
		((EditText) activity.findViewById(R.id.input_content)).setText(text);
		activity.findViewById(R.id.butn_send).performClick();
	}

	@Test
	public void showsTheTopicAndItsReplies() {
		open();
		assertNotNull(GuildHost.findText(answers().getChildAt(0), "Looking for a team for the weekend cup."));
		// Three children: the topic at 0 and two replies. The second reply is a voice reply and
		// carries a voice_len view.
		assertEquals(3, answers().getChildCount());
		assertNotNull(GuildHost.findText(answers().getChildAt(1), "Count me in."));
		assertNotNull(answers().getChildAt(2).findViewById(R.id.voice_len));
	}

	@Test
	public void repliesComeTenAPage() throws Exception {
		host.login("10004");
		// Ten new replies plus the two already there make twelve, which is more than one page of
		// ten.
		for (int i = 0; i < 10; i++) {
			HelpAnswer answer = new HelpAnswer();
			answer.topicId = "302";
			answer.text = "reply " + i;
			ApiClient2.getInstance(RuntimeEnvironment.getApplication()).postAnswer(answer);
		}
		activity = Robolectric.buildActivity(TopicDetailActivity.class, new Intent().putExtra("EXTRA_MSG_QUESTION", topic)).setup().get();
		// Waits only for isLoading, because hasMore stays true while a second page remains.
		TestHost.waitInRealTime(() -> !activity.isLoading);
		// After the first page: the topic, ten replies and a last child that loads more when
		// clicked, so 1 + 10 + 1 = 12.
		assertEquals(1 + 10 + 1, answers().getChildCount());
		answers().getChildAt(11).performClick();
		TestHost.waitInRealTime(() -> !activity.isLoading && !activity.hasMore);
		// The second page adds the remaining two replies and the load-more child goes away,
		// leaving the topic plus twelve replies, 13 children. "reply 9" is at index 12.
		assertEquals(1 + 12, answers().getChildCount());
		assertNotNull(GuildHost.findText(answers().getChildAt(12), "reply 9"));
	}

	@Test
	public void aTextReplyReachesTheServerAndShowsUnderTheTopic() throws Exception {
		host.login("10001");
		open();
		reply("See you there");
		// The new reply shows at index 1, right under the topic, but on the server it is entry 2,
		// after the two older replies. The input is cleared after a send.
		TestHost.waitInRealTime(() -> answers().getChildCount() == 4);
		assertNotNull(GuildHost.findText(answers().getChildAt(1), "See you there"));
		assertEquals("", ((EditText) activity.findViewById(R.id.input_content)).getText().toString());
		HelpAnswer last = serverReplies().get(2);
		assertEquals("See you there", last.text);
		assertEquals("10001", last.userId);
	}

	@Test
	public void aBlankReplyIsRefused() throws Exception {
		host.login("10001");
		open();
		// Whitespace-only text counts as blank: the send_reply_empty message appears and the
		// server still holds exactly two replies.
		reply("   ");
		GuildHost.idle();
		assertEquals(activity.getString(R.string.send_reply_empty), GuildHost.overlayText());
		assertEquals(2, serverReplies().size());
	}

	@Test
	public void replyingNeedsALogin() {
		open();
		// While logged out, sending opens SelectLoginActivity instead.
		reply("Hello");
		assertEquals("com.beldavio.wxjj.activity.SelectLoginActivity", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aPickedPictureIsSentAsAReply() throws Exception {
		host.login("10001");
		open();
		activity.findViewById(R.id.butn_image).performClick();
		// The image button starts TransparentActivity. The test builds it from the started intent
		// and feeds it a PNG through GuildHost. The picker must then finish, the reply must show
		// an image, and the server's image URL must start with http.
		TransparentActivity picker = Robolectric.buildActivity(TransparentActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
		GuildHost.pickFromGallery(picker, "shot.png", GuildHost.png());
		assertTrue(picker.isFinishing());
		TestHost.waitInRealTime(() -> answers().getChildCount() == 4);
		assertNotNull(answers().getChildAt(1).findViewById(R.id.image));
		assertTrue(serverReplies().get(2).imageUrl.startsWith("http"));
	}

	@Test
	public void aVoiceShorterThanTwoSecondsIsRefused() throws Exception {
		// External storage is set to mounted before recording. The press lasts 300 ms from down to
		// up, under the two-second minimum named in audio_min, so nothing reaches the server.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		host.login("10001");
		open();
		activity.findViewById(R.id.butn_voice).performClick();
		View speak = activity.findViewById(R.id.butn_speak);
		assertEquals(View.VISIBLE, speak.getVisibility());
		speak.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		speak.dispatchTouchEvent(MotionEvent.obtain(0, 300, MotionEvent.ACTION_UP, 0, 0, 0));
		GuildHost.idle();
		assertEquals(activity.getString(R.string.audio_min, 2), GuildHost.overlayText());
		assertEquals(2, serverReplies().size());
	}

	@Test
	public void aVoiceReplyPlaysWhenTapped() throws Exception {
		open();
		// ShadowMediaPlayer needs media info for a data source, here 3000 ms for the voice reply's
		// path, before playback can start. The tap must then put an AnimationDrawable on
		// voice_anim.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(serverReplies().get(1).voicePath), new ShadowMediaPlayer.MediaInfo(3000, 0));
		View row = answers().getChildAt(2);
		row.findViewById(R.id.voice).performClick();
		assertTrue(((ImageView) row.findViewById(R.id.voice_anim)).getDrawable() instanceof AnimationDrawable);
	}
}
