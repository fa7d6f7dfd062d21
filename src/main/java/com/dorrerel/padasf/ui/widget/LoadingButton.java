/*
 * Button-like frame that shows a text label and a progress spinner and switches between normal,
 * loading and waiting looks. The constructors read the text, the initial loading flag, the
 * background and the text appearance from attributes. onCreateView then inflates the layout,
 * applies these values and sets the first state. setViewState posts each state change to the
 * container, so the change takes effect on a later pass of the UI message queue rather than at
 * once. setBtnWaitTimeText drives a once-per-second countdown through the same states and shares
 * the mWaitTime counter with its posted runnable.
 */
package com.dorrerel.padasf.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorrerel.padasf.R;

public class LoadingButton extends FrameLayout {
    public static final int STATE_NORMAL      = 1;
    public static final int STATE_LOADING     = 2;
    public static final int STATE_SHOW_WAITING = 3;
    private TextView mBtnTextView;
    private ProgressBar progressbar;
    private int state = STATE_NORMAL;
    private String mBtnText="";
    private boolean isLoading=false;
    private View container;
    private int resIdBtnTextAppearance;
    private int resIdBtnBg ;
    public LoadingButton(Context context) {
        super(context);
        onCreateView();
    }

    public LoadingButton(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LoadingBtn);
         // If reading any attribute throws, the fields not yet read keep their defaults and the
         // view is still built.
         try {
            // Attribute indices follow the order of the LoadingBtn styleable
            mBtnText = a.getString(0);
            isLoading = a.getBoolean(1,false);
            resIdBtnBg= a.getResourceId(2,R.drawable.btn_jui_white_selector);
            resIdBtnTextAppearance= a.getResourceId(3, R.style.JuiGrayButton);
        } catch (Exception e) {
            e.printStackTrace();
        }
        a.recycle(); 
        onCreateView();
    }

    public LoadingButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
    }
    
    private void onCreateView() {
        container=LayoutInflater.from(getContext()).inflate(R.layout.loading_button, this); 
        
        mBtnTextView=(TextView) findViewById(R.id.btn_text);
        mBtnTextView.setTextAppearance(getContext(), resIdBtnTextAppearance);
        // Clearing the label's own background leaves the container's background, set next, as the
        // only one visible.
        mBtnTextView.setBackgroundDrawable(null);
        container.setBackgroundResource(resIdBtnBg);
        mBtnTextView.setText(mBtnText);
        
        progressbar=(ProgressBar) findViewById(R.id.progress_loading);
        setViewState(isLoading?STATE_LOADING:STATE_NORMAL);
    }

    public String getBtntext() {
        return mBtnText;
    }

    public void setBtntext(String btn_text) {
        mBtnText = btn_text;
        mBtnTextView.setText(btn_text);
    }
    public void setLoadingText(){
        
    }
    @Override
    public void setOnClickListener(OnClickListener l) {
        // Lets the frame take focus before its children, so the whole frame rather than the label
        // gets focus for the click.
        setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS); 
        super.setOnClickListener(l);
    }
    /**
     * Each case posts its work. The ellipsis character added in the loading state is removed again
     * in the normal and waiting states, and the container is enabled only in the normal state.
     */
    public void setViewState(int state){

        this.state = state;
        switch (state) {
        case STATE_NORMAL:
              container.post(new Runnable() {
                
                @Override
                public void run() {
                    container.setEnabled(true);
                    String text = mBtnTextView.getText().toString();
                    if (text.endsWith("\u2026")) {
                        mBtnTextView.setText(text.substring(0,
                                text.lastIndexOf("\u2026")));
                    }
                    progressbar.setVisibility(View.GONE);                    
                }
            }); 
            break;
        case STATE_LOADING:
              container.post(new Runnable() {
                
                @Override
                public void run() {
                    container.setEnabled(false);   
                    // Checking first keeps repeated loading calls from stacking ellipses.
                    if(!mBtnTextView.getText().toString().endsWith("\u2026")){
                        mBtnTextView.setText(mBtnTextView.getText()+"\u2026");
                    }
                    progressbar.setVisibility(View.VISIBLE);
                }
            });
            break;
        case STATE_SHOW_WAITING:
              container.post(new Runnable() {
                
                @Override
                public void run() {
                    String text = mBtnTextView.getText().toString();
                    if (text.endsWith("\u2026")) {
                        mBtnTextView.setText(text.substring(0,
                                text.lastIndexOf("\u2026")));
                    }
                    container.setEnabled(false);
                    progressbar.setVisibility(View.GONE);
                }
            });
            break;
        default:
            break;
        }
    }
    
    /**
     * Example with waitTime 3: the label shows 3 at once and again after one second, then 2, 1 and
     * 0 a second apart. After five seconds it shows rawText and returns to the normal state. This
     * is because the runnable reposts itself while mWaitTime is above -1 and decrements only after
     * each display.
     */
    public void setBtnWaitTimeText(final String formatStr, int waitTime, String finishText) {
        setViewState(STATE_SHOW_WAITING);
        mWaitTime = waitTime;
        mBtnTextView.setText(String.format(formatStr, mWaitTime + ""));
        // With finishText null, this captures the countdown text just set above, because the
        // waiting state's posted change has not run yet.
        final String rawText = (null == finishText) ? mBtnTextView.getText().toString() : finishText;
        mBtnTextView.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (mWaitTime > -1) {
                    mBtnTextView.setText(String.format(formatStr, mWaitTime + ""));
                    mBtnTextView.postDelayed(this, 1000);
                    mWaitTime--;
                } else {
                    mBtnTextView.setText(rawText);
                    setViewState(STATE_NORMAL);
                }
            }
        }, 1000);    // 1秒后执行
    }
    /**
     * Shared with the countdown runnable; it stays 60 only until setBtnWaitTimeText overwrites it.
     */
    private int mWaitTime = 60;
}
