/*
 * Keeps one static list of the live activities of this type so that exitSDK can close all of them
 * at once. Each activity adds itself in onCreate and removes itself in onDestroy. The class also
 * defines the result codes and result flags that SDK screens use to pass outcomes back to their
 * callers.
 */
package com.dorrerel.padasf.sdk.ui;

import android.app.Activity;
import android.os.Bundle;

import com.dorrerel.padasf.BaseActivity;

import java.util.LinkedList;

/**
 * activity基类,主要维护activity生命周期
 * 与生命周期相关的方法,全局变量都可以放在此类中
 */
public class BaseSdkActivity extends BaseActivity {
    /**
     * Static, so a single list is shared by every subclass instance across the process.
     */
    private static LinkedList<Activity> mTasks = new LinkedList<Activity>();
    //充值选择界面的返回码
    public static final int RESULT_FROM_CHOOSE_ACT = 324234;
    public static final int RESULT_FROM_RECHARGE_ACT = 324245;
    //表示结果标识的key
    public static final String KEYS_ACT_RESULT_FLAY = "resultFlag";
    //结果标识值
    //找回密码返回
    public static final int FLAG_FIND_PWD_BACK = 8193;
    //用户点击取消后返回
    public static final int FLAG_USER_CANCEL = 8195;
    //从充值选择界面返回
    public static final int FLAG_USER_NORMAL_BACK = 8196;
    //充值成功返回
    public static final int FLAG_RECHARGE_SUCCESS = 8197;
    //充值失败返回
    public static final int FLAG_RECHARGE_FAIL = 8198;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mTasks.add(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        mTasks.remove(this);
        super.onDestroy();
    }


    /**
     * pollFirst removes each activity before it is finished, so the loop ends once the list is
     * empty, and the later remove in each onDestroy finds nothing left to remove.
     */
    protected void exitSDK() {
        Activity act;
        while ((act = mTasks.pollFirst()) != null) {
            act.finish();
        }
    }
}
