/*
 * Shows a title and a body text taken from Intent extras, placing the title in the header bar and
 * the body in a text view.
 */
package com.dorrerel.padasf.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.dorrerel.padasf.BaseActivity;
import com.dorrerel.padasf.R;
import com.dorrerel.padasf.ui.widget.PadaLeftHeaderBar;

public class SettingAboutUsDetail extends BaseActivity{

	
	/**
	 * Callers must put the title and body under these extra keys, spelled exactly as declared.
	 */
	public static final String KEYS_TITILE = "titile";
	public static final String KEYS_CONTENT = "content";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_us_detail);
		// A missing extra yields null, which is passed on to the views as it is.
		String contentStr = getIntent().getStringExtra(KEYS_CONTENT);
		String title = getIntent().getStringExtra(KEYS_TITILE);
		TextView tv_content = (TextView) findViewById(R.id.tv_content);
		tv_content.setText(contentStr);
		PadaLeftHeaderBar headbar = (PadaLeftHeaderBar) findViewById(R.id.header);
		headbar.setTitleText(title);
	}
	
}
