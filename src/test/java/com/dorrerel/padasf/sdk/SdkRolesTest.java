/*
 * Drives the SDK's role screens. An online game gets a role list, where roles are added, renamed
 * and deleted and one is chosen to enter. An offline game gets the single-role screen after a
 * password login. List rows are worked through their primary and secondary action views, and each
 * test ends on the roleinfo callback.
 */
package com.dorrerel.padasf.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import com.dorrerel.padasf.R;
import com.dorrerel.padasf.account.PadaAccountManager;
import com.dorrerel.padasf.sdk.entry.PadaSDKRoleInfo;
import com.dorrerel.padasf.sdk.ui.SDKActivity;

import org.junit.Test;

/** Roles: the online game's role list (add, rename, delete, log in) and the offline game's single role. */
public class SdkRolesTest extends SdkTestBase {

	@Test
	public void rolesAreAddedRenamedDeletedButNotTheLastAndOneLogsIn() throws Exception {
		ExampleGame.Game game = startGame(PadaSDKConstant.GAME_TYPE_ONLINE);
		// newPlayer has already logged in and read its code 0 callback, so the role chosen at the
		// end is the next one read.
		newPlayer(game, "roles01");

		// logged in already: the SDK opens on the default role
		game.login();
		// A login request while signed in opens on the current role, and the role list is reached
		// from there.
		SDKActivity sdk = openSdk();
		waitShown(sdk, R.id.goto_rolelist_btn);
		click(sdk.findViewById(R.id.goto_rolelist_btn));
		ListView list = (ListView) sdk.findViewById(R.id.app_role_listview);
		// The list fills after the server answers, so the row count is polled; a new player starts
		// with one role.
		waitUntil("the role list", () -> list.getChildCount() == 1);

		click(sdk.findViewById(R.id.add_role_btn));
		Dialog add = latestDialog();
		type(add.findViewById(R.id.approle_name_et), "战士");
		click(add.findViewById(R.id.confirm_btn));
		waitUntil("the new role", () -> list.getChildCount() == 2);
		assertEquals("添加成功", latestToast());
		// The added role is appended as the second row, index 1.
		assertEquals("战士", text(row(list, 1).findViewById(R.id.approle_name)));

		click(row(list, 1).findViewById(R.id.secondary_action));
		Dialog rename = latestDialog();
		type(rename.findViewById(R.id.approle_name_et), "法师");
		click(rename.findViewById(R.id.confirm_btn));
		waitUntil("the new name", () -> text(row(list, 1).findViewById(R.id.approle_name)).equals("法师"));

		click(row(list, 1).findViewById(R.id.secondary_action));
		// Deleting takes two dialogs in turn: the role's dialog offers delete, and a second dialog
		// confirms it.
		click(latestDialog().findViewById(R.id.delete_btn));
		click(latestDialog().findViewById(R.id.confirm_btn));
		waitUntil("the deletion", () -> list.getChildCount() == 1);
		assertEquals("删除成功", latestToast());

		click(row(list, 0).findViewById(R.id.secondary_action));
		click(latestDialog().findViewById(R.id.delete_btn));
		click(latestDialog().findViewById(R.id.confirm_btn));
		// Deleting the last role is refused with a toast at once, and the list keeps its single
		// row.
		assertEquals(string(R.string.error_msg_approle_restrict), latestToast());
		assertEquals(1, list.getChildCount());

		// The primary action enters with that role, sends it to the game and closes the SDK
		// screen.
		click(row(list, 0).findViewById(R.id.primary_action));
		PadaSDKRoleInfo role = callback(game, 0).getParcelable("roleinfo");
		assertEquals("默认角色", role.getRoleName());
		assertEquals(string(R.string.msg_role_login_success), latestToast());
		assertTrue(sdk.isFinishing());
	}

	@Test
	public void offlineGameGetsTheSingleRoleScreen() throws Exception {
		registerUser("single01", "secret1", PadaAccountManager.AccountType.UserName.getValue());
		ExampleGame.Game game = startGame(PadaSDKConstant.GAME_TYPE_OFFLINE);
		SDKActivity sdk = loginScreen(game);
		type(sdk.findViewById(R.id.account_et), "single01");
		type(sdk.findViewById(R.id.pwd_et), "secret1");
		click(sdk.findViewById(R.id.login_btn));
		waitShown(sdk, R.id.login_role_btn);
		// The offline game shows the account name on a single-role screen instead of a role list.
		assertEquals("single01", text(sdk.findViewById(R.id.approle_account_name)));

		// "switch account" opens the login screen; back returns to the single role
		click(sdk.findViewById(R.id.goto_login_btn));
		assertTrue(sdk.findViewById(R.id.login_btn).isShown());
		sdk.onBackPressed();
		assertTrue(sdk.findViewById(R.id.login_role_btn).isShown());
		// Switching account and backing out does not end the session, so the game has had no
		// callback yet.
		assertTrue(game.codes.isEmpty());

		click(sdk.findViewById(R.id.login_role_btn));
		assertEquals("默认角色", ((PadaSDKRoleInfo) callback(game, 0).getParcelable("roleinfo")).getRoleName());
	}

	/**
	 * Rows are taken by current child position, so after an add or delete the same index can name
	 * a different role.
	 */
	private static View row(ListView list, int index) {
		return list.getChildAt(index);
	}
}
