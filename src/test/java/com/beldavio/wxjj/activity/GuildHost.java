/*
 * JUnit rule and helper set shared by the guild tests. Before each test it saves the static
 * NetConfig.apiBaseUrl and starts a server through TestHost; after, it stops the server, restores
 * that URL and clears the logged-in user. login stores a LoginUser whose token comes from the
 * server's store, so later API calls act as that uid; it therefore has to run after before(). The
 * static helpers answer a pending gallery request with a real cache file, decode the test picture,
 * search a view tree for text, and read the newest overlay toast from the shadow window manager.
 */
package com.beldavio.wxjj.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.beldavio.appexpert.R;
import com.beldavio.appexpert.TestHost;
import com.beldavio.stubserver.StubServer;
import com.beldavio.wxjj.model.LoginUser;
import com.beldavio.wxjj.net.NetConfig;
import com.beldavio.wxjj.utils.LoginUtils;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;
import java.util.List;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** What the guild and forum tests share: the server stand-in, log in, wait, find what is shown. */
public final class GuildHost extends ExternalResource {
	/** A 1x1 PNG picture. */
	static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==";

	/**
	 * Public so tests can read the server's store directly, for example its list of sent
	 * invitations.
	 */
	public StubServer server;
	private String apiBase;

	@Override
	protected void before() throws Throwable {
		// Saved before the server starts because the field is a static global and is put back in
		// after().
		apiBase = NetConfig.apiBaseUrl;
		server = TestHost.startServer();
	}

	@Override
	protected void after() {
		server.stop();
		NetConfig.apiBaseUrl = apiBase;
		// Leaves the next test logged out; the search test's login check depends on that.
		LoginUtils.clearCurrentUser();
	}

	public void login(String uid) {
		LoginUser user = new LoginUser();
		user.uid = uid;
		// The nickname is derived from the uid, e.g. uid 10001 gives user10001.
		user.nickname = "user" + uid;
		// The token comes from the server's store, so login fails if called before the rule has
		// started the server.
		user.token = server.getStore().loginAs(uid);
		LoginUtils.saveLoginUser(user);
	}

	public static void idle() {
		// Runs every main-looper task that is already due, without moving the clock.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The gallery's answer to the picker the activity just started: a file of this name. */
	static void pickFromGallery(Activity activity, String name, byte[] data) throws Exception {
		// Pops the request the activity just started; if none is pending, reading .intent throws
		// NullPointerException.
		Intent gallery = shadowOf(activity).getNextStartedActivityForResult().intent;
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		// Written to the app's cache directory so the activity can open it through a file URI; an
		// existing file of the same name is overwritten.
		Files.write(file.toPath(), data);
		// The gallery's reply is RESULT_OK with the file's URI as data, matched to the popped
		// request.
		shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
	}

	static byte[] png() {
		return Base64.getDecoder().decode(PNG);
	}

	/** The TextView under root showing exactly this text, or null. */
	public static TextView findText(View root, String text) {
		// Checks the root first and then its children depth-first, returning the first exact match
		// on the whole text.
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return (TextView) root;
		}
		// The loop condition also checks for ViewGroup, so a leaf view skips the loop and yields
		// null.
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			TextView found = findText(((ViewGroup) root).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The text of the newest overlay toast (ToastOverlayView) on the window manager, or null. */
	public static String overlayText() {
		// These toasts are windows added to the window manager, not Android Toasts, so ShadowToast
		// cannot see them.
		WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
		List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
		// Walks from the most recently added view down; the first one with a TextView under
		// R.id.text wins, and views without one are skipped.
		for (int i = views.size() - 1; i >= 0; i--) {
			View text = views.get(i).findViewById(R.id.text);
			if (text instanceof TextView) {
				return ((TextView) text).getText().toString();
			}
		}
		return null;
	}
}
