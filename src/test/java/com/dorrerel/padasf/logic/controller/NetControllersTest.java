package com.dorrerel.padasf.logic.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.dorrerel.padasf.App;
import com.dorrerel.padasf.backend.BackendServer;
import com.dorrerel.padasf.entry.ConsumeRequestInfo;
import com.dorrerel.padasf.entry.RechargeCardInfo;
import com.dorrerel.padasf.global.UserInfoManager;
import com.dorrerel.padasf.net.ServerUrl;
import com.dorrerel.padasf.protocol.Packet;
import com.dorrerel.padasf.protocol.PayUA;
import com.dorrerel.padasf.protocol.UAC;
import com.dorrerel.padasf.sdk.PadaSDKConstant;
import com.dorrerel.padasf.util.CipherHelper;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;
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

    private static final int APP_ID = 901;
    private static final String APP_KEY = "game-key-901";

    private static BackendServer server;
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
            public void onRegisterSucceed(int uid, String userName, String userToken) {
                UAC.UserInfo info = UAC.UserInfo.newBuilder().setUid(uid).setUserName(userName).build();
                r.set("ok", uid, new Object[] {info, userToken});
            }
            public void onRegisterFailed(int errId, String errMsg) { r.set("fail", errId, errMsg); }
            public void onNetError(int errId, String errMsg) { r.set("net", errId, errMsg); }
        }).doRequest();
        return r.await();
    }

    private static Reply login(String name, String pwd) throws InterruptedException {
        final Reply r = new Reply();
        new LoginController(name, pwd, new ProtocolListener.LoginListener() {
            public void onLoginSucceed(UAC.UserInfo userInfo, String userToken) {
                r.set("ok", userInfo.getUid(), new Object[] {userInfo, userToken});
            }
            public void onLoginFailed(int errId, String errMsg) { r.set("fail", errId, errMsg); }
            public void onNetError(int errId, String errMsg) { r.set("net", errId, errMsg); }
        }, 1).doRequest();
        return r.await();
    }

    /** Registers a user and keeps it as the current one, as the register screen's listener does. */
    private static void loggedInUser() throws InterruptedException {
        String name = newName();
        checkUserName(name);
        Reply reg = register(name, "secret1");
        assertEquals("ok", reg.call);
        Object[] d = (Object[]) reg.data;
        UserInfoManager.getInstance().setUserInfo((UAC.UserInfo) d[0], (String) d[1]);
    }

    @Test
    public void registerThenLogInAndWrongPasswordIsRefused() throws Exception {
        String name = newName();
        assertEquals("ok", checkUserName(name).call);
        Reply reg = register(name, "secret1");
        assertEquals("ok", reg.call);

        Reply ok = login(name, "secret1");
        assertEquals("ok", ok.call);
        assertEquals(reg.code, ok.code);

        Reply wrong = login(name, "secret2");
        assertEquals("fail", wrong.call);
        assertEquals(2, wrong.code);
    }

    @Test
    public void rsaKeyHandedInReplyEncryptsTheNextPassword() throws Exception {
        String name = newName();
        checkUserName(name);
        assertEquals("ok", register(name, "secret1").call);
        String oldVer = CipherHelper.RSA_VER;

        // A restarted server has a new key pair: the password sealed with the old key is refused,
        // the reply hands the new key, and the next password is sealed with it.
        server.stop();
        server.start();
        assertEquals("fail", login(name, "secret1").call);
        assertNotEquals(oldVer, CipherHelper.RSA_VER);
        assertEquals("ok", login(name, "secret1").call);
    }

    @Test
    public void badPacketsReachTheListenerAsErrors() throws Exception {
        final byte[][] answer = new byte[1][];
        server.stop();
        HttpServer fake = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(),
                BackendServer.DEFAULT_PORT), 0);
        fake.createContext("/", exchange -> {
            exchange.getRequestBody().readAllBytes();
            exchange.sendResponseHeaders(200, answer[0].length);
            exchange.getResponseBody().write(answer[0]);
            exchange.close();
        });
        fake.start();
        try {
            answer[0] = new byte[] {(byte) 0xff, (byte) 0xff, (byte) 0xff};
            Reply bad = login("anyone", "secret1");
            assertEquals("net", bad.call);
            assertEquals(ProtocolListener.ERROR.ERROR_BAD_PACKET, bad.code);

            answer[0] = Packet.RspPacket.newBuilder().setRescode(0).addAction("RspRegUser")
                    .addParams(UAC.RspRegUser.getDefaultInstance().toByteString()).build().toByteArray();
            Reply mismatch = login("anyone", "secret1");
            assertEquals("net", mismatch.call);
            assertEquals(ProtocolListener.ERROR.ERROR_ACTION_MISMATCH, mismatch.code);

            answer[0] = Packet.RspPacket.newBuilder().setRescode(5).setResmsg("服务器忙").build().toByteArray();
            Reply failed = login("anyone", "secret1");
            assertEquals(ProtocolListener.ERROR.ERROR_ACTION_FAIL, failed.code);
            assertEquals("服务器忙", failed.data);
        } finally {
            fake.stop(0);
            server.start();
        }
    }

    private static Reply queryRoles() throws InterruptedException {
        final Reply r = new Reply();
        new QueryAppRoleController(APP_ID, APP_KEY, new ProtocolListener.QueryAppRoleListener() {
            public void onQuerySucceed(List<UAC.UserAppRoleInfo> list) { r.set("ok", list.size(), list); }
            public void onQueryFailed(int errId, String errMsg) { r.set("fail", errId, errMsg); }
            public void onNetError(int errId, String errMsg) { r.set("net", errId, errMsg); }
        }).doRequest();
        return r.await();
    }

    private static ProtocolListener.ChangeAppRoleListener changeListener(final Reply r) {
        return new ProtocolListener.ChangeAppRoleListener() {
            public void onChangeSucceed(int opt) { r.set("ok", opt, null); }
            public void onChangeFailed(int errId, String errMsg) { r.set("fail", errId, errMsg); }
            public void onNetError(int errId, String errMsg) { r.set("net", errId, errMsg); }
        };
    }

    private static UAC.UserAppRoleInfo newRole(String roleName) throws InterruptedException {
        final Reply r = new Reply();
        new RegisterAppRoleController(APP_ID, APP_KEY, roleName, new ProtocolListener.RegisterAppRoleListener() {
            public void onRegisterSucceed(UAC.UserAppRoleInfo info) { r.set("ok", 0, info); }
            public void onRegisterFailed(int errId, String errMsg) { r.set("fail", errId, errMsg); }
            public void onNetError(int errId, String errMsg) { r.set("net", errId, errMsg); }
        }).doRequest();
        assertEquals("ok", r.await().call);
        return (UAC.UserAppRoleInfo) r.data;
    }

    @Test
    public void roleListRoundTrip() throws Exception {
        loggedInUser();
        UAC.UserAppRoleInfo role = newRole("勇者");

        @SuppressWarnings("unchecked")
        List<UAC.UserAppRoleInfo> roles = (List<UAC.UserAppRoleInfo>) queryRoles().data;
        assertEquals(1, roles.size());
        assertEquals(role.getRoleId(), roles.get(0).getRoleId());

        Reply rename = new Reply();
        new ResetAppRoleController(role.getRoleId(), "法师", changeListener(rename)).doRequest();
        assertEquals(ProtocolListener.ChangeAppRoleListener.RESET, rename.await().code);
        @SuppressWarnings("unchecked")
        List<UAC.UserAppRoleInfo> renamed = (List<UAC.UserAppRoleInfo>) queryRoles().data;
        assertEquals("法师", renamed.get(0).getRoleName());

        Reply delete = new Reply();
        new DeleteAppRoleController(APP_ID, APP_KEY, role.getRoleId(), changeListener(delete)).doRequest();
        assertEquals(ProtocolListener.ChangeAppRoleListener.DELETE, delete.await().code);
        assertEquals(0, queryRoles().code);
    }

    private static Reply consume(String roleId, String roleToken, int coins) throws InterruptedException {
        ConsumeRequestInfo info = new ConsumeRequestInfo();
        info.mRoleId = roleId;
        info.mRoleToken = roleToken;
        info.mAppId = APP_ID;
        info.mAppToken = APP_KEY;
        info.mSessionId = "s1";
        info.mConsumePaCoin = coins;
        info.mProductName = "宝石";
        info.mProductCode = "gem";
        info.mProductCount = 1;
        info.mMerOrderNo = "cp-" + coins;
        info.mPackageName = "com.example.game";
        info.mExInfo = "";
        final Reply r = new Reply();
        new ConsumeController(info, new ProtocolListener.ConsumeListener() {
            public void onConsumeSucceed(PayUA.RspConsume rsp) { r.set("ok", rsp.getPaCoin(), rsp); }
            public void onConsumeFailed(int errId, PayUA.RspConsume rsp) { r.set("fail", rsp.getPaCoin(), rsp); }
            public void onNetError(int errId, String errMsg) { r.set("net", errId, errMsg); }
        }).doRequest();
        return r.await();
    }

    @Test
    public void consumeCoveredByTheBalanceAndOneThatIsNot() throws Exception {
        loggedInUser();
        UAC.UserAppRoleInfo role = newRole("骑士");
        final Reply roleLogin = new Reply();
        new LoginAppRoleController(APP_ID, APP_KEY, role.getRoleId(), new ProtocolListener.LoginAppRoleListener() {
            public void onRoleLoginSucceed(String roleId, String roleToken) { roleLogin.set("ok", 0, roleToken); }
            public void onRoleLoginFailed(int errId, String errMsg) { roleLogin.set("fail", errId, errMsg); }
            public void onNetError(int errId, String errMsg) { roleLogin.set("net", errId, errMsg); }
        }).doRequest();
        String roleToken = (String) roleLogin.await().data;

        // 10 yuan by card: 100 coins once the channel reports it paid.
        final Reply charge = new Reply();
        new CardChargeController(new RechargeCardInfo("PHCARD", 10, "1234567890", "9876"),
                new ProtocolListener.RechargeCardListener() {
                    public void onRechargeSucceed(String orderId, String type, String no, String pwd, String amount) {
                        charge.set("ok", 0, orderId);
                    }
                    public void onRechargeFailed(int errId, String errMsg) { charge.set("fail", errId, errMsg); }
                    public void onNetError(int errId, String errMsg) { charge.set("net", errId, errMsg); }
                }).doRequest();
        server.markPaid((String) charge.await().data);

        Reply covered = consume(role.getRoleId(), roleToken, 60);
        assertEquals("ok", covered.call);
        assertEquals(40, covered.code);

        Reply refused = consume(role.getRoleId(), roleToken, 60);
        assertEquals("fail", refused.call);
        assertEquals(40, refused.code);

        final Reply account = new Reply();
        new QueryAccountController(new ProtocolListener.QueryAccountListener() {
            public void onQueryAccountSucceed(PayUA.UserAccInfo info) { account.set("ok", info.getPaCoin(), info); }
            public void onQueryAccountFailed(int errId, String errMsg) { account.set("fail", errId, errMsg); }
            public void onNetError(int errId, String errMsg) { account.set("net", errId, errMsg); }
        }).doRequest();
        assertEquals(40, account.await().code);
    }
}
