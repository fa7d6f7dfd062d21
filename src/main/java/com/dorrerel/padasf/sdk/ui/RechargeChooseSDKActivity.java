/*
 * Screen for picking a recharge channel. It first shows a loading view and asks the server for the
 * SDK pay scheme channels. On success it swaps in a list with one row per usable channel, and
 * tapping a row opens RechargeSDKActivity with the scheme id, the channel and a minimum recharge
 * amount. Success or failure results from that screen are passed up with RESULT_FROM_CHOOSE_ACT.
 * Back or the header's left button opens a confirm dialog, and its cancel button returns
 * FLAG_USER_CANCEL.
 */
package com.dorrerel.padasf.sdk.ui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.google.protobuf.InvalidProtocolBufferException;
import com.dorrerel.padasf.R;
import com.dorrerel.padasf.adapter.ListNameArrowAdapter_multi;
import com.dorrerel.padasf.global.SchemeUtils;
import com.dorrerel.padasf.global.UserInfoManager;
import com.dorrerel.padasf.logic.controller.ProtocolListener;
import com.dorrerel.padasf.logic.controller.QueryShemeChannelController;
import com.dorrerel.padasf.protocol.PayScheme;
import com.dorrerel.padasf.ui.widget.PadaLeftHeaderBar;
import com.dorrerel.padasf.ui.widget.PayConfirmDialog;
import com.dorrerel.padasf.util.LogUtils;
import com.dorrerel.padasf.util.Logger;
import com.dorrerel.padasf.util.UITools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import pada.widget.PadaLoadingView;

/**
 * 充值方式选择activity
 *
 */

public class RechargeChooseSDKActivity extends BaseSdkActivity  {

    /**
     * These keys serve both as intent extra names from the caller and as saved-state keys in
     * onSaveInstanceState.
     */
    public static String KEY_COST_PA = "花费的PA币";
    public static String KEY_GOODS_NAME = "商品名称";

    public static String KEY_ACCOUNT_PA = "餘額";

    private ListView mListView;
    private ListNameArrowAdapter_multi mAdapter;
    private PadaLeftHeaderBar mHeader;
    /**
     * Created on the thread that builds the activity, so setupViews posts its UI work to that
     * thread whichever thread calls the listener.
     */
    private Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
        }
    };
    private List<PayScheme.SchemeChannel> mSchemeChannels;

    //方案id
    private int mSchemeId;

    private PadaLoadingView mLoadingView;
    private UserInfoManager mUserInfoManager;

    private PayConfirmDialog mConfirmDialog;

    private int mAccountParcoin;

    private int mGoodsPar;
    private String mGoodsName;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        mLoadingView = new PadaLoadingView(this);
        setContentView(mLoadingView);
        mUserInfoManager = UserInfoManager.getInstance();
        // The balance is read once here for the dialog. validChannel and gotoRcharge read it again
        // so they use the current value.
        mAccountParcoin = mUserInfoManager.getPadaUserInfo().getAccountInfo().getPaCoin();
        // On a fresh start the goods values come from the intent. On recreation they come from the
        // saved bundle.
        if(savedInstanceState == null)
        {
            handlerIntent(getIntent());
        }else
        {
            mGoodsPar = savedInstanceState.getInt(KEY_COST_PA);
            mGoodsName = savedInstanceState.getString(KEY_GOODS_NAME);
        }
        // Must run after the goods values are set, because the dialog constructor takes them.
        initConfirmDialog();
        mLoadingView.showLoading();
        mLoadingView.setOnRetryListener(this.mOnRetryListener);
        // The channel query runs on every creation, including recreation, since the channel list
        // is not saved.
        querySchemeChannel();
    }

    private void handlerIntent(Intent intent)
    {
        // A missing cost extra gives 0.
        mGoodsPar = intent.getIntExtra(KEY_COST_PA,0);
        mGoodsName = intent.getStringExtra(KEY_GOODS_NAME);
    }

    private void initConfirmDialog()
    {
        mConfirmDialog = new PayConfirmDialog(this,mGoodsPar,mGoodsName,mAccountParcoin);
        mConfirmDialog.setPayClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Pay only dismisses the dialog, and the activity stays open.
                mConfirmDialog.dismiss();
            }
        });
        mConfirmDialog.setCancelClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Sets the cancel result and finishes before the dialog is dismissed.
                sendCancelBack();
                mConfirmDialog.dismiss();
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        outState.putInt(KEY_COST_PA,mGoodsPar);
        outState.putString(KEY_GOODS_NAME,mGoodsName);
        super.onSaveInstanceState(outState);
    }

    private void setupViews()
    {
        mHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                // Display heights of exactly 432 or 480 force portrait orientation.
                if (UITools.getDisplayHeight() == 432|| UITools.getDisplayHeight() == 480)
                {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }

                // Replaces the loading view with the list layout.
                setContentView(R.layout.activity_recharge_choose_list);
                mListView = (ListView)findViewById(R.id.list);
                mHeader = (PadaLeftHeaderBar) findViewById(R.id.header);
                mHeader.setOnLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The left header button acts like back and asks for confirmation instead
                        // of closing.
                        mConfirmDialog.show();
                    }
                });
                // The adapter gets its rows through generateData, which builds them from the
                // channels already stored.
                mAdapter = new ListNameArrowAdapter_multi(RechargeChooseSDKActivity.this)
                {
                    @Override
                    public List generateData()
                    {
                        return getListViewDatas();
                    }
                };
                mListView.setAdapter(mAdapter);
            }
        });
    }

    private ProtocolListener.NormalListener mListioner = new ProtocolListener.NormalListener()
    {
        @Override
        public void onNetError(int errCode, String errorMsg) {
            // A network error switches the loading view to its no-network state, and that state
            // offers retry.
            mLoadingView.post(new Runnable()
            {
                @Override
                public void run()
                {
                    mLoadingView.showNoNetwork();
                }
            });

        }
        @Override
        public void onReqSuccess(Object dataMsg)
        {
            // The scheme id and channels must be stored before setupViews, because the row builder
            // and gotoRcharge read them.
            PayScheme.SchemeChannelSet mSchemeChannelSet = (PayScheme.SchemeChannelSet) dataMsg;
            mSchemeId = mSchemeChannelSet.getSchemeId();
            mSchemeChannels = mSchemeChannelSet.getSchemeChannelList();
            setupViews();
        }

        @Override
        public void onReqFail(int statusCode, String errorMsg)
        {
            mLoadingView.post(new Runnable()
            {
                @Override
                public void run()
                {
                    mLoadingView.showNoNetwork();
                }
            });
        }
    };

//网络失败点击触发回调事件
    private PadaLoadingView.IPadaListViewLoadingRetry mOnRetryListener = new PadaLoadingView.IPadaListViewLoadingRetry()
    {
        @Override
        public void onRetry()
        {
                // Resends the same query and puts the view back into loading.
                querySchemeChannel();
                mLoadingView.showLoading();
        }
    };

    private void querySchemeChannel()
    {
        // A new controller is built for each request, and its results come back through
        // mListioner.
        QueryShemeChannelController controller = new QueryShemeChannelController
                (QueryShemeChannelController.PlatformTheme.SDK,mListioner);
        controller.doRequest();
    }

    /**
     * The first entry is a header map keyed "subTitile". Every channel that passes validChannel
     * then adds a map with its name, icon id, an arrow flag and a click listener.
     */
    private List getListViewDatas()
    {
        List list = new ArrayList();
        Map titile = new HashMap();
        titile.put("subTitile",getResources().getString(R.string.recharge_title));
        list.add(titile);

        for(Iterator iter = mSchemeChannels.iterator(); iter.hasNext();)
        {
            final PayScheme.SchemeChannel item = (PayScheme.SchemeChannel)iter.next();
            String channleFlag  = item.getChannelClassifyFlag();
            // The display name is resolved from the channel's classify flag, and validChannel also
            // uses it to pick the channels it checks.
            String name = getResources().getString(SchemeUtils.getNameResourseId(channleFlag));
            if(!validChannel(item, name)) continue;
            item.getIconWord();
            int drawResId = SchemeUtils.getDrawResourseIdByFlay(channleFlag);
            Map map = new HashMap();
            map.put("lefttext", name);
            map.put("icon_resourse_id", drawResId);
            map.put("showRightArrow", true);
            // The listener keeps its own channel item, so each row opens the recharge screen for
            // its channel.
            map.put("onclicklistioner", new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    gotoRcharge(item);
                }
            });
            list.add(map);

        }
        return list;
    }

    /**
     * Only the phone card and mobile balance channels are checked, and every other channel is
     * always kept. Those two are kept only when their charge values, filtered by the minimum,
     * leave a non-empty list.
     */
    private boolean validChannel(PayScheme.SchemeChannel item,String name)
    {

        if( name.equals(getResources().getString(R.string.recharge_phone_card))
                || name.equals(getResources().getString(R.string.recharge_mobile_balance)))
        {

            // The minimum is ceil((cost − balance) / 10.0). For example, cost 95 and balance 20
            // give 7.5, which rounds up to 8. Cost 20 and balance 35 give −1.5, which becomes −1.
            int mMinMoney = (int) Math.ceil((mGoodsPar - mUserInfoManager.getPadaUserInfo().getAccountInfo()
                .getPaCoin()) / 10.0);
            try
            {
                // The channel carries its charge values as serialized protobuf bytes. A parse
                // failure prints the trace and falls through to false, which hides the channel.
                PayScheme.ChargeParSet pars = PayScheme.ChargeParSet.parseFrom(item.getChargeParSet());
                List<PayScheme.ChargePar> list = pars.getChargeParList();
                // The channel is kept only if SchemeUtils.exceptMinValue returns a non-empty list
                // for this minimum.
                List<PayScheme.ChargePar> resultList = SchemeUtils.exceptMinValue(list,mMinMoney);
                if(resultList!=null && resultList.size()>0)
                {
                    return true;

                }
            } catch (InvalidProtocolBufferException e)
            {
                e.printStackTrace();
            }

            return false;
        }else
        {
            return true;
        }

    }

    private void gotoRcharge(PayScheme.SchemeChannel schemeChannel)
    {
        Intent intent = new Intent(this, RechargeSDKActivity.class);
        intent.putExtra(RechargeSDKActivity.KEYS_SCHEME_ID, mSchemeId);
        intent.putExtra(RechargeSDKActivity.KEYS_SCHEME_CHANNEL, schemeChannel);
        // Uses the same formula as validChannel, with the balance read again at click time.
        int mMinMoney = (int) Math.ceil((mGoodsPar - mUserInfoManager.getPadaUserInfo()
                .getAccountInfo().getPaCoin()) / 10.0);
        intent.putExtra(RechargeSDKActivity.KEYS_MIN_RECHARGE_MONEY,mMinMoney);
        // The request code is this class's hash code, and onActivityResult does not check it.
        startActivityForResult(intent,RechargeChooseSDKActivity.class.hashCode());
    }

    @Override
    public void onBackPressed()
    {
        // Back never closes the screen directly, and only the dialog's cancel button finishes it.
        mConfirmDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        LogUtils.e("RechargeChooseSDKActivity-OnActivityResult-code=" + resultCode);
        // Only results from the recharge screen are handled. A missing flag reads as −1.
        if(resultCode == RESULT_FROM_RECHARGE_ACT)
        {
            int flag = data.getIntExtra(KEYS_ACT_RESULT_FLAY,-1);
            Logger.d(getClass().getName(),"resultCode=" + resultCode + "&flag=" +flag);
            switch (flag)
            {
                // Success and failure both forward the recharge screen's data up with
                // RESULT_FROM_CHOOSE_ACT and close this screen. Any other flag leaves it open for
                // another choice.
                case FLAG_RECHARGE_SUCCESS:
                    setResult(RESULT_FROM_CHOOSE_ACT,data);
                    finish();
                    break;
                case FLAG_RECHARGE_FAIL:
                    setResult(RESULT_FROM_CHOOSE_ACT,data);
                    finish();
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    protected void onResume()
    {
        super.onResume();
    }

    private void sendCancelBack()
    {
        // The caller tells a user cancel apart by FLAG_USER_CANCEL under KEYS_ACT_RESULT_FLAY,
        // sent with the same RESULT_FROM_CHOOSE_ACT code.
        Intent intent = new Intent();
        intent.putExtra(KEYS_ACT_RESULT_FLAY,FLAG_USER_CANCEL);
        setResult(RESULT_FROM_CHOOSE_ACT,intent);
        finish();
    }

}
