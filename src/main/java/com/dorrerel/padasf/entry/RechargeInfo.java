/*
 * Holds the parameters of one recharge request behind getters and setters, and is Serializable so
 * the whole object can be stored or passed as one value. Only schemeId is set by the constructor.
 * enterType starts at 1, the card number and password at "0000", and ext at an empty string, so a
 * request that never sets them still carries these values.
 */
package com.dorrerel.padasf.entry;

import java.io.Serializable;

public class RechargeInfo implements Serializable {
	private int enterType = 1;// 请求入口, 默认1
	private int parCoin;// 用户选择的paCoin
	private String channelClassifyFlag;// 渠道标识
	private int chargeAmt;// 充值金额
	private String cardNo = "0000";// 充值卡号
	private String cardPwd = "0000";// 充值卡密码
	private int schemeId;// 方案ID scheme id.
	private String ext = "";// 附加参数

	public RechargeInfo(int schemeId) {
		this.schemeId = schemeId;
	}

	public int getEnterType() {
		return enterType;
	}

	public void setEnterType(int enterType) {
		this.enterType = enterType;
	}

	public int getParCoin() {
		return parCoin;
	}

	public void setParCoin(int parCoin) {
		this.parCoin = parCoin;
	}

	public String getChannelClassifyFlag() {
		return channelClassifyFlag;
	}

	public void setChannelClassifyFlag(String channelClassifyFlag) {
		this.channelClassifyFlag = channelClassifyFlag;
	}

	public int getChargeAmt() {
		return chargeAmt;
	}

	public void setChargeAmt(int chargeAmt) {
		this.chargeAmt = chargeAmt;
	}

	public String getCardNo() {
		return cardNo;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public String getCardPwd() {
		return cardPwd;
	}

	public void setCardPwd(String cardPwd) {
		this.cardPwd = cardPwd;
	}

	public int getSchemeId() {
		return schemeId;
	}

	public void setSchemeId(int schemeId) {
		this.schemeId = schemeId;
	}

	/**
	 * Returns an empty string when setExt stored null, so callers never get null from this getter.
	 */
	public String getExt() {
		return ext == null ? "" : ext;
	}

	public void setExt(String ext) {
		this.ext = ext;
	}

}
