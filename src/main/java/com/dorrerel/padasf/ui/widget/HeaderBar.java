/*
 * Header strip with a title and optional left and right buttons, configured from the HeaderBar
 * styleable. The constructors read attributes into fields and inflate the header layout into this
 * view. onFinishInflate then binds the title and buttons, applies those fields and supplies
 * default strings for unset titles. Clicks on both buttons go through this view's onClick, which
 * forwards the clicked button's tag to a single OnHeaderBarClickListener. The button setters and
 * getters depend on onFinishInflate having already run.
 */
package com.dorrerel.padasf.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrerel.padasf.R;

public class HeaderBar extends RelativeLayout implements View.OnClickListener {

    private TextView mHeaderTitleTv;
    private Button mLeftHandleBtn;
    private Button mRightHandleBtn;

    private String mLeftHandleBtnTitle;
    private String mRightHandleBtnTitle;
    private String mHeaderTitle;
    private int mHeadBackgroundResource;
    private int mBtnLeftBackgroundResource;
    private int mBtnRightBackgroundResource;
    private boolean isShowLeftBtn, isShowRightBtn;
    private View container;
    
    private OnHeaderBarClickListener mOnHeaderBarClickListener;
    
    private Context mContext;
    
    public HeaderBar(Context context) {
        this(context, null);
        // Created in code, so no outer inflater will call onFinishInflate for this view.
        onFinishInflate();
    }

    /**
     * Passes the HeaderBarStyle theme attribute as the default style, so a theme can set these
     * attributes for every header bar that does not set them in XML.
     */
    public HeaderBar(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.HeaderBarStyle);
    }

    public HeaderBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Strings set nowhere come back null and are replaced in onFinishInflate; the resource and
        // boolean reads below fall back to the defaults passed with them.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HeaderBar, defStyle, 0);
        mContext = context;
        // Attribute indices follow the order of the HeaderBar styleable
        mLeftHandleBtnTitle = a.getString(0);
        mRightHandleBtnTitle = a.getString(1);
        mHeaderTitle = a.getString(2);
        mHeadBackgroundResource = a.getResourceId(3, R.drawable.jui_popup_title);
        mBtnLeftBackgroundResource = a.getResourceId(4, R.drawable.btn_jui_gray_selector);
        mBtnRightBackgroundResource = a.getResourceId(5, R.drawable.btn_jui_blue_selector);
        isShowLeftBtn = a.getBoolean(6, true);
        isShowRightBtn = a.getBoolean(7, true);
        // With this view as root, inflate attaches the layout's children here and returns the
        // root, so container is this bar itself and its background covers the whole header.
        container = LayoutInflater.from(context).inflate(R.layout.header_bar, this);

        a.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mHeaderTitleTv = (TextView)findViewById(R.id.header_title);
        mHeaderTitleTv.setText((null == mHeaderTitle) ? mContext.getString(R.string.pl_edit_mode) : mHeaderTitle);
        mHeaderTitleTv.setTextColor(mContext.getResources().getColor(R.color.jui_gray));
        mLeftHandleBtn = (Button)findViewById(R.id.left_handle);
        mRightHandleBtn = (Button)findViewById(R.id.right_handle);
        mRightHandleBtn.setText((null == mRightHandleBtnTitle) ? mContext.getString(R.string.next) : mRightHandleBtnTitle);
        mLeftHandleBtn.setText((null == mLeftHandleBtnTitle) ? mContext.getString(R.string.back) : mLeftHandleBtnTitle);
        
        mLeftHandleBtn.setBackgroundResource(mBtnLeftBackgroundResource);
        mRightHandleBtn.setBackgroundResource(mBtnRightBackgroundResource);
        
        mLeftHandleBtn.setVisibility( isShowLeftBtn ? View.VISIBLE : View.GONE);
        mRightHandleBtn.setVisibility( isShowRightBtn ? View.VISIBLE : View.GONE);
        
        container.setBackgroundResource(mHeadBackgroundResource);
        
        mLeftHandleBtn.setOnClickListener(this);
        mRightHandleBtn.setOnClickListener(this);
        
        // The tags hold the listener constants, which lets the one onClick tell the two buttons
        // apart.
        mLeftHandleBtn.setTag(OnHeaderBarClickListener.LEFT_HANDLE_BNT);
        mRightHandleBtn.setTag(OnHeaderBarClickListener.RIGHT_HANDLE_BNT);
    }

    /**
     * Unboxes the clicked view's tag, so only views tagged with an Integer may use this listener;
     * clicks made while no listener is set are dropped.
     */
    @Override
    public void onClick(View view) {
        if (null != mOnHeaderBarClickListener) {
            mOnHeaderBarClickListener.onHeaderBarClicked((Integer)view.getTag());
        }
    }
    
    public void setOnHeaderBarClickListener(OnHeaderBarClickListener listener) {
        mOnHeaderBarClickListener = listener;
    }
    
    /**
     * Changes only the displayed text, not mHeaderTitle, and does nothing until onFinishInflate
     * has found the title view.
     */
    public void setmHeaderTitle(String mHeaderTitle) {
        if (null != mHeaderTitleTv) {
            mHeaderTitleTv.setText(mHeaderTitle);
        }
    }

    /**
     * Keeps the field in step with the button; the button must already be bound by
     * onFinishInflate.
     */
    public void setmRightHandleBtnTitle(String mRightHandleBtnTitle) {
        this.mRightHandleBtnTitle = mRightHandleBtnTitle;
        mRightHandleBtn.setText(mRightHandleBtnTitle);
    }

    public void setmLeftHandleBtnTitle(String mLeftHandleBtnTitle) {
        this.mLeftHandleBtnTitle = mLeftHandleBtnTitle;
        mLeftHandleBtn.setText(mLeftHandleBtnTitle);
    }

    public void setmRightHandleBtnBackground(int resoureId) {
        mRightHandleBtn.setBackgroundResource(resoureId);
    }
    
    public void setmLeftHandleBtnBackground(int resoureId) {
        mLeftHandleBtn.setBackgroundResource(resoureId);
    }
    
    /**
     * position is LEFT_HANDLE_BNT or RIGHT_HANDLE_BNT, read from the clicked button's tag.
     */
    public interface OnHeaderBarClickListener {
        public static final int LEFT_HANDLE_BNT  = 1;
        public static final int RIGHT_HANDLE_BNT = 2;
        
        public void onHeaderBarClicked(int position);
    }

    /**
     * Returns the live button, which is null until onFinishInflate runs.
     */
    public Button getmRightHandleBtn() {
        return mRightHandleBtn;
    }

    public Button getmLeftHandleBtn() {
        return mLeftHandleBtn;
    }
}
