package com.dorrerel.padasf.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.dorrerel.padasf.R;

public class PadaLoadingDialog extends Dialog {

    protected final Context mContext;
    /**
     * Set only by the (Context, String) constructor and read once in onCreate.
     */
    private String tiptext;
    public PadaLoadingDialog(Context context) {
        this(context, R.style.PadaLoadingDialog);
    }

    public PadaLoadingDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
        setCanceledOnTouchOutside(false);
    }
    public PadaLoadingDialog(Context context,String tip) {
    	this(context);
    	tiptext=tip;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading);
        // A null or empty tip leaves the layout's own hint text in place.
        if (!TextUtils.isEmpty(tiptext)) {
        	 TextView view=(TextView)findViewById(R.id.recharge_hint);
        	 view.setText(tiptext);
        }
       
    }
}
