package com.beldavio.wxjj.chat;

import java.util.UUID;

/**
 * One chat message, as stored in ChatProvider's "chats" table (one field per column) and shown
 * by the chat views. category: 1 game room, 2 guild, 3 friend. type: 1 text, 2 photo, 4 voice.
 * deliveryStatus: 0 sending, 1 and 2 failed, 3 sent.
 */
public class ChatMessage {
	public long id;
	public String msgId;
	public int category;
	public String appId;
	public String gid;
	public String fid;
	public int type;
	/** 0 sent by this user, 1 received. */
	public int direction;
	public int deliveryStatus;
	public String avatar;
	public String sendUid;
	public String sendId;
	public String sendName;
	/** Seconds. */
	public long sendDate;
	public String receiveUid;
	/** The room, or the friend's jid. */
	public String receiveId;
	public String receiveName;
	public long receiveDate;
	public String title;
	public String message;
	/** Photo or voice file on this device, as a uri. */
	public String urlLocal;
	public String urlRemote;
	public String urlJump;
	/** Voice length in seconds. */
	public int duration;

	/** What a picked picture is for: 0 the guild avatar, 1 its background. */
	public int imageTarget;
	public String transParam;

	/**
	 * The message's id, made on first use; it also names the message's upload.
	 */
	public String getMsgId() {
		if (msgId == null) {
			msgId = UUID.randomUUID().toString();
		}
		return msgId;
	}

	/** The photo or voice to show or play: the server's copy once uploaded, else the local one. */
	public String mediaUrl() {
		return urlRemote != null && urlRemote.length() > 0 ? urlRemote : urlLocal;
	}

	public boolean isOutgoing() {
		return direction == 0;
	}
}
