/*
 * Records a voice clip, changes it with a chosen effect and plays, exports or shares the result,
 * as a fragment that can stand alone or sit inside another screen. onCreateView inflates the
 * layout, fixes the audio file paths and builds the header, then calls init only when autoInit is
 * set; init needs rootView, so it cannot run first. init creates the VoiceChangerEngine with
 * handler10, fills the effect grid and wires the listeners. The methods share the state field: 1
 * after recording starts, 2 after conversion starts, 3 after playback starts, and 0 when any of
 * these fails.
 */
package com.beldavio.wxjj.fragment.jiajia;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.beldavio.voicechanger.NativeSoundTouch;
import com.beldavio.voicechanger.VoiceChangerEngine;
import com.beldavio.appexpert.GlobalApplication;
import com.beldavio.appexpert.ProgressOverlayView;
import com.beldavio.appexpert.R;
import com.beldavio.wxjj.activity.BaseMenuFragment;
import com.beldavio.wxjj.dialog.MenuDialog;
import com.beldavio.wxjj.model.Account;
import com.beldavio.wxjj.model.VoiceEffectItem;
import com.beldavio.wxjj.task.TaskExecutor;
import com.beldavio.wxjj.utils.ConfigManager;
import com.beldavio.wxjj.utils.LogUtil;
import com.beldavio.wxjj.xmpp.muc.NotifierProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.Timer;

public class VoiceChangerFragment extends BaseMenuFragment {

	static final String TAG = VoiceChangerFragment.class.getSimpleName();
	static {
		// Any Throwable is caught, so a missing library does not stop the class from loading;
		// later NativeSoundTouch calls then carry the risk.
		try {
			// Loaded once when the class is first initialized, so the native SoundTouch code is in
			// place before any NativeSoundTouch call below. Without the library (UnsatisfiedLinkError)
			// the Java stand-in of NativeSoundTouch does the work.
			System.loadLibrary("soundtouch");
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	// ========================================================
	// 界面控件 View
	// ========================================================
	LayoutInflater inflater;

	View rootView;

	View recordingLayout;
	Button speakButton;

	GridView gridView;
	VoiceChangerAdapter adapter;

	ProgressOverlayView mediaHelper;

	VoiceEffectItem selectedItem;

	/**
	 * 按钮
	 */
	// 发送按钮
	Button sendButton;
	// 当前录音/播放状态
	int state;
	// 按下的图标。
	ImageView speakPressImage;
	// 按下提示文字。
	TextView speakPressText;
	// 按下的布局
	RelativeLayout speakPressLayout;



	// ========================================================
	// 变量
	// ========================================================
	// 录音文件路径（pcm）
	String recordPath, tempPath, changedPath, normalPcmPath;
	// wav 文件路径，mp3 文件路径
	String normalWavPath, normalMp3Path;
	// 变声Item
	ArrayList voiceItems = new ArrayList();
	// 是否已经变声
	boolean isChanged = false;
	// 变声程序对象
	VoiceChangerEngine voiceChanger;
	// 节奏（播放速度）,音调
	float tempo = 1.0f, maxPitch = 10.0f, pitch = 3.0f;

	private boolean isEmbedded = false;
	boolean fromMenu = false;
	String modeId = "1";
	
	Account account;
	
	boolean isRecording = false;

	Bundle savedState;
	boolean autoInit;
	SlidingMenu slidingMenu;

	public VoiceChangerFragment() {

	}
	
		/**
		 * Always marks the fragment as embedded, whatever the caller wants, and keeps the saved
		 * Bundle for later use.
		 */
		public VoiceChangerFragment(boolean fromMenu, Bundle savedState,
				boolean autoInit) {
			this.isEmbedded = true;
			this.fromMenu = fromMenu;
			this.savedState = savedState;
			this.autoInit = autoInit;
		}

/**
 * autoInit ends up as the argument's value, because the second assignment overwrites the first.
 */
public VoiceChangerFragment(boolean isEmbedded, SlidingMenu slidingMenu, boolean autoInit) {
	this.isEmbedded = isEmbedded;
	this.autoInit = true;
	this.slidingMenu = slidingMenu;
	this.autoInit = autoInit;
}

	/**
	 * 获取音频的时长（秒）。
	 */
	int getAudioDuration(String filePath) {
		// Rounds up to whole seconds: 2300 ms gives ceil(2.3) = 3. A missing file returns 0 before
		// any player is made. If MediaPlayer.create returns null, the NullPointerException is
		// caught and 0 is returned. The player is released in finally on every path where it was
		// created.
		MediaPlayer player = null;

		int duration = 0;
		File file = new File(filePath);
		if (!file.exists()) {
			return 0;
		}
		try {
			player = MediaPlayer.create(activity, Uri.fromFile(file));
			duration = (int) Math.ceil(player.getDuration() / 1000.0f);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (player != null) {
				player.release();
			}
		}
		return duration;
	}

	/**
	 * 设置音调与节奏后开始变声。
	 */
	void applyVoiceEffect(float semiTones, float tempoChange) {
		// The pitch and tempo are set on the shared SoundTouch instance before startConvert, so
		// the conversion uses these values. A false result or an exception leaves state at 0.
		try {
			NativeSoundTouch.getSoundTouch().setPitchSemiTones(semiTones);
			NativeSoundTouch.getSoundTouch().setTempoChange(tempoChange);
			if (voiceChanger.startConvert()) {
				state = 2;
			} else {
				state = 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
			state = 0;
		}
	}

	/**
	 * 选中指定的变声项。
	 * @param currentIndex
	 */
	final void selectItem(int currentIndex) {
		// Exactly one item ends up selected when currentIndex is in range; an out-of-range index
		// clears every selection.
		int count = this.voiceItems.size();
		for (int i = 0; i < count; i++) {
			if (i == currentIndex) {
				((VoiceEffectItem) voiceItems.get(i)).selected = true;
			} else {
				((VoiceEffectItem) voiceItems.get(i)).selected = false;
			}
		}
	}

	// 播放变声后的录音
	void playChangedVoice() {
		// The changed file is played, not getCurrentPath(), so playback always uses changedPath.
		if (voiceChanger.startPlay(changedPath)) {
			state = 3;
		} else {
			state = 0;
		}
	}

	void processVoiceItem(VoiceEffectItem item) {
		TaskExecutor.execute(new ShareImageTask(this, item));
	}

	/**
	 * The isChanged flag picks the file that length, playback and export refer to: the changed
	 * copy once an effect has been applied, the raw recording otherwise.
	 */
	final String getCurrentPath() {
		return isChanged ? changedPath : recordPath;
	}

	void exportVoice() {
		new AudioConvertTask(this).execute(new String[0]);
	}

	/**
	 * Calling stopTimer first means at most one timer runs. Both methods are synchronized on the
	 * fragment, so a start and a stop cannot interleave.
	 */
	synchronized void startTimer(boolean recordingState) {
		LogUtil.log(TAG, "TimerTask startTime()");
		stopTimer();

		timer = new Timer();
		LogUtil.log(TAG, "TimerTask new timer=" + timer.toString());
		// 100ms 后开始，每秒执行一次
		timer.schedule(new RecordTimerTask(this, recordingState), 100, 1000);
	}

	private Timer timer = null;

	/**
	 * 变声 Item 点击监听。
	 */
	AdapterView.OnItemClickListener itemClickListener = new EffectItemClickListener(this);

	// 按下录音区域时的触摸监听器。
	View.OnTouchListener touchListener = new PressSpeakTouchListener(this);


	
	private final Object lock = new Object();
	// 传给变声引擎的 Handler
	Handler handler10 = new VoiceChangerHandler(this);

	/**
	 * A second call is harmless, because timer is null after the first cancel.
	 */
	final synchronized void stopTimer() {
		LogUtil.log(TAG, "TimerTask stopTime()");
		if (timer != null) {
			timer.cancel();// 退出计时器
			LogUtil.log(TAG, "TimerTask cancel timer=" + timer.toString());
			timer = null;
		}
	}

	// 正在播放时先停止播放，否则开始录音
	void startRecord() {
		try {
			// When state is 3, a playback-stopped listener is set instead of recording, so a touch
			// during playback does not start a recording over it.
			if (state == 3) {
				voiceChanger.setListener(new PlaybackStoppedHandler(this));
			} else if (voiceChanger.startRecord()) {
				state = 1;
				startAnimation();
				startTimer(true);
			} else {
				state = 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
			state = 0;
		}
	}

	void stopRecord() {
		LogUtil.log(TAG, "stopRecord()");
		try {
			voiceChanger.stopRecord();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	void showShareDialog() {
		String[] items = { activity.getString(R.string.dialog_joke_scene),
				activity.getString(R.string.dialog_joke_timeline) };
		// The dialog is built on the application context, not the activity. The TYPE_SYSTEM_ALERT
		// window type is what lets it show without an activity window, and that type needs the
		// system-alert-window permission.
		MenuDialog dialog = new MenuDialog(GlobalApplication.appContext, items);
		dialog.setOnItemClickListener(new SendTypeSelectListener(this));
		dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		dialog.show();
	}

	/**
	 * 停止录音动画。
	 */
	public final void stopAnimation() {
		LogUtil.log(TAG, "stopAnim()");
		try {
			// The animation is cleared before hiding the view, so a repeating animation does not
			// keep running on an invisible view.
			recordingLayout.clearAnimation();
			recordingLayout.setVisibility(View.INVISIBLE);

			speakButton.setBackgroundResource(R.drawable.ico_voice_button3);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 开始录音动画。
	 */
	public final void startAnimation() {
		LogUtil.log(TAG, "startAnim()");
		try {
			speakButton.setBackgroundResource(R.drawable.ico_voice_button3);

			// Scaling by 1.5 from the top-left corner grows the view by half its width. Shifting
			// it left by a quarter of the width keeps it centered. For a width of 200: w = 100,
			// offsetX = 50, the scaled span 0..300 moves to -50..250, and its center stays at 100.
			int w = recordingLayout.getWidth() / 2;
			int offsetX = w / 2;

			ScaleAnimation scale2 = new ScaleAnimation(1, 1.5f, 1, 1.5f);
			AlphaAnimation alpha = new AlphaAnimation(1, 0.3f);
			TranslateAnimation translate = new TranslateAnimation(0, -offsetX, 0, -offsetX);
			scale2.setRepeatMode(Animation.RESTART);
			// With a 1000 ms duration and 1000 repeats, the pulse lasts about 1000 seconds unless
			// stopAnimation clears it first.
			scale2.setRepeatCount(1000);
			alpha.setRepeatMode(Animation.RESTART);
			alpha.setRepeatCount(1000);
			translate.setRepeatMode(Animation.RESTART);
			translate.setRepeatCount(1000);
			// true makes the three animations share one interpolator, and setDuration on the set
			// applies 1000 ms to each child.
			AnimationSet animSet = new AnimationSet(true);
			animSet.addAnimation(scale2);
			animSet.addAnimation(alpha);
			animSet.addAnimation(translate);
			animSet.setDuration(1000);

			recordingLayout.setVisibility(View.VISIBLE);
			recordingLayout.startAnimation(animSet);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void init() {
		// Returning early keeps a second call from creating another engine and binding the
		// listeners again.
		if (initialized) {
			return;
		}

		super.init();

		try {
			LogUtil.log(TAG, "changer init");
			voiceChanger = new VoiceChangerEngine(activity, handler10);
			// The icon lines below index items 0 to 6, so the config must return at least seven
			// items. With fewer, the IndexOutOfBoundsException is caught and the rest of init,
			// including view binding, is skipped.
			voiceItems = ConfigManager.getInstance(activity).getVoiceItems();
			((VoiceEffectItem) voiceItems.get(0)).normalIcon = R.drawable.ico_voice;
			((VoiceEffectItem) voiceItems.get(0)).pressedIcon = R.drawable.ico_voice_p;

			((VoiceEffectItem) voiceItems.get(1)).normalIcon = R.drawable.ico_man;
			((VoiceEffectItem) voiceItems.get(1)).pressedIcon = R.drawable.ico_man_p;

			((VoiceEffectItem) voiceItems.get(2)).normalIcon = R.drawable.ico_voice_woman;
			((VoiceEffectItem) voiceItems.get(2)).pressedIcon = R.drawable.ico_voice_woman_p;

			((VoiceEffectItem) voiceItems.get(3)).normalIcon = R.drawable.ico_uncle;
			((VoiceEffectItem) voiceItems.get(3)).pressedIcon = R.drawable.ico_uncle_p;

			((VoiceEffectItem) voiceItems.get(4)).normalIcon = R.drawable.ico_voice_slow;
			((VoiceEffectItem) voiceItems.get(4)).pressedIcon = R.drawable.ico_voice_slow_p;

			((VoiceEffectItem) voiceItems.get(5)).normalIcon = R.drawable.ico_fast;
			((VoiceEffectItem) voiceItems.get(5)).pressedIcon = R.drawable.ico_fast_p;

			((VoiceEffectItem) voiceItems.get(6)).normalIcon = R.drawable.ico_voice_interesting;
			((VoiceEffectItem) voiceItems.get(6)).pressedIcon = R.drawable.ico_voice_interesting_p;

			selectItem(0);


			if (voiceItems == null || voiceItems.isEmpty()) {

			}

			recordingLayout = rootView.findViewById(R.id.layout_recording);
			speakButton = (Button) rootView.findViewById(R.id.butn_speak);
			speakButton.setOnClickListener(new RecordPlayClickListener(this));
			// The button shows the current clip's length followed by an apostrophe, for example
			// "3'".
			speakButton.setText(voiceChanger.getDuration(getCurrentPath()) + "'");

			gridView = (GridView) rootView.findViewById(R.id.gridview);
			adapter = new VoiceChangerAdapter(this, voiceItems);
			this.gridView.setAdapter(adapter);
			gridView.setOnItemClickListener(itemClickListener);

			// 按下布局
			speakPressLayout = (RelativeLayout) rootView.findViewById(R.id.btnspeakpress_rl);
			speakPressLayout.setOnTouchListener(touchListener);
			speakPressImage = (ImageView) rootView.findViewById(R.id.btnspeakpress);
			speakPressText = (TextView) rootView.findViewById(R.id.tv_speakpress);

			sendButton = (Button) rootView.findViewById(R.id.btnsend);
			sendButton.setOnClickListener(new SendClickListener(this));

			onPrepare();

			
			flipper = (ViewFlipper) rootView.findViewById(R.id.flipper);
			showCategory(0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected final void onPrepare() {
		try {
			// 如果不是嵌入式的layout，
			if (!this.isEmbedded) {
				if (NotifierProvider.getTotalUnreadCount() > 0) {
					rootView.findViewById(R.id.menu_badge).setVisibility(View.VISIBLE);
				} else {
					rootView.findViewById(R.id.menu_badge).setVisibility(View.GONE);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		this.inflater = inflater;

		rootView = inflater.inflate(R.layout.jiajia_changer, null);


		// Fixed file names mean each new recording, conversion and export overwrites the previous
		// one.
		recordPath = VoiceChangerEngine.getRecordPath("last_record_new.pcm");
		changedPath = VoiceChangerEngine.getRecordPath("last_change.pcm");
		normalPcmPath = VoiceChangerEngine.getRecordPath("last_normal.pcm");
		normalWavPath = VoiceChangerEngine.getRecordPath("last_normal.wav");
		normalMp3Path = VoiceChangerEngine.getRecordPath("last_normal.mp3");

		LinearLayout header = (LinearLayout) rootView.findViewById(R.id.layout_header);
		TextView centerView = (TextView) rootView.findViewById(R.id.header_center);
		TextView leftView = (TextView) rootView.findViewById(R.id.header_left);
		TextView rightView = (TextView) rootView.findViewById(R.id.header_right);

		centerView.setVisibility(View.VISIBLE);
		centerView.setText(R.string.header_title_voicechanger);
		// 如果是内嵌的布局
		if (this.isEmbedded) {
			header.setBackgroundResource(R.drawable.shape_jiajia_border_green);
			leftView.setVisibility(View.INVISIBLE);

			rootView.findViewById(R.id.fragment_window).setBackgroundResource(0);
			rightView.setText("");
			rightView.setVisibility(View.VISIBLE);
			rightView.setBackgroundResource(R.drawable.selector_butn_close2);
			rightView.setOnClickListener(new CloseClickListener(this));
		} else {
			header.setBackgroundColor(this.activity.getResources().getColor(R.color.voice_change_green));
			leftView.setVisibility(View.VISIBLE);
			leftView.setBackgroundResource(R.drawable.header_navigation);
			leftView.setText("");
			leftView.setOnClickListener(new MenuClickListener(this));
			rightView.setVisibility(View.INVISIBLE);
		}
		
		// Without autoInit the caller must call init itself after this method returns, or no
		// controls are wired.
		if (autoInit) {
			init();
		}
		return rootView;

	}

	public void onDestroyView() {
		super.onDestroyView();

	}

	public void onPause() {
		super.onPause();
		try {
			// Dismissing the overlay and stopping both recording and playback on pause keeps audio
			// from continuing while the fragment is not in front. The null checks cover a pause
			// before init created the engine.
			if (mediaHelper != null) {
				mediaHelper.dismiss();
			}
			if (voiceChanger != null) {
				voiceChanger.stopRecord();
				voiceChanger.stopPlay();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
}
