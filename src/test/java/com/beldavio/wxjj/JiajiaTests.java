package com.beldavio.wxjj;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.beldavio.stubserver.StubServer;
import com.beldavio.wxjj.model.LoginUser;
import com.beldavio.wxjj.utils.LoginUtils;

import java.time.Duration;
import java.util.concurrent.Callable;

/** What the tests of the jiajia tabs, gifts and singer board share. */
public final class JiajiaTests {

	private JiajiaTests() {
	}

	/** Runs the main looper, its clock going with the real one, until the condition holds or 15 s pass. */
	public static void until(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 30000;
		while (!condition.call() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A seed user logged in, with the accounts bound as given (1 bound). */
	public static void login(StubServer server, String uid, int changbaBound, int weiboBound) {
		LoginUser user = new LoginUser();
		user.uid = uid;
		user.nickname = "user" + uid;
		user.token = server.getStore().loginAs(uid);
		user.changbaBound = changbaBound;
		user.weiboBound = weiboBound;
		LoginUtils.saveLoginUser(user);
	}
}
