package com.dorrerel.padasf.ui.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.dorrerel.padasf.R;

/**
 * 帐号已被注册的提示Dialog：可用该帐号登录，或找回密码
 */
public class AleadyRegisterDialog extends PadaNoticeDialog implements View.OnClickListener {

	public interface AleadyRegisterListener {
		public void login();

		public void findPwd();
	}

	private final AleadyRegisterListener mListener;

	public AleadyRegisterDialog(Context context, AleadyRegisterListener listener) {
		super(context);
		mListener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_aleady_register);
		findViewById(R.id.btn_login).setOnClickListener(this);
		findViewById(R.id.btn_lookup_pwd).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login:
			mListener.login();
			break;
		case R.id.btn_lookup_pwd:
			mListener.findPwd();
			break;
		default:
			break;
		}
	}
}
