package com.beldavio.wxjj.xmpp.muc;

import java.util.ArrayList;

/**
 * Columns every row of the chats table must carry; ChatProvider.insert refuses a row without one.
 */
final class RequiredColumns {

	static ArrayList<String> getColumns() {
		ArrayList<String> columns = new ArrayList<String>();
		columns.add("msgid");
		columns.add("type");
		columns.add("receive_uid");
		return columns;
	}
}
