/*
 * Dialog with an update button and a cancel button, built on PadaInputDialog. The caller passes
 * the update action through setListener, and onCreate attaches it to the update button, so it must
 * be set before the dialog is first created. The cancel button only dismisses the dialog.
 */
package com.dorrerel.padasf.ui.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.dorrerel.padasf.R;

public class DownloadGameCenterDialog extends PadaInputDialog {

    private View.OnClickListener mUpdateListener;
    private Button mUpdateBtn;
    private Button mCancelBtn;

    /**
     * Turns off keyboard touch handling; the themed constructor leaves that setting as the
     * superclass has it.
     */
    public DownloadGameCenterDialog(Context context) {
        super(context);
        setTouchKeyBoard(false);
    }

    public DownloadGameCenterDialog(Context context, int theme) {
        super(context, theme);
    }

    public void setListener(View.OnClickListener updateListener) {
        mUpdateListener = updateListener;
    }
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_gamecenter_update);
        mUpdateBtn = (Button) findViewById(R.id.update_btn);
        mCancelBtn = (Button) findViewById(R.id.cancel_btn);
        mUpdateBtn.setOnClickListener(mUpdateListener);
        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

}
