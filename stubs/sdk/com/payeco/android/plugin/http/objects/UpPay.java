/*
 * Stand-in for the Payeco (易联) payment plugin's com.payeco.android.plugin.http.objects.UpPay,
 * the order / result object that travels as XML between the app and the plugin. Only the members
 * the app calls, plus setRespCode, which the plugin stand-in uses to answer.
 */
package com.payeco.android.plugin.http.objects;

public class UpPay {

    private String application;
    private String merchantName;
    private String merchantId;
    private String merchantPublicCert;
    private String sign;
    private String merchantOrderId;
    private String merchantOrderTime;
    private String merchantOrderAmt;
    private String merchantOrderDesc;
    private String backAction;
    private String transTimeout;
    private String connectType;
    private String respCode;

    public void setApplication(String application) {
        this.application = application;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public void setMerchantPublicCert(String merchantPublicCert) {
        this.merchantPublicCert = merchantPublicCert;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setMerchantOrderId(String merchantOrderId) {
        this.merchantOrderId = merchantOrderId;
    }

    public void setMerchantOrderTime(String merchantOrderTime) {
        this.merchantOrderTime = merchantOrderTime;
    }

    public void setMerchantOrderAmt(String merchantOrderAmt) {
        this.merchantOrderAmt = merchantOrderAmt;
    }

    public void setMerchantOrderDesc(String merchantOrderDesc) {
        this.merchantOrderDesc = merchantOrderDesc;
    }

    public void setBackAction(String backAction) {
        this.backAction = backAction;
    }

    public void setTransTimeout(String transTimeout) {
        this.transTimeout = transTimeout;
    }

    public void setConnectType(String connectType) {
        this.connectType = connectType;
    }

    public String getMerchantOrderId() {
        return merchantOrderId;
    }

    public String getMerchantOrderAmt() {
        return merchantOrderAmt;
    }

    public String getBackAction() {
        return backAction;
    }

    public String getRespCode() {
        return respCode;
    }

    public void setRespCode(String respCode) {
        this.respCode = respCode;
    }

    @Override
    public String toString() {
        return "UpPay{application=" + application + ", merchantId=" + merchantId + ", merchantOrderId="
                + merchantOrderId + ", merchantOrderAmt=" + merchantOrderAmt + ", backAction=" + backAction
                + ", respCode=" + respCode + "}";
    }
}
