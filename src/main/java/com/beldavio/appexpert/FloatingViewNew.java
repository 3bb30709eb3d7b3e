/*
 * Shows a floating overlay window for whichever app package is in the foreground. Each setup pass
 * reloads that package's stored metadata into static fields, then builds either a small icon
 * layout or a larger chat layout with text and push-to-talk voice buttons. The static showWindow
 * and hideWindow keep the isShowing and isTempHidden flags: a temporary hide only toggles
 * visibility, while a full hide closes the window, ends session tracking, leaves the chat room and
 * unbinds XmppService. In chat mode a bound XmppService lets connectXmpp join a MucConnection
 * room. sendMessage stores outgoing text or voice through ChatProvider and then posts it on
 * TaskExecutor, and loadLatestMessage shows the newest stored message. The static instance,
 * currentAccount and currentSession fields are shared between static helpers and the window
 * instance.
 */
package com.beldavio.appexpert;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldavio.analytics.SessionTracker;
import com.beldavio.wxjj.actionview.ActionDialog;
import com.beldavio.wxjj.actionview.SecondaryView;
import com.beldavio.wxjj.actionview.ChatActionView;
import com.beldavio.wxjj.actionview.ChatPageMode;
import com.beldavio.wxjj.actionview.JiajiaView;
import com.beldavio.wxjj.actionview.QuestionView;
import com.beldavio.wxjj.chat.ChatMessage;
import com.beldavio.wxjj.emoji.EmojiParser;
import com.beldavio.wxjj.model.AppInfo;
import com.beldavio.wxjj.model.GuildInfo;
import com.beldavio.wxjj.model.LoginUser;
import com.beldavio.wxjj.model.TopicItem;
import com.beldavio.wxjj.net.NetConfig;
import com.beldavio.wxjj.task.TaskExecutor;
import com.beldavio.wxjj.utils.AppHelper;
import com.beldavio.wxjj.utils.ChangbaPrefs;
import com.beldavio.wxjj.utils.LogUtil;
import com.beldavio.wxjj.utils.LoginNavigator;
import com.beldavio.wxjj.utils.LoginUtils;
import com.beldavio.wxjj.utils.StatisticsUtils;
import com.beldavio.wxjj.utils.TimeUtil;
import com.beldavio.wxjj.utils.audio.RecordListener;
import com.beldavio.wxjj.utils.audio.VoiceRecorder;
import com.beldavio.wxjj.xmpp.muc.ChatProvider;
import com.beldavio.wxjj.xmpp.muc.MucConnection;
import com.beldavio.wxjj.xmpp.muc.NotifierProvider;
import com.beldavio.wxjj.xmpp.muc.XmppService;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import wei.mark.standout.StandOutWindow;

/**
 * Window service for the overlay; it also receives the finished recording file from VoiceRecorder
 * through onVoiceRecorded.
 */
public class FloatingViewNew extends StandOutWindow implements RecordListener {
	/**
	 * Tracks whether xmppConnection is currently bound, so unbindXmpp unbinds at most once per
	 * bind.
	 */
	private boolean isXmppBound;
	/**
	 * Set by hideWindow(true); showWindow then makes the existing view visible again instead of
	 * starting a new window.
	 */
	public static boolean isTempHidden = false;
	public static boolean isShowing = false;
	static String logTag = FloatingViewNew.class.getSimpleName();
	public static AppInfo currentAccount = null;
	/**
	 * Assigned when the window layout is built; static helpers reach views and services through it
	 * and skip their work while it is null.
	 */
	public static FloatingViewNew instance;
	public static InstalledAppInfo appInfoHelper = null;

	/**
	 * Holds the inflated simple or complex layout; its tag carries a FloatingViewState whose
	 * enabled flag is true only for the simple layout.
	 */
	View rootView;
	/**
	 * Chat-mode flag from ChangbaPrefs.isChatMode for the current account; it picks the complex
	 * layout together with a non-null currentAccount.
	 */
	static boolean useComplexLayout;
	TextView nameText;
	View sendLayout;
	View receiveLayout;
	View receiveVoiceLayout;
	View textButton;
	View speakButton;
	View recordVoiceLayout;
	ImageView voiceAnim;
	TextView voiceLenText;

	/**
	 * Finds the foreground package and parses its entry from the "appexpert.pkgpref.appmeta"
	 * preferences, keyed by package name. From that it sets currentAccount, useComplexLayout and
	 * appInfoHelper. Exceptions are only printed, so fields assigned before a failure keep their
	 * new values and later fields keep their old ones.
	 */
	private static void loadAccount() {
		try {
			String topPackage = AppHelper
					.getTopPackageName(GlobalApplication.instance);
			SharedPreferences prefs_meta = GlobalApplication.instance
					.getSharedPreferences("appexpert.pkgpref.appmeta",
							Context.MODE_PRIVATE);
			currentAccount = AppInfo.parse(prefs_meta.getString(topPackage, null));
			useComplexLayout = ChangbaPrefs
					.isChatMode(GlobalApplication.instance, currentAccount);
			appInfoHelper = new InstalledAppInfo(GlobalApplication.instance
					.getPackageManager(), AppHelper.getPackageInfo(
					GlobalApplication.instance, topPackage));
		} catch (Exception exp) {
			exp.printStackTrace();
		}
	}

	/**
	 * Column list passed as the projection of the ChatProvider query in loadLatestMessage.
	 */
	static final String[] MESSAGE_PROJECTION = new String[] { "_id", "msgid",
			"category", "appid", "gid", "fid", "type", "direction",
			"delivery_status", "avatar", "send_uid", "send_id", "send_name",
			"send_date", "receive_uid", "receive_id", "receive_name",
			"receive_date", "title", "message", "url_local", "url_remote",
			"url_jump", "duration" };

	/**
	 * Reloads the account, then applies the same test that a(FrameLayout) uses to choose a layout.
	 * The simple case (no account, or chat mode off) gets WRAP_CONTENT, and chat mode gets
	 * FILL_PARENT. Any exception yields null.
	 */
	@Override
	public final StandOutLayoutParams a(int id) {
		StandOutLayoutParams params = null;
		try {
			loadAccount();
			if (currentAccount == null || !useComplexLayout) {
				params = new StandOutLayoutParams(id,
						ViewGroup.LayoutParams.WRAP_CONTENT);
			} else { // 新悬浮窗，需要平铺
				params = new StandOutLayoutParams(id,
						ViewGroup.LayoutParams.FILL_PARENT);
			}
		} catch (Exception exp) {
			exp.printStackTrace();
			params = null;
		}
		return params;
	}

	@Override
	public final int a() {
		return wei.mark.standout.a.a_2.f
				| wei.mark.standout.a.a_2.i | wei.mark.standout.a.a_2.j
				| wei.mark.standout.a.a_2.l;
	}

	/**
	 * Passes false, so a window that was hidden temporarily is restored rather than left hidden.
	 */
	public static void showIfNeeded() {
		showWindow(false);
	}

	/**
	 * Refreshes the icon, then shows the window unless it is already showing. A temporarily hidden
	 * window is made visible again through f(0) when it exists; otherwise the window is started
	 * fresh, after session tracking and the show event are recorded. Both flags are updated only
	 * if no exception escapes.
	 */
	public static void showWindow(boolean isCheckerService) {
		try {
			LogUtil.debug(logTag, String.format(
					"show start isShowing=%s isCheckerService=%s isTempHid=%s",
					isShowing, isCheckerService, isTempHidden));
			try {
				// The enabled flag is true only for the simple layout, so the chat layout never
				// gets an icon refresh here; a missing tag makes the cast throw, and the exception
				// is caught just below.
				if (instance == null || instance.rootView == null
						|| !((FloatingViewState) instance.rootView.getTag()).enabled) {
					// 非简版不更新图标
				} else {
					updateFloatingIcon(false);
				}
			} catch (Exception exp1) {
				exp1.printStackTrace();
			}

			// Example: isShowing false, isTempHidden true and isCheckerService true returns here
			// and the window stays hidden. The same state with isCheckerService false goes on to
			// restore the window.
			if (isShowing || (isCheckerService && isTempHidden)) {
				return;
			}
			// No new session start on this path, because a temporary hide did not end the session.
			if (isTempHidden) {
				if (instance == null || instance.f(0) == null) {
					StandOutWindow.a(GlobalApplication.instance,
							FloatingViewNew.class);
				} else {
					instance.f(0).setVisibility(View.VISIBLE);
				}
			} else {
				try {
					if (currentAccount == null) {
						loadAccount();
					}
					if (currentAccount != null) {
						// 添加应用打开统计
						SessionTracker.getInstance().onSessionStart(
								"Open_App_Session", currentAccount.packageName);
					}
				} catch (Exception exp2) {
					exp2.printStackTrace();
				}
				StatisticsUtils.onEvent(GlobalApplication.instance,
						"FloatingViewNew_Show");
				StandOutWindow.a(GlobalApplication.instance,
						FloatingViewNew.class);
			}
			// A failure in StandOutWindow.a above jumps to the outer catch, so both flags stay as
			// they were.
			isShowing = true;
			isTempHidden = false;
			LogUtil.debug(logTag, String.format(
					"show after isShowing=%s isCheckerService=%s isTempHid=%s",
					isShowing, isCheckerService, isTempHidden));
		} catch (Exception exp) {
			exp.printStackTrace();
		}
	}

	/**
	 * Does nothing unless the window is showing. With isTemp, only the view is set to GONE, and
	 * the room and service binding are kept. Otherwise it ends session tracking, calls c(0),
	 * leaves the current room and unbinds XmppService.
	 */
	public static void hideWindow(boolean isTemp) {
		try {
			LogUtil.debug(logTag, String.format(
					"hide start isShowing=%s isTempHid=%s", isShowing,
					isTempHidden));
			if (!isShowing) { // 没显示不需要隐藏
				return;
			}
			if (instance != null) {
				if (isTemp) {
					instance.f(0).setVisibility(View.GONE);
				} else {
					if (currentAccount != null) {
						// 添加应用打开统计
						SessionTracker.getInstance().onSessionEnd(
								"Open_App_Session", currentAccount.packageName);
					}
					// Always true at this point, because of the early return above.
					if (isShowing) {
						instance.c(0);
						if (instance.xmppService != null
								&& currentSession != null) {
							instance.xmppService.leaveRoom(currentSession);
							currentSession = null;
						}
						instance.unbindXmpp();
					}
				}
			}
		} catch (Exception exp) {
			exp.printStackTrace();
		}
		// These run outside the try, so even a failed close leaves the state not showing, with
		// isTempHidden telling showWindow whether to restore or recreate.
		isTempHidden = isTemp;
		isShowing = false;
		LogUtil.debug(logTag, String.format(
				"hide after isShowing=%s isTempHid=%s", isShowing,
				isTempHidden));
	}

	/**
	 * Clears both flags without touching the window or the service binding.
	 */
	public static void resetState() {
		isTempHidden = false;
		isShowing = false;
	}

	/**
	 * The isXmppBound guard keeps unbindService from being called for a connection that is not
	 * bound, which Android rejects with IllegalArgumentException.
	 */
	private void unbindXmpp() {
		LogUtil.debug(XmppService.TAG, "doUnbindXmppService from floatingViewNew");
		if (isXmppBound) {
			getApplicationContext().unbindService(xmppConnection);
			isXmppBound = false;
		}
	}

  /**
   * isConnecting blocks re-entry while a join is in progress, and it is cleared after the catch so
   * an exception cannot leave it stuck. The loading icon is shown first. createSession returns
   * null while xmppService is unset, and in that case no room is joined.
   */
  final void connectXmpp() {
    if (currentAccount == null || isConnecting) {
      return;
    }
    isConnecting = true;

    setXmppStatus(false, View.VISIBLE, R.drawable.ico_loading2, "");
    try {
      MucConnection newSession = createSession(currentAccount);
      if (newSession != null) {
        // Example: current jid A and new jid A joins the new session straight away. Current A and
        // new B leaves A first, then joins B, so at most one room is held.
        if (currentSession == null
            || newSession.getRoomJid().equals(currentSession.getRoomJid())) {
          xmppService.joinRoom(newSession);
          currentSession = newSession;
        } else {
          xmppService.leaveRoom(currentSession);
          currentSession = null;
          xmppService.joinRoom(newSession);
          currentSession = newSession;
        }
      }
    } catch (Exception exp) {
      exp.printStackTrace();
    }
    isConnecting = false;
  }

	private TextView xmppStatusText;
	private ImageView xmppStatusIcon;
	private View xmppLayout;

	/**
	 * Run again on every setXmppStatus call so the references always come from the current
	 * rootView.
	 */
	private void findStatusViews() {
		xmppLayout = rootView.findViewById(R.id.layout_xmpp);
		xmppStatusText = (TextView) rootView.findViewById(R.id.xmpp_tv_status);
		xmppStatusIcon = (ImageView) rootView.findViewById(R.id.xmpp_iv_status);
	}

	/**
	 * A loading icon spins and takes no clicks; any other icon stops spinning and becomes
	 * clickable. The text is clickable only when allowClick is true, and any exception, for
	 * example a view that was not found, is printed.
	 */
	final void setXmppStatus(boolean allowClick, int layoutVisibility,
			int iconRes, String statusString) {
		try {
			findStatusViews();
			xmppLayout.setVisibility(layoutVisibility);
			xmppStatusIcon.setImageResource(iconRes);
			if (iconRes == R.drawable.ico_loading2) {
				AppHelper.startSpinAnimation(xmppStatusIcon);
				xmppStatusIcon.setOnClickListener(null);
			} else {
				AppHelper.stopAnimation(xmppStatusIcon);
				xmppStatusIcon
						.setOnClickListener(new FloatingViewClickListener(this));
			}
			xmppStatusText.setText(statusString);
			if (allowClick) {
				xmppStatusText
						.setOnClickListener(new FloatingViewClickListener(this));
			} else {
				xmppStatusText.setOnClickListener(null);
			}
		} catch (Exception exp) {
			exp.printStackTrace();
		}
	}

	/**
	 * Picks one of three click paths; every path ends by returning super.c. For a Jiajia account
	 * it opens JiajiaView, hides the window fully and broadcasts CloseMain. In chat mode it
	 * attaches a ChatActionView for the current room target, or shows an offline toast if there is
	 * no session. Otherwise it opens SecondaryView, but only when the reloaded account has
	 * actionEnabled set and a non-zero actionVersion.
	 */
	@Override
	public final boolean c(int id, wei.mark.standout.b.b window) {
		boolean res = true;
		if (AppInfo.isJiajia(currentAccount)) {
			showToast(getString(R.string.open_weijia_floating));
			Intent intent = new Intent(this, JiajiaView.class);
			// Needed because the activity is started from a service context rather than from an
			// activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			hideWindow(false);
			sendBroadcast(new Intent("com.beldavio.wxjj.action.CloseMain"));
			res = super.c(id, window);
		} else if (currentAccount != null && useComplexLayout) {
			StatisticsUtils.onEvent(FloatingViewNew.this,
					"FloatingViewNew_Click_Text");
			if (currentSession == null) {
				showToast(this.getString(R.string.chat_offline_send));
				res = super.c(id, window);
				return res;
			}
			ChatActionView view = new ChatActionView(
					GlobalApplication.instance, null);
			view.hideMoreButtonFlag();
			view.setChatTarget(currentSession.target, ChatPageMode.normal);
			view.createView(false, null, null);
			view.ensureHandler();
			view.isFragment = true;
			view.attachToWindow();
			res = super.c(id, window);
		} else {
			try {
				loadAccount();
				if (currentAccount == null || !currentAccount.actionEnabled
						|| currentAccount.actionVersion == 0) {
					res = super.c(id, window);
					return res;
				}
			} catch (Exception exp) {
			}
			// A temporary hide lets a later showWindow bring the icon back without starting a new
			// tracking session.
			hideWindow(true);
			StatisticsUtils.onEvent(FloatingViewNew.this, "FloatingViewNew_Click");
			SecondaryView.show(this, currentAccount);
			res = super.c(id, window);
		}
		return res;
	}

	/**
	 * Static room connection shared by the static and instance code; connectXmpp sets it, and
	 * hideWindow and a(int, window) clear it after leaving the room.
	 */
	static MucConnection currentSession;

	/**
	 * In simple mode it leaves any joined room. In chat mode it binds XmppService, where
	 * BIND_AUTO_CREATE starts the service if needed. It also watches NotifierProvider.CONTENT_URI
	 * and its descendants, except when showHint is set or the account is Jiajia.
	 */
	@Override
	public final boolean a(int id, wei.mark.standout.b.b window) {
		try {
			loadAccount();
			if (currentAccount == null || !useComplexLayout) {
				if (xmppService != null && currentSession != null) {
					xmppService.leaveRoom(currentSession);
					currentSession = null;
				}
			} else { // 新悬浮窗，才需要绑定
				// Unbinding first keeps repeated calls from stacking bindings on the same
				// xmppConnection.
				unbindXmpp();
				Intent intent = new Intent(this.getApplicationContext(),
						XmppService.class);
				this.getApplicationContext().bindService(intent,
						xmppConnection, Context.BIND_AUTO_CREATE);
				LogUtil.debug(XmppService.TAG,
						"doBindXmppService from floatingViewNew");
				isXmppBound = true;
				try {
					if (!NetConfig.showHint && !AppInfo.isJiajia(currentAccount)) {
						this.getContentResolver()
								.registerContentObserver(
										NotifierProvider.CONTENT_URI,
										true, messageObserver);
					}
				} catch (Exception exp) {
					exp.printStackTrace();
				}
			}
		} catch (Exception exp) {
			exp.printStackTrace();
		}
		return super.a(id, window);
	}

	/**
	 * Unregisters messageObserver under the same showHint and Jiajia test that a(int, window) used
	 * to register it.
	 */
	@Override
	public final boolean b(int id, wei.mark.standout.b.b window) {
		try {
			if (!NetConfig.showHint && !AppInfo.isJiajia(currentAccount)) {
				this.getContentResolver().unregisterContentObserver(
						messageObserver);
			}
		} catch (Exception exp) {
			exp.printStackTrace();
		}
		return super.b(id, window);
	}

	@Override
	public final int c() {
		return 0;
	}

	@Override
	public final String d() {
		return null;
	}

	@Override
	public final String e() {
		return null;
	}

	@Override
	public final String f() {
		return null;
	}

	@Override
	public final String g() {
		return null;
	}

	@Override
	public final String h() {
		return null;
	}

  public static String getNullString() {
    return null;
  }

	@Override
	public final Animation i() {
		return null;
	}

	@Override
	public final Animation j() {
		return null;
	}

	@Override
	public final Animation k() {
		return null;
	}

	/**
	 * Passed to every MucConnection that createSession builds.
	 */
	private Handler messageHandler = new FloatingViewHandler(this);

	/**
	 * Dispatches on id. 0 sends the CONTENT_TEXT string as a type 1 chat message, 1 refreshes the
	 * icon with hasMessage forced true, and 2 starts connectXmpp; other ids are only logged.
	 */
	@Override
	public final void a(int id, Bundle data) {
		Bundle extras = new Bundle();
		extras.putInt(SHOW_TEXT_TYPE, 2);
		String msg = this
				.getString(R.string.zhangsansay);
		extras.putString(CONTENT_TEXT, msg);
		extras.putString(TEXT_SPEAK_LEN, "3");

		switch (id) {
		case 0:
			String text = data.getString(CONTENT_TEXT);
			// TextUtils.isEmpty treats both null and "" as empty, so a missing extra sends
			// nothing.
			if (!TextUtils.isEmpty(text)) {
				ChatMessage temp = new ChatMessage();
				temp.message = text;
				temp.type = 1;
				sendMessage(temp);
			}
			break;
		case 1:
			updateFloatingIcon(true);
			break;
		case 2:
			connectXmpp();
			break;
		default:
			Log.d("MultiWindow", "Unexpected data received.");
			break;
		}
	}

	/**
	 * The same object must be handed to both bindService and unbindService, so it is created once
	 * per window instance.
	 */
	private ServiceConnection xmppConnection = new FloatingViewConnection(this);

	XmppService xmppService;

	/**
	 * Returns null while xmppService is null. Otherwise it reads the guild JSON stored for
	 * currentAccount: if that JSON is present and parses, the session targets the guild's jid and
	 * GuildInfo. An empty value or a parse error falls back to p's jid with p as target.
	 */
	MucConnection createSession(AppInfo p) {
		MucConnection session = null;
		if (xmppService == null) {
			return session;
		}
		String gData = ChangbaPrefs.getGuildData(
				getApplicationContext(), currentAccount);
		GuildInfo guild = null;
		if (!TextUtils.isEmpty(gData)) {
			try {
				guild = GuildInfo.fromJson(new JSONObject(gData));
			} catch (Exception e) {
				e.printStackTrace();
				guild = null;
			}
		}
		if (guild == null) {
			session = new MucConnection(p.jid, p, messageHandler);
		} else {
			session = new MucConnection(guild.jid, guild, messageHandler);
		}
		return session;
	}

	/**
	 * sendMessage refuses to send while isOnline is false.
	 */
	boolean isOnline = false;
	boolean isConnecting = false;

	/**
	 * Counts unread messages across all accounts when showHint is set, or only for currentAccount
	 * otherwise. The icon shows the new-message variant when hasMessage is true or the count is
	 * above zero, and the plain variant otherwise. Example: a Jiajia account in daytime gets
	 * floating_day either way.
	 */
	private static void updateFloatingIcon(boolean hasMessage) {
		try {
			if (instance != null && instance.rootView != null) {
				int unreadNumber = 0;
				if (NetConfig.showHint) {
					unreadNumber = NotifierProvider.getTotalUnreadCount();
				} else {
					unreadNumber = NotifierProvider.getUnreadCount(
							GlobalApplication.instance, currentAccount);
				}
				ImageView floating = (ImageView) instance.rootView
						.findViewById(R.id.floating);
				if (hasMessage || unreadNumber > 0) { // 有消息更新图标
					if (AppInfo.isChangba(currentAccount)) {
						floating.setImageResource(R.drawable.floating_new_changba);
					} else if (AppInfo.isJiajia(currentAccount)) {
						if (TimeUtil.isDaytime()) {
							floating.setImageResource(R.drawable.floating_day);
						} else {
							floating.setImageResource(R.drawable.floating_new_jiajia);
						}
					} else {
						floating.setImageResource(R.drawable.floating_new);
					}
				} else {
					if (AppInfo.isChangba(currentAccount)) {
						floating.setImageResource(R.drawable.floating_changba);
					} else if (AppInfo.isJiajia(currentAccount)) {
						if (TimeUtil.isDaytime()) {
							floating.setImageResource(R.drawable.floating_day);
						} else {
							floating.setImageResource(R.drawable.floating_jiajia);
						}
					} else {
						floating.setImageResource(R.drawable.floating);
					}
				}
			}
		} catch (Exception exp) {
			exp.printStackTrace();
		}
	}

	void postMessageTask(ChatMessage message) {
		TaskExecutor.execute(new FloatingSendTextTask(this,
				message));
	}

	/**
	 * Hands the text to toastHandler under key "str" instead of using a view directly.
	 */
	void showToast(String str) {
		Message msg = new Message();
		Bundle data = new Bundle();
		data.putString("str", str);
		msg.setData(data);
		toastHandler.sendMessage(msg);
	}

	Handler toastHandler = new ToastHandler(this);

	/**
	 * 更新录音时长显示，最长60秒
	 */
	public final void showDuration(int spaceLen) {
		if (spaceLen > 60) {
			spaceLen = 60;
		}
		Message msg = new Message();
		Bundle data = new Bundle();
		data.putInt("duration", spaceLen);
		msg.setData(data);
		durationHandler.sendMessage(msg);
	}

	Handler durationHandler = new DurationHandler(this);

	@Override
	public final void a(wei.mark.standout.b.b window) {
		try {
			SharedPreferences prefs = PreferenceManager
					.getDefaultSharedPreferences(GlobalApplication.instance);
			int posX = prefs.getInt("FloatingPosX", 8);
			int posY = prefs.getInt("FloatingPosY", 30);
			window.a().b(posX, posY);
		} catch (Exception exp) {
			exp.printStackTrace();
		}
	}

	/**
	 * Stores the window's current x and y under the keys the method above reads back.
	 */
	@Override
	public final void b(wei.mark.standout.b.b window) {
		try {
			SharedPreferences prefs = PreferenceManager
					.getDefaultSharedPreferences(GlobalApplication.instance);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putInt("FloatingPosX", window.b().x);
			editor.putInt("FloatingPosY", window.b().y);
			// commit writes synchronously, so the position is on disk before this method returns.
			editor.commit();
		} catch (Exception exp) {
			exp.printStackTrace();
		}
	}

	/**
	 * Reused by loadLatestMessage and closed in its finally block after each query.
	 */
	Cursor cursor;

	/**
	 * The same observer instance is registered in a(int, window) and unregistered in b(int,
	 * window).
	 */
	private ContentObserver messageObserver = new ContactObserver(this);

	/**
	 * Opens an ActionDialog for the topic without a QuestionView and attaches it to the window.
	 */
	public static void openActionView(TopicItem item) {
		ActionDialog dialog = new ActionDialog(GlobalApplication.instance, item);
		dialog.setQuestionView((QuestionView) null);
		dialog.attachToWindow();
	}

	/**
	 * Runs an ActionHandler with F_FORUM for the given topic; exceptions are only printed.
	 */
	public static void openForum(String product_topic) {
		try {
			new ActionHandler(FeatureFlag.F_FORUM, product_topic).execute();
		} catch (Exception exp) {
			exp.printStackTrace();
		}
	}

	public static void startFloatingWindow() {
		StandOutWindow.a(GlobalApplication.instance, FloatingViewNew.class,
				1, new Bundle(), FloatingViewNew.class);
	}

	/**
	 * Switches back to the receive layout. A voice message of type 4 is sent only for a non-empty
	 * existing file with audioDuration of at least 2, matching the minimum in finishVoiceRecord.
	 * Example: a one-second recording sends nothing.
	 */
	@Override
	public final void onVoiceRecorded(File file) {
		receiveLayout.setVisibility(View.VISIBLE);
		sendLayout.setVisibility(View.GONE);
		if (file != null && file.exists() && file.length() > 0
				&& audioDuration >= 2) {
			audioFile = file;
			String path = audioFile.getAbsolutePath();
			int duration = audioDuration;
			if (new File(path).exists()) {
				StatisticsUtils.onEvent(getApplicationContext(),
						"Chat_View_Send_Voice");
				ChatMessage voice = new ChatMessage();
				voice.type = 4;
				voice.urlLocal = path;
				voice.duration = duration;
				sendMessage(voice);
			}
		}
	}

	/** 录音器 */
	VoiceRecorder voiceRecorder = null;

	/** 录音文件 */
	private File tempAudioFile = null;

	/** 待发送的音频文件 */
	File audioFile = null;

	private Handler stopRecordHandler = null;

	/** 是否播放中 */
	boolean isPlaying = false;

	/** 是否录音中 */
	boolean isAudioReady = false;

	/** 音频长度 */
	int audioDuration = 0;

	private static final int[] VIEW_IDS = new int[] { R.id.chat_date,
			R.id.chat_from, R.id.toggle };

	/**
	 * 开始录音
	 */
	boolean startVoiceRecord() {
		receiveLayout.setVisibility(View.GONE);
		sendLayout.setVisibility(View.VISIBLE);
		nameText.setText(R.string.floating_audio_format);
		recordVoiceLayout.setVisibility(View.VISIBLE);
		voiceAnim.setImageResource(R.anim.player);
		((AnimationDrawable) voiceAnim.getDrawable()).start();
		speakButton.setBackgroundResource(R.drawable.ico_fuceng_say_p);
		isPlaying = true;
		isAudioReady = true;
		showDuration(0);
		new DelayedStartThread(this).start();
		new FloatingViewTimer(this).start();
		isPlaying = false;
		return true;
	}

	/**
	 * 结束录音
	 */
	final boolean finishVoiceRecord() {
		boolean res = true;
		LoginUser user = LoginUtils.getLoginUser();
		if (user != null && !TextUtils.isEmpty(user.nickname)) {
			nameText.setText(user.nickname + "：");
		} else {
			nameText.setText(getString(R.string.chat_from_me)
					+ "：");
		}
		// 停止动画
		voiceAnim.clearAnimation();
		voiceAnim.setImageResource(R.drawable.ico_voicewave_3);
		speakButton.setBackgroundResource(R.drawable.ico_fuceng_say);
		recordVoiceLayout.setOnClickListener(new FileActionClickListener(this));

		if (voiceRecorder != null) {
			// 等待播放结束后再停止录音
			while (isPlaying) {
				try {
					Thread.sleep(10);
				} catch (Exception exp) {
				}
			}
			this.isAudioReady = false;
			tempAudioFile = voiceRecorder.stop(audioDuration);
		}

		if (tempAudioFile == null || tempAudioFile.length() <= 0
				|| audioDuration < 2) { // 小于2秒不允许发送
			showToast(this.getString(R.string.audio_min, 2));
			if (tempAudioFile != null) {
				tempAudioFile.delete();
				tempAudioFile = null;
			}
			if (audioFile != null) {
				audioFile.delete();
				audioFile = null;
			}
			res = false;
		}

		return res;
	}

	/**
	 * 停止录音
	 */
	public final void stopRecording() {
		if (stopRecordHandler != null) {
			Bundle data = new Bundle();
			data.putString("action", "EXTRA_STOP_RECORD");
			Message msg = new Message();
			msg.setData(data);
			stopRecordHandler.sendMessage(msg);
		}
	}

	/**
	 * Bundle keys read by a(int, Bundle) for the text to send.
	 */
	static final String CONTENT_TEXT = "EXTRA_TEXT";
	static final String TEXT_SPEAK_LEN = "EXTRA_LEN";

	/**
	 * Builds two menu entries, About and Settings, each with its own toast task.
	 */
	@Override
	public final List<wei.mark.standout.h> l() {
		List<wei.mark.standout.h> items = new ArrayList<wei.mark.standout.h>();
		items.add(new wei.mark.standout.h(this,
				android.R.drawable.ic_menu_help, "About",
				new ShowDemoToastTask(this)));

		items.add(new wei.mark.standout.h(this,
				android.R.drawable.ic_menu_preferences, "Settings",
				new ShowNoSettingsToastTask(this)));
		return items;
	}

  /**
   * Records this window in instance, reloads the account and inflates one of the two layouts. The
   * simple layout marks the state enabled and refreshes the icon. The complex layout wires the
   * arrow, text and speak controls, the recorder listener and stopRecordHandler. The state object
   * is set as the root tag afterwards.
   */
  @Override
	public final void a(FrameLayout frameLayout) {
    instance = this;

		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootView = null;
		try {
			loadAccount();
			FloatingViewState viewState = new FloatingViewState(this);
			if (currentAccount == null || !useComplexLayout) {
				rootView = inflater.inflate(R.layout.floating_simple, frameLayout, true);
				viewState.enabled = true;
				updateFloatingIcon(false);
			} else { // 新悬浮窗

				rootView = inflater
						.inflate(R.layout.floating_complex, frameLayout, true);
				View rl_arrow = rootView.findViewById(R.id.arrow);
				receiveLayout = rootView.findViewById(R.id.layout_receive);
				sendLayout = rootView.findViewById(R.id.layout_send);
				receiveVoiceLayout = rootView
						.findViewById(R.id.receive_layout_record_voice);
				nameText = (TextView) rootView.findViewById(R.id.text);
				textButton = rootView.findViewById(R.id.butn_text);
				speakButton = rootView.findViewById(R.id.butn_speak);
				recordVoiceLayout = rootView
						.findViewById(R.id.layout_record_voice);
				voiceAnim = (ImageView) rootView.findViewById(R.id.voice_anim);
				voiceLenText = (TextView) rootView.findViewById(R.id.voice_len);
				// 初始化录音器
				voiceRecorder = new VoiceRecorder();
				voiceRecorder.setListener(this);
				// 收合按钮
				rl_arrow.setOnClickListener(new ArrowClickListener(this));
				// 文字按钮
				textButton.setOnClickListener(new ButtonClickListener(this));
				// 语音按钮
				if (LoginUtils.isLoggedIn()) {
					View.OnTouchListener listener = new SpeakTouchListener(
							this);
					speakButton.setOnTouchListener(listener);
				} else {
					speakButton
							.setOnClickListener(new SpeakClickListener(this));
				}
				// 连接状态栏
				findStatusViews();

				stopRecordHandler = new RecordMessageHandler(this);
				viewState.enabled = false;
			}
			rootView.setTag(viewState);
		} catch (Exception exp) {
			exp.printStackTrace();
		}
  }

	/**
	 * Checks are made in order: offline, no room, not logged in. The last one hides the window
	 * temporarily and starts login. The message is stored locally before it is posted. Type 2 and
	 * 4 go through FloatingSendPictureTask, and any other type goes through the text task.
	 */
	private void sendMessage(ChatMessage msg) {
		if (!isOnline) {
			showToast(this.getString(R.string.chat_offline_send));
			return;
		} else if (currentSession == null || currentSession.room == null) { // 连接断开
			showToast(this.getString(R.string.chat_offline_send));
			return;
		} else if (!LoginUtils.isLoggedIn()) { // 未登录
			hideWindow(true);
			LoginNavigator.startLogin(getApplicationContext(),
					new ServiceHandler(this));
			return;
		}

		if (msg == null) {
			return;
		}

		ChatMessage xinmas = msg;
		xinmas.receiveId = currentSession.room.id;
		xinmas.sendName = LoginUtils.getNickname();
		xinmas.getMsgId();
		xinmas.sendId = LoginUtils.getUid();
		xinmas.sendUid = LoginUtils.getUid();
		// Whole seconds; for example 12,345 ms becomes 12.
		xinmas.sendDate = System.currentTimeMillis() / 1000;
		xinmas.deliveryStatus = 0;
		// Category 1 marks an app-room message with currentAccount's appId; category 2 marks a
		// guild message, carrying the guild's app id when it has one.
		if (currentSession.target instanceof AppInfo) {
			Object target = currentSession.target;
			xinmas.category = 1;
			xinmas.appId = currentAccount.appId;
		} else if (currentSession.target instanceof GuildInfo) {
			xinmas.category = 2;
			GuildInfo guild = (GuildInfo) currentSession.target;
			xinmas.gid = guild.id;
			if (guild.app != null) {
				xinmas.appId = guild.app.appId;
			}
		}
		// 保存消息到本地
		ChatProvider.saveMessage(getApplicationContext(), xinmas,
				currentSession.room.id);

		// 发送
		if (xinmas.type == 2 || xinmas.type == 4) {
			String key = String.valueOf(xinmas.getMsgId());
			Log.i(logTag, "called postPicture() + key=" + key);
			TaskExecutor
					.execute(new FloatingSendPictureTask(this,
							xinmas));
			Log.i(logTag, "called postPicture() + new post and execute");
		} else {
			postMessageTask(xinmas);
		}
	}

	/**
	 * 读取最新一条消息并显示
	 */
	void loadLatestMessage() {
		ChatMessage message = null;
		String uid = LoginUtils.getUid();
		MucConnection session = createSession(currentAccount);
		List<String> selectionArgs = new ArrayList<String>();
		// String.valueOf turns a null uid into the text "null".
		selectionArgs.add(String.valueOf(uid));
		String where = "receive_uid=? and type in(1,2,4) ";
		String selection;
		if (session.target instanceof AppInfo) {
			selectionArgs.add(String.valueOf(((AppInfo) session.target).appId));
			String withApp = where + " and appid=?";
			selection = withApp + " and (gid is null or gid='')";
		} else if (session.target instanceof GuildInfo) {
			GuildInfo guild = (GuildInfo) session.target;
			selectionArgs.add(String.valueOf(guild.id));
			String withGuild = where + " and gid=?";
			if (guild.app != null) {
				selectionArgs.add(String.valueOf(guild.app.appId));
				selection = withGuild + " and appid=?";
			} else {
				selection = withGuild;
			}
		} else {
			selection = where + " and 1=2 ";
		}
		// The provider receives "_id desc limit 1" as the sort order, asking for only the newest
		// row by _id.
		String sortOrder = new StringBuilder().append("_id")
				.append(" desc limit 1").toString();
		LogUtil.debug(logTag, "FetchMessageTask doInBackground "
				+ selection + " " + sortOrder);
		try {
			cursor = getContentResolver().query(ChatProvider.CONTENT_URI,
					MESSAGE_PROJECTION, selection,
					selectionArgs.toArray(new String[selectionArgs.size()]),
					sortOrder);
			if (cursor != null && cursor.moveToNext()) {
				message = ChatProvider.cursorToMessage(cursor);
			} else {
				message = null;
			}
		} catch (Exception exp) {
			exp.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		TextView receiveText = (TextView) rootView
				.findViewById(R.id.receive_text);
		View receiveVoice = rootView
				.findViewById(R.id.receive_layout_record_voice);
		TextView receiveVoiceLen = (TextView) rootView
				.findViewById(R.id.receive_voice_len);
		ImageView receiveVoiceAnim = (ImageView) rootView
				.findViewById(R.id.receive_voice_anim);
		// Skips the display when either view is missing from the current layout.
		if (receiveText != null && receiveVoice != null) {
			if (message == null) {
				receiveVoice.setVisibility(View.GONE);
				receiveText.setText(R.string.noMSG);
			} else {
				switch (message.type) {
				case 1:
					receiveVoice.setVisibility(View.GONE);
					receiveText.setText(EmojiParser.parse(message.sendName
							+ "：" + message.message, getApplicationContext()),
							TextView.BufferType.SPANNABLE);
					break;
				case 2:
					receiveVoice.setVisibility(View.GONE);
					receiveText.setText(message.sendName + "：["
							+ getString(R.string.floating_chat_picture) + "]");
					break;
				case 4:
					receiveVoice.setVisibility(View.VISIBLE);
					receiveText.setText(message.sendName + "：");
					receiveVoiceLen.setText(String.valueOf(message.duration));
					receiveVoiceLayout.setOnClickListener(new ImageClickListener(
							this, receiveVoiceAnim, message));
					break;
				default:
					break;
				}
				View sending = rootView.findViewById(R.id.chat_sending);
				ImageView deliverStatus = (ImageView) rootView
						.findViewById(R.id.chat_deliver_status);
				// Example: deliveryStatus 0 shows the sending indicator and hides the status icon,
				// 1 or 2 hides the indicator and shows the icon, and 3 hides both.
				if (message.deliveryStatus != 3 && message.deliveryStatus != 1
						&& message.deliveryStatus != 2) {
					sending.setVisibility(View.VISIBLE);
				} else {
					sending.setVisibility(View.GONE);
				}
				if (message.deliveryStatus != 1 && message.deliveryStatus != 2) {
					deliverStatus.setVisibility(View.GONE);
				} else {
					deliverStatus.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	private static final String SHOW_TEXT_TYPE = "EXTRA_TYPE";
}
