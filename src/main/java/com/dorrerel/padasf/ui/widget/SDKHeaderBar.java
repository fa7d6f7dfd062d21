/*
 * Inflates header_bar_sdk into this layout and fills its title and background from the HeaderBar
 * styled attributes. The background defaults to jui_popup_title and the title to an empty string.
 * bindHeader runs from the constructor and again from onFinishInflate, looking up the title view
 * each time.
 */
package com.dorrerel.padasf.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrerel.padasf.R;

public class SDKHeaderBar extends RelativeLayout {
	private TextView mHeaderTitleTv ;
	private View container;
	
	private String mHeaderTitle;
	private int mHeadBackgroundResource;
	private Context mContext;
	
	public SDKHeaderBar(Context context,AttributeSet attrs,int defStyle){	
		super(context, attrs, defStyle);

		// When attrs is null, as from the one-argument constructor, the values come only from the
		// theme style that defStyle points to.
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.HeaderBar, defStyle, 0);
		
		mContext = context;
		// index 2: title, index 3: header background
		mHeaderTitle = a.getString(2);
		mHeadBackgroundResource = a.getResourceId(3, 
				R.drawable.jui_popup_title);
		
		// Both mContext and container must be assigned before bindHeader, which reads them, and
		// the TypedArray is recycled only after its values have been copied out.
		container = LayoutInflater.from(context).inflate(
				R.layout.header_bar_sdk, this);
		bindHeader();

		a.recycle();
	}
	
	public SDKHeaderBar(Context context, AttributeSet attrs) {
	    this(context, attrs, R.attr.HeaderBarStyle);
	}

	public SDKHeaderBar(Context context) {
		this(context, null);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		bindHeader();
	}

	private void bindHeader() {
		mHeaderTitleTv = (TextView) findViewById(R.id.header_title);
		mHeaderTitleTv.setText(mHeaderTitle == null ? "" : mHeaderTitle);
		mHeaderTitleTv.setTextColor(mContext.getResources().getColor(R.color.jui_gray));
		
		container.setBackgroundResource(mHeadBackgroundResource);
	}
	
	/**
	 * Only the TextView changes; mHeaderTitle keeps the attribute value, so any later bindHeader
	 * call shows that value again.
	 */
	public void setmHeaderTitle(String mHeaderTitle) {
		// Calls made while the title view is not yet bound are ignored.
		if (mHeaderTitleTv != null) {
			mHeaderTitleTv.setText(mHeaderTitle);
		}
	}

}
