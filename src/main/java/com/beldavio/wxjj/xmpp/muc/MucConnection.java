package com.beldavio.wxjj.xmpp.muc;

import android.os.Handler;
import android.text.TextUtils;

import com.beldavio.appexpert.GlobalApplication;
import com.beldavio.wxjj.chat.ChatMessage;
import com.beldavio.wxjj.model.AppInfo;
import com.beldavio.wxjj.model.GuildInfo;
import com.beldavio.wxjj.model.UserProfile;
import com.beldavio.wxjj.net.NetConfig;
import com.beldavio.wxjj.utils.LogUtil;
import com.beldavio.wxjj.utils.LoginUtils;

import org.jivesoftware.smack.MessageListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.MessageBuilder;
import org.jivesoftware.smack.packet.StandardExtensionElement;
import org.jivesoftware.smackx.delay.packet.DelayInformation;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.muc.MultiUserChatManager;
import org.jxmpp.jid.EntityBareJid;
import org.jxmpp.jid.impl.JidCreate;
import org.jxmpp.jid.parts.Resourcepart;

import java.util.UUID;

/**
 * One chat room session: the room of a game (target AppInfo), a guild (GuildInfo) or a friend
 * (UserProfile), joined through XmppService. Room states go to the handler as RoomState
 * ordinals; received messages are stored with ChatProvider.saveMessage, which the views observe.
 * room and chat are set while the room is joined.
 */
public class MucConnection {
	/** Namespace of the element that carries a message's fields beside its body. */
	static final String NAMESPACE = "urn:beldavio:wxjj:chat";

	/** The joined room: id is its jid, the receive_id of the messages sent to it. */
	public static final class Room {
		public final String id;

		Room(String id) {
			this.id = id;
		}
	}

	/** Sends the app's messages to the joined room. */
	public final class Chat {
		public void sendMessage(ChatMessage msg) throws Exception {
			MessageBuilder builder = muc.buildMessage();
			builder.setBody(msg.message == null ? "" : msg.message);
			builder.addExtension(toExtension(msg));
			muc.sendMessage(builder);
		}
	}

	private final String roomJid;
	/** What the room is for: an AppInfo, a GuildInfo or a UserProfile. */
	public final Object target;
	final Handler handler;
	public volatile Room room;
	public volatile Chat chat;
	MultiUserChat muc;
	private final MessageListener listener = new MessageListener() {
		@Override
		public void processMessage(Message message) {
			onMessage(message);
		}
	};

	public MucConnection(String roomJid, Object target, Handler handler) {
		this.roomJid = roomJid;
		this.target = target;
		this.handler = handler;
	}

	/**
	 * The room's bare jid; a plain name is taken to live on the server's conference service.
	 */
	public String getRoomJid() {
		if (target instanceof UserProfile) {
			// A friend's jid is the friend's own address: the pair talks in a room of its own,
			// named as the server's m=chat names it.
			String a = String.valueOf(LoginUtils.getUid());
			String b = String.valueOf(((UserProfile) target).userId);
			return "chat_" + (a.compareTo(b) < 0 ? a + "_" + b : b + "_" + a) + "@conference."
					+ NetConfig.xmppDomain;
		}
		if (roomJid != null && roomJid.indexOf('@') < 0) {
			return roomJid + "@conference." + NetConfig.xmppDomain;
		}
		return roomJid;
	}

	final void post(RoomState state, Object obj) {
		if (handler != null) {
			handler.obtainMessage(state.ordinal(), obj).sendToTarget();
		}
	}

	/**
	 * Joins (creating the room when it is new) with the last 50 messages as history. Runs on
	 * XmppService's worker thread.
	 */
	final void join(XMPPConnection connection) {
		post(RoomState.roominfo, null);
		try {
			EntityBareJid jid = JidCreate.entityBareFrom(getRoomJid());
			muc = MultiUserChatManager.getInstanceFor(connection).getMultiUserChat(jid);
			muc.removeMessageListener(listener);
			muc.addMessageListener(listener);
			if (!muc.isJoined()) {
				String uid = LoginUtils.getUid();
				String nick = (TextUtils.isEmpty(uid) ? "guest" : uid) + "-"
						+ UUID.randomUUID().toString().substring(0, 6);
				MultiUserChat.MucCreateConfigFormHandle created = muc.createOrJoin(muc
						.getEnterConfigurationBuilder(Resourcepart.from(nick))
						.requestMaxStanzasHistory(50).build());
				if (created != null) {
					created.makeInstant();
				}
			}
			room = new Room(jid.toString());
			chat = new Chat();
			post(RoomState.roomjoined, this);
		} catch (Exception e) {
			LogUtil.log(XmppService.TAG, "join " + getRoomJid() + " failed: " + e);
			room = null;
			chat = null;
			post(RoomState.roomfailed, String.valueOf(e.getMessage()));
		}
	}

	/**
	 * Stops listening; the room itself is left only when leaveRoom says no other session uses it.
	 */
	final void detach(boolean leaveRoom) {
		room = null;
		chat = null;
		if (muc != null) {
			muc.removeMessageListener(listener);
			if (leaveRoom && muc.isJoined()) {
				try {
					muc.leave();
				} catch (Exception e) {
					LogUtil.log(XmppService.TAG, "leave " + getRoomJid() + " failed: " + e);
				}
			}
		}
		post(RoomState.wanyou, this);
	}

	final StandardExtensionElement toExtension(ChatMessage msg) {
		StandardExtensionElement.Builder b = StandardExtensionElement.builder("chat", NAMESPACE);
		put(b, "msgid", msg.getMsgId());
		put(b, "category", String.valueOf(msg.category));
		put(b, "appid", msg.appId);
		put(b, "gid", msg.gid);
		put(b, "fid", msg.fid);
		put(b, "type", String.valueOf(msg.type));
		put(b, "avatar", msg.avatar != null ? msg.avatar : LoginUtils.getAvatar());
		put(b, "send_uid", msg.sendUid);
		put(b, "send_id", msg.sendId);
		put(b, "send_name", msg.sendName);
		put(b, "send_date", String.valueOf(msg.sendDate));
		put(b, "title", msg.title);
		put(b, "url_jump", msg.urlJump);
		put(b, "duration", String.valueOf(msg.duration));
		return b.build();
	}

	private static void put(StandardExtensionElement.Builder b, String name, String value) {
		if (value != null) {
			b.addAttribute(name, value);
		}
	}

	/**
	 * Stores a room message for the logged-in user. A message from a plain XMPP client (no app
	 * element) is a text from the nickname that sent it.
	 */
	final void onMessage(Message message) {
		if (message.getBody() == null) {
			return;
		}
		ChatMessage msg = new ChatMessage();
		msg.message = message.getBody();
		msg.type = 1;
		ExtensionElement element = message.getExtensionElement("chat", NAMESPACE);
		if (element instanceof StandardExtensionElement) {
			StandardExtensionElement ext = (StandardExtensionElement) element;
			msg.msgId = ext.getAttributeValue("msgid");
			msg.category = toInt(ext.getAttributeValue("category"));
			msg.appId = ext.getAttributeValue("appid");
			msg.gid = ext.getAttributeValue("gid");
			msg.fid = ext.getAttributeValue("fid");
			msg.type = toInt(ext.getAttributeValue("type"));
			msg.avatar = ext.getAttributeValue("avatar");
			msg.sendUid = ext.getAttributeValue("send_uid");
			msg.sendId = ext.getAttributeValue("send_id");
			msg.sendName = ext.getAttributeValue("send_name");
			msg.sendDate = toInt(ext.getAttributeValue("send_date"));
			msg.title = ext.getAttributeValue("title");
			msg.urlJump = ext.getAttributeValue("url_jump");
			msg.duration = toInt(ext.getAttributeValue("duration"));
			if (msg.type == 2 || msg.type == 4) {
				msg.urlRemote = msg.message;
			}
		} else if (message.getFrom() != null && message.getFrom().getResourceOrNull() != null) {
			msg.sendName = message.getFrom().getResourceOrNull().toString();
		}
		if (msg.sendDate <= 0) {
			DelayInformation delay = DelayInformation.from(message);
			long millis = delay != null ? delay.getStamp().getTime() : System.currentTimeMillis();
			msg.sendDate = millis / 1000L;
		}
		if (TextUtils.isEmpty(msg.msgId)) {
			msg.msgId = !TextUtils.isEmpty(message.getStanzaId()) ? message.getStanzaId()
					: UUID.nameUUIDFromBytes((message.getFrom() + "|" + msg.sendDate + "|" + msg.message)
							.getBytes()).toString();
		}
		String uid = LoginUtils.getUid();
		msg.direction = uid != null && uid.equals(msg.sendUid) ? 0 : 1;
		msg.deliveryStatus = 3;
		// The room decides what the message belongs to.
		if (target instanceof AppInfo) {
			msg.category = 1;
			msg.appId = ((AppInfo) target).appId;
			msg.gid = null;
		} else if (target instanceof GuildInfo) {
			msg.category = 2;
			msg.gid = ((GuildInfo) target).id;
		} else if (target instanceof UserProfile) {
			msg.category = 3;
			msg.fid = ((UserProfile) target).userId;
		} else if (msg.category == 3 && msg.direction == 1) {
			msg.fid = msg.sendUid;
		}
		ChatProvider.saveMessage(GlobalApplication.instance, msg, getRoomJid());
		// A room that a chat shows (a session with a handler) is read as its messages arrive.
		if (handler != null) {
			NotifierProvider.markRead(GlobalApplication.instance, msg.category,
					msg.category == 1 ? msg.appId : msg.category == 2 ? msg.gid : msg.fid);
		}
	}

	private static int toInt(String value) {
		try {
			return value == null ? 0 : Integer.parseInt(value);
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
