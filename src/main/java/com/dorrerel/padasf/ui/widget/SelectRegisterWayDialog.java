/*
 * Dialog that lets the user pick a registration method (mobile, email or user name) and view the
 * user or privacy agreement. Ticking a method box leaves only that box checked, starts the
 * matching register activity from the host Activity for a result and closes the dialog. Agreement
 * links need the agreement list from the server. The first tap fetches a JSON array through
 * JsonController, the success callback parses it into mJsonData and opens the entry whose name
 * matches the tapped agreement, and later taps reuse the cached array. The context must be an
 * Activity, since the main constructor casts it.
 */
package com.dorrerel.padasf.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrerel.padasf.R;
import com.dorrerel.padasf.logic.controller.JsonController;
import com.dorrerel.padasf.logic.controller.StandardNetListioner;
import com.dorrerel.padasf.net.ServerUrl;
import com.dorrerel.padasf.ui.EmailRegisterActivity;
import com.dorrerel.padasf.ui.MobileRegisterActivity;
import com.dorrerel.padasf.ui.SettingAboutUsDetail;
import com.dorrerel.padasf.ui.UserNameRegisterActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.dorrerel.padasf.ui.widget.PadaToast;

public class SelectRegisterWayDialog extends PadaInputDialog implements View.OnClickListener{
	


	/**
	 * Message code for posting a failed agreement fetch to mHandler.
	 */
	private static final int MSG_GET_BASIC_DATA_FAIL = 1000;
	/**
	 * These values double as request codes for startActivityForResult, so the host Activity sees
	 * 1, 2 or 3 in its result callback.
	 */
	private final int WAY_MOBILE = 1;
	private final int WAY_EMAIL = 2;
	private final int WAY_USERNAME = 3;

	/**
	 * Starts as the mobile method, so initView shows the mobile box checked.
	 */
	private int selectedWay = WAY_MOBILE;// 1 phone 2 email 3 username
	private JSONArray mJsonData;
	/**
	 * Localized title of the agreement last tapped, used both to match the server entry and as the
	 * title of the detail screen.
	 */
	private String selectedProcol;
	private String selectedContent;

	

	private Activity mActivity;
	private final RegisterView _RegisterView = new RegisterView();
	/**
	 * Callback for the agreement list request. A parse failure is only logged, so nothing opens
	 * and mJsonData keeps its earlier value.
	 */
	private final StandardNetListioner mBasicListioner = new StandardNetListioner() {

		@Override
		public void onNetSuccess(Object data) {
			// 成功，则直接弹出内容
			try {
				mJsonData = new JSONArray(data.toString());
				startProcol();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onNetError(int errCode, String errorMsg) {
			// Posts the failure to mHandler, whose no-argument constructor bound it to the looper
			// of the thread that created the dialog, so the toast is shown on that thread.
			mHandler.sendEmptyMessage(MSG_GET_BASIC_DATA_FAIL);
		}
	};
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_GET_BASIC_DATA_FAIL:
				// Names the agreement that failed to load, through the req_protol_fail_tip format
				// string.
				PadaToast.show(mActivity,
						mActivity.getString(R.string.req_protol_fail_tip, selectedProcol));
				break;
			}
		}
	};
	

	public SelectRegisterWayDialog(Context context) {
		super(context);
		setTouchKeyBoard(false);
		mActivity = (Activity) context;
	}
	public SelectRegisterWayDialog(Context context, int theme) {
		super(context, theme);
	}


	


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_select_new);
		initView();
	}

	private void initView() {
		_RegisterView.cb_mobile = (CheckBox) findViewById(R.id.cb_mobile);
		_RegisterView.cb_mobile.setOnClickListener(this);
		_RegisterView.cb_email = (CheckBox) findViewById(R.id.cb_email);
		_RegisterView.cb_email.setOnClickListener(this);
		_RegisterView.cb_username = (CheckBox)findViewById(R.id.cb_username);
		_RegisterView.cb_username.setOnClickListener(this);
		_RegisterView._Header = (HeaderBar) findViewById(R.id.header);
		_RegisterView.tv_warn = (TextView) findViewById(R.id.tv_warn);
		_RegisterView.cotainer = (RelativeLayout)findViewById(R.id.rl_select);
		
		findViewById(R.id.left_handle).setOnClickListener(this);
		findViewById(R.id.right_handle).setOnClickListener(this);
		findViewById(R.id.user_protol).setOnClickListener(this);
		findViewById(R.id.secret_protol).setOnClickListener(this);
		
		setRegisterWay(selectedWay);
	}
	
	/**
	 * Keeps the three boxes mutually exclusive and records the choice; for example, way 2 leaves
	 * only the email box checked. An unknown value changes no box but is still stored.
	 */
	private void setRegisterWay(int way) {
		switch (way) {
		case WAY_MOBILE:
			_RegisterView.cb_mobile.setChecked(true);
			_RegisterView.cb_email.setChecked(false);
			_RegisterView.cb_username.setChecked(false);
			break;
		case WAY_EMAIL:
			_RegisterView.cb_mobile.setChecked(false);
			_RegisterView.cb_email.setChecked(true);
			_RegisterView.cb_username.setChecked(false);
			break;
		case WAY_USERNAME:
			_RegisterView.cb_mobile.setChecked(false);
			_RegisterView.cb_email.setChecked(false);
			_RegisterView.cb_username.setChecked(true);
			break;
		default:
			break;
		}
		selectedWay = way;
	}
	


	@Override
	public void dismiss() {
		super.dismiss();
	}
	// 处理超链接
	private SpannableStringBuilder getClickableSpan(Spannable text) {

		int end = text.length();
		URLSpan[] urls = text.getSpans(0, end, URLSpan.class);
		SpannableStringBuilder style = new SpannableStringBuilder(text);
		style.clearSpans();
		for (URLSpan url : urls) {
			MyURLSpan myURLSpan = new MyURLSpan(new MyURLSpan.OnClickListener() {

				@Override
				public void onClick(View v, String content) {
					if (content
							.endsWith(v.getContext().getString(
									R.string.register_warn_secret_protol))) {
						// 隐私协议

					} else if (content
							.endsWith(v.getContext().getString(
									R.string.register_warn_user_protol))) {
						// 用户协议
					}
					PadaToast.show(v.getContext(), content);
				}
			}, url.getURL());
			style.setSpan(myURLSpan, text.getSpanStart(url),
					text.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return style;
	}
	@Override
	public void onClick(View v) {
		 // A checkbox tap selects that method and starts registration at once, right_handle
		 // registers with the current selection, and left_handle only closes.
		 switch (v.getId()) {
		case R.id.cb_mobile:
			setRegisterWay(WAY_MOBILE);
			startRegister();
			break;
		case R.id.cb_email:
			setRegisterWay(WAY_EMAIL);
			startRegister();
			break;
		case R.id.cb_username:
			setRegisterWay(WAY_USERNAME);
			startRegister();
			break;
		case R.id.left_handle:
			dismiss();
			break;
		case R.id.right_handle:
			dismiss();
			startRegister();
			break;
		case R.id.user_protol:
			selectedProcol = mActivity.getString(R.string.register_warn_user_protol);
			// Fetches the list only when nothing is cached; an empty array also triggers a new
			// request.
			if (mJsonData == null||mJsonData.length()==0) {
				queryBasicData();
			}else{
				startProcol();
			}
			break;
		case R.id.secret_protol:
			
			selectedProcol = mActivity.getString(R.string.register_warn_secret_protol);
			if (mJsonData == null||mJsonData.length()==0) {
				queryBasicData();
			}else{
				startProcol();
			}
			break;
		default:
			break;
		}
	}
	 
	

	/**
	 * Request codes equal the method constant, so email starts EmailRegisterActivity with code 2.
	 * The slide animation and dismiss run even if selectedWay matched no case.
	 */
	private void startRegister() {
		switch (selectedWay) {
		case WAY_MOBILE:
			Intent intent = new Intent(mActivity,
					MobileRegisterActivity.class);
			mActivity.startActivityForResult(intent, WAY_MOBILE);
			break;
		case WAY_EMAIL:
			Intent emailIntent = new Intent(mActivity,
					EmailRegisterActivity.class);
			mActivity.startActivityForResult(emailIntent, WAY_EMAIL);
			break;
		case WAY_USERNAME:
			Intent intent1 = new Intent(mActivity,
					UserNameRegisterActivity.class);
			mActivity.startActivityForResult(intent1, WAY_USERNAME);
			break;
		default:
			break;
		}
		mActivity.overridePendingTransition(R.anim.slide_in_right,
				R.anim.slide_out_left);
		dismiss();
	}

	private class RegisterView {
		public HeaderBar _Header;
		public CheckBox cb_mobile, cb_email,cb_username;
		public RelativeLayout cotainer;
		public TextView tv_warn;
	}

	/**
	 * The request is asynchronous: the result arrives in mBasicListioner, which opens the
	 * agreement on success or posts MSG_GET_BASIC_DATA_FAIL.
	 */
	private void queryBasicData() {
		JsonController jcon = new JsonController(ServerUrl.getServerUrlAboutUs(),0,mBasicListioner);
		jcon.doRequest();
	}

	private void startProcol() {
		if (mJsonData == null||mJsonData.length()==0) {
			return;
		}
		// Linear search for the first entry whose "name" equals selectedProcol; that entry's
		// "content" becomes the detail text.
		for (int i = 0; i < mJsonData.length(); i++) {
			JSONObject jobj = mJsonData.optJSONObject(i);
			String name = jobj.optString("name");
			if (name.equals(selectedProcol)) {
				selectedContent = jobj.optString("content");
				break;
			}

		}
		// The detail screen receives the agreement title under the key "titile" and its text under
		// "content".
		Intent intent = new Intent(mActivity, SettingAboutUsDetail.class);
		intent.putExtra("titile", selectedProcol);
		intent.putExtra("content", selectedContent);
		mActivity.startActivity(intent);
	}
	
	
}
