/*
 * Base class for notice dialogs, using the PadaNoticeDialog style by default and not closing on
 * outside taps.
 */
package com.dorrerel.padasf.ui.widget;

import android.app.Dialog;
import android.content.Context;

import com.dorrerel.padasf.R;

/**
 * 警告Dialog基类，点击界面外面不会dismiss
 *
 */
public class PadaNoticeDialog extends Dialog {
	
	/**
	 * Kept for subclasses that need resources or services.
	 */
	protected final Context mContext;
	public PadaNoticeDialog(Context context) {
		this(context, R.style.PadaNoticeDialog);
	}
	
	public PadaNoticeDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;
		// 设置后，点击界面外面默认不会dismiss dialog
		setCanceledOnTouchOutside(false);
	}
}
