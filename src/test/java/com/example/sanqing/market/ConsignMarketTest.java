/*
 * Robolectric tests of the consignment flow against the local backend: a product's series list, a
 * listing's detail, the confirm and pay screens, and the sold and bought order tabs. Fixture
 * helpers create users and listings through backend calls and call endpoints as a given user. Each
 * UI result is then checked against server state: NFT counts, an order's o_zt status and balances.
 * Most steps build the next activity from the intent the previous screen started, so each screen
 * runs with the extras that screen produced.
 */
package com.example.sanqing.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import backend.Server;

import com.example.sanqing.ViewIds;
import com.example.sanqing.activity.MallCarOrderConfirmActivity;
import com.example.sanqing.activity.MallListActivity;
import com.example.sanqing.activity.MallListDetailActivity;
import com.example.sanqing.activity.MallOrderActivity;
import com.example.sanqing.activity.MallOrderConfirmActivity;
import com.example.sanqing.activity.MallOrderDetailActivity;
import com.example.sanqing.activity.MallPayActivity;
import com.example.sanqing.activity.PayActivity;
import com.example.sanqing.activity.RechargeActivity;
import com.example.sanqing.adapter.CheckableMallListAdapter;
import com.example.sanqing.model.MallListModel;
import com.example.sanqing.model.UserInfo;
import com.example.sanqing.util.Md5Util;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;

/** The consignment market from Home's market tab, and the consignment orders from Mine. */
public class ConsignMarketTest extends MarketFixture {

    /** MallFragment opens a series with the product id and the tab's order type. */
    private static MallListActivity openSeries() {
        // Uses the extras the mall tab sends for product 1, so the series lists that product's
        // listings, named 青山.
        return Robolectric.buildActivity(MallListActivity.class,
                new Intent().putExtra("id", "1").putExtra("order_type", "1")).setup().get();
    }

    /**
     * The row's price label, which has the form ￥ followed by the amount with two decimals, such
     * as ￥1.00.
     */
    private static String price(RecyclerView list, int position) {
        return ((TextView) row(list, position).findViewById(ViewIds.tv_price)).getText().toString();
    }

    /**
     * Unlike HomeTest.next, this also builds and sets up the started activity, so the test can go
     * on inside it.
     */
    private static <T extends android.app.Activity> T next(android.app.Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void seriesSortsByPriceLoadsMoreAndOpensAListingsDetail() throws Exception {
        UserInfo.MUserInfoBean seller = user("13900000001");
        // Eleven listings priced 1.00 to 11.00, one more than the first page of ten holds.
        for (int i = 1; i <= 11; i++) listing(seller, i + ".00");
        user("13900000002");
        MallListActivity series = openSeries();
        RecyclerView list = series.findViewById(ViewIds.recycler);
        idleUntil(() -> count(list) == 10);
        idleFor(2000); // the refresh layout closes before it takes the next refresh
        click(series, ViewIds.ll_price); // ascending price
        idleFor(2000);
        // After the ascending sort, the first row is the cheapest, ￥1.00.
        idleUntil(() -> count(list) == 10 && price(list, 0).equals("￥1.00"));
        // the footer takes the pull once the refresh layout has closed
        SmartRefreshLayout refresh = series.findViewById(ViewIds.refreshLayout);
        // At most 80 rounds of 250 ms of looper time, each with 25 ms of wall-clock sleep.
        // autoLoadMore is called only when the layout is idle, since a pull while it closes is
        // dropped. The loop stops as soon as the eleventh row arrives.
        for (int i = 0; i < 80 && count(list) < 11; i++) {
            if (refresh.getState() == RefreshState.None) refresh.autoLoadMore();
            idleFor(250);
            Thread.sleep(25);
        }
        assertEquals(11, count(list));
        // In ascending order the row loaded by the second page is the dearest, at 11.00.
        assertEquals("￥11.00", price(list, 10));

        // The first row is the 1.00 listing, so its detail must show ￥1.00 and the name 青山 before
        // the buy button opens the confirm screen.
        row(list, 0).performClick();
        MallListDetailActivity detail = next(series, MallListDetailActivity.class);
        idleUntil(() -> "￥1.00".equals(((TextView) detail.findViewById(ViewIds.tv_price)).getText().toString()));
        assertEquals("青山", ((TextView) detail.findViewById(ViewIds.tv_product_name)).getText().toString());
        click(detail, ViewIds.btn_certificate);
        assertEquals(MallOrderConfirmActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aListingWhoseProductHasNoDescriptionStillShowsItsDetail() throws Exception {
        // Restarts the server on a seed copy with that product's l_text entry removed, along with
        // its trailing comma and space, so the JSON stays valid. The detail must still load and
        // lead to confirm.
        server.stop();
        Path seed = Files.createTempFile("seed", ".json");
        Files.writeString(seed, Files.readString(Paths.get("stubs/server/seed.json")).replace("\"l_text\": \"<p>青山，首发系列第一号作品。</p>\", ", ""));
        System.setProperty("backend.seed", seed.toString());
        try {
            server = Server.start(8090);
        } finally {
            System.clearProperty("backend.seed");
        }
        Map<String, Object> sale = listing(user("13900000031"), "9.90");
        MallListDetailActivity detail = Robolectric.buildActivity(MallListDetailActivity.class,
                new Intent().putExtra("o_dh", (String) sale.get("o_dh"))).setup().get();
        idleUntil(() -> "￥9.90".equals(((TextView) detail.findViewById(ViewIds.tv_price)).getText().toString()));
        click(detail, ViewIds.btn_certificate);
        assertEquals(MallOrderConfirmActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void confirmLocksTheListingAndClosesOnceThePayScreenPaysIt() throws Exception {
        UserInfo.MUserInfoBean seller = user("13900000011");
        Map<String, Object> sale = listing(seller, "9.90");
        UserInfo.MUserInfoBean buyer = user("13900000012");
        MallListDetailActivity detail = Robolectric.buildActivity(MallListDetailActivity.class,
                new Intent().putExtra("o_dh", (String) sale.get("o_dh"))).setup().get();
        idleUntil(() -> "青山".equals(((TextView) detail.findViewById(ViewIds.tv_product_name)).getText().toString()));
        click(detail, ViewIds.btn_certificate);
        MallOrderConfirmActivity confirm = next(detail, MallOrderConfirmActivity.class);
        // The first tap is refused with a toast because the terms box is not checked.
        click(confirm, ViewIds.btn_purchase);
        assertEquals("请选阅读，勾选使用条例", ShadowToast.getTextOfLatestToast());
        ((CheckBox) confirm.findViewById(ViewIds.checkbox)).setChecked(true);
        Thread.sleep(600); // the button ignores a second tap within 500 ms
        click(confirm, ViewIds.btn_purchase);
        // The confirm request goes to the server first, so the pay screen starts only when it
        // answers.
        idleUntil(() -> shadowOf(confirm).peekNextStartedActivity() != null);
        Intent payIntent = shadowOf(confirm).getNextStartedActivity();
        // A single listing is paid with type "2" and its own price. The buyer's order with o_zt
        // "1" shows the listing is locked before payment.
        assertEquals("2", payIntent.getStringExtra("type"));
        assertEquals("9.90", payIntent.getStringExtra("price"));
        assertEquals("1", data(as(buyer, "ConsignMarket/PurchaseOrder", "o_zt", "1"), Map[].class)[0].get("o_zt"));

        // A credit of 20 covers the 9.90 price.
        server.credit(buyer.getId(), "20");
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, payIntent).setup().get();
        RecyclerView methods = pay.findViewById(ViewIds.recycler);
        idleUntil(() -> count(methods) == 3);
        row(methods, 0).performClick(); // 余额支付
        click(pay, ViewIds.btn_purchase);
        typePin(PIN);
        idleUntilToast("购买成功");
        // Paying finishes the pay screen with result 100 and also finishes the confirm screen
        // under it. The NFT moves from seller to buyer, and the seller's balance reads 9.40 after
        // the 9.90 sale.
        assertTrue(pay.isFinishing());
        assertEquals(100, shadowOf(pay).getResultCode());
        assertTrue(confirm.isFinishing());
        assertEquals(1, nfts(buyer));
        assertEquals(0, nfts(seller));
        assertEquals("9.40", data(as(seller, "LoginRegist/GetUserInfo"), UserInfo.class).getM_UserInfo().getMoneyLeft());
    }

    @Test
    public void batchSelectionBuysSeveralListingsAsOneOrderAndTheSeriesReturnsToBrowsing() throws Exception {
        UserInfo.MUserInfoBean seller = user("13900000021");
        // Prices by index: 1 is 2.10, 2 is 4.20 and 3 is 2.10. Any two of them cost at most 6.30,
        // below the credit of 10.
        for (int i = 1; i <= 3; i++) listing(seller, i == 2 ? "4.20" : "2.10");
        UserInfo.MUserInfoBean buyer = user("13900000022");
        server.credit(buyer.getId(), "10");
        MallListActivity series = openSeries();
        RecyclerView list = series.findViewById(ViewIds.recycler);
        idleUntil(() -> count(list) == 3);
        idleFor(2000);
        // iv_more switches the list to selection, and buying with nothing selected gives a toast.
        click(series, ViewIds.iv_more);
        click(series, ViewIds.tv_buy);
        assertEquals("暂无选中商品", ShadowToast.getTextOfLatestToast());
        row(list, 0).performClick();
        row(list, 1).performClick();
        click(series, ViewIds.tv_buy);
        MallCarOrderConfirmActivity confirm = next(series, MallCarOrderConfirmActivity.class);
        // newest first: listings made in the same second keep their order, so the total is read off the two rows
        // (2.10 + 4.20 or 2.10 + 2.10: exact, with two decimals)
        BigDecimal total = new BigDecimal(price(list, 0).substring(1)).add(new BigDecimal(price(list, 1).substring(1)));
        assertEquals("￥" + total, ((TextView) confirm.findViewById(ViewIds.tv_money_2)).getText().toString());
        click(confirm, ViewIds.btn_purchase);
        assertEquals("请选阅读，勾选使用条例", ShadowToast.getTextOfLatestToast());
        ((CheckBox) confirm.findViewById(ViewIds.checkbox)).setChecked(true);
        click(confirm, ViewIds.btn_purchase);
        idleUntil(() -> shadowOf(confirm).peekNextStartedActivity() != null);
        PayActivity pay = next(confirm, PayActivity.class);
        // A batch is paid with type "4". Its name is the first product plus a count, here 青山等2件
        // for two items.
        assertEquals("4", pay.getIntent().getStringExtra("type"));
        assertEquals("青山等2件", ((TextView) pay.findViewById(ViewIds.tv_product_name)).getText().toString());
        RecyclerView methods = pay.findViewById(ViewIds.recycler);
        idleUntil(() -> count(methods) == 3);
        row(methods, 0).performClick();
        click(pay, ViewIds.btn_purchase);
        typePin(PIN);
        idleUntilToast("购买成功");
        assertTrue(confirm.isFinishing());
        assertEquals(2, nfts(buyer));
        // MallRefreshEvent: the series reloads in browse mode without the two sold listings
        CheckableMallListAdapter adapter = (CheckableMallListAdapter) list.getAdapter();
        // Once the batch is paid, edit mode is "1" again and the selections are cleared.
        assertEquals("1", adapter.getEditMode());
        idleUntil(() -> count(list) == 1);
        assertFalse(((MallListModel) adapter.getData().get(0)).getCheck());
        idleFor(2000);
        click(series, ViewIds.tv_new); // the newest tab lists the sold ones
        idleFor(2000);
        // The first row on the newest tab must be a sold listing, with o_zt "2".
        idleUntil(() -> count(list) == 2 && "2".equals(((MallListModel) adapter.getData().get(0)).getO_zt()));
    }

    private static MallOrderActivity openOrders() {
        return Robolectric.buildActivity(MallOrderActivity.class).setup().get();
    }

    /**
     * Switches the pager, idles 500 ms and takes the recycler of the fragment at the same index.
     * This assumes the fragment manager lists the tab fragments in tab order.
     */
    private static RecyclerView ordersTab(MallOrderActivity orders, int tab) {
        ((ViewPager) orders.findViewById(ViewIds.view_child)).setCurrentItem(tab);
        idleFor(500);
        return orders.getSupportFragmentManager().getFragments().get(tab).getView().findViewById(ViewIds.recycler);
    }

    @Test
    public void soldTabTakesAListingOffAndItsDetailStopsCirculation() throws Exception {
        UserInfo.MUserInfoBean seller = user("13900000031");
        Map<String, Object> first = listing(seller, "1.00");
        listing(seller, "2.00");
        MallOrderActivity orders = openOrders();
        RecyclerView sold = ordersTab(orders, 0);
        idleUntil(() -> count(sold) == 2);
        row(sold, 0).findViewById(ViewIds.tv_cancel).performClick(); // the newest, 2.00
        idleUntilToast("取消成功");
        idleUntil(() -> count(sold) == 1);
        // The server now holds one listing for the seller, so the cancel reached the backend and
        // not only the list.
        assertEquals(1, data(as(seller, "ConsignMarket/SellerOrderList"), Map[].class).length);

        row(sold, 0).performClick();
        // The row starts the detail for a result, with the remaining 1.00 listing's o_dh as the id
        // extra.
        Intent intent = shadowOf(orders).getNextStartedActivityForResult().intent;
        assertEquals(first.get("o_dh"), intent.getStringExtra("id"));
        MallOrderDetailActivity detail = Robolectric.buildActivity(MallOrderDetailActivity.class, intent).setup().get();
        TextView action = detail.findViewById(ViewIds.tv_pay);
        idleUntil(() -> "取消流转".equals(action.getText().toString()));
        ShadowToast.reset();
        action.performClick();
        idleUntilToast("取消成功");
        // The detail's cancel finishes it with result 100, and the seller then has no listings
        // left.
        assertEquals(100, shadowOf(detail).getResultCode());
        assertTrue(detail.isFinishing());
        assertEquals(0, data(as(seller, "ConsignMarket/SellerOrderList"), Map[].class).length);
    }

    @Test
    public void boughtTabCancelsALockedOrderAndItsDetailOffersPayAndCancel() throws Exception {
        UserInfo.MUserInfoBean seller = user("13900000041");
        Map<String, Object> sale = listing(seller, "3.00");
        UserInfo.MUserInfoBean buyer = user("13900000042");
        // The buyer locks the listing through the backend, so the bought tab has one order to
        // cancel.
        as(buyer, "ConsignMarket/ConfirmOrder", "o_dh", (String) sale.get("o_dh"));
        MallOrderActivity orders = openOrders();
        RecyclerView bought = ordersTab(orders, 1);
        idleUntil(() -> count(bought) == 1);
        row(bought, 0).findViewById(ViewIds.tv_cancel_order).performClick();
        idleUntilToast("取消成功");
        idleUntil(() -> count(bought) == 0);
        // Cancelling the lock puts the listing back on sale: its o_zt returns to "0".
        assertEquals("0", data(as(seller, "ConsignMarket/SellerOrderList"), Map[].class)[0].get("o_zt"));

        // The listing is locked again so the detail, opened with type "2", offers payment.
        as(buyer, "ConsignMarket/ConfirmOrder", "o_dh", (String) sale.get("o_dh"));
        MallOrderDetailActivity detail = Robolectric.buildActivity(MallOrderDetailActivity.class,
                new Intent().putExtra("id", (String) sale.get("o_dh")).putExtra("type", "2")).setup().get();
        TextView pay = detail.findViewById(ViewIds.tv_pay);
        idleUntil(() -> "立即支付".equals(pay.getText().toString()));
        pay.performClick();
        // The pay button starts PayActivity with the order's price but leaves the detail open, so
        // its own cancel can still be tested.
        Intent payIntent = shadowOf(detail).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), payIntent.getComponent().getClassName());
        assertEquals("3.00", payIntent.getStringExtra("price"));
        ShadowToast.reset();
        click(detail, ViewIds.tv_cancel);
        idleUntilToast("取消成功");
        assertEquals(100, shadowOf(detail).getResultCode());
        // The detail's cancel ends with result 100 and leaves the buyer with no purchase orders.
        assertEquals(0, data(as(buyer, "ConsignMarket/PurchaseOrder"), Map[].class).length);
    }

    @Test
    public void mallPayOpensFromALockedPurchaseOffersRechargeAndPaysFromTheBalance() throws Exception {
        UserInfo.MUserInfoBean seller = user("13900000051");
        Map<String, Object> sale = listing(seller, "3.00");
        UserInfo.MUserInfoBean buyer = user("13900000052");
        as(buyer, "ConsignMarket/ConfirmOrder", "o_dh", (String) sale.get("o_dh"));
        MallOrderDetailActivity detail = Robolectric.buildActivity(MallOrderDetailActivity.class,
                new Intent().putExtra("id", (String) sale.get("o_dh")).putExtra("type", "2")).setup().get();
        idleUntil(() -> "立即支付".equals(((TextView) detail.findViewById(ViewIds.tv_pay)).getText().toString()));
        click(detail, ViewIds.tv_point);
        MallPayActivity mallPay = next(detail, MallPayActivity.class);
        TextView charge = mallPay.findViewById(ViewIds.tv_charge);
        idleUntil(() -> charge.getVisibility() == android.view.View.VISIBLE); // balance 0
        charge.performClick();
        // Recharge is started for a result, so the pay screen reacts when it comes back.
        Intent recharge = shadowOf(mallPay).getNextStartedActivityForResult().intent;
        assertEquals(RechargeActivity.class.getName(), recharge.getComponent().getClassName());
        click(mallPay, ViewIds.btn_purchase);
        // Paying is refused until a payment method is picked.
        assertEquals("请先选择支付方式", ShadowToast.getTextOfLatestToast());

        server.credit(buyer.getId(), "50");
        // Sending result 100 back after the credit of 50 makes the screen reload the balance,
        // which shows 50.00.
        shadowOf(mallPay).receiveResult(recharge, 100, null);
        TextView balance = mallPay.findViewById(ViewIds.tv_name);
        idleUntil(() -> balance.getText().toString().equals("余额支付(当前余额50.00)"));
        ((CheckBox) mallPay.findViewById(ViewIds.checkbox)).setChecked(true);
        // Waits out the button's 500 ms guard against a repeated tap, as in the confirm test.
        Thread.sleep(600);
        click(mallPay, ViewIds.btn_purchase);
        typePin(PIN);
        idleUntilToast("购买成功");
        assertEquals(100, shadowOf(mallPay).getResultCode());
        assertEquals(1, nfts(buyer));
        // RefreshOrderEvent: the detail below reloads as completed
        idleUntil(() -> "订单已完成".equals(((TextView) detail.findViewById(ViewIds.tv_content)).getText().toString()));
    }

    @Test
    public void mallPayCancelsTheOrderAndTheServerRefusesWhatIsNoLongerLocked() throws Exception {
        UserInfo.MUserInfoBean seller = user("13900000061");
        Map<String, Object> sale = listing(seller, "3.00");
        UserInfo.MUserInfoBean buyer = user("13900000062");
        as(buyer, "ConsignMarket/ConfirmOrder", "o_dh", (String) sale.get("o_dh"));
        // While the buyer holds the lock, a third user's lock is refused with a message.
        assertEquals("藏品已被他人锁定或售出", as(signIn("13900000063"), "ConsignMarket/ConfirmOrder", "o_dh", (String) sale.get("o_dh")).getMsg());
        // Called after the third user's sign-in and before the screen opens, so the screen acts
        // for the buyer.
        use(buyer);
        MallPayActivity mallPay = Robolectric.buildActivity(MallPayActivity.class, new Intent().putExtra("id", (String) sale.get("o_dh"))
                .putExtra("name", "青山").putExtra("price", "3.00")).setup().get();
        click(mallPay, ViewIds.tv_right);
        idleUntilToast("取消成功");
        assertEquals(100, shadowOf(mallPay).getResultCode());
        // Cancelling from the pay screen ends with result 100 and puts the listing back on sale
        // with o_zt "0".
        assertEquals("0", data(as(seller, "ConsignMarket/SellerOrderList"), Map[].class)[0].get("o_zt"));
        // The server refuses a balance payment on the cancelled order, and it refuses a lock by
        // the listing's own seller.
        assertEquals("订单不存在或已失效", as(buyer, "ConsignMarket/OrderBalancePay", "o_dh", (String) sale.get("o_dh"),
                "pay_pwd", Md5Util.INSTANCE.md5Hex16(PIN)).getMsg());
        assertEquals("不能购买自己的藏品", as(seller, "ConsignMarket/ConfirmOrder", "o_dh", (String) sale.get("o_dh")).getMsg());
    }
}
