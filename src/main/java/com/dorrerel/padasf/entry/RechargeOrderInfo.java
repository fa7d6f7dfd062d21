/*
 * Represents one recharge order as public fields: the order number, the amounts, the coin counts
 * and a PayUA.ChargeStatus.
 */
package com.dorrerel.padasf.entry;

import com.dorrerel.padasf.protocol.PayUA;

public class RechargeOrderInfo {
	public String orderNo; // 订单号
	public int chargeAmt;
	public int chargePaCoins;
	public int paCoins;
	public PayUA.ChargeStatus chargeStatus;// 充值订单状态标识符

	/**
	 * Only orderNo is set, so chargeAmt, chargePaCoins and paCoins stay 0 and chargeStatus stays
	 * null until assigned.
	 */
	public RechargeOrderInfo(String orderNo) {
		this.orderNo = orderNo;
	}
	
	public RechargeOrderInfo(String orderNo,int chargeAmt,int chargePaCoins,int paCoins,PayUA.ChargeStatus chargeStatus) {
		this.orderNo = orderNo;
		this.chargeAmt = chargeAmt;
		this.chargePaCoins = chargePaCoins;
		this.paCoins = paCoins;
		this.chargeStatus = chargeStatus;
	}
	
	/**
	 * Prints all five fields on one line. A null chargeStatus appears as "null".
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("orderNo:").append(orderNo);
		builder.append(",chargeAmt:").append(chargeAmt);
		builder.append(",chargePaCoins:").append(chargePaCoins);
		builder.append(",paCoins:").append(paCoins);
		builder.append(",chargeStatus:").append(chargeStatus);
		return builder.toString();
	}
}
