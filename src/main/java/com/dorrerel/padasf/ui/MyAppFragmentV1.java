/*
 * Shows up to eight recently opened apps from the played-game content provider, and reloads them
 * each time the fragment resumes. A worker thread reads the rows, swaps them into the shared item
 * list under the fragment's monitor, and posts a message to the UI handler. The handler fills the
 * fixed slot views, hides the slots it does not need, and switches between the content and empty
 * views. If any item was loaded, the handler then starts a second worker that looks up each item's
 * icon among the installed packages and posts another message so the icons are bound on the UI
 * thread.
 */
package com.dorrerel.padasf.ui;

import android.content.ContentResolver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrerel.padasf.App;
import com.dorrerel.padasf.R;
import com.dorrerel.padasf.db.PadaSFContentProvider;
import com.dorrerel.padasf.util.DateUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyAppFragmentV1 extends Fragment {

    /**
     * The column order must match the cursor indices 0 to 4 read in the loader; for example, the
     * fourth column, app_sub_account, is read with getInt(3) into appRoleCount, so reordering this
     * array shifts every field.
     */
    private final static String[] RECENT_APP_PROJECTION = new String[] {
        "app_id", 
        "app_name", 
        "app_package_name",
        "app_sub_account",
        "app_last_opened"
    };
    
    private View mRootView;
    private View mContentView;
    private View mEmptyView;

    /**
     * Message codes handled by mUIHandler: the first means the item list was replaced, the second
     * means icons were attached to the items.
     */
    private static final int REFRESH_RECENT_APP = 1001;
    private static final int REFRESH_RECENT_APP_ICON = 1002;

    /**
     * Replaced on worker threads and read on the UI thread, always while holding the fragment's
     * lock; the UI only reads it after the worker's message arrives.
     */
    private final ArrayList<RecentAppItem> mRecentAppItems = new ArrayList<RecentAppItem>();
    /**
     * Holds the eight slot views built in initialAppViews; index i shows mRecentAppItems.get(i).
     */
    private final ArrayList<RecentAppView> mRecentAppViews = new ArrayList<RecentAppView>();
    
    /**
     * A Handler built without a Looper argument binds to the looper of the thread that constructs
     * the fragment, so both bind methods run on that thread.
     */
    private final Handler mUIHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case REFRESH_RECENT_APP:
                // Text and visibility are bound first; the icon thread is started only afterwards
                // and only when there are items, so an empty result never queries packages.
                bindRecentAppData();
                if (mRecentAppItems.size() > 0) {
                    // query app icons
                    new Thread(mQueryAppIconRunnable).start();
                }
                break;
            case REFRESH_RECENT_APP_ICON:
                bindRecentAppIcon();
                break;
            default:
                break;
            }
        }
    };

    private final Runnable mLoadRecentAppsRunnable = new Runnable() {

        @Override
        public void run() {
            // Rebuilt on every onResume into a local list, then swapped in under the lock.
            ArrayList<RecentAppItem> items = new ArrayList<RecentAppItem>();
            ContentResolver cr = App.getAppContext().getContentResolver();
            Cursor cursor = cr.query(PadaSFContentProvider.PLAYEDGAME_CONTENT_URI, RECENT_APP_PROJECTION,
                    null, null, "app_last_opened DESC");
            // A null or empty cursor leaves items empty, so the shared list is cleared and the
            // empty view is shown.
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                int count = 0;
                // The cap of eight matches the eight slot views, which bindRecentAppData indexes
                // with the item index; with 12 rows, only the 8 most recent are kept.
                while (!cursor.isAfterLast() && count < 8) {
                    RecentAppItem item = new RecentAppItem();
                    item.appId = cursor.getInt(0);
                    item.appName = cursor.getString(1);
                    item.appPackageName = cursor.getString(2);
                    item.appRoleCount = cursor.getInt(3);
                    item.lastLaunchTime = cursor.getLong(4);
                    items.add(item);
                    count++;
                    cursor.moveToNext();
                }
            }
            if (cursor != null) {
                cursor.close();
            }
            // Same monitor as the synchronized bind methods, so the UI never binds from a
            // half-filled list.
            synchronized (MyAppFragmentV1.this) {
                mRecentAppItems.clear();
                mRecentAppItems.addAll(items);
            }
            // Sent even when nothing loaded, so the empty view still gets shown.
            mUIHandler.sendEmptyMessage(REFRESH_RECENT_APP);
        }
        
    };

    private final Runnable mQueryAppIconRunnable = new Runnable() {

        @Override
        public void run() {
            // The installed packages are put into a map keyed by package name once, so each item
            // is found with one hash lookup instead of a scan of the list.
            List<PackageInfo> allPackageList = App.getAppContext().getPackageManager()
                    .getInstalledPackages(PackageManager.GET_SIGNATURES);
            Map<String, PackageInfo> allPackageMap = new HashMap<String, PackageInfo>();
            for (PackageInfo info : allPackageList) {
                allPackageMap.put(info.packageName, info);
            }
            ArrayList<RecentAppItem> items;
            synchronized (MyAppFragmentV1.this) {
                // The copy keeps the lock short, but it holds the same RecentAppItem objects, so
                // the icons set below become visible to bindRecentAppIcon.
                items = new ArrayList<RecentAppItem>(mRecentAppItems);
            }
            for (RecentAppItem appItem : items) {
                PackageInfo info = allPackageMap.get(appItem.appPackageName);
                // A package that is no longer installed gets a null icon, which bindRecentAppIcon
                // turns into the default icon.
                if (info == null) {
                    appItem.appIconDrawable = null;
                    continue;
                }
                Drawable iconDrawable = info.applicationInfo.loadIcon(App.getAppContext().getPackageManager());
                appItem.appIconDrawable = iconDrawable;
            }
            mUIHandler.sendEmptyMessage(REFRESH_RECENT_APP_ICON);
        }

    };

    /**
     * One provider row; appRoleCount holds the app_sub_account column.
     */
    private class RecentAppItem {
        public int appId;
        public String appName;
        public String appPackageName;
        public int appRoleCount;
        public Drawable appIconDrawable;
        public long lastLaunchTime;
    }

    /**
     * Holds the child widgets of one slot; a slot starts invisible and is shown only once an item
     * is bound to it.
     */
    private class RecentAppView {
        private final View rootView;
        public TextView appNameTv;
        public ImageView appIconIv;
        public TextView roleCountTv;
        public TextView lastLaunchTv;

        public RecentAppView(View view) {
            rootView = view;
            appNameTv = (TextView) view.findViewById(R.id.app_name);
            appIconIv = (ImageView) view.findViewById(R.id.app_icon);
            roleCountTv = (TextView) view.findViewById(R.id.app_account_info);
            lastLaunchTv = (TextView) view.findViewById(R.id.app_recentlaunch_info);
            view.setVisibility(View.INVISIBLE);
        }

        public void setVisible(boolean flag) {
            rootView.setVisibility(flag ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_pada_account_center_myapp_v1, container, false);
        
        mContentView = mRootView.findViewById(R.id.myapp_recent_apps_view);
        mEmptyView = mRootView.findViewById(R.id.empty_view);
        
        // The slots must exist before any refresh message arrives; onResume, which starts the
        // loader, comes after onCreateView.
        initialAppViews();
        
        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
    
    @Override
    public void onResume() {
        super.onResume();

        getRecentPlayedApps();
    }

    /**
     * With 3 items, slots 0 to 2 are bound and shown, slots 3 to 7 are hidden, and the content
     * view is visible; with 0 items, all slots are hidden and only the empty view shows.
     */
    private synchronized void bindRecentAppData() {
        for (int i = 0; i < mRecentAppItems.size(); i++) {
            RecentAppItem appItem = mRecentAppItems.get(i);
            RecentAppView appView = mRecentAppViews.get(i);
            bindView(appItem, appView);
        }
        for (int i = mRecentAppItems.size(); i < mRecentAppViews.size(); i++) {
            mRecentAppViews.get(i).setVisible(false);
        }
        if (mRecentAppItems.size() == 0) {
            mContentView.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);
        } else {
            mEmptyView.setVisibility(View.GONE);
            mContentView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * getString needs an attached fragment, so when the fragment is detached the slot keeps its
     * old text and visibility.
     */
    private void bindView(RecentAppItem appItem, RecentAppView appView) {
        if (!isAdded()) {
            return;
        }
        
        appView.appNameTv.setText(appItem.appName);
        appView.roleCountTv.setText(getString(R.string.myapp_recentapps_item_accountnumber, appItem.appRoleCount));
        appView.lastLaunchTv.setText(DateUtil.longToInfoString(appItem.lastLaunchTime));
        appView.setVisible(true);
    }

    private synchronized void bindRecentAppIcon() {
        // Runs after the icon thread has filled appIconDrawable; an item without an icon shows
        // app_icon_default.
        for (int i = 0; i < mRecentAppItems.size(); i++) {
            RecentAppItem appItem = mRecentAppItems.get(i);
            RecentAppView appView = mRecentAppViews.get(i);

            Drawable drawable = appItem.appIconDrawable;
            if (drawable == null) {
                appView.appIconIv.setImageResource(R.drawable.app_icon_default);
            } else {
                appView.appIconIv.setImageDrawable(appItem.appIconDrawable);
            }
        }

    }
    
    private void getRecentPlayedApps() {
        new Thread(mLoadRecentAppsRunnable).start();
    }

    /**
     * Clearing first keeps exactly eight slots when the view is recreated; the order recent_app_1
     * to recent_app_8 fixes which list index each slot shows.
     */
    private void initialAppViews() {
        mRecentAppViews.clear();
        RecentAppView appView_1 = new RecentAppView(mRootView.findViewById(R.id.recent_app_1));
        mRecentAppViews.add(appView_1);
        
        RecentAppView appView_2 = new RecentAppView(mRootView.findViewById(R.id.recent_app_2));
        mRecentAppViews.add(appView_2);
        
        RecentAppView appView_3 = new RecentAppView(mRootView.findViewById(R.id.recent_app_3));
        mRecentAppViews.add(appView_3);
        
        RecentAppView appView_4 = new RecentAppView(mRootView.findViewById(R.id.recent_app_4));
        mRecentAppViews.add(appView_4);
        
        RecentAppView appView_5 = new RecentAppView(mRootView.findViewById(R.id.recent_app_5));
        mRecentAppViews.add(appView_5);
        
        RecentAppView appView_6 = new RecentAppView(mRootView.findViewById(R.id.recent_app_6));
        mRecentAppViews.add(appView_6);
        
        RecentAppView appView_7 = new RecentAppView(mRootView.findViewById(R.id.recent_app_7));
        mRecentAppViews.add(appView_7);
        
        RecentAppView appView_8 = new RecentAppView(mRootView.findViewById(R.id.recent_app_8));
        mRecentAppViews.add(appView_8);
    }

}
