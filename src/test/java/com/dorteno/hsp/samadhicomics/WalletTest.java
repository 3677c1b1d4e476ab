/*
 * Tests the wallet, and the screens it opens, against the test server. Every test starts with
 * openWallet, which logs in one fixed phone, opens the Mine tab, taps the wallet button, builds
 * the wallet from the recorded intent and waits for the points to load. Later screens are reached
 * the same way through open. Lists are read once listOf sees rows, and dialogs are found by their
 * fragment tag.
 */
package com.dorteno.hsp.samadhicomics;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.util.H5PayResultModel;
import com.dorteno.hsp.samadhicomics.dialog.CommonDialog;
import com.dorteno.hsp.samadhicomics.ui.MineWalletActivity;
import com.dorteno.hsp.samadhicomics.ui.PayActivity;
import com.dorteno.hsp.samadhicomics.ui.PayH5Callback;
import com.dorteno.hsp.samadhicomics.ui.PayWebClient;
import com.dorteno.hsp.samadhicomics.ui.PurchaseHistoryActivity;
import com.dorteno.hsp.samadhicomics.ui.ReadCartoonActivity;
import com.dorteno.hsp.samadhicomics.ui.RedeemPointsActivity;
import com.dorteno.hsp.samadhicomics.ui.VouchersActivity;
import com.dorteno.hsp.samadhicomics.ui.main.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WalletTest extends AppTestCase {

    /**
     * Set by openWallet from the login answer. The top-up test builds the expected payment URL
     * from it.
     */
    private String token;

    /** Logs in, starts the app, opens the wallet from the Mine tab and waits for its balances. */
    private ActivityController<MineWalletActivity> openWallet() throws Exception {
        token = loginAs("13800000001", "123456").getString("token");
        MainActivity main = MineTest.openMine();
        tap(main.findViewById(R.id.mine_wallet_btn));
        ActivityController<MineWalletActivity> wallet = MineTest.follow(main);
        // The wallet is returned only after the points field reads 520, so callers always see
        // loaded balances.
        waitUntil(() -> text(wallet.get(), R.id.points_amount).equals("520"));
        return wallet;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The caller's assignment fixes T. If the started activity has another type, the cast fails at
     * that assignment.
     */
    private static <T extends Activity> T open(Activity from, int button) {
        tap(from.findViewById(button));
        return MineTest.<T>follow(from).get();
    }

    private static RecyclerView listOf(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Rows are later read by child index, so an adapter item and a laid-out child must both
        // exist first.
        waitUntil(() -> list.getAdapter().getItemCount() > 0 && list.getChildCount() > 0);
        return list;
    }

    private static View dialogView(FragmentActivity activity, String tag) {
        // Returns the decor view of the dialog shown under the tag. A tag with no fragment gives
        // null here and then a NullPointerException.
        return ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog().getWindow().getDecorView();
    }

    @Test
    public void walletShowsTheBalancesRefreshesOnReturnAndOpensItsEntries() throws Exception {
        ActivityController<MineWalletActivity> controller = openWallet();
        MineWalletActivity wallet = controller.get();
        assertEquals("0", text(wallet, R.id.coin_amount));
        assertEquals("3", text(wallet, R.id.vouchers_amount));

        // Coins are added on the server after the wallet already showed 0, so the screen changes
        // only if it asks again.
        server.grantCoins("13800000001", 80);
        // The stop and restart cycle is the only thing that can start a new request here, so
        // seeing 80 afterwards shows the wallet reloads when it returns.
        controller.pause().stop().restart().start().resume();
        waitUntil(() -> text(wallet, R.id.coin_amount).equals("80"));

        // Buttons and screens pair by index. Each tap's intent is taken from the shadow in order,
        // and its target class is compared with the screen at that index.
        int[] buttons = {R.id.purchase_history_btn, R.id.vouchers_btn, R.id.redeem_points_btn, R.id.top_up_btn};
        Class<?>[] screens = {PurchaseHistoryActivity.class, VouchersActivity.class, RedeemPointsActivity.class, PayActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            tap(wallet.findViewById(buttons[i]));
            assertEquals(screens[i], MineTest.classOf(shadowOf(wallet).getNextStartedActivity()));
        }
    }

    @Test
    public void purchaseHistoryListsTheBoughtChaptersAndOpensTheReader() throws Exception {
        PurchaseHistoryActivity history = open(openWallet().get(), R.id.purchase_history_btn);
        RecyclerView list = listOf(history);
        assertTrue(visibleText(history).contains("星河守望者 | 已购1话"));
        MineTest.tapRow(list, 0, 0);
        Intent read = shadowOf(history).getNextStartedActivity();
        // The reader is reached through a URI that carries the chapter id as nid. Resolving that
        // URI through the package manager checks that it leads to the reader activity.
        assertEquals("104", read.getData().getQueryParameter("nid"));
        assertEquals(ReadCartoonActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(read, 0).activityInfo.name);
    }

    @Test
    public void vouchersShowTheirExpiryAndMarkTheOnesNearIt() throws Exception {
        VouchersActivity vouchers = open(openWallet().get(), R.id.vouchers_btn);
        RecyclerView list = listOf(vouchers);
        String first = text(list.getChildAt(0)), second = text(list.getChildAt(1));
        // The first row holds 2 vouchers with an expiry date but no near-expiry mark. The second
        // holds 1 voucher and carries the mark. The row text serves as the failure message.
        assertTrue(first, first.contains("2") && first.contains("到期") && !first.contains("即将到期"));
        assertTrue(second, second.contains("1") && second.contains("即将到期"));
    }

    private static String text(View row) {
        return ((TextView) row.findViewById(R.id.vouchers_count)).getText() + " " + ((TextView) row.findViewById(R.id.expiring_date)).getText();
    }

    @Test
    public void redeemingTurnsPointsIntoVouchersWithinTheCountLimits() throws Exception {
        RedeemPointsActivity redeem = open(openWallet().get(), R.id.redeem_points_btn);
        waitUntil(() -> text(redeem, R.id.points_amount).equals("520"));
        EditText count = redeem.findViewById(R.id.redeem_number);
        // The count field caps its input: 250 becomes 100 and 0 is cleared. The next redeem tap
        // therefore finds no count and shows the empty-count toast.
        count.setText("250");
        assertEquals("100", count.getText().toString());
        count.setText("0");
        assertEquals("", count.getText().toString());
        tap(redeem.findViewById(R.id.redeem_btn));
        assertEquals("请输入要兑换的张数！", ShadowToast.getTextOfLatestToast());

        count.setText("2");
        tap(redeem.findViewById(R.id.redeem_btn));
        // Despite its tag, this dialog asks the user to confirm spending 200 points for 2
        // vouchers, at 100 points each. Its message view is found through the root view.
        View dialog = dialogView(redeem, "redeem success dialog");
        assertEquals("确定使用200积分兑换2张阅读券吗？", text(dialog.getRootView().findViewById(R.id.msg_1)));
        tap(dialog.findViewById(R.id.ok_btn));
        // After OK the points drop from 520 to 320, which is 2 vouchers times 100 points.
        waitUntil(() -> text(redeem, R.id.points_amount).equals("320"));

        // Five vouchers would cost 500 points with only 320 left, so the redeem is refused with a
        // toast and the balance stays the same.
        count.setText("5");
        tap(redeem.findViewById(R.id.redeem_btn));
        tap(dialogView(redeem, "redeem success dialog").findViewById(R.id.ok_btn));
        waitUntil(() -> "积分不足，兑换5张阅读券需要500积分".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("320", text(redeem, R.id.points_amount));
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    /** Hands the app a pay result as the Alipay SDK does (only tests make one), then taps OK on the dialog. */
    private static void payResult(PayActivity pay, String code, String returnUrl, String message) {
        // Builds the result the pay SDK would deliver and hands it to a PayH5Callback made over
        // the web view and its PayWebClient.
        H5PayResultModel result = new H5PayResultModel();
        result.setResultCode(code);
        result.setReturnUrl(returnUrl);
        new PayH5Callback((PayWebClient) shadowOf(pay.webView).getWebViewClient(), pay.webView).onPayResult(result);
        // The status dialog appears after the callback returns, so the test waits for its fragment
        // before comparing the message and tapping OK.
        waitUntil(() -> pay.getSupportFragmentManager().findFragmentByTag("pay status") != null);
        CommonDialog dialog = (CommonDialog) pay.getSupportFragmentManager().findFragmentByTag("pay status");
        assertEquals(message, text(dialog.builder.dialog_msg));
        tap(dialog.builder.dialog_ok_btn);
    }

    @Test
    public void topUpLoadsThePaymentPageAndReloadsItAfterAFailedPayment() throws Exception {
        PayActivity pay = open(openWallet().get(), R.id.top_up_btn);
        WebView web = pay.webView;
        // The payment page URL carries the login token, with the app's package name as appleid.
        String page = server.baseUrl() + "special/payment.html?token=" + token + "&appleid=" + pay.getPackageName();
        assertEquals(page, shadowOf(web).getLastLoadedUrl());

        // Code 6001 comes with a help-centre return URL. After OK, the web view's last load is the
        // payment page again, not that URL, and the screen stays open.
        payResult(pay, "6001", server.baseUrl() + "special/helpCenter.html", "用户取消支付");
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
        assertFalse(pay.isFinishing());

        // Code 9000 with no return URL closes the screen with RESULT_OK.
        payResult(pay, "9000", "", "订单支付成功");
        assertTrue(pay.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
    }
}
