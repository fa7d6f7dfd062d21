/*
 * Stand-in for the pay servers (PayUA and the v3.0 PayScheme interface): coin balances, the
 * recharge scheme with its channels and amounts, recharge orders with their states, and consume
 * records. Part of BackendServer, which calls it under its lock. Each order stays submitted
 * (unpaid) until a test's own call to BackendServer.markPaid; then the balance grows by the
 * order's coins. A consume takes coins from the real balance and is refused (code 2, the app's
 * LACK_BALANCE) when the balance does not cover it.
 */
package com.dorrerel.padasf.backend;

import static com.dorrerel.padasf.backend.BackendServer.result;

import com.dorrerel.padasf.protocol.PayScheme;
import com.dorrerel.padasf.protocol.PayUA;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class PayDesk {

	private static final int SCHEME_ID = 1;
	private static final String PARTNER = "2088000000000001";
	private static final String SELLER = "pay@devserver.example";
	private static final String PAYECO_MERCHANT = "502050000001";
	private static final String PAYECO_CERT = "stand-in-merchant-cert";

	// 充值方案：渠道分类（global/SchemeUtils的标志）、下单后走的支付渠道（ProtocolListener.ChannelFlag）、面值（元）
	private static final String[][] CHANNELS = {
			{"alipay", "Alipay"},
			{"bankCard", "Unionpay"},
			{"phoneCard", "SZF"},
			{"phoneBalance", "Pcwebgame"},
			{"Mo9", "Mo9pay"},
	};
	private static final int[][] PARS = {
			{10, 30, 50, 100, 300, 500},
			{10, 30, 50, 100, 300, 500},
			{10, 20, 30, 50, 100, 300, 500},
			{2, 5, 10, 20, 30},
			{10, 30, 50, 100},
	};

	static final class Order {
		String orderNo;
		int uid;
		String channelFlag;
		String channelType;
		String account;
		int amt;
		int coins;
		PayUA.ChargeStatus status = PayUA.ChargeStatus.CHARGE_SUBMITTED;
		String submitTime;
		String confirmTime = "";
		String smsCode;
		long ver;
	}

	static final class Consume {
		int uid;
		PayUA.ConsumeInfo info;
		long ver;
	}

	private final BackendServer mServer;
	private final AccountDesk mAccounts;
	private final SecureRandom mRandom = new SecureRandom();
	private final Map<Integer, Integer> mBalances = new HashMap<>();
	private final Map<String, Order> mOrders = new LinkedHashMap<>();
	private final List<Consume> mConsumes = new ArrayList<>();
	// 记录每次新建或变更都取一个新的版本号，列表按客户端缓存的版本只回新的
	private long mVer = 0;
	private int mNextNo = 1;
	// 银行卡渠道下单后走的支付渠道
	private String mBankChannel = "Unionpay";

	PayDesk(BackendServer server, AccountDesk accounts) {
		mServer = server;
		mAccounts = accounts;
	}

	Message.Builder answer(String action, BackendServer.Call call, ByteString params)
			throws InvalidProtocolBufferException {
		switch (action) {
		case "ReqUserAccInfo": {
			PayUA.ReqUserAccInfo req = PayUA.ReqUserAccInfo.parseFrom(params);
			PayUA.RspUserAccInfo.Builder rsp = PayUA.RspUserAccInfo.newBuilder();
			if (mAccounts.user(req.getUid(), req.getUserToken()) == null) {
				return result(rsp, AccountDesk.ILLEGAL_USER, AccountDesk.ILLEGAL_USER_MSG);
			}
			return result(rsp, 0, "").setUserAccInfo(
					PayUA.UserAccInfo.newBuilder().setUid(req.getUid()).setPaCoin(balance(req.getUid())));
		}
		case "ReqConsume":
			return consume(PayUA.ReqConsume.parseFrom(params));
		case "ReqConsumeList": {
			PayUA.ReqConsumeList req = PayUA.ReqConsumeList.parseFrom(params);
			PayUA.RspConsumeList.Builder rsp = PayUA.RspConsumeList.newBuilder();
			if (mAccounts.user(req.getUid(), req.getUserToken()) == null) {
				return result(rsp, AccountDesk.ILLEGAL_USER, AccountDesk.ILLEGAL_USER_MSG);
			}
			long since = version(req.getCacheDataVer());
			for (Consume consume : mConsumes) {
				if (consume.uid == req.getUid() && consume.ver > since) {
					rsp.addConsumeInfo(consume.info);
				}
			}
			return result(rsp, 0, "").setDataVer(String.valueOf(mVer));
		}
		case "ReqChargeList": {
			PayUA.ReqChargeList req = PayUA.ReqChargeList.parseFrom(params);
			PayUA.RspChargeList.Builder rsp = PayUA.RspChargeList.newBuilder();
			if (mAccounts.user(req.getUid(), req.getUserToken()) == null) {
				return result(rsp, AccountDesk.ILLEGAL_USER, AccountDesk.ILLEGAL_USER_MSG);
			}
			long since = version(req.getCacheDataVer());
			for (Order order : mOrders.values()) {
				if (order.uid == req.getUid() && order.ver > since) {
					rsp.addChargeInfo(chargeInfo(order));
				}
			}
			return result(rsp, 0, "").setDataVer(String.valueOf(mVer));
		}
		case "ReqCardCharge": {
			PayUA.ReqCardCharge req = PayUA.ReqCardCharge.parseFrom(params);
			PayUA.RspCardCharge.Builder rsp = PayUA.RspCardCharge.newBuilder();
			if (mAccounts.user(req.getUid(), req.getUserToken()) == null) {
				return result(rsp, AccountDesk.ILLEGAL_USER, AccountDesk.ILLEGAL_USER_MSG);
			}
			if (req.getCardAmt() <= 0 || req.getCardNo().isEmpty() || req.getCardPwd().isEmpty()) {
				return result(rsp, 1, "充值卡信息不完整");
			}
			Order order = newOrder(req.getUid(), req.getCardFlag(), req.getCardFlag(), req.getCardNo(),
					req.getCardAmt(), req.getCardAmt() * 10);
			return result(rsp, 0, "订单已提交").setOrderNo(order.orderNo);
		}
		case "ReqCheckCharge": {
			PayUA.ReqCheckCharge req = PayUA.ReqCheckCharge.parseFrom(params);
			PayUA.RspCheckCharge.Builder rsp = PayUA.RspCheckCharge.newBuilder();
			if (mAccounts.user(req.getUid(), req.getUserToken()) == null) {
				return result(rsp, AccountDesk.ILLEGAL_USER, AccountDesk.ILLEGAL_USER_MSG);
			}
			Order order = mOrders.get(req.getOrderNo());
			if (order == null || order.uid != req.getUid()) {
				return result(rsp, 1, "订单不存在");
			}
			return result(rsp, 0, "").setOrderNo(order.orderNo).setChargeAmt(order.amt)
					.setChargePaCoin(order.coins).setPaCoin(balance(order.uid)).setChargeStatus(order.status);
		}
		case "ReqShowCharge": {
			PayUA.ReqShowCharge req = PayUA.ReqShowCharge.parseFrom(params);
			PayUA.RspShowCharge.Builder rsp = PayUA.RspShowCharge.newBuilder();
			if (mAccounts.user(req.getUid(), req.getUserToken()) == null) {
				return result(rsp, AccountDesk.ILLEGAL_USER, AccountDesk.ILLEGAL_USER_MSG);
			}
			Order order = mOrders.get(req.getOrderNo());
			if (order == null || order.uid != req.getUid()) {
				return result(rsp, 1, "订单不存在");
			}
			return result(rsp, 0, "");
		}
		case "ReqSchemeChannel": {
			PayScheme.ReqSchemeChannel req = PayScheme.ReqSchemeChannel.parseFrom(params);
			PayScheme.RspSchemeChannel.Builder rsp = PayScheme.RspSchemeChannel.newBuilder();
			if (mAccounts.userByToken(req.getUserToken()) == null) {
				return result(rsp, AccountDesk.ILLEGAL_USER, AccountDesk.ILLEGAL_USER_MSG);
			}
			return result(rsp, 0, "").setSchemeChannelSet(schemeChannelSet().toByteString());
		}
		case "ReqCharge":
			return charge(call, PayScheme.ReqCharge.parseFrom(params));
		case "ReqCheckChannel": {
			PayScheme.ReqCheckChannel req = PayScheme.ReqCheckChannel.parseFrom(params);
			PayScheme.RspCheckChannel.Builder rsp = PayScheme.RspCheckChannel.newBuilder();
			if (mAccounts.user(req.getUid(), req.getUserToken()) == null) {
				return result(rsp, AccountDesk.ILLEGAL_USER, AccountDesk.ILLEGAL_USER_MSG);
			}
			if (channel(req.getChannelFlag()) < 0) {
				return result(rsp, 1, "该充值渠道暂不可用");
			}
			if (req.getChargeAmount() <= 0) {
				return result(rsp, 1, "充值金额错误");
			}
			if (!req.getExt().isEmpty() && !isMobile(req.getExt())) {
				return result(rsp, 1, "手机号码不正确");
			}
			return result(rsp, 0, "渠道可用");
		}
		case "ReqCheckOrderInfo": {
			// 核对支付渠道带回的订单参数：参数中须有该渠道的一个订单号
			PayScheme.ReqCheckOrderInfo req = PayScheme.ReqCheckOrderInfo.parseFrom(params);
			for (String pair : req.getQueryArguments().split("&")) {
				String value = pair.substring(pair.indexOf('=') + 1).replace("\"", "");
				Order order = mOrders.get(value);
				if (order != null && order.channelFlag.equals(req.getChannelFlag())) {
					return result(PayScheme.RspCheckOrderInfo.newBuilder(), 0, "订单信息正确");
				}
			}
			return result(PayScheme.RspCheckOrderInfo.newBuilder(), 1, "订单信息不符");
		}
		default:
			return null;
		}
	}

	private Message.Builder consume(PayUA.ReqConsume req) {
		PayUA.RspConsume.Builder rsp = PayUA.RspConsume.newBuilder().setConsumePaCoin(req.getConsumePaCoin());
		if (mAccounts.user(req.getUid(), req.getUserToken()) == null) {
			return result(rsp, AccountDesk.ILLEGAL_USER, AccountDesk.ILLEGAL_USER_MSG);
		}
		if (!mAccounts.checkApp(req.getAppId(), req.getAppToken())) {
			return result(rsp, 1, "游戏校验失败");
		}
		if (req.getConsumePaCoin() <= 0) {
			return result(rsp, 1, "扣费金额错误");
		}
		AccountDesk.Role role = null;
		if (!req.getRoleId().isEmpty()) {
			role = mAccounts.role(req.getUid(), req.getRoleId());
			if (role == null || role.appId != req.getAppId() || !role.roleToken.equals(req.getRoleToken())) {
				return result(rsp, 1, "角色校验失败");
			}
		}
		int balance = balance(req.getUid());
		boolean covered = balance >= req.getConsumePaCoin();
		if (covered) {
			balance -= req.getConsumePaCoin();
			mBalances.put(req.getUid(), balance);
		}
		Consume consume = new Consume();
		consume.uid = req.getUid();
		consume.ver = ++mVer;
		// 消费记录编号是数字（客户端按数值排序），扣费订单号是前缀加记录编号
		String consumeId = orderNo();
		String orderNo = "XF" + consumeId;
		// 服务器不知道游戏名，appName给包名，客户端见二者相同时从本机取应用名
		PayUA.ConsumeInfo.Builder info = PayUA.ConsumeInfo.newBuilder().setConsumeId(consumeId)
				.setAppId(req.getAppId()).setAppName(req.getPackName()).setProductName(req.getProductName())
				.setConsumePaCoin(req.getConsumePaCoin()).setConsumeTime(BackendServer.now())
				.setRoleId(req.getRoleId()).setRoleName(role == null ? "" : role.roleName)
				.setPackName(req.getPackName())
				.setConsumeStatus(covered ? PayUA.ConsumeStatus.CONSUME_SUCCESS : PayUA.ConsumeStatus.CONSUME_FAIL);
		consume.info = info.build();
		mConsumes.add(consume);
		rsp.setOrderNo(orderNo).setPaCoin(balance);
		return covered ? result(rsp, 0, "扣费成功") : result(rsp, 2, "余额不足");
	}

	private Message.Builder charge(BackendServer.Call call, PayScheme.ReqCharge req) {
		PayScheme.RspCharge.Builder rsp = PayScheme.RspCharge.newBuilder();
		AccountDesk.User user = mAccounts.user(req.getUid(), req.getUserToken());
		if (user == null) {
			return result(rsp, AccountDesk.ILLEGAL_USER, AccountDesk.ILLEGAL_USER_MSG);
		}
		// SDK 内的话费支付不经过方案，方案号为 -1
		if (req.getSchemeId() != SCHEME_ID && req.getSchemeId() != -1) {
			return result(rsp, 1, "充值方案已更新，请重新进入充值");
		}
		int channel = -1;
		for (int i = 0; i < CHANNELS.length; i++) {
			if (CHANNELS[i][0].equalsIgnoreCase(req.getChannelClassifyFlag())) {
				channel = i;
			}
		}
		if (channel < 0) {
			return result(rsp, 1, "该充值渠道暂不可用");
		}
		if (req.getChargeAmt() <= 0) {
			return result(rsp, 1, "充值金额错误");
		}
		String flag = CHANNELS[channel][1];
		if (flag.equals("Unionpay")) {
			flag = mBankChannel;
		}
		String account = user.userName;
		if (flag.equals("SZF")) {
			if (req.getCardNo().isEmpty() || req.getCardPwd().isEmpty()) {
				return result(rsp, 1, "充值卡信息不完整");
			}
			account = req.getCardNo();
		} else if (flag.equals("Pcwebgame")) {
			if (!isMobile(req.getExt())) {
				return result(rsp, 1, "手机号码不正确");
			}
			account = req.getExt();
		}
		int coins = req.getChargeAmt() * 10;
		for (PayScheme.ChargePar par : chargePars(channel).getChargeParList()) {
			if (par.getPar() == req.getChargeAmt()) {
				coins = par.getPaCoin();
			}
		}
		Order order = newOrder(user.uid, flag, CHANNELS[channel][0], account, req.getChargeAmt(), coins);
		String desc = coins + "趴咖币";
		String ext = "";
		switch (flag) {
		case "Alipay": {
			String notifyUrl = call.url("/payua/pay3_0/alipay_notify");
			ext = PARTNER + "&" + SELLER + "&" + notifyUrl + "&"
					+ mServer.sign(PARTNER + "&" + order.orderNo + "&" + order.amt + "&" + notifyUrl);
			break;
		}
		case "Unionpay":
			ext = "tn=" + order.orderNo;
			break;
		case "Payeco":
			// 易联插件的商户参数：商户名&商户号&商户公钥证书&签名&商户订单号
			ext = "趴咖&" + PAYECO_MERCHANT + "&" + PAYECO_CERT + "&"
					+ mServer.sign(PAYECO_MERCHANT + "&" + order.orderNo + "&" + order.amt) + "&" + order.orderNo;
			break;
		case "Pcwebgame":
			// 运营商向手机发验证码，客户端带着验证码访问这个地址完成扣话费
			order.smsCode = String.format("%06d", mRandom.nextInt(1000000));
			mServer.sendCode(order.account, order.smsCode);
			ext = call.url("/payua/pay3_0/phonebalance?orderNo=" + order.orderNo + "&channelName="
					+ URLEncoder.encode("中国移动", StandardCharsets.UTF_8));
			break;
		case "Mo9pay":
			ext = call.url("/payua/pay3_0/mo9?orderNo=" + order.orderNo);
			break;
		default:
			break;
		}
		return result(rsp, 0, "订单已提交").setOrderId(order.orderNo).setOrderTime(order.submitTime)
				.setOrderDesc(desc).setExt(ext).setChannelFlag(flag);
	}

	// ---- 充值订单 ----

	private Order newOrder(int uid, String channelFlag, String channelType, String account, int amt, int coins) {
		Order order = new Order();
		order.orderNo = orderNo();
		order.uid = uid;
		order.channelFlag = channelFlag;
		order.channelType = channelType;
		order.account = account;
		order.amt = amt;
		order.coins = coins;
		order.submitTime = BackendServer.now();
		order.ver = ++mVer;
		mOrders.put(order.orderNo, order);
		return order;
	}

	void setBankChannel(String channelFlag) {
		mBankChannel = channelFlag;
	}

	void markPaid(String orderNo) {
		Order order = mOrders.get(orderNo);
		if (order == null) {
			throw new IllegalArgumentException("no order " + orderNo);
		}
		if (order.status != PayUA.ChargeStatus.CHARGE_SUBMITTED) {
			return;
		}
		order.status = PayUA.ChargeStatus.CHARGE_SUCCESS;
		order.confirmTime = BackendServer.now();
		order.ver = ++mVer;
		mBalances.put(order.uid, balance(order.uid) + order.coins);
	}

	/**
	 * 话费支付：核对运营商发到手机的验证码。对了只是把扣费提交给运营商，订单仍待支付结果
	 */
	String phoneBalancePay(String orderNo, String message) {
		Order order = orderNo == null ? null : mOrders.get(orderNo);
		if (order == null || order.smsCode == null) {
			return "{\"Status\":-3,\"Msg\":\"504\"}";
		}
		if (!order.smsCode.equals(message)) {
			return "{\"Status\":-3,\"Msg\":\"503\"}";
		}
		return "{\"Status\":0,\"Msg\":\"扣费请求已提交\"}";
	}

	/**
	 * Mo9的支付页：用户点完成时由页面脚本通知客户端（android.onRechargeFinish）
	 */
	String mo9Page(String orderNo) {
		Order order = orderNo == null ? null : mOrders.get(orderNo);
		if (order == null || !order.channelFlag.equals("Mo9pay")) {
			return null;
		}
		return "<html><head><meta charset=\"utf-8\"><title>Mo9支付</title></head><body>"
				+ "<p>订单号：" + order.orderNo + "</p><p>金额：" + order.amt + "元</p>"
				+ "<button onclick=\"android.onRechargeFinish()\">完成支付</button>"
				+ "</body></html>";
	}

	private PayUA.ChargeInfo chargeInfo(Order order) {
		return PayUA.ChargeInfo.newBuilder().setChargeId(order.orderNo).setChannelFlag(order.channelFlag)
				.setChargeAccount(order.account).setChargeStatus(order.status).setSubmitTime(order.submitTime)
				.setConfirmTime(order.confirmTime)
				.setConfirmPaCoin(order.status == PayUA.ChargeStatus.CHARGE_SUCCESS ? order.coins : 0)
				.setChargeAmt(order.amt).setChannelType(order.channelType).build();
	}

	// ---- 方案 ----

	private static PayScheme.SchemeChannelSet schemeChannelSet() {
		PayScheme.SchemeChannelSet.Builder set = PayScheme.SchemeChannelSet.newBuilder().setSchemeId(SCHEME_ID);
		for (int i = 0; i < CHANNELS.length; i++) {
			set.addSchemeChannel(PayScheme.SchemeChannel.newBuilder().setChannelClassifyFlag(CHANNELS[i][0])
					.setChargeParSet(chargePars(i).toByteString()));
		}
		return set.build();
	}

	private static PayScheme.ChargeParSet chargePars(int channel) {
		PayScheme.ChargeParSet.Builder pars = PayScheme.ChargeParSet.newBuilder();
		for (int par : PARS[channel]) {
			pars.addChargePar(PayScheme.ChargePar.newBuilder().setPar(par).setPaCoin(par * 10));
		}
		return pars.build();
	}

	/** 按支付渠道标志找方案中的渠道 */
	private static int channel(String channelFlag) {
		for (int i = 0; i < CHANNELS.length; i++) {
			if (CHANNELS[i][1].equals(channelFlag)) {
				return i;
			}
		}
		return -1;
	}

	// ---- 其它 ----

	private int balance(int uid) {
		Integer balance = mBalances.get(uid);
		return balance == null ? 0 : balance;
	}

	private String orderNo() {
		// 客户端的充值、消费记录按编号的数值排序（Integer.parseInt），编号须是int范围内的数字；
		// 前缀只加在扣费订单号上（见consume）
		return String.valueOf(100000 + mNextNo++);
	}

	private static long version(String dataVer) {
		try {
			return Long.parseLong(dataVer);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static boolean isMobile(String tel) {
		return tel.matches("1\\d{10}");
	}
}
