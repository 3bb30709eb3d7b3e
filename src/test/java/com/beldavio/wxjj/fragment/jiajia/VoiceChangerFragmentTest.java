package com.beldavio.wxjj.fragment.jiajia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.beldavio.appexpert.TestHost.waitInRealTime;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.widget.ListView;

import com.beldavio.appexpert.R;
import com.beldavio.appexpert.TestHost;
import com.beldavio.stubserver.StubServer;
import com.beldavio.wxjj.actionview.JiajiaView;
import com.beldavio.wxjj.net.NetConfig;
import com.beldavio.wxjj.utils.AppHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

/** The voice changer tab: hold to record, an effect changes the voice, send makes an MP3 that is uploaded and shared. */
@RunWith(RobolectricTestRunner.class)
public class VoiceChangerFragmentTest {
	private StubServer server;
	private String baseUrl;
	private JiajiaView view;
	private VoiceChangerFragment fragment;

	/** The microphone: a 440 Hz tone at 8 kHz, 16-bit mono, delivered in real time. */
	static final class Tone implements ShadowAudioRecord.AudioRecordSource {
		private long n;

		@Override
		public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
			for (int i = offset; i + 1 < offset + size; i += 2, n++) {
				short s = (short) (8000 * Math.sin(2 * Math.PI * 440 * n / 8000.0));
				data[i] = (byte) s;
				data[i + 1] = (byte) (s >> 8);
			}
			try {
				Thread.sleep(Math.max(1, size / 16));
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			return size;
		}
	}

	@Before
	public void setUp() throws Exception {
		baseUrl = NetConfig.apiBaseUrl;
		server = TestHost.startServer();
		ShadowAudioRecord.setSource(new Tone());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		view = Robolectric.buildActivity(JiajiaView.class, new Intent()).setup().get();
		view.findViewById(R.id.butn_changer).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		fragment = (VoiceChangerFragment) AppHelper.findPagerFragment(view, (ViewPager) view.findViewById(R.id.pager), 1);
	}

	@After
	public void tearDown() {
		ShadowAudioRecord.clearSource();
		server.stop();
		NetConfig.apiBaseUrl = baseUrl;
	}

	/** Holds the speak button for the given real time, then lets go. */
	private void record(long millis) throws Exception {
		fragment.speakPressLayout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		long end = System.currentTimeMillis() + millis;
		waitInRealTime(() -> System.currentTimeMillis() >= end);
		fragment.speakPressLayout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		waitInRealTime(() -> fragment.state != 1 || !new File(fragment.recordPath).exists());
	}

	@Test
	public void recordedVoiceIsChangedAndSentAsMp3() throws Exception {
		record(3600);
		byte[] recorded = Files.readAllBytes(new File(fragment.recordPath).toPath());
		assertTrue(recorded.length > 3 * 16000);

		// the recording is changed with the default effect, the one shown selected, and played back
		assertEquals(String.valueOf(fragment.adapter.getItemId(0)), fragment.modeId);
		waitInRealTime(() -> fragment.state == 3 || fragment.state == 0);
		// the "Man" effect: the changed voice differs from the recording
		fragment.gridView.performItemClick(fragment.gridView.getChildAt(1), 1, 1);
		assertEquals(2, fragment.state);
		waitInRealTime(() -> fragment.state != 2);
		File changed = new File(fragment.changedPath);
		assertTrue(changed.length() > 0);
		assertFalse(Arrays.equals(recorded, Files.readAllBytes(changed.toPath())));

		Dialog before = ShadowDialog.getLatestDialog();
		fragment.sendButton.performClick();
		waitInRealTime(() -> ShadowDialog.getLatestDialog() != before);
		byte[] mp3 = Files.readAllBytes(new File(fragment.normalMp3Path).toPath());
		assertTrue(mp3.length > 0);
		boolean id3 = mp3[0] == 'I' && mp3[1] == 'D' && mp3[2] == '3';
		assertTrue(id3 || (mp3[0] & 0xff) == 0xff && (mp3[1] & 0xe0) == 0xe0);

		ListView targets = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list);
		targets.performItemClick(targets.getChildAt(0), 0, 0);
		waitInRealTime(() -> shadowOf(view.getApplication()).peekNextStartedActivity() != null);
		Intent sent = shadowOf(view.getApplication()).getNextStartedActivity();
		assertEquals("com.beldavio.wxjj.wxapi.WXEntryActivity", sent.getComponent().getClassName());
		assertTrue(fragment.account != null);
	}

	@Test
	public void recordingUnderThreeSecondsIsDropped() throws Exception {
		record(1200);
		assertFalse(new File(fragment.recordPath).exists());
		fragment.sendButton.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(view.getApplication()).getNextStartedActivity());
	}
}
