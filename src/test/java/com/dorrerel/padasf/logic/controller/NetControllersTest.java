/*
 * Calls the network controllers directly, the way the screens do, against BackendServer on the
 * loopback port in debug mode. Each helper builds a Reply and passes a listener that fills it in.
 * It then calls doRequest and blocks for up to 20 seconds until a callback arrives. One test
 * restarts the server to show that the RSA key changes and is picked up from a reply. The other
 * swaps in a bare HttpServer on the same port to check how malformed answers map to error codes.
 */
package com.dorrerel.padasf.logic.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.dorrerel.padasf.App;
import com.dorrerel.padasf.backend.BackendServer;
import com.dorrerel.padasf.net.ServerUrl;
import com.dorrerel.padasf.protocol.Packet;
import com.dorrerel.padasf.protocol.UAC;
import com.dorrerel.padasf.sdk.PadaSDKConstant;
import com.dorrerel.padasf.util.CipherHelper;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The controllers as the screens call them, against the back-end stand-in (debug mode, stubs/hosts).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class NetControllersTest {

    private static BackendServer server;
    /**
     * Counts the names newName has handed out, so two names made in the same millisecond still
     * differ.
     */
    private static int users;

    /** One callback's outcome; controllers call back on their worker thread. */
    static class Reply {
        final CountDownLatch latch = new CountDownLatch(1);
        volatile String call;
        volatile int code;
        volatile Object data;

        void set(String call, int code, Object data) {
            this.call = call;
            this.code = code;
            this.data = data;
            latch.countDown();
        }

        Reply await() throws InterruptedException {
            assertTrue("no callback", latch.await(20, TimeUnit.SECONDS));
            return this;
        }
    }

    @BeforeClass
    public static void startServer() throws IOException {
        server = new BackendServer();
        server.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void debugMode() {
        ServerUrl.setDebugMode(PadaSDKConstant.SDK_DEBUG_MODE);
    }

    private static String newName() {
        // At currentTimeMillis 1234567, with this as the third name, this gives "tester" + 34567 +
        // 3, which is "tester345673".
        return "tester" + System.currentTimeMillis() % 100000 + (++users);
    }

    /** A request that carries no password: its reply hands the client the server's RSA key. */
    private static Reply checkUserName(String name) throws InterruptedException {
        final Reply r = new Reply();
        new CheckUserNameController(name, new ProtocolListener.NormalListener() {
            public void onReqSuccess(Object data) { r.set("ok", 0, data); }
            public void onReqFail(int errId, String errMsg) { r.set("fail", errId, errMsg); }
            public void onNetError(int errId, String errMsg) { r.set("net", errId, errMsg); }
        }).doRequest();
        return r.await();
    }

    private static Reply register(String name, String pwd) throws InterruptedException {
        final Reply r = new Reply();
        new RegisterController(name, pwd, 2, 1, new ProtocolListener.RegisterListener() {
            // The reply stores the uid as the code and the token as the data.
            public void onRegisterSucceed(int uid, String userName, String userToken) { r.set("ok", uid, userToken); }
            public void onRegisterFailed(int errId, String errMsg) { r.set("fail", errId, errMsg); }
            public void onNetError(int errId, String errMsg) { r.set("net", errId, errMsg); }
        }).doRequest();
        return r.await();
    }

    private static Reply login(String name, String pwd) throws InterruptedException {
        final Reply r = new Reply();
        new LoginController(name, pwd, new ProtocolListener.LoginListener() {
            // On success the reply stores the user's uid as the code and the token as the data.
            public void onLoginSucceed(UAC.UserInfo userInfo, String userToken) { r.set("ok", userInfo.getUid(), userToken); }
            public void onLoginFailed(int errId, String errMsg) { r.set("fail", errId, errMsg); }
            public void onNetError(int errId, String errMsg) { r.set("net", errId, errMsg); }
        }, 1).doRequest();
        return r.await();
    }

    @Test
    public void rsaKeyHandedInReplyEncryptsTheNextPassword() throws Exception {
        String name = newName();
        // The result is ignored; the call only makes the client hold the server's key before
        // register sends a password.
        checkUserName(name);
        assertEquals("ok", register(name, "secret1").call);
        String oldVer = CipherHelper.RSA_VER;

        // A restarted server has a new key pair: the password sealed with the old key is refused,
        // the reply hands the new key, and the next password is sealed with it.
        server.stop();
        server.start();
        // The first login after the restart uses the old key and fails, but its reply changes
        // RSA_VER; the second login then succeeds.
        assertEquals("fail", login(name, "secret1").call);
        assertNotEquals(oldVer, CipherHelper.RSA_VER);
        assertEquals("ok", login(name, "secret1").call);
    }

    @Test
    public void badPacketsReachTheListenerAsErrors() throws Exception {
        // A one-element array lets the handler lambda read an answer that the test replaces
        // between calls.
        final byte[][] answer = new byte[1][];
        server.stop();
        // The fake binds the real server's port on loopback after that server stops, so debug-mode
        // requests reach the fake.
        HttpServer fake = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(),
                BackendServer.DEFAULT_PORT), 0);
        fake.createContext("/", exchange -> {
            // The request body is read in full before the fixed answer is sent.
            exchange.getRequestBody().readAllBytes();
            exchange.sendResponseHeaders(200, answer[0].length);
            exchange.getResponseBody().write(answer[0]);
            exchange.close();
        });
        fake.start();
        try {
            // Three bytes that do not parse as a packet reach onNetError with ERROR_BAD_PACKET.
            answer[0] = new byte[] {(byte) 0xff, (byte) 0xff, (byte) 0xff};
            Reply bad = login("anyone", "secret1");
            assertEquals("net", bad.call);
            assertEquals(ProtocolListener.ERROR.ERROR_BAD_PACKET, bad.code);

            // This is a valid packet with result code 0, but its action does not answer a login,
            // so the listener gets ERROR_ACTION_MISMATCH.
            answer[0] = Packet.RspPacket.newBuilder().setRescode(0).addAction("RspRegUser")
                    .addParams(UAC.RspRegUser.getDefaultInstance().toByteString()).build().toByteArray();
            Reply mismatch = login("anyone", "secret1");
            assertEquals("net", mismatch.call);
            assertEquals(ProtocolListener.ERROR.ERROR_ACTION_MISMATCH, mismatch.code);

            // A non-zero result code gives ERROR_ACTION_FAIL, and the packet's message becomes the
            // reply's data.
            answer[0] = Packet.RspPacket.newBuilder().setRescode(5).setResmsg("服务器忙").build().toByteArray();
            Reply failed = login("anyone", "secret1");
            assertEquals(ProtocolListener.ERROR.ERROR_ACTION_FAIL, failed.code);
            assertEquals("服务器忙", failed.data);
        } finally {
            // The fake stops with no delay, and the real server starts again so the other test
            // finds it.
            fake.stop(0);
            server.start();
        }
    }
}
