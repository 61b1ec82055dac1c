/*
 * Drives the wallet screens under Robolectric against the local backend on port 8090: each test
 * signs in its own phone number, seeds the account through server helpers, builds a screen, waits
 * with idleUntil for replies to reach the views, then checks texts, toasts and started Intents.
 * The static helpers are shared with WithdrawalTest; data() reads the server's decrypted reply
 * directly to check what the screens left behind.
 */
package com.example.sanqing.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import backend.Server;

import com.example.sanqing.AppTest;
import com.example.sanqing.ViewIds;
import com.example.sanqing.activity.BankCardActivity;
import com.example.sanqing.activity.HomeActivity;
import com.example.sanqing.activity.NewWalletActivity;
import com.example.sanqing.activity.PayWebActivity;
import com.example.sanqing.activity.RechargeActivity;
import com.example.sanqing.activity.WalletActivity;
import com.example.sanqing.activity.WalletDetailActivity;
import com.example.sanqing.activity.WithdrawalMethodActivity;
import com.example.sanqing.activity.X5WebViewActivity;
import com.example.sanqing.model.UserInfo;
import com.example.sanqing.util.AesUtil;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;

import okhttp3.Dispatcher;

public class WalletTest extends AppTest {

    /** Home's Mine tab, as the user reaches it, with the view of that id tapped; returns the screen it starts. */
    static Intent fromMine(int id) {
        // setup() runs create, start and resume; after the Mine tab is tapped, the first wait lets
        // the target view appear before the click, and the next wait lets the started Intent be
        // recorded.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((RadioButton) home.findViewById(ViewIds.rb_mine)).performClick();
        idleUntil(() -> home.findViewById(id) != null);
        click(home, id);
        // peekNextStartedActivity only looks, so the wait leaves the Intent queued;
        // getNextStartedActivity then removes it, so a later call sees the next one.
        idleUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
        return shadowOf(home).getNextStartedActivity();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The list laid out, so its rows exist as views. */
    static RecyclerView laidOut(Activity activity, int id) {
        RecyclerView list = activity.findViewById(id);
        // The raw ints act as measure specs in UNSPECIFIED mode; a 100000-pixel-tall layout gives
        // every row in these tests room to be bound, so findViewHolderForAdapterPosition finds it
        // instead of returning null.
        list.measure(1080, 100000);
        list.layout(0, 0, 1080, 100000);
        return list;
    }

    static String rowText(Activity activity, int listId, int position, int id) {
        // Lays the list out again on each call, so rows added by a later reply are found; a
        // position with no row throws.
        return ((TextView) laidOut(activity, listId).findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    static void clickRow(Activity activity, int listId, int position) {
        laidOut(activity, listId).findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    static String opened(Activity activity) {
        // Removes the Intent it reads, so each call must follow the tap that started that screen;
        // with none queued it throws.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /** The decrypted data of a direct server call. */
    String data(String key, String uid, String token) throws Exception {
        // The reply's data field is encrypted; decrypted with the default key it is JSON text that
        // callers search with contains, so a match depends on the exact field order and quoting
        // the server writes.
        return AesUtil.INSTANCE.decryptWithDefaultKey(call(key, "uid", uid, "token", token).getData());
    }

    @Test
    public void mineWalletOpensTheOpeningScreenWhosePaymentStaysUnpaid() throws Exception {
        UserInfo.MUserInfoBean me = signIn("13900000001");
        String token = me.getToken();
        Intent intent = fromMine(ViewIds.cl_wallet);
        assertEquals(NewWalletActivity.class.getName(), intent.getComponent().getClassName());
        NewWalletActivity wallet = Robolectric.buildActivity(NewWalletActivity.class, intent).setup().get();
        // The label is set only once the wallet reply arrives, so the tap comes after the unpaid
        // state is loaded.
        idleUntil(() -> text(wallet, ViewIds.btn_confirm).equals("立即支付"));
        assertTrue(text(wallet, ViewIds.tv_content).contains("支付10元开通钱包"));
        click(wallet, ViewIds.btn_confirm);
        idleUntil(() -> shadowOf(wallet).peekNextStartedActivity() != null);
        Intent pay = shadowOf(wallet).getNextStartedActivity();
        assertEquals(PayWebActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("http://127.0.0.1:8090/page/unpaid", pay.getStringExtra("url"));
        // Leaving the unpaid page untouched does not open the wallet: flag_account stays 0.
        assertTrue(data("UserInfo/GetWalletInfo", "", token).contains("\"flag_account\":\"0\""));

        server.wallet(me.getId(), "2"); // fee paid: the button opens the server's wallet page
        NewWalletActivity paid = Robolectric.buildActivity(NewWalletActivity.class, fromMine(ViewIds.cl_wallet)).setup().get();
        idleUntil(() -> text(paid, ViewIds.btn_confirm).equals("已支付，立即开通"));
        click(paid, ViewIds.btn_confirm);
        assertEquals("http://127.0.0.1:8090/page/wallet", shadowOf(paid).getNextStartedActivity().getStringExtra("url"));

        server.wallet(me.getId(), "1"); // opened: the tile and the opening screen go to the wallet page
        Intent page = fromMine(ViewIds.cl_wallet);
        assertEquals(PayWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://127.0.0.1:8090/page/wallet", page.getStringExtra("url"));
        // Built without an Intent, the opening screen finishes itself once it finds the wallet
        // opened, starting the wallet page instead.
        NewWalletActivity opened = Robolectric.buildActivity(NewWalletActivity.class).setup().get();
        idleUntil(opened::isFinishing);
        assertEquals("http://127.0.0.1:8090/page/wallet", shadowOf(opened).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void mineWalletIconOpensTheBalanceScreenAndItsLinks() throws Exception {
        server.credit(signIn("13900000002").getId(), "100");
        Intent intent = fromMine(ViewIds.iv_wallet);
        assertEquals(WalletActivity.class.getName(), intent.getComponent().getClassName());
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class, intent).setup().get();
        // Crediting 100 shows as 100.00元, with two decimals, while nothing is frozen.
        idleUntil(() -> text(wallet, ViewIds.moneyLeft_tv).equals("100.00元"));
        assertEquals("冻结金额0.00元", text(wallet, ViewIds.tv_money));
        click(wallet, ViewIds.card_layout);
        assertEquals(BankCardActivity.class.getName(), opened(wallet));
        click(wallet, ViewIds.details_layout);
        assertEquals(WalletDetailActivity.class.getName(), opened(wallet));
        click(wallet, ViewIds.recharge_layout);
        assertEquals(RechargeActivity.class.getName(), opened(wallet));
        click(wallet, ViewIds.tx_tv);
        assertEquals(WithdrawalMethodActivity.class.getName(), opened(wallet));
    }

    @Test
    public void statementShowsTheLedgerNewestFirstPageByPage() throws Exception {
        String uid = signIn("13900000003").getId();
        // Twelve credits of 1 to 12 leave a balance of 1+2+…+12 = 78.
        for (int i = 1; i <= 12; i++) {
            server.credit(uid, String.valueOf(i));
        }
        WalletDetailActivity detail = Robolectric.buildActivity(WalletDetailActivity.class).setup().get();
        // Waits for at least ten rows of the first page; row 0 is the newest credit, +12.00, with
        // the balance after it, 78.00.
        idleUntil(() -> WalletDetailActivity.getAdapter(detail).getItemCount() >= 10);
        assertEquals("+12.00", rowText(detail, ViewIds.recycler, 0, ViewIds.tv_money));
        assertEquals("余额：78.00", rowText(detail, ViewIds.recycler, 0, ViewIds.tv_real_money));
        // Asks the load-more module for the next page directly, as scrolling to the end would; the
        // wait then needs all twelve entries, the last and oldest being +1.00.
        WalletDetailActivity.getAdapter(detail).getLoadMoreModule().loadMoreToLoading();
        idleUntil(() -> WalletDetailActivity.getAdapter(detail).getData().size() == 12);
        assertEquals("+1.00", WalletDetailActivity.getAdapter(detail).getData().get(11).getAmount());
    }

    @Test
    public void rechargeFillsPresetsChecksTheRangeAndBothGatewaysLeaveItUnpaid() throws Exception {
        String token = signIn("13900000004").getToken();
        RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        // The four presets and the range tip both come from server replies, so the taps start only
        // after both are applied.
        idleUntil(() -> RechargeActivity.access$getAmountAdapter$p(recharge).getItemCount() == 4 && text(recharge, ViewIds.tv_tips).length() > 0);
        // An empty field gets its own message; 0.5 and 50000.01, just outside the range, and a
        // lone '.' all get the range message.
        click(recharge, ViewIds.tv_pay);
        assertEquals("充值金额不能为空", ShadowToast.getTextOfLatestToast());
        type(recharge, ViewIds.account_edit_text, "0.5");
        click(recharge, ViewIds.tv_pay);
        assertEquals("充值金额请在区间内", ShadowToast.getTextOfLatestToast());
        type(recharge, ViewIds.account_edit_text, "50000.01");
        click(recharge, ViewIds.tv_pay);
        assertEquals("充值金额请在区间内", ShadowToast.getTextOfLatestToast());
        type(recharge, ViewIds.account_edit_text, ".");
        click(recharge, ViewIds.tv_pay);
        assertEquals("充值金额请在区间内", ShadowToast.getTextOfLatestToast());

        // Preset row 1 copies its amount, 100, into the field.
        clickRow(recharge, ViewIds.recycler, 1);
        assertEquals("100", text(recharge, ViewIds.account_edit_text));
        click(recharge, ViewIds.tv_pay);
        // With the default gateway, paying opens the web page carrying that gateway's title on the
        // server's unpaid page, leaving the order unpaid.
        idleUntil(() -> shadowOf(recharge).peekNextStartedActivity() != null);
        Intent page = shadowOf(recharge).getNextStartedActivity();
        assertEquals(X5WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("杉德支付", page.getStringExtra("title"));
        assertEquals("http://127.0.0.1:8090/page/unpaid", page.getStringExtra("url"));

        // Gateway row 1 in the second list with preset row 2 answers with a toast that WeChat
        // payment did not finish.
        clickRow(recharge, ViewIds.recycler2, 1);
        clickRow(recharge, ViewIds.recycler, 2);
        click(recharge, ViewIds.tv_pay);
        idleUntilToast("微信支付未完成，订单未支付");
        // Neither attempt credited anything: the balance stays 0.00.
        assertTrue(data("LoginRegist/GetUserInfo", "", token).contains("\"moneyLeft\":\"0.00\""));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void rechargeWithNoModesOnTheServerShowsNone() throws Exception {
        Map<String, Object> seed = new Gson().fromJson(Files.readString(Paths.get("stubs/server/seed.json"), StandardCharsets.UTF_8), Map.class);
        seed.put("rechargeModes", List.of());
        Path file = Files.createTempFile("seed", ".json");
        Files.writeString(file, new Gson().toJson(seed), StandardCharsets.UTF_8);
        // The server is restarted on the same port with backend.seed naming the edited copy; the
        // property is cleared right after start so it does not reach servers started later, and
        // the inherited server field now holds the new one.
        server.stop();
        System.setProperty("backend.seed", file.toString());
        server = Server.start(8090);
        System.clearProperty("backend.seed");
        signIn("13900000005");
        RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        // both replies handled (the mode reply threw on its empty list before the mend)
        Dispatcher calls = OkGo.getInstance().getOkHttpClient().dispatcher();
        // OkGo's client has the one dispatcher these requests run on, so an empty dispatcher means
        // both replies are back; the callbacks report on the main thread, so its looper is then
        // idled to run them.
        idleUntil(() -> calls.runningCallsCount() + calls.queuedCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(text(recharge, ViewIds.tv_tips).length() > 0);
        // With no modes on the server the tip still shows and the mode list is empty.
        assertEquals(0, RechargeActivity.access$getModeAdapter$p(recharge).getItemCount());
        Files.delete(file);
    }
}
