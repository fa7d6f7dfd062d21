package com.dorrerel.padasf.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

import com.dorrerel.padasf.R;

/**
 * TextView drawn turned 45 degrees about its top-left corner, like a diagonal corner label.
 */
public class TextViewLeftBottomIncline extends TextView {
    private int mRawHeight;
    private int mRawWidth;
    private float mRawY;
    private boolean mHasRawY;

    public TextViewLeftBottomIncline(Context context) {
        super(context);
    }

    public TextViewLeftBottomIncline(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextViewLeftBottomIncline(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void initRect() {
        mRawHeight = getResources().getDimensionPixelSize(R.dimen.height_textview_dicount);
        mRawWidth = getResources().getDimensionPixelSize(R.dimen.width_textview_dicount);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int h = getMeasuredHeight();
        int w = getMeasuredWidth();
        super.onDraw(canvas);
        // The original Y is captured only once, because the setY below moves the view. This also
        // holds for a view that truly sits at Y 0.
        if (!mHasRawY) {
            mRawY = getY();
            mHasRawY = true;
        }
        // rotate 45 degrees around the top-left corner and shift up by the rotated width
        setPivotX(0);
        setPivotY(0);

        setRotation(45);
        // The view is shifted up by w·sin45 and down by h. For example, w=100 and h=20 gives a
        // shift of about -70.7+20 = -50.7 px.
        setY(mRawY-((float)Math.sin(Math.toRadians(45)))*w+h);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
