/*
 * Shows eight recharge amount items as a grid inside a list. Each list row is a vertical container
 * holding a top divider and a horizontal line of mColumnCount item views, and a short last row is
 * padded with blank views. getView maps a row to its item indices and calls getPeaceView for each
 * item, which binds the amount text and registers a CardItem in the shared mCardViews array. Texts
 * and values come from resource arrays, with a separate pair used when mAppType is 6.
 */
package com.dorrerel.padasf.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrerel.padasf.R;
import com.dorrerel.padasf.ui.CardItem;
import com.dorrerel.padasf.util.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class RechargeCenterAdpter extends BaseAdapter {

	/**
	 * Holds the last view bound for each item index and is returned by getSelectView. An entry is
	 * overwritten whenever that item is bound again.
	 */
	private final HashMap<Integer, View> mViewMap = new HashMap<Integer, View>();
	
	protected int mColumnCount;
	private final Context mContext;
	private final LayoutInflater inflater;
	
	private final String[] arrayStr;
	private final String[] arrayCardStr;
	private final int[] arrayValue;
	private final int[] arrayCardValue;
	private final int mAppType;
	private View.OnClickListener mOnClickListener;
	private SparseArray<CardItem> mCardViews;
	/**
	 * Pool of blank filler views shared by all rows. A blank view is reused only when it has no
	 * parent.
	 */
	private final ArrayList<View> mBlankView;
	
	public RechargeCenterAdpter(Context context, int columnCount, int mAppType){
		this.mContext = context;
		this.mColumnCount = columnCount;
		this.mAppType = mAppType;
		
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Each of these arrays is indexed by item index 0 to 7, so each needs at least getAllCount
		// entries.
		arrayStr = mContext.getResources().getStringArray(R.array.recommend_money);
		arrayCardStr = mContext.getResources().getStringArray(R.array.recommend_card_money);
		arrayValue =   mContext.getResources().getIntArray(R.array.value_money);
		arrayCardValue =   mContext.getResources().getIntArray(R.array.value_card_money);
	 
		mBlankView = new ArrayList<View>();
	}
	
	public void setmCardViews(SparseArray<CardItem> mCardViews) {
		this.mCardViews = mCardViews;
	}
	
	public void setmOnClickListener(View.OnClickListener mListener){
		mOnClickListener = mListener;
	}

	/**
	 * The item layout's root must be a TextView, since bindData casts the whole view. setupCards
	 * wraps the view in a new CardItem on every bind.
	 */
	public View getPeaceView(int position, View convertView, ViewGroup parent) {
		
		if(convertView == null){
			convertView = inflater.inflate(R.layout.recharge_center_list_item, null);
		}
		LogUtils.d("position: "+position+"convertView : "+convertView);
		convertView.setTag(position);
		
		bindData(position, (TextView)convertView);
		setupCards(position, convertView);
		
		mViewMap.put(position, convertView);
		
		return convertView;
	}
	
	public View getSelectView(int index){
		return mViewMap.get(index);
	}
	
	
	private void bindData(int position, TextView convertView) {
		if(mAppType == 6){
			convertView.setText(arrayCardStr[position]);
		}else{
			convertView.setText(arrayStr[position]);
		}
		
		
	}
	
	
	private void setupCards(int position, View convertView) {
	
		CardItem cardItem = new CardItem(convertView);
		if(mAppType == 6){
			cardItem.setCardValue(arrayCardValue[position]);
		}else{
			cardItem.setCardValue(arrayValue[position]);
		}
		// The listener is read at bind time, so setmOnClickListener must be called before the rows
		// are built for it to reach these cards.
		cardItem.setListener(mOnClickListener);
		// mCardViews is null until setmCardViews is called, so this put needs that call first.
		mCardViews.put(position, cardItem);
	}
	
	
	public int getAllCount(){
		return 8;
	}

	@Override
	public int getCount() {
		// This is the number of rows needed for all items, rounded up. With 8 items and 3 columns,
		// ceil(8/3.0) gives 3 rows. mColumnCount must be positive.
		int nCount = (int)Math.ceil((getAllCount()*1.0)/mColumnCount);
		LogUtils.d("nCount : "+nCount);
		return nCount;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout.LayoutParams linelp;
		LinearLayout lineContainer = (LinearLayout) convertView;
		LinearLayout lineContent = null;

		LogUtils.d("position : "+position);
		// A new row is built once, with its divider and content line stored as tags. A reused row
		// looks them up and empties the content line, which also detaches earlier blank views so
		// the pool can reuse them.
		if (lineContainer == null) {
			LogUtils.d("lineContainer = null|parent=" + parent + "|paddingleft="+ parent.getPaddingLeft() + "|paddingRight="+ parent.getPaddingRight());
			lineContainer = new LinearLayout(mContext);
			lineContainer.setOrientation(LinearLayout.VERTICAL);
			lineContainer.setGravity(Gravity.TOP);
			lineContainer.setPadding(0, 0, 0, 0);
			
			View topDivier = getHorizontalDivider();
			lineContent = new LinearLayout(mContext);
			lineContent.setOrientation(LinearLayout.HORIZONTAL);
			lineContent.setGravity(Gravity.CENTER_VERTICAL);
			linelp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			linelp.weight = 1;
			lineContainer.addView(topDivier);
			lineContainer.addView(lineContent, linelp);

			lineContainer.setTag(R.id.tag_top_line, topDivier);
			lineContainer.setTag(R.id.tag_linecontent, lineContent);
		} else {
			View tag = (View) lineContainer.getTag(R.id.tag_top_line);
			lineContent = (LinearLayout) lineContainer.getTag(R.id.tag_linecontent);
			lineContent.removeAllViews();
		}
		
		// Item views created for this line, kept per column slot so each slot inflates its layout
		// only once.
		ArrayList<View> viewHolder = (ArrayList<View>) lineContent.getTag(R.id.tag_viewHolder);
		if(viewHolder == null){
			viewHolder = new ArrayList<View>();
			lineContent.setTag(R.id.tag_viewHolder, viewHolder);
		}
		LogUtils.d("mColumnCount : "+mColumnCount);
		
		// With 3 columns, row 2 covers indices 6 up to 9, but the loop stops at getAllCount, so
		// only items 6 and 7 are bound.
		int index = position * mColumnCount;
		int end = index + mColumnCount;

		int did = 0;
		int nFillItem = 0;
		for (; index < end && index < getAllCount(); index++, did++) {

			// 从上一次中得到
			int posInLine = mColumnCount - (end - index);
			View itemView = null;
			if(viewHolder.size() > posInLine){
				
				itemView = viewHolder.get(posInLine);
				itemView = getPeaceView(index, itemView, lineContent);
				
			}else{
				
				itemView = getPeaceView(index, itemView, lineContent);
				viewHolder.add(itemView);
			}
			
			if (itemView == null) {
				continue;
			}

			itemView.setTag(R.id.tag_blankView, false);
			itemView.setTag(R.id.tag_positionView, index);
			
			if(mAppType == 0 && mColumnCount==1){
			}

			// The item can be added again because removeAllViews above detached it from this line.
			lineContent.addView(itemView);

			nFillItem++;
		}

		lineContainer.setTag(R.id.tag_fillItems, nFillItem);
		// 填补空格位置
		if (index < end) {
			for (int blankNum = end - index - 1; blankNum >= 0; blankNum--) {
					
					View bk = null;
					for(int j = mBlankView.size()-1;j >= 0; j--){
						if (mBlankView.get(j).getParent() == null) {
							bk = mBlankView.get(j);
							break;
						}
					}
					if(bk == null){
						bk = genBlankView();
						mBlankView.add(bk);
					}
					lineContent.addView(bk);
				
			}
			
		}
		return lineContainer;
	}
	
	

	
	protected View genBlankView() {
		// 增加空白格子
		View blankView = new LinearLayout(mContext);
		blankView.setTag(R.id.tag_blankView, true);
		return blankView;
	}
	
	
	/**
	 * list中分割上下划线
	 */
	protected View getHorizontalDivider() {
		ImageView imageView = new ImageView(mContext);

		LinearLayout.LayoutParams llp = getHorizontalDiveiderLayoutParams(LinearLayout.LayoutParams.MATCH_PARENT);
		imageView.setLayoutParams(llp);
		return imageView;
	}

	private LinearLayout.LayoutParams getHorizontalDiveiderLayoutParams(int nWidth) {
		int hight = mContext.getResources().getDimensionPixelSize(R.dimen.divider_top);
		// The divider spans the full width and is as tall as the divider_top dimension.
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, hight);
		return llp;
	}
	
	/**
	 * list中分割垂直划线
	 */
	protected View getVerticalDivider() {
		ImageView imageView = new ImageView(mContext);

		LinearLayout.LayoutParams llp = getVerticalDiveiderLayoutParams();
		imageView.setLayoutParams(llp);
		return imageView;
	}
	
	private LinearLayout.LayoutParams getVerticalDiveiderLayoutParams() {
		int width = mContext.getResources().getDimensionPixelSize(R.dimen.divider_vertical);
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
				width,
				LinearLayout.LayoutParams.MATCH_PARENT);
		return llp;
	}
	
	

}
