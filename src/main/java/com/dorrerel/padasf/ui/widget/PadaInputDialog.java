/*
 * Base dialog for input screens. It does not dismiss when the user taps outside, and on a touch
 * outside its window it can hide the soft keyboard; subclasses turn that off with
 * setTouchKeyBoard.
 */
package com.dorrerel.padasf.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.dorrerel.padasf.R;

/**
 * 有输入能力的Dialog基类,
 * 点击窗口外区域时可隐藏输入键盘
 *
 */
public class PadaInputDialog extends Dialog {
	private final Context mContext;
	
	private boolean mKeyBoardEnabled = true;
	
	
	protected  View.OnClickListener mDefualtCancelListerner = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			dismiss();
		}
	};
	
	public PadaInputDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;
		// 设置后，点击界面外面默认不会dismiss dialog
		setCanceledOnTouchOutside(false);
	}
	
	public PadaInputDialog(Context context) {
		this(context, R.style.PadaInputDialog);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean ok = false;
		// A touch counts as outside when x < -10, y < -10, x >= decor width + 10 or y >= decor
		// height + 20. For example, with a width of 600, x = 605 counts as inside and x = 610 as
		// outside. The method returns true only when it hid the keyboard, and only for
		// ACTION_DOWN.
		if (mKeyBoardEnabled && event.getAction() == MotionEvent.ACTION_DOWN
				&&!(event.getX()>=-10 && event.getY()>=-10
				&&event.getX()<getWindow().getDecorView().getWidth()+10
				&&event.getY()<getWindow().getDecorView().getHeight()+20)
				) {
			hideInputkeyBoard();
			ok = true;
		}
		return ok;
	}
	
	/**
	 * 是否支持点击dialog外任意区域隐藏输入键盘
	 */
	protected void setTouchKeyBoard(boolean bool) {
		mKeyBoardEnabled = bool;
	}
	
	/**
	 * 点击窗口外时需要手动隐藏输入法时使用，否则不需使用
	 */
	public void hideInputkeyBoard() {
		// Hides the keyboard for the dialog's own window token, so it does not matter which field
		// currently has focus.
		if (mContext!=null) {
			((InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
		}
	}
}
