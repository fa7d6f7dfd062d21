/*
 * An ImageView subclass whose three constructors only pass their arguments to the superclass, so
 * it draws exactly as ImageView does while layouts can name it by this class.
 */
package com.dorrerel.padasf.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 显示游戏图标的 ImageView
 */
public class RoundCornerImageView extends ImageView {

    public RoundCornerImageView(Context context) {
        super(context);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
