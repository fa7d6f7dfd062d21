/*
 * Carries one recharge card's channel flag, amount, number and password as public fields set by
 * the constructor. toString joins all four as label:value pairs separated by commas.
 */
package com.dorrerel.padasf.entry;

public class RechargeCardInfo {
	public String cardFlag;// 充值通道标识
	public int cardAmt;
	public String cardNo;// 充值卡号
	public String cardPwd;// 充值卡密码

	public RechargeCardInfo(String cardFlag,int cardAmt,String cardNo,String cardPwd) {
		this.cardFlag = cardFlag;
		this.cardAmt = cardAmt;
		this.cardNo = cardNo;
		this.cardPwd = cardPwd;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("cardFlag:").append(cardFlag).append(",");
		builder.append("cardAmt:").append(cardAmt).append(",");
		builder.append("cardNo:").append(cardNo).append(",");
		builder.append("cardPwd:").append(cardPwd);
		return builder.toString();
	}
}
