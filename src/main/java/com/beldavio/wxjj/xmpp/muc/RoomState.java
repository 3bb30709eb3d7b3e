package com.beldavio.wxjj.xmpp.muc;

/**
 * States of the chat connection and its room, sent to the views' handlers with the ordinal as
 * Message.what (so the order must not change). wanyou: no room (left or not joined); roominfo:
 * joining; roomjoined: joined (obj is the MucConnection); roomfailed: the join failed (obj is the
 * error text); connenct: connecting; the rest follow the connection's own listener.
 */
public enum RoomState {
	wanyou,
	roominfo,
	roomjoined,
	roomfailed,
	connenct,
	reconnectionSuccessful,
	reconnectionFailed,
	reconnectingIn,
	connectionClosedOnError,
	connectionClosed;
}
