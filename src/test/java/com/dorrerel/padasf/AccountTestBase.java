package com.dorrerel.padasf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dorrerel.padasf.account.LoginManager;
import com.dorrerel.padasf.account.PadaAccountManager;
import com.dorrerel.padasf.backend.BackendServer;
import com.dorrerel.padasf.entry.ConsumeRequestInfo;
import com.dorrerel.padasf.entry.RechargeCardInfo;
import com.dorrerel.padasf.global.UpdateManager;
import com.dorrerel.padasf.global.UserInfoManager;
import com.dorrerel.padasf.logic.controller.CardChargeController;
import com.dorrerel.padasf.logic.controller.ConsumeController;
import com.dorrerel.padasf.logic.controller.ControllerHelper;
import com.dorrerel.padasf.logic.controller.ProtocolListener;
import com.dorrerel.padasf.logic.controller.QueryChargeListController;
import com.dorrerel.padasf.logic.controller.RegisterController;
import com.dorrerel.padasf.net.ServerUrl;
import com.dorrerel.padasf.protocol.PayUA;
import com.dorrerel.padasf.sdk.PadaSDKConstant;
import com.dorrerel.padasf.util.ApkDownloadController;
import com.dorrerel.padasf.util.CipherHelper;

import java.lang.reflect.Field;
import java.net.BindException;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The account centre's tests start from the app as a user starts it: the back-end stand-in on
 * 127.0.0.1:8002, the code's debug mode, the manifest's App (whose launch report brings the
 * stand-in's RSA key), then the screens, driven by typing and clicking. The helpers below follow
 * an activity that a screen starts the way the system would, wait for the replies that come back
 * on network threads, and read what shows.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AccountTestBase {
	/**
	 * One back-end per test class: every test in the class shares its accounts, orders and
	 * reports.
	 */
	protected static BackendServer server;

	@BeforeClass
	public static void startBackEnd() throws Exception {
		server = new BackendServer();
		// the port is fixed by the code's debug address; another test run on this machine may hold it
		for (int tries = 0; ; tries++) {
			try {
				server.start();
				break;
			} catch (BindException e) {
				// Gives up after 301 attempts about a second apart (300 sleeps, about five
				// minutes) and rethrows the last BindException.
				if (tries == 300) {
					throw e;
				}
				Thread.sleep(1000);
			}
		}
		// Set after the back-end is listening and before any test builds an activity, so every
		// request of the class goes to the debug address.
		ServerUrl.setDebugMode(PadaSDKConstant.SDK_DEBUG_MODE);
	}

	@AfterClass
	public static void stopBackEnd() {
		server.stop();
	}

	/** Each test is a fresh install: the app's singletons start empty, as in a new process. */
	@Before
	public void newProcess() throws Exception {
		// Static fields outlive a single test in the same JVM, so without this each singleton
		// would carry the previous test's state into the next.
		clearStatic(PadaAccountManager.class, "mPadaAccountManager");
		clearStatic(UserInfoManager.class, "mInstance");
		clearStatic(LoginManager.class, "mLoginManager");
		clearStatic(UpdateManager.class, "instance");
		clearStatic(ApkDownloadController.class, "mInstance");
		// the histories' cached data versions (a fresh install has none)
		clearStatic(ControllerHelper.class, "mInstance");
		// App's launch report brings this stand-in's public key (the one a former stand-in gave may
		// still be held); passwords are encrypted with it
		String current = server.getRsaVer();
		// If the key never arrives, the test fails here after 15 seconds, before its own steps
		// run.
		waitUntil("the stand-in's RSA key", () -> current.equals(CipherHelper.RSA_VER));
	}

	/**
	 * The field must be static, since set(null, ...) on an instance field throws; a renamed field
	 * fails every test with NoSuchFieldException.
	 */
	private static void clearStatic(Class<?> owner, String name) throws Exception {
		Field field = owner.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, null);
	}

	/** Runs the main looper (and its clock) until the condition holds; replies come on other threads. */
	protected static void waitUntil(String what, BooleanSupplier condition) {
		// The deadline is wall-clock time, not the looper's clock, which idleFor moves on by
		// itself.
		long end = System.currentTimeMillis() + 15000;
		// The condition is tested before the first turn, so one that already holds costs only the
		// final idle.
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			// Each turn moves the looper clock 50 ms but real time only about 10 ms, so over the
			// 15 s limit (at most about 1500 turns) delayed posts can see up to 75 s pass.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				// An interrupt ends the test as a failure instead of being swallowed.
				throw new AssertionError(e);
			}
		}
		// Runs what became due once the condition turned true, such as work posted by the reply
		// that satisfied it.
		idle();
	}

	protected static void idle() {
		// Runs only the main-looper tasks due now; the clock does not move.
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static <T extends Activity> T launch(Class<T> activity) {
		// setup() takes the activity through create, start, resume and visible.
		return Robolectric.buildActivity(activity).setup().get();
	}

	protected static <T extends Activity> T start(Class<T> activity, Intent intent) {
		return Robolectric.buildActivity(activity, intent).setup().get();
	}

	/** Waits for the app to start an activity of the given class and starts it as the system would. */
	protected static <T extends Activity> T follow(Class<T> activity) {
		return followController(activity).get();
	}

	protected static <T extends Activity> ActivityController<T> followController(Class<T> activity) {
		// Built from the started intent, so the new activity sees the extras the app put in it.
		return Robolectric.buildActivity(activity, startedIntent(activity)).setup();
	}

	/** Waits for the app to start an activity of the given class and returns the intent it used. */
	protected static Intent startedIntent(Class<? extends Activity> activity) {
		AtomicReference<Intent> found = new AtomicReference<>();
		waitUntil("a start of " + activity.getSimpleName(), () -> {
			Intent next;
			// Drains the started-activity queue: intents for other classes, or with no component,
			// are dropped as it goes, so a later call cannot find them.
			while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
				if (next.getComponent() != null && next.getComponent().getClassName().equals(activity.getName())) {
					found.set(next);
					return true;
				}
			}
			return false;
		});
		return found.get();
	}

	/** Hands what a finished activity set as its result back to the activity that started it. */
	protected static void returnResult(Activity caller, Intent started, Activity finished) {
		// The result is read only once the activity has called finish.
		assertTrue(finished.isFinishing());
		shadowOf(caller).receiveResult(started, shadowOf(finished).getResultCode(),
				shadowOf(finished).getResultIntent());
		idle();
	}

	protected static void click(View view) {
		// A missing view id fails as an assertion rather than a NullPointerException.
		assertNotNull(view);
		// The listener runs synchronously; replies from the network still need waitUntil.
		view.performClick();
		idle();
	}

	protected static void type(View field, String text) {
		((EditText) field).setText(text);
		idle();
	}

	protected static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	protected static String string(int resId, Object... args) {
		return RuntimeEnvironment.getApplication().getString(resId, args);
	}

	protected static Dialog latestDialog() {
		return ShadowDialog.getLatestDialog();
	}

	/** The text of the last PadaToast (a toast with the app's own view). */
	protected static String latestToast() {
		Toast toast = ShadowToast.getLatestToast();
		// Null when no toast was shown; the latest toast must use the app's layout containing
		// R.id.toast_msg.
		return toast == null ? null : text(toast.getView().findViewById(R.id.toast_msg));
	}

	/** Logs in from the launcher's login dialog and follows to the account centre. */
	protected static ActivityController<PadaAccountCenterActivity> logIn(String name, String pwd) {
		LoginActivity login = launch(LoginActivity.class);
		click(login.findViewById(R.id.login_btn));
		Dialog dialog = latestDialog();
		type(dialog.findViewById(R.id.et_username), name);
		type(dialog.findViewById(R.id.et_pwd), pwd);
		click(dialog.findViewById(R.id.right_handle));
		return followController(PadaAccountCenterActivity.class);
	}

	/** Registers a user through the app's own register request, as another device would. */
	protected static void registerUser(String account, String pwd, int accType) {
		AtomicReference<String> result = new AtomicReference<>();
		// Callbacks arrive on a network thread; the AtomicReference publishes the outcome to the
		// test thread.
		new RegisterController(account, pwd, accType, 1, new ProtocolListener.RegisterListener() {
			@Override
			public void onRegisterSucceed(int uid, String userName, String userToken) {
				result.set("ok");
			}

			@Override
			public void onRegisterFailed(int errId, String errMsg) {
				result.set(errMsg);
			}

			@Override
			public void onNetError(int errId, String errMsg) {
				result.set(errMsg);
			}
		}).doRequest();
		waitUntil("the registration of " + account, () -> result.get() != null);
		// A refusal stores the server's message, so the failed assertion shows why.
		assertEquals("ok", result.get());
	}

	/** A phone card order of the logged-in user, as the card screen submits it; returns its number. */
	protected static String cardOrder(int amount) {
		AtomicReference<String> orderNo = new AtomicReference<>();
		// A refusal or network error comes back as text prefixed "failed " or "net ", so the wait
		// ends either way.
		new CardChargeController(new RechargeCardInfo("SZX", amount, "12345678901234567", "123456789012345678"),
				new ProtocolListener.RechargeCardListener() {
					public void onRechargeSucceed(String no, String type, String cardNo, String pwd, String amt) {
						orderNo.set(no);
					}
					public void onRechargeFailed(int code, String msg) { orderNo.set("failed " + msg); }
					public void onNetError(int code, String msg) { orderNo.set("net " + msg); }
				}).doRequest();
		waitUntil("the card order", () -> orderNo.get() != null);
		return orderNo.get();
	}

	/** A game takes coins from the logged-in user, as another device would; returns the consume status. */
	protected static int consume(int coins) {
		// Success is reported as 0, and a refusal or network error as its errId, so callers
		// compare with 0.
		AtomicReference<Integer> code = new AtomicReference<>();
		ConsumeRequestInfo info = new ConsumeRequestInfo();
		info.mAppId = 902;
		info.mAppToken = "game-key-902";
		info.mPackageName = "com.example.game";
		info.mConsumePaCoin = coins;
		info.mProductName = "金币礼包";
		info.mProductCount = 1;
		info.mRoleId = "";
		info.mRoleToken = "";
		info.mSessionId = "";
		info.mMerOrderNo = "cp-1";
		info.mProductCode = "gift";
		info.mExInfo = "";
		new ConsumeController(info, new ProtocolListener.ConsumeListener() {
			public void onConsumeSucceed(PayUA.RspConsume rsp) { code.set(0); }
			public void onConsumeFailed(int errId, PayUA.RspConsume rsp) { code.set(errId); }
			public void onNetError(int errId, String errMsg) { code.set(errId); }
		}).doRequest();
		waitUntil("the consume", () -> code.get() != null);
		return code.get();
	}

	/** The payment channel reports the logged-in user's waiting recharge order as paid. */
	protected static void markOrderPaid() {
		AtomicReference<String> order = new AtomicReference<>();
		// Every poll sends a new list request, and a reply to an earlier poll may land later. The
		// 100 ms sleep gives a reply time before the check: with at least 110 ms per turn, 15 s
		// allows about 136 requests.
		waitUntil("a recharge order", () -> {
			new QueryChargeListController(new ProtocolListener.ChargeListListener() {
				@Override
				public void onChargeListSucceed(PayUA.RspChargeList list) {
					for (PayUA.ChargeInfo info : list.getChargeInfoList()) {
						// With several waiting orders, the last one listed wins.
						if (info.getChargeStatus() == PayUA.ChargeStatus.CHARGE_SUBMITTED) {
							order.set(info.getChargeId());
						}
					}
				}

				@Override
				public void onChargeListFailed(int errId, String errMsg) {
				}

				@Override
				public void onNetError(int errId, String errMsg) {
				}
			}).doRequest();
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			return order.get() != null;
		});
		server.markPaid(order.get());
	}
}
