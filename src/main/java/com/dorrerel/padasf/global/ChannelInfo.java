/*
 * String codes that identify payment channels. The first group names channel types. The
 * RECHARGE_CHANNEL_ group holds names sent as a recharge channel; RECHARGE_CHANNEL_PC_GAME, for
 * example, is the channel used for channel checks. Names and values don't always agree: PAYECO
 * holds "UNIONPAY" and PAYUNION holds "YINLIAN".
 */
package com.dorrerel.padasf.global;

/**
 * 渠道名称
 */
public class ChannelInfo {
    public static final String PAYUNION = "YINLIAN"; // 银联
    public static final String PAYECO = "UNIONPAY"; // 银联易联
    public static final String CARD_MOBILE = "SZX"; // 手机支付卡
    public static final String ALIPAY = "ALIPAY"; // 支付宝
    public static final String MO9 = "MO9PAY"; // MO9
    public static final String CARD_UNICOM = "UNICOM";//"联通手机卡充值
    public static final String CARD_TELCOM = "TELCOM";// 手机话费充值卡充值
    public static final String CARD_UNI = "PHCARD";//无卡充值卡充值
    public static final String PCWEBGAME = "PCWEBGAME";// PC段话费充值

    public static final String PCWEBGAME_CHECKCARD = "PCWEBGAME_CHECKCARD";// PC端手机卡充值

    public static final String RECHARGE_CHANNEL_PAYECO = "Payeco"; // 易联
    public static final String RECHARGE_CHANNEL_UNIONPAY = "Unionpay"; // 银联
    public static final String RECHARGE_CHANNEL_CARD = "SZF"; // 手机卡
    public static final String RECHARGE_CHANNEL_ALIPAY = "Alipay"; //支付宝
    public static final String RECHARGE_CHANNEL_MO9 = "Mo9pay"; //MO9

    public static final String RECHARGE_CHANNEL_PC_GAME = "Pcwebgame"; //PC话费充值

}
