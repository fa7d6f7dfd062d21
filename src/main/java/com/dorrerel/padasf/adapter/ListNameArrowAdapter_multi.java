/*
 * Base adapter for a list that mixes section sub-title rows with item rows, built from Maps keyed
 * by KEYS that a subclass returns from generateData during construction. getView inflates or
 * reuses a row through a Holder tag. bindData then decides from each map whether the row is a
 * sub-title or an item with an icon, label, tip, right text and optional arrow. appendData
 * replaces or extends the rows and redraws.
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

public abstract class ListNameArrowAdapter_multi extends BaseAdapter {

	public interface KEYS {
		public final static String LEFTTEXT = "lefttext";
		public final static String RIGHTTEXT = "righttext";
		public final static String ONCLICK = "onclicklistioner";
		public final static String SHOW_RIGHT_ARROW = "showRightArrow";
		// 是否有新版本
		public final static String HAS_UPDATE = "hasUpdate";
		public final static String ICON_RESOURSE_ID = "icon_resourse_id";
		public final static String SUB_TITLE = "subTitile";
		public final static String LEFT_TIP = "lefttip";
	}

	private List<Map> mDatas = new ArrayList<Map>();
	private UserInfoManager mUserInfoManager;
	private Context mContext;
	private LayoutInflater inflater;

	public ListNameArrowAdapter_multi(Context context) {
		this.mContext = context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// This runs before the subclass constructor body and field initializers, so an override
		// must not depend on them. getCount needs a non-null result.
		mDatas = generateData();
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
			convertView = inflater.inflate(R.layout.list_item_name_arrow_mutil, null);
			holder = new Holder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		convertView.setTag(R.id.tag_position, postion);
		bindData(postion, holder);
		((ViewGroup) convertView).setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
		return convertView;
	}

	private class Holder {
		public View parent;
		public View content;
		public ImageView icon;
		public ImageView rightArrow;
		public TextView textName;
		public TextView rightText;

		public TextView leftTip;
		
		public TextView tv_subTitle;

		public Holder(View paramView) {
			parent = paramView;
			tv_subTitle = (TextView)paramView.findViewById(R.id.tv_subtitle);
			content = paramView.findViewById(R.id.rl_content);
			textName = (TextView) paramView.findViewById(R.id.itemName);
			rightText = (TextView) paramView.findViewById(R.id.rightText);
			rightArrow = (ImageView) paramView.findViewById(R.id.arrows);
			this.icon = (ImageView)paramView.findViewById(R.id.itemIcon);
			this.leftTip = (TextView)paramView.findViewById(R.id.itemTip);
		}

	}

	// -------------------功能函数区------------------

	@SuppressWarnings("unchecked")
	private void bindData(int postion, Holder holder) {
		Map map = mDatas.get(postion);
		String lefttext = String.valueOf(map.get(KEYS.LEFTTEXT));
		boolean isShowArrow = false;
		try {
			// A row without this key (the title) is bound as one without an arrow.
			if(map.containsKey(KEYS.SHOW_RIGHT_ARROW)) {
				isShowArrow = Boolean.parseBoolean(map.get(KEYS.SHOW_RIGHT_ARROW).toString());
			}
			// Only arrow rows are enabled and get the ONCLICK listener. A failure anywhere in this
			// block, such as an ONCLICK value that is not a listener, is caught and printed, and
			// the rest of the binding still runs.
			holder.parent.setEnabled(isShowArrow);
			if (isShowArrow) {
				holder.rightArrow.setVisibility(View.VISIBLE);
				holder.parent.setOnClickListener((View.OnClickListener) map.get(KEYS.ONCLICK));
			} else {
				holder.parent.setEnabled(false);
				holder.parent.setClickable(false);
				holder.rightArrow.setVisibility(View.INVISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		// Any map that holds SUB_TITLE is drawn as a header. Its text replaces the whole content
		// area, so the label, icon, tip and right text are not bound for it.
		if (map.containsKey(KEYS.SUB_TITLE)) {
			holder.tv_subTitle.setText(map.get(KEYS.SUB_TITLE).toString());
			holder.tv_subTitle.setVisibility(View.VISIBLE);
			holder.content.setVisibility(View.GONE);
		}else {
			holder.tv_subTitle.setVisibility(View.GONE);
			holder.content.setVisibility(View.VISIBLE);
			holder.textName.setText(lefttext);
			if(map.containsKey(KEYS.ICON_RESOURSE_ID)){
				// The icon id may be stored as an Integer or as numeric text, since it is parsed
				// from toString. Without the key, the icon view is left untouched.
				int resId = Integer.parseInt(map.get(KEYS.ICON_RESOURSE_ID).toString());
				holder.icon.setImageResource(resId);
			}
			
			// The tip is hidden explicitly when absent, because the view may be recycled from a
			// row that had one.
			if(map.containsKey(KEYS.LEFT_TIP)){
				holder.leftTip.setVisibility(View.VISIBLE);
				holder.leftTip.setText(map.get(KEYS.LEFT_TIP).toString());
			}else{
				holder.leftTip.setVisibility(View.GONE);
			}
			
			String righttext = String.valueOf(map.get(KEYS.RIGHTTEXT));
			holder.rightText.setVisibility(View.VISIBLE);
			// A missing RIGHTTEXT arrives as "null" from String.valueOf and is shown empty.
			holder.rightText.setText(righttext.equalsIgnoreCase("null") ? "" : righttext);
		}
		
	}

	public abstract List generateData();

	public void appendData(List datas, boolean isClear) {
		if (isClear)
			mDatas.clear();
		if (datas != null && datas.size() > 0) {
			mDatas.addAll(datas);
		}
		notifyDataSetChanged();
	}
}
