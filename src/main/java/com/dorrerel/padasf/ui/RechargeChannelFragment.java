/*
 * Builds a left-side menu of three recharge channels once the activity is created, inflating one
 * row per item into the menu container and tagging each row with its menu id. A touch-down on a
 * row that is not already selected moves the highlight from the old row to the new one and reports
 * the new id to the listener. The first row is highlighted by default, and that default choice is
 * not reported. Menu ids 0, 1 and 2 are also the item positions in leftMenus and the child indexes
 * in mMenuParent, and the selection logic depends on all three matching.
 */
package com.dorrerel.padasf.ui;

import android.app.Fragment;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.dorrerel.padasf.R;

import java.util.ArrayList;

public class RechargeChannelFragment extends Fragment {

    private View mView;
    private ArrayList<MenuItem> leftMenus = new ArrayList<MenuItem>();
    private ViewGroup mMenuParent;
    
    /**
     * Stays at -1 until setupMenu sets it to 0, so it is a valid index before any row can be
     * touched.
     */
    private int mCurrentNaviId = -1;
    /**
     * The row that setViewSelected styles; it must be pointed at the right row before each call.
     */
    private View mCurrentItemView;
    
    /**
     * Optional; while it is null, selection changes are not reported.
     */
    private OnMenuChangeListener mOnMenuChangeListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mView = inflater.inflate(R.layout.fragment_recharge_channel_list, null);
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setupMenu();
    }
    
    /**
     * Only later touches are reported; the default selection made in setupMenu never reaches the
     * listener.
     */
    public void setOnMenuChangeListener(OnMenuChangeListener listener) {
        mOnMenuChangeListener = listener;
    }

    private class MenuItem {

        public int iconId;
        public int iconSelectedId;
        public String label;
        public int menuId;

        public MenuItem(String label, int menuId, int iconId, int iconSelectedId) {
            this.label = label;
            this.menuId = menuId;
            this.iconId = iconId;
            this.iconSelectedId = iconSelectedId;
        }
    }
    
    private View.OnTouchListener mOnNaviTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Only ACTION_DOWN changes the selection, and returning false leaves the event
            // unconsumed so the row's own touch handling still runs.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // The tag is the Integer boxed from item.menuId in setupMenu; touching row 2 while
                // row 0 is selected calls selectMenu(2), and touching row 0 again does nothing.
                Integer menuId = (Integer) v.getTag();
                if (mCurrentNaviId != menuId) {
                    selectMenu(menuId);
                }
            }
            return false;
        }

    };
    
    /**
     * Order matters: mCurrentItemView must point at the old row before it is unstyled, then at the
     * new row before it is styled; going from 0 to 2 unstyles child 0 and styles child 2.
     */
    private void selectMenu(int menuId) {
        
        mCurrentItemView = mMenuParent.getChildAt(mCurrentNaviId);
        setViewSelected(leftMenus.get(mCurrentNaviId), false);
        
        mCurrentItemView = mMenuParent.getChildAt(menuId);
        mCurrentNaviId = menuId;
        setViewSelected(leftMenus.get(menuId), true);
        
        if (mOnMenuChangeListener != null) {
            mOnMenuChangeListener.onMenuSelected(menuId);
        }
        
    }
    
    /**
     * Styles whatever mCurrentItemView holds, not a row found from item, so the caller must set
     * both to the same index.
     */
    private void setViewSelected(MenuItem item, boolean selected) {
        ImageView menuIcon = (ImageView) mCurrentItemView.findViewById(R.id.left_menu_icon);
        TextView menuText = (TextView) mCurrentItemView.findViewById(R.id.left_menu_text);
        
        mCurrentItemView.setBackgroundResource(selected ? R.drawable.navi_menu_bg_pressed : R.drawable.navi_menu_bg); 
        menuIcon.setImageResource(selected ? item.iconSelectedId : item.iconId);
        // Selected rows use the green menu colour and all others the gray one.
        menuText.setTextColor(selected ? getResources().getColor(R.color.pada_sf_green_menu) : getResources().getColor(R.color.pada_sf_gray_menu));
    }
    
    private void setupMenu() {
        // The list is built before the rows, so the list order becomes the child order that menu
        // ids index into.
        initialMenuItem();
        mMenuParent = (ViewGroup) mView.findViewById(R.id.menuRoot);

        LinearLayout.LayoutParams llp = new TableLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        LayoutInflater inflater = getActivity().getLayoutInflater();
        for (MenuItem item : leftMenus) {
            View itemView = inflater.inflate(R.layout.recharge_menu_item, null);
            
            ImageView menuIcon = (ImageView) itemView.findViewById(R.id.left_menu_icon);
            TextView menuText = (TextView) itemView.findViewById(R.id.left_menu_text);

            menuIcon.setImageResource(item.iconId);
            menuText.setText(item.label);
            
            itemView.setTag(item.menuId);
            itemView.setOnTouchListener(mOnNaviTouchListener);

            mMenuParent.addView(itemView, llp);
        }
        
        // Highlights row 0 directly rather than through selectMenu, because no row is selected yet
        // and the listener is not called for the default.
        mCurrentNaviId = 0;
        // set first menu as default selected
        mCurrentItemView = mMenuParent.getChildAt(0);
        setViewSelected(leftMenus.get(0), true);
    }

    private void initialMenuItem() {
        Resources res = getResources();
        // Clearing keeps the list at exactly three items when setup runs again.
        leftMenus.clear();
        
        MenuItem mobileItem = new MenuItem(res.getString(R.string.recharge_channel_mobie), 0,
                R.drawable.menu_icon_mobile, R.drawable.menu_icon_mobile_selected);
        leftMenus.add(mobileItem);

        MenuItem unicomItem = new MenuItem(res.getString(R.string.recharge_channel_unicom), 1,
                R.drawable.menu_icon_unicom, R.drawable.menu_icon_unicom_selected);
        leftMenus.add(unicomItem);

        MenuItem telecomItem = new MenuItem(res.getString(R.string.recharge_channel_telecom), 2,
                R.drawable.menu_icon_telecom, R.drawable.menu_icon_telecom_selected);
        leftMenus.add(telecomItem);        
    }
    
    /**
     * Receives the newly selected menu id, 0, 1 or 2, after the highlight has moved.
     */
    public static interface OnMenuChangeListener {
        public void onMenuSelected(int menuId);
    }

}
