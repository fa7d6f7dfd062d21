/*
 * Stand-in for the app's back-end servers, which can't be had: the account server (UAC), the pay
 * servers (PayUA, PayScheme v3.0), the updater, the action report server and the about-us JSON.
 * It listens on 127.0.0.1 (port 8002 by default, the port of the code's debug addresses, which
 * stubs/hosts maps to 127.0.0.1), reads each ReqPacket the app posts, answers its action inside a
 * RspPacket, and hands the public half of its own RSA key pair (made at start) with every answer
 * to a packet that names another key version. Everything is kept in memory: users, tokens, roles,
 * balances, charge and consume records, order states. A recharge order stays submitted (unpaid)
 * until a test's own call to markPaid(orderNo).
 */
package com.dorrerel.padasf.backend;

import com.dorrerel.padasf.protocol.Packet;
import com.dorrerel.padasf.protocol.Reported;
import com.dorrerel.padasf.protocol.Updater;
import com.google.protobuf.ByteString;
import com.google.protobuf.Descriptors;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.Signature;
import java.security.interfaces.RSAPublicKey;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;

public class BackendServer {

	public static final int DEFAULT_PORT = 8002;

	// 关于我们：名称与注册页协议链接的文字一致
	private static final String[][] ABOUT_US = {
			{"用户协议", "欢迎使用趴咖账号。注册即表示您同意遵守本协议：请妥善保管账号和密码，不得将账号转让或出借他人。"},
			{"隐私协议", "我们只在提供账号、充值和游戏服务所需的范围内使用您的信息，未经您的同意不会向第三方提供。"},
	};

	private HttpServer mServer;
	private ExecutorService mExecutor;
	private int mPort;
	private KeyPair mKeyPair;
	private String mRsaVer;

	private final AccountDesk mAccounts = new AccountDesk(this);
	private final PayDesk mPay = new PayDesk(this, mAccounts);
	// 发到手机或邮箱的最后一个验证码
	private final Map<String, String> mSentCodes = new HashMap<>();
	// 每个包名已发布的新版本
	private final Map<String, Release> mReleases = new HashMap<>();
	private final List<Reported.ReportedInfo> mReports = new ArrayList<>();

	private static final class Release {
		String packName;
		String verName;
		int verCode;
		int updateType;
		String pubTime;
		byte[] pack;
	}

	public void start() throws IOException {
		start(DEFAULT_PORT);
	}

	public synchronized void start(int port) throws IOException {
		try {
			KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
			generator.initialize(1024);
			mKeyPair = generator.generateKeyPair();
		} catch (Exception e) {
			throw new IOException(e);
		}
		mRsaVer = Long.toString(System.currentTimeMillis());
		mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		mPort = mServer.getAddress().getPort();
		mExecutor = Executors.newCachedThreadPool();
		mServer.setExecutor(mExecutor);
		mServer.createContext("/", this::handle);
		mServer.start();
	}

	public synchronized void stop() {
		if (mServer != null) {
			mServer.stop(0);
			mExecutor.shutdownNow();
			mServer = null;
		}
	}

	public int getPort() {
		return mPort;
	}

	/** The version of the key pair made at the last start; replies hand its public half to the app. */
	public String getRsaVer() {
		return mRsaVer;
	}

	/**
	 * 支付渠道通知到账：订单变为充值成功，用户余额加上订单的趴咖币
	 */
	public synchronized void markPaid(String orderNo) {
		mPay.markPaid(orderNo);
	}

	/**
	 * 银行卡充值下单后走的支付渠道："Unionpay"（默认）或 "Payeco"，由测试自己选择
	 */
	public synchronized void setBankChannel(String channelFlag) {
		mPay.setBankChannel(channelFlag);
	}

	/**
	 * 最近一次发到该手机号或邮箱的验证码（短信、邮件），没有则为null
	 */
	public synchronized String sentCode(String account) {
		return mSentCodes.get(account);
	}

	/**
	 * 发布一个新版本：版本号高于请求中的版本时，更新检查应答它和它的安装包地址
	 * updateType: 0 无更新，1 可选更新，3 强制更新
	 */
	public synchronized void publishUpdate(String packName, String verName, int verCode, int updateType) {
		Release release = new Release();
		release.packName = packName;
		release.verName = verName;
		release.verCode = verCode;
		release.updateType = updateType;
		release.pubTime = now();
		release.pack = (packName + " " + verName + " (" + verCode + ")\n").getBytes(StandardCharsets.UTF_8);
		mReleases.put(packName, release);
	}

	/**
	 * 收到的上报
	 */
	public synchronized List<Reported.ReportedInfo> reports() {
		return new ArrayList<>(mReports);
	}

	// ---- 供各服务台使用 ----

	synchronized void sendCode(String account, String code) {
		mSentCodes.put(account, code);
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
	}

	/**
	 * 给应答填上结果码和说明（每个Rsp都有rescode和resmsg）
	 */
	static <B extends Message.Builder> B result(B builder, int code, String msg) {
		Descriptors.Descriptor type = builder.getDescriptorForType();
		builder.setField(type.findFieldByName("rescode"), code);
		builder.setField(type.findFieldByName("resmsg"), msg);
		return builder;
	}

	/**
	 * 服务器对订单参数的签名（SHA1withRSA，Base64）
	 */
	String sign(String content) {
		try {
			Signature signature = Signature.getInstance("SHA1withRSA");
			signature.initSign(mKeyPair.getPrivate());
			signature.update(content.getBytes(StandardCharsets.UTF_8));
			return Base64.getEncoder().encodeToString(signature.sign());
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * 一次请求：请求包和请求所用的主机名（生成给客户端的地址用它）
	 */
	final class Call {
		final Packet.ReqPacket packet;
		final String host;

		Call(Packet.ReqPacket packet, String host) {
			this.packet = packet;
			this.host = host;
		}

		String url(String path) {
			return "http://" + host + path;
		}

		/** 客户端是否用的是当前的公钥 */
		boolean hasCurrentKey() {
			return mRsaVer.equals(packet.getRsaKeyVer());
		}

		/**
		 * 用私钥解开客户端加密的密码；公钥版本不对或解不开时为null
		 */
		String decrypt(String pwd) {
			if (!hasCurrentKey()) {
				return null;
			}
			try {
				Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
				cipher.init(Cipher.DECRYPT_MODE, mKeyPair.getPrivate());
				return new String(cipher.doFinal(Base64.getDecoder().decode(pwd)), StandardCharsets.UTF_8);
			} catch (Exception e) {
				return null;
			}
		}
	}

	// ---- HTTP ----

	private void handle(HttpExchange exchange) throws IOException {
		try {
			String host = exchange.getRequestHeaders().getFirst("Host");
			if (host == null) {
				host = "devserver.example:" + mPort;
			}
			String path = exchange.getRequestURI().getPath();
			if ("POST".equals(exchange.getRequestMethod()) && !path.startsWith("/pay_platform/")) {
				byte[] body;
				try (InputStream in = exchange.getRequestBody()) {
					body = in.readAllBytes();
				}
				send(exchange, 200, "application/octet-stream", answerPacket(body, host));
				return;
			}
			Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
			if (path.equals("/pay_platform/about/generate_json/")) {
				send(exchange, 200, "application/json; charset=utf-8", aboutUs());
			} else if (path.equals("/payua/pay3_0/phonebalance")) {
				String json;
				synchronized (this) {
					json = mPay.phoneBalancePay(query.get("orderNo"), query.get("message"));
				}
				send(exchange, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
			} else if (path.equals("/payua/pay3_0/mo9")) {
				String html;
				synchronized (this) {
					html = mPay.mo9Page(query.get("orderNo"));
				}
				send(exchange, html == null ? 404 : 200, "text/html; charset=utf-8",
						(html == null ? "订单不存在" : html).getBytes(StandardCharsets.UTF_8));
			} else if (path.startsWith("/updater/pack/")) {
				byte[] pack = null;
				synchronized (this) {
					Release release = mReleases.get(path.substring("/updater/pack/".length()));
					if (release != null) {
						pack = release.pack;
					}
				}
				if (pack == null) {
					send(exchange, 404, "text/plain; charset=utf-8", "安装包不存在".getBytes(StandardCharsets.UTF_8));
				} else {
					send(exchange, 200, "application/vnd.android.package-archive", pack);
				}
			} else {
				send(exchange, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
			}
		} finally {
			exchange.close();
		}
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private static Map<String, String> parseQuery(String rawQuery) {
		Map<String, String> query = new LinkedHashMap<>();
		if (rawQuery == null) {
			return query;
		}
		for (String pair : rawQuery.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				query.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return query;
	}

	private static byte[] aboutUs() {
		StringBuilder json = new StringBuilder("[");
		for (int i = 0; i < ABOUT_US.length; i++) {
			if (i > 0) {
				json.append(',');
			}
			json.append("{\"name\":\"").append(ABOUT_US[i][0]).append("\",\"content\":\"").append(ABOUT_US[i][1])
					.append("\"}");
		}
		return json.append(']').toString().getBytes(StandardCharsets.UTF_8);
	}

	// ---- 协议包 ----

	byte[] answerPacket(byte[] body, String host) {
		Packet.RspPacket.Builder rsp = Packet.RspPacket.newBuilder();
		Packet.ReqPacket req;
		try {
			req = Packet.ReqPacket.parseFrom(body);
		} catch (InvalidProtocolBufferException e) {
			return rsp.setRescode(1).setResmsg("请求包格式错误").build().toByteArray();
		}
		if (req.getActionCount() == 0 || req.getParamsCount() == 0) {
			return rsp.setRescode(1).setResmsg("请求包缺少内容").setMask(req.getMask()).build().toByteArray();
		}
		String action = req.getAction(0);
		Message.Builder answer;
		try {
			synchronized (this) {
				answer = dispatch(action, new Call(req, host), req.getParams(0));
			}
		} catch (InvalidProtocolBufferException e) {
			return rsp.setRescode(1).setResmsg("请求内容格式错误").setMask(req.getMask()).build().toByteArray();
		}
		if (answer == null) {
			return rsp.setRescode(2).setResmsg("不支持的请求：" + action).setMask(req.getMask()).build()
					.toByteArray();
		}
		rsp.setRescode(0).setResmsg("").setMask(req.getMask());
		rsp.addAction("Rsp" + action.substring(3)).addParams(answer.build().toByteString());
		if (!mRsaVer.equals(req.getRsaKeyVer())) {
			RSAPublicKey key = (RSAPublicKey) mKeyPair.getPublic();
			rsp.addAction("RspRsaKey").addParams(Packet.RspRsaKey.newBuilder().setRsaVer(mRsaVer)
					.setRsaKey(key.getModulus().toString(16) + "," + key.getPublicExponent().toString(16)).build()
					.toByteString());
		}
		return rsp.build().toByteArray();
	}

	private Message.Builder dispatch(String action, Call call, ByteString params) throws InvalidProtocolBufferException {
		switch (action) {
		case "ReqUpdate":
			return update(call, Updater.ReqUpdate.parseFrom(params));
		case "ReqReported":
			mReports.addAll(Reported.ReqReported.parseFrom(params).getReportedInfoList());
			return result(Reported.RspReported.newBuilder(), 0, "上报成功");
		default:
			Message.Builder answer = mAccounts.answer(action, call, params);
			return answer != null ? answer : mPay.answer(action, call, params);
		}
	}

	private Message.Builder update(Call call, Updater.ReqUpdate req) {
		Release release = mReleases.get(req.getPackName());
		if (release == null || release.verCode <= req.getVerCode() || release.updateType == 0) {
			return result(Updater.RspUpdate.newBuilder(), 0, "已是最新版本").setUpdateType(0);
		}
		String md5;
		try {
			md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(release.pack)));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		return result(Updater.RspUpdate.newBuilder(), 0, "发现新版本").setUpdateType(release.updateType)
				.setPackName(release.packName).setNewVerName(release.verName).setNewVerCode(release.verCode)
				.setPackSize(release.pack.length).setPackMD5(md5).setPackUrl(call.url("/updater/pack/" + release.packName))
				.setPubTime(release.pubTime).setUpdatePrompt("发现新版本" + release.verName)
				.setUpdateDesc("新版本" + release.verName + "已发布，建议立即更新。");
	}
}
