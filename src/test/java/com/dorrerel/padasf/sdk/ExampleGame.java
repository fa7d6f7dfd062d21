package com.dorrerel.padasf.sdk;

import static org.junit.Assert.assertEquals;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.dorrerel.padasf.R;
import com.dorrerel.padasf.sdk.aidl.SDKCallbackInterface;
import com.dorrerel.padasf.sdk.aidl.SDKServiceInterface;
import com.dorrerel.padasf.sdk.entry.PadaAppEntry;
import com.dorrerel.padasf.sdk.entry.PadaOrderInfo;
import com.dorrerel.padasf.sdk.entry.PadaSDKRoleInfo;
import com.dorrerel.padasf.sdk.ui.SDKActivity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;

/**
 * 示例游戏。Game below is the host's part and no more: it binds SDKService, hands the SDK its app
 * entry (debug devMode, so the SDK points ServerUrl at the back-end stand-in), asks for login and
 * for payment, and prints each callback. play() then runs it under Robolectric: the stand-in is up
 * (SdkTestBase) and the SDK's screens are driven the way a player would.
 *
 *     mvn -B -q test -Dtest=ExampleGame -Dsurefire.failIfNoSpecifiedTests=false
 */
public class ExampleGame extends SdkTestBase {

	/** The game: what a host app writes to use the SDK. */
	public static class Game implements ServiceConnection {
		/**
		 * These are what init hands the SDK in the app entry.
		 */
		public static final int APP_ID = 1001;
		public static final String APP_KEY = "example-game-key";

		private final int mAppType;
		SDKServiceInterface sdk;
		/**
		 * Copy-on-write lists, because the callback may arrive on another thread while the test
		 * reads them.
		 */
		final List<Integer> codes = new CopyOnWriteArrayList<Integer>();
		final List<Bundle> data = new CopyOnWriteArrayList<Bundle>();

		private final SDKCallbackInterface.Stub mCallback = new SDKCallbackInterface.Stub() {
			@Override
			public void callback(int code, Bundle bundle) {
				String what = "";
				// Role info is checked first; a bundle with neither key is still recorded, with no
				// detail printed.
				if (bundle != null && bundle.getParcelable("roleinfo") != null) {
					PadaSDKRoleInfo role = bundle.getParcelable("roleinfo");
					what = " 角色 " + role.getRoleName() + "(" + role.getRoleId() + ")，用户 " + role.getuId();
				} else if (bundle != null && bundle.getParcelable("orderinfo") != null) {
					PadaOrderInfo order = bundle.getParcelable("orderinfo");
					what = " 订单 " + order.getCpOrderId() + " → 趴咖订单 " + order.getPadaOrderId();
				}
				System.out.println("[游戏] SDK 回调 " + code + what);
				// A null bundle is stored as an empty one so readers never get null, and data is
				// added before codes, so once a code is visible its bundle at the same index is
				// too.
				data.add(bundle == null ? new Bundle() : bundle);
				codes.add(code);
			}
		};

		public Game(int appType) {
			mAppType = appType;
		}

		public void bind(Context context) {
			// The connection is asynchronous: sdk stays null until onServiceConnected, so init,
			// login and pay must wait for it.
			context.bindService(new Intent(context, SDKService.class), this, Context.BIND_AUTO_CREATE);
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			sdk = SDKServiceInterface.Stub.asInterface(service);
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			// After a disconnect, calls through sdk fail until the service is bound again.
			sdk = null;
		}

		/**
		 * Must run before login or pay: it hands the SDK the callback through which every result
		 * arrives.
		 */
		public void init() throws RemoteException {
			PadaAppEntry app = new PadaAppEntry();
			app.setAppType(mAppType);
			app.setDevMode(PadaSDKConstant.SDK_DEBUG_MODE);
			app.setAppId(APP_ID);
			app.setAppKey(APP_KEY);
			app.setAppPackageName("com.example.game");
			app.setCallback(mCallback);
			sdk.init(app);
		}

		public int login() throws RemoteException {
			// The returned code only says whether the request was taken (the tests expect 0); the
			// outcome comes through the callback.
			int code = sdk.login();
			System.out.println("[游戏] 请求登录：" + code);
			return code;
		}

		public int pay(PadaOrderInfo order, PadaSDKRoleInfo role) throws RemoteException {
			int code = sdk.pay(order, role);
			System.out.println("[游戏] 请求支付：" + code);
			return code;
		}

		/**
		 * value counts ten to a yuan: 30 is 3 yuan and 25 is 2.5.
		 */
		public static PadaOrderInfo order(String cpOrderId, int value) {
			PadaOrderInfo order = new PadaOrderInfo();
			order.setCpOrderId(cpOrderId);
			order.setItemName("金币");
			order.setItemCode("gold");
			order.setItemCount(1);
			order.setValue(value);
			order.setExInfo("");
			return order;
		}
	}

	@Test
	public void play() throws Exception {
		Game game = bindGame(PadaSDKConstant.GAME_TYPE_ONLINE);
		game.init();

		// login: a new player registers in the SDK and enters the game with the default role
		assertEquals(0, game.login());
		SDKActivity login = openSdk();
		click(login.findViewById(R.id.login_register_btn));
		type(login.findViewById(R.id.register_account_et), "player01");
		type(login.findViewById(R.id.register_pwd_first_et), "secret1");
		click(login.findViewById(R.id.register_btn));
		waitShown(login, R.id.register_confirm_btn);
		click(login.findViewById(R.id.register_confirm_btn));
		waitShown(login, R.id.login_role_btn);
		click(login.findViewById(R.id.login_role_btn));
		// The role handed over at login is what pay needs later.
		PadaSDKRoleInfo role = callback(game, 0).getParcelable("roleinfo");

		// pay 3 yuan: the player has no coins, so the SDK takes it from the phone bill
		assertEquals(0, game.pay(Game.order("cp-0001", 30), role));
		SDKActivity pay = openSdk();
		waitShown(pay, R.id.et_tel);
		type(pay.findViewById(R.id.et_tel), "13800138000");
		click(pay.findViewById(R.id.btn_gainCheckCode_v3));
		waitShown(pay, R.id.tv_collector_tip);
		type(pay.findViewById(R.id.et_checkcode), server.sentCode("13800138000"));
		click(pay.findViewById(R.id.btn_submit));
		markOrderPaid();
		PadaOrderInfo paid = callback(game, 0).getParcelable("orderinfo");
		assertEquals("cp-0001", paid.getCpOrderId());
	}
}
