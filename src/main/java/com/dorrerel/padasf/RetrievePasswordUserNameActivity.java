/*
 * Shows the finish screen for recovery by user name; its button goes back to LoginActivity with
 * CLEAR_TOP, passing on the user name received under KEY_USERNAME.
 */
package com.dorrerel.padasf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.dorrerel.padasf.util.LogUtils;

/**
 * 通过username找回密码
 * 
 */
public class RetrievePasswordUserNameActivity extends BaseActivity {
	
	private Button btn_finish;
	public static final String KEY_USERNAME = "username";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.viewstub_retrieve_password_by_username);
		btn_finish = (Button) findViewById(R.id.btn_finish);
		btn_finish.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				LogUtils.e("RetrievePasswordUserNameActivity onClick");
				Intent intent = new Intent(RetrievePasswordUserNameActivity.this, LoginActivity.class);
				// The extra is read from this activity's own intent at click time, so
				// LoginActivity gets the name typed on the first screen.
				intent.putExtra("username",getIntent().getStringExtra(KEY_USERNAME));
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				slideBack();
			}
		});
	}
}
