/*
 * Keeps consume records for a multi-column list, merging each new batch by consume ID and keeping
 * them ordered by numeric ID, and renders one record's cell through getPeaceView so
 * GeneralSuperAdapter can place cells into rows. addData drops records whose ID is already held
 * and groups the new ones by package name. When the batch comes from a cost call, it hands the new
 * records to a background thread that inserts each one into the content provider unless a row with
 * that ID is already stored. A second background thread fills in icons and labels from installed
 * packages and then sends message 1001 through the handler, so setmHandler must be called before
 * addData adds any record.
 */
package com.dorrerel.padasf.adapter;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrerel.padasf.App;
import com.dorrerel.padasf.R;
import com.dorrerel.padasf.db.PadaSFContentProvider;
import com.dorrerel.padasf.entry.ConsumeListItem;
import com.dorrerel.padasf.ui.widget.RoundCornerImageView;
import com.dorrerel.padasf.util.BitmapUtils;
import com.dorrerel.padasf.util.DateUtil;
import com.dorrerel.padasf.util.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ConsumeHistoryAdapter_old extends GeneralSuperAdapter {
	private static final String TAG = "ConsumeHistoryAdapter";
	/**
	 * Sorted by ascending numeric consume ID after every addData. getPeaceView reads it from the
	 * end.
	 */
	public final ArrayList<ConsumeListItem> mDataList = new ArrayList<ConsumeListItem>();
	private final Context mContext;
	private Handler mHandler;
	private final LayoutInflater inflater;

	public ConsumeHistoryAdapter_old(Context context, int columnCount, int appType) {
		super(context, columnCount, appType);
		mContext = context;
		mColumnCount = columnCount;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public void setmHandler(Handler handler) {
		this.mHandler = handler;
	}
	
	/**
	 * Synchronized so concurrent batches don't interleave on mDataList. The background threads
	 * change the item objects, not the list. An empty batch does nothing. Example: holding "3" and
	 * "7", a batch of "7" and "5" adds only "5", sorts the list to 3, 5, 7, and saves only "5"
	 * when isFromMethodCost is true.
	 */
	public synchronized void addData(
			ArrayList<ConsumeListItem> list, boolean isFromMethodCost) {
		ArrayList<ConsumeListItem> newList = new ArrayList<ConsumeListItem>();
		Map<String, ArrayList<ConsumeListItem>> dataMap = new HashMap<String, ArrayList<ConsumeListItem>>();
		if (list.size() > 0) {
			// This size snapshot makes the icon lookup start only when at least one record was
			// actually added.
			int nCount = mDataList.size();
			for (ConsumeListItem itemInfo : list) {
				// Each record is added as soon as it passes, so an ID repeated inside the same
				// batch is also dropped.
				if (!isRepeatedID(itemInfo)) {
					mDataList.add(itemInfo);
					prepareQueryIcon(dataMap, itemInfo);
					if(isFromMethodCost) {
						prepareSaveToDB(newList, itemInfo);
					}
				}
			}
			if(isFromMethodCost && newList.size()>0) {
				saveData(newList);
			}
			if (nCount != mDataList.size()) {
				queryAppIconFromLocal(dataMap);
			}
			// Precondition: every mConsumeId must parse as an int, or the sort throws after the
			// new records were already added.
			Collections.sort(mDataList, new Comparator<ConsumeListItem>() {
				@Override
				public int compare(ConsumeListItem object1, ConsumeListItem object2) {
					return Integer.parseInt(object1.mConsumeId) - Integer.parseInt(object2.mConsumeId);
				}
			});
		}
	}

	/**
	 * Groups records by package name so each package is looked up once for all of its records.
	 */
	private void prepareQueryIcon(Map<String, ArrayList<ConsumeListItem>> dataMap, ConsumeListItem itemInfo) {
		ArrayList<ConsumeListItem> tmpList = dataMap.get(itemInfo.mPackageName);
		if (tmpList == null) {
			tmpList = new ArrayList<ConsumeListItem>();
			tmpList.add(itemInfo);
			dataMap.put(itemInfo.mPackageName, tmpList);
		} else {
			tmpList.add(itemInfo);
		}
	}

	private void prepareSaveToDB(ArrayList<ConsumeListItem> list, ConsumeListItem itemInfo) {
		list.add(itemInfo);
	}

	/**
	 * Compares IDs as strings, so "07" and "7" count as different here even though the sort orders
	 * them as equal numbers.
	 */
	private boolean isRepeatedID(ConsumeListItem item) {
		for (ConsumeListItem itemInfo : mDataList) {
			if (itemInfo.mConsumeId.equals(item.mConsumeId)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Starts one thread per call. That thread clears the given list when it finishes, so callers
	 * must not reuse the list.
	 */
	public void saveData(ArrayList<ConsumeListItem> list) {
		new Thread(new SaveDataToDBRunnable(list)).start();
	}

	private class SaveDataToDBRunnable implements Runnable {
		private final ArrayList<ConsumeListItem> list;
		SaveDataToDBRunnable(ArrayList<ConsumeListItem> list) {
			this.list = list;
		}
		@Override
		public void run() {
			if(this.list.size() > 0) {
				for(ConsumeListItem itemInfo : this.list) {
					// Checking the provider first keeps a record that was stored by an earlier
					// save from being inserted twice.
					if(!hasRepeatedID(itemInfo.mConsumeId)) {
						insertRecore(itemInfo);
					}
				}
				this.list.clear();
			}
		}

		/**
		 * Writes the Org* fields, while the cell shows the display fields. app_id and item_value
		 * go through Integer.valueOf, so a non-numeric string throws on this background thread.
		 */
		public void insertRecore(ConsumeListItem itemInfo) {
			ContentResolver cr = App.getAppContext().getContentResolver();
			ContentValues values = new ContentValues();
			values.put("consume_id", itemInfo.mConsumeId);
			values.put("app_id", Integer.valueOf(itemInfo.mAppId));
			values.put("app_name", itemInfo.mAppName);
			values.put("app_package_name", itemInfo.mPackageName);
			values.put("role_id", itemInfo.mRoleId);
			values.put("role_name", itemInfo.mOrgRoleName);
			values.put("item_name", itemInfo.mOrgConsumeGood);
			values.put("item_value", Integer.valueOf(itemInfo.mOrgConsumePaCoin));
			values.put("consume_date", DateUtil.stringToLong(itemInfo.mOrgConsumeTime));
			cr.insert(PadaSFContentProvider.CONSUME_CONTENT_URI, values);
			LogUtils.d("saveDataToDB values= " + values.toString());
		}

		/**
		 * Queries only the consume_id column with a bound argument, and counts any returned row as
		 * a repeat. The cursor is closed whether or not a row was found.
		 */
		public boolean hasRepeatedID(String consumeId) {
			boolean bResult = false;
			ContentResolver cr = App.getAppContext().getContentResolver();
			String[] strColumn = {"consume_id"};
			String strSelection = "consume_id=?";
			Cursor cursor = cr.query(PadaSFContentProvider.CONSUME_CONTENT_URI,
					strColumn, strSelection, new String[] {String.valueOf(consumeId)}, null);
			if(cursor != null && cursor.getCount() > 0) {
				bResult = true;
				LogUtils.d(consumeId + "ConsumeId has repeated");
			}
			if (cursor != null) {
				cursor.close();
			}
			return bResult;
		}
	}

	@Override
	public int getAllCount() {
		return mDataList.size();
	}

	@Override
	public View getPeaceView(int position, View convertView, ViewGroup parent) {
		// Items are shown newest first
		ConsumeListItem model = mDataList.get(getAllCount() - position - 1);
		RoundCornerImageView appIcon;
		TextView appName;
		TextView goodsName;
		TextView roleName;
		TextView consumeTime;
		TextView orderValue;
		// A new cell stores each child view as a tag under its own id, so a reused cell skips
		// findViewById.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.consume_list_item, null);
			appIcon = (RoundCornerImageView) convertView.findViewById(R.id.app_icon);
			convertView.setTag(R.id.app_icon, appIcon);
			appName = (TextView) convertView.findViewById(R.id.app_name);
			convertView.setTag(R.id.app_name, appName);
			goodsName = (TextView) convertView.findViewById(R.id.goods_name);
			convertView.setTag(R.id.goods_name, goodsName);
			roleName = (TextView) convertView.findViewById(R.id.role_name);
			convertView.setTag(R.id.role_name, roleName);
			consumeTime = (TextView) convertView.findViewById(R.id.consume_time);
			convertView.setTag(R.id.consume_time, consumeTime);
			orderValue = (TextView) convertView.findViewById(R.id.consume_order_value);
			convertView.setTag(R.id.consume_order_value, orderValue);
		} else {
			appIcon = (RoundCornerImageView) convertView.getTag(R.id.app_icon);
			appName = (TextView) convertView.getTag(R.id.app_name);
			goodsName = (TextView) convertView.getTag(R.id.goods_name);
			roleName = (TextView) convertView.getTag(R.id.role_name);
			consumeTime = (TextView) convertView.getTag(R.id.consume_time);
			orderValue = (TextView) convertView.getTag(R.id.consume_order_value);
		}
		// The icon and name come from the item objects, which QueryIconRunnable overwrites later.
		// Until then the cell shows whatever the item arrived with.
		appIcon.setImageBitmap(BitmapUtils.drawable2bitmap(model.mAppIcon));
		// When the name is only the package name, a default name string is shown instead.
		if(model.mPackageName.equals(model.mAppName)) {
			appName.setText(R.string.consumelist_default_appname);
		} else {
			appName.setText(model.mAppName);
		}
		goodsName.setText(model.mConsumeGoods);
		roleName.setText(model.mRoleName);
		consumeTime.setText(model.mConsumeTime);
		orderValue.setText(model.mConsumePaCoin);
		return convertView;
	}
	
	private void queryAppIconFromLocal(Map<String, ArrayList<ConsumeListItem>> mapData) {
		new Thread(new QueryIconRunnable(mapData)).start();
	}

	private class QueryIconRunnable implements Runnable {
		Map<String, ArrayList<ConsumeListItem>> mapData;
		
		QueryIconRunnable(Map<String, ArrayList<ConsumeListItem>> map) {
			mapData = map;
		}
		
		@Override
		public void run() {
			if(mapData.size() > 0) {
				Iterator<Map.Entry<String, ArrayList<ConsumeListItem>>> iter = mapData.entrySet().iterator();
				// Installed packages are fetched once and indexed by package name, so each group
				// costs one map lookup.
				List<PackageInfo> allPackageList = App.getAppContext().getPackageManager().getInstalledPackages(PackageManager.GET_SIGNATURES);
				Map<String, PackageInfo> allPackageMap = new HashMap<String, PackageInfo>();
				for(PackageInfo pinfo : allPackageList) {
					allPackageMap.put(pinfo.packageName, pinfo);
				}
				while(iter.hasNext()) {
					Map.Entry<String, ArrayList<ConsumeListItem>> entry = iter.next();
					String key = entry.getKey();
					ArrayList<ConsumeListItem> itemList = entry.getValue();
					PackageInfo pInfo = allPackageMap.get(key);
					// A package that isn't installed leaves its records' icon and name unchanged.
					if (pInfo != null) {
						Drawable icon = pInfo.applicationInfo.loadIcon(App.getAppContext().getPackageManager());
						for(ConsumeListItem itemInfo : itemList) {
							// Every record of one package shares the same Drawable. The label is
							// loaded again for each record.
							itemInfo.mAppIcon = icon;
							itemInfo.mAppName = pInfo.applicationInfo.loadLabel(App.getAppContext().getPackageManager()).toString();
						}
					}
				}
				mapData.clear();
				// Sent from this worker thread. The records it changed are the same objects held
				// in mDataList, so the data is already updated when the handler receives 1001.
				mHandler.sendEmptyMessage(1001);
			}
		}
	}
}
