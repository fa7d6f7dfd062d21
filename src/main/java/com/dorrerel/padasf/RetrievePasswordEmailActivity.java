/*
 * Tells the user that password details went to their email, and offers a button that opens a web
 * login page built from the address. The header's left button and the system back key both call
 * backToLogin, which goes back to LoginActivity with the address prefilled (entry type 1) or
 * brings SDKActivity to the front (entry type 2).
 */
package com.dorrerel.padasf;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dorrerel.padasf.global.EntryType;
import com.dorrerel.padasf.sdk.ui.SDKActivity;
import com.dorrerel.padasf.ui.widget.PadaLeftHeaderBar;
import com.dorrerel.padasf.util.StringUtil;
import com.dorrerel.padasf.util.UITools;

/**
 * 通过邮箱找回密码
 * 
 */
public class RetrievePasswordEmailActivity extends BaseActivity {

	private TextView mTVTip;

	private PadaLeftHeaderBar mHeader;

	private Button mBtnOpenEmail;

	private String mEmail;

	public static String KEY_EMAIL = "email";
	
	private int mEntryType = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.viewstub_retrieve_password_by_email);
		// Defaults to 1, the login path, when the caller gave no entry type.
		mEntryType = getIntent().getIntExtra(EntryType.class.getSimpleName(), 1);
		mEmail = getIntent().getStringExtra(KEY_EMAIL);
		mHeader = (PadaLeftHeaderBar) findViewById(R.id.header);
		mHeader.setOnLeftClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				backToLogin();
			}
		});
		mTVTip = (TextView) findViewById(R.id.tv_result_tip);
		// The address fills the format slot of the string resource, and fromHtml renders any
		// markup in that resource.
		mTVTip.setText(Html.fromHtml(getString(R.string.email_pwd_to_custom, mEmail)));
		mBtnOpenEmail = (Button) findViewById(R.id.btn_open_emial);
		mBtnOpenEmail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UITools.openUrlWithBrowser(v.getContext(),StringUtil.getEmailLoginPageUrl(mEmail));
			}
		});
	}
	
	/**
	 * For an entry type other than 1 or 2 this starts nothing.
	 */
	private void backToLogin(){
		//返回到登陆
		if (mEntryType == 1) {
			Intent intent = new Intent(RetrievePasswordEmailActivity.this, LoginActivity.class);
			intent.putExtra("username", mEmail);
			// 清除登陆页面之上的activity
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			slideBack();
			startActivity(intent);
		} else if (mEntryType == 2) { // 返回到SDKActivity
			Intent intent = new Intent(RetrievePasswordEmailActivity.this, SDKActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
			startActivity(intent);
		}
	}
	
	@Override
	public void onBackPressed() {
		backToLogin();
		// The superclass call then finishes this screen after the navigation intent has been sent.
		super.onBackPressed();
	}
}
