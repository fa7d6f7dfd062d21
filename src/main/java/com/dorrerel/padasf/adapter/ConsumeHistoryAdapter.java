/*
 * Holds consume-history records for display, merges new batches into them, and writes batches that
 * came from the network to the consume content provider. addData drops records whose mConsumeId is
 * already listed and sorts the list by numeric id. It then starts up to two background threads:
 * one writes network records not yet in the database, and the other looks up installed packages to
 * fill in each record's icon and app label. When the lookup ends it sends message 1001 through the
 * handler given to setmHandler, so setmHandler must be called before addData adds anything.
 * getPeaceView reads the sorted list from its end, so the highest id is shown first.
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
import com.dorrerel.padasf.util.DateUtil;
import com.dorrerel.padasf.util.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ConsumeHistoryAdapter extends GeneralSuperAdapter {

    private static final String TAG = "ConsumeHistoryAdapter";

    private final Context mContext;

    private final LayoutInflater inflater;

    /**
     * Sorted ascending by numeric mConsumeId after every non-empty addData; the field is public,
     * so callers read it directly.
     */
    public final ArrayList<ConsumeListItem> mDataList = new ArrayList<ConsumeListItem>();

    private Handler mHandler;

    public ConsumeHistoryAdapter(Context context, int cffColumn, int flagStyle) {
        super(context, cffColumn, flagStyle);

        mContext = context;
        this.mColumnCount = cffColumn;
        inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setmHandler(Handler mHandler) {
        this.mHandler = mHandler;
    }

    /**
     * Synchronized, so two batches cannot interleave their duplicate checks and adds.
     */
    public synchronized void addData(ArrayList<ConsumeListItem> list, boolean isFromNet) {
        if (list.size() > 0) {
            ArrayList<ConsumeListItem> addList = new ArrayList<ConsumeListItem>();
            Map<String, ArrayList<ConsumeListItem>> queryMap = new HashMap<String, ArrayList<ConsumeListItem>>();
            // The size before the merge; comparing it with the size afterwards tells whether any
            // record was new, and only then is the icon lookup started.
            int nCount = mDataList.size();

            ConsumeListItem con_item = null;
            for (int j = 0; j < list.size(); j++) {
                con_item = list.get(j);
                // Each accepted item joins mDataList before the next check, so duplicates within
                // the same batch are dropped as well. The check is a linear scan, so merging m
                // items into n costs about n×m comparisons.
                if (!isRepeatedID(con_item)) {
                    // 在数据列表中加入数据
                    mDataList.add(con_item);
                    prepareQueryIcon(queryMap, con_item);
                    // 保存进入数据库
                    if (isFromNet) {
                        prepareSaveToDB(addList, con_item);
                    }
                }
            }

            // A batch with isFromNet false is shown but never written to the database.
            if (isFromNet) {
                if (addList.size() > 0)
                    saveData(addList);
            }

            if (nCount != mDataList.size()) {
                queryAppIconFromLocal(queryMap);
            }
            // 重新对列表进行排序
            Collections.sort(mDataList, new Comparator<ConsumeListItem>() {

                @Override
                public int compare(ConsumeListItem lhs, ConsumeListItem rhs) {
                    // Ids are parsed as ints, so a non-numeric mConsumeId throws
                    // NumberFormatException; ids "12" and "9" sort as 9 then 12, not in string
                    // order.
                    return Integer.parseInt(lhs.mConsumeId)
                            - Integer.parseInt(rhs.mConsumeId);
                }
            });
        }
    }



    /**
     * Groups items by package name so that each package's icon and label are loaded once for all
     * of its items.
     */
    private void prepareQueryIcon(Map<String, ArrayList<ConsumeListItem>> queryMap, ConsumeListItem rli) {
        ArrayList<ConsumeListItem> list = queryMap.get(rli.mPackageName);
        if (list == null) {
            list = new ArrayList<ConsumeListItem>();
            list.add(rli);
            queryMap.put(rli.mPackageName, list);
        } else {
            list.add(rli);
        }
    }

    private void prepareSaveToDB(ArrayList<ConsumeListItem> list, ConsumeListItem rli) {
        list.add(rli);
    }

    private boolean isRepeatedID(ConsumeListItem cli) {
        for (ConsumeListItem temp : mDataList) {
            if (temp.mConsumeId.equals(cli.mConsumeId)) {
                return true;
            }
        }
        return false;
    }

    public void saveData(ArrayList<ConsumeListItem> list) {
        // Each call starts its own thread; the runnable checks the database again so that ids
        // already stored are not inserted twice.
        new Thread(new SaveDataToDBRunnable(list)).start();
    }

    @Override
    public View getPeaceView(final int position, View convertView, ViewGroup parent) {
        // Reverses the order: with three items, position 0 reads index 2 and position 2 reads
        // index 0.
        ConsumeListItem item = mDataList.get(getAllCount() - position - 1);
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.recharge_list_item_v3,
                    null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();
        String appName;
        // While mAppName is still the package name, a default app-name string is shown;
        // QueryIconRunnable overwrites mAppName with the installed app's label when it finds the
        // package.
        if (item.mPackageName.equals(item.mAppName))
            appName = mContext.getString(R.string.consumelist_default_appname);
        else
            appName = item.mAppName;
        holder.channelName.setText(appName + "-" + item.mConsumeGoods);
        holder.rechargeValue.setText(item.mConsumePaCoin);
        holder.rechargeTime.setText(item.mConsumeTime);

        return convertView;
    }

    @Override
    public int getAllCount() {
        return mDataList.size();
    }

    private class ViewHolder {
        public View frame;
        public TextView channelName;
        public TextView rechargeTime;
        public TextView rechargeValue;

        public ViewHolder(View v) {
            frame = v;
            channelName = (TextView) v.findViewById(R.id.channel_name);
            rechargeTime = (TextView) v.findViewById(R.id.recharge_date);
            rechargeValue = (TextView) v.findViewById(R.id.recharge_value);
        }
    }

    private class SaveDataToDBRunnable implements Runnable {

        private final ArrayList<ConsumeListItem> list;

        SaveDataToDBRunnable(ArrayList<ConsumeListItem> list) {
            this.list = list;
        }

        @Override
        public void run() {
            ConsumeListItem rti;
            if (list.size() > 0) {

                for (Iterator<ConsumeListItem> it = list.iterator(); it
                        .hasNext(); ) {
                    rti = it.next();
                    // Queries the provider once per record and inserts only ids it does not
                    // already hold.
                    if (!hasRepeatedID(rti.mConsumeId)) {
                        insertRecore(rti);
                    }
                }
                // Empties the list handed over by addData once every record has been handled.
                list.clear();
            }

        }

        public void insertRecore(ConsumeListItem con_item) {
            ContentResolver cr = App.getAppContext()
                    .getContentResolver();// 获取内容解析者
            ContentValues consumeValues = new ContentValues();
            consumeValues.put("consume_id",
                    con_item.mConsumeId);
            // Integer.valueOf throws NumberFormatException on a non-numeric app id or value. That
            // ends this thread, so the rest of the batch is not saved and the list is not cleared.
            consumeValues.put("app_id", Integer.valueOf(con_item.mAppId));
            consumeValues.put("app_name",
                    con_item.mAppName);
            consumeValues.put("app_package_name",
                    con_item.mPackageName);
            // The row's role, item, value and time come from the Org-prefixed fields, not the
            // display fields that getPeaceView uses.
            consumeValues.put("role_id", con_item.mRoleId);
            consumeValues.put("role_name",
                    con_item.mOrgRoleName);
            consumeValues.put("item_name",
                    con_item.mOrgConsumeGood);
            consumeValues.put("item_value",
                    Integer.valueOf(con_item.mOrgConsumePaCoin));
            consumeValues.put("consume_date",
                    DateUtil.stringToLong(con_item.mOrgConsumeTime));

            cr.insert(PadaSFContentProvider.CONSUME_CONTENT_URI, consumeValues);
            LogUtils.d("saveDataToDB values= " + consumeValues.toString());
        }

        public boolean hasRepeatedID(String recordID) {
            boolean ret = false;
            ContentResolver cr = App.getAppContext()
                    .getContentResolver();// 获取内容解析者
            Cursor cursor = null;
            String[] strColumn = {"consume_id"};
            String strSelection = "consume_id" + "=?";
            cursor = cr.query(PadaSFContentProvider.CONSUME_CONTENT_URI,
                    strColumn, strSelection, new String[]{recordID}, null);
            // A null cursor counts as no match, so the record gets inserted.
            if (cursor != null && cursor.getCount() > 0) {
                ret = true;
                LogUtils.d(recordID + "ConsumeId has repeated");
            }
            if (cursor != null) {
                cursor.close();
            }
            return ret;
        }
    }

    private void queryAppIconFromLocal(
            Map<String, ArrayList<ConsumeListItem>> queryMap) {
        new Thread(new QueryIconRunnable(queryMap)).start();
    }

    private class QueryIconRunnable implements Runnable {

        Map<String, ArrayList<ConsumeListItem>> mapData;

        QueryIconRunnable(Map<String, ArrayList<ConsumeListItem>> mapData) {
            this.mapData = mapData;
        }

        @Override
        public void run() {
            if (mapData.size() > 0) {
                Iterator<Map.Entry<String, ArrayList<ConsumeListItem>>> iter = mapData.entrySet().iterator();

                // Fetches the installed-package list once and indexes it by package name, so each
                // lookup below is a single map get instead of a scan.
                List<PackageInfo> allPackageList = App.getAppContext()
                        .getPackageManager()
                        .getInstalledPackages(PackageManager.GET_SIGNATURES);
                Map<String, PackageInfo> allPackageMap = new HashMap<String, PackageInfo>();
                for (PackageInfo packageInfo : allPackageList) {
                    allPackageMap.put(packageInfo.packageName, packageInfo);
                }
                while (iter.hasNext()) {
                    Map.Entry<String, ArrayList<ConsumeListItem>> entry = iter.next();
                    String packageName = entry.getKey();
                    ArrayList<ConsumeListItem> list = entry.getValue();
                    PackageInfo packageInfo = allPackageMap.get(packageName);

                    // Items whose package is not installed keep their current icon and name.
                    if (packageInfo != null) {
                        Drawable frontIconDrawable = packageInfo.applicationInfo
                                .loadIcon(App.getAppContext().getPackageManager());
                        // The icon is loaded once per package and the same Drawable is set on each
                        // of its items, while the label is loaded again for each item.
                        for (ConsumeListItem item : list) {
                            item.mAppIcon = frontIconDrawable;
                            item.mAppName = packageInfo.applicationInfo.loadLabel(App
                                    .getAppContext().getPackageManager()).toString();
                        }
                    }
                }
                mapData.clear();
                // Reached only when the map had entries, which holds whenever addData starts this
                // thread, because each new record is grouped into the map; mHandler must already
                // be set by then.
                mHandler.sendEmptyMessage(1001);
            }
        }

    }
}
