/*
 * Keeps an in-memory list of recharge records for a list view, merges incoming batches into it,
 * and mirrors changes into a content provider table on background threads. appendData is the main
 * entry: it drops any held copy of each incoming record, keeps only records worth showing, puts
 * them ahead of the older ones and sorts all by numeric charge ID, highest first. Network batches
 * are also saved and their version string is passed to ControllerHelper. Rows are built in
 * getPeaceView and bindViewData from mData by position, and clicks and failures are reported
 * through the handler given to setmHandler, which must be set before those paths run. Database
 * writes and deletes each run on a new thread and work on a copied list or a single ID, not on
 * mData.
 */
package com.dorrerel.padasf.adapter;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrerel.padasf.App;
import com.dorrerel.padasf.R;
import com.dorrerel.padasf.db.PadaSFContentProvider;
import com.dorrerel.padasf.logic.controller.ControllerHelper;
import com.dorrerel.padasf.protocol.PayUA.ChargeInfo;
import com.dorrerel.padasf.protocol.PayUA.ChargeStatus;
import com.dorrerel.padasf.util.DateUtil;
import com.dorrerel.padasf.util.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class RechargeHistoryAdapter extends GeneralSuperAdapter {


    private static String dateVer = "";
    private final LayoutInflater inflater;
    private Handler mHandler;
    /**
     * Current records in display order; appendData replaces the whole list, so positions change
     * after every append.
     */
    private ArrayList<ChargeInfo> mData;
    private final Context mContext;

    public RechargeHistoryAdapter(Context context, int columnCount, int appType) {
        super(context, columnCount, appType);
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mData = new ArrayList<ChargeInfo>();
        mContext = context;
    }

    /**
     * Removes the first held record whose charge ID equals the new one and reports whether one was
     * found. It does not insert the new record, so the caller must add it back, as appendData
     * does. Matching stops at the first hit, so if an ID appears twice, the second copy stays.
     */
    public boolean updateData(ChargeInfo newInfo) {
        boolean bUpdate = false;
        for (int i = 0; i < mData.size(); i++) {
            ChargeInfo oldInfo = mData.get(i);
            if (oldInfo.getChargeId().equals(newInfo.getChargeId())) {
                mData.remove(i);
                bUpdate = true;
                break;
            }

        }
        return bUpdate;
    }

    public void removeData(String strChargeID) {
        for (ChargeInfo oldInfo : mData) {
            if (oldInfo.getChargeId().equals(strChargeID)) {
                mData.remove(oldInfo);
                break;
            }
        }
    }

    /**
     * Protocol records are immutable, so the status change builds a copy with the new status and
     * writes it back at the same index. An unknown ID only logs an error and leaves the list
     * unchanged.
     */
    public void changeDataStatus(String strChargeID, ChargeStatus status) {
        for (int i = 0; i < mData.size(); i++) {
            ChargeInfo oldInfo = mData.get(i);
            if (oldInfo.getChargeId().equals(strChargeID)) {
                oldInfo = oldInfo.toBuilder().setChargeStatus(status).build();
                mData.set(i, oldInfo);
                return;
            }
        }
        LogUtils.e("changeDataStatus fail chargeID=" + strChargeID);
    }

    /**
     * A record is shown if it has not failed, or if it failed but its submit time lies within
     * DateUtil.TEN_MINUTE of now. With ten minutes, a failed record submitted five minutes ago is
     * kept and one submitted an hour ago is dropped.
     */
    private boolean shouldShowData(ChargeInfo item) {
        Date nowDate = new Date();
        Date itemDate = DateUtil.stringToDate(item.getSubmitTime());
        // The absolute difference makes a submit time slightly ahead of the device clock count as
        // recent too.
        return Math.abs(itemDate.getTime() - nowDate.getTime()) < DateUtil.TEN_MINUTE
                || !item.getChargeStatus().equals(ChargeStatus.CHARGE_FAIL);

    }

    /**
     * Merges a batch into mData; bFromNetData decides whether the batch is also saved and whether
     * dateVer is recorded as the cached list version.
     */
    public void appendData(List<ChargeInfo> data, boolean bFromNetData, String dateVer) {
        ArrayList<ChargeInfo> newData = new ArrayList<ChargeInfo>();
        ArrayList<ChargeInfo> toDBData = new ArrayList<ChargeInfo>();
        for (ChargeInfo newInfo : data) {
            // A match means the record was already held. Network records that will be saved
            // update their stored row in the save task; otherwise the stored row is deleted on a
            // background thread.
            if (updateData(newInfo) && (!bFromNetData
                    || newInfo.getChargeStatus().equals(ChargeStatus.CHARGE_FAIL))) {
                new Thread(new DeleteDataFormDB(newInfo.getChargeId())).start();
            }
            // A held record that fails this filter has already been removed by updateData, so an
            // old failed record disappears from the list here.
            if (shouldShowData(newInfo)) {
                newData.add(newInfo);
            }
        }
        // New records go first, then the remaining old ones; the sort below sets the final order
        // anyway.
        newData.addAll(mData);
        mData = newData;
        if (bFromNetData) {
            // The whole incoming batch is saved, not only the shown records; failed ones are
            // skipped later by shouldSaveData. toDBData is a separate list, so the save thread
            // clearing it does not touch data or mData.
            toDBData.addAll(data);
            saveDataToDB(toDBData);
            ControllerHelper.getInstance().setChargeListCacheDataVer(dateVer);
        }
        // Each charge ID is parsed as an int and ordered by descending value, so IDs "12", "7" and
        // "30" end up as 30, 12, 7. A non-numeric ID throws NumberFormatException here.
        Collections.sort(mData, new Comparator<ChargeInfo>() {

            @Override
            public int compare(ChargeInfo lhs, ChargeInfo rhs) {
                return Integer.parseInt(rhs.getChargeId())
                        - Integer.parseInt(lhs.getChargeId());
            }
        });
    }


    /**
     * Marks the record failed in memory so its row shows the fail label, sends message 1001 to the
     * handler, then deletes the stored row on a new thread. The record stays in mData until a
     * later appendData filters it out.
     */
    public void removeFailData(String strChargeID) {
        changeDataStatus(strChargeID, ChargeStatus.CHARGE_FAIL);
        mHandler.sendEmptyMessage(1001);
        new Thread(new DeleteDataFormDB(strChargeID)).start();
    }


    public void setmHandler(Handler mHandler) {
        this.mHandler = mHandler;
    }

    /**
     * Reuses the recycled view and its tagged ViewHolder when one is given, so the child lookups
     * run only once for each inflated row.
     */
    @Override
    public View getPeaceView(int position, View view, ViewGroup parent) {
        ViewHolder holder = null;
        if (view == null) {
            view = inflater.inflate(R.layout.recharge_list_item, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        bindViewData(holder, position);
        return view;
    }

    /**
     * Binds the record at position in mData; position must lie below getAllCount.
     */
    private void bindViewData(ViewHolder holder, final int position) {
        final ChargeInfo info = mData.get(position);
        final String channelFlag = info.getChannelFlag();
        int resIcon;
        int resName;
        // Channel flags are matched without regard to case. "UNIONPAY" and "YINLIAN" share one
        // icon and name, and an unmatched flag falls back to the first icon with the unknown-name
        // string.
        if ("SZX".equalsIgnoreCase(channelFlag)) {
            resIcon = R.drawable.icon_china_mobile;
            resName = R.string.card_name_mobile;
        } else if ("UNICOM".equalsIgnoreCase(channelFlag)) {
            resIcon = R.drawable.icon_china_unicom;
            resName = R.string.card_name_uni;
        } else if ("TELCOM".equalsIgnoreCase(channelFlag)) {
            resIcon = R.drawable.icon_china_telecom;
            resName = R.string.card_name_tele;
        } else if ("UNIONPAY".equalsIgnoreCase(channelFlag) || "YINLIAN".equalsIgnoreCase(channelFlag)) {
            resIcon = R.drawable.icon_unionpay;
            resName = R.string.card_name_unionpay;
        } else if ("ALIPAY".equalsIgnoreCase(channelFlag)) {
            resIcon = R.drawable.icon_alipay;
            resName = R.string.card_name_alipay;
        } else if ("MO9PAY".equalsIgnoreCase(channelFlag)) {
            resIcon = R.drawable.jui_pay_game;
            resName = R.string.card_name_mo9;
        } else if ("PCWEBGAME".equalsIgnoreCase(channelFlag)) {
            resIcon = R.drawable.jui_pay_phonefare;
            resName = R.string.mobile_balance;
        } else {
            resIcon = R.drawable.icon_china_mobile;
            resName = R.string.card_name_unkown;
        }
        holder.channelIcon.setImageResource(resIcon);
        holder.channelName.setText(resName);

        String serverTime = info.getSubmitTime();
        String appTime;
        // An empty server time is shown as unknown instead of being converted
        if (TextUtils.isEmpty(serverTime)) {
            appTime = mContext.getString(R.string.recharge_time_unkown);
        } else {
            appTime = DateUtil.serverDateToApp(serverTime);

        }
        holder.rechargeTime.setText(mContext.getString(R.string.recharge_date_label, appTime));

        // Shows the confirmed coin amount, or the charge amount times ten when that is zero; with
        // 0 confirmed and an amount of 5, the row shows 50. insertRecord and updateRecord repeat
        // this rule, so the stored value matches the shown one.
        int rechargeValue = info.getConfirmPaCoin();
        if (rechargeValue == 0) {
            rechargeValue = info.getChargeAmt() * 10;
        }
        holder.rechargeValue.setText(mContext.getString(R.string.recharge_value_label,
                rechargeValue));
        ChargeStatus status = info.getChargeStatus();
        String cardNumber = info.getChargeAccount();
        holder.cardNumber.setText(mContext.getString(R.string.recharge_card_number, cardNumber));
        // The card number text is filled but kept hidden.
        holder.cardNumber.setVisibility(View.GONE);
        // Views are recycled, so each branch sets the visibility of both the status text and the
        // check button. A status outside these three changes neither.
        if (status.equals(ChargeStatus.CHARGE_SUCCESS)) {
            holder.chargeStatus.setText(R.string.recharge_status_label);
            holder.chargeStatus.setVisibility(View.VISIBLE);
            holder.checkBtn.setVisibility(View.GONE);
        } else if (status.equals(ChargeStatus.CHARGE_SUBMITTED)) {
            holder.chargeStatus.setVisibility(View.GONE);
            holder.checkBtn.setVisibility(View.VISIBLE);
            // Tapping sends message 2009 with the charge ID to the handler. The listener captures
            // info, so it refers to the record bound at this moment.
            holder.checkBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Message msg = Message.obtain();
                    msg.obj = info.getChargeId();
                    msg.what = 2009;
                    mHandler.sendMessage(msg);
                }
            });
        } else if (status.equals(ChargeStatus.CHARGE_FAIL)) {
            // Failed rows lose any compound drawables and get grey text.
            holder.chargeStatus.setText(R.string.recharge_status_fail_label);
            holder.chargeStatus.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,
                    0);

            holder.chargeStatus.setTextColor(mContext.getResources().getColor(
                    R.color.pl_pada_sf_gray));
            holder.chargeStatus.setVisibility(View.VISIBLE);
            holder.checkBtn.setVisibility(View.GONE);
        }
    }

    /**
     * synchronized only covers starting the thread; the save work itself runs on the new thread
     * without that lock.
     */
    public synchronized void saveDataToDB(List<ChargeInfo> data) {
        new Thread(new SaveDataToDBRunnable(data)).start();
    }



    /**
     * Writes each record of its list into the provider table as an upsert: a query for a row with
     * the same charge ID chooses between update and insert.
     */
    private class SaveDataToDBRunnable implements Runnable {

        private final List<ChargeInfo> data;

        SaveDataToDBRunnable(List<ChargeInfo> data) {
            this.data = data;
        }

        @Override
        public void run() {
            if (data.size() <= 0) {
                LogUtils.e("no data to saveDataToDB");
                return;
            }
            // Walks the list from its end, so stored rows are written in reverse batch order.
            for (int i = data.size() - 1; i >= 0; i--) {
                ChargeInfo item = data.get(i);
                if (shouldSaveData(item)) {
                    if (hasRepeatedID(item.getChargeId()))
                        updateRecord(item);
                    else
                        insertRecord(item);
                }
            }
            // Clearing drops the runnable's references; the list is the copy built in appendData.
            data.clear();
        }

        /**
         * Failed records are never written; all other statuses are saved.
         */
        public boolean shouldSaveData(ChargeInfo info) {
            boolean result = true;
            if (info.getChargeStatus().equals(ChargeStatus.CHARGE_FAIL)) {
                result = false;
                LogUtils.d(info.getChargeId() + " status is failed");
            }
            return result;
        }

        /**
         * Maps fields to columns. The submit time is stored as a long from DateUtil.stringToLong
         * and the status as the protocol enum number.
         */
        public void insertRecord(ChargeInfo item) {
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
            Uri urlResultUri = resolver.insert(
                    PadaSFContentProvider.RECHARGE_CONTENT_URI, values);
            LogUtils.d("saveDataToDB values= " + values.toString() + "|item=" + item.toString()
                    + "|urlResultUri= " + urlResultUri);
        }

        /**
         * Writes the same columns as insertRecord except the ID, which selects the row through the
         * where argument. Returns the number of rows changed.
         */
        public int updateRecord(ChargeInfo item) {
            ContentResolver resolver = App.getAppContext().getContentResolver();
            ContentValues updateContentValues = new ContentValues();
            updateContentValues.put("recharge_flag", item.getChannelFlag());
            int rechargeValue = item.getConfirmPaCoin();
            if (rechargeValue == 0) {
                rechargeValue = item.getChargeAmt() * 10;
            }
            updateContentValues.put("recharge_value", rechargeValue);
            updateContentValues.put("recharge_card_num", item.getChargeAccount());
            updateContentValues.put("recharge_date",
                    DateUtil.stringToLong(item.getSubmitTime()));
            updateContentValues.put("recharge_status", item.getChargeStatus()
                    .getNumber());
            String where = "recharge_id=?";
            int updateRow = resolver.update(
                    PadaSFContentProvider.RECHARGE_CONTENT_URI, updateContentValues,
                    where, new String[] {item.getChargeId()});
            LogUtils.d("updateDataToDB updateRow= " + updateRow);
            return updateRow;
        }

        /**
         * Returns true when the provider returns at least one row for the ID; a null cursor counts
         * as not found. The cursor is closed on both paths.
         */
        public boolean hasRepeatedID(String id) {
            ContentResolver resolver = App.getAppContext().getContentResolver();
            boolean bRepeated = false;
            String[] strColumn = {
                    "recharge_id"
            };
            String strSelection = "recharge_id=?";
            Cursor cursor = resolver.query(
                    PadaSFContentProvider.RECHARGE_CONTENT_URI, strColumn,
                    strSelection, new String[] {id}, null);
            if (cursor != null && cursor.getCount() > 0) {
                bRepeated = true;
                LogUtils.d(id + " chargeID has repeated count="
                        + cursor.getCount());
            }
            if (cursor != null) {
                cursor.close();
            }
            return bRepeated;
        }

    }

    /**
     * Deletes every stored row with the given charge ID. appendData and removeFailData each run it
     * on its own thread.
     */
    private class DeleteDataFormDB implements Runnable {

        private final String strChargeId;

        public DeleteDataFormDB(String strChargeId) {
            this.strChargeId = strChargeId;
        }

        @Override
        public void run() {
            ContentResolver resolver = App.getAppContext().getContentResolver();
            String where = "recharge_id=?";
            int resultRow = resolver.delete(
                    PadaSFContentProvider.RECHARGE_CONTENT_URI, where, new String[] {strChargeId});
            LogUtils.d("DeleteDataFormDB resultRow= " + resultRow);
        }

    }

    /**
     * The count equals the size of mData, so every position passed to bindViewData indexes into
     * it.
     */
    @Override
    public int getAllCount() {
        return mData.size();
    }

    /**
     * Holds the child views of one inflated row so that binding does not look them up again.
     */
    private class ViewHolder {

        public View frame;
        public ImageView channelIcon;
        public TextView channelName;
        public TextView rechargeTime;
        public TextView rechargeValue;
        public TextView chargeStatus;
        public TextView cardNumber;
        public LinearLayout checkBtn;

        public ViewHolder(View view) {
            this.frame = view;
            this.channelIcon = (ImageView) view.findViewById(R.id.channel_icon);
            this.channelName = (TextView) view.findViewById(R.id.channel_name);
            this.rechargeTime = (TextView) view.findViewById(R.id.recharge_date);
            this.rechargeValue = (TextView) view.findViewById(R.id.recharge_value);
            this.chargeStatus = (TextView) view.findViewById(R.id.recharge_status);
            this.cardNumber = (TextView) view.findViewById(R.id.recharge_card_number);
            this.checkBtn = (LinearLayout) view.findViewById(R.id.recharge_check_btn);
        }

    }

}
