/*
 * Drives the account centre end to end under Robolectric. Each test registers a user on server,
 * logs in, taps views and follows the activity that each tap starts. Answers from server arrive
 * asynchronously, so every check on a toast, dialog or view text is polled with waitUntil before
 * asserting. The account manager list, the settings list, the system authenticator and the update
 * dialog are each reached from the centre. withdrawUpdate runs after each test and resets the
 * release that server offers, so a newer update published in one test does not change the next.
 * The private helpers at the end open settings, tap settings rows, build list rows and count
 * system accounts.
 */
package com.dorrerel.padasf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.AccountManager;
import android.accounts.IAccountAuthenticator;
import android.accounts.IAccountAuthenticatorResponse;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.dorrerel.padasf.account.PadaAccountManager;
import com.dorrerel.padasf.account.PadaAuthenticatorService;
import com.dorrerel.padasf.global.UpdateManager;
import com.dorrerel.padasf.global.UserInfoManager;
import com.dorrerel.padasf.logic.controller.GetUserInfoController;
import com.dorrerel.padasf.logic.controller.ProtocolListener;
import com.dorrerel.padasf.logic.controller.ResetPwdController;
import com.dorrerel.padasf.logic.controller.ResetUsernameController;
import com.dorrerel.padasf.protocol.UAC;
import com.dorrerel.padasf.ui.AccountManagerActivity;
import com.dorrerel.padasf.ui.ChangeUserActivity;
import com.dorrerel.padasf.ui.SettingAboutActivity;
import com.dorrerel.padasf.ui.SettingAboutUsDetail;
import com.dorrerel.padasf.ui.SettingListActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The account centre: account manager, settings, the system "add account", its own update and logout paths. */
public class AccountCentreTest extends AccountTestBase {
	/**
	 * Used both as the package name for update releases and as the system account type.
	 */
	private static final String PACKAGE = "com.dorrerel.padasf";

	/**
	 * Republishes the 1.00.01.standard release after every test, because several tests publish
	 * 1.00.02.standard. Without this reset, the centre would open its start-up update dialog in
	 * unrelated tests.
	 */
	@After
	public void withdrawUpdate() {
		server.publishUpdate(PACKAGE, "1.00.01.standard", 1, 0);
	}

	/**
	 * In the account manager, row 0 edits the user name and row 1 edits the password. The rename
	 * form reuses et_new_pwd for the new name and et_repeat_new_pwd for the current password,
	 * which is why a wrong value there gets the password refusal.
	 */
	@Test
	public void accountManagerRenamesAndChangesThePassword() {
		registerUser("keeper01", "secret1", PadaAccountManager.AccountType.UserName.getValue());
		ActivityController<PadaAccountCenterActivity> centre = logIn("keeper01", "secret1");
		click(centre.get().findViewById(R.id.user_manager));
		AccountManagerActivity manager = follow(AccountManagerActivity.class);
		ListView rows = (ListView) manager.findViewById(R.id.account_manager_list);
		// row rebuilds a view from the adapter on every call, so the same rows reference shows the
		// renamed user later without the list being looked up again.
		assertEquals("keeper01", text(row(rows, 0).findViewById(R.id.itemName)));

		click(row(rows, 0));
		ChangeUserActivity rename = follow(ChangeUserActivity.class);
		View hint = rename.findViewById(R.id.modify_result_hint);
		// The new-name field starts filled with the current name.
		assertEquals("keeper01", text(rename.findViewById(R.id.et_new_pwd)));
		type(rename.findViewById(R.id.et_new_pwd), "keeper01b");
		type(rename.findViewById(R.id.et_repeat_new_pwd), "wrong11");
		click(rename.findViewById(R.id.btn_change_pwd));
		// The refusal comes back from server asynchronously, so the hint is polled rather than
		// read once; the form stays open for the retry.
		waitUntil("the refusal", () -> "密码错误".equals(text(hint)));
		type(rename.findViewById(R.id.et_repeat_new_pwd), "secret1");
		click(rename.findViewById(R.id.btn_change_pwd));
		waitUntil("the rename", rename::isFinishing);
		// Proves the manager list reads the name again after the rename screen finishes.
		assertEquals("keeper01b", text(row(rows, 0).findViewById(R.id.itemName)));

		click(row(rows, 1));
		ChangeUserActivity password = follow(ChangeUserActivity.class);
		View pwdHint = password.findViewById(R.id.modify_result_hint);
		// A wrong old password gets its own refusal text, distinct from the rename form's, and the
		// same fields are then corrected in place.
		type(password.findViewById(R.id.et_old_pwd), "wrong11");
		type(password.findViewById(R.id.et_new_pwd), "secret9");
		type(password.findViewById(R.id.et_repeat_new_pwd), "secret9");
		click(password.findViewById(R.id.btn_change_pwd));
		waitUntil("the refusal", () -> "原密码错误".equals(text(pwdHint)));
		type(password.findViewById(R.id.et_old_pwd), "secret1");
		click(password.findViewById(R.id.btn_change_pwd));
		waitUntil("the change", password::isFinishing);
		assertEquals(string(R.string.msg_modify_success), latestToast());

		// the new token keeps the session: back on the account centre nobody is logged out
		centre.pause().resume();
		// Resuming makes the centre fetch the user info again. The check needs both that the
		// centre is not finishing, which a logout would cause, and that it shows the new name. A
		// count of one system account confirms the session survived the password change.
		waitUntil("the user info", () -> !centre.get().isFinishing() && "keeper01b".equals(text(centre.get().findViewById(R.id.user_name))));
		assertEquals(1, systemAccounts());
	}

	/**
	 * A quick login takes only a name, so the account has no password yet. The centre shows the
	 * pwd_setting entry, and the password form hides the old-password field. Once a password is
	 * set and the centre is resumed, the entry is gone.
	 */
	@Test
	public void aQuickUserSetsAPasswordWithoutAnOldOne() {
		LoginActivity login = launch(LoginActivity.class);
		click(login.findViewById(R.id.login_quick));
		type(latestDialog().findViewById(R.id.et_username), "keeper10");
		click(latestDialog().findViewById(R.id.right_handle));
		// The controller, not just the activity, is kept so the centre can later be paused and
		// resumed.
		ActivityController<PadaAccountCenterActivity> centre = followController(PadaAccountCenterActivity.class);
		assertEquals(View.VISIBLE, centre.get().findViewById(R.id.pwd_setting).getVisibility());

		click(centre.get().findViewById(R.id.user_manager));
		ListView rows = (ListView) follow(AccountManagerActivity.class).findViewById(R.id.account_manager_list);
		click(row(rows, 1));
		ChangeUserActivity password = follow(ChangeUserActivity.class);
		assertEquals(View.GONE, password.findViewById(R.id.et_old_pwd).getVisibility());
		type(password.findViewById(R.id.et_new_pwd), "secret1");
		type(password.findViewById(R.id.et_repeat_new_pwd), "secret1");
		click(password.findViewById(R.id.btn_change_pwd));
		waitUntil("the new password", password::isFinishing);
		assertEquals(string(R.string.setting_pwd_succeed), latestToast());
		centre.pause().resume();
		assertEquals(View.GONE, centre.get().findViewById(R.id.pwd_setting).getVisibility());
	}

	/**
	 * Row 0 of settings is the logout, confirmed through a dialog showing exit_tip.
	 */
	@Test
	public void settingsLogOutClearsTheAccountAndTheServerSession() {
		registerUser("keeper02", "secret1", PadaAccountManager.AccountType.UserName.getValue());
		SettingListActivity settings = openSettings(logIn("keeper02", "secret1").get());
		clickRow(settings, 0);
		Dialog confirm = latestDialog();
		assertEquals(string(R.string.exit_tip), text(confirm.findViewById(R.id.message)));
		click(confirm.findViewById(R.id.confirm_btn));

		// The login screen must clear the task, so no screen of the ended session stays beneath
		// it. The bit test passes for any flag set that includes FLAG_ACTIVITY_CLEAR_TASK.
		Intent login = startedIntent(LoginActivity.class);
		assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
		assertEquals(0, systemAccounts());
		// the stand-in no longer takes the session's token
		AtomicReference<Integer> status = new AtomicReference<>();
		// Makes a request directly after logout to show server dropped the token as well. Success
		// records 0 and failure records its status code. A net error records nothing, so the wait
		// does not end on it.
		new GetUserInfoController(new ProtocolListener.GetUserInfoListener() {
			@Override
			public void onGetUserInfoSucceed(UAC.UserInfo userInfo) {
				status.set(0);
			}

			@Override
			public void onGetUserInfoFailed(int statusCode, String errorMsg) {
				status.set(statusCode);
			}

			@Override
			public void onNetError(int errCode, String errorMsg) {
			}
		}).doRequest();
		waitUntil("the stand-in's answer", () -> status.get() != null);
		// Expects the ILLEGAL_USER status; a 0 here would mean the old token still worked.
		assertEquals(ProtocolListener.STATUS.ILLEGAL_USER, (int) status.get());
	}

	/**
	 * Row 1 of settings is the update check. With only 1.00.01.standard published, it answers with
	 * the no-update toast.
	 */
	@Test
	public void settingsCheckUpdateDownloadsThePackageTheStandInServes() throws Exception {
		registerUser("keeper03", "secret1", PadaAccountManager.AccountType.UserName.getValue());
		SettingListActivity settings = openSettings(logIn("keeper03", "secret1").get());
		clickRow(settings, 1);
		waitUntil("the answer", () -> string(R.string.checkupdate_noupdate).equals(latestToast()));

		// Publishing 1.00.02.standard makes the same row offer that release, and the hint quotes
		// the version name.
		server.publishUpdate(PACKAGE, "1.00.02.standard", 2, 1);
		clickRow(settings, 1);
		waitUntil("the update dialog", () -> latestDialog().findViewById(R.id.update_btn) != null);
		Dialog update = latestDialog();
		assertEquals("新版本1.00.02.standard已发布，建议立即更新。", text(update.findViewById(R.id.update_hint)));
		click(update.findViewById(R.id.update_btn));

		AtomicReference<Intent> install = new AtomicReference<>();
		// Each poll takes the next started activity off the queue. It keeps only an intent typed
		// as an Android package archive, which is the installer launched once the download ends.
		waitUntil("the installer", () -> {
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next != null && "application/vnd.android.package-archive".equals(next.getType())) {
				install.set(next);
			}
			return install.get() != null;
		});
		File apk = new File(install.get().getData().getPath());
		// The downloaded file holds what server serves for the release: the package, the version
		// name, the version number in parentheses and a newline. For this release that is
		// "com.dorrerel.padasf 1.00.02.standard (2)\n".
		assertEquals(PACKAGE + " 1.00.02.standard (2)\n", new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
	}

	/**
	 * Row 2 of settings opens the about list, which loads two entries asynchronously. Entry 1 is
	 * the register_warn_secret_protol text, and opening it shows the same title with non-empty
	 * content.
	 */
	@Test
	public void settingsAboutListsTheEntriesAndOpensOne() {
		registerUser("keeper04", "secret1", PadaAccountManager.AccountType.UserName.getValue());
		SettingListActivity settings = openSettings(logIn("keeper04", "secret1").get());
		clickRow(settings, 2);
		SettingAboutActivity about = follow(SettingAboutActivity.class);
		ListView entries = (ListView) about.findViewById(R.id.setting_list);
		waitUntil("the entries", () -> entries.getAdapter().getCount() == 2);
		View secret = row(entries, 1);
		assertEquals(string(R.string.register_warn_secret_protol), text(secret.findViewById(R.id.itemName)));
		click(secret);
		SettingAboutUsDetail detail = follow(SettingAboutUsDetail.class);
		assertEquals(string(R.string.register_warn_secret_protol), text(detail.findViewById(R.id.tv_title)));
		assertTrue(text(detail.findViewById(R.id.tv_content)).length() > 0);

		// the action bar's return button closes the list
		click(about.findViewById(R.id.btn_back));
		assertTrue(about.isFinishing());
	}

	@Test
	public void systemAddAccountHandsOnToTheLoginScreen() throws Exception {
		registerUser("keeper11", "secret1", PadaAccountManager.AccountType.UserName.getValue());
		// The permission is granted first because the framework's authenticator binder rejects
		// callers without ACCOUNT_MANAGER.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCOUNT_MANAGER);
		PadaAuthenticatorService service = Robolectric.buildService(PadaAuthenticatorService.class).create().get();
		// Binding with the authenticator action returns the binder the system itself would use,
		// and asInterface wraps it for direct calls.
		IAccountAuthenticator authenticator = IAccountAuthenticator.Stub.asInterface(
				service.onBind(new Intent(AccountManager.ACTION_AUTHENTICATOR_INTENT)));
		List<Bundle> results = new ArrayList<>();
		// Result bundles are collected in arrival order, and an error adds null. The first result
		// carries the intent the system would launch. The second arrives only after the login
		// completes.
		authenticator.addAccount(new IAccountAuthenticatorResponse.Stub() {
			@Override
			public void onResult(Bundle value) {
				results.add(value);
			}

			@Override
			public void onRequestContinued() {
			}

			@Override
			public void onError(int errorCode, String errorMessage) {
				results.add(null);
			}
		}, PACKAGE, null, null, new Bundle());
		// The intent handed back must target LoginActivity.
		Intent intent = results.get(0).getParcelable(AccountManager.KEY_INTENT);
		assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());

		// Logging in through that intent closes the login screen once the centre opens, and that
		// completion delivers the second result.
		LoginActivity login = start(LoginActivity.class, intent);
		click(login.findViewById(R.id.login_btn));
		type(latestDialog().findViewById(R.id.et_username), "keeper11");
		type(latestDialog().findViewById(R.id.et_pwd), "secret1");
		click(latestDialog().findViewById(R.id.right_handle));
		follow(PadaAccountCenterActivity.class);
		assertTrue(login.isFinishing());
		AccountManager accounts = AccountManager.get(RuntimeEnvironment.getApplication());
		// The account is looked up by the package as its type, and its user data under
		// com.dorrerel.account.name holds the user name.
		assertEquals("keeper11", accounts.getUserData(accounts.getAccountsByType(PACKAGE)[0], "com.dorrerel.account.name"));
		assertEquals(PACKAGE, results.get(1).getString(AccountManager.KEY_ACCOUNT_TYPE));
	}

	/**
	 * With 1.00.02.standard published, logging in opens the update dialog. The centre's update
	 * marker stays hidden while the dialog is up and appears once it is cancelled; the centre
	 * stays open.
	 */
	@Test
	public void accountCentreOffersTheUpdateAndMarksIt() {
		registerUser("keeper05", "secret1", PadaAccountManager.AccountType.UserName.getValue());
		server.publishUpdate(PACKAGE, "1.00.02.standard", 2, 1);
		PadaAccountCenterActivity centre = logIn("keeper05", "secret1").get();
		waitUntil("the update dialog", () -> latestDialog().findViewById(R.id.update_btn) != null);
		assertEquals(View.GONE, centre.findViewById(R.id.update).getVisibility());
		click(latestDialog().findViewById(R.id.cancel_btn));
		assertEquals(View.VISIBLE, centre.findViewById(R.id.update).getVisibility());
		assertTrue(!centre.isFinishing());
	}

	/**
	 * For this release the dialog hides its cancel button, and pressing update closes the centre.
	 */
	@Test
	public void forcedUpdateCancelledClosesTheAccountCentre() {
		registerUser("keeper06", "secret1", PadaAccountManager.AccountType.UserName.getValue());
		server.publishUpdate(PACKAGE, "1.00.02.standard", 2, 3);
		// a download of this update is still marked as running: the press starts none, and still closes
		UpdateManager.getInstance().saveUpdateState(true);
		PadaAccountCenterActivity centre = logIn("keeper06", "secret1").get();
		waitUntil("the update dialog", () -> latestDialog().findViewById(R.id.update_btn) != null);
		assertEquals(View.GONE, latestDialog().findViewById(R.id.cancel_btn).getVisibility());
		click(latestDialog().findViewById(R.id.update_btn));
		assertTrue(centre.isFinishing());
	}

	@Test
	public void anInvalidSessionLogsOutToTheLoginScreen() {
		registerUser("keeper07", "secret1", PadaAccountManager.AccountType.UserName.getValue());
		ActivityController<PadaAccountCenterActivity> centre = logIn("keeper07", "secret1");
		// the password is changed on another device: every token of the account becomes invalid
		int uid = UserInfoManager.getInstance().getPadaUserInfo().getUserInfo().getUid();
		AtomicReference<String> changed = new AtomicReference<>();
		// Success records "ok", while failure or net error records the message. A failed change
		// therefore shows up in the assertion as its own message instead of a timeout.
		new ResetPwdController(uid, "secret1", "secret8", new ProtocolListener.ResetPwdListener() {
			@Override
			public void onResetPwdSucceed(String token) {
				changed.set("ok");
			}

			@Override
			public void onResetPwdFailed(int statusCode, String errorMsg) {
				changed.set(errorMsg);
			}

			@Override
			public void onNetError(int errCode, String errorMsg) {
				changed.set(errorMsg);
			}
		}).doRequest();
		waitUntil("the change", () -> changed.get() != null);
		assertEquals("ok", changed.get());

		// On resume the centre checks the session, finds the token invalid, starts login,
		// finishes, removes the system account and shows the expired-login toast.
		centre.pause().resume();
		startedIntent(LoginActivity.class);
		assertTrue(centre.get().isFinishing());
		assertEquals(0, systemAccounts());
		assertEquals("登录已失效，请重新登录", latestToast());
	}

	@Test
	public void renamedElsewhereTheCentreShowsTheServersName() {
		registerUser("keeper08", "secret1", PadaAccountManager.AccountType.UserName.getValue());
		ActivityController<PadaAccountCenterActivity> centre = logIn("keeper08", "secret1");
		int uid = UserInfoManager.getInstance().getPadaUserInfo().getUserInfo().getUid();
		AtomicReference<Boolean> renamed = new AtomicReference<>();
		// Any failure records false, so assertTrue fails at once rather than the wait timing out.
		new ResetUsernameController(uid, "secret1", "keeper08b", new ProtocolListener.ResetUsernameListener() {
			@Override
			public void onResetUsernameSucceed() {
				renamed.set(true);
			}

			@Override
			public void onResetUsernameFailed(int statusCode, String errorMsg) {
				renamed.set(false);
			}

			@Override
			public void onNetError(int errCode, String errorMsg) {
				renamed.set(false);
			}
		}).doRequest();
		waitUntil("the rename", () -> renamed.get() != null);
		assertTrue(renamed.get());

		centre.pause().resume();
		View name = centre.get().findViewById(R.id.user_name);
		// The refreshed user info arrives asynchronously after resume, hence the poll on the kept
		// name view.
		waitUntil("the server's name", () -> "keeper08b".equals(text(name)));
	}

	@Test
	public void anAccountRemovedFromTheSystemSendsTheCentreToLogin() {
		registerUser("keeper09", "secret1", PadaAccountManager.AccountType.UserName.getValue());
		ActivityController<PadaAccountCenterActivity> centre = logIn("keeper09", "secret1");
		// Removing the account from the system account store, outside the centre's own logout, is
		// noticed when the centre resumes.
		PadaAccountManager.getInstance(centre.get()).removePadaAccount();
		centre.pause().resume();
		startedIntent(LoginActivity.class);
		assertTrue(centre.get().isFinishing());
	}

	/**
	 * Taps the centre's settings entry and returns the settings screen that the tap started.
	 */
	private static SettingListActivity openSettings(PadaAccountCenterActivity centre) {
		click(centre.findViewById(R.id.rl_setting));
		return follow(SettingListActivity.class);
	}

	/**
	 * Passes the position as both position and id. idle runs the work the click posts, so callers
	 * can inspect dialogs or started activities right after.
	 */
	private static void clickRow(SettingListActivity settings, int position) {
		ListView list = (ListView) settings.findViewById(R.id.setting_list);
		list.performItemClick(row(list, position), position, position);
		idle();
	}

	/** The row a list shows at the position, as its adapter makes it. */
	private static View row(ListView list, int position) {
		// A null convertView makes the adapter inflate a fresh row, and the FrameLayout serves
		// only as the parent for layout parameters. The row is not attached to the list, so a
		// click on it reaches only listeners the adapter set on the row itself.
		return list.getAdapter().getView(position, null, new FrameLayout(list.getContext()));
	}

	/**
	 * Counts system accounts of the pada_accounttype type: 0 after a logout, 1 while a session
	 * holds.
	 */
	private static int systemAccounts() {
		return AccountManager.get(RuntimeEnvironment.getApplication())
				.getAccountsByType(string(R.string.pada_accounttype)).length;
	}
}
