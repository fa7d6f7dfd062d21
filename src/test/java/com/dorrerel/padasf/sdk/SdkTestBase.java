package com.dorrerel.padasf.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;

import com.dorrerel.padasf.AccountTestBase;
import com.dorrerel.padasf.R;
import com.dorrerel.padasf.account.PadaAccountManager;
import com.dorrerel.padasf.sdk.entry.PadaSDKRoleInfo;
import com.dorrerel.padasf.sdk.ui.SDKActivity;


import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The SDK's tests start as ExampleGame does: the game binds SDKService and asks it for login or
 * payment; the activity the service starts is then followed the way the system would start it and
 * driven by typing and clicking, against the back-end stand-in.
 */
public abstract class SdkTestBase extends AccountTestBase {
	/**
	 * Index of the next unread callback in the game's codes and data lists.
	 */
	private int mRead;

	@Before
	public void noCallbacksRead() {
		// Each test reads its own game's callbacks from the first one.
		mRead = 0;
	}

	/** The game binds SDKService; Robolectric hands it the binder the service's onBind returns. */
	protected static ExampleGame.Game bindGame(int appType) {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = new Intent(app, SDKService.class);
		// Robolectric doesn't run a real bind: the service is created here and its onBind binder
		// is registered for the component.
		IBinder binder = Robolectric.buildService(SDKService.class, intent).create().get().onBind(intent);
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SDKService.class), binder);
		ExampleGame.Game game = new ExampleGame.Game(appType);
		game.bind(app);
		// The connection is delivered on the main looper; until it runs, game.sdk is still null.
		idle();
		assertNotNull(game.sdk);
		return game;
	}

	/** A game bound to SDKService that has handed the SDK its app entry. */
	protected static ExampleGame.Game startGame(int appType) throws Exception {
		ExampleGame.Game game = bindGame(appType);
		game.init();
		return game;
	}

	/** The game asks for login; the SDK opens on its login screen. */
	protected static SDKActivity loginScreen(ExampleGame.Game game) throws Exception {
		// The login request itself must succeed (0) before any screen is started.
		assertEquals(0, game.login());
		SDKActivity sdk = openSdk();
		waitShown(sdk, R.id.login_btn);
		return sdk;
	}

	/** Starts the SDK screen the service asked for; its update check runs first. */
	protected static SDKActivity openSdk() {
		return follow(SDKActivity.class);
	}

	protected static void waitShown(SDKActivity sdk, int id) {
		waitUntil("view " + sdk.getResources().getResourceEntryName(id), () -> {
			View view = sdk.findViewById(id);
			return view != null && view.isShown();
		});
	}

	/** Waits for the game's next callback, checks its code and returns its data. */
	protected Bundle callback(ExampleGame.Game game, int code) {
		// Callbacks must be read in the order they arrive; an unread one makes the next call's
		// code check fail.
		waitUntil("callback " + code, () -> game.codes.size() > mRead);
		assertEquals(code, (int) game.codes.get(mRead));
		// codes and data are parallel lists, so the same index gives this callback's data.
		return game.data.get(mRead++);
	}

	/** The player logs in on the SDK's login screen and enters the game with the first role. */
	protected PadaSDKRoleInfo logIn(ExampleGame.Game game, String name, String pwd) throws Exception {
		SDKActivity sdk = loginScreen(game);
		type(sdk.findViewById(R.id.account_et), name);
		type(sdk.findViewById(R.id.pwd_et), pwd);
		click(sdk.findViewById(R.id.login_btn));
		// After the account login the single role screen shows; its button enters with the first
		// role.
		waitShown(sdk, R.id.login_role_btn);
		click(sdk.findViewById(R.id.login_role_btn));
		return callback(game, 0).getParcelable("roleinfo");
	}

	/** A new player (registered elsewhere, password secret1) logs in and enters with the default role. */
	protected PadaSDKRoleInfo newPlayer(ExampleGame.Game game, String name) throws Exception {
		registerUser(name, "secret1", PadaAccountManager.AccountType.UserName.getValue());
		return logIn(game, name, "secret1");
	}

	/** Coins for the logged-in user: a phone card charged elsewhere and paid. */
	protected static void giveCoins(int yuan) {
		// At 10 coins a yuan, as the recharge screens show, giveCoins(50) gives 500 coins.
		server.markPaid(cardOrder(yuan));
	}
}
