/*
 * Tests locking and paying for chapters in ReadCartoonActivity against the server that AppTestCase
 * provides. A locked chapter opens with a pay panel and a two-page preview, and paying by voucher
 * or by coins unlocks all six pages. After a payment the balance is read from the pay panel of
 * another locked chapter. payAndWaitUnlocked picks an option, confirms it, then waits for the
 * panel to close and the pages to load. The last test covers a token the server no longer knows,
 * both when a chapter opens and when the reader moves to the next one.
 */
package com.dorteno.hsp.samadhicomics;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.dorteno.hsp.samadhicomics.model.UserInfoBean;
import com.dorteno.hsp.samadhicomics.ui.LoginActivity;
import com.dorteno.hsp.samadhicomics.ui.PayActivity;
import com.dorteno.hsp.samadhicomics.ui.ReadCartoonActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static com.dorteno.hsp.samadhicomics.ChapterReadingTest.openReader;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PaidChapterTest extends AppTestCase {

    /**
     * True while the pay panel covers the reader. Locked chapters open with it visible, and a
     * finished payment hides it.
     */
    private static boolean payPanelShown(ReadCartoonActivity activity) {
        return activity.findViewById(R.id.pay_layout).getVisibility() == View.VISIBLE;
    }

    /** Pays for the locked chapter with the given option and waits until all its pages show. */
    private static void payAndWaitUnlocked(ReadCartoonActivity activity, int option) {
        // The option id is one of the panel's radio buttons: rb_1 pays with coins and rb_2 with a
        // voucher in the tests below. Choosing it must switch the OK label to the purchase
        // confirmation before OK is tapped.
        tap(activity.findViewById(option));
        assertEquals("确认购买", activity.okBtn.getText().toString());
        tap(activity.okBtn);
        // Six pages is the full chapter, against the two-page preview shown while it is locked.
        // The wait ends only once the unlocked content has arrived.
        waitUntil(() -> !payPanelShown(activity) && activity.adapter.pictures.size() == 6);
    }

    @Test
    public void withNeitherCoinsNorVouchersOkOpensTopUpAndTheChapterStaysLocked() throws Exception {
        loginAs("13800000002", "654321");
        ReadCartoonActivity activity = openReader(105);
        String text = visibleText(activity);
        // The panel text is the assertion message, so a failure shows what the panel did say. This
        // account starts with zero coins and zero vouchers.
        assertTrue(text, payPanelShown(activity) && text.contains("余额：0金币，0张阅读券"));
        assertEquals("第5话 风暴", activity.chapterName.getText().toString());
        assertEquals(2, activity.adapter.pictures.size());   // the preview
        // With no vouchers the voucher option is hidden, and OK becomes the top-up prompt.
        assertEquals(View.GONE, activity.voucherRadio.getVisibility());
        assertEquals("余额不足，去充值", activity.okBtn.getText().toString());

        tap(activity.okBtn);
        // The top-up screen must be started for a result. getNextStartedActivityForResult consumes
        // the recorded start.
        Intent pay = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        // Setting up PayActivity without paying leaves the balance unchanged, so reopening chapter
        // 105 must still show the panel.
        Robolectric.buildActivity(PayActivity.class, pay).setup();   // the top-up page stays unpaid
        assertTrue(payPanelShown(openReader(105)));
    }

    @Test
    public void voucherPaymentUnlocksAndSpendsOne() throws Exception {
        loginAs("13800000001", "123456");
        ReadCartoonActivity activity = openReader(105);
        // This account holds vouchers, so the voucher option shows, unlike the empty account
        // above.
        assertEquals(View.VISIBLE, activity.voucherRadio.getVisibility());
        payAndWaitUnlocked(activity, R.id.rb_2);
        // Once unlocked, chapter 105 no longer shows a balance. Chapter 205, still locked, is
        // opened to read it: no coins and two vouchers left.
        assertTrue(visibleText(openReader(205)).contains("余额：0金币，2张阅读券"));
    }

    @Test
    public void coinPaymentUnlocksAndTheServerTakesTheCoins() throws Exception {
        // Worked number: 60 coins are granted and 10 are left after unlocking, so the server
        // charged 50 for chapter 105.
        server.grantCoins("13800000002", 60);
        loginAs("13800000002", "654321");
        ReadCartoonActivity activity = openReader(105);
        payAndWaitUnlocked(activity, R.id.rb_1);
        assertTrue(visibleText(openReader(205)).contains("余额：10金币，0张阅读券"));
    }

    @Test
    public void cancelOnThePayPanelLeavesTheReader() throws Exception {
        loginAs("13800000002", "654321");
        ReadCartoonActivity activity = openReader(105);
        // Cancel on the pay panel finishes the reader instead of leaving the preview open.
        tap(activity.findViewById(R.id.cancel_btn));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anExpiredTokenClearsTheLoginAndOpensLogin() throws Exception {
        loginAs("13800000001", "123456");
        server.reset();   // the server forgets the token
        // The reader is started from its deep link with nid 101, so the forgotten token is met
        // while the chapter loads.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("detail://sanmei/read?nid=101"));
        ReadCartoonActivity activity = Robolectric.buildActivity(ReadCartoonActivity.class, intent).setup().get();
        waitUntil(activity::isFinishing);
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // getLoginToken returning false shows the stored login was cleared, not only that the
        // login screen was opened.
        assertFalse(new UserInfoBean(activity).getLoginToken());

        // On the way to the next chapter the reader stays on the current one.
        loginAs("13800000001", "123456");
        // Logging in again gives a fresh token, which reset then drops after chapter 101 has
        // loaded.
        ReadCartoonActivity reading = openReader(101);
        server.reset();
        tap(reading.nextBtn);
        // peekNextStartedActivity leaves the start recorded, so the get below can still read it.
        waitUntil(() -> shadowOf(reading).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(reading).getNextStartedActivity().getComponent().getClassName());
        // Unlike the opening case, a failure while moving on keeps the reader for the current
        // chapter open.
        assertFalse(reading.isFinishing());
        assertFalse(new UserInfoBean(reading).getLoginToken());
    }
}
