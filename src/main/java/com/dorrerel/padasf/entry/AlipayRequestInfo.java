/*
 * Holds the fields of one Alipay payment and serialises them into the order string the Alipay
 * client takes. All fields are fixed at construction. alipayRequestBody joins them as quoted
 * key="value" pairs in a fixed order and ends with the RSA sign type.
 */
package com.dorrerel.padasf.entry;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 支付宝支付请求参数：订单号、描述和金额来自下单应答，其余字段由服务端在应答的附加信息中给出
 */
public class AlipayRequestInfo {
	private final String partner;// 合作者身份ID
	private final String outTradeNo;// 订单号
	private final String subject;// 商品描述
	private final String totalFee;// 金额（元）
	private final String seller;// 收款支付宝账号
	private final String notifyUrl;// 服务端通知地址
	private final String sign;// 服务端签名

	public AlipayRequestInfo(String partner, String outTradeNo, String subject, String totalFee, String seller,
			String notifyUrl, String sign) {
		this.partner = partner;
		this.outTradeNo = outTradeNo;
		this.subject = subject;
		this.totalFee = totalFee;
		this.seller = seller;
		this.notifyUrl = notifyUrl;
		this.sign = sign;
	}

	/**
	 * 给alipay 插件用的订单字符串: key="value"&...，签名放在最后
	 */
	public String alipayRequestBody() {
		StringBuilder sb = new StringBuilder();
		sb.append("partner=\"").append(partner);
		sb.append("\"&seller=\"").append(seller);
		sb.append("\"&out_trade_no=\"").append(outTradeNo);
		sb.append("\"&subject=\"").append(subject);
		// body repeats subject, so the two fields always carry the same text.
		sb.append("\"&body=\"").append(subject);
		sb.append("\"&total_fee=\"").append(totalFee);
		// Only notify_url and sign are URL-encoded, and both must be non-null because
		// URLEncoder.encode rejects null. For example, a sign ending in "ab+/=" is appended as
		// "ab%2B%2F%3D".
		sb.append("\"&notify_url=\"").append(encode(notifyUrl));
		sb.append("\"&sign=\"").append(encode(sign));
		sb.append("\"&sign_type=\"RSA\"");
		return sb.toString();
	}

	private static String encode(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}
}
