/*
 * Stand-in for the account server (UAC, including its open-platform login): users with their
 * passwords, login tokens, third-party bindings, the games (appId and appToken) it has seen and
 * the roles each user holds in each game. Part of BackendServer, which calls it under its lock.
 * Result codes follow what the app reads: login 1 unknown account / 2 wrong password, register
 * 1 account refused / 2 password refused, check user name 1 taken, 102 a token it does not hold;
 * 3 is a password it cannot decrypt (sent under another key version), 4 a game whose appToken
 * differs from the one first seen for its appId.
 */
package com.dorrerel.padasf.backend;

import static com.dorrerel.padasf.backend.BackendServer.result;

import com.dorrerel.padasf.protocol.UAC;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps no lock of its own; every map, list and counter here is read and changed as if one call
 * runs at a time.
 */
final class AccountDesk {

	static final int ILLEGAL_USER = 102;
	static final String ILLEGAL_USER_MSG = "登录已失效，请重新登录";
	private static final String KEY_MSG = "密码无法解析，请重新提交";

	/**
	 * account is the login key, and for third-party users it is "accTag/useracc". userName starts
	 * equal to it for registered users but can be changed later.
	 */
	static final class User {
		int uid;
		String account;
		String userName;
		String pwd;
		int accType;
		boolean pwdSet;
	}

	static final class Role {
		int uid;
		int appId;
		String roleId;
		String roleName;
		String lastLogTime;
		String roleToken;

		UAC.UserAppRoleInfo info() {
			return UAC.UserAppRoleInfo.newBuilder().setRoleId(roleId).setRoleName(roleName)
					.setLastLogTime(lastLogTime).build();
		}
	}

	private final BackendServer mServer;
	private final SecureRandom mRandom = new SecureRandom();
	/**
	 * Insertion order makes find() return the earliest-created user when one user's account equals
	 * another's userName.
	 */
	private final Map<Integer, User> mUsers = new LinkedHashMap<>();
	private final Map<String, Integer> mTokens = new HashMap<>();
	private final Map<String, User> mThirdUsers = new HashMap<>();
	private final Map<Integer, String> mApps = new HashMap<>();
	private final List<Role> mRoles = new ArrayList<>();
	/**
	 * Uids start at 10001 and are never reused. Role ids count from 1 across all users and games
	 * and are never reused after a delete.
	 */
	private int mNextUid = 10001;
	private int mNextRoleId = 1;

	AccountDesk(BackendServer server) {
		mServer = server;
	}

	/**
	 * Null means the action is not one this desk answers; every handled action gets a builder with
	 * a result code set.
	 */
	Message.Builder answer(String action, BackendServer.Call call, ByteString params)
			throws InvalidProtocolBufferException {
		switch (action) {
		case "ReqLogUser":
			return logUser(call, UAC.ReqLogUser.parseFrom(params));
		case "ReqLogOut": {
			UAC.ReqLogOut req = UAC.ReqLogOut.parseFrom(params);
			if (user(req.getUid(), req.getUserToken()) == null) {
				return result(UAC.RspLogOut.newBuilder(), ILLEGAL_USER, ILLEGAL_USER_MSG);
			}
			// Only this token is dropped; any other tokens the same user holds stay valid.
			mTokens.remove(req.getUserToken());
			return result(UAC.RspLogOut.newBuilder(), 0, "已退出登录");
		}
		case "ReqRegUser":
			return regUser(call, UAC.ReqRegUser.parseFrom(params));
		case "ReqRegQuickUser":
			return regQuickUser(call, UAC.ReqRegQuickUser.parseFrom(params));
		case "ReqRegThirdUser":
			return regThirdUser(UAC.ReqRegThirdUser.parseFrom(params));
		case "ReqSetPwd":
			return setPwd(call, UAC.ReqSetPwd.parseFrom(params));
		case "ReqSetUserName":
			return setUserName(call, UAC.ReqSetUserName.parseFrom(params));
		case "ReqGetUserInfo": {
			UAC.ReqGetUserInfo req = UAC.ReqGetUserInfo.parseFrom(params);
			User user = user(req.getUid(), req.getUserToken());
			if (user == null) {
				return result(UAC.RspGetUserInfo.newBuilder(), ILLEGAL_USER, ILLEGAL_USER_MSG);
			}
			return result(UAC.RspGetUserInfo.newBuilder(), 0, "").setUserInfo(userInfo(user));
		}
		case "ReqCheckUserName": {
			String name = UAC.ReqCheckUserName.parseFrom(params).getUserName();
			if (name.isEmpty()) {
				// Here 3 means an empty name, not a password that cannot be decrypted.
				return result(UAC.RspCheckUserName.newBuilder(), 3, "账号不能为空");
			}
			if (find(name) != null) {
				return result(UAC.RspCheckUserName.newBuilder(), 1, "该账号已被注册");
			}
			return result(UAC.RspCheckUserName.newBuilder(), 0, "该账号可以注册");
		}
		case "ReqSmsEmail": {
			UAC.ReqSmsEmail req = UAC.ReqSmsEmail.parseFrom(params);
			if (req.getUseracc().isEmpty() || req.getVerifyCode().isEmpty()) {
				return result(UAC.RspSmsEmail.newBuilder(), 1, "账号和验证码不能为空");
			}
			// The code is the one the client sent; it is only passed on, never made or stored
			// here.
			mServer.sendCode(req.getUseracc(), req.getVerifyCode());
			return result(UAC.RspSmsEmail.newBuilder(), 0, "验证码已发送");
		}
		case "ReqFindPwd": {
			UAC.ReqFindPwd req = UAC.ReqFindPwd.parseFrom(params);
			User user = find(req.getUseracc());
			if (user == null) {
				return result(UAC.RspFindPwd.newBuilder(), 1, "该账号不存在");
			}
			// With an empty code nothing is sent, but the answer is still 0 with the user's
			// accType.
			if (!req.getVerifyCode().isEmpty()) {
				mServer.sendCode(req.getUseracc(), req.getVerifyCode());
			}
			return result(UAC.RspFindPwd.newBuilder(), 0, "验证码已发送").setAccType(user.accType);
		}
		case "ReqFindSetPwd": {
			UAC.ReqFindSetPwd req = UAC.ReqFindSetPwd.parseFrom(params);
			User user = find(req.getUseracc());
			if (user == null) {
				return result(UAC.RspFindSetPwd.newBuilder(), 1, "该账号不存在");
			}
			if (req.getNewPwd().isEmpty()) {
				return result(UAC.RspFindSetPwd.newBuilder(), 2, "密码不能为空");
			}
			changePwd(user, req.getNewPwd());
			return result(UAC.RspFindSetPwd.newBuilder(), 0, "密码已重置");
		}
		case "ReqRegUserAppRole":
			return regRole(UAC.ReqRegUserAppRole.parseFrom(params));
		case "ReqGetUserAppRoles": {
			UAC.ReqGetUserAppRoles req = UAC.ReqGetUserAppRoles.parseFrom(params);
			UAC.RspGetUserAppRoles.Builder rsp = UAC.RspGetUserAppRoles.newBuilder();
			if (user(req.getUid(), req.getUserToken()) == null) {
				return result(rsp, ILLEGAL_USER, ILLEGAL_USER_MSG);
			}
			if (!checkApp(req.getAppId(), req.getAppToken())) {
				return result(rsp, 4, "游戏校验失败");
			}
			return result(rsp, 0, "").addAllUserAppRoleInfo(roleInfos(req.getUid(), req.getAppId()));
		}
		case "ReqDelRole": {
			// 应答用RspGetUserAppRoles，带回剩下的角色
			UAC.ReqDelRole req = UAC.ReqDelRole.parseFrom(params);
			UAC.RspGetUserAppRoles.Builder rsp = UAC.RspGetUserAppRoles.newBuilder();
			if (user(req.getUid(), req.getUserToken()) == null) {
				return result(rsp, ILLEGAL_USER, ILLEGAL_USER_MSG);
			}
			if (!checkApp(req.getAppId(), req.getAppToken())) {
				return result(rsp, 4, "游戏校验失败");
			}
			Role role = role(req.getUid(), req.getRoleId());
			// A role of another game reads as missing, so one game cannot delete another game's
			// roles.
			if (role == null || role.appId != req.getAppId()) {
				return result(rsp, 1, "角色不存在");
			}
			mRoles.remove(role);
			return result(rsp, 0, "角色已删除").addAllUserAppRoleInfo(roleInfos(req.getUid(), req.getAppId()));
		}
		case "ReqSetRoleName": {
			UAC.ReqSetRoleName req = UAC.ReqSetRoleName.parseFrom(params);
			UAC.RspSetRoleName.Builder rsp = UAC.RspSetRoleName.newBuilder();
			if (user(req.getUid(), req.getUserToken()) == null) {
				return result(rsp, ILLEGAL_USER, ILLEGAL_USER_MSG);
			}
			Role role = role(req.getUid(), req.getRoleId());
			if (role == null) {
				return result(rsp, 1, "角色不存在");
			}
			// The name must be unique only within the role's own game, and the role itself is
			// skipped, so keeping its current name succeeds.
			String refused = refuseRoleName(role.uid, role.appId, req.getRoleName(), role);
			if (refused != null) {
				return result(rsp, 1, refused);
			}
			role.roleName = req.getRoleName();
			return result(rsp, 0, "角色名已修改");
		}
		case "ReqLogUserAppRole": {
			UAC.ReqLogUserAppRole req = UAC.ReqLogUserAppRole.parseFrom(params);
			UAC.RspLogUserAppRole.Builder rsp = UAC.RspLogUserAppRole.newBuilder();
			if (user(req.getUid(), req.getUserToken()) == null) {
				return result(rsp, ILLEGAL_USER, ILLEGAL_USER_MSG);
			}
			if (!checkApp(req.getAppId(), req.getAppToken())) {
				return result(rsp, 4, "游戏校验失败");
			}
			Role role = role(req.getUid(), req.getRoleId());
			if (role == null || role.appId != req.getAppId()) {
				return result(rsp, 1, "角色不存在");
			}
			// Each role login replaces the previous roleToken; a role that has never logged in
			// holds "".
			role.roleToken = newToken();
			role.lastLogTime = BackendServer.now();
			return result(rsp, 0, "").setRoleToken(role.roleToken);
		}
		default:
			return null;
		}
	}

	private Message.Builder logUser(BackendServer.Call call, UAC.ReqLogUser req) {
		UAC.RspLogUser.Builder rsp = UAC.RspLogUser.newBuilder();
		User user = find(req.getUseracc());
		// The account is checked before the password is decrypted, so an unknown account answers 1
		// even when the password could not be decrypted.
		if (user == null) {
			return result(rsp, 1, "账号不存在");
		}
		String pwd = call.decrypt(req.getPwd());
		if (pwd == null) {
			return result(rsp, 3, KEY_MSG);
		}
		if (!pwd.equals(user.pwd)) {
			return result(rsp, 2, "密码错误");
		}
		// Each login adds a token without removing older ones, so a user can hold several live
		// sessions.
		return result(rsp, 0, "登录成功").setUserInfo(userInfo(user)).setUserToken(login(user));
	}

	private Message.Builder regUser(BackendServer.Call call, UAC.ReqRegUser req) {
		UAC.RspRegUser.Builder rsp = UAC.RspRegUser.newBuilder();
		if (req.getUseracc().isEmpty()) {
			return result(rsp, 1, "账号不能为空");
		}
		// find() matches userName too, so an account equal to anyone's user name is refused.
		if (find(req.getUseracc()) != null) {
			return result(rsp, 1, "该账号已被注册");
		}
		String pwd = call.decrypt(req.getPwd());
		if (pwd == null) {
			return result(rsp, 3, KEY_MSG);
		}
		if (pwd.isEmpty()) {
			return result(rsp, 2, "密码不能为空");
		}
		User user = newUser(req.getUseracc(), req.getUseracc(), pwd, req.getAccType());
		user.pwdSet = true;
		return result(rsp, 0, "注册成功").setUid(user.uid).setUserName(user.userName).setUserToken(login(user));
	}

	private Message.Builder regQuickUser(BackendServer.Call call, UAC.ReqRegQuickUser req) {
		UAC.RspRegQuickUser.Builder rsp = UAC.RspRegQuickUser.newBuilder();
		if (req.getUseracc().isEmpty()) {
			return result(rsp, 1, "账号不能为空");
		}
		if (find(req.getUseracc()) != null) {
			return result(rsp, 1, "该账号已被注册");
		}
		String pwd = call.decrypt(req.getPwd());
		if (pwd == null) {
			return result(rsp, 3, KEY_MSG);
		}
		// Unlike regUser, an empty password is accepted; pwdSet then stays false, which lets
		// setPwd take a login token in place of the old password.
		User user = newUser(req.getUseracc(), req.getUseracc(), pwd, 2);
		user.pwdSet = !pwd.isEmpty();
		return result(rsp, 0, "注册成功").setUid(user.uid).setUserName(user.userName).setUserToken(login(user));
	}

	private Message.Builder regThirdUser(UAC.ReqRegThirdUser req) {
		UAC.RspRegThirdUser.Builder rsp = UAC.RspRegThirdUser.newBuilder();
		if (req.getAccTag().isEmpty() || req.getUseracc().isEmpty() || req.getAuthToken().isEmpty()) {
			return result(rsp, 1, "授权信息不完整");
		}
		String key = req.getAccTag() + "/" + req.getUseracc();
		User user = mThirdUsers.get(key);
		if (user == null) {
			// 第三方账号第一次登录：建一个账号，名字由平台名和uid组成，密码用客户端给的随机数
			String name = req.getAccTag() + mNextUid;
			while (find(name) != null) {
				name = name + "_";
			}
			// This password is stored as sent, without call.decrypt(). Later logins of the same
			// binding ignore it and reuse the existing user.
			user = newUser(key, name, req.getPwd(), 2);
			mThirdUsers.put(key, user);
		}
		return result(rsp, 0, "登录成功").setUid(user.uid).setUserName(user.userName).setUserToken(login(user))
				.setHasSetedPwd(user.pwdSet ? 1 : 0);
	}

	private Message.Builder setPwd(BackendServer.Call call, UAC.ReqSetPwd req) {
		UAC.RspSetPwd.Builder rsp = UAC.RspSetPwd.newBuilder();
		User user = mUsers.get(req.getUid());
		if (user == null) {
			return result(rsp, 1, "账号不存在");
		}
		String oldPwd = call.decrypt(req.getOldPwd());
		String newPwd = call.decrypt(req.getNewPwd());
		if (oldPwd == null || newPwd == null) {
			return result(rsp, 3, KEY_MSG);
		}
		// 还没设过密码的用户（快速注册、第三方登录）以登录令牌代替原密码
		if (!oldPwd.equals(user.pwd) && (user.pwdSet || user(user.uid, oldPwd) == null)) {
			return result(rsp, 2, "原密码错误");
		}
		if (newPwd.isEmpty()) {
			return result(rsp, 2, "新密码不能为空");
		}
		// changePwd() drops every token of this user, so the token returned next is made after it
		// and stays valid.
		changePwd(user, newPwd);
		return result(rsp, 0, "密码已修改").setUserToken(login(user));
	}

	private Message.Builder setUserName(BackendServer.Call call, UAC.ReqSetUserName req) {
		UAC.RspSetUserName.Builder rsp = UAC.RspSetUserName.newBuilder();
		User user = mUsers.get(req.getUid());
		if (user == null) {
			return result(rsp, 1, "账号不存在");
		}
		String pwd = call.decrypt(req.getPwd());
		if (pwd == null) {
			return result(rsp, 3, KEY_MSG);
		}
		if (!pwd.equals(user.pwd)) {
			return result(rsp, 2, "密码错误");
		}
		if (req.getUserName().isEmpty()) {
			return result(rsp, 1, "用户名不能为空");
		}
		User other = find(req.getUserName());
		// other == user lets the user keep the current name or take its own account as a name.
		if (other != null && other != user) {
			return result(rsp, 1, "该用户名已被使用");
		}
		user.userName = req.getUserName();
		return result(rsp, 0, "用户名已修改");
	}

	private Message.Builder regRole(UAC.ReqRegUserAppRole req) {
		UAC.RspRegUserAppRole.Builder rsp = UAC.RspRegUserAppRole.newBuilder();
		if (user(req.getUid(), req.getUserToken()) == null) {
			return result(rsp, ILLEGAL_USER, ILLEGAL_USER_MSG);
		}
		if (!checkApp(req.getAppId(), req.getAppToken())) {
			return result(rsp, 4, "游戏校验失败");
		}
		String refused = refuseRoleName(req.getUid(), req.getAppId(), req.getRoleName(), null);
		if (refused != null) {
			return result(rsp, 1, refused);
		}
		Role role = new Role();
		role.uid = req.getUid();
		role.appId = req.getAppId();
		role.roleId = String.valueOf(mNextRoleId++);
		role.roleName = req.getRoleName();
		role.lastLogTime = BackendServer.now();
		role.roleToken = "";
		mRoles.add(role);
		return result(rsp, 0, "角色已创建").setUserAppRoleInfo(role.info());
	}

	// ---- 账号 ----

	/** 按账号或用户名找用户 */
	User find(String account) {
		for (User user : mUsers.values()) {
			if (user.account.equals(account) || user.userName.equals(account)) {
				return user;
			}
		}
		return null;
	}

	/** 持有这个令牌的用户，令牌不是该uid的则为null */
	User user(int uid, String token) {
		// Unboxes owner before comparing, so equal uids match regardless of Integer identity.
		Integer owner = mTokens.get(token);
		return owner != null && owner == uid ? mUsers.get(uid) : null;
	}

	/**
	 * Unlike user(), this takes any holder of the token without checking a uid.
	 */
	User userByToken(String token) {
		Integer owner = mTokens.get(token);
		return owner == null ? null : mUsers.get(owner);
	}

	private User newUser(String account, String userName, String pwd, int accType) {
		User user = new User();
		user.uid = mNextUid++;
		user.account = account;
		user.userName = userName;
		user.pwd = pwd;
		user.accType = accType;
		mUsers.put(user.uid, user);
		return user;
	}

	private static UAC.UserInfo userInfo(User user) {
		return UAC.UserInfo.newBuilder().setUid(user.uid).setUserName(user.userName).build();
	}

	private String newToken() {
		// 128 random bits as hex with leading zeros dropped, so usually 32 digits and sometimes
		// fewer.
		return new java.math.BigInteger(128, mRandom).toString(16);
	}

	private String login(User user) {
		String token = newToken();
		mTokens.put(token, user.uid);
		return token;
	}

	/** 改密码后旧的登录令牌都失效 */
	private void changePwd(User user, String pwd) {
		user.pwd = pwd;
		user.pwdSet = true;
		// Removing through the values iterator drops the whole token entry from mTokens.
		Iterator<Integer> owners = mTokens.values().iterator();
		while (owners.hasNext()) {
			if (owners.next() == user.uid) {
				owners.remove();
			}
		}
	}

	// ---- 游戏和角色 ----

	/** 第一次见到的游戏记下它的appToken，以后的请求要与之相同 */
	boolean checkApp(int appId, String appToken) {
		// An empty token never registers an appId.
		if (appToken.isEmpty()) {
			return false;
		}
		// The first non-empty token seen for an appId is kept for good. Callers run this only
		// after the user check, so requests with a bad user token register nothing.
		String known = mApps.putIfAbsent(appId, appToken);
		return known == null || known.equals(appToken);
	}

	Role role(int uid, String roleId) {
		for (Role role : mRoles) {
			// Role ids are unique across users, but the uid must match too, so another user's role
			// reads as missing.
			if (role.uid == uid && role.roleId.equals(roleId)) {
				return role;
			}
		}
		return null;
	}

	private List<UAC.UserAppRoleInfo> roleInfos(int uid, int appId) {
		List<UAC.UserAppRoleInfo> infos = new ArrayList<>();
		for (Role role : mRoles) {
			if (role.uid == uid && role.appId == appId) {
				infos.add(role.info());
			}
		}
		return infos;
	}

	/** 角色名为空或该用户在该游戏中已有同名角色时给出拒绝的理由（SDK 给每个新用户建同名的默认角色） */
	private String refuseRoleName(int uid, int appId, String roleName, Role self) {
		if (roleName.isEmpty()) {
			return "角色名不能为空";
		}
		for (Role role : mRoles) {
			if (role != self && role.uid == uid && role.appId == appId && role.roleName.equals(roleName)) {
				return "角色名已存在";
			}
		}
		return null;
	}
}
