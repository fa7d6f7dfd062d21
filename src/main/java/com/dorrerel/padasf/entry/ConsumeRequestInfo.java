package com.dorrerel.padasf.entry;

/**
 * Plain holder for the fields of one consumption request; nothing here is checked or filled in by
 * default.
 */
public class ConsumeRequestInfo {
	public String mAppToken;// 应用标识,游戏APP唯一标识
	public String mPackageName;// 游戏包名 game pack name.
	public int mAppId;// 应用ID
	public String mSessionId;// 用户会话ID passport user session id.
	public String mRoleToken;// 角色唯一标识
	public String mRoleId;// 游戏角色ID
	public int mConsumePaCoin;// 消费趴咖币
	public String mMerOrderNo;// 订单号
	public String mProductCode;// 商品代码
	public String mProductName;// 商品名称
	public int mProductCount;// 商品数量
	public String mExInfo;// 扩展信息字段
}
