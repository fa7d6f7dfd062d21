/*
 * Keeps the list of charge records shown by a paged list view and mirrors changes into the
 * recharge_records table through the content provider on background threads. appendData is the
 * main entry: each incoming record first evicts any listed entry with the same charge ID, incoming
 * records are listed only when CHARGE_SUCCESS, and the merged list is sorted by numeric charge ID,
 * highest first. Network batches are also written to the database, skipping failed charges, and
 * their data version is handed to ControllerHelper. setmHandler must be called before
 * removeFailData, which posts message 1001 to that handler.
 */
package com.dorrerel.padasf.adapter;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrerel.padasf.App;
import com.dorrerel.padasf.R;
import com.dorrerel.padasf.db.PadaSFContentProvider;
import com.dorrerel.padasf.logic.controller.ControllerHelper;
import com.dorrerel.padasf.protocol.PayUA;
import com.dorrerel.padasf.protocol.PayUA.ChargeInfo;
import com.dorrerel.padasf.protocol.PayUA.ChargeStatus;
import com.dorrerel.padasf.util.DateUtil;
import com.dorrerel.padasf.util.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RechargeHistoryAdapter_v3 extends GeneralSuperAdapter {
	private final LayoutInflater inflater;

	private final Context mContext;
	/**
	 * Backing list for getAllCount and bindViewData; after each appendData it is ordered by charge
	 * ID, highest first.
	 */
	private ArrayList<PayUA.ChargeInfo> mData;
	private static String dateVer="";
	private Handler mHandler;
	public RechargeHistoryAdapter_v3(Context context, int columnCount,int appType) {
		super(context,columnCount,appType);
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mData=new ArrayList<PayUA.ChargeInfo>();
		mContext=context;
	}

	/**
	 * Removes the first entry whose charge ID matches and reports whether one was found; it does
	 * not insert newInfo, and appendData re-adds the record only if it should be shown.
	 */
	public boolean updateData(ChargeInfo newInfo){
		
		boolean bUpdate=false;
		for (int i=0;i< mData.size();i++) {
			PayUA.ChargeInfo oldInfo=mData.get(i);
			if (oldInfo.getChargeId().equals(newInfo.getChargeId())) {
				mData.remove(i);
				bUpdate=true;
				break;
			}
		}

		return bUpdate;
	}

	/**
	 * The break right after remove ends the for-each before its iterator advances again, which
	 * would otherwise throw ConcurrentModificationException.
	 */
	public void removeData(String strChargeID){
		for (PayUA.ChargeInfo oldInfo:mData) {
			if (oldInfo.getChargeId().equals(strChargeID)) {
				mData.remove(oldInfo);
				break;
			}
		}
	}

	/**
	 * ChargeInfo is rebuilt through toBuilder, so the changed copy is written back into the same
	 * slot with set.
	 */
	public void changeDataStatus(String strChargeID,ChargeStatus status){


		for (int i=0;i < mData.size();i++) {
			ChargeInfo oldInfo=mData.get(i);
			if (oldInfo.getChargeId().equals(strChargeID)) {

				oldInfo=oldInfo.toBuilder().setChargeStatus(status).build();
				mData.set(i,oldInfo);
				break;
			}
		}

		LogUtils.e("changeDataStatus fail chargeID="+strChargeID);
	}

	private boolean shouldShowData(ChargeInfo item){

		return item.getChargeStatus().equals(ChargeStatus.CHARGE_SUCCESS);
	}
	
	/**
	 * Example: listed IDs [5, 3] and a network batch of 5 (success) and 7 (fail). Record 5 evicts
	 * the old 5, needs no row delete since it will be saved, and is listed. Record 7 is not
	 * listed. The result is [5, 3], and the save thread then writes only record 5.
	 */
	public void appendData(List<PayUA.ChargeInfo> data,boolean bFromNetData,String dateVer){
		ArrayList<PayUA.ChargeInfo> newData=new ArrayList<ChargeInfo>();
		ArrayList<PayUA.ChargeInfo> toDBData=new ArrayList<ChargeInfo>();

		for (ChargeInfo newInfo:data){

			if (updateData(newInfo)) {
				// The old database row is deleted on a separate thread only when no save of this
				// entry follows; saved network entries update the existing row instead.
				if (!bFromNetData || newInfo.getChargeStatus().equals(ChargeStatus.CHARGE_FAIL)) {
					new Thread(new DeleteDataFormDB(newInfo.getChargeId())).start();
				}
			}
			if (shouldShowData(newInfo)) {
				newData.add(newInfo);
			}

		}

		// New records go in front of existing ones; the sort below sets the final order anyway.
		newData.addAll(mData);

		mData = newData;
		if (bFromNetData) {
			// Every incoming record is passed on, including unlisted ones; SaveDataToDBRunnable
			// drops only CHARGE_FAIL records.
			toDBData.addAll(data);
			saveDataToDB(toDBData);
			ControllerHelper.getInstance().setChargeListCacheDataVer(dateVer);
		}
		
		// sort
		Collections.sort(mData, new Comparator<PayUA.ChargeInfo>() {
			@Override
			public int compare(PayUA.ChargeInfo lhs, PayUA.ChargeInfo rhs) {
				return Integer.parseInt(rhs.getChargeId()) - Integer.parseInt(lhs.getChargeId());
			}
		});
	}

	/**
	 * Marks the record failed, drops it from the list, tells the handler to refresh, then deletes
	 * its row on a background thread.
	 */
	public void removeFailData(String strChargeID){
		changeDataStatus(strChargeID,ChargeStatus.CHARGE_FAIL);
		removeData(strChargeID);
		mHandler.sendEmptyMessage(1001);

		new Thread(new DeleteDataFormDB(strChargeID)).start();
	}

	public void setmHandler(Handler mHandler){
		this.mHandler=mHandler;
	}
	
	@Override
	public View getPeaceView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.recharge_list_item_v3, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		bindViewData(holder, position);

		return convertView;
	}

	/**
	 * Channel flags are matched ignoring case; a null or unlisted flag falls through to
	 * card_name_unkown because equalsIgnoreCase returns false for null.
	 */
	private void bindViewData(ViewHolder holder, int position) {
		PayUA.ChargeInfo info = mData.get(position);
		int resName;
		String channelFlag = info.getChannelFlag();
		com.dorrerel.padasf.util.LogUtils.e("=====channelFlag : "+channelFlag);
		if ("SZX".equalsIgnoreCase(channelFlag)) {
			resName = R.string.card_name_mobile;
		} else if ("UNICOM".equalsIgnoreCase(channelFlag)) {
			resName = R.string.card_name_uni;
		} else if ("TELCOM".equalsIgnoreCase(channelFlag)) {
			resName = R.string.card_name_tele;
		} else if ("UNIONPAY".equalsIgnoreCase(channelFlag) || "YINLIAN".equalsIgnoreCase(channelFlag)) {
			resName = R.string.card_name_unionpay;
		} else if ("ALIPAY".equalsIgnoreCase(channelFlag)) {
			resName = R.string.card_name_alipay;
		} else if ("MO9PAY".equalsIgnoreCase(channelFlag)) {
			resName = R.string.card_name_mo9;
		} else if ("PCWEBGAME".equalsIgnoreCase(channelFlag)) {
			resName = R.string.mobile_balance;
		} else {
			resName = R.string.card_name_unkown;
		}
		
		holder.channelName.setText(resName);
		
		String appTime ;
		String serverTime = info.getSubmitTime();
		if (TextUtils.isEmpty(serverTime)) {
			appTime = mContext.getString(R.string.recharge_time_unkown);
		} else {
			appTime = DateUtil.serverDateToApp(serverTime);
		}
		holder.rechargeTime.setText(
				mContext.getString(R.string.recharge_date_label, appTime));
		
		// A zero confirmed coin value falls back to ten times the charge amount, e.g. chargeAmt 5
		// shows 50; insertRecord and updateRecord store the same figure.
		int rechargeValue = info.getConfirmPaCoin();
		if (rechargeValue == 0) {
			rechargeValue = info.getChargeAmt() * 10;
		}
		holder.rechargeValue.setText(
				mContext.getString(R.string.recharge_value_label, rechargeValue));

		info.getChargeStatus();
		info.getChargeAccount();

	}

	/**
	 * The synchronized lock covers only starting the thread; the database writes run later on that
	 * thread.
	 */
	public synchronized void saveDataToDB(List<PayUA.ChargeInfo> data) {

		new Thread(new SaveDataToDBRunnable(data)).start();
	}

	/**
	 * Walks the list from last to first, updating rows whose recharge_id already exists and
	 * inserting the rest, then clears the list it was given.
	 */
	private class SaveDataToDBRunnable implements Runnable{
		private final List<ChargeInfo> data;
		SaveDataToDBRunnable(List<PayUA.ChargeInfo> data){
			this.data=data;
		}
		@Override
		public void run() {
			if (data.size() > 0) {
				for (int i = data.size() - 1; i >= 0; i--) {
					//保存充值记录到数据库
					PayUA.ChargeInfo item = data.get(i);
					if (shouldSaveData(item)) {

						if (hasRepeatedID(item.getChargeId())) {

							updateRecord(item);
						} else {

							insertRecord(item);
						}
					}

				}
				// Clears only the list this runnable holds, which appendData builds fresh for each
				// save.
				data.clear();
			}else {
				LogUtils.e("no data to saveDataToDB");
			}
		}

		/**
		 * Every status except CHARGE_FAIL is saved.
		 */
		public boolean shouldSaveData(ChargeInfo info){
			boolean shouldSave = true;
			if (info.getChargeStatus().equals(ChargeStatus.CHARGE_FAIL)) {
				LogUtils.d(info.getChargeId()+" status is failed");
				shouldSave=false;
			}
			return shouldSave;
		}

		/**
		 * Stores the submit time as a long through DateUtil.stringToLong and the status as its
		 * enum number.
		 */
		public void insertRecord(PayUA.ChargeInfo item){

			ContentResolver resolver = App.getAppContext().getContentResolver();
			ContentValues values = new ContentValues();
			values.put("recharge_id", item.getChargeId());
			values.put("recharge_flag", item.getChannelFlag());
			int rechargeValue = item.getConfirmPaCoin();
			if (rechargeValue == 0) {
				rechargeValue = item.getChargeAmt() * 10;
			}
			values.put("recharge_value", rechargeValue);
			values.put("recharge_card_num", item.getChargeAccount());
			values.put("recharge_date", DateUtil.stringToLong(item.getSubmitTime()));
			values.put("recharge_status", item.getChargeStatus().getNumber());

			Uri urlResultUri = resolver.insert(PadaSFContentProvider.RECHARGE_CONTENT_URI,values);
			LogUtils.d("saveDataToDB values= " + values.toString()+"|item="+item.toString()+"|urlResultUri= "+urlResultUri.toString());
		}

		/**
		 * Writes the same columns as insertRecord except recharge_id, which serves as the where
		 * key; returns the number of rows changed.
		 */
		public int updateRecord(PayUA.ChargeInfo item){
			ContentResolver resolver = App.getAppContext().getContentResolver();
			ContentValues updateContentValues;
			updateContentValues=new ContentValues();
			updateContentValues.put("recharge_flag", item.getChannelFlag());
			int rechargeValue = item.getConfirmPaCoin();
			if (rechargeValue == 0) {
				rechargeValue = item.getChargeAmt() * 10;
			}
			updateContentValues.put("recharge_value", rechargeValue);
			updateContentValues.put("recharge_card_num", item.getChargeAccount());
			updateContentValues.put("recharge_date", DateUtil.stringToLong(item.getSubmitTime()));
			updateContentValues.put("recharge_status", item.getChargeStatus().getNumber());

			String where= "recharge_id=?";
			int updateRow=resolver.update(PadaSFContentProvider.RECHARGE_CONTENT_URI,updateContentValues,where,new String[]{item.getChargeId()});
			LogUtils.d("updateDataToDB updateRow= " + updateRow);
			return updateRow;
		}

		/**
		 * Any row with this recharge_id counts as a repeat; only that column is requested, since
		 * just the row count matters.
		 */
		public boolean hasRepeatedID(String id){

			ContentResolver resolver = App.getAppContext().getContentResolver();

			boolean bRepeated=false;
			String[] strColumn=new String[]{"recharge_id"};

			String strSelection="recharge_id=?";

			Cursor cursor = resolver.query(PadaSFContentProvider.RECHARGE_CONTENT_URI,
					strColumn, strSelection, new String[]{id}, null);

			if (cursor!=null&&cursor.getCount()>0) {
				bRepeated=true;
				LogUtils.d(id+" chargeID has repeated count="+cursor.getCount());
			}
			cursor.close();
			return bRepeated;
		}
	}

	/**
	 * Deletes every row carrying the given recharge_id; the provider then notifies observers of
	 * RECHARGE_CONTENT_URI.
	 */
	private class DeleteDataFormDB implements Runnable{
		private final String strChargeId;
		public DeleteDataFormDB(String strChargeId) {
			this.strChargeId=strChargeId;
		}
		@Override
		public void run() {
			ContentResolver resolver = App.getAppContext().getContentResolver();

			String where= "recharge_id=?";
			int resultRow=resolver.delete(PadaSFContentProvider.RECHARGE_CONTENT_URI,where,new String[]{strChargeId});

			LogUtils.d("DeleteDataFormDB resultRow= " + resultRow);
		}
	}

	/**
	 * Caches the three text views of a row so rebinding a recycled row skips findViewById.
	 */
	private class ViewHolder {
		public View frame;
		public TextView channelName;
		public TextView rechargeTime;
		public TextView rechargeValue;
		public ViewHolder(View view) {
			frame = view;
			channelName= (TextView) view.findViewById(R.id.channel_name);
			rechargeTime= (TextView) view.findViewById(R.id.recharge_date);
			rechargeValue= (TextView) view.findViewById(R.id.recharge_value);
		}
	}
	
	@Override
	public int getAllCount() {
		return mData.size();
	}
	
	
	
}
