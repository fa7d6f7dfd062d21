/*
 * Wraps a card view holding an integer value and switches its background between the checked and
 * default drawables to show selection.
 */
package com.dorrerel.padasf.ui;

import android.view.View;

import com.dorrerel.padasf.R;
import com.dorrerel.padasf.util.LogUtils;

public class CardItem {
    private int mValue;
    private View.OnClickListener listener;

    public View frame;

    public void setListener(View.OnClickListener listener){
        // The listener goes straight onto the wrapped view.
        frame.setOnClickListener(listener);
    }

    public CardItem(View view){
        frame = view;
    }

    /**
     * Only the background changes; unlike the fragment's own highlighting, the text colour is left
     * as it is.
     */
    public void setSelected(boolean selected)
    {
        LogUtils.d("selected : "+selected);
        if(selected) {
            LogUtils.d("-----------selected : "+selected);
            frame.setBackgroundResource(R.drawable.card_bg_checked);
        }
        else
        {
            {
                LogUtils.d("selected :-------------- "+selected);
                frame.setBackgroundResource(R.drawable.card_bg_default);
            }
        }
    }
    public void setCardSrc(int src){
    }

    public void setCardValue(int value){
        mValue = value;
    }
    public int getCardValue(){
        return mValue;
    }

}
