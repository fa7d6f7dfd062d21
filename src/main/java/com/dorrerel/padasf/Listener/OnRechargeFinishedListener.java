/*
 * Callbacks for a finished recharge: success with gid, curMoney and tradeNo, or an error
 * description.
 */
package com.dorrerel.padasf.Listener;

/**
 * 充值回调监听接口
 * 
 */
public interface OnRechargeFinishedListener
{

	public void onRechargeSuccess(int gid, int curMoney, String tradeNo);

	public void onRechargeFail(String errorDesc);

}
