/*
 * Shows the user's consume records in a pull-to-refresh list by merging two sources: rows stored
 * through the content provider and a list fetched from the server. Background threads read the
 * database, write new rows, look up app icons, and receive network callbacks, and they post their
 * results as Messages to mUIHandler. The handler merges those results into ConsumeAdapter on the
 * main thread and refreshes the views. The first finished database load triggers one server query
 * per fragment instance, and a flag saved with the instance state keeps a recreated fragment from
 * repeating it. Server items are deduplicated by consume id, saved in the background, and given
 * the installed app's icon and label. The empty view switches between a no-network hint with a
 * retry button and a no-records hint.
 */
package com.dorrerel.padasf.ui;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.app.ListFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrerel.padasf.App;
import com.dorrerel.padasf.R;
import com.dorrerel.padasf.db.PadaSFContentProvider;
import com.dorrerel.padasf.entry.ConsumeListItem;
import com.dorrerel.padasf.logic.controller.ProtocolListener;
import com.dorrerel.padasf.logic.controller.QueryConsumeListController;
import com.dorrerel.padasf.net.APNUtil;
import com.dorrerel.padasf.protocol.PayUA;
import com.dorrerel.padasf.ui.widget.PadaToast;
import com.dorrerel.padasf.util.DateUtil;
import com.dorrerel.padasf.util.MaxCounter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import pada.widget.PadaListView;

public class ConsumeHistoryFragment extends ListFragment
{
	private final String Tag = "ConsumeHistoryFragment";
	
	/**
	 * Codes handled by mUIHandler; worker threads and protocol callbacks post these instead of
	 * touching views or the adapter themselves.
	 */
	private static final int MSG_REFRESH_LISTVIEW = 1001;
	private static final int MSG_STOP_REFRESH_LISTVIEW = 1002;
	private static final int MSG_FINISH_LOAD_DB_DATA = 1003;
	private static final int MSG_FINISH_LOAD_NET_DATA = 1004;
	private static final int MSG_REFRESH_EMPTYVIEW = 1005;
	
	private static final int MSG_NET_ERROR = 2000;
	
	private Context context;
	private ConsumeAdapter mAdapter;
	private PadaListView mList;
	
	private View mEmptyView;
	private TextView mEmptyHint;
	private ImageView mEmptyIcon;
	private Button mEmptyRefreshBtn;
	/**
	 * Result of the previous network check, which refreshEmptyView compares against the new one to
	 * spot an offline-to-online change.
	 */
	private boolean mNetWorkAvailable = false;
	
	/**
	 * Stays true until the first database load has started the automatic server query; it is saved
	 * in onSaveInstanceState, so a recreated fragment does not query the server again after its
	 * own database load.
	 */
	private boolean mbLoadDataFromServer = true;
	/**
	 * Set only by the empty-view retry button, so only that user-started query shows a toast on a
	 * network error; the error callback clears it once the toast is posted.
	 */
	private boolean mbNeedToastWhenFail = false;
	
	private final String LOAD_DATA_FROM_SERVER = "LoadDataFromServer";
	
	/**
	 * Pull-load is disabled in onActivityCreated, so only onRefresh has work: it starts a server
	 * query, and every callback path posts MSG_STOP_REFRESH_LISTVIEW to end the pull indicator.
	 */
	private final PadaListView.IPadaListViewListener mOnRefreshListener = new PadaListView.IPadaListViewListener()
	{

		@Override
		public void onLoadMore()
		{
			
		}

		@Override
		public void onRefresh()
		{			
			mAdapter.QueryDataFromServer();		
		}		
	};
	
	/**
	 * Built with the no-argument constructor, so it runs on the looper of the thread that creates
	 * the fragment; every merge into mDataList happens here.
	 */
	private final Handler mUIHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch(msg.what)
			{
				case MSG_REFRESH_LISTVIEW:
				mAdapter.notifyDataSetChanged();
				break;
				
				case MSG_STOP_REFRESH_LISTVIEW:
				if(mList != null)
				{
					mList.stopRefresh();
				}
				break;
				
				case MSG_FINISH_LOAD_DB_DATA:
				// Database rows are merged without being saved again; only the first load of this
				// instance then starts the server query.
				addListData(msg,false);
				if(mbLoadDataFromServer)
				{
					mAdapter.QueryDataFromServer();	
					mbLoadDataFromServer = false;
				}
				break;
				
				case MSG_FINISH_LOAD_NET_DATA:
				addListData(msg,true);
				break;
				
				case MSG_NET_ERROR:
				showToast(context.getString(R.string.error_msg_net_fail));
				break;
				
				case MSG_REFRESH_EMPTYVIEW:
				refreshEmptyView();
				break;
			}
		}
		
		// Message.obj is untyped, so the list posted by the loaders is cast back; a null message
		// is ignored.
		@SuppressWarnings("unchecked")
		private void addListData(Message msg,boolean bFromNetData)
		{
			if(msg != null)
			{
				ArrayList<ConsumeListItem> data = (ArrayList<ConsumeListItem>)msg.obj;
			    mAdapter.addData(data,bFromNetData);
			    mAdapter.notifyDataSetChanged();
			}			
		}
	};
	
	private final View.OnClickListener mRefreshHistoryClickListener = new View.OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			mbNeedToastWhenFail = true;
			mAdapter.QueryDataFromServer();			
		}
		
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		Log.d(Tag, "onCreate");
		
		// The application object is used for the adapter, toasts, and the refresh flag instead of
		// the activity.
		context = App.getAppContext();
		mAdapter = new ConsumeAdapter(context);	
		// Started before any view exists; its result arrives through mUIHandler after onCreate has
		// already restored mbLoadDataFromServer below.
		mAdapter.loadDataFromDB();
		
		if(savedInstanceState != null)
		{
			mbLoadDataFromServer = savedInstanceState.getBoolean(LOAD_DATA_FROM_SERVER);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
	{
		Log.d(Tag, "onCreateView");
		
		View rootView =  inflater.inflate(
                R.layout.fragment_pada_account_center_consume_history, container, false);
		// ListFragment shows the view with android.R.id.empty when the adapter has no items, so
		// the hint, icon, and retry button live inside it.
		mEmptyView = rootView.findViewById(android.R.id.empty);
		mEmptyHint = (TextView)mEmptyView.findViewById(R.id.empty_hint);
		mEmptyIcon = (ImageView)mEmptyView.findViewById(R.id.empty_icon);
		mEmptyRefreshBtn = (Button)mEmptyView.findViewById(R.id.empty_btn);
		mEmptyRefreshBtn.setOnClickListener(mRefreshHistoryClickListener);		
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		Log.d(Tag, "onActivityCreated");
		
		// Requires the layout's list to be a PadaListView, otherwise this cast throws.
		mList = (PadaListView)getListView();
		mList.setPullLoadEnable(false);
		mList.setPadaListViewListener(mOnRefreshListener);		
		mList.setAdapter(mAdapter);
		
		// Needs the empty-view children found in onCreateView and an attached activity for the
		// network check.
		refreshEmptyView();
	}

	@Override
	public void onDestroyView()
	{		
		super.onDestroyView();
		Log.d(Tag, "onDestroyView");
	}

	@Override
	public void onStart()
	{
		super.onStart();
		Log.d(Tag, "onStart");
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		Log.d(Tag, "onDestroy");
	}

	@Override
	public void onPause()
	{
		super.onPause();
		Log.d(Tag, "onPause");
	}

	@Override
	public void onResume()
	{
		super.onResume();
		Log.d(Tag, "onResume");
		// The flag can be set by refreshEmptyView when the network comes back, so resuming after
		// that re-queries the server.
		if(App.getAppContext().isNeedRefreshConsumeRecorder())
		{
			mAdapter.QueryDataFromServer();
		}
	}

	@Override
	public void onStop()
	{
		super.onStop();	
		Log.d(Tag, "onStop");
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		outState.putBoolean(LOAD_DATA_FROM_SERVER, mbLoadDataFromServer);
	}
	
	private void showToast(String msg)
	{
		PadaToast.show(context, msg);
	}	
	
	private void refreshEmptyView()
	{
		// Initially false, so the first check made with the network up also counts as a transition
		// and sets the refresh flag.
		boolean pre = mNetWorkAvailable;
		mNetWorkAvailable = APNUtil.isNetworkAvailable(getActivity());
		if(!mNetWorkAvailable)
		{
			mEmptyHint.setText(R.string.empty_refresh_hint);
        	mEmptyIcon.setImageResource(R.drawable.network_unavailable);
        	mEmptyRefreshBtn.setVisibility(View.VISIBLE);
		}
		else
		{
			mEmptyHint.setText(R.string.consume_hint_empty);
			mEmptyIcon.setImageResource(R.drawable.icon_wxf);    	
			mEmptyRefreshBtn.setVisibility(View.GONE);
		}
		
		// Example: offline at the last check (pre false) and online now: the app-wide flag is set
		// and the next onResume queries the server.
		if(!pre && mNetWorkAvailable)
		{
			App.getAppContext().needRefreshConsumeRecorder();
		}
	}
	
	/**
	 * Items are appended to mDataList in arrival order, and getView reads the list backwards, so
	 * the most recently appended item is shown at position 0.
	 */
	private class ConsumeAdapter extends BaseAdapter
	{
		private final LayoutInflater inflater;
        public final ArrayList<ConsumeListItem> mDataList = new ArrayList<ConsumeListItem>();
        

        public ConsumeAdapter(Context context)
        {
        	inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        	
    	}

		/**
		 * Runs on the main thread through mUIHandler. An empty list does nothing. Items whose
		 * consume id is already listed are skipped, and the rest are appended, grouped by package
		 * for the icon lookup, and, for server data only, saved. Example: the list holds ids A and
		 * B and the server returns B and C, so only C is added, saved, and queried for an icon.
		 */
		public synchronized void addData(ArrayList<ConsumeListItem> data,boolean bFromNetData)
		{
        	if(data.size() > 0)
        	{
        		// Fresh collections for each call, because they are handed to background threads
        		// that clear them when they finish.
        		final ArrayList<ConsumeListItem> toDBDataList = new ArrayList<ConsumeListItem>();
        		final Map<String,ArrayList<ConsumeListItem>> packageNameToItemMap = new HashMap<String,ArrayList<ConsumeListItem>>();
        		final int nCount = mDataList.size();
        		for(ConsumeListItem item : data)
        		{
        			if(!isRepeatedID(item))
        			{
        				mDataList.add(item);
        				prepareQueryIcon(packageNameToItemMap,item);
        				if(bFromNetData)
        				{
            				prepareSaveToDB(toDBDataList,item);
        				}
        			}
        		}
        		if(bFromNetData && toDBDataList.size() > 0)
        		{
        			saveData(toDBDataList);
        		}
        		// The icon lookup runs only when at least one item was actually added.
        		if(nCount != mDataList.size())
        		{
        			queryAppIconFromLocal(packageNameToItemMap);
        		}
        	}
		}
        
        /**
         * Groups items by package name, so each package's icon and label are loaded once and
         * shared by all of its items.
         */
        private void prepareQueryIcon(Map<String,ArrayList<ConsumeListItem>> map,ConsumeListItem item)
        {
        	ArrayList<ConsumeListItem> itemList = map.get(item.mPackageName);
	        if(itemList == null)
	        {
	        	itemList = new ArrayList<ConsumeListItem>();
	        	itemList.add(item);
	        	map.put(item.mPackageName, itemList);
	        }
	        else
	        {
	        	itemList.add(item);
	        }
	        
        }

        private void prepareSaveToDB(ArrayList<ConsumeListItem> list,ConsumeListItem item)
        {
        	list.add(item);
        }
        
        /**
         * Linear scan of mDataList, so each incoming item costs time proportional to the current
         * list size.
         */
        private boolean isRepeatedID(ConsumeListItem item)
        {
        	boolean result = false;
        	for(ConsumeListItem old : mDataList)
        	{
        		if(old.mConsumeId.equals(item.mConsumeId))
        		{
        			result = true;
        			break;
        		}
        	}
        	return result;
        }
        
		/**
		 * Each call makes a new controller, so overlapping refreshes can both deliver results; the
		 * id check in addData drops the repeats.
		 */
		public synchronized void QueryDataFromServer()
		{
			final QueryConsumeListController ctrl = new QueryConsumeListController(mDataListener);
			ctrl.doRequest();
		}
		
		/**
		 * The callbacks only post messages, leaving every view and adapter change to mUIHandler.
		 */
		private final ProtocolListener.ConsumeListListener mDataListener = new ProtocolListener.ConsumeListListener()
		{

			@Override
			public void onNetError(int errCode, String errorMsg)
			{
				mUIHandler.sendEmptyMessage(MSG_STOP_REFRESH_LISTVIEW);
				// A failed request may mean the network dropped, so the empty view re-checks
				// connectivity.
				mUIHandler.sendEmptyMessage(MSG_REFRESH_EMPTYVIEW);
				if(mbNeedToastWhenFail)
				{
					mUIHandler.sendEmptyMessage(MSG_NET_ERROR);
					mbNeedToastWhenFail = false;
				}
			}

			@Override
			public void onConsumeListSucceed(PayUA.RspConsumeList rspData)
			{
				mUIHandler.sendEmptyMessage(MSG_STOP_REFRESH_LISTVIEW);
				final List<PayUA.ConsumeInfo> infos = rspData.getConsumeInfoList();
				// An empty response posts nothing, which leaves the list as it was.
				if(infos.size() > 0)
				{
					ArrayList<ConsumeListItem> dataList = new ArrayList<ConsumeListItem>();
					Log.d(Tag,"getConsumeInfoList size="  + infos.size());
					// Walked from last to first, and getView also reverses, so the server's order
					// is kept on screen. Example: server [s0, s1, s2] becomes dataList [s2, s1,
					// s0], which is appended, and position 0 then shows s0.
					for(int i = infos.size() - 1;i >= 0;i--)
					{
						final PayUA.ConsumeInfo info = infos.get(i);
						// Failed consumptions are dropped and never reach the list or the
						// database.
						if(!info.getConsumeStatus().equals(PayUA.ConsumeStatus.CONSUME_FAIL))
						{
							ConsumeListItem item = new ConsumeListItem();
		                	item.mAppId = info.getAppId();
		                	item.mAppName = info.getAppName();	                	
		                	item.mConsumeId = info.getConsumeId();
		                	item.setConsumeGoods(info.getProductName());
		                	item.setConsumePaCoin(info.getConsumePaCoin());
		                	item.setConsumeTime(info.getConsumeTime());
		                	item.setRoleName(info.getRoleName());
		                	item.mRoleId = info.getRoleId();
		                	item.mPackageName = info.getPackName();
		                	
		                	item.toLogString(Tag);
		                	
		                	dataList.add(item);
						}	                	
					}
					
					Message msg = Message.obtain();
					msg.what = MSG_FINISH_LOAD_NET_DATA;
					msg.obj = dataList;
					mUIHandler.sendMessage(msg);
				}
				else
				{
					Log.d(Tag,"getConsumeInfoList size=0");
				}
				
			}


			@Override
			public void onConsumeListFailed(int statusCode, String errorMsg)
			{
				mUIHandler.sendEmptyMessage(MSG_STOP_REFRESH_LISTVIEW);
				mUIHandler.sendEmptyMessage(MSG_REFRESH_EMPTYVIEW);
				
			}
			
		};
		
		/**
		 * Each save runs on its own new thread and does not wait for any earlier one.
		 */
		public void saveData(ArrayList<ConsumeListItem> list)
		{
			new Thread(new SaveDataToDBRunnable(list)).start();
		}
		
		private class SaveDataToDBRunnable implements Runnable
		{
			private final ArrayList<ConsumeListItem> list;
			SaveDataToDBRunnable(ArrayList<ConsumeListItem> list)
			{
				this.list = list;
			}
            @Override
			public void run()
			{
				// Each item is checked against the database before it is inserted, so rows already
				// stored from an earlier save or query are not duplicated.
				if(list.size() > 0)
				{
					for(ConsumeListItem item : list)
					{
						if(!hasRepeatedID(item.mConsumeId))
						{
							insertRecore(item);
						}						
					}
					list.clear();
				}				
			}
            
            /**
             * Writes the item's mOrg* fields, with the time string converted by
             * DateUtil.stringToLong; loadDataFromDB reads the same columns back through the
             * setters and DateUtil.longToString.
             */
            public void insertRecore(ConsumeListItem item)
            {
            	ContentResolver resolver = App.getAppContext().getContentResolver();
                ContentValues values = new ContentValues();
                values.put("consume_id", item.mConsumeId);
                values.put("app_id", item.mAppId);
                values.put("app_name", item.mAppName);
                values.put("app_package_name", item.mPackageName);
                values.put("role_id", item.mRoleId);
                values.put("role_name", item.mOrgRoleName);
                
                values.put("item_name", item.mOrgConsumeGood);
                values.put("item_value", item.mOrgConsumePaCoin);
                values.put("consume_date", DateUtil.stringToLong(item.mOrgConsumeTime));  
                
                resolver.insert(PadaSFContentProvider.CONSUME_CONTENT_URI, values);
    			Log.d(Tag,"saveDataToDB values= " + values.toString());
            }
			
			/**
			 * Any row with this consume_id makes the result true; a null cursor counts as not
			 * repeated, so the item is inserted. The cursor is closed on both paths.
			 */
			public boolean hasRepeatedID(String id)
			{
				boolean bRepeated = false;
				
				ContentResolver resolver = App.getAppContext().getContentResolver();
				String[] strColumn = new String[]{"consume_id"};
				String strSelection =  "consume_id=?";
				Cursor cursor = resolver.query(PadaSFContentProvider.CONSUME_CONTENT_URI, strColumn,strSelection, new String[]{String.valueOf(id)}, null);
				if(cursor != null && cursor.getCount() > 0)
				{
					bRepeated = true;
					Log.d(Tag,id + "ConsumeId has repeated");
				}				
				
				if(cursor != null)
				{
					cursor.close();
				}
				return bRepeated;
			}
			
		}
		
		/**
		 * Reads rows in the provider's default order, up to the limit from
		 * App.getRechageRecorderInitMaxLoad(). The message is posted even when the cursor is null
		 * or empty, so the first server query still starts.
		 */
		public synchronized void loadDataFromDB()
		{
			new Thread(new Runnable()
			{
				@Override
				public void run()
				{
					// Called from the worker thread; it relies on the fragment still being
					// attached when the thread runs.
					ContentResolver resolver = getActivity().getContentResolver();
			        Cursor cursor = resolver.query(PadaSFContentProvider.CONSUME_CONTENT_URI,null,null,null,null);
			        ArrayList<ConsumeListItem> dataList = new ArrayList<ConsumeListItem>();
			        //限定数据加载条数
			        MaxCounter maxCounter = new MaxCounter(App.getRechageRecorderInitMaxLoad(),0);			        			 
			        if(cursor != null && cursor.getCount() > 0)
	    			{
	    				boolean bcursor = cursor.moveToFirst();
	    				// Stops when the cursor runs out or maxCounter reports its limit,
	    				// whichever comes first.
	    				while (bcursor && !maxCounter.isUpMax())
	    				{
	    					ConsumeListItem item = new ConsumeListItem();
	    					item.mConsumeId = cursor.getString(cursor.getColumnIndex("consume_id"));
	    					item.mAppId = cursor.getInt(cursor.getColumnIndex("app_id"));
	    					item.mAppName = cursor.getString(cursor.getColumnIndex("app_name"));
	    					item.mPackageName = cursor.getString(cursor.getColumnIndex("app_package_name"));
	    					item.mRoleId = cursor.getString(cursor.getColumnIndex("role_id"));
	    					String roleName = cursor.getString(cursor.getColumnIndex("role_name"));
	    					item.setRoleName(roleName);
	    					String strGoodString = cursor.getString(cursor.getColumnIndex("item_name"));
	    					item.setConsumeGoods(strGoodString);
	    					int consumePaCoin = cursor.getInt(cursor.getColumnIndex("item_value"));
	    					item.setConsumePaCoin(consumePaCoin);
	    					long time = cursor.getLong(cursor.getColumnIndex("consume_date"));
	    					item.setConsumeTime(DateUtil.longToString(time));
	    					
	    					item.toLogString(Tag);
	    					dataList.add(item);
	    					
	    					bcursor = cursor.moveToNext();
	    					maxCounter.increment();
	    				}
	    				Log.d(Tag,"loadfrom DB count=" + cursor.getCount());
	    			}			        	
			        if(cursor != null)
			        {
			        	cursor.close();
			        }
			        Message msg = Message.obtain();
			        msg.what = MSG_FINISH_LOAD_DB_DATA;
			        msg.obj = dataList;
			        mUIHandler.sendMessage(msg);
				}
				
			}).start();			
		}
		
		@Override
		public int getCount()
		{
			
			return mDataList.size();
		}

		@Override
		public Object getItem(int position) {			
			return position;
		}

		@Override
		public long getItemId(int position) {			
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			View view = convertView;
			// Reverse index. Example: with 5 items, position 0 reads index 4 and position 4 reads
			// index 0.
			final ConsumeListItem item = mDataList.get(mDataList.size() - position - 1);
			
			ImageView appIcon;
			TextView appName;
			TextView goodsName;
            TextView roleName;
            TextView consumeTime;
            TextView orderValue;            
			
			// Child views are cached as tags keyed by their ids, so recycled rows skip the
			// findViewById calls.
			if (convertView == null) 
            {
				view = inflater.inflate(R.layout.consume_list_item, null);
				
				appIcon = (ImageView) view.findViewById(R.id.app_icon);
				view.setTag(R.id.app_icon, appIcon);
				
				appName = (TextView) view.findViewById(R.id.app_name);
				view.setTag(R.id.app_name, appName);
				
				goodsName = (TextView) view.findViewById(R.id.goods_name);
				view.setTag(R.id.goods_name, goodsName);
				
				roleName = (TextView) view.findViewById(R.id.role_name);
				view.setTag(R.id.role_name, roleName);
				
				consumeTime = (TextView) view.findViewById(R.id.consume_time);
				view.setTag(R.id.consume_time, consumeTime);
				
				orderValue = (TextView) view.findViewById(R.id.consume_order_value);
				view.setTag(R.id.consume_order_value, orderValue);
            }
            else 
            {
            	appIcon = (ImageView) view.getTag(R.id.app_icon);
            	appName = (TextView) view.getTag(R.id.app_name);
            	goodsName = (TextView) view.getTag(R.id.goods_name);
            	roleName = (TextView) view.getTag(R.id.role_name);
            	consumeTime = (TextView) view.getTag(R.id.consume_time);
            	orderValue = (TextView) view.getTag(R.id.consume_order_value);
            }
			
			// The icon stays null until QueryIconRunnable fills it and posts MSG_REFRESH_LISTVIEW.
			appIcon.setImageDrawable(item.mAppIcon);
			// When the stored app name is just the package name, a default label is shown instead.
			if(item.mPackageName.equals(item.mAppName))
			{
				appName.setText(R.string.consumelist_default_appname);
			}
			else
			{
				appName.setText(item.mAppName);
			}
			goodsName.setText(item.mConsumeGoods);
			roleName.setText(item.mRoleName);
			consumeTime.setText(item.mConsumeTime);
			orderValue.setText(item.mConsumePaCoin);
			
			return view;
		}
		
		private void queryAppIconFromLocal(Map<String,ArrayList<ConsumeListItem>> map)
		{			
			new Thread(new QueryIconRunnable(map)).start();
		}
		
		/**
		 * Builds one package-name map of installed packages and gives each matching item that
		 * app's icon and label. Packages that are not installed keep their server name and no
		 * icon. Finally it asks the handler to redraw the list.
		 */
		private class QueryIconRunnable implements Runnable
		{
			Map<String,ArrayList<ConsumeListItem>> mapData;
			QueryIconRunnable(Map<String,ArrayList<ConsumeListItem>> map)
			{				
				mapData = map;
			}
			@Override
			public void run()
			{
				if(mapData.size() > 0)
				{
					Iterator<Map.Entry<String,ArrayList<ConsumeListItem>>> iter = mapData.entrySet().iterator();
					List<PackageInfo> allPackageList = App.getAppContext().getPackageManager().getInstalledPackages(PackageManager.GET_SIGNATURES);
					Map<String,PackageInfo> allPackageMap = new HashMap<String,PackageInfo>();
					for(PackageInfo info : allPackageList)
					{
						allPackageMap.put(info.packageName, info);
					}
					while(iter.hasNext())
					{
						Map.Entry<String, ArrayList<ConsumeListItem>> entry = iter.next();
						String packageName = entry.getKey();
						ArrayList<ConsumeListItem> itemList = entry.getValue();
						PackageInfo info = allPackageMap.get(packageName);
						if(info != null)
						{
							Drawable iconDrawable = info.applicationInfo.loadIcon(App.getAppContext().getPackageManager());
							for(ConsumeListItem item : itemList)
							{
								item.mAppIcon = iconDrawable;
								item.mAppName = info.applicationInfo.loadLabel(App.getAppContext().getPackageManager()).toString();
							}
						}
					}
					mapData.clear();
					mUIHandler.sendEmptyMessage(MSG_REFRESH_LISTVIEW);
				}				
			}		
		}
	}	
}
