/*
 * Defines the shared vocabulary the network controllers use: the action names sent with each
 * request and expected back with its response, result and error codes, screen and payment channel
 * identifiers, and one callback interface per operation. A controller returns a request action and
 * its paired response action, parses the reply into a protobuf message, and reports to its
 * listener. Every listener extends AbstractNetListener, so transport failures and bodies that fail
 * to parse arrive at onNetError, while a non-zero server result code arrives at the operation's
 * own failure callback. Nothing here holds instance state; all constants are static fields read by
 * name.
 */
package com.dorrerel.padasf.logic.controller;

import com.dorrerel.padasf.entry.RechargeOrderInfo;
import com.dorrerel.padasf.protocol.PayUA;
import com.dorrerel.padasf.protocol.UAC;
import com.dorrerel.padasf.protocol.Updater;

import java.util.List;

public interface ProtocolListener {
	/**
	 * Indicating the action we sent.
	 */
	public static final class ACTION {
		/**
		 * Each Req string is paired with the Rsp string declared right after it. For example,
		 * QueryAccountController returns ACTION_CHECK_ACCOUNT as its request action and
		 * ACTION_CHECK_ACCOUNT_RESPONSE as its response action, so both halves of a pair must be
		 * kept in step when either is renamed on the server.
		 */
		public static String ACTION_REPORT_LANUCH = "ReqReported";
		public static String ACTION_REPORT_LANUCH_RESPONSE = "RspReported";

		/**
		 * ACTION_REGISTER_QUICK holds the same pair of strings as ACTION_QUICK_REGISTER further
		 * down, so either constant selects the same server action.
		 */
		public static String ACTION_REGISTER_QUICK = "ReqRegQuickUser";
		public static String ACTION_REGISTER_QUICK_RESPONSE = "RspRegQuickUser";

		/**
		 * ACTION_REGISTER holds the same strings as ACTION_REG_USER_REQ and ACTION_REG_USER_RSP
		 * below, so the server cannot tell which constant a caller used.
		 */
		public static String ACTION_REGISTER = "ReqRegUser";
		public static String ACTION_REGISTER_RESPONSE = "RspRegUser";

		public static String ACTION_RESETPWD = "ReqSetPwd";
		public static String ACTION_RESETPWD_RESPONSE = "RspSetPwd";

		public static String ACTION_RESETUSERNAME = "ReqSetUserName";
		public static String ACTION_RESETUSERNAME_RESPONSE = "RspSetUserName";

		public static String ACTION_GETUSERINFO = "ReqGetUserInfo";
		public static String ACTION_GETUSERINFO_RESPONSE = "RspGetUserInfo";

		public static String ACTION_LOGIN = "ReqLogUser";
		public static String ACTION_LOGIN_RESPONSE = "RspLogUser";

		public static String ACTION_LOGOUT = "ReqLogOut";
		public static String ACTION_LOGOUT_RESPONSE = "RspLogOut";

		public static String ACTION_REGISTER_APPROLE = "ReqRegUserAppRole";
		public static String ACTION_REGISTER_APPROLE_RESPONSE = "RspRegUserAppRole";

		public static String ACTION_QUERY_APPROLE = "ReqGetUserAppRoles";
		public static String ACTION_QUERY_APPROLE_RESPONSE = "RspGetUserAppRoles";

		public static String ACTION_DELETE_APPROLE = "ReqDelRole";
		public static String ACTION_DELETE_APPROLE_RESPONSE = "RspDelRole";

		public static String ACTION_RESET_APPROLE = "ReqSetRoleName";
		public static String ACTION_RESET_APPROLE_RESPONSE = "RspSetRoleName";

		public static String ACTION_LOGIN_APPROLE = "ReqLogUserAppRole";
		public static String ACTION_LOGIN_APPROLE_RESPONSE = "RspLogUserAppRole";

		public static String ACTION_CONSUME = "ReqConsume";
		public static String ACTION_CONSUME_RESPONSE = "RspConsume";

		public static String ACTION_CONSUMELIST = "ReqConsumeList";
		public static String ACTION_CONSUMELIST_RESPONSE = "RspConsumeList";

		public static String ACTION_CHARGELIST = "ReqChargeList";
		public static String ACTION_CHARGELIST_RESPONSE = "RspChargeList";

		public static String ACTION_RECHARGE = "ReqCardCharge";
		public static String ACTION_RECHARGE_RESPONSE = "RspCardCharge";

		public static String ACTION_RECHARGE_CHECK = "ReqCheckCharge";
		public static String ACTION_RECHARGE_CHECK_RESPONSE = "RspCheckCharge";

		public static String ACTION_CHECK_ACCOUNT = "ReqUserAccInfo";
		public static String ACTION_CHECK_ACCOUNT_RESPONSE = "RspUserAccInfo";

		public static String ACTION_NOTICE_SHOW_CHARGE = "ReqShowCharge";
		public static String ACTION_NOTICE_SHOW_CHARGE_RESPONSE = "RspShowCharge";

		public static String ACTION_UPDATE = "ReqUpdate";
		public static String ACTION_UPDATE_RESPONSE = "RspUpdate";
		//打包渠道协议
		public static String ACTION_REQSCHEMEChANNEL = "ReqSchemeChannel";
		public static String ACTION_REQSCHEMEChANNELRESPONSE = "RspSchemeChannel";
		
		public static String ACTION_CHECK_USER_NAME_REQ = "ReqCheckUserName";
		public static String ACTION_CHECK_USER_NAME_RSP = "RspCheckUserName";
		
		public static String ACTION_SMS_EMAIL_CODE_REQ = "ReqSmsEmail";
		public static String ACTION_SMS_EMAIL_CODE_RSP = "RspSmsEmail";
		
		public static String ACTION_REG_USER_REQ = "ReqRegUser";
		public static String ACTION_REG_USER_RSP = "RspRegUser";
		
		public static String ACTION_FIND_PWD_REQ = "ReqFindPwd";
		public static String ACTION_FIND_PWD_RSP = "RspFindPwd";
		
		public static String ACTION_FIND_SET_PWD_REQ = "ReqFindSetPwd";
		public static String ACTION_FIND_SET_PWD_RSP = "RspFindSetPwd";
		
		public static String ACTION_CHECK_CHANNEL_REQ = "ReqCheckChannel";
		public static String ACTION_CHECK_CHANNEL_RSP = "RspCheckChannel";
		
		public static String ACTION_QUICK_REGISTER = "ReqRegQuickUser";
		public static String ACTION_QUICK_REGISTER_RESPONSE = "RspRegQuickUser";
		
		//云存储相关协议
		public static String ACTION_REQ_CLOUDSTORAGE_PRODUCT_LIST = "ReqCloudStorageProductList";
		public static String ACTION_RSP_CLOUDSTORAGE_PRODUCT_LIST = "RspCloudStorageProductList";
		public static String ACTION_REQ_CLOUDSTORAGE = "ReqRegCloudStorage";
		public static String ACTION_RSP_CLOUDSTORAGE = "RspRegCloudStorage";
		public static String ACTION_QUERY_CLOUDSTORAGE = "ReqCloudStorage";
		public static String ACTION_QUERY_CLOUDSTORAGE_RSP = "RspCloudStorage";
		public static String ACTION_UPGRADE_CLOUDSTORAGE = "ReqUpgradeCloudStorage";
		public static String ACTION_UPGRADE_CLOUDSTORAGE_RSP = "RspUpgradeCloudStorage";
		
		//V3.0充值协议
		public static String ACTION_RECHARGE_V30 = "ReqCharge";
		/**
		 * RspCharge pairs with ReqCharge and is a different action from the card-recharge pair
		 * ReqCardCharge and RspCardCharge above.
		 */
		public static String ACTION_RECHARGE_RESPONSE_V30 = "RspCharge";
		
		//第三方登陆注册
		public static String ACTION_THIRD_REGISTER = "ReqRegThirdUser";
		public static String ACTION_THIRD_REGISTER_RESPONSE = "RspRegThirdUser";
		//检查支付订单信息是否被串改
		public static String ACTION_CHECK_ORDER_INFO = "ReqCheckOrderInfo";
		public static String ACTION_CHECK_ORDER_INFOE_RESPONSE = "RspCheckOrderInfo";
	}
	
	public static final class CONSUME_STATUS {
		/**
		 * Zero is success, and the positive values name the cause of a failed consume attempt.
		 */
		public static int CONSUME_SUCCESS = 0;   //消费成功
		public static int ERROR_PARAM = 1;		 //传入参数异常
		public static int LACK_BALANCE = 2;		 //账号余额不足
		public static int ERROR_NET   = 3;		 //网络异常
	}
	
	public static final class CONSUME_MSG_STATUS {
		/**
		 * Zero also means success here, but failures are negative, so apart from the shared zero
		 * these values cannot be confused with CONSUME_STATUS failures.
		 */
		public static int CONSUME_SUCCESS = 0;   //消费成功
		public static int ERROR_MONEY = -1;		 //扣费金额异常
		public static int ERROR_CHINE_MOVE_URL = -2;		//中国移动url扣费失败
		public static int ERROR_CHINE_MOVE_RAW_URL = -3;	//中国移动原生url扣费失败
	}
	public static final class STATUS {
		/**
		 * 102 lies well below the 0x1000 range used by ERROR, so the two kinds of code do not
		 * collide.
		 */
		public static int ILLEGAL_USER = 102;
	}
	public static final class ERROR {
		/**
		 * Client-side error codes start at 0x1000, above the small server result codes. In the
		 * controllers in this package, ERROR_BAD_PACKET is sent through onNetError when a response
		 * body cannot be parsed as its expected protobuf message.
		 */
		public static int ERROR_ACTION_MISMATCH = 0x1000;
		public static int ERROR_BAD_PACKET = 0x1001;
		public static int ERROR_ACTION_FAIL = 0x1002;
	}

	public static final class APP_TYPE {
		/**
		 * RECHARGE_CENTER_CARD is declared between 3 and 4 but holds 6, so declaration order does
		 * not follow the numbers; compare these values by value, never by position.
		 */
		public static final int ACCOUNT_CENTER = 0;// 用户中心
		public static final int CONSUME_HISTORY = 1;// 消费记录
		public static final int RECHARGE_HISTORY = 2;// 充值记录
		public static final int RECHARGE_CENTER = 3;// 充值中心
		public static final int RECHARGE_CENTER_CARD = 6;// 充值中心 卡充值
		public static final int CHANGE_USER_NAME = 4; // 修改用户名
		public static final int CHANGE_PASS_WORD = 5; // 修改用户密码
	}
	
	public static class ChannelFlag {
		/**
		 * These are exact, case-sensitive strings. PAY19 holds a value that starts with a digit,
		 * which is why its Java name differs from its value.
		 */
		public static final String ALIPAY = "Alipay";
		public static final String SZF = "SZF";
		public static final String PCWEBGAME = "Pcwebgame";
		public static final String PAY19 = "19Pay";
		public static final String PAYECO = "Payeco";
		public static final String UNIONPAY = "Unionpay";
		public static final String MO9PAY = "Mo9pay";
	}
	
	public static class ChannelClassifyFlag {
		public static final String MOBILE_BALANCE = "phoneBalance";
	}

	/**
	 * Common parent of every callback below. onNetError carries transport errors and, in the
	 * controllers shown, ERROR_BAD_PACKET when a response fails to parse. Result-code failures
	 * never come through here.
	 */
	public interface AbstractNetListener {
		public void onNetError(int errId, String errMsg);
	}

	public interface NormalListener extends AbstractNetListener {
		/**
		 * Untyped success callback; the receiver must cast data to whatever type the controller
		 * that calls it delivers.
		 */
		public void onReqSuccess(Object data);

		public void onReqFail(int errId, String errMsg);
	}

	/**
	 * 注册事件的监听器
	 */
	public interface RegisterListener extends AbstractNetListener {
		public void onRegisterSucceed(int uid, String userName,
				String userToken);

		public void onRegisterFailed(int errId, String errMsg);
	}
	

	/**
	 * 第三方登陆
	 */
	public interface ThirdRegisterListener extends AbstractNetListener {
		/**
		 * Unlike RegisterListener, success also carries an isLogin integer alongside uid, name and
		 * token.
		 */
		public void onThirdRegisterSucceed(int uid, String userName,
				String userToken, int isLogin);

		public void onThirdRegisterFailed(int errId, String errMsg);
	}

	/**
	 * 重置密码操作的监听器
	 */
	public interface ResetPwdListener extends AbstractNetListener {
		public void onResetPwdSucceed(String userToken);

		public void onResetPwdFailed(int errId, String errMsg);
	}

	/**
	 * 改变用户名事件的监听器
	 */
	public interface ResetUsernameListener extends AbstractNetListener {
		public void onResetUsernameSucceed();

		public void onResetUsernameFailed(int errId, String errMsg);
	}

	/**
	 * 快速注册的监听器
	 */
	public interface QuickRegisterListener extends AbstractNetListener {
		/**
		 * Success returns a password string along with uid and name, rather than a token as
		 * RegisterListener does.
		 */
		public void onQuickRegisterSucceed(int uid, String name, String pwd);

		public void onQuickRegisterFailed(int errId, String errMsg);
	}

	/**
	 * 获取用户信息的监听器
	 */
	public interface GetUserInfoListener extends AbstractNetListener {
		public void onGetUserInfoSucceed(UAC.UserInfo userInfo);

		public void onGetUserInfoFailed(int errId, String errMsg);
	}

	/**
	 * 登录监听器
	 */
	public interface LoginListener extends AbstractNetListener {
		public void onLoginSucceed(UAC.UserInfo userInfo, String userToken);

		public void onLoginFailed(int errId, String errMsg);
	}

	/**
	 * 获取消费记录列表的监听器
	 */
	public interface ConsumeListListener extends AbstractNetListener {
		/**
		 * The whole response message is delivered, not just its entries, so the receiver also sees
		 * fields such as the data version. QueryConsumeListController calls this only when the
		 * result code is 0.
		 */
		public void onConsumeListSucceed(PayUA.RspConsumeList rspConsumeList);

		public void onConsumeListFailed(int errId, String errMsg);
	}

	/**
	 * 查询充值列表的监听器
	 */
	public interface ChargeListListener extends AbstractNetListener {
		/**
		 * QueryChargeListController calls this only for result code 0, passing the complete
		 * RspChargeList.
		 */
		public void onChargeListSucceed(PayUA.RspChargeList rspChargeList);

		public void onChargeListFailed(int errId, String errMsg);
	}

	/**
	 * 显示充值信息的监听器
	 *
	 */
	public interface NoticeShowChargeListener extends AbstractNetListener {
		public void onNoticeShowChargeSucceed(
				PayUA.RspShowCharge rspShowCharge);

		public void onNoticeShowChargeFailed(int errId, String errMsg);
	}

	/**
	 * 扣费请求的监听器
	 */
	public interface ConsumeListener extends AbstractNetListener {
		void onConsumeSucceed(PayUA.RspConsume rspConsume);
		/**
		 * Failure carries the full RspConsume in place of an error message, so the receiver reads
		 * any detail from the message itself.
		 */
		void onConsumeFailed(int errId, PayUA.RspConsume rspConsume);
	}

	/**
	 * 充值卡充值请求的监听器
	 */
	public interface RechargeCardListener extends AbstractNetListener {
		/**
		 * Success echoes the order id and the card type, number, password and amount, all as
		 * strings.
		 */
		void onRechargeSucceed(String orderId, String cardType, String cardNo, String cardPwd, String amount);
		void onRechargeFailed(int errId, String errMsg);
	}

	/**
	 * 非充值卡充值的监听器
	 */
	public interface RechargeCheckListener extends AbstractNetListener {

		void onRechargeSucceed(RechargeOrderInfo info);

		void onRechargeFailed(int errId, String errMsg);
	}

	/**
	 * 查询用钱包额度的监听器
	 */
	public interface QueryAccountListener extends AbstractNetListener {
		/**
		 * QueryAccountController calls this only for result code 0, passing the nested UserAccInfo
		 * rather than the whole response.
		 */
		void onQueryAccountSucceed(PayUA.UserAccInfo userAccInfo);
		void onQueryAccountFailed(int errId, String errMsg);
	}

	/**
	 * 注册游戏角色的监听器
	 */
	public interface RegisterAppRoleListener extends AbstractNetListener {
		void onRegisterSucceed(UAC.UserAppRoleInfo userAppRoleInfo);
		void onRegisterFailed(int errId, String errMsg);
	}

	/**
	 * 查询用户游戏角色的监听器
	 */
	public interface QueryAppRoleListener extends AbstractNetListener {
		/**
		 * QueryAppRoleController passes the repeated role field of the response, so an empty list
		 * is a success with no roles, not a failure.
		 */
		void onQuerySucceed(List<UAC.UserAppRoleInfo> userAppRoleInfoList);
		void onQueryFailed(int errId, String errMsg);
	}

	/**
	 * 游戏角色改名or删除操作的监听器
	 */
	public interface ChangeAppRoleListener extends AbstractNetListener {
		/**
		 * Operation codes passed to onChangeSucceed, so one listener can tell a rename (RESET, 1)
		 * from a deletion (DELETE, 2). Interface fields are implicitly static and final.
		 */
		final int RESET = 1;
		final int DELETE = 2;
		void onChangeSucceed(int opt);
		void onChangeFailed(int errId, String errMsg);
	}

	/**
	 * 游戏角色登录的监听器
	 */
	public interface LoginAppRoleListener extends AbstractNetListener {
		void onRoleLoginSucceed(String roleId, String roleToken);
		void onRoleLoginFailed(int errId, String errMsg);
	}

	/**
	 * 升级请求的监听器
	 */
	public interface ReqUpdateListener extends AbstractNetListener {
		/**
		 * The failure method is named onReqFailed, and implementations must use exactly that name.
		 */
		void onRequpdateSucceed(Updater.RspUpdate rspUpdate);
		void onReqFailed(int errId, String errMsg);
	}
	
	
	
	/**
	 * 请求第三方充值信息是否被串改回调
	 */
	public interface CheckOrderInfoListener extends AbstractNetListener {
		/**
		 * Success carries no payload; the call itself is the whole result.
		 */
		void onCheckOrderInfoSucceed();
		
        void onCheckOrderInfoFailed(int errId, String errMsg);
    }
}
