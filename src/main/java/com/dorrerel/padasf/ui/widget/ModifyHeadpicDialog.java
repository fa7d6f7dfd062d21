/*
 * Presents nine preset avatar cards, lets the user move a single check mark between them, and
 * hands the chosen card's index string and drawable id to a listener when the modify button is
 * tapped. onCreate inflates the layout and wires the button. It then builds one HeadPicItem per
 * card and stores each in mHeadViews under the card's view id. Card taps look items up in that
 * map. Both click handlers share mSelectedHeadpic, which setupHeadpics fills from the user's
 * stored choice before any tap can happen.
 */
package com.dorrerel.padasf.ui.widget;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.dorrerel.padasf.R;
import com.dorrerel.padasf.global.UserInfoManager;

public class ModifyHeadpicDialog extends PadaInputDialog {

    /**
     * Keyed by card view id. The card click handler finds its item with v.getId(), which matches
     * because each HeadPicItem puts the listener on the card view itself.
     */
    private final SparseArray<HeadPicItem> mHeadViews = new SparseArray<HeadPicItem>();
    private OnModifyHeadpicListener mListener;
    /**
     * The one marked card. The modify button reads it and each card tap replaces it.
     */
    private HeadPicItem mSelectedHeadpic;
    private Button mModifyBtn;
    private View mRootView;
    private final View.OnClickListener mModifyClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (mListener != null) {
                // There is no null check on the selection because setupHeadpics sets it in both of
                // its branches during onCreate. Without a listener the tap does nothing.
                mListener.onModify(mSelectedHeadpic.getHeadpic(), mSelectedHeadpic.getHeadResId());
            }
        }
    };

    private final View.OnClickListener onHeadpicClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            HeadPicItem headPicItem = mHeadViews.get(v.getId());

            // With nothing marked, a tap just marks the card. Tapping a different card clears the
            // old mark first, and tapping the marked card again changes nothing visible. Cards are
            // compared by their index strings "1" to "9", which are all distinct.
            if (mSelectedHeadpic == null) {
                headPicItem.setSelected(true);
            } else if (!mSelectedHeadpic.getHeadpic().equals(headPicItem.getHeadpic())) {
                mSelectedHeadpic.setSelected(false);
                headPicItem.setSelected(true);
            }
            mSelectedHeadpic = headPicItem;
        }
    };

    /**
     * Pairs a card's avatar image and check-mark image with the index string and drawable id that
     * are reported on modify.
     */
    private class HeadPicItem {
        private final ImageView mHeadView;
        private final ImageView mSelectedView;
        private String mHeadPic;
        private int mResId;

        public HeadPicItem(View parent) {
            mHeadView = (ImageView) parent.findViewById(R.id.head_icon);
            mSelectedView = (ImageView)parent.findViewById(R.id.select_icon);
            // The listener goes on the card view, so the clicked view's id is the card id used as
            // the key in mHeadViews.
            parent.setOnClickListener(onHeadpicClickListener);
        }

        public void setSelected(boolean selected) {
            // INVISIBLE rather than GONE keeps the mark's space, so the cards do not shift when
            // the selection changes.
            mSelectedView.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        }

        public void setHeadpicRes(int resId) {
            mHeadView.setImageResource(resId);
            mResId = resId;
        }

        public void setHeadpic(String index) {
            mHeadPic = index;
        }

        public String getHeadpic() {
            return mHeadPic;
        }

        public int getHeadResId() {
            return mResId;
        }
    }

    private final UserInfoManager mUserInfoManager;

    public ModifyHeadpicDialog(Context context) {
        super(context);
        setTouchKeyBoard(false);
        // The singleton is queried in setupHeadpics, so the preselected card reflects the stored
        // picture at the time onCreate runs.
        mUserInfoManager = UserInfoManager.getInstance();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_modify_headpic);
        mRootView = findViewById(R.id.rootView);
        mModifyBtn = (Button) findViewById(R.id.modify_btn);
        mModifyBtn.setOnClickListener(mModifyClickListener);
        // Must come after setContentView and the rootView lookup, since every card is found under
        // mRootView.
        setupHeadpics();
    }

    public void setOnModifyListener(OnModifyHeadpicListener listener) {
        mListener = listener;
    }
    
    private void setupHeadpics() {
        // Card n gets index string n and drawable local_head_n, for n from 1 to 9. Adding a card
        // means adding a card view, a drawable and a block here.
        HeadPicItem headOne = new HeadPicItem(mRootView.findViewById(R.id.head_card_1));
        headOne.setHeadpic("1");
        headOne.setHeadpicRes(R.drawable.local_head_1);
        mHeadViews.put(R.id.head_card_1, headOne);
        HeadPicItem headTwo = new HeadPicItem(mRootView.findViewById(R.id.head_card_2));
        headTwo.setHeadpic("2");
        headTwo.setHeadpicRes(R.drawable.local_head_2);
        mHeadViews.put(R.id.head_card_2, headTwo);
        HeadPicItem headThree = new HeadPicItem(mRootView.findViewById(R.id.head_card_3));
        headThree.setHeadpic("3");
        headThree.setHeadpicRes(R.drawable.local_head_3);
        mHeadViews.put(R.id.head_card_3, headThree);
        HeadPicItem headFour = new HeadPicItem(mRootView.findViewById(R.id.head_card_4));
        headFour.setHeadpic("4");
        headFour.setHeadpicRes(R.drawable.local_head_4);
        mHeadViews.put(R.id.head_card_4, headFour);
        HeadPicItem headFive = new HeadPicItem(mRootView.findViewById(R.id.head_card_5));
        headFive.setHeadpic("5");
        headFive.setHeadpicRes(R.drawable.local_head_5);
        mHeadViews.put(R.id.head_card_5, headFive);
        HeadPicItem headSix = new HeadPicItem(mRootView.findViewById(R.id.head_card_6));
        headSix.setHeadpic("6");
        headSix.setHeadpicRes(R.drawable.local_head_6);
        mHeadViews.put(R.id.head_card_6, headSix);
        HeadPicItem headSeven = new HeadPicItem(mRootView.findViewById(R.id.head_card_7));
        headSeven.setHeadpic("7");
        headSeven.setHeadpicRes(R.drawable.local_head_7);
        mHeadViews.put(R.id.head_card_7, headSeven);
        HeadPicItem headEight = new HeadPicItem(mRootView.findViewById(R.id.head_card_8));
        headEight.setHeadpic("8");
        headEight.setHeadpicRes(R.drawable.local_head_8);
        mHeadViews.put(R.id.head_card_8, headEight);
        HeadPicItem headNine = new HeadPicItem(mRootView.findViewById(R.id.head_card_9));
        headNine.setHeadpic("9");
        headNine.setHeadpicRes(R.drawable.local_head_9);
        mHeadViews.put(R.id.head_card_9, headNine);
        
        // With no stored picture, the first card is selected.
        if (TextUtils.isEmpty(mUserInfoManager.getPadaUserInfo().getUserPic())) {
            mSelectedHeadpic = mHeadViews.get(R.id.head_card_1);
            mSelectedHeadpic.setSelected(true);
        } else {
            // the stored user pic is a 1-based position in the headpic list
            int index = Integer.parseInt(mUserInfoManager.getPadaUserInfo().getUserPic());
            // SparseArray keeps its keys in ascending order of the id values, so keyAt(index - 1)
            // picks the index-th smallest card id; a stored "3" selects the third-smallest.
            // Integer.parseInt throws NumberFormatException for non-numeric text.
            mSelectedHeadpic = mHeadViews.get(mHeadViews.keyAt(index - 1));
            mSelectedHeadpic.setSelected(true);
        }
    }

    /**
     * Receives the selected card's index string and drawable id, for example "4" and local_head_4.
     */
    public interface OnModifyHeadpicListener {
        void onModify(String index, int resId);
    }
}
