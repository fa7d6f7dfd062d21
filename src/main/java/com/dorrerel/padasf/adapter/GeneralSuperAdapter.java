/*
 * Lays a flat run of cells out as rows of mColumnCount cells for a list view. getCount turns the
 * subclass's getAllCount into a row count. getView builds or reuses a vertical row that holds a
 * top divider and a horizontal content line, then asks the subclass's getPeaceView for each cell
 * in that row. Cells are remembered per row slot so a recycled row gets each slot's earlier cell
 * back, and slots past the last item are filled from a shared pool of blank views. mAppType picks
 * the style: type 0 adds vertical dividers to two-column rows, while other types show the top
 * divider only on the first row.
 */
package com.dorrerel.padasf.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dorrerel.padasf.R;
import com.dorrerel.padasf.entry.ConsumeListItem;
import com.dorrerel.padasf.util.LogUtils;

import java.util.ArrayList;

public abstract class GeneralSuperAdapter extends BaseAdapter {
	private static final String TAG = "ConsumeAdapter";
	/**
	 * One static LayoutParams is shared by every cell of all instances. The constructor sets its
	 * weight to 1 so cells split the row evenly, and getView resets the margins before each use.
	 */
	private static final LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.FILL_PARENT,
			LinearLayout.LayoutParams.WRAP_CONTENT);
	protected int mColumnCount = 1;
	public final ArrayList<ConsumeListItem> mDataList = new ArrayList<ConsumeListItem>();
	private final Context mContext;
	private final ArrayList<View> mBlankView = new ArrayList<View>();
	private final int mAppType;

	public GeneralSuperAdapter(Context context, int columnCount, int appType) {
		super();
		mContext = context;
		mColumnCount = columnCount;
		mAppType = appType;
		llp.weight = 1;
	}
	
	public void setColumnCount(int columnCount) {
		mColumnCount = columnCount;
	}

	@Override
	public int getCount() {
		// Example: 7 items in 2 columns gives ceil(3.5) = 4 rows, and the last row has one blank
		// slot.
		int nCount = (int) Math.ceil(getAllCount() * 1.0 / mColumnCount);
		LogUtils.d("nCount : " + nCount);
		return nCount;
	}

	@Override
	public Object getItem(int position) {
		// Returns the row position itself, because a row holds several items.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled convertView is assumed to be a row that this method built, since its tags are
		// read back below.
		LinearLayout lineContainer = (LinearLayout) convertView;
		LogUtils.d("position : " + position);
		View topDivier;
		LinearLayout lineContent;
		if (lineContainer == null) {
			LogUtils.d("lineContainer = null" + "|" + "parent=" + parent + "|"
					+ "paddingleft" + "=" + parent.getPaddingLeft() + "|"
					+ "paddingRight" + "=" + parent.getPaddingRight());
			lineContainer = new LinearLayout(mContext);
			lineContainer.setOrientation(LinearLayout.VERTICAL);
			lineContainer.setGravity(Gravity.TOP);
			lineContainer.setPadding(0, 0, 0, 0);
			topDivier = getHorizontalDivider();
			lineContent = new LinearLayout(mContext);
			lineContent.setOrientation(LinearLayout.HORIZONTAL);
			lineContent.setGravity(Gravity.CENTER_VERTICAL);
			LinearLayout.LayoutParams linelp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			linelp.weight = 1;
			lineContainer.addView(topDivier);
			lineContainer.addView(lineContent, linelp);
			lineContainer.setTag(R.id.tag_top_line, topDivier);
			lineContainer.setTag(R.id.tag_linecontent, lineContent);
		} else {
			topDivier = (View) lineContainer.getTag(R.id.tag_top_line);
			lineContent = (LinearLayout) lineContainer
					.getTag(R.id.tag_linecontent);
			// Clearing the line detaches both cells and blank views. The cells stay in the
			// viewHolder tag, and the blank views, now without a parent, can be taken from the
			// pool again.
			lineContent.removeAllViews();
		}
		if(mAppType == 0 && mColumnCount == 2) {
			lineContent.addView(getVerticalDivider());
		}
		if (mAppType != 0 && position == 0) {
			topDivier.setVisibility(View.VISIBLE);
		} else {
			topDivier.setVisibility(View.GONE);
		}

		// Indexed by slot within the row, so slot k of a recycled row passes its last cell back to
		// getPeaceView.
		@SuppressWarnings("unchecked")
		ArrayList<View> viewHolder = (ArrayList<View>) lineContent
				.getTag(R.id.tag_viewHolder);
		if (viewHolder == null) {
			viewHolder = new ArrayList<View>();
			lineContent.setTag(R.id.tag_viewHolder, viewHolder);
		}
		LogUtils.d("mColumnCount : " + mColumnCount);
		// Each row shows up to mColumnCount items; leftover slots get blank views
		int index = position * mColumnCount;
		int end = index + mColumnCount;
		int did = 0;
		int nFillItem = 0;
		while (index < end && index < getAllCount()) {
			// Equals index minus position times mColumnCount, so it is the column, from 0 to
			// mColumnCount - 1.
			int posInLine = mColumnCount - (end - index);
			View itemView = null;
			if (viewHolder.size() > posInLine) {
				itemView = viewHolder.get(posInLine);
				itemView = getPeaceView(index, itemView, lineContent);
			} else {
				itemView = getPeaceView(index, itemView, lineContent);
				viewHolder.add(itemView);
			}
			// A null cell is neither added nor counted.
			if (itemView != null) {
				itemView.setTag(R.id.tag_blankView, Boolean.FALSE);
				itemView.setTag(R.id.tag_positionView, index);
				if (mAppType == 0) {
					if (mColumnCount == 1) {
						llp.setMargins(
								12,
								0,
								12,
								0);
					} else {
						llp.setMargins(3, 0,
								3, 0);
					}
				} else {
					// Types other than 0 add a bottom margin of 6 below each cell.
					llp.setMargins(3, 0, 3, 6);
				}
				lineContent.addView(itemView, llp);
				nFillItem++;
			}
			index++;
			did++;
		}
		// Records how many real cells this row holds.
		lineContainer.setTag(R.id.tag_fillItems, nFillItem);
		if(index < end) {
			int blankNum = end - index;
			for(int i = blankNum -1; i>=0; i--) {
				View bk = null;
				// Searches the pool from the end for a blank with no parent, meaning it isn't in
				// any row now. A new blank is created only when none is free, so the pool grows to
				// the most blanks shown at once.
				for(int j=mBlankView.size()-1; j >=0 ; j--) {
					if(mBlankView.get(j).getParent() == null) {
						bk = mBlankView.get(j);
						break;
					}
				}
				if(bk == null) {
					bk = genBlankView();
					mBlankView.add(bk);
				}
				lineContent.addView(bk, llp);
			}
		}
		if (mAppType == 0 && mColumnCount == 2) {
			lineContent.addView(getVerticalDivider());
		}
		return lineContainer;
	}

	public abstract View getPeaceView(int position, View convertView,
			ViewGroup parent);

	public abstract int getAllCount();

	protected View genBlankView() {
		View blankView = new LinearLayout(mContext);
		// Real cells are tagged FALSE under the same key, so code reading the tag can tell blanks
		// from cells.
		blankView.setTag(R.id.tag_blankView, Boolean.TRUE);
		return blankView;
	}

	protected View getHorizontalDivider() {
		ImageView imageView = new ImageView(mContext);
		LinearLayout.LayoutParams llp = getHorizontalDiveiderLayoutParams(ViewGroup.LayoutParams.FILL_PARENT);
		imageView.setLayoutParams(llp);
		return imageView;
	}
	private LinearLayout.LayoutParams getHorizontalDiveiderLayoutParams(int nWidth) {
		// The height comes from R.dimen.divider_top, and the width always matches the parent.
		int hight = mContext.getResources().getDimensionPixelSize(R.dimen.divider_top);
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, hight);
		return llp;
	}
	
	protected View getVerticalDivider() {
		ImageView imageView = new ImageView(mContext);
		LinearLayout.LayoutParams llp = getVerticalDiveiderLayoutParams();
		imageView.setLayoutParams(llp);
		return imageView;
	}
	private LinearLayout.LayoutParams getVerticalDiveiderLayoutParams() {
		// The width comes from R.dimen.divider_vertical, and the height matches the row.
		int width = mContext.getResources().getDimensionPixelSize(R.dimen.divider_vertical);
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
				width, LinearLayout.LayoutParams.MATCH_PARENT);
		return llp;
	}
}
