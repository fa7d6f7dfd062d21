package com.dorrerel.padasf.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alipay.android.app.sdk.AliPay;
import com.dorrerel.padasf.AccountTestBase;
import com.dorrerel.padasf.PadaAccountCenterActivity;
import com.dorrerel.padasf.R;
import com.dorrerel.padasf.ui.widget.RechargeWaitingDialog;
import com.payeco.android.plugin.PayecoPluginLoadingActivity;
import com.unionpay.uppay.PayActivity;

import java.time.Duration;

import org.junit.Before;
import org.robolectric.android.controller.ActivityController;

/**
 * The recharge screens as a user reaches them: a user registered at the back-end stand-in logs in
 * from the launcher and taps the account centre's entries. The payment plugins' stand-ins start
 * each test answering "not paid".
 */
public abstract class RechargeTestBase extends AccountTestBase {

    /**
     * Counts users made in this run, so names stay unique even within one millisecond.
     */
    private static int users;

    @Before
    public void notPaid() {
        // The paid flags are static and outlive a test, so each test starts with every plugin
        // unpaid.
        AliPay.setPaid(false);
        PayecoPluginLoadingActivity.setPaid(false);
        PayActivity.setPaid(false);
        server.setBankChannel("Unionpay");
    }

    /** A new user at the stand-in, logged in from the launcher: returns the account centre. */
    protected static ActivityController<PadaAccountCenterActivity> logInNewUser() {
        // For example, "pay" + 12345 + 3 gives "pay123453": time and counter together keep names
        // from clashing between runs.
        String name = "pay" + System.currentTimeMillis() % 100000 + (++users);
        registerUser(name, "secret1", 2);
        return logIn(name, "secret1");
    }

    protected static PadaAccountCenterActivity accountCentre() {
        return logInNewUser().get();
    }

    /** Taps one of the account centre's entries and follows to the screen it starts. */
    protected static <T extends Activity> T open(Activity accountCentre, int entryId, Class<T> screen) {
        click(accountCentre.findViewById(entryId));
        return follow(screen);
    }

    protected static RechargeActivity rechargeCentre(Activity accountCentre) {
        final RechargeActivity centre = open(accountCentre, R.id.btn_recharge, RechargeActivity.class);
        // Channels load from the server; a channel row's presence means the list is built.
        waitUntil("the channels", () -> centre.findViewById(R.string.recharge_mo9) != null);
        return centre;
    }

    /** Taps a channel row (its id is the channel's name string) and returns its fragment's box. */
    protected static View channel(Activity centre, int nameId, int fragmentBox) {
        // Channel rows use their name string's id as view id.
        click(centre.findViewById(nameId));
        View box = centre.findViewById(fragmentBox);
        assertEquals(View.VISIBLE, box.getVisibility());
        return box;
    }

    /** Submits a 50 yuan phone card on the card channel and waits for the waiting dialog. */
    protected static void submitPhoneCard(RechargeActivity centre) {
        View card = channel(centre, R.string.recharge_phone_card, R.id.phone_card_fragment);
        click(card.findViewById(50));
        // A 17-digit number with an 18-digit password passes the card checks.
        type(card.findViewById(R.id.recharge_card_number_et), "12345678901234567");
        type(card.findViewById(R.id.recharge_card_pwd_et), "123456789012345678");
        click(card.findViewById(R.id.recharge_btn));
        waitUntil("the waiting dialog", () -> latestDialog() instanceof RechargeWaitingDialog);
    }

    /** Asks the phone balance channel to charge a number; returns the check code dialog once the code is sent. */
    protected static View checkCodeDialog(View balance, String mobile) {
        type(balance.findViewById(R.id.input), mobile);
        click(balance.findViewById(R.id.recharge_btn));
        // Taken right after the click, before the code is sent, while the dialog is the latest.
        View codeDialog = dialogView();
        // sentCode stays null until the server has sent a code to that number.
        waitUntil("the texted code", () -> server.sentCode(mobile) != null);
        return codeDialog;
    }

    /** Lets the main looper's clock run on, for the screens' countdowns. */
    protected static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    protected static void waitForToast(String toast) {
        waitUntil("the toast " + toast, () -> toast.equals(latestToast()));
    }

    protected static View dialogView() {
        return latestDialog().getWindow().getDecorView();
    }

    /** The first shown view under root whose text is the given one. */
    protected static View shown(View root, String text) {
        // Hidden views are skipped, so texts in hidden fragments or rows don't match.
        if (root.isShown() && root instanceof TextView && text.equals(text(root))) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Depth-first: the first match in child order wins; null if nothing matches.
                View found = shown(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected static void waitForShown(View root, String text) {
        waitUntil("\"" + text + "\"", () -> shown(root, text) != null);
    }

    /** Waits for the latest dialog to show the text; returns the dialog's view. */
    protected static View waitForDialog(String text) {
        // latestDialog may be null before the first dialog opens.
        waitUntil("a dialog with \"" + text + "\"", () -> latestDialog() != null && shown(dialogView(), text) != null);
        return dialogView();
    }

    protected static void click(View root, String text) {
        View view = shown(root, text);
        assertNotNull("no \"" + text + "\" shown", view);
        click(view);
    }
}
