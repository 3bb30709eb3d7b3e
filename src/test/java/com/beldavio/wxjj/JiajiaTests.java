package com.beldavio.wxjj;

import com.beldavio.stubserver.StubServer;
import com.beldavio.wxjj.model.LoginUser;
import com.beldavio.wxjj.utils.LoginUtils;

/** What the tests of the jiajia tabs, gifts and singer board share. */
public final class JiajiaTests {

	private JiajiaTests() {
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
