/*
 * Keeps one LoginUser in a static field, read lazily on first use from a serialized file in the
 * app's files folder and written through on every save. Every access to the field goes through
 * synchronized methods. The getters for uid, nickname, avatar and email reach it through
 * getLoginUser and return null when no user is stored.
 */
package com.beldavio.wxjj.utils;

import android.text.TextUtils;

import com.beldavio.appexpert.GlobalApplication;
import com.beldavio.wxjj.model.LoginUser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * The signed-in user: kept in memory and in the app's files, so it outlives a restart.
 */
public final class LoginUtils {
	private static final String FILE = "login_user";

	private static LoginUser current;
	private static boolean loaded;

	private static File file() {
		return new File(GlobalApplication.instance.getFilesDir(), FILE);
	}

	public static synchronized LoginUser getLoginUser() {
		// loaded is set before the read, so a missing or unreadable file is tried only once per
		// process and leaves current null.
		if (!loaded) {
			loaded = true;
			File f = file();
			if (f.exists()) {
				try {
					FileInputStream fin = new FileInputStream(f);
					try {
						ObjectInputStream in = new ObjectInputStream(fin);
						current = (LoginUser) in.readObject();
					} finally {
						// The file stream is closed whether readObject succeeds or throws. A
						// failure is logged and current stays null.
						fin.close();
					}
				} catch (Exception e) {
					LogUtil.logError(e);
				}
			}
		}
		return current;
	}

	public static synchronized void saveLoginUser(LoginUser user) {
		current = user;
		loaded = true;
		try {
			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file()));
			try {
				out.writeObject(user);
			} finally {
				out.close();
			}
		} catch (Exception e) {
			LogUtil.logError(e);
		}
	}

	/**
	 * Signs out locally: the stored user is gone.
	 */
	public static synchronized void clearCurrentUser() {
		current = null;
		loaded = true;
		file().delete();
	}

	public static boolean isLoggedIn() {
		LoginUser user = getLoginUser();
		// A stored user with an empty or null token counts as signed out.
		return user != null && !TextUtils.isEmpty(user.token);
	}

	/**
	 * The user's id on the server.
	 */
	public static String getUid() {
		LoginUser user = getLoginUser();
		return user == null ? null : user.uid;
	}

	public static String getNickname() {
		LoginUser user = getLoginUser();
		return user == null ? null : user.nickname;
	}

	public static String getAvatar() {
		LoginUser user = getLoginUser();
		return user == null ? null : user.avatar;
	}

	/**
	 * The account the user typed at login (ChangbaPrefs.saveAccount); null after a third-party
	 * login.
	 */
	public static String getAccountNo() {
		return ChangbaPrefs.getAccount();
	}

	public static String getEmail() {
		LoginUser user = getLoginUser();
		return user == null ? null : user.email;
	}
}
