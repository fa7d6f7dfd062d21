/*
 * Follows the "forgot password" link from the login dialog and checks the three recovery screens.
 * Every test enters through forgot, which types a name and lands on RetrievePasswordActivity. Its
 * next button leads to the mobile, email or user-name screen, depending on the name in these
 * tests. The mobile flow runs through to a reset and a fresh login; the email and user-name flows
 * end by starting a browser or LoginActivity with the name as an extra.
 */
package com.dorrerel.padasf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.dorrerel.padasf.account.PadaAccountManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Recovering a password from the login dialog's "forgot" link: by mobile, email and user name. */
public class RetrievePasswordTest extends AccountTestBase {

	@Test
	public void byMobileTheCodeFromTheSmsSetsANewPassword() {
		registerUser("13700137000", "oldpwd1", PadaAccountManager.AccountType.Mobile.getValue());
		RetrievePasswordActivity retrieve = forgot("13700137000");
		assertEquals("13700137000", text(retrieve.findViewById(R.id.et_name)));
		click(retrieve.findViewById(R.id.btn_next));
		RetrievePasswordMobileActivity mobile = follow(RetrievePasswordMobileActivity.class);
		// The first code is captured after the mobile screen opens, so an SMS is expected to have
		// been sent by then.
		String firstCode = server.sentCode("13700137000");

		click(mobile.findViewById(R.id.tv_resend_checkcode));
		waitUntil("a second SMS", () -> !firstCode.equals(server.sentCode("13700137000")));
		// After the resend, the first code is no longer accepted and is refused with a toast.
		type(mobile.findViewById(R.id.et_checkcode), firstCode);
		click(mobile.findViewById(R.id.btn_next));
		assertEquals(string(R.string.checkcode_wrong), latestToast());
		type(mobile.findViewById(R.id.et_checkcode), server.sentCode("13700137000"));
		click(mobile.findViewById(R.id.btn_next));
		assertEquals(View.VISIBLE, mobile.findViewById(R.id.ll_reset_pwd).getVisibility());

		View hint = mobile.findViewById(R.id.modify_result_hint);
		type(mobile.findViewById(R.id.et_pwd), "newpwd1");
		// The two new passwords differ, so the mismatch hint is shown and no reset is sent.
		type(mobile.findViewById(R.id.et_repeat), "newpwd2");
		click(mobile.findViewById(R.id.btn_submit));
		assertEquals(string(R.string.error_msg_pwd_duplicate_invalid), text(hint));
		type(mobile.findViewById(R.id.et_repeat), "newpwd1");
		click(mobile.findViewById(R.id.btn_submit));
		waitUntil("the reset", () -> mobile.findViewById(R.id.ll_reset_succeed).getVisibility() == View.VISIBLE);

		// back at the login screen with the number: the new password logs in
		click(mobile.findViewById(R.id.btn_open_emial));
		LoginActivity login = follow(LoginActivity.class);
		Dialog dialog = latestDialog();
		assertEquals("13700137000", text(dialog.findViewById(R.id.et_username)));
		type(dialog.findViewById(R.id.et_pwd), "newpwd1");
		click(dialog.findViewById(R.id.right_handle));
		follow(PadaAccountCenterActivity.class);
		assertTrue(login.isFinishing());
	}

	@Test
	public void byEmailTheMailSiteOpens() {
		registerUser("someone@163.com", "oldpwd1", PadaAccountManager.AccountType.Email.getValue());
		click(forgot("someone@163.com").findViewById(R.id.btn_next));
		RetrievePasswordEmailActivity email = follow(RetrievePasswordEmailActivity.class);
		assertTrue(text(email.findViewById(R.id.tv_result_tip)).contains("someone@163.com"));

		click(email.findViewById(R.id.btn_open_emial));
		Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://mail.163.com/", browser.getDataString());

		// Going back from the email screen starts LoginActivity with the address under
		// KEY_USERNAME.
		email.onBackPressed();
		assertEquals("someone@163.com", startedIntent(LoginActivity.class).getStringExtra(LoginActivity.KEY_USERNAME));
	}

	@Test
	public void byUserNameTheScreenLeadsBackToLogin() {
		click(forgot("plainname").findViewById(R.id.btn_next));
		RetrievePasswordUserNameActivity byName = follow(RetrievePasswordUserNameActivity.class);
		click(byName.findViewById(R.id.btn_finish));
		assertEquals("plainname", startedIntent(LoginActivity.class).getStringExtra(LoginActivity.KEY_USERNAME));
	}

	@Test
	public void emptyOrUnknownAccountsAreRefused() {
		RetrievePasswordActivity retrieve = forgot("13600136000");
		click(retrieve.findViewById(R.id.btn_next));
		// A well-formed number that is not registered passes the local check and is refused by the
		// server's toast.
		waitUntil("the server's refusal", () -> "该账号不存在".equals(latestToast()));
		type(retrieve.findViewById(R.id.et_name), "");
		click(retrieve.findViewById(R.id.btn_next));
		// The empty-name check is made locally, so its toast is asserted without waiting.
		assertEquals(string(R.string.input_cant_be_null), latestToast());
	}

	/** Types the name in the login dialog and follows its "forgot password" link. */
	private static RetrievePasswordActivity forgot(String name) {
		LoginActivity login = launch(LoginActivity.class);
		click(login.findViewById(R.id.login_btn));
		Dialog dialog = latestDialog();
		type(dialog.findViewById(R.id.et_username), name);
		click(dialog.findViewById(R.id.tv_forget_pwd));
		return follow(RetrievePasswordActivity.class);
	}
}
