/*
 * Shows the account list screen. onCreate builds the layout, routes the action bar's back item to
 * onBackPressed and binds the list to an AccountManagerAdapter made with this Activity. onResume
 * refreshes that adapter each time the screen returns.
 */
package com.dorrerel.padasf.ui;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.ListView;

import com.dorrerel.padasf.R;
import com.dorrerel.padasf.adapter.AccountManagerAdapter;
import com.dorrerel.padasf.util.UITools;

import pada.widget.PadaCommonActionBar;

public class AccountManagerActivity extends Activity {

    private AccountManagerAdapter mAdapter;
    private ListView mListView;
    private PadaCommonActionBar mActionBar;

    /**
     * Only position 5 is handled; every other position is ignored.
     */
    private final PadaCommonActionBar.OnActionBarClickListener actionBarListener = new PadaCommonActionBar.OnActionBarClickListener() {
        @Override
        public void onActionBarClicked(int pos) {
            switch (pos) {
                case 5: // Back
                    onBackPressed();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Portrait is locked only when the display height is exactly 432 or 480; other heights
        // keep the default orientation.
        if (UITools.getDisplayHeight() == 432 || UITools.getDisplayHeight() == 480)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.account_manager_activity);

        // These lookups must follow setContentView, or findViewById returns null.
        mListView = (ListView) findViewById(R.id.account_manager_list);
        mActionBar = (PadaCommonActionBar) findViewById(R.id.ActionBar);
        mActionBar.setTitle(getString(R.string.account_manager));
        mActionBar.SetOnActionBarClickListener(actionBarListener);
        mAdapter = new AccountManagerAdapter(this);
        mListView.setAdapter(mAdapter);
    }

    @Override
    protected void onResume() {
        // Relies on mAdapter being set in onCreate; the refresh runs on every resume, so changed
        // account data is shown again.
        mAdapter.notifyDataSetChanged();
        super.onResume();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The same height check runs again so the portrait lock is reapplied after a configuration
        // change.
        if (UITools.getDisplayHeight() == 432 || UITools.getDisplayHeight() == 480)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onConfigurationChanged(newConfig);
    }
}
