/*
 * Base adapter for a settings-style list whose rows are Maps keyed by the KEYS constants, with the
 * first rows supplied by a subclass through generateData. getView inflates or reuses a row and
 * keeps its child views in a Holder stored as the view's tag. bindData then fills that Holder from
 * the row's map. appendData later replaces or extends the rows and triggers a redraw.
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
import com.dorrerel.padasf.global.UpdateManager;
import com.dorrerel.padasf.global.UserInfoManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.dorrerel.padasf.util.LogUtils;

public abstract class ListNameArrowAdapter extends BaseAdapter {

	public interface KEYS {
		public final static String LEFTTEXT = "lefttext";
		public final static String RIGHTTEXT = "righttext";
		public final static String ONCLICK = "onclicklistioner";
		public final static String SHOW_RIGHT_ARROW = "showRightArrow";
		//是否有新版本
		public final static String HAS_UPDATE = "hasUpdate";
	}

	private List<Map> mDatas = new ArrayList<Map>();
	private UserInfoManager mUserInfoManager;
	private final Context mContext;
	private final LayoutInflater inflater;
	
	
	public ListNameArrowAdapter(Context context){
		this.mContext = context;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// generateData runs here, before any subclass constructor body or field initializer, so an
		// override cannot rely on its own fields being set; getCount treats a null result as zero
		// rows.
		mDatas = generateData();
	}

	@Override
	public int getCount() {
		return mDatas == null ? 0 : mDatas.size();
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
		if(convertView == null){
			convertView = inflater.inflate(R.layout.list_item_name_arrow, null);
			holder = new Holder(convertView);
			convertView.setTag(holder);
		}else{
			holder = (Holder)convertView.getTag();
		}

		// The position goes under its own tag id so the Holder tag set above is not replaced.
		convertView.setTag(R.id.tag_position, postion);
		bindData(postion, holder);
		
		return convertView;
	}
	
	private class Holder{
		public ImageView rightArrow;
		public TextView textName;
		public TextView rightText;
		public View frame;
		//更新
		public ImageView mUpdate;
		
		public Holder(View paramView) {
			frame = paramView;
			textName = (TextView) paramView.findViewById(R.id.itemName);
			rightText = (TextView) paramView.findViewById(R.id.rightText);
			rightArrow = (ImageView) paramView.findViewById(R.id.arrows);
			
			//更新
			mUpdate = (ImageView) paramView.findViewById(R.id.update);
		}
		
	}
	
	//-------------------功能函数区------------------

	private void bindData(int postion, Holder holder) {
		// A recycled row may still show the badge from an earlier row, so the badge is hidden
		// first and shown again only for the update row.
		holder.mUpdate.setVisibility(View.GONE);
		Map map = mDatas.get(postion);
		String lefttext = String.valueOf(map.get(KEYS.LEFTTEXT));
		boolean isShowArrow = false;
		// A missing SHOW_RIGHT_ARROW value makes toString throw; the exception is caught and the
		// row keeps false. Any text other than "true" also gives false.
		try {
			isShowArrow = Boolean.parseBoolean(map.get(KEYS.SHOW_RIGHT_ARROW).toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		holder.textName.setText(lefttext);
		// Rows are styled by comparing their label with localized strings: the set-password row is
		// drawn red, and the update-version row shows the badge when UpdateManager reports a new
		// version.
		if(lefttext.equals(mContext.getString(R.string.set_password))){
			holder.textName.setTextColor(mContext.getResources().getColor(R.color.red_e8));
		}else if(lefttext.equals(mContext.getString(R.string.update_version))){
			//检查更新
			LogUtils.d(" UpdateManager.hasUpdate: "+UpdateManager.hasUpdate());
			if(UpdateManager.hasUpdate()){
				holder.mUpdate.setVisibility(View.VISIBLE);
			}
		}else{
			holder.textName.setTextColor(mContext.getResources().getColor(R.color.black_19));
		}

		// Only arrow rows are enabled and get the ONCLICK listener, which must be a
		// View.OnClickListener or the cast fails.
		holder.frame.setEnabled(isShowArrow);
		if (isShowArrow) {
			holder.rightArrow.setVisibility(View.VISIBLE);
			holder.frame.setOnClickListener((View.OnClickListener)map.get(KEYS.ONCLICK));
		} else {
			holder.rightArrow.setVisibility(View.INVISIBLE);
		}

		String righttext = String.valueOf(map.get(KEYS.RIGHTTEXT));
		holder.rightText.setVisibility(View.VISIBLE);
		// String.valueOf turns a missing value into "null", so a missing key and the text "null"
		// in any case both show as empty. For example, {lefttext: "About", showRightArrow: true}
		// gives an enabled row with an arrow and blank right text.
		holder.rightText.setText(righttext.equalsIgnoreCase("null") ? "":righttext);

	}
	
	public abstract List generateData();
	
	/**
	 * The list is notified after every call, also when it was only cleared.
	 */
	public void appendData(List datas, boolean isClear) {
		if(isClear)mDatas.clear();
		if (datas != null && datas.size() > 0) {   
			mDatas.addAll(datas);   
		} 
		notifyDataSetChanged();     
	}
}
