/*
 * Shows the account center's "my app" page, whose one wired control opens the app store's main
 * screen through App.gotoAppStoreMain.
 */
package com.dorrerel.padasf.ui;

import android.os.Bundle;
import android.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.dorrerel.padasf.App;
import com.dorrerel.padasf.R;

public class MyAppFragment extends Fragment implements View.OnClickListener
{
	private View mRootView;
	private Button mToAppStoreBtn;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
	{
		mRootView =  inflater.inflate(
                R.layout.fragment_pada_account_center_myapp, container, false);
		return mRootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// The button is looked up from the root view kept in onCreateView, so that view must exist
		// before this call.
		mToAppStoreBtn = (Button)mRootView.findViewById(R.id.myapp_toappcenter_btn);
		mToAppStoreBtn.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v)
	{
		switch(v.getId())
		{
			case R.id.myapp_toappcenter_btn:
			App.gotoAppStoreMain(getActivity());
	        break;
		}	
	}
}
