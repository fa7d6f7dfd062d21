/*
 * Shows the signed-in user's consumption history in a loading list, filled first from the local
 * content provider and then from the server. The list view's init callback posts a message to the
 * handler, whose background thread reads a capped number of newest rows and sends them back. The
 * handler shows any rows it got, then starts the network request. The server callback turns
 * successful entries into items and posts them back for the adapter. Adapter changes happen only
 * inside the handler, so the reading thread and the network callback just build lists and send
 * messages.
 */
package com.dorrerel.padasf.ui;

import android.content.ContentResolver;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrerel.padasf.App;
import com.dorrerel.padasf.BaseActivity;
import com.dorrerel.padasf.R;
import com.dorrerel.padasf.adapter.ConsumeHistoryAdapter;
import com.dorrerel.padasf.db.PadaSFContentProvider;
import com.dorrerel.padasf.entry.ConsumeListItem;
import com.dorrerel.padasf.global.UserInfoManager;
import com.dorrerel.padasf.logic.controller.ProtocolListener;
import com.dorrerel.padasf.logic.controller.QueryConsumeListController;
import com.dorrerel.padasf.protocol.PayUA;
import com.dorrerel.padasf.util.DateUtil;
import com.dorrerel.padasf.util.LogUtils;
import com.dorrerel.padasf.util.MaxCounter;
import com.dorrerel.padasf.util.UITools;

import java.util.ArrayList;
import java.util.List;

import pada.widget.IPadaLoadingViewListener;
import pada.widget.PadaLoadingUIListView;
import com.dorrerel.padasf.ui.widget.PadaToast;
import pada.widget.PadaCommonActionBar;

public class ConsumeHistoryActivity extends BaseActivity {

	private final String Tag = "ConsumeHistoryActivity";
	/** 本地数据库数据加载完成 */
	private static final int MSG_FINISH_LOAD_DB_DATA = 1003;
	private static final int MSG_FINISH_LOAD_NET_DATA = 1004;
	private static final int MSG_REFRESH_EMPTYVIEW = 1005;
	private static final int MSG_REQUEST_LOCAL_DATA = 1006;
	private static final int MSG_REQUEST_NET_DATA = 1007;

	/**
	 * Shared by both onNetError and onConsumeListFailed, so the two failure kinds are handled the
	 * same way.
	 */
	private static final int MSG_NET_ERROR = 2000;
	/** ===============VIEW================= */
	private LinearLayout emptyView;
	private TextView tip;
	public static final int MSG_REFRESH_LISTVIEW = 1001;
	private static final int MSG_STOP_REFRESH_LISTVIEW = 1002;
	/** ====================================== */
	private ConsumeHistoryAdapter mAdapter;
	/** 变量 */
	private PadaLoadingUIListView mListView;
	private UserInfoManager mUserInfoManager;
	
	/**
	 * The first load goes local-first, and the handler chains the network query after it. A retry
	 * skips the database and asks the server again.
	 */
	private final IPadaLoadingViewListener mPadaLoadingViewListener = new IPadaLoadingViewListener() {
		@Override
		public void onRetryRequestData() {
			mHandler.sendEmptyMessage(MSG_REQUEST_NET_DATA);
		}

		@Override
		public void onInitRequestData() {
			mHandler.sendEmptyMessage(MSG_REQUEST_LOCAL_DATA);
		}
	};

	/** 异步回调 */
	private final Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_NET_ERROR:
				// The adapter is invalidated only when nothing has been shown yet, so rows already
				// on screen stay when a later request fails.
				if (mAdapter.isEmpty()) {
					/** 初始没数据处理 */
					mAdapter.notifyDataSetInvalidated();
				}
				showToast(getString(R.string.error_msg_net_fail));
				break;
			case MSG_REFRESH_LISTVIEW:
				mAdapter.notifyDataSetChanged();
				break;
			case MSG_FINISH_LOAD_DB_DATA:
				@SuppressWarnings("unchecked")
				ArrayList<ConsumeListItem> data_Db = (ArrayList<ConsumeListItem>) msg.obj;
				// An empty database result adds nothing, but the server query below still runs
				// either way, so local rows are only a preliminary fill.
				if(data_Db.size() > 0){
					mAdapter.addData(data_Db, false);
					mAdapter.notifyDataSetChanged();
				}
				QueryDataFromServer();
				break;
			case MSG_FINISH_LOAD_NET_DATA:
				addListData(msg,true);
				break;
			case MSG_REFRESH_EMPTYVIEW:
				refreshEmptyView();
				break;
			case MSG_REQUEST_LOCAL_DATA:
				loadDataFromDB();
				break;
			case MSG_REQUEST_NET_DATA:
				QueryDataFromServer();
				break;
			default:
				break;
			}
		}

		// The database path passes false for the adapter flag and the network path passes true.
		// The adapter decides what that flag changes.
		private void addListData(Message msg, boolean bFromNetData) {
			if (msg != null) {
				@SuppressWarnings("unchecked")
				ArrayList<ConsumeListItem> data = (ArrayList<ConsumeListItem>) msg.obj;
				mAdapter.addData(data, bFromNetData);		
				mAdapter.notifyDataSetChanged();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_consume_history);
		mUserInfoManager = UserInfoManager.getInstance();
		/** LISTVIEW 设置 */
		mListView = (PadaLoadingUIListView) findViewById(R.id.app_list);
		emptyView = (LinearLayout) findViewById(R.id.empty);
		tip = (TextView) findViewById(R.id.tip);
		mListView.setPadaLoadingViewListener(mPadaLoadingViewListener);
		mAdapter = new ConsumeHistoryAdapter(this, 1,1);
		// The adapter gets this handler so it can post messages such as the public
		// MSG_REFRESH_LISTVIEW back to the activity.
		mAdapter.setmHandler(mHandler);
		mListView.setAdapter(mAdapter);
		// This runs after the listener and adapter are attached, because the load chain it starts
		// uses both.
		mListView.initRequestData();
	}

	protected void onDestroy() {
		super.onDestroy();

	}

	private final PadaCommonActionBar.OnActionBarClickListener actionBarListener = new PadaCommonActionBar.OnActionBarClickListener() {
	
		@Override
		public void onActionBarClicked(int position) {
			switch (position) {
			case 5:
				onBackPressed();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * This only hides the list and shows the tip when the adapter holds no rows. Nothing here
	 * makes the list visible again if data arrives later.
	 */
	private void refreshEmptyView() {
		if (mAdapter.isEmpty()) {
			mListView.setVisibility(View.GONE);
			mListView.hideLoadingUI();
			tip.setText(R.string.consume_hint_empty);
			emptyView.setVisibility(View.VISIBLE);
		}
	}

	private void showToast(String msg) {
		PadaToast.show(this, msg);
	}
	/**
	 * load data from database
	 */
   
	public synchronized void loadDataFromDB () {

		// The query runs off the UI thread. Its results reach the adapter only through
		// MSG_FINISH_LOAD_DB_DATA.
		new Thread(new Runnable() {
			public void run() {
				ContentResolver resolver = ConsumeHistoryActivity.this.getContentResolver();
				Cursor cursor = resolver.query(PadaSFContentProvider.CONSUME_CONTENT_URI, null, null,
						null," consume_date desc");
				ArrayList<ConsumeListItem> dataList = new ArrayList<ConsumeListItem>();
				// This caps how many rows are read at the limit from App, counted from 0 by
				// MaxCounter.
				MaxCounter maxCounter = new MaxCounter(App.getConsumeRecorderInitMaxLoad(),0);
				if (cursor != null && cursor.getCount() > 0) {
					boolean bcursor = cursor.moveToFirst();
					// The loop stops at the end of the cursor or when the counter reports the cap,
					// whichever comes first.
					while (bcursor && !maxCounter.isUpMax()) {
						ConsumeListItem item = new ConsumeListItem();
						item.mConsumeId = cursor.getString(cursor.getColumnIndex("consume_id"));
						item.mAppId = cursor.getInt(cursor.getColumnIndex("app_id"));
						item.mAppName = cursor.getString(cursor.getColumnIndex("app_name"));
						item.mPackageName = cursor.getString(cursor.getColumnIndex("app_package_name"));
						item.mRoleId = cursor.getString(cursor.getColumnIndex("role_id"));
						String roleName = cursor.getString(cursor.getColumnIndex("role_name"));
						item.setRoleName(roleName);						
						String strGoodString = cursor.getString(cursor.getColumnIndex("item_name"));
						item.setConsumeGoods(strGoodString);
						int consumePaCoin = cursor.getInt(cursor.getColumnIndex("item_value"));
						item.setConsumePaCoin(consumePaCoin);
						long time = cursor.getLong(cursor.getColumnIndex("consume_date"));
						// The date is stored as a long and shown as the string that DateUtil
						// builds from it.
						item.setConsumeTime(DateUtil.longToString(time));
						item.toLogString("ConsumeHistoryActivity");
						dataList.add(item);
						bcursor = cursor.moveToNext();
						maxCounter.increment();
					}
					// This logs the cursor's total row count, which can exceed the number of items
					// actually loaded when the cap is hit.
					Log.d(Tag, "loadfrom DB count=" + cursor.getCount());
				}
				// The null check matters because query can return null. The cursor is closed only
				// after every row has been copied out.
				if (cursor != null) {
					cursor.close();
				}
				// The message is sent even when dataList is empty, so the handler always goes on
				// to query the server.
				Message msg = Message.obtain();
				msg.what = MSG_FINISH_LOAD_DB_DATA;
				msg.obj = dataList;
				mHandler.sendMessage(msg);
			}
		}).start();
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Orientation is locked to portrait only when the display height is exactly 432 or 480.
		// Any other height leaves it unchanged.
		if (UITools.getDisplayHeight() == 432 || UITools.getDisplayHeight() == 480) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		
		super.onConfigurationChanged(newConfig);
	}
	
	/**
	 * Each call builds a new controller with the shared listener, so a retry while a request is
	 * running starts a second request.
	 */
	public synchronized void QueryDataFromServer() {
		QueryConsumeListController ctrl = new QueryConsumeListController(mDataListener);
		ctrl.doRequest();
	}

	private final ProtocolListener.ConsumeListListener mDataListener = new ProtocolListener.ConsumeListListener() {

		@Override
		public void onNetError(int errCode, String errorMsg) {
			LogUtils.e("onNetError statusCode:" + errCode + ",errorMsg:" + errorMsg);
			mHandler.sendEmptyMessage(MSG_NET_ERROR);

		}

		@Override
		public void onConsumeListSucceed(PayUA.RspConsumeList rspData) {
			List<PayUA.ConsumeInfo> infos = rspData.getConsumeInfoList();
			// An empty server list sends only the empty-view message, so no data message is
			// posted.
			if(infos.size() <= 0){
				mHandler.sendEmptyMessage(MSG_REFRESH_EMPTYVIEW);
				Log.d(Tag, "getConsumeInfoList size=0");
			}else{
				ArrayList<ConsumeListItem> dataList = new ArrayList<ConsumeListItem>();
				Log.d(Tag, "getConsumeInfoList size=" + infos.size());
				// The loop walks the server list backwards, so items are added in reverse order.
				// For example, A, B, C from the server become C, B, A.
				for(int i = infos.size() - 1; i >= 0; i --) {
					PayUA.ConsumeInfo info = infos.get(i);
					// Failed consumptions are dropped. If every entry failed, the empty view is
					// refreshed after the loop.
					if (info.getConsumeStatus().equals(PayUA.ConsumeStatus.CONSUME_FAIL)) {
						continue;
					}
					ConsumeListItem item = new ConsumeListItem();
					item.mAppId = info.getAppId();
					item.mAppName = info.getAppName();
					item.mConsumeId = info.getConsumeId();
					item.setConsumeGoods(info.getProductName());
					item.setConsumePaCoin(info.getConsumePaCoin());
					item.setConsumeTime(info.getConsumeTime());
					item.setRoleName(info.getRoleName());
					item.mRoleId = info.getRoleId();
					item.mPackageName = info.getPackName();
					item.toLogString("ConsumeHistoryActivity");
					dataList.add(item);

				}
				// The data message goes out before the empty check below. When every entry failed,
				// the handler first adds an empty list and then refreshes the empty view.
				Message msg = Message.obtain();
				msg.what = MSG_FINISH_LOAD_NET_DATA;
				msg.obj = dataList;
				mHandler.sendMessage(msg);
				if (dataList.isEmpty()) {
					mHandler.sendEmptyMessage(MSG_REFRESH_EMPTYVIEW);
				}
			}
		}

		@Override
		public void onConsumeListFailed(int statusCode, String errorMsg) {
			LogUtils.e("onConsumeListFailed statusCode:" + statusCode + ",errorMsg:" + errorMsg);
			// A server-side failure shows the same toast and empty-list invalidation as a network
			// error.
			mHandler.sendEmptyMessage(MSG_NET_ERROR);
		}
	};

	/** Activity生命周期 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	protected void onResume() {
		super.onResume();
	}

	protected void onStart() {
		super.onStart();

	}

	protected void onStop() {
		super.onStop();
	}
}
