/*
 * Drives the SDK's login screen through ExampleGame.Game. Each test binds and initialises a game,
 * asks it to log in, types into and clicks the SDKActivity the service opened, and checks the
 * screen and the game's callbacks. Callbacks are read in arrival order through
 * SdkTestBase.callback, whose read position is reset before each test. A test that expects two
 * entries must therefore read the first before the second.
 */
package com.dorrerel.padasf.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.dorrerel.padasf.R;
import com.dorrerel.padasf.RetrievePasswordActivity;
import com.dorrerel.padasf.account.PadaAccountManager;
import com.dorrerel.padasf.global.EntryType;
import com.dorrerel.padasf.global.UserInfoManager;
import com.dorrerel.padasf.sdk.entry.PadaSDKRoleInfo;
import com.dorrerel.padasf.sdk.ui.SDKActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Login for a game: password, register, quick register, QQ, and "forgot password". */
public class SdkLoginTest extends SdkTestBase {

	@Test
	public void passwordLoginEntersWithTheDefaultRoleAfterAWrongTry() throws Exception {
		// The account exists on the server before the game starts, so the login screen meets an
		// existing user.
		registerUser("gamer01", "secret1", PadaAccountManager.AccountType.UserName.getValue());
		ExampleGame.Game game = startGame(PadaSDKConstant.GAME_TYPE_ONLINE);
		SDKActivity sdk = loginScreen(game);
		assertEquals(string(R.string.pada_app_name), text(sdk.findViewById(R.id.header_title)));
		type(sdk.findViewById(R.id.account_et), "gamer01");
		type(sdk.findViewById(R.id.pwd_et), "wrong11");
		click(sdk.findViewById(R.id.login_btn));
		View hint = sdk.findViewById(R.id.login_result_hint);
		// The hint is filled only after the server answers, so it is polled for rather than read
		// once after the click.
		waitUntil("the refusal", () -> text(hint).equals(string(R.string.error_msg_pwd_mismatch)));

		type(sdk.findViewById(R.id.pwd_et), "secret1");
		click(sdk.findViewById(R.id.login_btn));
		waitShown(sdk, R.id.login_role_btn);
		assertEquals("欢迎回来，gamer01\n当前角色：默认角色", text(sdk.findViewById(R.id.approle_role_name)));
		click(sdk.findViewById(R.id.login_role_btn));
		// Entering with the role is the first callback this test reads: code 0 with the role under
		// the key roleinfo.
		PadaSDKRoleInfo role = callback(game, 0).getParcelable("roleinfo");
		assertEquals("默认角色", role.getRoleName());
		// The role carries the same user id and token that UserInfoManager holds for the logged-in
		// user.
		assertEquals(UserInfoManager.getInstance().getPadaUserInfo().getUserInfo().getUid(), role.getuId());
		assertEquals(UserInfoManager.getInstance().getPadaUserInfo().getUserToken(), role.getuToken());
		assertFalse(role.getRoleToken().isEmpty());
		assertTrue(sdk.isFinishing());
	}

	@Test
	public void registerRefusesPadaThenShowsTheNewAccount() throws Exception {
		ExampleGame.Game game = startGame(PadaSDKConstant.GAME_TYPE_ONLINE);
		SDKActivity sdk = loginScreen(game);
		click(sdk.findViewById(R.id.login_register_btn));
		type(sdk.findViewById(R.id.register_account_et), "myPADA01");
		type(sdk.findViewById(R.id.register_pwd_first_et), "secret1");
		click(sdk.findViewById(R.id.register_btn));
		// A name holding PADA, such as myPADA01, is refused before any request, which is why the
		// hint is checked at once with no wait.
		assertEquals(string(R.string.error_msg_pada_restrict), text(sdk.findViewById(R.id.register_pre_result_hint)));

		// Only the account is retyped; the password typed earlier stays in its field and comes
		// back as secret1 below.
		type(sdk.findViewById(R.id.register_account_et), "newgamer01");
		click(sdk.findViewById(R.id.register_btn));
		waitShown(sdk, R.id.register_confirm_btn);
		assertEquals("账号：newgamer01", text(sdk.findViewById(R.id.register_result_username)));
		assertEquals("密码：secret1", text(sdk.findViewById(R.id.register_result_pwd)));
		click(sdk.findViewById(R.id.register_confirm_btn));
		waitShown(sdk, R.id.login_role_btn);
		click(sdk.findViewById(R.id.login_role_btn));
		assertEquals("默认角色", ((PadaSDKRoleInfo) callback(game, 0).getParcelable("roleinfo")).getRoleName());
	}

	@Test
	public void quickRegisterAndQqLoginEnterTheGame() throws Exception {
		ExampleGame.Game game = startGame(PadaSDKConstant.GAME_TYPE_ONLINE);
		SDKActivity sdk = loginScreen(game);
		click(sdk.findViewById(R.id.login_quick));
		Dialog quick = latestDialog();
		type(quick.findViewById(R.id.et_username), "quick01");
		// The quick register dialog takes only a user name, and its right-hand button submits it.
		click(quick.findViewById(R.id.right_handle));
		waitShown(sdk, R.id.login_role_btn);
		assertEquals("quick01", UserInfoManager.getInstance().getPadaUserInfo().getUserInfo().getUserName());
		click(sdk.findViewById(R.id.login_role_btn));
		// The first entry's callback is read here so that the QQ entry's callback is the next one
		// read.
		callback(game, 0);

		// the same game on another device: QQ
		PadaAccountManager.getInstance(RuntimeEnvironment.getApplication()).removePadaAccount();
		// With the stored account removed, the same bound game's login request opens the login
		// screen again.
		SDKActivity qq = loginScreen(game);
		click(qq.findViewById(R.id.login_qq));
		waitShown(qq, R.id.login_role_btn);
		assertTrue(UserInfoManager.getInstance().getPadaUserInfo().getUserInfo().getUserName().startsWith("qq"));
		click(qq.findViewById(R.id.login_role_btn));
		callback(game, 0);
	}

	@Test
	public void forgotPasswordOpensRetrievalForTheSdkAndComesBack() throws Exception {
		ExampleGame.Game game = startGame(PadaSDKConstant.GAME_TYPE_ONLINE);
		SDKActivity sdk = loginScreen(game);
		type(sdk.findViewById(R.id.account_et), "gamer09");
		click(sdk.findViewById(R.id.tv_forget_pwd));
		Intent started = startedIntent(RetrievePasswordActivity.class);
		// The retrieval screen is told it was opened from the SDK, and gets the typed account
		// under the extra name.
		assertEquals(EntryType.SDK, started.getIntExtra(EntryType.class.getSimpleName(), 0));
		assertEquals("gamer09", started.getStringExtra("name"));
		RetrievePasswordActivity retrieve = start(RetrievePasswordActivity.class, started);
		retrieve.onBackPressed();
		// Backing out of retrieval hands its result to the SDK screen, which stays on the password
		// login and sends the game nothing.
		returnResult(sdk, started, retrieve);
		assertTrue(sdk.findViewById(R.id.login_btn).isShown());
		assertFalse(sdk.isFinishing());
		assertTrue(game.codes.isEmpty());
	}
}
