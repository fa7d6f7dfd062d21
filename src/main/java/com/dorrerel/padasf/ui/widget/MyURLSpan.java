/*
 * Wraps a ClickableSpan so that a click passes the widget and the string given at construction to
 * a custom listener.
 */
package com.dorrerel.padasf.ui.widget;

import android.text.style.ClickableSpan;
import android.view.View;

/**
 * 包装的ClickableSpan，内部增加string类型的text
 */
public class MyURLSpan extends ClickableSpan {
	private OnClickListener mListioner;

	@Override
	public void onClick(View widget) {
		// If no listener is set, the click does nothing.
		if(mListioner!=null)
			mListioner.onClick(widget, mOnClickText);
	}
	
	/**
	 * 构造ClickableSpan
	 * @param listioner 点事事件监听
	 * @param onclickText 点击的text内容
	 */
	public MyURLSpan(OnClickListener listioner, String onclickText){
		mOnClickText = onclickText;
		mListioner = listioner;
	}
	
	/**
	 * 点击文本内容回调
	 */
	public interface OnClickListener{
		public void onClick(View widget, String onClickText);
	}
	
	private String mOnClickText;

}
