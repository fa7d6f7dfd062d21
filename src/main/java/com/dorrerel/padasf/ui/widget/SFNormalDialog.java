/*
 * Modal dialog that shows a header title, an optional subtitle and body text, and optionally a
 * user-name line plus a password field whose edits go to a TextWatcher supplied by the caller. The
 * constructors only store the strings, and onCreate inflates the layout and pushes them into the
 * views. The view getters and getPWD therefore work only after the dialog has been created, which
 * Dialog does on its first show(). Callers add behaviour by fetching the buttons and attaching
 * their own listeners.
 */
package com.dorrerel.padasf.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dorrerel.padasf.R;

public class SFNormalDialog extends Dialog {
	private String textTitle;
	private String textSubTitle;
	private String textContent;
	private String username;
	private Context mContext;
	private EditText mPwd;
	private TextView mUserName;
	private TextWatcher mTextWatcher;
	private HeaderBar mHeader;
	private TextView mSubTitle;
	private Button mLeftBtn,mRightBtn;
	private TextView mContent;

	/**
	 * Builds the dialog without a user name or watcher, so the no_pwd area stays as the layout
	 * defines it and the password field gets no listener.
	 */
	public SFNormalDialog(Context context,String title,String subTitle,String content) {
		this(context, R.style.MyDialog);
		mContext = context;
		textTitle = title;
		textSubTitle = subTitle;
		textContent = content;
	}
	
	public SFNormalDialog(String title,String content,String uname,Context context,TextWatcher textWatcher) {
		this(context, R.style.MyDialog);
		mContext = context;
		textContent = content;
		username = uname;
		textTitle = title;
		mTextWatcher = textWatcher;
	}
	public SFNormalDialog(Context context, int theme) {
		super(context, theme);
	}
	
	public void setListeners(View.OnClickListener leftListener, View.OnClickListener rightListener){
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_sf_normal);
		

		mLeftBtn = (Button) findViewById(R.id.btn_left);
		mRightBtn = (Button) findViewById(R.id.btn_right);
		mHeader = (HeaderBar) findViewById(R.id.header);
		mSubTitle = (TextView) findViewById(R.id.tv_sub_title);
		mContent = (TextView) findViewById(R.id.tv_content);
		mPwd = (EditText) findViewById(R.id.setting_pwd);
		mUserName = (TextView) findViewById(R.id.userName);
		View sub_title = findViewById(R.id.ll_sub_title);
		
		mContent.setText(textContent);

		if (textTitle != null) {
			mHeader.setmHeaderTitle(textTitle);
		}
		// A blank name such as "  " trims to length 0, so the user-name area is left untouched.
		if(username != null && username.trim().length() > 0) {
			findViewById(R.id.no_pwd).setVisibility(View.VISIBLE);
			mUserName.setText(mContext.getString(R.string.main_sf_register_result_username, username));
		}
		if(mTextWatcher != null) {
			mPwd.addTextChangedListener(mTextWatcher);
		}
		
		// Unlike the user name, the subtitle is not trimmed, so " " still shows the subtitle row,
		// while null or "" hides it.
		if(textSubTitle != null && textSubTitle.length() > 0) {
			sub_title.setVisibility(View.VISIBLE);
			mSubTitle.setText(textSubTitle);
		} else {
			sub_title.setVisibility(View.GONE);
		}
	}
	
	public Button getTitleRightBtn() {
		return mHeader.getmRightHandleBtn();
	}
	
	public Button getTitleLeftBtn() {
		return mHeader.getmLeftHandleBtn();
	}
	
	public Button getLeftBtn() {
		return mLeftBtn;
	}
	
	public Button getRightBtn() {
		return mRightBtn;
	}
	
	public String getPWD() {
		return mPwd.getText().toString().trim();
	}
}
