/*
 * Tests what SDKService and its screens do away from a plain login. Before init, with a null app
 * entry or with a null order, the service refuses and starts nothing. The player can cancel by
 * going back on the login screen, by giving up on the recharge chooser, or by the app leaving the
 * foreground. The update the SDK checks before its first screen is covered too. runningAs sets
 * what the system reports about this process, and the After method republishes version 1.00.01 so
 * a newer update published by one test does not reach later ones.
 */
package com.dorrerel.padasf.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Process;

import com.dorrerel.padasf.R;
import com.dorrerel.padasf.sdk.entry.PadaSDKRoleInfo;
import com.dorrerel.padasf.sdk.ui.RechargeChooseSDKActivity;
import com.dorrerel.padasf.sdk.ui.SDKActivity;

import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The bound service's own checks, cancelling (back, the recharge chooser's confirm, the background), and the forced update the SDK checks for first. */
public class SdkServiceTest extends SdkTestBase {
	/**
	 * Used both for the update published on the server and for the process reported to the SDK's
	 * background watcher.
	 */
	private static final String PACKAGE = "com.dorrerel.padasf";

	@After
	public void withdrawUpdate() {
		server.publishUpdate(PACKAGE, "1.00.01.standard", 1, 0);
	}

	@Test
	public void withoutInitAppInfoOrOrderTheServiceStartsNothing() throws Exception {
		ExampleGame.Game game = bindGame(PadaSDKConstant.GAME_TYPE_ONLINE);
		// Before init, both login and pay are refused with SDK_NOT_INITIALED.
		assertEquals(PadaSDKConstant.SDK_NOT_INITIALED, game.login());
		assertEquals(PadaSDKConstant.SDK_NOT_INITIALED, game.pay(ExampleGame.Game.order("cp-201", 30), new PadaSDKRoleInfo()));
		// An init with a null entry moves the refusal on to SDK_APPINFO_NOT_INITIALED.
		game.sdk.init(null);
		assertEquals(PadaSDKConstant.SDK_APPINFO_NOT_INITIALED, game.login());
		game.init();
		// After a proper init, a null order is refused with SDK_ORDER_NOT_INITIALED even though a
		// role is given.
		assertEquals(PadaSDKConstant.SDK_ORDER_NOT_INITIALED, game.pay(null, new PadaSDKRoleInfo()));
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		assertTrue(game.codes.isEmpty());
	}

	@Test
	public void backingOutCancels() throws Exception {
		ExampleGame.Game game = startGame(PadaSDKConstant.GAME_TYPE_ONLINE);
		SDKActivity sdk = loginScreen(game);
		sdk.onBackPressed();
		// Back on the login screen reports SDK_USER_CANCEL to the game and finishes the screen.
		callback(game, PadaSDKConstant.SDK_USER_CANCEL);
		assertTrue(sdk.isFinishing());

		// paying: back on the recharge chooser asks first; "give up" cancels the payment
		PadaSDKRoleInfo role = newPlayer(game, "leaver01");
		// newPlayer has read its own login callback, so the next callback read is this payment's.
		game.pay(ExampleGame.Game.order("cp-202", 30), role);
		SDKActivity pay = openSdk();
		waitShown(pay, R.id.tv_select_other);
		click(pay.findViewById(R.id.tv_select_other));
		Intent toChoose = startedIntent(RechargeChooseSDKActivity.class);
		// The chooser is started by the test from the intent the payment screen recorded.
		RechargeChooseSDKActivity choose = start(RechargeChooseSDKActivity.class, toChoose);
		choose.onBackPressed();
		Dialog confirm = latestDialog();
		// The first back only asks; its pay button keeps the chooser open so the player can go on
		// paying.
		click(confirm.findViewById(R.id.btn_pay));
		assertFalse(choose.isFinishing());
		choose.onBackPressed();
		click(latestDialog().findViewById(R.id.btn_back));
		// The second back followed by the dialog's back button gives up. Returning the chooser's
		// result makes the payment screen send SDK_USER_CANCEL, show the cancel toast and finish.
		returnResult(pay, toChoose, choose);
		callback(game, PadaSDKConstant.SDK_USER_CANCEL);
		assertEquals(string(R.string.msg_cancel_pay), latestToast());
		assertTrue(pay.isFinishing());
	}

	@Test
	public void goingToTheBackgroundCancels() throws Exception {
		ExampleGame.Game game = startGame(PadaSDKConstant.GAME_TYPE_ONLINE);
		// App's watchers of SDK screens from earlier tests stop on their next look (each second) at
		// an empty process list; one of them would otherwise see this test's process and, for a
		// screen closed with a callback, stop every watcher (App.unregisterListenBackgroundRunning)
		Thread.sleep(1100);
		// The screen opens while the process reports foreground importance. Switching it to cached
		// is what the watcher takes as the app leaving, and that cancels with SDK_USER_CANCEL.
		runningAs(ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
		SDKActivity left = loginScreen(game);
		runningAs(ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED);
		callback(game, PadaSDKConstant.SDK_USER_CANCEL);
		waitUntil("the SDK to close", left::isFinishing);
	}

	@Test
	public void aForcedUpdateEndsTheSdkWith20006() throws Exception {
		// The update published here is offered without a cancel button, and accepting it ends the
		// SDK screen with code 20006.
		server.publishUpdate(PACKAGE, "1.00.02.standard", 2, 3);
		ExampleGame.Game game = startGame(PadaSDKConstant.GAME_TYPE_ONLINE);
		game.login();
		SDKActivity sdk = openSdk();
		// The update check runs before the SDK's first screen, so the dialog is polled for instead
		// of the login screen.
		waitUntil("the update dialog", () -> latestDialog().findViewById(R.id.update_btn) != null);
		Dialog update = latestDialog();
		assertFalse(update.findViewById(R.id.cancel_btn).isShown());
		click(update.findViewById(R.id.update_btn));
		callback(game, 20006);
		assertTrue(sdk.isFinishing());
	}

	@Test
	public void backAfterClosingAnUpdateOfferCancels() throws Exception {
		// This update can be dismissed with back; the SDK screen then stays open until its own
		// back cancels the login.
		server.publishUpdate(PACKAGE, "1.00.02.standard", 2, 1);
		ExampleGame.Game game = startGame(PadaSDKConstant.GAME_TYPE_ONLINE);
		game.login();
		SDKActivity sdk = openSdk();
		waitUntil("the update dialog", () -> latestDialog().findViewById(R.id.update_btn) != null);
		latestDialog().onBackPressed();
		sdk.onBackPressed();
		callback(game, PadaSDKConstant.SDK_USER_CANCEL);
		assertTrue(sdk.isFinishing());
	}

	/** What the system tells the SDK's watcher about this app's process. */
	private static void runningAs(int importance) {
		ActivityManager.RunningAppProcessInfo process =
				new ActivityManager.RunningAppProcessInfo(PACKAGE, Process.myPid(), new String[] {PACKAGE});
		process.importance = importance;
		ActivityManager manager = (ActivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Replaces the whole process list that ActivityManager reports to the app.
		shadowOf(manager).setProcesses(Collections.singletonList(process));
	}
}
