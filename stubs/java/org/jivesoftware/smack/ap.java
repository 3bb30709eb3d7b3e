// Stand-in for the XMPP library's obfuscated Android start-up call (asmack's init, org.jivesoftware.smack.ap.a(Context)),
// which the chat makes before using it: a(Context) hands on to the served Smack's own initialization.
package org.jivesoftware.smack;

import android.content.Context;

public final class ap {
	public static void a(Context context) {
		SmackConfiguration.getVersion();
	}
}
