/*
 * Opens the recharge centre from the account centre and pays through each channel server offers.
 * Each channel's row is opened with channel, which returns that channel's fragment view, and each
 * payment ends in the success view. Plugin channels answer cancel at first until their setPaid
 * switch is turned on, so each test first sees the cancel toast and then the success. UnionPay
 * results are taken from the activity started for a result and returned by hand, including across
 * a rebuild of the centre. The Mo9 channel is finished by calling its JavaScript bridge directly.
 */
package com.dorrerel.padasf.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.alipay.android.app.sdk.AliPay;
import com.dorrerel.padasf.R;
import com.payeco.android.plugin.PayecoPluginLoadingActivity;
import com.unionpay.uppay.PayActivity;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** The recharge centre and its channels, from the account centre's recharge button. */
public class RechargeCentreTest extends RechargeTestBase {

    /**
     * Waits for the success view, then checks the credited amount, which is ten times the entered
     * value: 10 gives 100 and 30 gives 300.
     */
    private static void waitForSuccess(Activity centre, String recharged) {
        waitUntil("the success view", () -> centre.findViewById(R.id.recharge_succeed).isShown());
        assertEquals(recharged, text(centre.findViewById(R.id.tv_recharge_par)));
    }

    @Test
    public void rechargeCentreListsTheChannelsTheServerOffers() {
        click(accountCentre().findViewById(R.id.btn_recharge));
        ActivityController<RechargeActivity> shown = followController(RechargeActivity.class);
        RechargeActivity centre = shown.get();
        waitUntil("the channels", () -> centre.findViewById(R.string.recharge_mo9) != null);
        // The five channels are listed in this order, row by row.
        String[] names = {"支付宝", "银行卡", "手机充值卡", "话费充值", "先玩后付"};
        int[] rows = {R.id.tv_line1, R.id.tv_line2, R.id.tv_line3, R.id.tv_line4, R.id.tv_line5};
        for (int i = 0; i < rows.length; i++) {
            assertEquals(names[i], text(centre.findViewById(rows[i])));
        }
        // the first channel is open at start; another row swaps the fragment shown
        assertEquals(View.VISIBLE, centre.findViewById(R.id.alipay_fragment).getVisibility());
        channel(centre, R.string.recharge_phone_card, R.id.phone_card_fragment);
        assertEquals(View.GONE, centre.findViewById(R.id.alipay_fragment).getVisibility());

        // turned: the screen is built again from the saved channels, one fragment a channel
        ActivityController<RechargeActivity> turned = shown.recreate();
        waitUntil("the channels again", () -> turned.get().findViewById(R.string.recharge_mo9) != null);
        assertEquals(5, turned.get().getFragmentManager().getFragments().size());
    }

    @Test
    public void alipayOrderIsCancelledUnlessPaid() {
        RechargeActivity centre = rechargeCentre(accountCentre());
        View alipay = channel(centre, R.string.recharge_channel_alipay, R.id.alipay_fragment);
        // Picking the preset amount fills the input with 10.
        click(alipay.findViewById(10));
        assertEquals("10", text(alipay.findViewById(R.id.input)));
        click(alipay.findViewById(R.id.recharge_btn));
        waitForToast("支付取消");

        // From here the AliPay plugin answers paid, so the same button now succeeds.
        AliPay.setPaid(true);
        click(alipay.findViewById(R.id.recharge_btn));
        waitForSuccess(centre, "成功充值100趴咖币");
    }

    @Test
    public void bankCardGoesThroughTheUnionPayPlugin() {
        click(accountCentre().findViewById(R.id.btn_recharge));
        ActivityController<RechargeActivity> shown = followController(RechargeActivity.class);
        RechargeActivity centre = shown.get();
        waitUntil("the channels", () -> centre.findViewById(R.string.recharge_mo9) != null);
        View bank = channel(centre, R.string.recharge_bank, R.id.payco_fragement);
        type(bank.findViewById(R.id.input), "30");
        click(bank.findViewById(R.id.recharge_btn));
        payWithUnionPay(centre);
        waitForToast("支付取消");

        PayActivity.setPaid(true);
        click(bank.findViewById(R.id.recharge_btn));
        ShadowActivity.IntentForResult started = unionPayStarted(centre);
        Activity plugin = Robolectric.buildActivity(PayActivity.class, started.intent).create().get();
        // the screen is turned while the plugin is on top: the answer comes before it is set up again
        Bundle state = new Bundle();
        // The centre is saved and destroyed, then rebuilt with create, start and postCreate. The
        // plugin's result is delivered before resume, matching the order the platform uses when a
        // rebuilt activity receives a result.
        shown.pause().stop().saveInstanceState(state).destroy();
        ActivityController<RechargeActivity> back = Robolectric.buildActivity(RechargeActivity.class, centre.getIntent())
                .create(state).start().postCreate(state);
        shadowOf(back.get()).receiveResult(started.intent, shadowOf(plugin).getResultCode(), shadowOf(plugin).getResultIntent());
        back.resume().visible();
        idle();
        waitForSuccess(back.get(), "成功充值300趴咖币");
    }

    @Test
    public void bankCardGoesThroughThePayecoPluginWhenTheServerPicksIt() {
        // With the bank channel set to Payeco, the same bank row starts the Payeco plugin instead
        // of UnionPay.
        server.setBankChannel("Payeco");
        RechargeActivity centre = rechargeCentre(accountCentre());
        View bank = channel(centre, R.string.recharge_bank, R.id.payco_fragement);
        type(bank.findViewById(R.id.input), "50");
        click(bank.findViewById(R.id.recharge_btn));
        follow(PayecoPluginLoadingActivity.class);
        waitForToast("支付取消");

        PayecoPluginLoadingActivity.setPaid(true);
        click(bank.findViewById(R.id.recharge_btn));
        follow(PayecoPluginLoadingActivity.class);
        waitForSuccess(centre, "成功充值500趴咖币");
    }

    /** The plugin's pay screen that the fragment starts for a result, and its answer. */
    private static void payWithUnionPay(RechargeActivity centre) {
        // Takes the plugin start off the centre's queue, builds the plugin screen and returns its
        // result to the centre.
        ShadowActivity.IntentForResult started = unionPayStarted(centre);
        Activity plugin = Robolectric.buildActivity(PayActivity.class, started.intent).create().get();
        returnResult(centre, started.intent, plugin);
    }

    private static ShadowActivity.IntentForResult unionPayStarted(RechargeActivity centre) {
        ShadowActivity shadow = shadowOf(centre);
        // every start is listed, newest last: wait for the plugin's to come on top
        waitUntil("the UnionPay plugin", () -> {
            // Peeks without consuming until the oldest pending start is the plugin's. The get that
            // follows then removes exactly that start.
            ShadowActivity.IntentForResult next = shadow.peekNextStartedActivityForResult();
            return next != null && next.intent.getComponent() != null
                    && PayActivity.class.getName().equals(next.intent.getComponent().getClassName());
        });
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        // The plugin must receive non-empty paydata.
        assertTrue(started.intent.getStringExtra("paydata").length() > 0);
        return started;
    }

    @Test
    public void phoneBalanceIsPaidWithTheTextedCode() {
        RechargeActivity centre = rechargeCentre(accountCentre());
        View balance = channel(centre, R.string.recharge_mobile_balance, R.id.mobile_balance_fragment);
        click(balance.findViewById(10));
        // Entering the phone opens the code dialog, and the code server texted to that phone is
        // entered in it.
        View codeDialog = checkCodeDialog(balance, "13800138000");
        type(codeDialog.findViewById(R.id.et_checkcode), server.sentCode("13800138000"));
        click(codeDialog.findViewById(R.id.btn_recharge));
        waitForSuccess(centre, "成功充值100趴咖币");
    }

    @Test
    public void phoneCardOrderStaysPendingAndLeadsToTheHistory() {
        RechargeActivity centre = rechargeCentre(accountCentre());
        submitPhoneCard(centre);
        // idleFor(6) lets the pending order's check run on until the processing dialog shows. Its
        // history button opens the recharge history and finishes the centre.
        idleFor(6);
        waitForDialog("充值处理中");
        click(dialogView(), "充值记录");
        follow(RechargeHistoryActivity.class);
        assertTrue(centre.isFinishing());
    }

    @Test
    public void mo9PageEndsTheRechargeThroughItsBridge() throws Exception {
        RechargeActivity centre = rechargeCentre(accountCentre());
        View mo9 = channel(centre, R.string.recharge_mo9, R.id.mo9_fragement);
        type(mo9.findViewById(R.id.recharge_value), "30");
        click(mo9.findViewById(R.id.recharge_btn));
        WebView web = (WebView) mo9.findViewById(R.id.web);
        waitUntil("the Mo9 page", () -> shadowOf(web).getLastLoadedUrl() != null);
        assertTrue(web.isShown());

        // the stand-in's page calls android.onRechargeFinish() when the user is done: call the bridge so
        String page;
        try (InputStream in = new URL(shadowOf(web).getLastLoadedUrl()).openStream()) {
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        assertTrue(page.contains("android.onRechargeFinish()"));
        Object bridge = shadowOf(web).getJavascriptInterface("android");
        Method finish = bridge.getClass().getMethod("onRechargeFinish");
        finish.setAccessible(true);
        finish.invoke(bridge);
        waitForSuccess(centre, "成功充值300趴咖币");
    }
}
