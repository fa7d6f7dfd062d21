/*
 * List adapter for settings rows given as Maps keyed by KEYS, with the row list passed in by the
 * caller rather than generated. getView reuses rows through a Holder tag, and bindData sets the
 * label, right text, arrow and click handling for each row. appendData changes the list and
 * redraws.
 */
package com.dorrerel.padasf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrerel.padasf.R;
import com.dorrerel.padasf.global.UserInfoManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 设置列表适配器
 */
public class ListNameArrowAdapter_Setting extends BaseAdapter {

	public interface KEYS {
		public final static String LEFTTEXT = "lefttext";
		public final static String RIGHTTEXT = "righttext";
		public final static String ONCLICK = "onclicklistioner";
		public final static String SHOW_RIGHT_ARROW = "showRightArrow";
	}

	private Context mContext;
	private List<Map> mDatas = new ArrayList<Map>();
	private UserInfoManager mUserInfoManager;
	private LayoutInflater inflater;

	public ListNameArrowAdapter_Setting(Context context, List datas) {
		mContext = context;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The caller's list is kept by reference, so appendData clears and extends that same list.
		// It must not be null, because getCount calls size on it.
		mDatas = datas;
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int postion, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_name_arrow, null);
			holder = new Holder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		// Stored under its own tag id so the Holder tag set above is not replaced.
		convertView.setTag(R.id.tag_position, postion);
		bindData(postion, holder);

		return convertView;
	}

	private class Holder {
		public View frame;
		public ImageView rightArrow;
		public TextView textName;
		public TextView rightText;

		public Holder(View paramView) {
			frame = paramView;
			textName = (TextView) paramView.findViewById(R.id.itemName);
			rightText = (TextView) paramView.findViewById(R.id.rightText);
			rightArrow = (ImageView) paramView.findViewById(R.id.arrows);
		}
	}

	@SuppressWarnings("unchecked")
	private void bindData(int postion, Holder holder) {
		Map map = mDatas.get(postion);
		String lefttext = String.valueOf(map.get(KEYS.LEFTTEXT));
		boolean isShowArrow = false;
		// A missing SHOW_RIGHT_ARROW value makes toString throw; the exception is caught and the
		// row keeps false, so it gets no arrow.
		try {
			isShowArrow = Boolean.parseBoolean(map.get(KEYS.SHOW_RIGHT_ARROW).toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		holder.textName.setText(lefttext);
		// Only arrow rows are enabled and get the ONCLICK listener from the map. That value must
		// be a View.OnClickListener or the cast fails.
		holder.frame.setEnabled(isShowArrow);
		if (isShowArrow) {
			holder.rightArrow.setVisibility(View.VISIBLE);
			holder.frame.setOnClickListener((View.OnClickListener) map.get(KEYS.ONCLICK));
		} else {
			holder.rightArrow.setVisibility(View.INVISIBLE);
		}

		String righttext = String.valueOf(map.get(KEYS.RIGHTTEXT));
		holder.rightText.setVisibility(View.VISIBLE);
		// A missing RIGHTTEXT becomes "null" through String.valueOf and is shown as empty, as is
		// any value whose text is "null" in any case.
		holder.rightText.setText(righttext.equalsIgnoreCase("null") ? "": righttext);
	}

	/**
	 * The list is notified after every call, also when it was only cleared.
	 */
	public void appendData(List datas, boolean isClear) {
		if (isClear) {
			mDatas.clear();
		}
		if (datas != null && datas.size() > 0) {
			mDatas.addAll(datas);
		}
		notifyDataSetChanged();
	}

}
