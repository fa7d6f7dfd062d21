package com.dorrerel.padasf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.accounts.AccountManager;
import android.app.Dialog;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.dorrerel.padasf.account.LoginManager;
import com.dorrerel.padasf.account.PadaAccountManager;
import com.dorrerel.padasf.global.UserInfoManager;
import com.dorrerel.padasf.protocol.Reported;
import com.dorrerel.padasf.protocol.UAC;
import com.dorrerel.padasf.ui.AccountManagerActivity;
import com.dorrerel.padasf.ui.ChangeUserActivity;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Logging in: with a name and password, remembered names, quick register and QQ. */
public class LoginTest extends AccountTestBase {

	@Test
	public void theStartReportsTheInstalledVersionAndShowsTheLoginScreen() {
		LoginActivity login = launch(LoginActivity.class);
		assertTrue(login.findViewById(R.id.login_btn).isShown());
		// The launch report is expected to be the first one the server records, ahead of any
		// report from later clicks.
		Reported.ReportedInfo launchReport = server.reports().get(0);
		assertEquals(50001, launchReport.getStatActId());
		assertEquals("suc", launchReport.getExt2());
		assertEquals(App.VersionName(), launchReport.getExt4());
	}

	@Test
	public void logInOpensTheAccountCentreWithNameAndBalance() {
		registerUser("walker01", "secret1", PadaAccountManager.AccountType.UserName.getValue());
		LoginActivity login = launch(LoginActivity.class);
		Dialog dialog = openLoginDialog(login);
		type(dialog.findViewById(R.id.et_username), "walker01");
		type(dialog.findViewById(R.id.et_pwd), "secret1");
		click(dialog.findViewById(R.id.right_handle));

		// The account centre is kept as a controller rather than an activity so the test can drive
		// its pause and resume below.
		ActivityController<PadaAccountCenterActivity> centre = followController(PadaAccountCenterActivity.class);
		assertTrue(login.isFinishing());
		// Exactly one account of the app's own type must exist on the device after the login, not
		// one per attempt.
		assertEquals(1, AccountManager.get(RuntimeEnvironment.getApplication())
				.getAccountsByType(string(R.string.pada_accounttype)).length);
		assertEquals("walker01", text(centre.get().findViewById(R.id.user_name)));
		assertEquals(string(R.string.balance_pacoin, 0), text(centre.get().findViewById(R.id.balanceNumber)));

		// 10 yuan charged and paid elsewhere: back on the account centre the balance is re-read
		server.markPaid(cardOrder(10));
		// Pausing and resuming the centre is what makes it read the balance again. The test pairs
		// a 10 charge with a shown balance of 100.
		centre.pause().resume();
		View balance = centre.get().findViewById(R.id.balanceNumber);
		waitUntil("the new balance", () -> text(balance).equals(string(R.string.balance_pacoin, 100)));
	}

	@Test
	public void wrongPasswordShowsTheServersAnswer() {
		registerUser("walker02", "secret2", PadaAccountManager.AccountType.UserName.getValue());
		Dialog dialog = openLoginDialog(launch(LoginActivity.class));
		type(dialog.findViewById(R.id.et_username), "walker02");
		type(dialog.findViewById(R.id.et_pwd), "wrong22");
		click(dialog.findViewById(R.id.right_handle));
		View result = dialog.findViewById(R.id.tv_checkcode_result);
		waitUntil("the refusal", () -> result.getVisibility() == View.VISIBLE);
		// This text is the server's own message, shown as sent, while the unknown-name case below
		// expects a string from the app's resources.
		assertEquals("密码错误", text(result));

		// Only the name is retyped, so the password field still holds "wrong22" and the second
		// send carries a name the server does not know.
		type(dialog.findViewById(R.id.et_username), "nobody02");
		click(dialog.findViewById(R.id.right_handle));
		waitUntil("the refusal", () -> text(result).equals(string(R.string.error_msg_account_not_exsit)));
	}

	@Test
	public void emptyOrSpacedFieldsAreRefusedBeforeSending() {
		Dialog dialog = openLoginDialog(launch(LoginActivity.class));
		View result = dialog.findViewById(R.id.tv_checkcode_result);
		// The checks run in order: an empty name first, then a name with a space, then a missing
		// password. The text field shows the first rule that fails.
		click(dialog.findViewById(R.id.right_handle));
		assertEquals(string(R.string.error_msg_new_name_empty), text(result));
		type(dialog.findViewById(R.id.et_username), "two words");
		click(dialog.findViewById(R.id.right_handle));
		assertEquals(string(R.string.error_msg_account_space), text(result));
		type(dialog.findViewById(R.id.et_username), "walker03");
		click(dialog.findViewById(R.id.right_handle));
		assertEquals(string(R.string.login_pwd_hint), text(result));
		// After a refusal the confirm button stays enabled, so the user can correct the input and
		// send again.
		assertTrue(dialog.findViewById(R.id.right_handle).isEnabled());
	}

	@Test
	public void rememberedNamesDropDownAndOneIsDeleted() {
		// two earlier logins on this device, the later one first in the list
		UserInfoManager.getInstance().setUserInfo(UAC.UserInfo.newBuilder().setUid(7).setUserName("earlier07").build(), "t7");
		// The later of the two setUserInfo calls is expected at the top of the drop-down.
		UserInfoManager.getInstance().setUserInfo(UAC.UserInfo.newBuilder().setUid(8).setUserName("later08").build(), "t8");
		Dialog dialog = openLoginDialog(launch(LoginActivity.class));
		AutoCompleteTextView name = (AutoCompleteTextView) dialog.findViewById(R.id.et_username);
		click(dialog.findViewById(R.id.expansion_cb));
		assertTrue(name.isPopupShowing());
		ListAdapter names = name.getAdapter();
		assertEquals(2, names.getCount());
		assertEquals("later08", names.getItem(0));

		// The row view is built straight from the adapter, with a throwaway parent, so that its
		// delete control can be clicked.
		View row = names.getView(0, null, new FrameLayout(dialog.getContext()));
		assertEquals("later08", text(row.findViewById(R.id.account_item)));
		click(row.findViewById(R.id.del_account));
		assertEquals(1, names.getCount());
		assertEquals("earlier07", names.getItem(0));
		// Deleting a row removes the name from the stored user table as well as from the
		// drop-down.
		assertEquals(Arrays.asList("earlier07"), LoginManager.queryUserTable());
	}

	@Test
	public void quickRegisterLogsInWithoutPassword() {
		LoginActivity login = launch(LoginActivity.class);
		click(login.findViewById(R.id.login_quick));
		// The quick-register dialog is filled with a name only; no password is typed before the
		// account centre opens.
		Dialog dialog = latestDialog();
		type(dialog.findViewById(R.id.et_username), "swift001");
		click(dialog.findViewById(R.id.right_handle));

		PadaAccountCenterActivity centre = follow(PadaAccountCenterActivity.class);
		assertEquals("swift001", text(centre.findViewById(R.id.user_name)));
		// no password yet: the account centre asks for one
		assertEquals(View.VISIBLE, centre.findViewById(R.id.pwd_setting).getVisibility());
	}

	@Test
	public void quickRegisterRefusesBadOrTakenNames() {
		registerUser("taken001", "secret1", PadaAccountManager.AccountType.UserName.getValue());
		LoginActivity login = launch(LoginActivity.class);
		click(login.findViewById(R.id.login_quick));
		Dialog dialog = latestDialog();
		View result = dialog.findViewById(R.id.tv_checkcode_result);
		// "short" has five characters and fails the length rule before anything is sent.
		type(dialog.findViewById(R.id.et_username), "short");
		click(dialog.findViewById(R.id.right_handle));
		assertEquals(string(R.string.error_msg_new_name_length_error), text(result));
		// This name has a valid length and is refused by the restriction check, which is also made
		// before sending.
		type(dialog.findViewById(R.id.et_username), "myPaDa001");
		click(dialog.findViewById(R.id.right_handle));
		assertEquals(string(R.string.error_msg_pada_restrict), text(result));
		type(dialog.findViewById(R.id.et_username), "taken001");
		click(dialog.findViewById(R.id.right_handle));
		// The taken name passes every local check, so only the server refuses it, and the dialog
		// stays open.
		waitUntil("the server's refusal", () -> text(result).equals("该账号已被注册"));
		assertTrue(dialog.isShowing());
	}

	@Test
	public void qqLoginOpensTheAccountCentreAndSetsAPassword() {
		LoginActivity login = launch(LoginActivity.class);
		click(login.findViewById(R.id.login_qq));
		PadaAccountCenterActivity centre = follow(PadaAccountCenterActivity.class);
		String name = text(centre.findViewById(R.id.user_name));
		assertTrue(name.startsWith("qq"));
		// The login way recorded for the account must be the QQ one.
		assertEquals(PadaAccountManager.QQ_LOGIN, PadaAccountManager.getInstance(centre).getLoginWays());
		assertEquals(1, AccountManager.get(RuntimeEnvironment.getApplication())
				.getAccountsByType(string(R.string.pada_accounttype)).length);

		// a new QQ user has no password: the centre asks for one, and setting it takes no old one
		assertEquals(View.VISIBLE, centre.findViewById(R.id.pwd_setting).getVisibility());
		click(centre.findViewById(R.id.user_manager));
		ListView rows = (ListView) follow(AccountManagerActivity.class).findViewById(R.id.account_manager_list);
		// Row 1 of the account manager list is expected to open the password screen.
		click(rows.getAdapter().getView(1, null, new FrameLayout(rows.getContext())));
		ChangeUserActivity password = follow(ChangeUserActivity.class);
		type(password.findViewById(R.id.et_new_pwd), "Lotus2024");
		type(password.findViewById(R.id.et_repeat_new_pwd), "Lotus2024");
		click(password.findViewById(R.id.btn_change_pwd));
		waitUntil("the new password", password::isFinishing);
		assertEquals(string(R.string.setting_pwd_succeed), latestToast());

		// The test drops the device account and logs in with the new password, which shows that
		// the password was stored without an old one.
		PadaAccountManager.getInstance(centre).removePadaAccount();
		assertEquals(name, text(logIn(name, "Lotus2024").get().findViewById(R.id.user_name)));
	}

	/**
	 * Opens the login dialog from the login screen and fails the test at once if the dialog is not
	 * showing.
	 */
	private static Dialog openLoginDialog(LoginActivity login) {
		click(login.findViewById(R.id.login_btn));
		Dialog dialog = latestDialog();
		assertTrue(dialog.isShowing());
		return dialog;
	}
}
