/*
 * Supplies the three fixed rows of the settings list: a label for logout, one for checking for an
 * update and one for about, each shown without an arrow.
 */
package com.dorrerel.padasf.adapter;

import com.dorrerel.padasf.App;
import com.dorrerel.padasf.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 设置列表：退出登录、检查更新、关于，点击由列表的OnItemClickListener按位置处理
 */
public class SettingListAdapter extends ListNameArrowAdapter {

	public SettingListAdapter() {
		super(App.getAppContext());
	}

	@Override
	public List generateData() {
		List<Map> datas = new ArrayList<Map>();
		// Positions 0, 1 and 2 map to logout, update and about in this order, so any code that
		// acts on the clicked position must change whenever rows are added or reordered.
		datas.add(createRow(R.string.logout));
		datas.add(createRow(R.string.update_version));
		datas.add(createRow(R.string.about));
		return datas;
	}

	/**
	 * Builds one row map keyed by the adapter's KEYS, resolving the label through the application
	 * context.
	 */
	private Map createRow(int resId) {
		Map<String, Object> row = new HashMap<String, Object>();
		row.put(KEYS.LEFTTEXT, App.getAppContext().getString(resId));
		row.put(KEYS.SHOW_RIGHT_ARROW, false);
		return row;
	}
}
