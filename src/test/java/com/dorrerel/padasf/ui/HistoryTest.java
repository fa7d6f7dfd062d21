/*
 * Checks the account centre's recharge and consume histories for a new user. Card orders are
 * created on the server with cardOrder and marked paid as each step needs, and rows are found by
 * the coin text they show. A row's re-check button asks the server again, and the dialog that
 * follows tells that order's state.
 */
package com.dorrerel.padasf.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;

import com.dorrerel.padasf.R;
import com.dorrerel.padasf.logic.controller.ProtocolListener;

import org.junit.Test;

/** The recharge history (and the re-check of a pending order), the consume history. */
public class HistoryTest extends RechargeTestBase {

    @Test
    public void rechargeHistoryShowsOrdersAndRechecksPendingOnes() {
        Activity accountCentre = accountCentre();
        // Three card orders: 50 yuan paid at once, and 10 and 30 yuan left pending. Rows show ten
        // coins a yuan, so 50 yuan reads 500趴咖币.
        server.markPaid(cardOrder(50));
        String first = cardOrder(10);
        String second = cardOrder(30);
        Activity history = open(accountCentre, R.id.tv_recharge_history, RechargeHistoryActivity.class);
        View list = history.findViewById(R.id.app_list);
        waitForShown(list, "300趴咖币");
        assertNotNull(shown(list, "100趴咖币"));
        assertNotNull(shown(list, "500趴咖币"));
        assertNotNull(shown(list, "充值成功"));

        click(checkButton(list, "300趴咖币"));
        // Re-checking an order that is still unpaid shows the processing dialog, closed with its
        // confirm button.
        waitForDialog("充值处理中");
        click(dialogView(), "确定");

        // each re-check tells that order's coins
        server.markPaid(first);
        click(checkButton(list, "100趴咖币"));
        // Once paid, the re-check dialog names that order's own coins: 100 for the 10 yuan order,
        // then 300 for the 30 yuan one.
        click(waitForDialog("成功充值100趴咖币"), string(R.string.done));
        server.markPaid(second);
        click(checkButton(list, "300趴咖币"));
        waitForDialog("成功充值300趴咖币");
    }

    @Test
    public void consumeHistoryShowsWhatTheGamesTook() {
        Activity accountCentre = accountCentre();
        // a refused consume alone leaves nothing to show
        assertEquals(ProtocolListener.CONSUME_STATUS.LACK_BALANCE, consume(120));
        Activity refused = open(accountCentre, R.id.tv_consume_history, ConsumeHistoryActivity.class);
        waitUntil("the empty view", () -> refused.findViewById(R.id.empty).getVisibility() == View.VISIBLE);
        refused.finish();

        server.markPaid(cardOrder(50));
        // After the 500 coins arrive, the same consume succeeds, and its row shows -120趴咖币 with
        // the item.
        assertEquals(0, consume(120));
        Activity history = open(accountCentre, R.id.tv_consume_history, ConsumeHistoryActivity.class);
        View list = history.findViewById(R.id.app_list);
        waitForShown(list, "-120趴咖币");
        assertNotNull(shown(list, "游戏-金币礼包"));
        assertEquals(View.GONE, history.findViewById(R.id.empty).getVisibility());
    }

    /** The check button of the row that shows the coins. */
    private static View checkButton(View list, String coins) {
        // The coin text and its check button share a parent row, so the button is found from the
        // text's parent.
        return ((View) shown(list, coins).getParent()).findViewById(R.id.recharge_check_btn);
    }
}
