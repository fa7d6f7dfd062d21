/*
 * Shows an upgrade prompt built from one update response: onCreate fills the hint with its
 * description and tags both buttons with the response, so a shared click listener can read it back
 * from the clicked view. Listeners may be given before or after the dialog is shown; setListeners
 * stores them and attaches them at once if the buttons already exist.
 */
package com.dorrerel.padasf.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dorrerel.padasf.R;
import com.dorrerel.padasf.protocol.Updater;

/**
 * 升级提示对话框，按钮的点击由调用者通过setListeners处理，两个按钮的tag都是RspUpdate
 */
public class UpdateDialog extends Dialog {

	private final Updater.RspUpdate mUpdateInfo;

	private Button mUpdateBtn;

	private Button mCancelBtn;

	private View.OnClickListener mUpdateListener;

	private View.OnClickListener mCancelListener;

	public UpdateDialog(Context context, Updater.RspUpdate info) {
		super(context, R.style.MyDialog);
		mUpdateInfo = info;
	}

	public void setListeners(View.OnClickListener updateListener, View.OnClickListener cancelListener) {
		mUpdateListener = updateListener;
		mCancelListener = cancelListener;
		// The buttons exist only after onCreate; until then the stored listeners wait and onCreate
		// attaches them.
		if (mUpdateBtn != null) {
			mUpdateBtn.setOnClickListener(mUpdateListener);
			mCancelBtn.setOnClickListener(mCancelListener);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_self_update);
		mUpdateBtn = (Button) findViewById(R.id.update_btn);
		mCancelBtn = (Button) findViewById(R.id.cancel_btn);
		TextView updateHint = (TextView) findViewById(R.id.update_hint);

		mUpdateBtn.setTag(mUpdateInfo);
		mCancelBtn.setTag(mUpdateInfo);
		mUpdateBtn.setOnClickListener(mUpdateListener);
		mCancelBtn.setOnClickListener(mCancelListener);

		updateHint.setText(mUpdateInfo.getUpdateDesc());
		updateHint.setVisibility(View.VISIBLE);
	}
}
