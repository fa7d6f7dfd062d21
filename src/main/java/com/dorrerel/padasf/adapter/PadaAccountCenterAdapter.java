/*
 * Builds a two-row account-center grid in which each row has a left and a right tile, with the row
 * index choosing each tile's icon and label from parallel arrays. getPeaceView inflates or reuses
 * a row view, tags both tiles with the row index, then bindData fills the tiles and attaches click
 * listeners that read that tag back. Left tiles open recharge history (row 0) or the account
 * manager (row 1). Right tiles open consume history (row 0) or send message 2011 through the
 * handler from setmHandler (row 1).
 */
package com.dorrerel.padasf.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrerel.padasf.App;
import com.dorrerel.padasf.R;
import com.dorrerel.padasf.ui.AccountManagerActivity;
import com.dorrerel.padasf.ui.ConsumeHistoryActivity;
import com.dorrerel.padasf.ui.RechargeHistoryActivity;
import com.dorrerel.padasf.util.LogUtils;

/**
 * pada账户中心适配器
 * Account-center grid with two rows of two tiles each: recharge record and account manager on the
 * left, consume record and game center on the right.
 */
public class PadaAccountCenterAdapter extends GeneralSuperAdapter{

	/**
	 * Indexed by row: entry i of each of the four arrays belongs to row i, left tiles in the _fir
	 * arrays and right tiles in the _sec arrays.
	 */
	private final int[] icon_fir;
	private final int[] icon_sec;
	private final String[] name_fir;
	private final String[] name_sec;
	private final LayoutInflater inflater;
	private Context mContext;
	/**
	 * Stays null until setmHandler is called, so it must be set before row 1's right tile is
	 * clicked.
	 */
	private Handler mHandler;
	
	public void setmHandler(Handler mHandler) {
		this.mHandler = mHandler;
	}
	
	public PadaAccountCenterAdapter(Context context, int columns, int type){
		super(context, columns, type);
		icon_fir=new int[]{R.drawable.icon_recharge_record, R.drawable.icon_account_manager};
		icon_sec = new int[]{R.drawable.icon_consume_record, R.drawable.icon_game_center};
		// Strings are resolved once at construction, so a later locale change is not reflected
		// until the adapter is rebuilt.
		// name_fir: 充值记录, 账号管理; name_sec: 消费记录, game center
		name_fir = new String[]{App.getAppContext().getString(R.string.title_section1), App.getAppContext().getString(R.string.account_manager)};
		name_sec = new String[]{App.getAppContext().getString(R.string.title_section3), App.getAppContext().getString(R.string.game_center)};
		mContext = context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getAllCount() {
		// Must match the length of the four icon and name arrays; a larger count makes bindData
		// index past them.
		// Two pieces, each holding two entries, make four entries in all.
		return 2;
	}

	@Override
	public View getPeaceView(int positionInTotal, View convertView,			
			ViewGroup parent) {
		// A recycled convertView carries its Holder in its tag, so child views are looked up only
		// once per inflated row.
		Holder holder;
		if(convertView == null){
			convertView = inflater.inflate(R.layout.activity_pada_account_center_item, null);
			holder = new Holder(convertView);
			convertView.setTag(holder);
		}else {
			holder = (Holder) convertView.getTag();
		}
		// Set before bindData so the listeners can read it; for example, row 1's tiles carry tag
		// 1, so a left click reaches case 1 and opens AccountManagerActivity.
		holder.item_fir.setTag(R.id.tag_position, positionInTotal);
		holder.item_sec.setTag(R.id.tag_position, positionInTotal);
		bindData(holder, positionInTotal);
		LogUtils.d("positionInTotal : " + positionInTotal);
		return convertView;
	}
	
	private void bindData(Holder holder, final int position){
		// One Intent serves both listeners of a row; each click calls setClass again, so the
		// target is always the one chosen by that click.
		final Intent intent = new Intent();
		holder.icon_fir.setImageResource(icon_fir[position]);
		holder.name_fir.setText(name_fir[position]);
		holder.icon_sec.setImageResource(icon_sec[position]);
		holder.name_sec.setText(name_sec[position]);
		holder.item_fir.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int position = (Integer)v.getTag(R.id.tag_position);
				switch (position) {
				case 0:
					intent.setClass(mContext, RechargeHistoryActivity.class);
					mContext.startActivity(intent);
					break;
				case 1:
					intent.setClass(mContext, AccountManagerActivity.class);
					mContext.startActivity(intent);
					break;
				// getAllCount yields only rows 0 and 1, so this branch is never reached from a
				// bound row.
				default:
					break;
				}
			}
		});
		holder.item_sec.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int position = (Integer)v.getTag(R.id.tag_position);
				switch (position) {
				case 0:
					intent.setClass(mContext, ConsumeHistoryActivity.class);
					mContext.startActivity(intent);
					break;
				case 1:
					// 2011: open the game center
					mHandler.sendEmptyMessage(2011);
					break;
				default:
					break;
				}
			}
		});
	}

	
	private class Holder{
		
		private final View frame;
		
		private ImageView icon_fir;
		private TextView name_fir;
		private View item_fir;
		private ImageView arrows_fir;
		
		private ImageView icon_sec;
		private TextView name_sec;
		private View item_sec;
		private ImageView arrows_sec;
		
		/**
		 * Left-tile views use the ids ending in 1 and right-tile views those ending in 2, matching
		 * the _fir and _sec arrays.
		 */
		public Holder(View view){
			frame = view;
			icon_fir = (ImageView) view.findViewById(R.id.icon1);
			name_fir = (TextView) view.findViewById(R.id.item_name1);
			arrows_fir = (ImageView) view.findViewById(R.id.arrows1);
			item_fir = view.findViewById(R.id.item1);
			
			icon_sec = (ImageView) view.findViewById(R.id.icon2);
			name_sec = (TextView) view.findViewById(R.id.item_name2);
			arrows_sec = (ImageView) view.findViewById(R.id.arrows2);
			item_sec = view.findViewById(R.id.item2);
		}
		
	}

}
