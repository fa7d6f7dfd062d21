/*
 * Holds one consume record for display, keeping each raw value in an mOrg field beside a formatted
 * string built from app string resources. Each setter fills both fields at once, so setting the
 * public fields directly can leave a pair out of step. The constructor and the setters read
 * App.getAppContext(), so that context must be available before an item is built or changed.
 */
package com.dorrerel.padasf.entry;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;

import com.dorrerel.padasf.App;
import com.dorrerel.padasf.R;
import com.dorrerel.padasf.util.DateUtil;

public class ConsumeListItem {
	// 消费记录ID
	public String mConsumeId;

	// 游戏名称
	public String mAppName;

	// 角色ID
	public String mRoleId;

	// 角色名称(Original)
	public String mOrgRoleName;

	// 角色名称
	public String mRoleName;

	// 游戏ID
	public int mAppId;

	// 消费趴咖币数(Original)
	public int mOrgConsumePaCoin;

	// 消费趴咖币数
	public String mConsumePaCoin;

	// 消费商品(Original)
	public String mOrgConsumeGood;

	// 消费商品
	public String mConsumeGoods;

	// 消费时间(Original)
	public String mOrgConsumeTime;

	// 消费时间
	public String mConsumeTime;

	// 包名
	public String mPackageName;

	// 游戏图标, 用于显示
	public Drawable mAppIcon;

	/**
	 * Starts with the default icon so a list row has an image to draw before a real app icon is
	 * assigned.
	 */
	public ConsumeListItem() {
		mAppIcon = App.getAppContext().getResources().getDrawable(R.drawable.app_icon_default);
	}

	/**
	 * Converts the raw date with DateUtil.serverDateToApp and inserts the result into the
	 * consume_time format string. The unconverted value stays in mOrgConsumeTime.
	 */
	public void setConsumeTime(String date) {
		mOrgConsumeTime = date;
		Context context = App.getAppContext();
		String appDate = DateUtil.serverDateToApp(date);
		mConsumeTime = String.format(context.getString(R.string.consume_time), appDate);
	}

	/**
	 * Stores the goods text unchanged in both the raw and the display field.
	 */
	public void setConsumeGoods(String goods) {
		mOrgConsumeGood = goods;
		Context context = App.getAppContext();
		mConsumeGoods = goods;
	}

	/**
	 * A null or empty name is swapped for a default resource string before formatting.
	 * mOrgRoleName keeps the value passed in, so an empty name displays the default while the raw
	 * field stays empty.
	 */
	public void setRoleName(String roleName) {
		mOrgRoleName = roleName;
		Context context = App.getAppContext();
		if (TextUtils.isEmpty(roleName))
			roleName = context.getString(R.string.consumelist_default_rolename);
		mRoleName = String.format(context.getString(R.string.consume_role_name), roleName);
	}

	/**
	 * The int is passed as the single argument to the consume_pacoin format string, and the
	 * unformatted number stays in mOrgConsumePaCoin.
	 */
	public void setConsumePaCoin(int coin) {
		mOrgConsumePaCoin = coin;
		mConsumePaCoin = String.format(App.getAppContext().getString(R.string.consume_pacoin), coin);
	}

	/**
	 * Logs the formatted display values, not the mOrg fields, joined with "||" as one debug line
	 * tagged with classname. Nothing is returned.
	 */
	public void toLogString(String classname) {
		StringBuilder builder = new StringBuilder();
		builder.append("mConsumeId=").append(mConsumeId).append("||");
		builder.append("mAppName=").append(mAppName).append("||");
		builder.append("mRoldId=").append(mRoleId).append("||");
		builder.append("mRoleName=").append(mRoleName).append("||");
		builder.append("mAppId=").append(mAppId).append("||");
		builder.append("mConsumePaCoin=").append(mConsumePaCoin).append("||");
		builder.append("mConsumeGoods=").append(mConsumeGoods).append("||");
		builder.append("mConsumeTime=").append(mConsumeTime).append("||");
		builder.append("mPackageName=").append(mPackageName).append("||");
		Log.d(classname, builder.toString());
	}
}
