package com.dorrerel.padasf.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;

import com.dorrerel.padasf.R;
import com.dorrerel.padasf.entry.ConsumeRequestInfo;
import com.dorrerel.padasf.logic.controller.ConsumeController;
import com.dorrerel.padasf.logic.controller.ProtocolListener;
import com.dorrerel.padasf.protocol.PayUA;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;

/** Jobs 7 and 8: the recharge history (and the re-check of a pending order), the consume history. */
public class HistoryTest extends RechargeTestBase {

    @Test
    public void rechargeHistoryShowsOrdersAndRechecksAPendingOne() {
        Activity accountCentre = accountCentre();
        server.markPaid(cardOrder(50));
        String pending = cardOrder(30);
        Activity history = open(accountCentre, R.id.tv_recharge_history, RechargeHistoryActivity.class);
        View list = history.findViewById(R.id.app_list);
        waitForShown(list, "300趴咖币");
        assertNotNull(shown(list, "500趴咖币"));
        assertNotNull(shown(list, "充值成功"));

        // the pending row's check button (R.id.recharge_check_btn) around its word
        View check = (View) shown(list, "查询").getParent();
        click(check);
        waitForDialog("充值处理中");
        click(dialogView(), "确定");

        server.markPaid(pending);
        click(check);
        waitForDialog("成功充值300趴咖币");
    }

    @Test
    public void consumeHistoryShowsWhatTheGamesTook() {
        Activity accountCentre = accountCentre();
        server.markPaid(cardOrder(50));
        AtomicReference<Integer> code = new AtomicReference<>();
        ConsumeRequestInfo info = new ConsumeRequestInfo();
        info.mAppId = 902;
        info.mAppToken = "game-key-902";
        info.mPackageName = "com.example.game";
        info.mConsumePaCoin = 120;
        info.mProductName = "金币礼包";
        info.mProductCount = 1;
        info.mRoleId = "";
        info.mRoleToken = "";
        info.mSessionId = "";
        info.mMerOrderNo = "cp-1";
        info.mProductCode = "gift";
        info.mExInfo = "";
        new ConsumeController(info, new ProtocolListener.ConsumeListener() {
            public void onConsumeSucceed(PayUA.RspConsume rsp) { code.set(0); }
            public void onConsumeFailed(int errId, PayUA.RspConsume rsp) { code.set(errId); }
            public void onNetError(int errId, String errMsg) { code.set(errId); }
        }).doRequest();
        waitUntil("the consume", () -> code.get() != null);
        assertEquals(0, (int) code.get());

        Activity history = open(accountCentre, R.id.tv_consume_history, ConsumeHistoryActivity.class);
        View list = history.findViewById(R.id.app_list);
        waitForShown(list, "-120趴咖币");
        assertNotNull(shown(list, "游戏-金币礼包"));
        assertEquals(View.GONE, history.findViewById(R.id.empty).getVisibility());
    }
}
