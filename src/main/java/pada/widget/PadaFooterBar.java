/*
 * Builds a footer bar of up to four buttons from styled attributes. The constructor reads the
 * button count, the bar background and each button's text and background, then inflates a layout
 * holding all four buttons. onFinishInflate binds the buttons and applies the stored values. It
 * tags each button with its 1-based position and hides the buttons beyond the count. A click
 * reports that position to the single registered listener. The changeButton methods later switch a
 * button's enabled state, background and text color.
 */
package pada.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.dorrerel.padasf.R;

/**
 * 绘制图层底部
 */
@SuppressLint("NewApi")
public class PadaFooterBar extends RelativeLayout implements View.OnClickListener {
    private Context mContext;
    /**
     * Index i holds button i+1, which lets the hiding loop turn a button count into the ids to
     * hide.
     */
    private int[]	mButtonId = {R.id.btn1,R.id.btn2,R.id.btn3,R.id.btn4};
    /**
     * 一共多少个按钮
     */
    private int mNumber;
    /**
     * 监听接口
     */
    private OnFooterBarClickListener mOnFooterBarClickListener;
    /**
     * 第一个按钮
     */
    private Button mButton1;
    /**
     * Read in the constructor but applied only in onFinishInflate, because the buttons do not
     * exist until the layout is inflated.
     */
    private Drawable mBtn1BackgroundDrawable;
    private CharSequence mBtn1Str;

    /**
     * 第二个按钮
     */
    private Button mButton2;
    private Drawable mBtn2BackgroundDrawable;
    private CharSequence mBtn2Str;

    /**
     * 第三个按钮
     */
    private Button mButton3;
    private Drawable  mBtn3BackgroundDrawable;
    private CharSequence mBtn3Str;


    /**
     * 第四个按钮
     */
    private Button mButton4;
    private Drawable   mBtn4BackgroundDrawable;
    private CharSequence mBtn4Str;

    private Drawable mBackgroundDrawable;
    /**
     * 初始化属性
     * @param context
     */
    public PadaFooterBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Indices used below: 0 is the button count, 1 the bar background, 2–5 the button
        // backgrounds and 6–9 the button texts.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PadaFooterBar, defStyle, 0);
        mContext = context;
        /**
         * 初始化全部属性变量
         */
        mBtn1Str = a.getString(6);
        mBtn2Str = a.getString(7);
        mBtn3Str = a.getString(8);
        mBtn4Str = a.getString(9);
        // With no attribute the bar shows one button.
        mNumber  = a.getInteger(0, 1);
        mBackgroundDrawable = a.getDrawable(1);
        setBackground(mBackgroundDrawable); //设置背景
        mBtn1BackgroundDrawable = a.getDrawable(2);
        mBtn2BackgroundDrawable = a.getDrawable(3);
        mBtn3BackgroundDrawable = a.getDrawable(4);
        mBtn4BackgroundDrawable = a.getDrawable(5);
        LayoutInflater.from(context).inflate(R.layout.pl_pada_footerbar, this);
        // Recycled only after every value has been copied out; the TypedArray must not be read
        // after this.
        a.recycle();

    }

    public PadaFooterBar(Context context, AttributeSet attrs) {
        // Passes plFooterBarStyle as the default style attribute, so a theme can style the bar
        // when the XML sets nothing.
        this(context, attrs, R.attr.plFooterBarStyle);
    }

    public PadaFooterBar(Context context) {
        this(context, null);
        // Created in code, so no outer inflater will call onFinishInflate for this view.
        onFinishInflate();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Relies on the layout inflated in the constructor; all four ids must be present for the
        // calls below.
        mButton1 = (Button) findViewById(R.id.btn1);
        mButton2 = (Button) findViewById(R.id.btn2);
        mButton3 = (Button) findViewById(R.id.btn3);
        mButton4 = (Button) findViewById(R.id.btn4);
        // These tags are what onClick reports, and they match the BTN_ constants.
        mButton1.setTag(1);
        mButton2.setTag(2);
        mButton3.setTag(3);
        mButton4.setTag(4);

        mButton1.setOnClickListener(this);
        mButton2.setOnClickListener(this);
        mButton3.setOnClickListener(this);
        mButton4.setOnClickListener(this);

        mButton1.setText(mBtn1Str);
        mButton2.setText(mBtn2Str);
        mButton3.setText(mBtn3Str);
        mButton4.setText(mBtn4Str);

        mButton1.setBackground(mBtn1BackgroundDrawable);
        mButton2.setBackground(mBtn2BackgroundDrawable);
        mButton3.setBackground(mBtn3BackgroundDrawable);
        mButton4.setBackground(mBtn4BackgroundDrawable);

        // Hides every button from index mNumber up: a count of 2 hides btn3 and btn4, a count of 4
        // or more hides none, and a negative count throws ArrayIndexOutOfBoundsException.
        for(int i=mNumber;i<4;i++){
            Button btn = (Button)findViewById(mButtonId[i]);
            btn.setVisibility(View.GONE);
        }

    }

    /**
     * Only the four footer buttons register this handler, so the tag is an Integer from 1 to 4;
     * with no listener set the click is only logged.
     */
    @Override
    public void onClick(View v) {
        Log.d("TEST", "mOnFooterBarClickListener="+mOnFooterBarClickListener);
        if(mOnFooterBarClickListener!=null){
            Log.d("TEST","view.getTag( )"+v.getTag( ));
            mOnFooterBarClickListener.onFooterBarClicked((Integer)v.getTag());
        }
    }

    /**
     * 底部bar的按钮点击的监听
     */
    public interface OnFooterBarClickListener{
        int BTN_ONE = 1;
        int BTN_TWO = 2;
        int BTN_THREE = 3;
        int BTN_FOURE = 4;
        /**
         * 用户点击bar事件
         * @param btn 被点击的是第几个按钮
         */
        public void onFooterBarClicked(int btn);


    }

    /**
     * Replaces any earlier listener; null stops click reports.
     */
    public void setOnFooterBarClickListener(OnFooterBarClickListener listener){
        this.mOnFooterBarClickListener = listener;
    }

    /**
     *  要改变按钮1的状态和背景资源
     * @param disable  true 按钮变为不可用，false变为可用
     * @param resourceId 按钮的背景资源
     */
    public void changeButton1(boolean disable,int resourceId){
        // Enabled is the inverse of disable, and the background is replaced in either state; needs
        // onFinishInflate to have run so the button field is set.
        mButton1.setEnabled(!disable);
        mButton1.setBackgroundResource(resourceId);
        if(disable){
            mButton1.setTextColor(getResources().getColor(R.color.pl_pada_footbar_button_disable_textcolor));
        }else{
            mButton1.setTextColor(getResources().getColor(R.color.pl_pada_footbar_button_textcolor));
        }
    }

    /**
     * 要改变按钮2的状态和背景资源
     * @param disable  true 按钮变为不可用，false变为可用
     * @param resourceId 按钮的背景资源
     */
    public void changeButton2(boolean disable,int resourceId){
        // Same steps as changeButton1, applied to button 2.
        mButton2.setEnabled(!disable);
        mButton2.setBackgroundResource(resourceId);
        if(disable){
            mButton2.setTextColor(getResources().getColor(R.color.pl_pada_footbar_button_disable_textcolor));
        }else{
            mButton2.setTextColor(getResources().getColor(R.color.pl_pada_footbar_button_textcolor));
        }
    }

    /**
     * 要改变按钮3的状态和背景资源
     * @param disable  true 按钮变为不可用，false变为可用
     * @param resourceId 按钮的背景资源
     */
    public void changeButton3(boolean disable,int resourceId){
        // Same steps as changeButton1, applied to button 3.
        mButton3.setEnabled(!disable);
        mButton3.setBackgroundResource(resourceId);
        if(disable){
            mButton3.setTextColor(getResources().getColor(R.color.pl_pada_footbar_button_disable_textcolor));
        }else{
            mButton3.setTextColor(getResources().getColor(R.color.pl_pada_footbar_button_textcolor));
        }
    }

    /**
     * 要改变按钮4的状态和背景资源
     * @param disable  true 按钮变为不可用，false变为可用
     * @param resourceId 按钮的背景资源
     */
    public void changeButton4(boolean disable,int resourceId){
        // Same steps as changeButton1, applied to button 4.
        mButton4.setEnabled(!disable);
        mButton4.setBackgroundResource(resourceId);
        if(disable){
            mButton4.setTextColor(getResources().getColor(R.color.pl_pada_footbar_button_disable_textcolor));
        }else{
            mButton4.setTextColor(getResources().getColor(R.color.pl_pada_footbar_button_textcolor));
        }
    }

}
