/*
 * Runs a recharge screen. It shows a loading view, asks the server for the available payment
 * channels, then builds up to five channel rows, each with its own payment fragment in a fixed
 * container. Tapping a row shows that row's container and hides the others. Payment outcomes
 * arrive through the finished-listener callbacks, and bank-plugin results arrive through
 * onActivityResult; both are shown in a success or fail panel. The channel list, scheme id and
 * selected row are saved across re-creation so the screen can be rebuilt without a new request.
 */
package com.dorrerel.padasf.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.google.protobuf.InvalidProtocolBufferException;
import com.dorrerel.padasf.App;
import com.dorrerel.padasf.BaseActivity;
import com.dorrerel.padasf.Listener.OnRechargeFinishedListener;
import com.dorrerel.padasf.R;
import com.dorrerel.padasf.entry.RechargeInfo;
import com.dorrerel.padasf.global.ReportManager;
import com.dorrerel.padasf.global.SchemeUtils;
import com.dorrerel.padasf.logic.controller.ProtocolListener;
import com.dorrerel.padasf.logic.controller.QueryShemeChannelController;
import com.dorrerel.padasf.logic.controller.QueryShemeChannelController.PlatformTheme;
import com.dorrerel.padasf.protocol.PayScheme;
import com.dorrerel.padasf.protocol.PayScheme.ChargePar;
import com.dorrerel.padasf.protocol.PayScheme.ChargeParSet;
import com.dorrerel.padasf.protocol.PayScheme.SchemeChannel;
import com.dorrerel.padasf.protocol.PayScheme.SchemeChannelSet;
import com.dorrerel.padasf.ui.widget.PadaLeftHeaderBar;
import com.dorrerel.padasf.util.LogUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import pada.widget.PadaLoadingView;
import pada.widget.PadaLoadingView.IPadaListViewLoadingRetry;
import com.dorrerel.padasf.ui.widget.PadaToast;

/**
 * Gets row taps through OnClickListener and payment outcomes through OnRechargeFinishedListener,
 * so one object drives both the channel picker and the result panel.
 */
public class RechargeActivity extends BaseActivity implements OnClickListener,OnRechargeFinishedListener{

    private final String TAG = "RechargeActivity1";
    public static final int STATE_NO_RECHARGE = 1;
    public static final int STATE_RECHARGED_CONTINUE = 2;
    public static final int STATE_RECHARGED_TOFINISH = 3;
    public static final String RECHARGE_ORDER_SUCCESS = "1002";
    public static final String RECHARGE_ORDER_FAIL = "1001";
    public static final String RECHARGE_ORDER_CANCEL = "1003";
    public static final String RECHARGE_ORDER_SUCCESS_MSG = "支付成功";
    public static final String RECHARGE_ORDER_FAIL_MSG = "支付失败";
    public static final String RECHARGE_ORDER_CANCEL_MSG = "支付取消";
    public static final String PAYECO_PLUGIN_PAYEND_RS_SUCCESS_MSG = "支付成功";
    public static final String PAYECO_PLUGIN_PAYEND_RS_FAIL_MSG = "支付失败";
    public static final String PAYECO_PLUGIN_PAYEND_RS_CANCEL_MSG = "支付取消";
    public static final String PAYECO_PLUGIN_PAYEND_ACTION = "com.payeco.plugin.payend.broadcast";
    public static final String EXTRA_ACCOUNT_NAME = "extra_account_name";
    public static final String EXTRA_CHNNO = "extra_chnno";
    public final String KEY_VIEW_MODE = "VIEW_MODE";
    public final String VIEW_MODE_SDK = "isFromSdkActivity";

    /**
     * One holder per row, filled in layout order by setupViews; index i here pairs with index i in
     * mSchemeChannels.
     */
    private final List<ItemView> mItemViews=new ArrayList<ItemView>();
    /**
     * Index into mItemViews of the highlighted row. It starts at 0, so the first row is picked on
     * a fresh start, and it is saved in onSaveInstanceState.
     */
    private int mSelectedPosition;
    private final int mRechargeState = STATE_NO_RECHARGE;
    
    /**
     * Server-ordered channels; position decides which row shows each one.
     */
    private List<SchemeChannel> mSchemeChannels;
    /**
     * Copied into every RechargeInfo built in setupViews.
     */
    private int mSchemeId;
    
    /**
     * Kept because onActivityResult reports bank-plugin results through it and onBackPressed hands
     * Back to the mo9 one.
     */
    private RechargePayecoFragment payecoFragment;
    private RechargeMo9Fragment mo9Fragment;
    
    private TextView tv_rechargeParCoin;
    private TextView tv_totalParCoin;
    private TextView tv_failTip;
    private PadaLoadingView mLoadingView;
    private PadaLeftHeaderBar mleftHeaderBar;
    /**
     * The five containers below are shown or hidden as a group by onClick, one visible at a time.
     */
    private View mRechargeAlipayFragment;
    private View mRechargeMobileBalanceFragment;
    private View mRechargePhoneCardFragment;
    private View mRechargePayercoFragment;
    private View mRechargeMo9Fragment;
    private View mSuccessView;
    private View mFailView;
    /**
     * Wraps the success and fail panels. The show methods make it visible; a row tap or the fail
     * Done button hides it.
     */
    private View mResultView;
    private ReportManager mReportManager;

    /**
     * Shown by the loading view after a failed request; it repeats the query and puts the spinner
     * back.
     */
    private final PadaLoadingView.IPadaListViewLoadingRetry mOnRetryListener = new IPadaListViewLoadingRetry() {

        @Override
        public void onRetry() {

            querySchemeChannel();
            mLoadingView.showLoading();
        }
    };

    /**
     * Built during construction on the main thread, so it is bound to the main looper and anything
     * posted here runs on the UI thread.
     */
    private final Handler mUIhandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        
        super.onCreate(savedInstanceState);

        // The loading view is the whole content until setupViews swaps in the real layout.
        mLoadingView = new PadaLoadingView(this);
        setContentView(mLoadingView);
        mLoadingView.showLoading();
        mLoadingView.setOnRetryListener(mOnRetryListener);
        
        mReportManager = ReportManager.getInstance();
        // A fresh start, or a re-creation before the channels arrived, hits the network. Otherwise
        // the saved channels, scheme id and selected row rebuild the screen directly.
        if(savedInstanceState == null){
            querySchemeChannel();
        }else{
           
            // The list is read back as it was written by onSaveInstanceState; null means the
            // earlier request never finished.
            mSchemeChannels = (List<SchemeChannel>) savedInstanceState.getSerializable("SchemeChannels");
            mSchemeId = savedInstanceState.getInt("SchemeId");
            mSelectedPosition = savedInstanceState.getInt("SelectedPosition");
            if(mSchemeChannels == null){
                querySchemeChannel();
            }else{
                setupViews();
            }
        }
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        
        outState.putInt("SchemeId", mSchemeId);
        outState.putSerializable("SchemeChannels", (Serializable) mSchemeChannels);
        outState.putInt("SelectedPosition", mSelectedPosition);
        super.onSaveInstanceState(outState);
    }
    
    @Override
    public void onBackPressed() {
        
        if(mRechargeMo9Fragment != null && mRechargeMo9Fragment.isShown()){
            if(mo9Fragment.handleBack()){
                return;
            }
        }else if(mSuccessView != null && mSuccessView.isShown()){
            mSuccessView.setVisibility(View.GONE);
            return;
        }
        super.onBackPressed();
    }

    /**
     * Posts all view work through mUIhandler so it runs on the main thread whether it is called
     * from onCreate or from the request callback.
     */
    private void setupViews(){
        
        mUIhandler.post(new Runnable() {

            @Override
            public void run() {
                // Replaces the loading view, so from here on the retry listener and the no-network
                // state are no longer on screen.
                setContentView(R.layout.activity_recharge);
                mleftHeaderBar = (PadaLeftHeaderBar) findViewById(R.id.leftHeaderBar);
             
                mResultView = findViewById(R.id.result_fragment);
                
                mSuccessView = findViewById(R.id.recharge_succeed);
                tv_rechargeParCoin = (TextView) mSuccessView.findViewById(R.id.tv_recharge_par);
                tv_totalParCoin = (TextView) mSuccessView.findViewById(R.id.tv_total_par);
                findViewById(R.id.btn_success_done).setOnClickListener(mDoneRechargeSuccessLitiener);
                
                mFailView = findViewById(R.id.recharge_fail);
                tv_failTip = (TextView) mFailView.findViewById(R.id.tv_recharge_fail_tip);
                findViewById(R.id.btn_fail_done).setOnClickListener(mDoneRechargeFailLitiener);

                // The layout has exactly five rows. Rows with no channel are never made visible
                // here and get no click listener.
                ItemView view1 = new ItemView();
                view1.mContainer = findViewById(R.id.line1);
                view1.mNameLable = (TextView) findViewById(R.id.tv_line1);
                view1.mTip = (TextView) findViewById(R.id.tv_tip1);
                mItemViews.add(view1);

                ItemView view2 = new ItemView();
                view2.mContainer = findViewById(R.id.line2);
                view2.mNameLable = (TextView) findViewById(R.id.tv_line2);
                view2.mTip = (TextView) findViewById(R.id.tv_tip2);
                mItemViews.add(view2);

                ItemView view3 = new ItemView();
                view3.mContainer = findViewById(R.id.line3);
                view3.mNameLable = (TextView) findViewById(R.id.tv_line3);
                view3.mTip = (TextView) findViewById(R.id.tv_tip3);
                mItemViews.add(view3);

                ItemView view4 = new ItemView();
                view4.mContainer = findViewById(R.id.line4);
                view4.mNameLable = (TextView) findViewById(R.id.tv_line4);
                view4.mTip = (TextView) findViewById(R.id.tv_tip4);
                mItemViews.add(view4);

                ItemView view5 = new ItemView();
                view5.mContainer = findViewById(R.id.line5);
                view5.mNameLable = (TextView) findViewById(R.id.tv_line5);
                view5.mTip = (TextView) findViewById(R.id.tv_tip5);
                mItemViews.add(view5);

                mRechargeAlipayFragment = findViewById(R.id.alipay_fragment);
                mRechargeMobileBalanceFragment = findViewById(R.id.mobile_balance_fragment);
                mRechargePhoneCardFragment = findViewById(R.id.phone_card_fragment);
                mRechargePayercoFragment = findViewById(R.id.payco_fragement);
                mRechargeMo9Fragment = findViewById(R.id.mo9_fragement);

                // The loop is bounded by both lists. For example, three channels configure rows 0
                // to 2, and seven channels configure only the first five.
                for(int i=0; i<mItemViews.size() && i<mSchemeChannels.size(); i++){
                    SchemeChannel schemeChannel = mSchemeChannels.get(i);
                    int nameresourceId = SchemeUtils.getNameResourseId(schemeChannel.getChannelClassifyFlag());
                    // If the name id cannot be resolved, the row is skipped whole: no tag, id,
                    // listener, visibility or fragment.
                    try {
                        mItemViews.get(i).mNameLable.setText(getString(nameresourceId));
                    } catch (Exception e) {
                    	LogUtils.e(String.format("can,t find the string buy the resourseId,please check the resoureseId:%d is exists at line 136",nameresourceId));
                    	e.printStackTrace();
                    	continue;
					}
                    // The tag holds the row index, which onClick parses back into
                    // mSelectedPosition.
                    mItemViews.get(i).mContainer.setTag(i);
                    // The channel's name string id doubles as the row's view id, which onClick switches on
                    mItemViews.get(i).mContainer.setId(nameresourceId);
                    mItemViews.get(i).mContainer.setOnClickListener(RechargeActivity.this);
                    mItemViews.get(i).mContainer.setVisibility(View.VISIBLE);

                    String iconWord = schemeChannel.getIconWord();
                    // The tip is shown only for a non-empty icon word; otherwise the tip view
                    // keeps its layout state.
                    if(iconWord!=null && iconWord.length() > 0 ){

                        mItemViews.get(i).mTip.setVisibility(View.VISIBLE);
                        mItemViews.get(i).mTip.setText(iconWord);
                    }
                    RechargeInfo rechargeInfo = new RechargeInfo(mSchemeId);
                    rechargeInfo.setChannelClassifyFlag(schemeChannel.getChannelClassifyFlag());
                    // Stays null if the charge-par bytes fail to parse, and the fragment is still
                    // created with that null list.
                    List<ChargePar> list = null;
					try {
						ChargeParSet message = ChargeParSet.parseFrom(schemeChannel.getChargeParSet());
						list = message.getChargeParList();
					} catch (InvalidProtocolBufferException e) {
						e.printStackTrace();
					}
                    
                    // A finishing activity stops here, leaving the rest of the rows and the
                    // initial selection undone.
                    if(isFinishing()){
                    	return;
                    }
                    // Only the bank and mo9 fragments are kept in fields, because Back handling
                    // and onActivityResult call into them. Unknown channel ids get no fragment.
                    // Replacing drops a fragment the framework restored into the same box.
                    switch (nameresourceId) {
					case R.string.recharge_channel_alipay:
						getFragmentManager().beginTransaction().replace(R.id.alipay_fragment, RechargeAlipayFragment.newInstance(list, rechargeInfo,0)).commit();
						break;
					case R.string.recharge_mobile_balance:
						getFragmentManager().beginTransaction().replace(R.id.mobile_balance_fragment, RechargeMobileBalanceFragment.newInstance(list, rechargeInfo)).commit();
						break;
					case R.string.recharge_bank:
						payecoFragment = RechargePayecoFragment.newInstance(list, rechargeInfo);
						getFragmentManager().beginTransaction().replace(R.id.payco_fragement, payecoFragment).commit();
						break;
					case R.string.recharge_phone_card:
						getFragmentManager().beginTransaction().replace(R.id.phone_card_fragment, RechargePhoneCardFragment.newInstance(list, rechargeInfo)).commit();
						break;
					case R.string.recharge_mo9:
						mo9Fragment = RechargeMo9Fragment.newInstance(list, rechargeInfo);
						getFragmentManager().beginTransaction().replace(R.id.mo9_fragement, mo9Fragment).commit();
						break;
					default:
						break;
					}
                }
                // Simulates a tap on the saved row to show its container. A skipped row still has
                // its layout id, so onClick treats it as unhandled.
                onClick(mItemViews.get(mSelectedPosition).mContainer);
                
            }
        });
    }
    
    private void querySchemeChannel(){
    	
    	// A new controller is made for each request, and its answers come back through mListioner.
    	QueryShemeChannelController mshemeChannelContrller = new QueryShemeChannelController(PlatformTheme.Normal, mListioner);
    	mshemeChannelContrller.doRequest();
    }
    
    /**
     * On success it stores the scheme id and channels, then builds the screen. Both failure paths
     * switch the loading view to its no-network state, which offers retry.
     */
    private final ProtocolListener.NormalListener mListioner = new ProtocolListener.NormalListener() {
        
        @Override
        public void onReqSuccess(Object dataMsg) {
            SchemeChannelSet mSchemeChannelSet = (PayScheme.SchemeChannelSet) dataMsg;
            mSchemeId = mSchemeChannelSet.getSchemeId();
            mSchemeChannels = mSchemeChannelSet.getSchemeChannelList();
            setupViews();
        }
        
        @Override
        public void onReqFail(int statusCode, String errorMsg) {
        	// View.post runs the state change on the UI thread.
        	mLoadingView.post(new Runnable() {
				
				@Override
				public void run() {
					mLoadingView.showNoNetwork();
				}
			});
        }

		@Override
		public void onNetError(int errCode,String errorMsg) {
			mLoadingView.post(new Runnable() {
				
				@Override
				public void run() {
					mLoadingView.showNoNetwork();
				}
			});
		}
    };
    
    /**
     * The view id is a channel name string id, set in setupViews. Ids that match no channel do
     * nothing and leave the selection alone.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        boolean handled = false;
        
        // Each case shows one container, hides the other four and hides any result panel.
        switch (viewId) {
			case R.string.recharge_channel_alipay:
			    mRechargeAlipayFragment.setVisibility(View.VISIBLE);
			    mRechargeMobileBalanceFragment.setVisibility(View.GONE);
			    mRechargePhoneCardFragment.setVisibility(View.GONE);
			    mRechargePayercoFragment.setVisibility(View.GONE);
			    mRechargeMo9Fragment.setVisibility(View.GONE);
			    
			    mResultView.setVisibility(View.GONE);
			    handled = true;
				break;
			case R.string.recharge_mobile_balance:
			    mRechargeAlipayFragment.setVisibility(View.GONE);
			    mRechargeMobileBalanceFragment.setVisibility(View.VISIBLE);
			    mRechargePhoneCardFragment.setVisibility(View.GONE);
			    mRechargePayercoFragment.setVisibility(View.GONE);
			    mRechargeMo9Fragment.setVisibility(View.GONE);
			    
			    mResultView.setVisibility(View.GONE);
			    handled = true;
				break;
			case R.string.recharge_bank:
			    mRechargeAlipayFragment.setVisibility(View.GONE);
                mRechargeMobileBalanceFragment.setVisibility(View.GONE);
                mRechargePhoneCardFragment.setVisibility(View.GONE);
                mRechargePayercoFragment.setVisibility(View.VISIBLE);
                mRechargeMo9Fragment.setVisibility(View.GONE);
                
                mResultView.setVisibility(View.GONE);
                handled = true;
				break;
			case R.string.recharge_phone_card:
			    mRechargeAlipayFragment.setVisibility(View.GONE);
                mRechargeMobileBalanceFragment.setVisibility(View.GONE);
                mRechargePhoneCardFragment.setVisibility(View.VISIBLE);
                mRechargePayercoFragment.setVisibility(View.GONE);
                mRechargeMo9Fragment.setVisibility(View.GONE);
                
                mResultView.setVisibility(View.GONE);
                handled = true;
				break;
			case R.string.recharge_mo9:
			    mRechargeAlipayFragment.setVisibility(View.GONE);
                mRechargeMobileBalanceFragment.setVisibility(View.GONE);
                mRechargePhoneCardFragment.setVisibility(View.GONE);
                mRechargePayercoFragment.setVisibility(View.GONE);
                mRechargeMo9Fragment.setVisibility(View.VISIBLE);
                
                mResultView.setVisibility(View.GONE);
                handled = true;
				break;
			default:
				break;
		}
        
        // With the selection at 0, tapping row 2 deselects row 0 and sets mSelectedPosition to 2.
        // Tapping the already selected row only sets it selected again, which is what happens on
        // the call from setupViews.
        if(handled){
            v.setSelected(true);
            final View selectedView = mItemViews.get(mSelectedPosition).mContainer;
            if(!v.equals(selectedView)) {
                selectedView.setSelected(false);
                mSelectedPosition = Integer.parseInt(v.getTag().toString());
            }
        }
    }
    
    /**
     * Holder for one row's views: the clickable container, the channel name, and an optional tip.
     */
    private class ItemView {

        View mContainer;
        TextView mNameLable;
        TextView mTip;
    }
    
    @Override
    public void onRechargeSuccess(final int totalAmount, final int rechargeAmount, String orderNo) {
        showSuccessView(totalAmount, rechargeAmount);
    }
    
    private void showSuccessView(final int totalAmount, final int rechargeAmount){
        
        mUIhandler.post(new Runnable() {
            public void run() {
                // Amounts are turned into strings with +"". The total goes through Html.fromHtml
                // because its format string carries markup.
                tv_rechargeParCoin.setText(getString(R.string.format_ss_par_recharge_success, rechargeAmount+""));
                tv_totalParCoin.setText(Html.fromHtml(getString(R.string.format_html_account_money_ss, totalAmount+"")));
                mFailView.setVisibility(View.GONE);
                mSuccessView.setVisibility(View.VISIBLE);
                mResultView.setVisibility(View.VISIBLE);
            }
        });
    }
    
    /**
     * A null message is shown as an empty string, so the format call always gets a value.
     */
    private void showFailView(final String errorMsg){
        
        mUIhandler.post(new Runnable() {
            public void run() {
                mResultView.setVisibility(View.VISIBLE);
                mFailView.setVisibility(View.VISIBLE);
                mSuccessView.setVisibility(View.GONE);
                tv_failTip.setText(getString(R.string.format_recharge_fail_ss, errorMsg == null ? "" : errorMsg));
            }
        });
    }

    /**
     * Done on success closes the whole activity.
     */
    private final OnClickListener mDoneRechargeSuccessLitiener = new OnClickListener() {
        
        @Override
        public void onClick(View v) {
            finish();
        }
    };
    
    /**
     * Done on failure hides the result panel only, so the user can pick a channel again.
     */
    private final OnClickListener mDoneRechargeFailLitiener = new OnClickListener() {
        
        @Override
        public void onClick(View v) {
            mResultView.setVisibility(View.GONE);
        }
    };
    
    @Override
    public void onRechargeFail(String errorMsg) {
        showFailView(errorMsg);
    }

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result with no intent is ignored; no panel or report follows.
		if (data == null) {
			return;
		}
		Bundle b=data.getExtras(); 
		String str=b.getString("pay_result");
		LogUtils.e("=========onActivityResult str: "+str);
		// The pay_result value is matched case-insensitively against success, fail and cancel. Any
		// other value does nothing. Every branch goes through payecoFragment, the bank channel
		// fragment; on a re-created screen the answer comes before setupViews has run, and goes to
		// the restored one that placed the order.
		if (payecoFragment == null) {
			payecoFragment = (RechargePayecoFragment) getFragmentManager().findFragmentById(R.id.payco_fragement);
		}
		// Success is handed to the bank fragment.
		if(str.equalsIgnoreCase("success")){
			payecoFragment.handleUnionPaySuccess();
			}else if(str.equalsIgnoreCase("fail")){
				// Failure shows a toast and the fail panel, and the panel text is the code
				// RECHARGE_ORDER_FAIL rather than a message. Failure and cancel each send a report
				// with the fragment's order number, using a different first argument.
				PadaToast.show(App.getAppContext(), "支付失败");
				onRechargeFail(RECHARGE_ORDER_FAIL);
				mReportManager.reportRechargeInfo("3", "", payecoFragment.getOrderNo(),"Unionpay");
			}else if(str.equalsIgnoreCase("cancel")){
				// Cancel shows only a toast and a report; the result panel is not opened.
				PadaToast.show(App.getAppContext(), "支付取消");
				mReportManager.reportRechargeInfo("1","", payecoFragment.getOrderNo(),"Unionpay");
			}
	}
}
