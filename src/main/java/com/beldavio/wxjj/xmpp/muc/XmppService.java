package com.beldavio.wxjj.xmpp.muc;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.beldavio.wxjj.model.AppInfo;
import com.beldavio.wxjj.model.UserProfile;
import com.beldavio.wxjj.net.NetConfig;
import com.beldavio.wxjj.utils.LogUtil;
import com.beldavio.wxjj.utils.LoginUtils;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.ReconnectionListener;
import org.jivesoftware.smack.ReconnectionManager;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.muc.MultiUserChatManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The chat connection, bound by the chat views, the floating window and Mser. It connects to the
 * XMPP server (NetConfig.xmppHost/xmppPort/xmppDomain) on the first join, signing in
 * anonymously: who wrote a message travels in the message itself. The rooms joined here (one
 * MucConnection each) get the connection's states and are joined again after a reconnect.
 * Network work runs on one worker thread.
 */
public class XmppService extends Service {
	public static final String TAG = "XmppService";
	public static final String logTag = TAG;

	private static XmppService instance;

	private final ExecutorService worker = Executors.newSingleThreadExecutor();
	private final List<MucConnection> rooms = new CopyOnWriteArrayList<MucConnection>();
	private XMPPTCPConnection connection;
	/** Set once the connection has signed in; a later sign-in is the automatic reconnect's. */
	private volatile boolean signedIn;

	private final ConnectionListener connectionListener = new ConnectionListener() {
		@Override
		public void authenticated(XMPPConnection conn, boolean resumed) {
			LogUtil.log(TAG, "authenticated");
			if (signedIn) {
				broadcast(RoomState.reconnectionSuccessful, null);
			}
		}

		@Override
		public void connectionClosed() {
			broadcast(RoomState.connectionClosed, null);
		}

		@Override
		public void connectionClosedOnError(Exception e) {
			broadcast(RoomState.connectionClosedOnError, String.valueOf(e.getMessage()));
		}
	};

	private final ReconnectionListener reconnectionListener = new ReconnectionListener() {
		@Override
		public void reconnectingIn(int seconds) {
			broadcast(RoomState.reconnectingIn, seconds);
		}

		@Override
		public void reconnectionFailed(Exception e) {
			broadcast(RoomState.reconnectionFailed, String.valueOf(e.getMessage()));
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		watch();
	}

	/**
	 * Joins, with no view attached, the game, guild and friend rooms the menus last listed
	 * (NotifierProvider), so their messages are stored and count as unread. Logged-in users only.
	 */
	static void watch() {
		XmppService service = instance;
		if (service == null || TextUtils.isEmpty(LoginUtils.getUid())) {
			return;
		}
		for (Object room : NotifierProvider.rooms) {
			if (room instanceof AppInfo && !TextUtils.isEmpty(((AppInfo) room).jid)) {
				service.watchRoom(((AppInfo) room).jid, room);
			}
		}
		for (String jid : NotifierProvider.groupJids.split(",")) {
			if (!TextUtils.isEmpty(jid)) {
				service.watchRoom(jid, null);
			}
		}
		// a friend's room is the pair's own (MucConnection.getRoomJid)
		for (String id : NotifierProvider.userIds.split(",")) {
			if (!TextUtils.isEmpty(id)) {
				UserProfile friend = new UserProfile();
				friend.userId = id;
				service.watchRoom(null, friend);
			}
		}
	}

	private void watchRoom(String jid, Object target) {
		MucConnection muc = new MucConnection(jid, target, null);
		for (MucConnection room : rooms) {
			if (room.handler == null && muc.getRoomJid().equals(room.getRoomJid())) {
				return;
			}
		}
		joinRoom(muc);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return new XmppServiceBinder(this);
	}

	@Override
	public void onDestroy() {
		if (instance == this) {
			instance = null;
		}
		rooms.clear();
		worker.execute(new Runnable() {
			@Override
			public void run() {
				close();
			}
		});
		worker.shutdown();
		super.onDestroy();
	}

	/**
	 * Drops the connection (e.g. on logout); the rooms stay listed and are joined again on the next
	 * reconnect or join.
	 */
	public static void disconnect() {
		final XmppService service = instance;
		if (service != null) {
			service.worker.execute(new Runnable() {
				@Override
				public void run() {
					service.close();
					service.broadcast(RoomState.wanyou, null);
				}
			});
		}
	}

	/**
	 * Connects afresh (e.g. after a login) and joins every listed room again.
	 */
	public static void reconnect() {
		final XmppService service = instance;
		if (service != null) {
			service.worker.execute(new Runnable() {
				@Override
				public void run() {
					service.close();
					if (service.ensureConnected()) {
						for (MucConnection room : service.rooms) {
							room.join(service.connection);
						}
						service.broadcast(RoomState.reconnectionSuccessful, null);
					}
				}
			});
		}
	}

	/**
	 * A view's session; an earlier session of the same view (same handler) is replaced.
	 */
	public void registerMuc(MucConnection muc) {
		if (muc == null) {
			return;
		}
		for (MucConnection old : rooms) {
			if (old != muc && old.handler != null && old.handler == muc.handler) {
				leaveRoom(old);
			}
		}
		joinRoom(muc);
	}

	public void unregisterMuc(MucConnection muc) {
		leaveRoom(muc);
	}

	public void joinRoom(final MucConnection muc) {
		if (muc == null) {
			return;
		}
		if (!rooms.contains(muc)) {
			rooms.add(muc);
		}
		worker.execute(new Runnable() {
			@Override
			public void run() {
				boolean fresh = connection == null;
				if (ensureConnected()) {
					for (MucConnection room : rooms) {
						if (room == muc || fresh) {
							room.join(connection);
						}
					}
				}
			}
		});
	}

	public void leaveRoom(final MucConnection muc) {
		if (muc == null) {
			return;
		}
		rooms.remove(muc);
		worker.execute(new Runnable() {
			@Override
			public void run() {
				boolean shared = false;
				for (MucConnection other : rooms) {
					if (other.getRoomJid() != null && other.getRoomJid().equals(muc.getRoomJid())) {
						shared = true;
					}
				}
				muc.detach(!shared);
			}
		});
	}

	private void broadcast(RoomState state, Object obj) {
		for (MucConnection room : rooms) {
			room.post(state, obj);
		}
	}

	/**
	 * Worker thread only. False (and roomfailed to the rooms) when the server can't be reached.
	 */
	private boolean ensureConnected() {
		if (connection != null && connection.isAuthenticated()) {
			return true;
		}
		broadcast(RoomState.connenct, null);
		try {
			if (connection == null) {
				XMPPTCPConnectionConfiguration config = XMPPTCPConnectionConfiguration.builder()
						.setXmppDomain(NetConfig.xmppDomain)
						.setHost(NetConfig.xmppHost)
						.setPort(NetConfig.xmppPort)
						.setSecurityMode(ConnectionConfiguration.SecurityMode.required)
						.performSaslAnonymousAuthentication()
						.build();
				connection = new XMPPTCPConnection(config);
				connection.addConnectionListener(connectionListener);
				ReconnectionManager reconnection = ReconnectionManager.getInstanceFor(connection);
				reconnection.addReconnectionListener(reconnectionListener);
				reconnection.enableAutomaticReconnection();
				MultiUserChatManager.getInstanceFor(connection).setAutoJoinOnReconnect(true);
			}
			if (!connection.isConnected()) {
				connection.connect();
			}
			if (!connection.isAuthenticated()) {
				connection.login();
			}
			signedIn = true;
			return true;
		} catch (Exception e) {
			LogUtil.log(TAG, "connect failed: " + e);
			close();
			for (MucConnection room : rooms) {
				room.post(RoomState.roomfailed, String.valueOf(e.getMessage()));
			}
			return false;
		}
	}

	private void close() {
		XMPPTCPConnection conn = connection;
		connection = null;
		signedIn = false;
		for (MucConnection room : rooms) {
			room.room = null;
			room.chat = null;
		}
		if (conn != null) {
			conn.removeConnectionListener(connectionListener);
			ReconnectionManager.getInstanceFor(conn).disableAutomaticReconnection();
			try {
				conn.disconnect();
			} catch (Exception e) {
				LogUtil.log(TAG, "disconnect: " + e);
			}
		}
	}
}
