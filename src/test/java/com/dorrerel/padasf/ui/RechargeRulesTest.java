/*
 * Checks the recharge centre's input rules and failure paths for a logged-in new user. These cover
 * the Alipay amount range, phone card number and password lengths, and the phone balance channel's
 * number and check code. They also cover a channel list that fails to load and a paid card order
 * crediting the balance. Refusals appear as toasts or as the code dialog's result text, and the
 * refused submits are checked to open no loading dialog or success view.
 */
package com.dorrerel.padasf.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.dorrerel.padasf.R;
import com.dorrerel.padasf.net.ServerUrl;
import com.dorrerel.padasf.sdk.PadaSDKConstant;
import com.dorrerel.padasf.ui.widget.PadaLoadingDialog;

import org.junit.Test;

/** The rules and error paths of the recharge screens. */
public class RechargeRulesTest extends RechargeTestBase {

    @Test
    public void amountOutsideTheRangeIsRefused() {
        View alipay = channel(rechargeCentre(accountCentre()), R.string.recharge_channel_alipay, R.id.alipay_fragment);
        // An amount of 0 is below the 1 to 5000 yuan range and is refused with a toast before any
        // loading dialog opens.
        type(alipay.findViewById(R.id.input), "0");
        click(alipay.findViewById(R.id.recharge_btn));
        waitForToast("充值金额须在1～5000元之间");
        assertFalse(latestDialog() instanceof PadaLoadingDialog);
        type(alipay.findViewById(R.id.input), "6000");
        // The field keeps 600 of the typed 6000, so an amount this large never reaches the range
        // check.
        assertEquals("600", text(alipay.findViewById(R.id.input)));
    }

    @Test
    public void cardNumberAndPasswordAreChecked() {
        View card = channel(rechargeCentre(accountCentre()), R.string.recharge_phone_card, R.id.phone_card_fragment);
        View recharge = card.findViewById(R.id.recharge_btn);
        click(recharge);
        waitForToast("请选择充值金额");
        // Amount buttons use their yuan value as the view id, so this picks the 50 yuan card.
        click(card.findViewById(50));
        click(recharge);
        waitForToast("请输入充值卡卡号");
        // Each click reports the first rule still broken: a 16-digit number is the wrong length,
        // while 15 digits moves on to the password check.
        type(card.findViewById(R.id.recharge_card_number_et), "1234567890123456");
        click(recharge);
        waitForToast("充值卡卡号位数不对");
        type(card.findViewById(R.id.recharge_card_number_et), "123456789012345");
        click(recharge);
        waitForToast("请输入充值卡密码");
        // a 15-digit card number takes a 19-digit password
        type(card.findViewById(R.id.recharge_card_pwd_et), "123456789012345678");
        click(recharge);
        waitForToast("充值卡密码位数不对");
        assertFalse(latestDialog() instanceof PadaLoadingDialog);
    }

    @Test
    public void phoneBalanceChecksTheNumberAndTheCode() {
        RechargeActivity centre = rechargeCentre(accountCentre());
        View balance = channel(centre, R.string.recharge_mobile_balance, R.id.mobile_balance_fragment);
        click(balance.findViewById(5));
        type(balance.findViewById(R.id.input), "13012345678");
        click(balance.findViewById(R.id.recharge_btn));
        // 13012345678 is refused because this channel takes only China Mobile numbers, while
        // 13912345678 below gets a code texted.
        waitForToast("话费充值目前只支持中国移动手机号");

        View codeDialog = checkCodeDialog(balance, "13912345678");
        View result = codeDialog.findViewById(R.id.tv_checkcode_result);
        type(codeDialog.findViewById(R.id.et_checkcode), "12345");
        click(codeDialog.findViewById(R.id.btn_recharge));
        // A 5-digit code is refused at once in the dialog's result text, with no wait for the
        // server.
        assertEquals("验证码为6位数字", text(result));

        String sent = server.sentCode("13912345678");
        // Whatever code was sent, a different 6-digit one is typed, so it passes the length rule
        // and the server refuses it.
        type(codeDialog.findViewById(R.id.et_checkcode), sent.equals("000000") ? "111111" : "000000");
        click(codeDialog.findViewById(R.id.btn_recharge));
        waitUntil("the stand-in's refusal", () -> text(result).length() > 0);
        // After the refusal the code dialog stays open and the success view stays hidden.
        assertTrue(latestDialog().isShowing());
        assertEquals(View.GONE, centre.findViewById(R.id.recharge_succeed).getVisibility());
    }

    @Test
    public void channelListNetworkErrorShowsRetry() {
        Activity accountCentre = accountCentre();
        // out of debug mode the app asks its real servers, which can't be reached from here
        ServerUrl.setDebugMode(0);
        RechargeActivity centre;
        try {
            centre = open(accountCentre, R.id.btn_recharge, RechargeActivity.class);
            waitForShown(centre.getWindow().getDecorView(), "重试");
        } finally {
            // Debug mode is restored even if the retry text never shows, so later tests keep
            // reaching the test server.
            ServerUrl.setDebugMode(PadaSDKConstant.SDK_DEBUG_MODE);
        }
        click(centre.getWindow().getDecorView(), "重试");
        // With debug mode back on, the retry loads the channels; the mo9 row's id is its name
        // string.
        waitUntil("the channels", () -> centre.findViewById(R.string.recharge_mo9) != null);
    }

    @Test
    public void paidCardOrderCreditsTheBalance() {
        RechargeActivity centre = rechargeCentre(accountCentre());
        submitPhoneCard(centre);
        markOrderPaid();
        // After the order is marked paid, the looper clock runs six seconds on for the waiting
        // screen's countdown before the success view is awaited.
        idleFor(6);
        waitUntil("the success view", () -> centre.findViewById(R.id.recharge_succeed).isShown());
        // The 50 yuan card credits 500 coins, and since the user is new the balance is exactly
        // that.
        assertEquals("成功充值500趴咖币", text(centre.findViewById(R.id.tv_recharge_par)));
        assertEquals("账户余额：500趴咖币", text(centre.findViewById(R.id.tv_total_par)));
    }
}
