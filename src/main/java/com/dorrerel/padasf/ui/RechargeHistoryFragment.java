/*
 * Shows the user's recharge-card history as a list that merges records cached in a
 * content-provider table with records fetched from the server. In onCreate the adapter reads the
 * table on a worker thread and posts the rows to mUIHandler. The handler appends them and, while
 * mbLoadDataFromServer is set, starts the server query; server results are appended and written
 * back to the table. Pending rows carry a check button that asks the server for that order's
 * status and then opens a success, pending or failure dialog. Results from worker threads and
 * network callbacks reach the list only through mUIHandler.
 */
package com.dorrerel.padasf.ui;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.app.ListFragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrerel.padasf.App;
import com.dorrerel.padasf.R;
import com.dorrerel.padasf.db.PadaSFContentProvider;
import com.dorrerel.padasf.entry.RechargeOrderInfo;
import com.dorrerel.padasf.logic.controller.ProtocolListener;
import com.dorrerel.padasf.logic.controller.QueryChargeListController;
import com.dorrerel.padasf.logic.controller.RechargeCheckController;
import com.dorrerel.padasf.net.APNUtil;
import com.dorrerel.padasf.protocol.PayUA;
import com.dorrerel.padasf.protocol.PayUA.ChargeInfo;
import com.dorrerel.padasf.protocol.PayUA.ChargeStatus;
import com.dorrerel.padasf.protocol.PayUA.RspChargeList;
import com.dorrerel.padasf.ui.widget.PadaLoadingDialog;
import com.dorrerel.padasf.ui.widget.PadaToast;
import com.dorrerel.padasf.ui.widget.RechargeFailDialog;
import com.dorrerel.padasf.ui.widget.RechargePendingDialog;
import com.dorrerel.padasf.ui.widget.RechargeSuccessDialog;
import com.dorrerel.padasf.util.DateUtil;
import com.dorrerel.padasf.util.MinCounter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RechargeHistoryFragment extends ListFragment {

    private static final String Tag = "RechargeHistoryFragment";
    /**
     * The loading and refresh codes share mUIHandler with the RECHARGE_CHECK_* codes, so every
     * value must stay distinct; a message whose what is 0 matches no case and is dropped.
     */
    private static final int MSG_REFRESH_LISTVIEW    = 1001;
    private static final int MSG_FINISH_LOAD_NET_DATA    = 1002;
    private static final int MSG_FINISH_LOAD_DB_DATA = 1003;
    
    private static final int MSG_QUERY_DATA_FROM_SERVER = 1004;
    private static final int MSG_REFRESH_EMPTYVIEW = 1005;
    private static final int MSG_SHOW_TOAST = 1006;
    
    
    /**
     * Outcomes of a single order's status check, posted by mRechargeCheckListener; msg.obj carries
     * the RechargeOrderInfo where a case needs it.
     */
    private static final int RECHARGE_CHECK_SUCCESS     = 2003;
    private static final int RECHARGE_CHECK_FAIL_NET    = 2004;
    private static final int RECHARGE_CHECK_FAIL_WRONG  = 2005;
    private static final int RECHARGE_CHECK_PENDING     = 2006;

    private Context context;

    private View mEmptyView;
    private TextView mEmptyHint;
    private ImageView mEmptyIcon;
    private Button mEmptyRefreshBtn;

    private PadaLoadingDialog mPadaLoadingDialog;
    private RechargeSuccessDialog mRechargeCardSuccessDialog;
    private RechargeFailDialog mRechargeCardFailDialog;
    private RechargePendingDialog mRechargePendingDialog;
    private RechargeAdapter mAdapter;
    private ListView mList;
    
    /**
     * Last network state seen by refreshEmptyView. Because it starts false, the first check that
     * finds a network counts as a change to available.
     */
    private boolean mNetWorkAvailable = false;
    
    /**
     * Stays true until the first database load finishes and triggers the one automatic server
     * query. It is kept in the saved state so a recreated fragment does not query again after its
     * own database load.
     */
    private boolean mbLoadDataFromServer = true;
    
    /**
     * Set only by the empty view's refresh button, so a failed query shows a toast only after the
     * user asked for it. Each failure callback clears it after posting one toast.
     */
    private boolean mbNeedToastWhenFail = false;
    
    private final String LOAD_DATA_FROM_SERVER = "LoadDataFromServer";

    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that creates
     * the fragment. Every adapter change that comes from background work or network callbacks is
     * applied here.
     */
    private final Handler mUIHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what) {
                case MSG_REFRESH_LISTVIEW: {
                    mAdapter.notifyDataSetChanged();
                    break;
                }
                case MSG_FINISH_LOAD_NET_DATA:{
                    appendListData(msg, true);
                    break;
                }
                // A database batch is appended without being saved back (false). Only the first
                // database load, while the flag is still true, chains into the server query.
                case MSG_FINISH_LOAD_DB_DATA: 
                    appendListData(msg, false);
                    if (mbLoadDataFromServer)
                    {
                        mAdapter.QueryDataFromServer();
                        mbLoadDataFromServer = false;
                    }                    
                    break;
                case MSG_QUERY_DATA_FROM_SERVER:
                    mAdapter.QueryDataFromServer();
                    break;
                case MSG_REFRESH_EMPTYVIEW:
                    refreshEmptyView();
                    break;
                case MSG_SHOW_TOAST:
                    String msgStr = msg.getData().getString("msg");
                    showToast(msgStr);
                    break;
                // The list is queried again so that the server's new status for this order
                // replaces its row.
                case RECHARGE_CHECK_SUCCESS: {
                    mRechargeCardSuccessDialog = new RechargeSuccessDialog(getActivity(), 
                            (RechargeOrderInfo) msg.obj);
                    mRechargeCardSuccessDialog.setOnSuccessListener(mRechargeSuccessListener);
                    mRechargeCardSuccessDialog.show();
                    mUIHandler.sendEmptyMessage(MSG_QUERY_DATA_FROM_SERVER);
                    break;
                }
                // Both transport errors and onRechargeFailed from the check listener arrive here,
                // so both show the network-failure dialog together with a toast.
                case RECHARGE_CHECK_FAIL_NET : {
                    mRechargeCardFailDialog = new RechargeFailDialog(getActivity());
                    mRechargeCardFailDialog.setFailType(RechargeFailDialog.FAIL_NET);
                    mRechargeCardFailDialog.show();
                    showToast(context.getString(R.string.error_msg_net_fail));
                    break;
                }
                // Final failure: the row is switched to CHARGE_FAIL in memory and its database row
                // is deleted. After that, shouldShowData keeps it on screen only while its submit
                // time is within ten minutes of now.
                case RECHARGE_CHECK_FAIL_WRONG: {
                    mRechargeCardFailDialog = new RechargeFailDialog(getActivity());
                    mRechargeCardFailDialog.setFailType(RechargeFailDialog.FAIL_WRONG);
                    mRechargeCardFailDialog.setMsg(getString(R.string.error_msg_recharge_fail));
                    mRechargeCardFailDialog.show();
                    RechargeOrderInfo orderInfo = (RechargeOrderInfo) msg.obj;
                    mAdapter.removeFailData(orderInfo.orderNo);
                    break;
                }
                // The pending dialog leaves the list untouched; the row keeps its check button so
                // the user can ask again.
                case RECHARGE_CHECK_PENDING: {
                    mRechargePendingDialog = new RechargePendingDialog(getActivity());
                    mRechargePendingDialog.setOnPendingListener(mRechargePendingListener);
                    mRechargePendingDialog.show();
                    break;
                }
                default: {
                    break;
                }
            }
        }
        // 追加列表数据
        private void appendListData(Message msg, boolean bFromNetData)
        {
            if (msg != null) {
                @SuppressWarnings("unchecked")
                List<PayUA.ChargeInfo> data = (List<PayUA.ChargeInfo>)msg.obj;
                if (data.size() > 0) {
                    mAdapter.appendData(data, bFromNetData);
                    mAdapter.notifyDataSetChanged();
                }
            }
        };
    };
    
    /**
     * Holds the displayed records in mData with the newest batches first. mData is changed only on
     * the handler thread, while database reads and writes run on threads the adapter starts.
     */
    private class RechargeAdapter extends BaseAdapter {

        private final Context context;
        private final LayoutInflater inflater;
        private ArrayList<PayUA.ChargeInfo> mData;

        public RechargeAdapter(Context context) {
            this.context = context;
            inflater = (LayoutInflater)context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mData = new ArrayList<>();
        }
        
        /**
         * Replaces the first stored record that has the same charge ID and reports whether one was
         * found. The list length never changes here.
         */
        public boolean updateData(PayUA.ChargeInfo newInfo)
        {
            boolean bUpdate = false;
            for (PayUA.ChargeInfo oldInfo : mData)
            {
                if (oldInfo.getChargeId().equals(newInfo.getChargeId()))
                { // 表示服务器有更新的数据
                    mData.set(mData.indexOf(oldInfo), newInfo);
                    bUpdate = true;
                    break;
                }
            }
            return bUpdate;
        }
        /**
         * The break right after remove is required, because continuing the for-each loop after a
         * structural change would throw ConcurrentModificationException.
         */
        public void removeData(String strChargeID)
        {
            for (PayUA.ChargeInfo oldInfo : mData)
            {
                if (oldInfo.getChargeId().equals(strChargeID))
                {
                    mData.remove(oldInfo);
                    break;
                }
            }
        }
        /**
         * ChargeInfo values are rebuilt through toBuilder with the new status and stored back in
         * the same slot. An ID that is not in the list leaves the list unchanged.
         */
        public void changeDataStatus(String strChargeID, ChargeStatus status)
        {
            for (PayUA.ChargeInfo oldInfo : mData)
            {
                if (oldInfo.getChargeId().equals(strChargeID))
                {
                    mData.set(mData.indexOf(oldInfo), oldInfo.toBuilder().setChargeStatus(status).build());
                    break;
                }
            }
        }
        /**
         * Every record that has not failed is kept. A failed record is kept only while its submit
         * time lies within ten minutes of now, in either direction. Example: a failed record
         * submitted two minutes ago is shown; one submitted twenty minutes ago is hidden.
         */
        private boolean shouldShowData(PayUA.ChargeInfo item)
        {
            Date nowDate = new Date();
            Date itemDate = DateUtil.stringToDate(item.getSubmitTime());
            return Math.abs(itemDate.getTime() - nowDate.getTime()) < DateUtil.TEN_MINUTE ||
                    !item.getChargeStatus().equals(ChargeStatus.CHARGE_FAIL);
        }
        /**
         * New records that are not already listed and that pass shouldShowData go in front of the
         * existing ones, in the batch's own order. Example: with mData [C, D] and a batch [A, D2,
         * B], where D2 has D's ID, D2 replaces D in place and the result is [A, B, C, D2].
         */
        public void appendData(List<PayUA.ChargeInfo> data, boolean bFromNetData)
        {
            ArrayList<PayUA.ChargeInfo> newData = new ArrayList<PayUA.ChargeInfo>();
            for (PayUA.ChargeInfo newInfo : data)
            {
                // A record whose charge ID is already in the list replaces its on-screen copy in
                // place and is not added again. The record still goes to the database below
                // with the rest of the batch.
                if (!updateData(newInfo))
                {
                    if (shouldShowData(newInfo))
                    {
                        newData.add(newInfo);
                    }
                }                
            }
            newData.addAll(mData);
            mData = newData;
            // Only network batches are persisted. The whole batch is passed on, including records
            // that replaced rows or were hidden; failed records are filtered out later by
            // shouldSaveData.
            if (bFromNetData)
            {
                // A copy is handed to the save thread because that thread clears its list when it
                // finishes, which must not touch the list held by the message.
                ArrayList<PayUA.ChargeInfo> toDBData = new ArrayList<PayUA.ChargeInfo>();
                toDBData.addAll(data);
                saveDataToDB(toDBData);
            }
        }
        /**
         * The record stays in mData with CHARGE_FAIL status, and only its database row is deleted,
         * on a new thread. The redraw is posted, so it runs after the current handler case
         * returns.
         */
        public void removeFailData(String strChargeID)
        {
            changeDataStatus(strChargeID, ChargeStatus.CHARGE_FAIL);
            mUIHandler.sendEmptyMessage(MSG_REFRESH_LISTVIEW);
            new Thread(new DeleteDataFormDB(strChargeID)).start();
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Holder pattern: a row is inflated and its child views are looked up once. Reused rows
         * get their ViewHolder back from the tag, and bindViewData then rebinds every field for
         * the new position.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.recharge_list_item, null);
                holder = new ViewHolder();
                bindItemView(convertView, holder);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            bindViewData(holder, position);

            return convertView;
        }

        private void bindItemView(View view, ViewHolder holder) {

            holder.channelIcon = (ImageView) view.findViewById(R.id.channel_icon);
            holder.channelName = (TextView) view.findViewById(R.id.channel_name);
            holder.rechargeTime = (TextView) view.findViewById(R.id.recharge_date);
            holder.rechargeValue = (TextView) view.findViewById(R.id.recharge_value);
            holder.chargeStatus = (TextView) view.findViewById(R.id.recharge_status);
            holder.cardNumber = (TextView) view.findViewById(R.id.recharge_card_number);
            holder.checkBtn = (Button) view.findViewById(R.id.recharge_check_btn);
        }

        private void bindViewData(ViewHolder holder, int position) {
            final PayUA.ChargeInfo info = mData.get(position);

            int resIcon = -1;
            int resName = -1;
            String channelFlag = info.getChannelFlag();
            // Channel flags are matched case-insensitively. Any other value, null included, falls
            // back to the mobile icon with the unknown-card name.
            if ("SZX".equalsIgnoreCase(channelFlag))
            {
                resIcon = R.drawable.icon_china_mobile;
                resName = R.string.card_name_mobile;
            }
            else if ("UNICOM".equalsIgnoreCase(channelFlag))
            {
                resIcon = R.drawable.icon_china_unicom;
                resName = R.string.card_name_uni;
            }
            else if ("TELCOM".equalsIgnoreCase(channelFlag))
            {
                resIcon = R.drawable.icon_china_telecom;
                resName = R.string.card_name_tele;
            }
            else
            {
                resIcon = R.drawable.icon_china_mobile;    
                resName = R.string.card_name_unkown;
            }
            holder.channelIcon.setImageResource(resIcon);
            holder.channelName.setText(resName);

            String appTime;
            String serverTime = info.getSubmitTime();
            // A null or empty submit time shows a placeholder instead of being converted by
            // DateUtil.
            if (TextUtils.isEmpty(serverTime))
                appTime = getString(R.string.recharge_time_unkown);
            else
                appTime = DateUtil.serverDateToApp(serverTime);
            holder.rechargeTime.setText(getString(R.string.recharge_date_label, appTime));

            // A zero confirmed coin amount falls back to ten times the charge amount; for example,
            // a charge amount of 50 shows 500. insertRecord and updateRecord use the same rule
            // when writing.
            int rechargeValue = info.getConfirmPaCoin();
            if (rechargeValue == 0) {
                rechargeValue = info.getChargeAmt() * 10;
            }
            holder.rechargeValue.setText(getString(R.string.recharge_value_label, rechargeValue));

            // Rows are reused, so each branch sets the visibility of the card number and the check
            // button again rather than relying on the row's previous state.
            ChargeStatus status = info.getChargeStatus();//充值返回映射
            if (status.equals(ChargeStatus.CHARGE_SUCCESS)) {
                holder.chargeStatus.setText(R.string.recharge_status_label);
                holder.chargeStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_recharge_suc, 0, 0, 0);
                holder.chargeStatus.setTextColor(getResources().getColor(R.color.pada_sf_green_item));
                holder.cardNumber.setVisibility(View.GONE);
                holder.checkBtn.setVisibility(View.GONE);
            } else if (status.equals(ChargeStatus.CHARGE_SUBMITTED)) {
                holder.chargeStatus.setText(R.string.recharge_status_pending_label);
                holder.chargeStatus.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                holder.chargeStatus.setTextColor(getResources().getColor(R.color.pl_pada_sf_gray));
                String cardNumber = info.getChargeAccount();
                // The last three characters of the charge account are dropped before display; for
                // example, 1234567890 shows as 1234567. An account shorter than three characters
                // makes substring throw.
                cardNumber = cardNumber.substring(0, cardNumber.length() - 3);
                holder.cardNumber.setVisibility(View.VISIBLE);
                holder.checkBtn.setVisibility(View.VISIBLE);
                holder.cardNumber.setText(getString(R.string.recharge_card_number, cardNumber));
                // The listener is set on every bind because a reused row may have held another
                // record; the final info makes the click check this row's charge ID.
                holder.checkBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        checkRechargeStatus(info.getChargeId());
                    }
                });
            } else if (status.equals(ChargeStatus.CHARGE_FAIL)) {
                holder.chargeStatus.setText(R.string.recharge_status_fail_label);
                holder.chargeStatus.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                holder.chargeStatus.setTextColor(getResources().getColor(R.color.pl_pada_sf_gray));
                holder.cardNumber.setVisibility(View.GONE);
                holder.checkBtn.setVisibility(View.GONE);
            }
        }
        private class ViewHolder {
            private ImageView channelIcon;
            private TextView channelName;
            private TextView rechargeTime;
            private TextView rechargeValue;
            private TextView chargeStatus;
            private TextView cardNumber;
            private Button checkBtn;
        }

        /**
         * Each call builds a fresh controller and request, and results come back through
         * mChargeListListener. synchronized covers only starting the request, not its completion.
         */
        private synchronized void QueryDataFromServer()
        {
            QueryChargeListController controller = new QueryChargeListController(mChargeListListener);
            controller.doRequest(); // 执行请求
        }
        /**
         * Both failure callbacks refresh the empty view and, if a manual refresh asked for it,
         * post one toast. A successful empty response only refreshes the empty view; a non-empty
         * one is posted for appending and saving.
         */
        private final ProtocolListener.ChargeListListener mChargeListListener = new ProtocolListener.ChargeListListener() {
            @Override
            public void onNetError(int errCode, String errorMsg) {
                Log.e(Tag, "ChargeListListener onNetError");
                mUIHandler.sendEmptyMessage(MSG_REFRESH_EMPTYVIEW);
                if (mbNeedToastWhenFail)
                {
                    Message msg = mUIHandler.obtainMessage(MSG_SHOW_TOAST);
                    Bundle bundle = new Bundle();
                    bundle.putString("msg", getString(R.string.error_msg_net_fail));
                    msg.setData(bundle);
                    mUIHandler.sendMessage(msg);
                    mbNeedToastWhenFail = false;
                }
            }
            @Override
            public void onChargeListSucceed(RspChargeList rspData) {
                List<ChargeInfo> data = rspData.getChargeInfoList();
                Log.e(Tag, "onChargeListSucceed size=" + data.size());
                if (data.size() <= 0) {
                    mUIHandler.sendEmptyMessage(MSG_REFRESH_EMPTYVIEW);
                } else {
                    Message msg = Message.obtain();
                    msg.what = MSG_FINISH_LOAD_NET_DATA;
                    msg.obj = data;
                    mUIHandler.sendMessage(msg);
                }
            }
            @Override
            public void onChargeListFailed(int statusCode, String errorMsg) {
                Log.e(Tag, "onChargeListFailed statusCode:" + statusCode + ",errorMsg:" + errorMsg);
                mUIHandler.sendEmptyMessage(MSG_REFRESH_EMPTYVIEW);
                if(mbNeedToastWhenFail)
                {
                    Message msg = mUIHandler.obtainMessage(MSG_SHOW_TOAST);
                    Bundle bundle = new Bundle();
                    bundle.putString("msg", errorMsg);
                    msg.setData(bundle);
                    mUIHandler.sendMessage(msg);
                    mbNeedToastWhenFail = false;
                }
            }
        };
        /**
         * Each call starts its own thread, so two batches saved close together are written
         * independently of each other.
         */
        public synchronized void saveDataToDB(List<PayUA.ChargeInfo> data) {
            new Thread(new SaveDataToDBRunnable(data)).start();
        }
        private class SaveDataToDBRunnable implements Runnable {
            private final List<PayUA.ChargeInfo> data;

            SaveDataToDBRunnable(List<PayUA.ChargeInfo> data) {
                this.data = data;
            }

            @Override
            public void run() {
                if (data.size() > 0) {
                    // Walks the batch from last to first, so among new rows the batch's first
                    // record is inserted last. loadDataFromDB orders by _id DESC, so as long as
                    // each insert gets a larger _id, reloaded rows come back in the batch's order.
                    for (int i = data.size() - 1; i >= 0; i--) {
                        PayUA.ChargeInfo item = data.get(i);
                        if (shouldSaveData(item)) {
                            // An existing charge ID is updated rather than inserted, which keeps
                            // one row per ID. Failed records are never written.
                            if (hasRepeatedID(item.getChargeId())) {
                                updateRecord(item);
                            } else {
                                insertRecord(item);
                            }
                        }
                    }
                    // Empties the copy that appendData handed in, once all of it has been written.
                    data.clear();
                } else {
                    Log.e(Tag, "no data to saveDataToDB");
                }
            }
            public boolean shouldSaveData(PayUA.ChargeInfo info)
            {
                boolean bShouldSave = true;
                ChargeStatus status = info.getChargeStatus();//充值返回映射
                if (status.equals(ChargeStatus.CHARGE_FAIL))
                {
                    Log.d(Tag, info.getChargeId() + " status is failed");
                    bShouldSave = false;
                }
                return bShouldSave;
            }
            /**
             * The submit time is stored as a long through DateUtil.stringToLong and the status as
             * its enum number; loadDataFromDB reverses both conversions when reading.
             */
            public void insertRecord(PayUA.ChargeInfo item) {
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
                Uri urlResultUri = resolver.insert(PadaSFContentProvider.RECHARGE_CONTENT_URI, values);
                Log.d(Tag, "saveDataToDB values= " + values.toString() + "|item=" + item.toString() + "|urlResultUri= " + urlResultUri.toString());
            }
            /**
             * Writes the same columns as insertRecord except the ID, matching rows by recharge_id.
             * Returns the number of rows changed.
             */
            public int updateRecord(PayUA.ChargeInfo item)
            {
                ContentResolver resolver = App.getAppContext().getContentResolver();
                ContentValues updateContentValues = new ContentValues();
                updateContentValues.put("recharge_flag", item.getChannelFlag());
                
                int rechargeValue = item.getConfirmPaCoin();
                if (rechargeValue == 0) {
                    rechargeValue = item.getChargeAmt() * 10;
                }
                updateContentValues.put("recharge_value", rechargeValue);
                updateContentValues.put("recharge_card_num", item.getChargeAccount());
                updateContentValues.put("recharge_date", DateUtil.stringToLong(item.getSubmitTime()));
                updateContentValues.put("recharge_status", item.getChargeStatus().getNumber());
                
                String where = "recharge_id=?";
                int updateRow = resolver.update(PadaSFContentProvider.RECHARGE_CONTENT_URI, updateContentValues, where, new String[] {item.getChargeId()});
                Log.d(Tag, "updateDataToDB updateRow= " + updateRow);
                return updateRow;
            }
            /**
             * A null cursor counts as no match. The cursor is closed whenever it is non-null,
             * whichever way the check goes.
             */
            public boolean hasRepeatedID(String id) {
                ContentResolver resolver = App.getAppContext().getContentResolver();
                boolean bRepeated = false;
                String[] strColumn = new String[] {"recharge_id"};
                String strSelection = "recharge_id=?";
                Cursor cursor = resolver.query(PadaSFContentProvider.RECHARGE_CONTENT_URI, strColumn, strSelection, new String[] {id}, null);
                if (cursor != null && cursor.getCount() > 0) {
                    bRepeated = true;
                    Log.d(Tag, id + " chargeID has repeated count=" + cursor.getCount());
                }
                if (cursor != null) {
                    cursor.close();
                }
                return bRepeated;
            }
        }
        /**
         * Reads the table ordered by _id descending on a new thread, rebuilds each row as a
         * ChargeInfo and posts the list as MSG_FINISH_LOAD_DB_DATA. An empty list is posted too,
         * so the first server query still starts.
         */
        public synchronized void loadDataFromDB() {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    ContentResolver resolver = context.getContentResolver();
                    String strOrder = "_id DESC";
                    Cursor cursor = resolver.query(PadaSFContentProvider.RECHARGE_CONTENT_URI, null, null, null, strOrder);
                    ArrayList<PayUA.ChargeInfo> dataList = new ArrayList<PayUA.ChargeInfo>();
                    
                    // minCounter is built from 0 and App.getRechageRecorderInitMaxLoad() and
                    // decremented after each row. The loop ends when the cursor runs out or
                    // isUpMin returns true.
                    MinCounter minCounter = new MinCounter(0, App.getRechageRecorderInitMaxLoad()); 
                    if (cursor != null && cursor.getCount() > 0) {
                        for (boolean bcursor = cursor.moveToFirst(); bcursor && !minCounter.isUpMin(); bcursor = cursor.moveToNext(),minCounter.decrement()) {
                            ChargeInfo.Builder builder = ChargeInfo.newBuilder();
                            builder.setChargeId(cursor.getString(cursor.getColumnIndex("recharge_id")));// 充值订单ID
                            builder.setChannelFlag(cursor.getString(cursor.getColumnIndex("recharge_flag"))); // 充值通道
                            // The stored value goes into confirmPaCoin, so bindViewData shows it
                            // directly whenever it is non-zero.
                            builder.setConfirmPaCoin(cursor.getInt(cursor.getColumnIndex("recharge_value"))); // 充值面值
                            builder.setChargeAccount(cursor.getString(cursor.getColumnIndex("recharge_card_num"))); // 充值卡号
                            long time = cursor.getLong(cursor.getColumnIndex("recharge_date")); // 充值时间
                            builder.setSubmitTime(DateUtil.longToString(time));
                            builder.setChargeStatus(ChargeStatus.valueOf(cursor.getInt(cursor.getColumnIndex("recharge_status")))); // 充值状态
                            ChargeInfo info = builder.build();
                            dataList.add(info);
                            Log.d(Tag, "loadfrom DB data=" + info.toString());
                        }
                        Log.d(Tag, "loadfrom DB count=" + cursor.getCount());
                    }
                    if (cursor != null) {
                        cursor.close();
                    }
                    Message msg = Message.obtain();
                    msg.what = MSG_FINISH_LOAD_DB_DATA;
                    msg.obj = dataList;
                    mUIHandler.sendMessage(msg);
                }
            }).start();
        }
        /**
         * Deletes every row whose recharge_id equals the given ID; removeFailData runs it on its
         * own thread.
         */
        private class DeleteDataFormDB implements Runnable{
            private final String strChargeId;
            public DeleteDataFormDB(String strChargeId)
            {
                this.strChargeId = strChargeId;
            }
            @Override
            public void run() {
                ContentResolver resolver = App.getAppContext().getContentResolver();
                String where = "recharge_id=?";
                int resultRow = resolver.delete(PadaSFContentProvider.RECHARGE_CONTENT_URI, where, new String[] {strChargeId});
                Log.d(Tag, "DeleteDataFormDB resultRow= " + resultRow);
            }
            
        }
    }
    /*
    * 充值结果监听
    */
    private final ProtocolListener.RechargeCheckListener mRechargeCheckListener = new ProtocolListener.RechargeCheckListener() {
        // Each callback first dismisses the loading dialog opened by checkRechargeStatus and then
        // posts its outcome to mUIHandler.
        @Override
        public void onNetError(int errCode, String errorMsg) {
            Log.e("RechargeCheckListener", "onNetError:" + errCode);
            mPadaLoadingDialog.dismiss();
            mUIHandler.sendEmptyMessage(RECHARGE_CHECK_FAIL_NET);
        }
        @Override
        public void onRechargeFailed(int statusCode, String errorMsg) {
            Log.e("RechargeCheckListener", "onRechargeFailed:" + statusCode);
            mPadaLoadingDialog.dismiss();
            mUIHandler.sendEmptyMessage(RECHARGE_CHECK_FAIL_NET);
        }
        @Override
        public void onRechargeSucceed(RechargeOrderInfo rechargeOrderInfo) {
            Log.e("RechargeCheckListener", "onRechargeSucceed:" + rechargeOrderInfo);
            mPadaLoadingDialog.dismiss();
            ChargeStatus status = rechargeOrderInfo.chargeStatus;//充值返回映射
            Message msg = Message.obtain();
            msg.obj = rechargeOrderInfo;
            // Status number 1 maps to pending, 2 to final failure and 3 to success. Any other
            // number leaves msg.what at 0, which the handler ignores, so no dialog appears.
            switch (status.getNumber()) {
                case 1: {
                    msg.what = RECHARGE_CHECK_PENDING;//待定
                    break;
                }
                case 2: {
                    msg.what = RECHARGE_CHECK_FAIL_WRONG;//最终失败
                    break;
                }
                case 3: {
                    msg.what = RECHARGE_CHECK_SUCCESS;
                    break;
                }
                default: {
                    Log.e(Tag, "unknown status on onRechargeSucceed status = " + status.getNumber());
                    break;
                }
            }
            mUIHandler.sendMessage(msg);
        }
    };
    /**
     * The adapter and toasts use the application context. The database load starts before the
     * saved flag is read; when mUIHandler shares the main looper, the finish message is handled
     * only after onCreate returns, so the restored flag decides whether the server is queried.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(Tag, "onCreate");
        context = App.getAppContext();
        
        mAdapter = new RechargeAdapter(context);
        mAdapter.loadDataFromDB();
        if(savedInstanceState != null)
            mbLoadDataFromServer = savedInstanceState.getBoolean(LOAD_DATA_FROM_SERVER);
    }

    /**
     * android.R.id.empty is the view ListFragment shows while the adapter is empty. Its button
     * starts a manual server query.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.d(Tag, "onCreateView");
        View rootView = inflater.inflate(R.layout.fragment_pada_account_center_recharge_history,
                container, false);
        mEmptyView = rootView.findViewById(android.R.id.empty);
        mEmptyHint = (TextView) mEmptyView.findViewById(R.id.empty_hint);
        mEmptyIcon = (ImageView) mEmptyView.findViewById(R.id.empty_icon);
        mEmptyRefreshBtn = (Button) mEmptyView.findViewById(R.id.empty_btn);
        mEmptyRefreshBtn.setOnClickListener(mRefreshHistoryClickListener);

        return rootView;
    }

    /**
     * The adapter already exists from onCreate, so rows loaded in the meantime appear as soon as
     * it is attached. The empty view is then set up for the current network state.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.d(Tag, "onActivityCreated");
        mList = getListView();
        mList.setAdapter(mAdapter);
        refreshEmptyView();
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.d(Tag, "onDestroyView");
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.d(Tag, "onStart");
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(Tag, "onDestroy");
    }
    @Override
    public void onPause() {
        super.onPause();
        Log.d(Tag, "onPause");
    }
    /**
     * Saving the flag keeps a recreated fragment from repeating the automatic first server query.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.d(Tag, "onSaveInstanceState");
        outState.putBoolean(LOAD_DATA_FROM_SERVER, mbLoadDataFromServer);
    }
    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        Log.d(Tag, "onViewStateRestored");
    }
    /**
     * Queries again whenever App reports that a refresh is needed, which refreshEmptyView requests
     * when it sees the network become available. The flag is not cleared here.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.d(Tag, "onResume");
        if (App.getAppContext().isNeedRefreshRechargeRecorder())
        {
            mAdapter.QueryDataFromServer();
        }
    }
    @Override
    public void onStop() {
        super.onStop();
        Log.d(Tag, "onStop");
    }
    
    private void showToast(String msg)
    {
        PadaToast.show(context, msg);
    }
    
    
    /**
     * Does nothing while the fragment has no activity. When offline it shows the no-network hint
     * with a refresh button; when online it shows the empty-history hint without one. A change
     * from offline to online, including the first online check, asks App for a recharge-record
     * refresh.
     */
    private void refreshEmptyView() {
        boolean pre = mNetWorkAvailable;
        Context context = getActivity();
        if(context != null)
        {
            mNetWorkAvailable = APNUtil.isNetworkAvailable(getActivity());
            if (!mNetWorkAvailable) {
                mEmptyHint.setText(R.string.empty_refresh_hint);
                mEmptyIcon.setImageResource(R.drawable.network_unavailable);
                mEmptyRefreshBtn.setVisibility(View.VISIBLE);
            } else {
                mEmptyHint.setText(R.string.consume_hint_empty);
                mEmptyIcon.setImageResource(R.drawable.icon_wxf);
                mEmptyRefreshBtn.setVisibility(View.GONE);
            }
            if (!pre && mNetWorkAvailable) {
                App.getAppContext().needRefreshRechargeRecorder();
            }
        }
    }
    /*  重新刷新充值请求
    */
   private final View.OnClickListener mRefreshHistoryClickListener = new View.OnClickListener() {
       // Manual refresh from the empty view: it arms the one-time failure toast, then queries the
       // server.
       @Override
       public void onClick(View v) {
           mbNeedToastWhenFail = true;
           mAdapter.QueryDataFromServer();
       }
   };
    /**
     * Opens a loading dialog that every check-listener callback dismisses, then asks the server
     * for this charge ID's status. Each call replaces mPadaLoadingDialog.
     */
    private void checkRechargeStatus(String chargeId) {
        mPadaLoadingDialog = new PadaLoadingDialog(getActivity());
        mPadaLoadingDialog.show();
        RechargeCheckController mRechargeCheckController = new RechargeCheckController(chargeId, mRechargeCheckListener);
        mRechargeCheckController.doRequest();
    }
    private final RechargeSuccessDialog.RechargeSuccessListener mRechargeSuccessListener = new RechargeSuccessDialog.RechargeSuccessListener() {
        // Both buttons only dismiss the dialog; the list query was already posted when the dialog
        // opened.
        @Override
        public void onDone() {
            mRechargeCardSuccessDialog.dismiss();
        }
        @Override
        public void onContinue() {
            mRechargeCardSuccessDialog.dismiss();
        }
    };
    private final RechargePendingDialog.RechargePendingListener mRechargePendingListener = new RechargePendingDialog.RechargePendingListener() {
        // Both choices only close the dialog, and nothing queries the list again from here.
        @Override
        public void onDone() {
            mRechargePendingDialog.dismiss();
        }
        @Override
        public void onCheckHistory() {
            mRechargePendingDialog.dismiss();
            
        }
    };
}
