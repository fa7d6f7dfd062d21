/*
 * Shows a short toast built from the custom toastlayout view, with the given message in its text
 * view.
 */
package com.dorrerel.padasf.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dorrerel.padasf.R;

public class PadaToast {

	private static Toast mToast;
	public static void show(Context context, String msg) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View toastView = inflater.inflate(R.layout.toastlayout, null);
		TextView text = (TextView) toastView.findViewById(R.id.toast_msg);
		text.setText(msg);
		// 实例化Toast
		mToast = new Toast(context);
		mToast.setView(toastView);
		mToast.setDuration(Toast.LENGTH_SHORT);
		mToast.show();
	}
}
