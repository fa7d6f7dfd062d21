/*
 * Drives the SDK's pay flow the way a game would. startGame and newPlayer set up a game and a
 * role, game.pay submits an order, and openSdk picks up the SDK screen the order opened.
 * callback(game, code) is given the result code the game is expected to get, and its bundle's
 * orderinfo carries the paid order. markOrderPaid lets a pending payment complete. The private
 * helpers request and submit the phone check code, look up server reports by action id and find a
 * chooser row by its label.
 */
package com.dorrerel.padasf.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.dorrerel.padasf.R;
import com.dorrerel.padasf.account.PadaAccountManager;
import com.dorrerel.padasf.global.RechargeManager;
import com.dorrerel.padasf.global.UserInfoManager;
import com.dorrerel.padasf.protocol.Reported;
import com.dorrerel.padasf.sdk.entry.PadaOrderInfo;
import com.dorrerel.padasf.sdk.entry.PadaSDKRoleInfo;
import com.dorrerel.padasf.sdk.ui.RechargeChooseSDKActivity;
import com.dorrerel.padasf.sdk.ui.RechargeSDKActivity;
import com.dorrerel.padasf.sdk.ui.SDKActivity;
import com.dorrerel.padasf.ui.widget.PadaLoadingDialog;
import com.dorrerel.padasf.ui.widget.SFNormalDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Paying for a game's order: from the balance, through the recharge screens, by phone bill; and the refusals. */
public class SdkPayTest extends SdkTestBase {
	private static final String PHONE = "13800138000";

	@Test
	public void theBalancePaysTheOrderAndTheRequestAndSuccessAreReported() throws Exception {
		ExampleGame.Game game = startGame(PadaSDKConstant.GAME_TYPE_ONLINE);
		PadaSDKRoleInfo role = newPlayer(game, "payer01");
		giveCoins(10);

		// game.pay answers 0 when the order is accepted, before any screen is shown.
		assertEquals(0, game.pay(ExampleGame.Game.order("cp-101", 30), role));
		SDKActivity sdk = openSdk();
		PadaOrderInfo paid = callback(game, 0).getParcelable("orderinfo");
		assertEquals("cp-101", paid.getCpOrderId());
		// Orders the SDK creates carry ids starting with XF, separate from the game's own cp- id.
		assertTrue(paid.getPadaOrderId().startsWith("XF"));
		// the toast is posted after the callback is sent
		waitUntil("the toast", () -> string(R.string.format_success_buy_1s_cost_2s, "金币*1", 30).equals(latestToast()));
		assertTrue(sdk.isFinishing());
		// The request and success reports are sent asynchronously, so both action ids are polled
		// for in server's reports.
		waitUntil("the reports of the request and the success", () -> reported(50004) && reported(50005));
	}

	/**
	 * Without coins, the SDK screen offers tv_select_other, which leads to the recharge chooser
	 * and then the card form. Results are handed back innermost first, recharge to chooser and
	 * then chooser to SDK, before the order is paid.
	 */
	@Test
	public void tooFewCoinsGoesThroughTheRechargeScreensThenPays() throws Exception {
		ExampleGame.Game game = startGame(PadaSDKConstant.GAME_TYPE_ONLINE);
		PadaSDKRoleInfo role = newPlayer(game, "payer02");
		game.pay(ExampleGame.Game.order("cp-102", 30), role);
		SDKActivity sdk = openSdk();
		waitShown(sdk, R.id.tv_select_other);
		click(sdk.findViewById(R.id.tv_select_other));

		Intent toChoose = startedIntent(RechargeChooseSDKActivity.class);
		RechargeChooseSDKActivity choose = start(RechargeChooseSDKActivity.class, toChoose);
		waitUntil("the channels", () -> choose.findViewById(R.id.list) != null
				&& ((ListView) choose.findViewById(R.id.list)).getChildCount() > 1);
		assertEquals(string(R.string.recharge_center), text(choose.findViewById(R.id.tv_title)));
		View phoneCard = channel((ListView) choose.findViewById(R.id.list), string(R.string.recharge_phone_card));
		assertNotNull(((ImageView) phoneCard.findViewById(R.id.itemIcon)).getDrawable());
		// the title row, bound to a view that a channel row had, takes no taps
		ListView list = (ListView) choose.findViewById(R.id.list);
		// The channel row at position 1 is reused as the convertView for the title at position 0.
		// The title must come back not clickable, not keeping the channel row's state.
		assertFalse(list.getAdapter().getView(0, list.getAdapter().getView(1, null, list), list).isClickable());
		click(phoneCard);

		Intent toRecharge = startedIntent(RechargeSDKActivity.class);
		// turned before the card is typed: still one card form
		RechargeSDKActivity recharge = Robolectric.buildActivity(RechargeSDKActivity.class, toRecharge).setup().recreate().get();
		assertEquals(1, recharge.getFragmentManager().getFragments().size());
		// The chooser passes a minimum recharge of 3 for this order of 30.
		assertEquals(3, toRecharge.getIntExtra(RechargeSDKActivity.KEYS_MIN_RECHARGE_MONEY, 0));
		type(recharge.findViewById(R.id.recharge_card_number_et), "12345678901234567");
		type(recharge.findViewById(R.id.recharge_card_pwd_et), "123456789012345678");
		click(recharge.findViewById(R.id.recharge_btn));
		// Marks the order paid on server so the recharge screen's check succeeds and it finishes.
		markOrderPaid();
		waitUntil("the recharge result", recharge::isFinishing);
		returnResult(choose, toRecharge, recharge);
		returnResult(sdk, toChoose, choose);
		assertEquals("cp-102", ((PadaOrderInfo) callback(game, 0).getParcelable("orderinfo")).getCpOrderId());
	}

	@Test
	public void phoneBillPaysRemembersThePhoneAndRoundsAnOddOrderUp() throws Exception {
		ExampleGame.Game game = startGame(PadaSDKConstant.GAME_TYPE_ONLINE);
		PadaSDKRoleInfo role = newPlayer(game, "payer03");

		game.pay(ExampleGame.Game.order("cp-103", 30), role);
		SDKActivity sdk = openSdk();
		waitShown(sdk, R.id.et_tel);
		type(sdk.findViewById(R.id.et_tel), PHONE);
		gainCheckCode(sdk);
		type(sdk.findViewById(R.id.et_checkcode), "wrong");
		click(sdk.findViewById(R.id.btn_submit));
		// The carrier's refusal arrives as a toast while the screen stays open, so the same screen
		// takes the correct code next.
		waitUntil("the carrier's answer", () -> "检验字串verifystring校验错误".equals(latestToast()));
		submitCheckCode(sdk);
		assertEquals("cp-103", ((PadaOrderInfo) callback(game, 0).getParcelable("orderinfo")).getCpOrderId());

		// 2.5 yuan: the phone bill is charged in whole yuan, rounded up to 3, and 5 coins are left
		game.pay(ExampleGame.Game.order("cp-104", 25), role);
		SDKActivity again = openSdk();
		waitShown(again, R.id.et_tel);
		// The phone number is filled in from the previous payment.
		assertEquals(PHONE, text(again.findViewById(R.id.et_tel)));
		// The order's 25 is shown as the price 2.5, one tenth of the order amount.
		assertEquals(string(R.string.sdk_pay_goods_price, "2.5"), text(again.findViewById(R.id.goodsPrice)));
		gainCheckCode(again);
		assertEquals(string(R.string.sdk_pay_goods_pay_tip_1, 3, "中国移动"), text(again.findViewById(R.id.tv_collector_tip)));
		submitCheckCode(again);
		assertEquals("cp-104", ((PadaOrderInfo) callback(game, 0).getParcelable("orderinfo")).getCpOrderId());
		assertEquals(5, UserInfoManager.getInstance().getPadaUserInfo().getAccountInfo().getPaCoin());

		// the 5 coins are spent elsewhere before the 2 yuan come in: the balance falls short
		game.pay(ExampleGame.Game.order("cp-107", 25), role);
		SDKActivity shortOf = openSdk();
		waitShown(shortOf, R.id.et_tel);
		gainCheckCode(shortOf);
		// consume(5) succeeds with 0 after the code is requested, leaving the balance short when
		// the charge arrives.
		assertEquals(0, consume(5));
		submitCheckCode(shortOf);
		callback(game, 20007);
		waitUntil("the end of the pay", shortOf::isFinishing);

		// the carrier's charge never comes in: the poll gives up and the SDK says so
		game.pay(ExampleGame.Game.order("cp-108", 25), role);
		SDKActivity unpaid = openSdk();
		waitShown(unpaid, R.id.et_tel);
		gainCheckCode(unpaid);
		type(unpaid.findViewById(R.id.et_checkcode), server.sentCode(PHONE));
		Dialog before = latestDialog();
		click(unpaid.findViewById(R.id.btn_submit));
		// The loading dialog is compared by identity with the one open before the tap, so an
		// earlier loading dialog cannot end the wait.
		waitUntil("the recharge check", () -> latestDialog() != before && latestDialog() instanceof PadaLoadingDialog);
		// Setting the times to 0 lets the pending check give up within the test's wait.
		RechargeManager.getInstance().setTimes(0);
		waitUntil("the check-fail dialog", () -> latestDialog() instanceof SFNormalDialog);
		Dialog dialog = latestDialog();
		assertEquals(string(R.string.recharge_check_fail_tip), text(dialog.findViewById(R.id.tv_content)));
		// The check-fail dialog offers only btn_left; both handle buttons stay hidden.
		assertFalse(dialog.findViewById(R.id.left_handle).isShown() || dialog.findViewById(R.id.right_handle).isShown());
		click(dialog.findViewById(R.id.btn_left));
		callback(game, 20005);
		assertEquals(5, game.codes.size());
	}

	/**
	 * Removing the account and logging in payer06 leaves former's role tied to another account,
	 * which is refused with SDK_ROLE_TOKEN_FAIL. Removing the account again leaves no account at
	 * all, which gets 20008 and the login hint.
	 */
	@Test
	public void aRoleOfAnotherAccountOrNoAccountIsRefused() throws Exception {
		ExampleGame.Game game = startGame(PadaSDKConstant.GAME_TYPE_ONLINE);
		PadaSDKRoleInfo former = newPlayer(game, "payer05");
		PadaAccountManager accounts = PadaAccountManager.getInstance(RuntimeEnvironment.getApplication());
		accounts.removePadaAccount();
		newPlayer(game, "payer06");

		game.pay(ExampleGame.Game.order("cp-105", 30), former);
		SDKActivity sdk = openSdk();
		callback(game, PadaSDKConstant.SDK_ROLE_TOKEN_FAIL);
		assertEquals(string(R.string.sdk_uid_fail_message), latestToast());
		assertTrue(sdk.isFinishing());

		accounts.removePadaAccount();
		game.pay(ExampleGame.Game.order("cp-106", 30), former);
		SDKActivity loggedOut = openSdk();
		callback(game, 20008);
		assertEquals(string(R.string.main_sf_login_hint), latestToast());
		assertTrue(loggedOut.isFinishing());
	}

	/**
	 * Waits for the collector tip, which shows only once the code request has been answered.
	 */
	private static void gainCheckCode(SDKActivity sdk) {
		click(sdk.findViewById(R.id.btn_gainCheckCode_v3));
		waitShown(sdk, R.id.tv_collector_tip);
	}

	/**
	 * Submits the code server sent to PHONE, then marks the order paid so the payment can
	 * complete.
	 */
	private static void submitCheckCode(SDKActivity sdk) {
		type(sdk.findViewById(R.id.et_checkcode), server.sentCode(PHONE));
		click(sdk.findViewById(R.id.btn_submit));
		markOrderPaid();
	}

	private static boolean reported(int action) {
		// Scans every report so far for the action id and returns false if none has it yet, which
		// keeps waitUntil polling.
		for (Reported.ReportedInfo info : server.reports()) {
			if (info.getStatActId() == action) {
				return true;
			}
		}
		return false;
	}

	/** The chooser's row that shows the channel's name. */
	private static View channel(ListView list, String name) {
		// Only attached child rows are searched, and a hidden label is skipped, so the title row
		// cannot match a channel name.
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			View label = row.findViewById(R.id.itemName);
			if (label.isShown() && text(label).equals(name)) {
				return row;
			}
		}
		throw new AssertionError("no channel " + name);
	}
}
