/*
 * Runs a chat screen for one target: an app, a guild or a friend. The screen lives either in a
 * host activity or as a view added straight to the window manager. Callers set the target with
 * setChatTarget, build the view with createView, bind XmppService with ensureHandler and show it
 * with attachToWindow; connectMuc then registers a MucConnection, but only once xmppService is
 * set. Stored messages come from ChatProvider through a cursor bound to the list, and new messages
 * are saved there before a background task sends them, with pictures and voice uploaded first. The
 * emoji and rich panels are built by background tasks on first use, and close or unbindXmpp
 * release the service, audio and cursor.
 */
package com.beldavio.wxjj.actionview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.beldavio.appexpert.GlobalApplication;
import com.beldavio.appexpert.R;
import com.beldavio.wxjj.chat.ChatMessage;
import com.beldavio.wxjj.dialog.ConfirmDialog;
import com.beldavio.wxjj.model.AppInfo;
import com.beldavio.wxjj.model.GuildInfo;
import com.beldavio.wxjj.model.UserProfile;
import com.beldavio.wxjj.task.ScreenshotTask;
import com.beldavio.wxjj.task.TaskExecutor;
import com.beldavio.wxjj.utils.AppHelper;
import com.beldavio.wxjj.utils.ImageOptions;
import com.beldavio.wxjj.utils.ImagePicker;
import com.beldavio.wxjj.utils.LogUtil;
import com.beldavio.wxjj.utils.LoginUtils;
import com.beldavio.wxjj.utils.StatisticsUtils;
import com.beldavio.wxjj.utils.audio.AudioManager;
import com.beldavio.wxjj.utils.audio.RecordListener;
import com.beldavio.wxjj.utils.audio.VoiceRecorder;
import com.beldavio.wxjj.utils.views.CirclePageIndicator;
import com.beldavio.wxjj.xmpp.muc.ChatProvider;
import com.beldavio.wxjj.xmpp.muc.MucConnection;
import com.beldavio.wxjj.xmpp.muc.XmppService;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Finished recordings arrive through RecordListener.onVoiceRecorded; the static instance field
 * points at this view while it is attached.
 */
public class ChatActionView extends ActionView implements RecordListener {

	static final String TAG3 = ChatActionView.class.getSimpleName();
	/**
	 * Shared layout for every emoji page view added to the faces layout: full width, content
	 * height.
	 */
	static final LinearLayout.LayoutParams fullWidthParams = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.MATCH_PARENT,
			LinearLayout.LayoutParams.WRAP_CONTENT);
	/**
	 * Projection for the ChatProvider query and the from-columns given to ChatMessageAdapter.
	 */
	private static final String[] MESSAGE_COLUMNS = { "_id", "msgid",
			"category", "appid", "gid", "fid", "type", "direction",
			"delivery_status", "avatar", "send_uid", "send_id", "send_name",
			"send_date", "receive_uid", "receive_id", "receive_name",
			"receive_date", "title", "message", "url_local", "url_remote",
			"url_jump", "duration" };
	/**
	 * View ids handed to ChatMessageAdapter together with MESSAGE_COLUMNS.
	 */
	private static final int[] ADAPTER_TO_IDS = new int[] { R.id.chat_date,
			R.id.chat_from, R.id.toggle };
	/**
	 * Upload tasks keyed by message id as a string; static, so a later request for the same
	 * message id reuses the running task instead of starting a second upload.
	 */
	static Map pendingPictureTasks = new ConcurrentHashMap();
	private TextView xmppStatusText;
	private ImageView xmppStatusIcon;
	private View xmppStatusLayout;

	/**
	 * True after bindService, so unbindXmpp calls unbindService only once per binding.
	 */
	private boolean xmppBound;
	XmppService xmppService;
	MucConnection mucConnection;

	private TextView headerLeftText;
	private TextView headerCenterText;
	private TextView headerRightText;

	private TextView marqueeText;
	ListView messageListView;
	private EditText emptyEdit;
	ArrayList items;
	RichMenuAdapter messageAdapter;
	GridView faceGrid;
	private Cursor messageCursor;
	private ListAdapter listAdapter;

	AudioManager audioManager;
	TextView speakButton;
	View recordLayout;
	View voiceAnimView;
	VoiceRecorder voiceRecorder;
	TextView durationText;
	private File voiceFile;
	private File lastVoiceFile;
	private Handler recordHandler;
	/**
	 * Set by startVoiceRecording; stopVoiceRecording waits for it to turn false before stopping
	 * the recorder.
	 */
	boolean recording;
	boolean speaking;
	/**
	 * Length of the current recording in seconds; clips under 2 seconds are neither kept nor sent.
	 */
	int voiceSeconds;
	/**
	 * Receives the duration messages built by sendVoiceDuration.
	 */
	Handler voiceHandler = new AudioDurationHandler(this);

	/**
	 * Set by attachToWindow and cleared by close.
	 */
	public static ChatActionView instance;
	private boolean hideMoreButton;
	public boolean isFragment = false;
	public boolean isFragmentHost = false;
	private Handler uiHandler = new MucEventHandler(this);
	/**
	 * checkCanSend refuses to send while this is false.
	 */
	boolean xmppReady = false;
	private ServiceConnection xmppConnection = new XmppServiceConnection(this);
	/**
	 * lastSendTime and lastSendText hold the last sent text and when it was sent; sendText uses
	 * them to hold back repeats.
	 */
	long lastSendTime = 0L;
	String lastSendText = "";
	/**
	 * 30 seconds, the same span sendText applies to repeated text.
	 */
	public final long sendIntervalMillis = 30000L;
	private int maxRecordSeconds = 10;
	TextView sendButton = null;
	ImageView richButton = null;
	ImageView voiceButton = null;
	int recordSeconds = 0;
	EditText inputEdit = null;
	/**
	 * richSet turns true once the rich panel is built; a non-null richTask makes later taps wait
	 * instead of starting a second task. emojiSet and emojiTask work the same way for the face
	 * panel.
	 */
	boolean richSet = false;
	RichSetupTask richTask = null;
	boolean emojiSet = false;
	EmojiLoadTask emojiTask = null;

	public SecondaryView callback;
	public Activity activity;
	/**
	 * Used to add and remove chatView when the chat is not hosted in an activity.
	 */
	private WindowManager windowManager10;
	OnBackListener chatCallback;
	Context context;
	int targetNameResId;
	/**
	 * 1 app, 2 guild, 3 friend; this decides which target field every method reads.
	 */
	int chatType = 1;

	private AppInfo appTarget = null;
	private GuildInfo guildTarget = null;
	UserProfile friendTarget = null;
	/**
	 * In fragment mode createView hides the header.
	 */
	private ChatPageMode mode = ChatPageMode.normal;

	private String userName;

	View chatView;

	/**
	 * Only stores the context, the back callback and the window manager; the view itself is built
	 * later by createView.
	 */
	public ChatActionView(Context paramContext, OnBackListener callback) {
		super(paramContext);
		this.context = paramContext;
		this.windowManager10 = ((WindowManager) paramContext
				.getSystemService("window"));
		this.chatCallback = callback;
	}

	/**
	 * Inflates the layout, wires every listener and ends by loading the stored messages.
	 * setChatTarget and hideMoreButtonFlag must come first, because the title and the more button
	 * are read here.
	 */
	public final View createView(boolean isFragmentHost,
			SecondaryView callback, Activity activity) {
		this.isFragmentHost = isFragmentHost;
		this.callback = callback;
		this.activity = activity;

		this.chatView = LayoutInflater.from(context).inflate(
				R.layout.activity_chat, null);

		org.jivesoftware.smack.ap.a(this.context);
		this.userName = LoginUtils.getNickname();
		// Users with no nickname are named by the chat_guest string.
		if (TextUtils.isEmpty(userName)) {
			userName = getString2(R.string.chat_guest);
		}
		this.chatView.findViewById(R.id.window).setOnClickListener(
				new ChatButtonClickListener(this));
		this.chatView.findViewById(R.id.panel).setOnClickListener(
				new NoOpClickListener(this));
		this.chatView.findViewById(R.id.emptyEdit).setOnKeyListener(
				new PanelKeyListener(this));
		

		this.headerLeftText = ((TextView) this.chatView.findViewById(R.id.header_left));
		this.headerCenterText = ((TextView) this.chatView
				.findViewById(R.id.header_center));
		this.headerRightText = ((TextView) this.chatView
				.findViewById(R.id.header_right));
		this.marqueeText = ((TextView) this.chatView.findViewById(R.id.marquee));
		this.marqueeText.setVisibility(View.GONE);
		this.headerLeftText.setOnClickListener(new HeaderLeftClickListener(this));

		// hideMoreButton is read only here, so hideMoreButtonFlag has no effect after createView.
		if (this.hideMoreButton)
			this.headerRightText.setVisibility(View.INVISIBLE);
		else {
			this.headerRightText
					.setBackgroundResource(R.drawable.header_more);
			this.headerRightText.setOnClickListener(new HeaderMoreClickListener(this));
		}
		this.headerCenterText.setOnClickListener(new HeaderTitleClickListener(this));
		TextView title = this.headerCenterText;
		// The title follows chatType: the app name, the guild name or the friend's nickname.
		if (this.chatType == 1) {
			title.setText(this.appTarget.name);
		} else if (this.chatType == 2) {
			title.setText(this.guildTarget.name);
		} else if (this.chatType == 3) {
			title.setText(this.friendTarget.nickname);
		}

		this.sendButton = ((TextView) this.chatView.findViewById(R.id.sendButton));
		this.sendButton.setOnClickListener(new ChatSendClickListener(this));
		voiceButton = (ImageView) this.chatView.findViewById(R.id.sendVoice);
		voiceButton.setOnClickListener(new VoiceClickListener(this));
		richButton = (ImageView) this.chatView.findViewById(R.id.sendRich);
		richButton.setOnClickListener(new RichClickListener(this));
		inputEdit = (EditText) this.chatView.findViewById(R.id.input_content);
		inputEdit.setOnFocusChangeListener(new InputFocusListener(this));

		inputEdit.setOnKeyListener(new PanelKeyListener(this));
		inputEdit.setOnClickListener(new InputFocusListener(this));
		// The hint differs for logged-in and logged-out users.
		if (LoginUtils.isLoggedIn())
			this.inputEdit.setHint(R.string.chat_input_hint);
		else
			this.inputEdit.setHint(R.string.chat_input_hint_logout);
		// showRichPanel moves focus to this hidden field before hiding the soft keyboard.
		this.emptyEdit = ((EditText) this.chatView.findViewById(R.id.emptyEdit));
		this.emptyEdit.setOnKeyListener(new PanelKeyListener(this));

		this.messageListView = ((ListView) this.chatView.findViewById(R.id.listview));
		this.messageListView.setOnTouchListener(new ListTouchListener(this));
		// Must come after messageListView is set, since loadMessages gives it the adapter.
		loadMessages();

		this.speakButton = ((TextView) this.chatView.findViewById(R.id.butn_speak));
		this.recordLayout = this.chatView
				.findViewById(R.id.layout_record_voice);
		this.voiceAnimView = this.chatView.findViewById(R.id.voice_anim);
		this.durationText = ((TextView) this.chatView.findViewById(R.id.duration));
		this.voiceRecorder = new VoiceRecorder();
		this.voiceRecorder.setListener(this);
		this.speakButton.setOnTouchListener(new SpeakTouchListener(this));
		// Takes the stop request that stopRecordSignal posts.
		this.recordHandler = new RecordHandler(this);

		if (ChatPageMode.fragment == mode)
			this.chatView.findViewById(R.id.header).setVisibility(View.GONE);

		return chatView;
	}

	

	/**
	 * Binds XmppService through the application context with BIND_AUTO_CREATE; the result arrives
	 * in xmppConnection, and xmppBound lets unbindXmpp undo the binding.
	 */
	public final void ensureHandler() {
		Intent xmppServiceIntent = new Intent(this.context,
				XmppService.class);
		this.context.getApplicationContext().bindService(xmppServiceIntent,
				this.xmppConnection, Context.BIND_AUTO_CREATE);
		LogUtil.debug(XmppService.TAG, "doBindXmppService from chatActionView");
		this.xmppBound = true;
	}

	/**
	 * Caps the value at 60 and posts it to voiceHandler in a Bundle under "duration", so the
	 * update runs on that handler's thread. Example: 75 becomes 60, while 12 stays 12.
	 */
	public final void sendVoiceDuration(int paramInt) {
		if (paramInt > 60)
			paramInt = 60;
		Message localMessage = new Message();
		Bundle localBundle = new Bundle();
		localBundle.putInt("duration", paramInt);
		localMessage.setData(localBundle);
		this.voiceHandler.sendMessage(localMessage);
	}

	/**
	 * Sends only clips of at least 2 seconds, and only when checkCanSend allows and the file still
	 * exists. The message is type 4 and carries the plain absolute path and voiceSeconds as its
	 * duration.
	 */
	@Override
	public final void onVoiceRecorded(File file) {
		if (this.voiceSeconds >= 2 && checkCanSend()) {
			this.lastVoiceFile = file;
			String str = this.lastVoiceFile.getAbsolutePath();
			int duration = this.voiceSeconds;
			if (new File(str).exists()) {
				StatisticsUtils.onEvent(this.context, "Chat_View_Send_Voice");
				ChatMessage chatMessage = new ChatMessage();
				chatMessage.type = 4;
				chatMessage.urlLocal = str;
				chatMessage.duration = duration;
				sendChatMessage(chatMessage, true);
			}
		}
	}

	/**
	 * Chooses chatType and the join string from the runtime class of target, and throws
	 * IllegalArgumentException for any other class. Target fields of other kinds keep their old
	 * values; only chatType decides which one is read.
	 */
	public final void setChatTarget(Object target, ChatPageMode mode) {
		if (target instanceof AppInfo) {
			this.appTarget = ((AppInfo) target);
			this.chatType = 1;
			this.targetNameResId = R.string.chat_join_app;

		} else if (target instanceof GuildInfo) {
			this.guildTarget = ((GuildInfo) target);
			this.chatType = 2;
			this.targetNameResId = R.string.chat_join_guild;

		} else if (target instanceof UserProfile) {
			this.friendTarget = (UserProfile) target;
			this.chatType = 3;
			this.targetNameResId = R.string.chat_join_friend;
		} else {
			throw new IllegalArgumentException(
					"only support App Guild and Profile now!");
		}

		this.mode = mode;
	}

	public final void sendImageFile(String localPath) {
		if (new File(localPath).exists() && checkCanSend()) {
			ChatMessage message = new ChatMessage();
			message.type = 2;
			Uri uri = Uri.fromFile(new File(localPath));
			message.urlLocal = uri.toString();
			sendChatMessage(message, true);
		}

	}

	/**
	 * With isFinishHost true it also releases audio, unbinds XMPP and stops ImageLoader; otherwise
	 * it only hides the chat. An activity host is either finished or made invisible, and a
	 * floating view is removed from the window manager. Exceptions are swallowed, and instance is
	 * cleared only when every earlier step succeeded.
	 */
	public final void close(boolean isFinishHost) {
		try {
			if (isFinishHost) {
				AudioManager.release();
				try {
					unbindXmpp();
					ImageLoader.getInstance().stop();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (this.isFragmentHost) {
				if (this.activity != null) {
					if (isFinishHost)
						this.activity.finish();
					else
						this.activity.setVisible(false);
				}
			} else if (this.windowManager10 != null && this.chatView != null)
				this.windowManager10.removeView(this.chatView);

			instance = null;
		} catch (Exception e) {
		}
	}

	/**
	 * Shows the spinning loading status. It then builds a MucConnection from the target's jid and
	 * the target itself, with uiHandler for its events, and registers it with the service.
	 */
	public final void connectMuc() {

		if (this.xmppService != null) {
			updateXmppStatus(false, View.VISIBLE, R.drawable.ico_loading2, "");

			if (this.chatType == 1) {
				this.mucConnection = new MucConnection(this.appTarget.jid,
						this.appTarget, this.uiHandler);
				this.xmppService.registerMuc(this.mucConnection);
			} else if (this.chatType == 2) {

				this.mucConnection = new MucConnection(this.guildTarget.jid,
						this.guildTarget, this.uiHandler);
				this.xmppService.registerMuc(this.mucConnection);
			} else if (this.chatType == 3) {

				this.mucConnection = new MucConnection(this.friendTarget.jid,
						this.friendTarget, this.uiHandler);
				this.xmppService.registerMuc(this.mucConnection);
			}
		}
	}

	/**
	 * Unregisters the MUC if the service is known and unbinds only when xmppBound is set. It then
	 * closes the message cursor, and errors while closing are only printed.
	 */
	public final void unbindXmpp() {
		AudioManager.release();
		if (this.xmppService != null) {
			this.xmppService.unregisterMuc(this.mucConnection);
		}
		LogUtil.debug(XmppService.TAG, "doUnbindXmppService from chatActionView");
		if (this.xmppBound) {
			this.context.getApplicationContext().unbindService(
					this.xmppConnection);
			this.xmppBound = false;
		}
		try {
			if (this.messageCursor != null) {
				messageCursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Posts action EXTRA_STOP_RECORD to recordHandler; before createView has made the handler this
	 * does nothing.
	 */
	public final void stopRecordSignal() {
		if (this.recordHandler != null) {
			Bundle localBundle = new Bundle();
			localBundle.putString("action", "EXTRA_STOP_RECORD");
			Message localMessage = new Message();
			localMessage.setData(localBundle);
			this.recordHandler.sendMessage(localMessage);
		}
	}

	/**
	 * Takes effect only if called before createView.
	 */
	public final void hideMoreButtonFlag() {
		this.hideMoreButton = true;
	}

	/**
	 * An activity host is made visible again, undoing close(false); a floating chat is added to
	 * the window manager with createLayoutParams. instance is set only when no exception occurs,
	 * and failures are only logged.
	 */
	@Override
	public final void attachToWindow() {
		try {
			if (this.isFragmentHost) {
				if (activity != null) {
					activity.setVisible(true);
				}

			} else if (this.windowManager10 != null && this.chatView != null) {

				this.windowManager10.addView(this.chatView,
						createLayoutParams());
			}
			instance = this;
		} catch (Exception e) {
			AppHelper.logDebug(e);
		}
	}

	/**
	 * Back closes the first open panel, checked in the order rich, face, font, and consumes the
	 * key; only when no panel is open does the key reach the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (chatView.findViewById(R.id.rich).getVisibility() == View.VISIBLE)
				((View) chatView.findViewById(R.id.rich)).setVisibility(View.GONE);
			else if (chatView.findViewById(R.id.face).getVisibility() == View.VISIBLE)
				((View) chatView.findViewById(R.id.face)).setVisibility(View.GONE);
			else if (chatView.findViewById(R.id.font).getVisibility() == View.VISIBLE)
				((View) chatView.findViewById(R.id.font)).setVisibility(View.GONE);
			else
				result = super.onKeyDown(keyCode, event);
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	public void onWindowFocusChanged(boolean paramBoolean) {
		super.onWindowFocusChanged(paramBoolean);
	}

	void startSendTask(ChatMessage paramChatMessage) {
		TaskExecutor.execute(new SendMessageTask(this, paramChatMessage));
	}

	/**
	 * Fills in the sender, receiver, time and target fields, stores or updates the row, then
	 * either uploads or sends. It reads mucConnection.room directly, so the room must exist.
	 */
	private void sendChatMessage(ChatMessage chatMessage, boolean saveToDb) {

		if (chatMessage != null) {
			// The room id is the receiver, except in friend chats, where it is replaced by the
			// friend's jid below.
			chatMessage.receiveId = this.mucConnection.room.id;
			chatMessage.sendUid = LoginUtils.getUid();
			chatMessage.getMsgId();
			chatMessage.sendName = LoginUtils.getNickname();
			chatMessage.avatar = LoginUtils.getAvatar();
			// The receiver uid is the user's own uid, which matches the receive_uid filter in
			// loadMessages, so the outgoing message shows in this list.
			chatMessage.receiveUid = LoginUtils.getUid();
			// Seconds rather than milliseconds.
			chatMessage.sendDate = System.currentTimeMillis() / 1000L;
			chatMessage.deliveryStatus = 0;
			chatMessage.category = this.chatType;
			// App messages leave gid unset, which matches the gid-empty filter that loadMessages
			// uses for app chats.
			if (this.chatType == 1) {
				chatMessage.appId = this.appTarget.appId;
			} else if (this.chatType == 2) {
				chatMessage.gid = this.guildTarget.id;
				if (this.guildTarget.app != null)
					chatMessage.appId = this.guildTarget.app.appId;
			} else if (this.chatType == 3) {
				chatMessage.fid = this.friendTarget.userId;
				chatMessage.receiveId = this.friendTarget.jid;
			}
			if (saveToDb)
				scrollListToBottom();

			// A new message inserts a row tied to the room; a resend only writes delivery status 0
			// to its existing row.
			if (saveToDb) {
				ChatProvider.saveMessage(this.context, chatMessage,
						this.mucConnection.room.id);
			} else {
				chatMessage.deliveryStatus = 0;
				ChatProvider.updateDeliveryStatus(this.context, chatMessage);
			}

			// pictures and voice messages are uploaded before sending
			if ((chatMessage.type == 2)
					|| (chatMessage.type == 4)) {
				// A repeated call for the same message id reuses the upload that is already
				// running.
				postPicture2(chatMessage);
			} else {
				startSendTask(chatMessage);
			}
		}
	}

	/**
	 * Takes whether the text is clickable, the layout visibility, the icon drawable and the text.
	 * The loading icon spins and ignores taps; any other icon stops spinning and gets
	 * ChatViewClickListener. The views are looked up on every call, and errors are only printed.
	 */
	final void updateXmppStatus(boolean paramBoolean, int paramInt1,
			int paramInt2, String paramString) {
		try {

			this.xmppStatusLayout = this.chatView.findViewById(R.id.layout_xmpp);
			this.xmppStatusText = ((TextView) this.chatView
					.findViewById(R.id.xmpp_tv_status));
			this.xmppStatusIcon = ((ImageView) this.chatView
					.findViewById(R.id.xmpp_iv_status));
			xmppStatusLayout.setVisibility(paramInt1);
			xmppStatusIcon.setImageResource(paramInt2);
			if (paramInt2 == R.drawable.ico_loading2) {

				AppHelper.startSpinAnimation(xmppStatusIcon);
				xmppStatusIcon.setOnClickListener(null);
			} else {
				AppHelper.stopAnimation(xmppStatusIcon);
				xmppStatusIcon.setOnClickListener(new ChatViewClickListener(this));

			}

			this.xmppStatusText.setText(paramString);
			if (paramBoolean)
				xmppStatusText.setOnClickListener(new ChatViewClickListener(this));
			else
				xmppStatusText.setOnClickListener(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Under the map's lock, a new message id gets an UploadTask that is stored and started on
	 * TaskExecutor. An id already present reuses its task and calls bindView(null) on it, and the
	 * task is returned in both cases.
	 */
	private UploadTask postPicture2(ChatMessage paramChatMessage) {
		String key = String.valueOf(paramChatMessage.getMsgId());
		Log.i(TAG3, "called postPicture() + key=" + key);
		UploadTask uploadTask;
		synchronized (pendingPictureTasks) {
			if (!pendingPictureTasks.containsKey(key)) {
				uploadTask = new UploadTask(this, paramChatMessage);
				pendingPictureTasks.put(key, uploadTask);
				TaskExecutor.execute(uploadTask);
				Log.i(TAG3, "called postPicture() + new post and execute");
			} else {
				uploadTask = (UploadTask) pendingPictureTasks.get(key);
				uploadTask.bindView(null);
				Log.i(TAG3, "called postPicture() + get post and setProgressView");
			}
		}
		return uploadTask;
	}

	/**
	 * Posts ScrollToBottomRunnable 100 ms later on a Handler for the calling thread's looper, so
	 * the calling thread needs one.
	 */
	final void scrollListToBottom() {
		new Handler().postDelayed(new ScrollToBottomRunnable(this), 100L);
	}

	/**
	 * Only one of rich, font and face is visible at a time; the keyboard is hidden before the
	 * panel opens.
	 */
	final void showRichPanel() {
		LogUtil.debug(TAG3, "showRich setVisibility(View.VISIBLE)");

		this.emptyEdit.requestFocus();
		LogUtil.hideSoftInput(context, this.chatView);
		this.chatView.findViewById(R.id.rich).setVisibility(View.VISIBLE);
		this.chatView.findViewById(R.id.font).setVisibility(View.GONE);
		this.chatView.findViewById(R.id.face).setVisibility(View.GONE);
	}

	final void showFacePanel() {
		this.chatView.findViewById(R.id.rich).setVisibility(View.GONE);
		this.chatView.findViewById(R.id.font).setVisibility(View.GONE);
		this.chatView.findViewById(R.id.face).setVisibility(View.VISIBLE);
		scrollListToBottom();
	}

	/**
	 * Builds a selection limited to the user's uid and this target: app chats also require an
	 * empty gid, which leaves out that app's guild messages; guild chats match gid, and friend
	 * chats match fid. Example: uid 7 and app 42 give receive_uid='7' and appid='42' and (gid is
	 * null or gid=''). Rows come oldest first by _id. On failure the cursor is closed and the list
	 * gets no new adapter.
	 */
	final void loadMessages() {
		String str1 = "receive_uid='" + LoginUtils.getUid() + "'";
		if (this.chatType == 1) {
			String str2 = str1 + " and appid='" + this.appTarget.appId + "'";
			str1 = str2 + " and (gid is null or gid='')";
		} else if (this.chatType == 2) {
			String str2 = str1 + " and gid='" + this.guildTarget.id + "'";
			str1 = str2;
		} else if (this.chatType == 3) {
			String str2 = str1 + " and fid='" + this.friendTarget.userId + "'";
			str1 = str2;
		}

		String localObject = "_id" + " asc";
		LogUtil.debug(TAG3, "FetchMessageTask doInBackground " + str1 + " " + localObject);
		try {
			
			this.messageCursor = this.context.getContentResolver().query(
					ChatProvider.CONTENT_URI, MESSAGE_COLUMNS, str1,
					null, localObject);
			listAdapter = new ChatMessageAdapter(this, this.messageCursor,
					MESSAGE_COLUMNS, ADAPTER_TO_IDS);
			this.messageListView.setAdapter(listAdapter);
			scrollListToBottom();
		} catch (Exception e1) {
			e1.printStackTrace();
			if (messageCursor != null) {
				messageCursor.close();
			}
		}
	}
	
	/**
	 * Resets the recording UI, then blocks in 10 ms sleeps until recording turns false before
	 * stopping the recorder with voiceSeconds. A missing, empty or under-2-second file is deleted
	 * and the 2-second minimum is shown. The return value says whether the clip was kept.
	 */
	final boolean stopVoiceRecording() {
		this.voiceAnimView.clearAnimation();
		this.recordLayout.setVisibility(View.GONE);
		this.speakButton.setBackgroundResource(R.drawable.ico_speak);
		this.speakButton.setTextColor(getContext().getResources().getColor(
				android.R.color.white));
		boolean bool = true;
		if (this.voiceRecorder != null) {
			while (this.recording) {
				try {
					Thread.sleep(10L);
				} catch (Exception localException) {
				}
			}
			this.speaking = false;
			this.voiceFile = this.voiceRecorder.stop(this.voiceSeconds);
		}
		if ((this.voiceFile == null) || (this.voiceFile.length() <= 0L)
				|| (this.voiceSeconds < 2)) {
			if (this.voiceFile != null) {
				this.voiceFile.delete();
				this.voiceFile = null;
			}
			bool = false;
			sendMessage(this.context.getString(R.string.audio_min, 2));
		}
		return bool;
	}

	/**
	 * A tap hides the face panel if it is open. Otherwise the first tap starts EmojiLoadTask, taps
	 * while that task exists wait, and after emojiSet is true a tap shows the panel.
	 */
	void setupEmojiTask() {
		LogUtil.debug(TAG3, "setupEmojiTask");
		if (this.chatView.findViewById(R.id.face).getVisibility() == View.VISIBLE) {
			LogUtil.debug(TAG3, "setupEmojiTask gone view");
			this.chatView.findViewById(R.id.face).setVisibility(View.GONE);
		} else if (!this.emojiSet) {
			LogUtil.debug(TAG3, String.format("setupEmojiTask isSetEmoji=%s", this.emojiSet));
			if (this.emojiTask == null) {
				LogUtil.debug(TAG3, "setupEmojiTask start task");
				this.emojiTask = new EmojiLoadTask(this);
				TaskExecutor.execute(this.emojiTask);
			} else {
				LogUtil.debug(TAG3, "setupEmojiTask wait task to finish");
			}
		} else {
			LogUtil.debug(TAG3, "setupEmojiTask show view");
			showFacePanel();
		}
	}

	/**
	 * Hides the chat with close(false), then runs ScreenshotTask with ChatSendCallback to handle
	 * its result.
	 */
	void shareScreenshot() {
		AppHelper.sendMsrBroadcast(13);
		close(false);
		AppHelper.logDebug("Trying to share screenshot...");
		TaskExecutor.execute(new ScreenshotTask(this.context,
				new ChatSendCallback(this)), new Object[0]);
	}

	/**
	 * Opens the picker and hides the chat, which attachToWindow can show again.
	 */
	void pickImage() {
		ImagePicker.pick(this.context, this);
		close(false);
	}

	/**
	 * Switches to the recording UI, sets recording and speaking, reports 0 seconds, then starts
	 * the recording thread and the timer thread. Always returns true.
	 */
	boolean startVoiceRecording() {
		Animation animation = AnimationUtils.loadAnimation(this.context, R.anim.wave);
		this.speakButton.setBackgroundResource(R.drawable.ico_speak_p);
		this.speakButton.setTextColor(getContext().getResources().getColor(R.color.green));
		this.recordLayout.setVisibility(View.VISIBLE);
		this.voiceAnimView.startAnimation(animation);
		this.recording = true;
		this.speaking = true;
		sendVoiceDuration(0);
		new RecordThread(this).start();
		new RecordTimerThread(this).start();
		return true;
	}

	/**
	 * Skips loading when the converted avatar is empty.
	 */
	static void displayAvatar(ImageView view, ChatMessage message) {
		String avatar = LogUtil.toImageUri(message.avatar);
		if (!TextUtils.isEmpty(avatar)) {
			ImageLoader.getInstance().displayImage(LogUtil.toImageUri(avatar), view, ImageOptions.avatarOptions);
		}
	}

	/**
	 * Each set becomes a ViewPager of 24-emoji pages plus a radio button whose id is the set's
	 * 1-based index and whose tag is the page view. Sets appear in the HashMap's key order.
	 * Example: 50 emojis give 2 full pages, and 50 % 24 = 2 adds a third, so the pages hold 24, 24
	 * and 2.
	 */
	void buildEmojiPanels(HashMap emojiSets) {
		RadioGroup setGroup = (RadioGroup) this.chatView.findViewById(R.id.faceset);
		ViewGroup facesLayout = (ViewGroup) this.chatView.findViewById(R.id.faces);
		int index = 0;
		for (String setName : (Set<String>) emojiSets.keySet()) {
			index++;
			List emojis = (ArrayList) emojiSets.get(setName);
			List pages = new ArrayList();
			if (emojis != null) {
				// split each emoji set into pages of 24
				int pageCount = emojis.size() / 24;
				if (emojis.size() % 24 > 0) {
					pageCount++;
				}
				for (int page = 0; page < pageCount; page++) {
					int end = (page + 1) * 24;
					if (end > emojis.size()) {
						end = emojis.size();
					}
					// subList gives views of the set's list, not copies.
					pages.add(emojis.subList(page * 24, end));
				}
			}
			View pageView = LayoutInflater.from(this.context).inflate(R.layout.item_viewpager, null);
			ViewPager pager = (ViewPager) pageView.findViewById(R.id.pager);
			CirclePageIndicator indicator = (CirclePageIndicator) pageView.findViewById(R.id.page_indicator);
			EmojiPagerAdapter pagerAdapter = new EmojiPagerAdapter(this, this.context);
			pagerAdapter.setPages(pages);
			pager.setAdapter(pagerAdapter);
			indicator.setViewPager(pager);
			indicator.a();
			RadioButton button = (RadioButton) LayoutInflater.from(this.context)
					.inflate(R.layout.item_chat_radio_emojiset, null);
			button.setText(setName);
			button.setTag(pageView);
			button.setId(index);
			setGroup.addView(button);
			facesLayout.addView(pageView, fullWidthParams);
		}
		// Button ids start at 1, so this checks the first set; with an empty map no button has
		// that id.
		setGroup.check(1);
		setGroup.setOrientation(LinearLayout.HORIZONTAL);
		setGroup.setOnCheckedChangeListener(new EmojiSetChangeListener(this, facesLayout, setGroup));
		this.emojiSet = true;
		showFacePanel();
	}

	/**
	 * The emoji come as key to drawable; the panel takes sets of keys, so they form one set.
	 */
	void applyEmojiMap(HashMap<String, Integer> emojiMap) {
		// EmojiAdapter finds each picture as the drawable emoji_<key>, by its lower-case name.
		ArrayList<String> keys = new ArrayList<String>();
		// Only the keys are used; the drawable ids in the values are not read here.
		for (String key : emojiMap.keySet()) {
			keys.add(key.toLowerCase());
		}
		// HashMap keys have no order, so sorting fixes the order of emojis on the pages.
		java.util.Collections.sort(keys);
		HashMap<String, ArrayList<String>> sets = new HashMap<String, ArrayList<String>>();
		// All keys form one set, named by the chat_emoji_set string.
		sets.put(getString2(R.string.chat_emoji_set), keys);
		buildEmojiPanels(sets);
	}

	/** A tap on the window outside the panel closes a floating chat. */
	static void handleButtonClick(ChatActionView owner) {
		// Chats hosted in an activity ignore the tap.
		if (!owner.isFragmentHost) {
			owner.closeAndRestore();
		}
	}

	/** A tapped notice with no link: the game group shows the page of its kind. */
	static void handleOtherType(int type) {
		sendGroupSwitchBroadcast(type);
	}

	/**
	 * Loads the message's media with screen-size options, and skips the load when the converted
	 * URL is empty.
	 */
	static void loadThumbnail(ImageView view, ChatMessage message) {
		String url = LogUtil.toImageUri(message.mediaUrl());
		if (!TextUtils.isEmpty(url)) {
			ImageLoader.getInstance().displayImage(url, view, ImageOptions.screenSize);
		}
	}

	/**
	 * Does nothing until loadMessages has set a ChatMessageAdapter.
	 */
	void refreshList() {
		if (this.listAdapter instanceof ChatMessageAdapter) {
			((ChatMessageAdapter) this.listAdapter).notifyDataSetChanged();
		}
	}

	/** Sends a failed message again; its row is kept. */
	void resendMessage(ChatMessage message) {
		if (checkCanSend()) {
			// Passing false updates the existing row to status 0 instead of inserting, and does
			// not scroll the list.
			sendChatMessage(message, false);
		}
	}

	/**
	 * Sent through the application instance, with the kind in the "type" extra.
	 */
	static void sendGroupSwitchBroadcast(int type) {
		Intent intent = new Intent("com.beldavio.wxjj.action.GAME_GROUP_SWITCH");
		intent.putExtra("type", type);
		GlobalApplication.instance.sendBroadcast(intent);
	}

	/**
	 * Closes fully, then for a floating chat attaches the callback's view again and drops the
	 * reference, so it is reattached at most once.
	 */
	void closeAndRestore() {
		close(true);
		if (!this.isFragmentHost) {
			if (this.callback != null) {
				this.callback.attachToWindow();
			}
			this.callback = null;
		}
	}

	/**
	 * Hides the keyboard, then hides only the first visible panel in the order rich, face, font.
	 */
	void hidePanels() {
		LogUtil.hideSoftInput(this.context, this.chatView);
		if (this.chatView.findViewById(R.id.rich).getVisibility() == View.VISIBLE) {
			this.chatView.findViewById(R.id.rich).setVisibility(View.GONE);
		} else if (this.chatView.findViewById(R.id.face).getVisibility() == View.VISIBLE) {
			this.chatView.findViewById(R.id.face).setVisibility(View.GONE);
		} else if (this.chatView.findViewById(R.id.font).getVisibility() == View.VISIBLE) {
			this.chatView.findViewById(R.id.font).setVisibility(View.GONE);
		}
	}

	/**
	 * Checks in order: login, then xmppReady, then a connection with a room. Only when all three
	 * hold does it return true; otherwise it shows a dialog or a message.
	 */
	boolean checkCanSend() {
		boolean canSend = false;
		if (!LoginUtils.isLoggedIn()) {
			ConfirmDialog dialog = new ConfirmDialog(this.context);
			// The system alert window type lets the dialog show even when the context is not an
			// activity, such as when the chat is a window-manager view.
			dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
			dialog.setMessage(R.string.dialog_login_content);
			dialog.setPositiveButton(R.string.dialog_login_butn_ok, new ChatAttachClickListener(this));
			dialog.setNegativeButton(R.string.dialog_login_butn_cancel, null);
			dialog.show();
		} else if (!this.xmppReady) {
			showMessage(R.string.chat_offline_send);
		} else if (this.mucConnection != null && this.mucConnection.room != null) {
			canSend = true;
		} else {
			showMessage(R.string.chat_offline_send);
		}
		return canSend;
	}

	/**
	 * Blank text after trimming shows chat_send_empty. The untrimmed text is compared with the
	 * last one sent. Example: "hi" sent at 0 s, then "hi" again at 20 s, is refused; at 31 s it is
	 * sent, and "hello" at 20 s is sent. A refused attempt does not reset the timer.
	 */
	void sendText() {
		String text = this.inputEdit.getText().toString();
		if (!TextUtils.isEmpty(LogUtil.trim(text))) {
			long now = System.currentTimeMillis();
			// the same text may not be sent again within 30 seconds
			if (this.lastSendText.equals(text) && now - this.lastSendTime < 30000L) {
				sendMessage(this.context.getString(R.string.chat_send_too_fast, 30L));
			} else {
				this.lastSendTime = now;
				this.lastSendText = text;
				StatisticsUtils.onEvent(this.context, "Chat_View_Send_Text");
				ChatMessage chatMessage = new ChatMessage();
				chatMessage.message = text;
				chatMessage.type = 1;
				sendChatMessage(chatMessage, true);
			}
		} else {
			showMessage(R.string.chat_send_empty);
		}
	}

	/**
	 * Follows the same toggle as setupEmojiTask: a tap hides the rich panel if it is open, the
	 * first tap starts RichSetupTask, and after richSet is true a tap shows the panel.
	 */
	void setupRichTask() {
		LogUtil.debug(TAG3, "setupRichTask");
		if (this.chatView.findViewById(R.id.rich).getVisibility() == View.VISIBLE) {
			LogUtil.debug(TAG3, "setupRichTask gone view");
			this.chatView.findViewById(R.id.rich).setVisibility(View.GONE);
		} else if (!this.richSet) {
			LogUtil.debug(TAG3, String.format("setupRichTask isSetRich=%s", this.richSet));
			if (this.richTask == null) {
				LogUtil.debug(TAG3, "setupRichTask start task");
				this.richTask = new RichSetupTask(this);
				TaskExecutor.execute(this.richTask);
			} else {
				LogUtil.debug(TAG3, "setupRichTask wait task to finish");
			}
		} else {
			LogUtil.debug(TAG3, "setupRichTask show view");
			showRichPanel();
		}
	}

}
