/*
 * Builds a selectable grid of recharge amounts: a header text line, then horizontal rows each
 * holding up to mColumns item views, with the last row padded by invisible blanks. Each item
 * view's id is set to its par, and its tags hold the par and coin values, so setSelectedMoney can
 * find a cell with findViewById and clicks can read the values back. Clicks route through fitBack,
 * which stores the chosen values and notifies the listener. appendView and setColumns both rebuild
 * every child from mChargePars and then restore the selection by id.
 */
package com.dorrerel.padasf.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrerel.padasf.R;
import com.dorrerel.padasf.protocol.PayScheme;
import com.dorrerel.padasf.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import com.dorrerel.padasf.util.LogUtils;

public class ReChargeParsSelector extends LinearLayout {
    /**
     * Only fitBack calls this listener; while it is null, clicks still change the highlight but
     * leave selectedMoney and selectedParCoin untouched.
     */
    private OnParSelectListioner mOnSelectListioner;
    /**
     * Holds every par shown so far; each rebuild redraws the grid from this whole list.
     */
    private List<PayScheme.ChargePar> mChargePars = new ArrayList<>();
    /**
     * The item currently drawn as selected, or null; at most one cell is selected at a time.
     */
    private View mSelectedView;
    /**
     * Starts at -1 and becomes 0 whenever the selection is cleared, so callers can tell "never
     * set" from "cleared".
     */
    private int selectedMoney = -1;
    private int selectedParCoin;
    private String Tag = "ReChargeParsSelector";
    private int mColumns = 3;

    public ReChargeParsSelector(Context context, int column) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
        // A column count of 0 falls back to the default of 3 rather than producing zero-width
        // rows.
        mColumns = column == 0 ? mColumns :column;
    }

    public int getSelectedMoney() {
        return selectedMoney;
    }

    public void setSelectedMoney(int selectedMoney) {
        // Works because addContentView gives each cell the id of its par, so a money value of 50
        // finds the cell for par 50.
        View result = findViewById(selectedMoney);
        LogUtils.e("setInputValue value: " + selectedMoney + " mSelectedView: " + mSelectedView
        + " view: "+ result);

        if (result != null) {
            if (mSelectedView != null) {
                mSelectedView.setSelected(false);
            }
            result.setSelected(true);
            mSelectedView = result;
            this.selectedMoney = selectedMoney;
        }else{
            // No cell with that id (for example after the list changed) resets both stored values
            // to 0.
            cleanSelected();
        }
    }

    public int getSelectedParCoin() {
        return selectedParCoin;
    }

    public void setSelectedParCoin(int selectedParCoin) {
        this.selectedParCoin = selectedParCoin;
    }

    public OnParSelectListioner getOnSelectListioner() {
        return mOnSelectListioner;
    }

    public void setOnSelectListioner(OnParSelectListioner onSelectListioner) {
        this.mOnSelectListioner = onSelectListioner;
    }

    public int getColumns() {
        return mColumns;
    }

    public void setColumns(int columns, boolean isRefresh) {
        this.mColumns = columns;
        if (isRefresh) {
            if (mChargePars != null && mChargePars.size() > 0) {
                removeAllViews();
                addHeader();
                addContentView(mChargePars);
                // Re-applies the old selection to the new views, since removeAllViews discarded
                // the selected one.
                setSelectedMoney(selectedMoney);
            }
        }
    }

    public ReChargeParsSelector(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * A null list changes nothing. Without isClear the new pars are appended and the grid is
     * rebuilt from the whole list.
     */
    public void appendView(List<PayScheme.ChargePar> viewDatas, boolean isClear) {

        if (viewDatas != null) {

            if (isClear) {
                mChargePars.clear();
                removeAllViews();
            }

            // Without isClear the new items go after the old ones, and the grid is still rebuilt
            // from the full list.
            mChargePars.addAll(viewDatas);
            removeAllViews();
            // This check is always true right after removeAllViews, so a header is added on every
            // rebuild.
            if (getChildCount() == 0) {
                addHeader();
            }
            addContentView(mChargePars);
            //设置选择了
            setSelectedMoney(selectedMoney);
        }
    }

    public ReChargeParsSelector(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(LinearLayout.VERTICAL);
    }

    private void addHeader() {
        TextView textView = new TextView(getContext());
        LayoutParams params =
                new LayoutParams(LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R
                        .dimen.height_row_item));
        textView.setText(getContext().getString(R.string.recharge_tip));
        textView.setTextAppearance(getContext(), R.style.TextAppearance_GrayAbSmallText);
        textView.setGravity(Gravity.BOTTOM);
        textView.setPadding(0, 0, 0,
                getResources().getDimensionPixelSize(R.dimen.padding_bottom_sub_title));

        // Clearing here keeps the header as the first child, with rows added below it.
        removeAllViews();
        addView(textView, params);
    }

    private void addContentView(List<PayScheme.ChargePar> viewDatas) {
        // Row count is the ceiling of items over columns: 7 pars in 3 columns gives ceil(2.33) = 3
        // rows.
        for (int i = 0; i < Math.ceil((float) viewDatas.size() / (float) mColumns); i++) {
            LinearLayout itemView = new LinearLayout(getContext());
            itemView.setOrientation(LinearLayout.HORIZONTAL);
            LayoutParams params =
                    new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            LayoutParams itemParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                    getResources().getDimensionPixelSize(R.dimen.height_row_item_large));
            // Every cell, real or blank, gets weight 1, so cells in a row share its width equally.
            itemParams.weight = 1.0f;
            addView(itemView, params);

            for (int j = 0; j < mColumns && i * mColumns + j < viewDatas.size(); j++) {

                PayScheme.ChargePar chargePar = viewDatas.get(i * mColumns + j);
                View child = createItemView(chargePar);
                child.setTag(R.id.tag_recharge_momey, chargePar.getPar());
                child.setTag(R.id.tag_recharge_parcoin, chargePar.getPaCoin());
                child.setId(chargePar.getPar());
                child.setOnClickListener(mItemClickListioner);
                child.setId(chargePar.getPar());
                itemView.addView(child, itemParams);

                // Only on the very last item are blanks added to fill the row: with 7 pars and 3
                // columns the last item has j = 0, so 3 - 0 - 1 = 2 blanks follow.
                if (i * mColumns + j == viewDatas.size() - 1) {
                    View blank = null;
                    for (int index = 0, len = mColumns - j - 1; index < len; index++) {
                        blank = LayoutInflater.from(getContext()).inflate(R.layout
                                        .item_recharge_value_select,
                                null);
                        // Invisible rather than gone, so the blank still takes its share of the
                        // row width.
                        blank.setVisibility(INVISIBLE);
                        itemView.addView(blank, itemParams);
                    }
                }
            }
        }
    }

    private final OnClickListener mItemClickListioner = new OnClickListener() {
        @Override
        public void onClick(View view) {

            // Tapping the selected cell again deselects it and reports a clear through fitBack(0,
            // 0).
            if (view.equals(mSelectedView)) {
                mSelectedView.setSelected(false);
                mSelectedView = null;
                fitBack(0, 0);
            } else {
                fitBack((Integer) view.getTag(R.id.tag_recharge_momey),(Integer) view.getTag(R.id
                                .tag_recharge_parcoin)
                );
                view.setSelected(true);
                // The newly tapped view is selected first, then any earlier selection is turned
                // off.
                if (mSelectedView != null && !view.equals(mSelectedView)) {
                    mSelectedView.setSelected(false);
                }
                mSelectedView = view;
            }
        }
    };

    private View createItemView(PayScheme.ChargePar chargePar) {
        View itemView =
                LayoutInflater.from(getContext()).inflate(R.layout.item_recharge_value_select,
                        null);
        TextView amout = (TextView) itemView.findViewById(R.id.amount);
        TextView tip = (TextView) itemView.findViewById(R.id.tip);
        amout.setText(ViewUtils.createRechargeParSpannableString(getContext(), chargePar.getPar()
                , chargePar.getPaCoin()));

        String iconWord = chargePar.getIconWord();
        // The tip view is shown only for a non-empty icon word; otherwise it keeps its layout's
        // default visibility.
        if (iconWord != null && iconWord.length() > 0) {
            tip.setText(iconWord);
            tip.setVisibility(VISIBLE);
        }
        return itemView;
    }

    public void cleanSelected() {
        if (mSelectedView != null) {
            mSelectedView.setSelected(false);
        }
        mSelectedView = null;
        selectedMoney = 0;
        selectedParCoin = 0;
    }

    public int getCurrentPa() {
        // Reads the coin tag of the highlighted view, so it follows the highlight even when the
        // stored fields were not updated.
        return mSelectedView == null ? 0 : ((Integer) mSelectedView.getTag(R.id
                .tag_recharge_parcoin));
    }

    private void fitBack(int money, int par) {
        if (mOnSelectListioner != null) {
            // Any money value of 0 or below counts as a clear, which is how the deselect path in
            // the click listener reports it.
            if (money > 0) {
                selectedParCoin = par;
                selectedMoney = money;
                mOnSelectListioner.onParSelected(money, par);
            } else {
                selectedParCoin = 0;
                selectedMoney = 0;
                mOnSelectListioner.onClear();
            }
        }
    }

    public static interface OnParSelectListioner {
        void onParSelected(int money, int par);

        void onClear();

    }
}
