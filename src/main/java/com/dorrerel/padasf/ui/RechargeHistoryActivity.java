/*
 * Shows the user's recharge history and lets the user check the status of a single recharge. On
 * start, the list's init callback reads saved records from the local database on a worker thread.
 * The handler appends them to the adapter and then asks the server for the list, whose entries are
 * appended in reverse order along with the server's data version. Every callback and the worker
 * thread report back only by posting messages to mHandler, so adapter and dialog updates run in
 * its handleMessage. A status check sent as CHECK_RECHARGE_STATUS with a charge id shows a loading
 * dialog, then a success, pending or failure dialog.
 */
package com.dorrerel.padasf.ui;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrerel.padasf.App;
import com.dorrerel.padasf.BaseActivity;
import com.dorrerel.padasf.R;
import com.dorrerel.padasf.adapter.RechargeHistoryAdapter;
import com.dorrerel.padasf.db.PadaSFContentProvider;
import com.dorrerel.padasf.entry.RechargeOrderInfo;
import com.dorrerel.padasf.global.UserInfoManager;
import com.dorrerel.padasf.logic.controller.ProtocolListener;
import com.dorrerel.padasf.logic.controller.ProtocolListener.ChargeListListener;
import com.dorrerel.padasf.logic.controller.ProtocolListener.RechargeCheckListener;
import com.dorrerel.padasf.logic.controller.QueryChargeListController;
import com.dorrerel.padasf.logic.controller.RechargeCheckController;
import com.dorrerel.padasf.protocol.PayUA.ChargeInfo;
import com.dorrerel.padasf.protocol.PayUA.ChargeStatus;
import com.dorrerel.padasf.protocol.PayUA.RspChargeList;
import com.dorrerel.padasf.ui.widget.PadaLeftHeaderBar;
import com.dorrerel.padasf.ui.widget.RechargeFailDialog;
import com.dorrerel.padasf.util.DateUtil;
import com.dorrerel.padasf.util.LogUtils;
import com.dorrerel.padasf.util.Logger;
import com.dorrerel.padasf.util.MinCounter;

import java.util.ArrayList;
import java.util.List;

import pada.widget.IPadaLoadingViewListener;
import pada.widget.PadaLoadingUIListView;
import com.dorrerel.padasf.ui.widget.PadaToast;
import pada.widget.PadaCommonActionBar;
import com.dorrerel.padasf.ui.widget.PadaAlertDialog;
import com.dorrerel.padasf.ui.widget.PadaLoadingDialog;

public class RechargeHistoryActivity extends BaseActivity {

	/**
	 * Message codes handled by mHandler. The public ones (MSG_REFRESH_LISTVIEW,
	 * CHECK_RECHARGE_STATUS) can also be sent by code outside this class that holds the handler,
	 * such as the adapter it is given in onCreate.
	 */
	private final static int MSG_FINISH_LOAD_NET_DATA = 1002;
	private final static int MSG_FINISH_LOAD_DB_DATA = 1003;
	private final static int MSG_QUERY_DATA_FROM_SERVER = 1004;
	private final static int MSG_REFRESH_EMPTYVIEW = 1005;
	private final static int MSG_NET_ERROR = 1006;
	public final static int MSG_REFRESH_LISTVIEW = 1001;
	private final static int MSG_REQUEST_NET_DATA = 2007;
	private final static int MSG_REQUEST_LOCAL_DATA = 2008;
	private static final int RECHARGE_CHECK_SUCCESS = 2003;
	private static final int RECHARGE_CHECK_FAIL_NET = 2004;
	private static final int RECHARGE_CHECK_FAIL_WRONG = 2005;
	private static final int RECHARGE_CHECK_PENDING = 2006;
	public final static int CHECK_RECHARGE_STATUS = 2009;
	private LinearLayout emptyView;
	private TextView tip;

	/**
	 * Both callbacks only post a message, so the actual loading starts from mHandler: a retry goes
	 * straight to the server, and the first load reads the local database first.
	 */
	private final IPadaLoadingViewListener mPadaLoadingViewListener = new IPadaLoadingViewListener() {
		@Override
		public void onRetryRequestData() {
			// 重试 显示正在加载图标 SDK做了实现，应用层次不需关注
			// 在这里 请求网络数据
			mHandler.sendEmptyMessage(MSG_REQUEST_NET_DATA);
		}

		@Override
		public void onInitRequestData() {
			// 首次加载 显示正在加载图标 SDK做了实现，应用层次不需关注
			// 在这里 加载本地数据
			mHandler.sendEmptyMessage(MSG_REQUEST_LOCAL_DATA);
		}
	};
	private RechargeHistoryAdapter mAdapter;
	private PadaLoadingUIListView mListView;
	private PadaLoadingDialog mPadaLoadingDialog;
	private RechargeFailDialog mRechargeCardFailDialog;
	private PadaAlertDialog mRechargeCardSuccessDialog;
	private PadaAlertDialog mRechargePendingDialog;
	private UserInfoManager mUserInfoManager;
	/**
	 * Data version from the last non-empty server reply, passed to the adapter with the appended
	 * server rows. It is static, so it keeps its value across instances of this activity; it
	 * starts empty.
	 */
	private static String dateVer = "";

	private final PadaCommonActionBar.OnActionBarClickListener actionBarListener = new PadaCommonActionBar.OnActionBarClickListener() {
		@Override
		public void onActionBarClicked(int position) {
			// Only position 5 is handled, and it acts like the back key; other positions are
			// ignored.
			switch (position) {
			case 5:
				onBackPressed();
				break;
			}
		}
	};
	@SuppressLint("HandlerLeak")
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The Handler is created while the activity is constructed, so it uses the main
			// looper; work from the database thread and from controller callbacks is moved onto
			// the UI thread here.
			switch (msg.what) {
			case MSG_REFRESH_LISTVIEW:
				mAdapter.notifyDataSetChanged();
				break;
			// 当网络获取数据后
			case MSG_FINISH_LOAD_NET_DATA:
				// 给adapter追加数据
				@SuppressWarnings("unchecked")
				List<ChargeInfo> data = (List<ChargeInfo>) msg.obj;
				// The list is refreshed in both branches; only a non-empty result is appended,
				// tagged with the current dateVer.
				if (data.size() > 0) {
					mAdapter.appendData(data, true, dateVer);
					// 通知adapter
					mAdapter.notifyDataSetChanged();
				} else {
					// 无数据 仅刷新列表
					mAdapter.notifyDataSetChanged();
				}
				break;
			// Local rows are appended with false and an empty version. The server is then queried
			// even when the database gave nothing, so the first load always ends in a network
			// request.
			case MSG_FINISH_LOAD_DB_DATA:
				@SuppressWarnings("unchecked")
				List<ChargeInfo> DBData = (List<ChargeInfo>) msg.obj;
				if (DBData.size() > 0) {
					mAdapter.appendData(DBData, false, "");
					mAdapter.notifyDataSetChanged();
				}
				// 本地数据加载完后 再从服务端拉取
				QueryDataFromServer();
				break;
			case MSG_QUERY_DATA_FROM_SERVER:
				QueryDataFromServer();
				break;
			case MSG_REFRESH_EMPTYVIEW:
				refreshEmptyView();
				break;
			case MSG_NET_ERROR:
				// The list is invalidated only when it has nothing to show; rows that are already
				// loaded stay visible and only the toast reports the error.
				if (mAdapter.isEmpty()) {
					mAdapter.notifyDataSetInvalidated();
				}
				showToast(getString(R.string.error_msg_net_fail));
				break;
			// A new success dialog is built on each success because its message includes this
			// order's coin amount. The list is then fetched again so the checked record shows its
			// new status.
			case RECHARGE_CHECK_SUCCESS:
				mRechargeCardSuccessDialog = new PadaAlertDialog(RechargeHistoryActivity.this, getString(
							R.string.recharge_card_order_success_value, ((RechargeOrderInfo) msg.obj).chargePaCoins),
							false);

				mRechargeCardSuccessDialog.setTitle(getString(R.string.recharge_card_order_success));
				mRechargeCardSuccessDialog.addRightBtnListener(mRechargeSuccessContinueListener);
				mRechargeCardSuccessDialog.setmLeftBtnTitle(getString(R.string.done));
				mRechargeCardSuccessDialog.setmRightBtnTitle(getString(R.string.recharge_card_order_success_continue));
				mRechargeCardSuccessDialog.addLeftBtnListener(mRechargeSuccessDoneListener);
				mRechargeCardSuccessDialog.show();
				mHandler.sendEmptyMessage(MSG_QUERY_DATA_FROM_SERVER);
				break;
			// Reached both from onNetError and from onRechargeFailed, so both kinds of failure
			// show the network-failure dialog. The dialog is created once and reused.
			case RECHARGE_CHECK_FAIL_NET:
				if (mRechargeCardFailDialog == null)
					mRechargeCardFailDialog = new RechargeFailDialog(RechargeHistoryActivity.this);
				mRechargeCardFailDialog.setFailType(RechargeFailDialog.FAIL_NET);
				mRechargeCardFailDialog.show();
				showToast(getString(R.string.error_msg_net_fail));
				break;
			// msg.obj must be the RechargeOrderInfo from onRechargeSucceed. Its order number is
			// used to remove that record from the adapter.
			case RECHARGE_CHECK_FAIL_WRONG:
				if (mRechargeCardFailDialog == null)
					mRechargeCardFailDialog = new RechargeFailDialog(RechargeHistoryActivity.this);
				mRechargeCardFailDialog.setFailType(RechargeFailDialog.FAIL_WRONG);
				mRechargeCardFailDialog.setMsg(getString(R.string.error_msg_recharge_fail));
				mRechargeCardFailDialog.show();
				RechargeOrderInfo orderInfo = (RechargeOrderInfo) msg.obj;
				mAdapter.removeFailData(orderInfo.orderNo);
				break;
			case RECHARGE_CHECK_PENDING:
				// The pending dialog is created once, and its titles and button listeners are set
				// again before each show.
				if (mRechargePendingDialog == null)
					mRechargePendingDialog = new PadaAlertDialog(RechargeHistoryActivity.this,
							getString(R.string.recharge_card_order_pending_hint), false);
				mRechargePendingDialog.setTitle(getString(R.string.recharge_card_order_pending));
				mRechargePendingDialog.setmLeftBtnTitle(getString(R.string.recharge_card_order_pending_btn));
				mRechargePendingDialog.setmRightBtnTitle(getString(R.string.confirm));
				mRechargePendingDialog.addRightBtnListener(mRechargePendingDoneListener);
				mRechargePendingDialog.addLeftBtnListener(mRechargePendingCheckHistoryListener);
				mRechargePendingDialog.show();
				break;
			case MSG_REQUEST_NET_DATA:
				QueryDataFromServer();
				break;
			case MSG_REQUEST_LOCAL_DATA:
				loadDataFromDB();
				break;
			// msg.obj must be a String charge id; it is sent by whoever holds the handler, since
			// no code in this class sends this message.
			case CHECK_RECHARGE_STATUS:
				checkRechargeStatus((String) msg.obj);
				break;
			}
		}
	};
	private final View.OnClickListener mRechargePendingDoneListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			mRechargePendingDialog.dismiss();
		}
	};
	private final View.OnClickListener mRechargePendingCheckHistoryListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			mRechargePendingDialog.dismiss();
		}
	};
	private final View.OnClickListener mRechargeSuccessContinueListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			mRechargeCardSuccessDialog.dismiss();
			Intent intent = new Intent(RechargeHistoryActivity.this, RechargeActivity.class);
			startActivity(intent);
		}
	};
	private final View.OnClickListener mRechargeSuccessDoneListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Logger.d("RechargeSuccessListener", "onDone");
			mRechargeCardSuccessDialog.dismiss();
		}
	};
	/**
	 * Each callback dismisses the loading dialog shown by checkRechargeStatus, so that dialog must
	 * already exist. That always holds here, because checkRechargeStatus creates it before
	 * starting the request.
	 */
	private final RechargeCheckListener mRechargeCheckListener = new RechargeCheckListener() {

		@Override
		public void onNetError(int statusCode, String errorMsg) {
			Logger.d("RechargeCheckListener", "onNetError:" + statusCode);
			mPadaLoadingDialog.dismiss();
			mHandler.sendEmptyMessage(RECHARGE_CHECK_FAIL_NET);
		}

		@Override
		public void onRechargeFailed(int statusCode, String errorMsg) {
			Logger.d("RechargeCheckListener", "onRechargeFailed:" + statusCode);
			mPadaLoadingDialog.dismiss();
			mHandler.sendEmptyMessage(RECHARGE_CHECK_FAIL_NET);
		}

		@Override
		public void onRechargeSucceed(RechargeOrderInfo rechargeOrderInfo) {
			Logger.d("RechargeCheckListener", "onRechargeSucceed:" + rechargeOrderInfo);
			mPadaLoadingDialog.dismiss();
			ChargeStatus status = rechargeOrderInfo.chargeStatus;
			Message msg = Message.obtain();
			msg.obj = rechargeOrderInfo;
			// Maps the order status number to a dialog: 1 is pending, 2 is a failed order, 3 is a
			// success. For any other value msg.what stays 0, which matches no case in
			// handleMessage, so nothing is shown beyond the log line even though the loading
			// dialog is already closed.
			switch (status.getNumber()) {
			case 1:
				msg.what = RECHARGE_CHECK_PENDING;
				break;
			case 2:
				msg.what = RECHARGE_CHECK_FAIL_WRONG;
				break;
			case 3:
				msg.what = RECHARGE_CHECK_SUCCESS;
				break;
			default:
				LogUtils.e("unknown status on onRechargeSucceed status = " + status.getNumber());
				break;
			}
			mHandler.sendMessage(msg);
		}
	};
	private final ProtocolListener.ChargeListListener mChargeListListener = new ChargeListListener() {

		@Override
		public void onNetError(int statusCode, String errorMsg) {
			LogUtils.e("onNetError statusCode:" + statusCode + ",errorMsg:" + errorMsg);
			mHandler.sendEmptyMessage(MSG_NET_ERROR);
		}

		@Override
		public void onChargeListSucceed(RspChargeList rspData) {
			List<ChargeInfo> data = rspData.getChargeInfoList();
			LogUtils.e("onChargeListSucceed size=" + data.size());
			// An empty reply leaves dateVer unchanged and appends nothing. It only shows the empty
			// view, which happens only if the adapter holds no rows yet.
			if (data.size() <= 0) {
				mHandler.sendEmptyMessage(MSG_REFRESH_EMPTYVIEW);
			} else {
				ArrayList<ChargeInfo> dataList = new ArrayList<ChargeInfo>();
				LogUtils.d("getConsumeInfoList size=" + data.size());
				// Walks the reply from last to first, so a server list [A, B, C] is appended as
				// [C, B, A]. Each entry is rebuilt with just the nine fields set below.
				for (int i = data.size() - 1; i >= 0; i--) {
					ChargeInfo consumeInfo = data.get(i);
					ChargeInfo.Builder item = ChargeInfo.newBuilder();
					item.setChargeId(consumeInfo.getChargeId());
					item.setChargeAccount(consumeInfo.getChargeAccount());
					item.setChargeStatus(consumeInfo.getChargeStatus());
					item.setConfirmTime(consumeInfo.getConfirmTime());
					item.setConfirmPaCoin(consumeInfo.getConfirmPaCoin());
					item.setSubmitTime(consumeInfo.getSubmitTime());
					item.setChannelFlag(consumeInfo.getChannelFlag());
					item.setChargeAmt(consumeInfo.getChargeAmt());
					item.setChannelType(consumeInfo.getChannelType());
					dataList.add(item.build());
				}
				// Set before posting, because the handler reads the static dateVer when it appends
				// these rows.
				dateVer = rspData.getDataVer();
				Message msg = Message.obtain();
				msg.what = MSG_FINISH_LOAD_NET_DATA;
				msg.obj = dataList;
				mHandler.sendMessage(msg);
			}

		}

		@Override
		public void onChargeListFailed(int statusCode, String errorMsg) {
			LogUtils.e("onChargeListFailed statusCode:" + statusCode + ",errorMsg:" + errorMsg);
			mHandler.sendEmptyMessage(MSG_NET_ERROR);
		}
	};
	private void showToast(String msg) {
		PadaToast.show(this, msg);
	}
	/**
	 * Does nothing when the adapter has rows. Otherwise it hides the list and its loading
	 * indicator and shows the empty layout with its label.
	 */
	private void refreshEmptyView() {
		if (mAdapter.isEmpty()) {
			mListView.setVisibility(View.GONE);
			mListView.hideLoadingUI();
			tip.setText(R.string.recharge_history_empty_label);
			emptyView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_consume_history);
		mUserInfoManager = UserInfoManager.getInstance();
		PadaLeftHeaderBar header = (PadaLeftHeaderBar) findViewById(R.id.header);
		header.setTitleText(R.string.title_section1);

		mListView = (PadaLoadingUIListView) findViewById(R.id.app_list);
		emptyView = (LinearLayout) findViewById(R.id.empty);
		tip = (TextView) findViewById(R.id.tip);
		mListView.setPadaLoadingViewListener(mPadaLoadingViewListener);
		// The adapter gets mHandler so it can post messages back to this activity.
		mAdapter = new RechargeHistoryAdapter(this, 1, 2);
		mAdapter.setmHandler(mHandler);
		mListView.setAdapter(mAdapter);

		// 开始加载数据
		mListView.initRequestData();

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * The loading dialog is created once and reused. Each check uses a new controller, and the
	 * answer comes back through mRechargeCheckListener.
	 */
	private void checkRechargeStatus(String chargeId) {
		// 启动充值查询
		if (mPadaLoadingDialog == null)
			mPadaLoadingDialog = new PadaLoadingDialog(this, getString(R.string.dealing));
		mPadaLoadingDialog.show();
		RechargeCheckController checkController = new RechargeCheckController(chargeId, mRechargeCheckListener);
		checkController.doRequest();

	}
	/**
	 * 在后台线程从本地数据库读取充值记录，条数受 App.getRechageRecorderInitMaxLoad() 限制
	 **/
	public synchronized void loadDataFromDB() {

		// The synchronized lock covers only starting the thread, so two calls can run two reads at
		// once. The query and cursor work stay off the UI thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				ContentResolver resolver = getContentResolver();
				// Sorted by recharge_date descending, so the newest records are read first and the
				// cap drops the oldest ones.
				Cursor cursor = resolver.query(PadaSFContentProvider.RECHARGE_CONTENT_URI, null, null, null, " recharge_date DESC");
				ArrayList<ChargeInfo> dataList = new ArrayList<ChargeInfo>();
				// The counter is decremented once per row read. The loop stops when isUpMin()
				// reports the limit or when the cursor has no more rows, whichever comes first.
				MinCounter minCounter = new MinCounter(0, App.getRechageRecorderInitMaxLoad());
				if (cursor != null && cursor.getCount() > 0) {
					boolean bcursor = cursor.moveToFirst();
					while (bcursor && !minCounter.isUpMin()) {
						ChargeInfo.Builder builder = ChargeInfo.newBuilder();
						builder.setChargeId(cursor.getString(cursor.getColumnIndex("recharge_id")));
						builder.setChannelFlag(cursor.getString(cursor.getColumnIndex("recharge_flag")));
						builder.setConfirmPaCoin(cursor.getInt(cursor.getColumnIndex("recharge_value")));
						builder.setChargeAccount(cursor.getString(cursor.getColumnIndex("recharge_card_num")));
						// Dates are stored as a long and turned into the same string field the
						// server uses for submit time.
						long time = cursor.getLong(cursor.getColumnIndex("recharge_date"));
						builder.setSubmitTime(DateUtil.longToString(time));
						builder.setChargeStatus(ChargeStatus
								.valueOf(cursor.getInt(cursor.getColumnIndex("recharge_status"))));
						ChargeInfo consumeInfo = builder.build();
						dataList.add(consumeInfo);
						LogUtils.d("loadfrom DB data=" + consumeInfo.toString());
						bcursor = cursor.moveToNext();
						minCounter.decrement();
					}
					LogUtils.d("loadfrom DB count=" + cursor.getCount());

				}
				// The cursor is closed whether or not it had rows. A null cursor just gives an
				// empty list.
				if (cursor != null) {
					cursor.close();
				}
				// The list is posted even when empty, so the handler still goes on to query the
				// server.
				Message msg = Message.obtain();
				msg.what = MSG_FINISH_LOAD_DB_DATA;
				msg.obj = dataList;
				mHandler.sendMessage(msg);
			}
		}).start();
	}
	/**
	 * Each call builds a new controller; results and errors arrive through mChargeListListener.
	 */
	private synchronized void QueryDataFromServer() {
		QueryChargeListController queryController = new QueryChargeListController(mChargeListListener);
		queryController.doRequest();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

}
