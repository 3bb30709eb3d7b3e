package com.beldavio.wxjj.xmpp.muc;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.beldavio.appexpert.R;
import com.beldavio.stubserver.StubServer;
import com.beldavio.wxjj.model.LoginUser;
import com.beldavio.wxjj.utils.LoginUtils;

import com.beldavio.wxjj.net.NetConfig;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.muc.MultiUserChatManager;
import org.jxmpp.jid.impl.JidCreate;
import org.jxmpp.jid.parts.Resourcepart;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.stream.Stream;

/**
 * The XMPP server stand-in for the tests: Debian's prosody, run with stubs/xmpp/prosody.cfg.lua
 * (filled in with a temp dir, a free loopback port and the domain), and NetConfig pointed at it. bindService() lets the chat views bind the app's XmppService as Android would.
 * Also the chat tests' small helpers: login, waiting, the toast and the message rows.
 */
public final class XmppHost {
    private static final String HOST = NetConfig.xmppHost;
    private static final int PORT = NetConfig.xmppPort;
    private static final String DOMAIN = NetConfig.xmppDomain;

    public final int port;
    /** False: run() starts prosody without TLS. */
    public boolean tls = true;
    private final File dir;
    private Process process;
    private ServiceController<XmppService> service;
    private final List<XMPPTCPConnection> clients = new ArrayList<XMPPTCPConnection>();

    private XmppHost(int port) throws IOException {
        this.port = port;
        this.dir = Files.createTempDirectory("prosody").toFile();
        NetConfig.xmppHost = "127.0.0.1";
        NetConfig.xmppPort = port;
        // the API stand-in's seed names its rooms and users on this domain
        NetConfig.xmppDomain = "localhost";
    }

    /** Prosody on a free port. */
    public static XmppHost start() throws Exception {
        // A new process knows no rooms until its menus list them (statics outlive a test here).
        NotifierProvider.userIds = "";
        NotifierProvider.groupJids = "";
        NotifierProvider.rooms = new java.util.ArrayList();
        XmppHost host = new XmppHost(freePort());
        host.run();
        return host;
    }

    /** NetConfig pointed at a free port where nothing listens yet; run() starts prosody there. */
    public static XmppHost stopped() throws IOException {
        return new XmppHost(freePort());
    }

    public void run() throws Exception {
        writeCertificate(dir);
        String config = new String(Files.readAllBytes(new File("stubs/xmpp/prosody.cfg.lua").toPath()),
                StandardCharsets.UTF_8)
                .replace("@DIR@", dir.getAbsolutePath())
                .replace("@PORT@", String.valueOf(port))
                .replace("@DOMAIN@", NetConfig.xmppDomain)
                .replace("\"tls\", ", tls ? "\"tls\", " : "");
        File file = new File(dir, "prosody.cfg.lua");
        Files.write(file.toPath(), config.getBytes(StandardCharsets.UTF_8));
        process = new ProcessBuilder("prosody", "-F", "--config", file.getAbsolutePath())
                .redirectErrorStream(true).redirectOutput(new File(dir, "out.txt")).start();
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            try (Socket socket = new Socket()) {
                socket.connect(new InetSocketAddress("127.0.0.1", port), 200);
                return;
            } catch (IOException e) {
                if (!process.isAlive() || System.currentTimeMillis() > end) {
                    throw new IllegalStateException("prosody did not start: "
                            + new String(Files.readAllBytes(new File(dir, "out.txt").toPath())), e);
                }
                Thread.sleep(50);
            }
        }
    }

    /**
     * The server's TLS key and certificate for the domain, as localhost.key and localhost.crt in dir,
     * from the key store that the build makes beside the trust store that it has the test JVM use
     * (pom.xml, xmpp-tls): the app requires TLS of its chat server.
     */
    private static void writeCertificate(File dir) throws Exception {
        File server = new File(new File(System.getProperty("javax.net.ssl.trustStore")).getParentFile(), "server.p12");
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(server)) {
            store.load(in, password);
        }
        KeyStore.PrivateKeyEntry entry = (KeyStore.PrivateKeyEntry) store.getEntry("xmpp",
                new KeyStore.PasswordProtection(password));
        Base64.Encoder base64 = Base64.getMimeEncoder(64, new byte[] { '\n' });
        Files.write(new File(dir, "localhost.key").toPath(), ("-----BEGIN PRIVATE KEY-----\n"
                + base64.encodeToString(entry.getPrivateKey().getEncoded())
                + "\n-----END PRIVATE KEY-----\n").getBytes(StandardCharsets.US_ASCII));
        Files.write(new File(dir, "localhost.crt").toPath(), ("-----BEGIN CERTIFICATE-----\n"
                + base64.encodeToString(entry.getCertificate().getEncoded())
                + "\n-----END CERTIFICATE-----\n").getBytes(StandardCharsets.US_ASCII));
    }

    /** Creates the app's XmppService and hands its binder to whoever binds it. */
    public XmppService bindService() {
        // Android makes the app's providers on the main thread at start; Robolectric makes one on first
        // use, which may be a Smack thread (no Looper: the provider fails and the message is lost).
        Robolectric.setupContentProvider(ChatProvider.class);
        service = Robolectric.buildService(XmppService.class).create();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), XmppService.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), XmppService.class),
                service.get().onBind(intent));
        return service.get();
    }

    /**
     * The other side of a chat: a plain XMPP client, signed in anonymously, in the room (a plain
     * name on the conference service) as nick; the others' messages go to inbox.
     */
    public MultiUserChat join(String room, String nick, final BlockingQueue<Message> inbox) throws Exception {
        XMPPTCPConnection conn = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder()
                .setXmppDomain(NetConfig.xmppDomain).setHost("127.0.0.1").setPort(port)
                .setSecurityMode(ConnectionConfiguration.SecurityMode.disabled)
                .performSaslAnonymousAuthentication().build());
        conn.connect().login();
        clients.add(conn);
        MultiUserChat muc = MultiUserChatManager.getInstanceFor(conn).getMultiUserChat(
                JidCreate.entityBareFrom(room + "@conference." + NetConfig.xmppDomain));
        MultiUserChat.MucCreateConfigFormHandle created = muc.createOrJoin(Resourcepart.from(nick));
        if (created != null) {
            created.makeInstant();
        }
        muc.addMessageListener(m -> {
            if (!nick.equals(String.valueOf(m.getFrom().getResourceOrNull()))) {
                inbox.add(m);
            }
        });
        return muc;
    }

    /** Stops prosody only. */
    public void kill() throws InterruptedException {
        if (process != null) {
            process.destroy();
            process.waitFor();
            process = null;
        }
    }

    public void stop() throws InterruptedException {
        for (XMPPTCPConnection conn : clients) {
            conn.disconnect();
        }
        if (service != null) {
            service.destroy();
        }
        kill();
        try (Stream<Path> files = Files.walk(dir.toPath())) {
            files.sorted(Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
        } catch (IOException e) {
            // left in the temp dir
        }
        NetConfig.xmppHost = HOST;
        NetConfig.xmppPort = PORT;
        NetConfig.xmppDomain = DOMAIN;
    }

    /** Logs the seed user 10001 in, as the login job leaves it. */
    public static void login(StubServer server) {
        LoginUser user = new LoginUser();
        user.uid = "10001";
        user.nickname = "demo";
        user.token = server.getStore().loginAs("10001");
        LoginUtils.saveLoginUser(user);
    }

    /** The view with this id in the last overlay window (toast, floating view) that has one. */
    public static View overlay(int id) {
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(
                RuntimeEnvironment.getApplication().getSystemService(WindowManager.class))).getViews();
        for (int i = views.size() - 1; i >= 0; i--) {
            View view = views.get(i).findViewById(id);
            if (view != null) {
                return view;
            }
        }
        return null;
    }

    /** The text of the last toast the chat showed (a system-alert overlay). */
    public static String lastToast() {
        View text = overlay(R.id.text);
        return text instanceof TextView ? ((TextView) text).getText().toString() : null;
    }

    /** The chat's message rows, as its list makes them. */
    public static List<View> rows(View root) {
        ListView list = (ListView) root.findViewById(R.id.listview);
        ListAdapter adapter = list.getAdapter();
        List<View> rows = new ArrayList<View>();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            rows.add(adapter.getView(i, null, list));
        }
        return rows;
    }

    /** The texts of the chat's message rows. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<String>();
        for (View row : rows(root)) {
            texts.add(((TextView) row.findViewById(R.id.chat_text)).getText().toString());
        }
        return texts;
    }

    private static int freePort() throws IOException {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }
}
