/*
 * Order confirmation dialog that shows the cost, the goods name and the user's current coin
 * balance, with a cancel button and a pay button of type LoadingButton. Click listeners can be set
 * before or after the dialog is created. The setters store the listener and attach it if the
 * buttons exist, and onCreate attaches whatever is stored. setPayBtnState lets the caller update
 * the pay button's state while a payment runs.
 */
package com.dorrerel.padasf.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dorrerel.padasf.R;
import com.dorrerel.padasf.global.UserInfoManager;

/**
 * 订单确认Dialog
 */
public class PayConfirmDialog extends Dialog {
	private LoadingButton mCancleBtn;
	
	private LoadingButton mPayBtn;
	
	private View.OnClickListener cancelClickListener;

	private View.OnClickListener payClickListener;
	
	private int cost;
	private String goodname; 
	private int balance; 
	
	private TextView tv_cost;
	private TextView tv_goodname;
	private TextView tv_balance;
	private Context mContext;
	
	public View.OnClickListener getCancelClickListener() {
		return cancelClickListener;
	}

	public void setCancelClickListener(View.OnClickListener cancelClickListener) {
		this.cancelClickListener = cancelClickListener;
		if (mCancleBtn!=null) {
			mCancleBtn.setOnClickListener(this.cancelClickListener);
		}
	}


	/**
	 * Stores the values that onCreate shows later.
	 */
	public PayConfirmDialog(Context context, int cost, String goodname, int balance) {
		this(context, R.style.MyDialog);
		this.mContext = context;
		this.cost = cost;
		this.goodname = goodname;
		this.balance = balance;
	}

	public PayConfirmDialog(Context context, int theme) {
		super(context, theme);
		this.mContext = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_recharge_conform);

		// 取消按钮
		mCancleBtn = (LoadingButton) findViewById(R.id.btn_back);
		mCancleBtn.setOnClickListener(this.cancelClickListener);
		
		// pay按钮
		mPayBtn = (LoadingButton) findViewById(R.id.btn_pay);
		mPayBtn.setOnClickListener(this.payClickListener);
		
		tv_cost = (TextView) findViewById(R.id.tv_cost);
		// Appending "" turns the int cost into text; passing the int alone would make setText
		// treat it as a resource id.
		tv_cost.setText(cost+"");
		
		tv_goodname = (TextView) findViewById(R.id.tv_goods);
		tv_goodname.setText(mContext.getString(R.string.goods_lable, goodname+""));
		
		tv_balance = (TextView) findViewById(R.id.tv_balance);
		// The balance shown is read from UserInfoManager when the dialog is created, so the user
		// info and its account info must already be loaded.
		tv_balance.setText(mContext.getString(R.string.balance_lable, UserInfoManager.getInstance().getPadaUserInfo().getAccountInfo().getPaCoin()+""));
	}

	public View.OnClickListener getPayClickListener() {
		return payClickListener;
	}

	public void setPayClickListener(View.OnClickListener payClickListener) {
		this.payClickListener = payClickListener;
		if (mPayBtn!=null) {
			mPayBtn.setOnClickListener(this.payClickListener);
		}
	}
	
	/**
	 * Has no effect before onCreate, because mPayBtn is still null then.
	 */
	public void setPayBtnState(int state) {
		if (mPayBtn!=null) {
			mPayBtn.setViewState(state);
		}
	}
	
	
}
