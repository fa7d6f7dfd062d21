/*
 * Fetches the about entries from the server and shows them as a list the user can tap. onCreate
 * sets up an initially empty adapter and fires a JSON request. On success, the listener parses an
 * array of name and content objects into rows and posts them to mHandler, which appends them on
 * the UI thread. A network error posts a toast instead. Clicking a row opens SettingAboutUsDetail
 * with that entry's name and content.
 */
package com.dorrerel.padasf.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.dorrerel.padasf.BaseActivity;
import com.dorrerel.padasf.R;
import com.dorrerel.padasf.adapter.ListNameArrowAdapter;
import com.dorrerel.padasf.logic.controller.JsonController;
import com.dorrerel.padasf.logic.controller.StandardNetListioner;
import com.dorrerel.padasf.net.ServerUrl;
import com.dorrerel.padasf.ui.widget.PadaToast;
import com.dorrerel.padasf.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pada.widget.PadaCommonActionBar;

/**
 * 关于：列出服务器上的关于条目（用户协议、隐私协议等），点击打开SettingAboutUsDetail
 */
public class SettingAboutActivity extends BaseActivity implements PadaCommonActionBar.OnActionBarClickListener {

	private static final int MSG_SHOW_ABOUT_LIST = 1000;
	private static final int MSG_SHOWTOAST = 1001;

	private ListNameArrowAdapter mAdapter;

	/**
	 * Moves listener results onto the UI thread, where the adapter and the toast are used.
	 */
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_SHOW_ABOUT_LIST:
				// The rows arrive already built, in the order of the server array.
				mAdapter.appendData((List) msg.obj, true);
				break;
			case MSG_SHOWTOAST:
				PadaToast.show(SettingAboutActivity.this, getString(R.string.pl_error_msg_net_refresh));
				break;
			default:
				break;
			}
		}
	};

	private final StandardNetListioner mAboutListener = new StandardNetListioner() {

		@Override
		public void onNetSuccess(Object data) {
			try {
				// data is expected to be JSON array text such as
				// [{"name":"Terms","content":"..."}]; a missing key reads as an empty string
				// through optString.
				JSONArray items = new JSONArray(data.toString());
				List<Map> rows = new ArrayList<Map>();
				for (int i = 0; i < items.length(); i++) {
					JSONObject item = items.optJSONObject(i);
					rows.add(createRow(item.optString("name"), item.optString("content")));
				}
				mHandler.sendMessage(mHandler.obtainMessage(MSG_SHOW_ABOUT_LIST, rows));
			} catch (JSONException e) {
				// A body that isn't a JSON array is only logged, and the list stays empty with no
				// toast.
				e.printStackTrace();
			}
		}

		@Override
		public void onNetError(int code, String msg) {
			Logger.d("SettingAboutActivity", "onNetError:" + code + ",msg:" + msg);
			// Only network errors show the refresh toast.
			mHandler.sendEmptyMessage(MSG_SHOWTOAST);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_list);
		PadaCommonActionBar actionBar = (PadaCommonActionBar) findViewById(R.id.ActionBar);
		actionBar.setTitle(getString(R.string.about));
		actionBar.SetOnActionBarClickListener(this);
		ListView listView = (ListView) findViewById(R.id.setting_list);
		mAdapter = new ListNameArrowAdapter(this) {
			@Override
			public List generateData() {
				// The list starts empty; every row comes from the server response.
				return new ArrayList<Map>();
			}
		};
		listView.setAdapter(mAdapter);
		// The request fires on each onCreate, so a recreated activity fetches the list again.
		new JsonController(ServerUrl.getServerUrlAboutUs(), 0, mAboutListener).doRequest();
	}

	/**
	 * name and content are final so the click listener can capture them, and each row opens the
	 * detail screen with its own pair.
	 */
	private Map createRow(final String name, final String content) {
		Map<String, Object> row = new HashMap<String, Object>();
		row.put(ListNameArrowAdapter.KEYS.LEFTTEXT, name);
		row.put(ListNameArrowAdapter.KEYS.SHOW_RIGHT_ARROW, true);
		row.put(ListNameArrowAdapter.KEYS.ONCLICK, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SettingAboutActivity.this, SettingAboutUsDetail.class);
				intent.putExtra(SettingAboutUsDetail.KEYS_TITILE, name);
				intent.putExtra(SettingAboutUsDetail.KEYS_CONTENT, content);
				startActivity(intent);
			}
		});
		return row;
	}

	@Override
	public void onActionBarClicked(int position) {
		// Only the return button is handled, and it just closes the screen.
		switch (position) {
		case PadaCommonActionBar.OnActionBarClickListener.RETURN_BNT:
			finish();
			break;
		default:
			break;
		}
	}
}
