/*
 * Tests the first sale of coin-mall products end to end against the test server. It covers the 2D
 * and 3D detail pages, the order confirmation with its agreement box and priority-card option, and
 * the balance payment that follows. Each test signs in a fresh phone number, so orders and
 * purchase limits don't carry over between tests. One test restarts the server with a rewritten
 * seed so that product 3 opens within seconds. The confirmation starts PayActivity once the order
 * exists, and the pay screen's result closes the confirmation.
 */
package com.example.sanqing.coinmall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;

import com.example.sanqing.ViewIds;
import com.example.sanqing.activity.OrderConfirmActivity;
import com.example.sanqing.activity.PayActivity;
import com.example.sanqing.activity.Shop2DDetailActivity;
import com.example.sanqing.activity.Shop3DDetailActivity;
import com.example.sanqing.model.MainShopListModel;
import com.example.sanqing.model.NewServiceModel;
import com.example.sanqing.model.UserInfo;
import com.example.sanqing.util.AesUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import backend.Server;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

/** Coin mall first sale: the product pages, the order confirmation and paying from the balance. */
public class CoinMallTest extends CoinMallBase {

    /** Restarts the server with product 3 (云起, seeded for 2099) opening in the given seconds. */
    private LocalDateTime openProduct3In(int seconds) throws Exception {
        // The seed is read only at start, so the server must be restarted to pick up the new
        // opening time.
        server.stop();
        LocalDateTime opens = LocalDateTime.now().plusSeconds(seconds);
        // The written time drops the fraction of a second, so the product really opens up to a
        // second before the returned value.
        String at = opens.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        Path seed = Files.createTempFile("seed", ".json");
        // This is a literal replacement of the exact seeded line. If the seed file's spacing or
        // value differs, nothing is replaced and product 3 stays unopened until 2099.
        Files.writeString(seed, Files.readString(Paths.get("stubs/server/seed.json")).replace("\"open_time\": \"2099-01-01 10:00:00\"", "\"open_time\": \"" + at + "\""));
        System.setProperty("backend.seed", seed.toString());
        try {
            server = Server.start(8090);
        } finally {
            // Cleared in finally so that later server starts read the default seed, even if this
            // start failed.
            System.clearProperty("backend.seed");
        }
        return opens;
    }

    @Test
    public void detailPageCountsDownToTheOpeningThenReloadsAndTheCardButtonBuysEarly() throws Exception {
        LocalDateTime opens = openProduct3In(8);
        UserInfo.MUserInfoBean user = signIn("13800000101");
        server.airdrop(user.getId(), "6"); // a priority card for 云起
        Shop2DDetailActivity page = Robolectric.buildActivity(Shop2DDetailActivity.class, new Intent().putExtra("id", "3")).setup().get();
        // Waits for the detail to load; until then the name view is empty.
        idleUntil(() -> text(page, ViewIds.tv_product_name).equals("云起"));
        assertTrue(shown(page, ViewIds.time_ll));
        // Before the opening the buy button is both hidden and unclickable, so only the card path
        // can place an order.
        assertTrue(!shown(page, ViewIds.btn_buy) && !page.findViewById(ViewIds.btn_buy).isClickable());
        assertEquals("X1", text(page, ViewIds.tv_card_num));
        assertEquals("剩余300份", text(page, ViewIds.tv_remainder));

        click(page, ViewIds.tv_use_card);
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(OrderConfirmActivity.class.getName(), next.getComponent().getClassName());
        // "1" marks a first-sale order placed with a priority card, while the plain buy button
        // sends "0".
        assertEquals("1", next.getStringExtra("first"));
        assertEquals("3", ((MainShopListModel) next.getSerializableExtra("model")).getId());
        OrderConfirmActivity confirm = Robolectric.buildActivity(OrderConfirmActivity.class, next).setup().get();
        assertTrue(shown(confirm, ViewIds.ll_card));
        ((CheckBox) confirm.findViewById(ViewIds.checkbox)).setChecked(true);
        click(confirm, ViewIds.btn_purchase); // before the opening, with the card
        // The order is submitted to the server first, and PayActivity starts only after the
        // response, hence the wait.
        idleUntil(() -> shadowOf(confirm).peekNextStartedActivity() != null);
        assertEquals(PayActivity.class.getName(), shadowOf(confirm).getNextStartedActivity().getComponent().getClassName());

        // the countdown ends once the opening time has passed: the page reloads and offers the buy button
        Thread.sleep(Math.max(0, Duration.between(LocalDateTime.now(), opens).toMillis() + 1000));
        // Advances the main looper so the countdown's scheduled ticks run and notice that the
        // opening has passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        idleUntil(() -> shown(page, ViewIds.btn_buy));
        assertTrue(page.findViewById(ViewIds.btn_buy).isClickable());
        assertTrue(!shown(page, ViewIds.time_ll));
        assertTrue(!shown(page, ViewIds.ll_card));
        // The early card order reserved one unit, so stock goes from 300 to 299 and the priority
        // allowance drops to 99.
        assertEquals("剩余299份", text(page, ViewIds.tv_remainder));
        assertEquals("剩余优先购：99份", text(page, ViewIds.tv_more));
    }

    @Test
    public void threeDPageShowsTheProductRefreshesAndBuyOpensTheConfirmation() throws Exception {
        signIn("13800000102");
        Shop3DDetailActivity page = Robolectric.buildActivity(Shop3DDetailActivity.class, new Intent().putExtra("id", "2")).setup().get();
        idleUntil(() -> text(page, ViewIds.tv_product_name).equals("绿水"));
        assertEquals("剩余500份", text(page, ViewIds.tv_remainder));
        assertTrue(shown(page, ViewIds.btn_buy));

        // someone else buys one: a pull to refresh shows the new stock
        UserInfo.MUserInfoBean other = signIn("13800000103");
        // A direct order by the second user takes one unit (500 to 499) without touching the open
        // page.
        callAs(other, "CoinMall/SubmitOrder", "p_id", "2", "is_vouc", "0");
        ((SmartRefreshLayout) page.findViewById(ViewIds.refreshLayout)).autoRefresh();
        // The refresh header animates before it triggers the reload, so looper time must pass
        // before the new stock can appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        idleUntil(() -> text(page, ViewIds.tv_remainder).equals("剩余499份"));

        click(page, ViewIds.btn_buy);
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(OrderConfirmActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("0", next.getStringExtra("first"));
        assertEquals("绿水", ((MainShopListModel) next.getSerializableExtra("model")).getL_name());
    }

    @Test
    public void confirmingOpensPayAndAPaidOrderClosesItAndPutsTheItemInMyCollection() throws Exception {
        UserInfo.MUserInfoBean user = signIn("13800000104");
        setPayPassword(user, "135790");
        server.credit(user.getId(), "100");
        OrderConfirmActivity confirm = Robolectric.buildActivity(OrderConfirmActivity.class,
                new Intent().putExtra("model", product("1")).putExtra("first", "0")).setup().get();
        assertEquals("青山", text(confirm, ViewIds.tv_product_name));
        assertTrue(!shown(confirm, ViewIds.ll_card));
        click(confirm, ViewIds.btn_purchase);
        // With the agreement unticked, purchase only shows this toast and starts nothing.
        assertEquals("请选阅读，勾选使用条例", ShadowToast.getTextOfLatestToast());
        Thread.sleep(600); // the button ignores taps within 500 ms
        ((CheckBox) confirm.findViewById(ViewIds.checkbox)).setChecked(true);
        click(confirm, ViewIds.btn_purchase);
        idleUntil(() -> shadowOf(confirm).peekNextStartedActivity() != null);
        Intent payIntent = shadowOf(confirm).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), payIntent.getComponent().getClassName());
        assertEquals("1", payIntent.getStringExtra("type"));

        PayActivity pay = payByBalance(payIntent, "135790");
        idleUntilToast("购买成功");
        assertTrue(pay.isFinishing());
        // PayActivity finishes with result code 100 after a successful payment. receiveResult
        // hands that code to the confirmation, which closes on it.
        assertEquals(100, shadowOf(pay).getResultCode());
        shadowOf(confirm).receiveResult(payIntent, shadowOf(pay).getResultCode(), null);
        assertTrue(confirm.isFinishing());

        NewServiceModel mine = callAs(user, "NFT/GetMyNFTClass");
        // The decrypted collection listing is searched as raw JSON text for the bought product's
        // name.
        assertTrue(AesUtil.INSTANCE.decryptWithDefaultKey(mine.getData()).contains("\"name\":\"青山\""));
    }

    /** The confirmation of the product, purchase tapped with the agreement ticked. */
    private OrderConfirmActivity submit(String productId, String first) throws Exception {
        // The helper does not wait for the server's answer; callers wait for a toast or for the
        // next started activity.
        OrderConfirmActivity confirm = Robolectric.buildActivity(OrderConfirmActivity.class,
                new Intent().putExtra("model", product(productId)).putExtra("first", first)).setup().get();
        ((CheckBox) confirm.findViewById(ViewIds.checkbox)).setChecked(true);
        click(confirm, ViewIds.btn_purchase);
        return confirm;
    }

    @Test
    public void submittingIsRefusedBeforeTheSaleWithoutACardAndPastTheLimit() throws Exception {
        UserInfo.MUserInfoBean user = signIn("13800000105");
        // The default seed opens product 3 in 2099, so a plain first-sale order is refused as not
        // yet on sale.
        submit("3", "0");
        idleUntilToast("尚未开售");
        // first "1" asks for the card path, which is refused because this user holds no card.
        submit("3", "1");
        idleUntilToast("没有可用的优先购卡");
        callAs(user, "CoinMall/SubmitOrder", "p_id", "2", "is_vouc", "0");
        // These two direct orders use up the per-user limit for product 2, so the third order,
        // placed through the screen, is refused.
        callAs(user, "CoinMall/SubmitOrder", "p_id", "2", "is_vouc", "0");
        OrderConfirmActivity third = submit("2", "0");
        idleUntilToast("超出限购数量");
        assertEquals(null, shadowOf(third).getNextStartedActivity());
        // Stock is 500 minus the two accepted orders; the refused order reserved nothing.
        assertEquals("498", product("2").getStock());
    }

    @Test
    public void payingRefusesAWrongPasswordAndAShortBalanceAndTheOrderStaysUnpaid() throws Exception {
        UserInfo.MUserInfoBean user = signIn("13800000106");
        setPayPassword(user, "135790");
        OrderConfirmActivity confirm = submit("2", "0");
        idleUntil(() -> shadowOf(confirm).peekNextStartedActivity() != null);
        Intent payIntent = shadowOf(confirm).getNextStartedActivity();
        // The order id travels in the pay intent, so both payment attempts target the same unpaid
        // order.
        PayActivity pay = payByBalance(payIntent, "111111");
        idleUntilToast("操作密码错误");
        // Opens a second pay screen with the same intent. The correct pin passes the password
        // check, but this user's balance was never credited.
        payByBalance(payIntent, "135790");
        idleUntilToast("余额不足");
        // pay is the first screen; a failed payment leaves it open.
        assertTrue(!pay.isFinishing());
        // o_zt "1" lists unpaid orders, and the pay intent's order id is still among them.
        String orders = AesUtil.INSTANCE.decryptWithDefaultKey(callAs(user, "CoinMall/GetMyOrderByZT", "o_zt", "1").getData());
        assertTrue(orders.contains(payIntent.getStringExtra("o_id")));
    }
}
