/*
 * Walks the three ways to register from the login screen, plus the user agreement link. Each test
 * clicks the register button and picks a way in the choice dialog, which makes the login screen
 * start a register screen. The test captures the intent that was started and launches that screen
 * itself. When registration finishes or is cancelled, returnResult hands the register screen's
 * result back to the login screen for that same intent. The login dialog then shows the new name,
 * or the choice dialog returns. The mobile flow alone ends in the account centre.
 */
package com.dorrerel.padasf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.dorrerel.padasf.account.PadaAccountManager;
import com.dorrerel.padasf.ui.EmailRegisterActivity;
import com.dorrerel.padasf.ui.MobileRegisterActivity;
import com.dorrerel.padasf.ui.SettingAboutUsDetail;
import com.dorrerel.padasf.ui.UserNameRegisterActivity;

import org.junit.Test;

/** Registering by mobile, email and user name from the login screen, and the user agreement. */
public class RegisterTest extends AccountTestBase {

	@Test
	public void registerByMobileOpensTheAccountCentre() {
		LoginActivity login = launch(LoginActivity.class);
		MobileRegisterActivity register = chooseWay(login, R.id.cb_mobile, MobileRegisterActivity.class);
		View tip = register.findViewById(R.id.tv_tip);
		// Seven digits are refused as not a mobile number before any code is requested.
		type(register.findViewById(R.id.et_mobile), "1380013");
		click(register.findViewById(R.id.btn_gainCheckCode));
		assertEquals(string(R.string.input_is_not_mobile), text(tip));

		type(register.findViewById(R.id.et_mobile), "13800138000");
		click(register.findViewById(R.id.btn_gainCheckCode));
		waitUntil("the SMS", () -> server.sentCode("13800138000") != null);
		// The code the server sent with "0" appended is wrong. It is refused right after the
		// click, with no waiting, so the code is compared on the device.
		type(register.findViewById(R.id.et_checkcode), server.sentCode("13800138000") + "0");
		click(register.findViewById(R.id.right_handle));
		assertEquals(string(R.string.checkcode_wrong), text(tip));
		type(register.findViewById(R.id.et_checkcode), server.sentCode("13800138000"));
		click(register.findViewById(R.id.right_handle));
		// A correct code reveals the password section, and the same confirm button then submits
		// the password.
		assertEquals(View.VISIBLE, register.findViewById(R.id.ll_pwd).getVisibility());

		type(register.findViewById(R.id.et_pwd), "secret1");
		type(register.findViewById(R.id.et_repeat), "secret1");
		click(register.findViewById(R.id.right_handle));
		PadaAccountCenterActivity centre = follow(PadaAccountCenterActivity.class);
		assertEquals("13800138000", text(centre.findViewById(R.id.user_name)));
	}

	@Test
	public void takenMobileOffersLoginOrPasswordRecovery() {
		registerUser("13900139000", "secret1", PadaAccountManager.AccountType.Mobile.getValue());
		LoginActivity login = launch(LoginActivity.class);
		Intent started = chooseWayIntent(login, R.id.cb_mobile, MobileRegisterActivity.class);
		MobileRegisterActivity register = start(MobileRegisterActivity.class, started);
		type(register.findViewById(R.id.et_mobile), "13900139000");
		click(register.findViewById(R.id.btn_gainCheckCode));
		// Both checks are needed because, until the server answers, the latest dialog can be a
		// different one that lacks the recovery button.
		waitUntil("the taken-number dialog", () -> latestDialog().findViewById(R.id.btn_lookup_pwd) != null
				&& latestDialog().isShowing());
		Dialog taken = latestDialog();

		click(taken.findViewById(R.id.btn_lookup_pwd));
		// The recovery screen receives the taken number in its "name" extra.
		assertEquals("13900139000", startedIntent(RetrievePasswordActivity.class).getStringExtra("name"));

		click(taken.findViewById(R.id.btn_login));
		// Clicking the dialog's login button closes the register screen, and passing its result
		// back puts the number into the login dialog.
		returnResult(login, started, register);
		assertEquals("13900139000", text(latestDialog().findViewById(R.id.et_username)));
	}

	@Test
	public void registerByEmailHandsTheNameBackToLogin() {
		LoginActivity login = launch(LoginActivity.class);
		Intent started = chooseWayIntent(login, R.id.cb_email, EmailRegisterActivity.class);
		EmailRegisterActivity register = start(EmailRegisterActivity.class, started);
		View tip = register.findViewById(R.id.tv_tip);
		// An address with no "@" is refused on the device.
		type(register.findViewById(R.id.et_email), "someone.example.com");
		click(register.findViewById(R.id.right_handle));
		assertEquals(string(R.string.email_is_invalid), text(tip));
		type(register.findViewById(R.id.et_email), "someone@example.com");
		type(register.findViewById(R.id.et_pwd), "secret1");
		// The repeated password differs from the first, so the mismatch message is shown and
		// nothing is sent.
		type(register.findViewById(R.id.et_repeat), "secret2");
		click(register.findViewById(R.id.right_handle));
		assertEquals(string(R.string.error_msg_pwd_duplicate_invalid), text(tip));

		type(register.findViewById(R.id.et_repeat), "secret1");
		click(register.findViewById(R.id.right_handle));
		waitUntil("the registration", register::isFinishing);
		// Email registration does not open the account centre. It finishes with RESULT_OK, and the
		// login dialog receives the address.
		assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
		returnResult(login, started, register);
		assertEquals("someone@example.com", text(latestDialog().findViewById(R.id.et_username)));
	}

	@Test
	public void registerByUserNameChecksTheNameAndCanBeCancelled() {
		registerUser("namedone", "secret1", PadaAccountManager.AccountType.UserName.getValue());
		LoginActivity login = launch(LoginActivity.class);
		Intent started = chooseWayIntent(login, R.id.cb_username, UserNameRegisterActivity.class);
		UserNameRegisterActivity register = start(UserNameRegisterActivity.class, started);
		View tip = register.findViewById(R.id.tv_tip);
		// "abc" fails the length rule before anything is sent.
		type(register.findViewById(R.id.et_username), "abc");
		click(register.findViewById(R.id.right_handle));
		assertEquals(string(R.string.error_msg_new_name_length_error), text(tip));

		type(register.findViewById(R.id.et_username), "namedone");
		type(register.findViewById(R.id.et_pwd), "secret1");
		type(register.findViewById(R.id.et_repeat), "secret1");
		click(register.findViewById(R.id.right_handle));
		// The taken name gets a dialog with a login button; dismissing it leaves the register
		// screen open for another try.
		waitUntil("the taken-name dialog", () -> latestDialog().findViewById(R.id.btn_login) != null);
		latestDialog().dismiss();

		// Only the name is retyped, so both password fields still hold "secret1" when the fresh
		// name is sent.
		type(register.findViewById(R.id.et_username), "namefresh");
		click(register.findViewById(R.id.right_handle));
		waitUntil("the registration", register::isFinishing);
		returnResult(login, started, register);
		assertEquals("namefresh", text(latestDialog().findViewById(R.id.et_username)));

		// the back button of a register screen brings the choice of ways back
		Intent again = chooseWayIntent(login, R.id.cb_username, UserNameRegisterActivity.class);
		UserNameRegisterActivity cancelled = start(UserNameRegisterActivity.class, again);
		// The left handle cancels registration, and the returned result makes the login screen
		// show the choice of ways again.
		click(cancelled.findViewById(R.id.left_handle));
		returnResult(login, again, cancelled);
		assertTrue(latestDialog().findViewById(R.id.cb_username) != null && latestDialog().isShowing());
	}

	@Test
	public void userAgreementOpensFromTheRegisterChoice() {
		LoginActivity login = launch(LoginActivity.class);
		click(login.findViewById(R.id.register_btn));
		click(latestDialog().findViewById(R.id.user_protol));
		SettingAboutUsDetail agreement = follow(SettingAboutUsDetail.class);
		assertEquals(string(R.string.register_warn_user_protol), text(agreement.findViewById(R.id.tv_title)));
		assertFalse(text(agreement.findViewById(R.id.tv_content)).isEmpty());
	}

	/**
	 * Picks a way and launches its register screen in one step, for tests that do not hand a
	 * result back to the login screen.
	 */
	private static <T extends Activity> T chooseWay(LoginActivity login, int way, Class<T> screen) {
		return start(screen, chooseWayIntent(login, way, screen));
	}

	/**
	 * Opens the choice dialog, clicks one way and asserts that the dialog closes. It returns the
	 * intent the login screen started for that screen without launching it, so callers can reuse
	 * that intent with returnResult.
	 */
	private static Intent chooseWayIntent(LoginActivity login, int way, Class<? extends Activity> screen) {
		click(login.findViewById(R.id.register_btn));
		Dialog select = latestDialog();
		click(select.findViewById(way));
		assertFalse(select.isShowing());
		return startedIntent(screen);
	}
}
