/*
 * Opens PayActivity with the extras each order screen would pass and pays through each method: the
 * balance with the PIN pad, the web payment page and WeChat, plus the expiry countdown and the
 * refusals. Orders are first made on the server (coinOrder, goodsOrder or a locked listing), and
 * their o_zt afterwards shows whether payment happened. The last test drives PayWebActivity's page
 * callbacks directly to check which screens a result page closes.
 */
package com.example.sanqing.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.sanqing.ViewIds;
import com.example.sanqing.activity.MallCarOrderConfirmActivity;
import com.example.sanqing.activity.PayActivity;
import com.example.sanqing.activity.PayWebActivity;
import com.example.sanqing.activity.SetPayPasswordActivity;
import com.example.sanqing.model.MallListModel;
import com.example.sanqing.model.UserInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Map;

/** The pay screen for each order kind (1 coin mall, 2 consignment, 3 goods mall, 4 consignment batch) and the web pay page. */
public class PayTest extends MarketFixture {

    /** A coin-mall order for 青山, as OrderConfirmActivity hands it to the pay screen. */
    private Intent coinOrder(UserInfo.MUserInfoBean buyer) throws Exception {
        // Submits the coin order without a voucher (is_vouc "0"); the reply's o_id and expire_time
        // become the pay screen's order id and countdown.
        Map<?, ?> order = data(as(buyer, "CoinMall/SubmitOrder", "p_id", "1", "is_vouc", "0"), Map.class);
        return new Intent().putExtra("o_id", (String) order.get("o_id")).putExtra("name", "青山").putExtra("price", "9.90")
                .putExtra("time", (String) order.get("expire_time")).putExtra("type", "1");
    }

    /** A goods-mall order (one 250g tea box, 68.00), as MyCarOrderActivity hands it to the pay screen. */
    private Intent goodsOrder(UserInfo.MUserInfoBean buyer) throws Exception {
        // Real-name data, an address and a cart line supply the address id and cart line that
        // BusMall/SubmitOrder takes below.
        as(buyer, "UserInfo/RealNameAuth", "realName", "张三", "IdCardNum", "110105199001011232", "bankCardID", "6222020000000000002", "cardPhone", "13800001111");
        as(buyer, "GroupBuying/AddAddress", "u_name", "张三", "u_sj", "13800001111", "cityname", "北京市", "u_dz", "长安街1号");
        as(buyer, "BusMall/AddCart", "p_id", "1", "gg_id", "11", "count", "1");
        String address = (String) data(as(buyer, "GroupBuying/GetAddressList"), Map[].class)[0].get("id");
        String line = (String) data(as(buyer, "BusMall/GetCart"), Map[].class)[0].get("cart_id");
        Map<?, ?> order = data(as(buyer, "BusMall/SubmitOrder", "ad_id", address, "l_IDs", line), Map.class);
        // The price is the server's total_pay for the order.
        return new Intent().putExtra("o_dh", (String) order.get("o_dh")).putExtra("type", "3").putExtra("name", "青山绿茶礼盒")
                .putExtra("price", (String) order.get("total_pay"));
    }

    private static PayActivity open(Intent intent) {
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
        // Waits for the methods list so callers can pick a row at once.
        idleUntil(() -> count(pay.findViewById(ViewIds.recycler)) > 0);
        return pay;
    }

    /** Chooses the method in that row (the server lists 余额支付, 汇付支付, 微信支付) and taps 确认支付. */
    private static void payWith(PayActivity pay, int method) {
        // Rows are 0 balance, 1 web payment, 2 WeChat, in the order the server lists them.
        row(pay.findViewById(ViewIds.recycler), method).performClick();
        click(pay, ViewIds.btn_purchase);
    }

    private static String orderState(Map<?, ?>[] rows) {
        // The o_zt of the first row; each test makes at most one order of a kind.
        return (String) rows[0].get("o_zt");
    }

    @Test
    public void coinOrderPaidFromTheBalanceGivesTheItemAndResult100() throws Exception {
        UserInfo.MUserInfoBean buyer = user("13900000101");
        // Twenty covers the 9.90 price.
        server.credit(buyer.getId(), "20");
        PayActivity pay = open(coinOrder(buyer));
        assertEquals("9.90", ((android.widget.TextView) pay.findViewById(ViewIds.tv_price)).getText().toString());
        payWith(pay, 0);
        typePin(PIN);
        idleUntilToast("购买成功");
        assertTrue(pay.isFinishing());
        assertEquals(100, shadowOf(pay).getResultCode());
        assertEquals(1, nfts(buyer));
        // o_zt "3" is the paid state of a coin order.
        assertEquals("3", orderState(data(as(buyer, "CoinMall/GetMyOrderByZT"), Map[].class)));
    }

    @Test
    public void goodsOrderPaidFromTheBalanceWaitsForShipping() throws Exception {
        UserInfo.MUserInfoBean buyer = user("13900000111");
        server.credit(buyer.getId(), "100");
        PayActivity pay = open(goodsOrder(buyer));
        payWith(pay, 0);
        typePin(PIN);
        idleUntilToast("购买成功");
        assertEquals(100, shadowOf(pay).getResultCode());
        // A paid goods order sits at o_zt "2", and 100 less the 68.00 box leaves 32.00.
        assertEquals("2", orderState(data(as(buyer, "BusMall/GetMyOrderByZT"), Map[].class)));
        assertEquals("32.00", data(as(buyer, "LoginRegist/GetUserInfo"), UserInfo.class).getM_UserInfo().getMoneyLeft());
    }

    @Test
    public void huiFuOpensThePaymentStandInAndEveryOrderStaysUnpaid() throws Exception {
        UserInfo.MUserInfoBean seller = user("13900000121");
        Map<String, Object> sale = listing(seller, "5.00");
        UserInfo.MUserInfoBean buyer = user("13900000122");
        // The lock reply's o_dh is the order the pay screen pays.
        Map<?, ?> lock = data(as(buyer, "ConsignMarket/ConfirmOrder", "o_dh", (String) sale.get("o_dh")), Map.class);
        Intent consign = new Intent().putExtra("o_dh", (String) lock.get("o_dh")).putExtra("type", "2").putExtra("price", "5.00");
        // The same flow runs for coin, consignment and goods orders.
        for (Intent order : new Intent[] {coinOrder(buyer), consign, goodsOrder(buyer)}) {
            PayActivity pay = open(order);
            payWith(pay, 1);
            // The web page starts only after the pay screen hears back from the server, so the
            // wait watches for the intent.
            idleUntil(() -> shadowOf(pay).peekNextStartedActivity() != null);
            PayWebActivity web = Robolectric.buildActivity(PayWebActivity.class, shadowOf(pay).getNextStartedActivity()).setup().get();
            WebView page = web.findViewById(ViewIds.web_view);
            assertEquals("http://127.0.0.1:8090/page/unpaid", shadowOf(page).getLastLoadedUrl());
            // Finishing the unpaid page is no result page, so neither screen closes.
            shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
            assertFalse(web.isFinishing());
            assertFalse(pay.isFinishing());
        }
        // Every order is still unpaid, o_zt "1".
        assertEquals("1", orderState(data(as(buyer, "CoinMall/GetMyOrderByZT"), Map[].class)));
        assertEquals("1", orderState(data(as(buyer, "ConsignMarket/PurchaseOrder"), Map[].class)));
        assertEquals("1", orderState(data(as(buyer, "BusMall/GetMyOrderByZT"), Map[].class)));
    }

    @Test
    public void weChatGoesThroughTheSdkStandInAndTheOrderStaysUnpaid() throws Exception {
        UserInfo.MUserInfoBean buyer = user("13900000131");
        PayActivity pay = open(coinOrder(buyer));
        // No balance is credited here; this method does not draw on it.
        payWith(pay, 2);
        idleUntilToast("微信支付未完成，订单未支付");
        assertFalse(pay.isFinishing());
        assertEquals("1", orderState(data(as(buyer, "CoinMall/GetMyOrderByZT"), Map[].class)));
    }

    @Test
    public void countdownClosesThePayScreenWhenTheOrderExpires() throws Exception {
        user("13900000141");
        // The expiry is two seconds ahead, formatted yyyy-MM-dd HH:mm:ss.
        String soon = java.time.LocalDateTime.now().plusSeconds(2).format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, new Intent().putExtra("o_dh", "CS1").putExtra("type", "2")
                .putExtra("price", "1.00").putExtra("time", soon)).setup().get();
        assertFalse(pay.isFinishing());
        // 3.5 s of looper time passes the expiry, and the countdown then finishes the screen.
        idleFor(3500);
        assertTrue(pay.isFinishing());
    }

    @Test
    public void payAsksForAMethodAndAPasswordAndShowsTheServersRefusals() throws Exception {
        UserInfo.MUserInfoBean buyer = user("13900000151");
        PayActivity pay = open(coinOrder(buyer));
        click(pay, ViewIds.btn_purchase);
        assertEquals("请先选择支付方式", ShadowToast.getTextOfLatestToast());

        // With flag_pwd "0" the pay screen asks for a password instead of opening the PIN pad.
        prefs().edit().putString("flag_pwd", "0").commit();
        Thread.sleep(600); // the button ignores a second tap within 500 ms
        payWith(pay, 0);
        assertEquals("请先设置操作密码", ShadowToast.getTextOfLatestToast());
        assertEquals(SetPayPasswordActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());

        prefs().edit().putString("flag_pwd", "1").commit();
        Thread.sleep(600);
        // The balance row is still selected, so a tap alone opens the pad.
        click(pay, ViewIds.btn_purchase);
        typePin("654321");
        // A wrong PIN is refused and the screen stays open.
        idleUntilToast("操作密码错误");
        Thread.sleep(600);
        click(pay, ViewIds.btn_purchase);
        typePin(PIN);
        idleUntilToast("余额不足"); // the balance starts at 0
        assertFalse(pay.isFinishing());
        // Nothing was bought.
        assertEquals(0, nfts(buyer));
    }

    @Test
    public void webPayResultPagesCloseWithTheirMessageAndTheAwaitedEvents() throws Exception {
        user("13900000161");
        String[] pages = {"MallOrderPay", "ConsignOrderPay", "BusMallOrderPay"};
        for (String result : pages) {
            // Clears toasts so the message checked is this round's.
            ShadowToast.reset();
            // Fresh screens each round, so the events a result page sends are checked against new
            // receivers.
            PayActivity pay = Robolectric.buildActivity(PayActivity.class, new Intent().putExtra("o_dh", "X").putExtra("type", "2")).setup().get();
            MallCarOrderConfirmActivity confirm = Robolectric.buildActivity(MallCarOrderConfirmActivity.class,
                    new Intent().putExtra("list", new ArrayList<MallListModel>())).setup().get();
            PayWebActivity web = Robolectric.buildActivity(PayWebActivity.class, new Intent().putExtra("url", "http://127.0.0.1:8090/page/unpaid")).setup().get();
            WebView page = web.findViewById(ViewIds.web_view);
            // The page name in the finished URL picks the result; each of these shows 支付成功 and
            // closes the web screen.
            shadowOf(page).getWebViewClient().onPageFinished(page, "http://www.pay-site.example/HuiFu/" + result + ".html");
            assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
            assertTrue(web.isFinishing());
            assertTrue(pay.isFinishing()); // OrderPaySuccessEvent closes the pay screen with result 100
            assertEquals(100, shadowOf(pay).getResultCode());
            assertEquals(result.equals("ConsignOrderPay"), confirm.isFinishing()); // FinishEvent
        }
        PayWebActivity wallet = Robolectric.buildActivity(PayWebActivity.class, new Intent().putExtra("url", "http://www.pay-site.example/HuiFu/Wallet.html")).setup().get();
        WebView walletPage = wallet.findViewById(ViewIds.web_view);
        // The wallet page finishes the web screen as soon as it starts loading, without waiting
        // for a finished callback.
        shadowOf(walletPage).getWebViewClient().onPageStarted(walletPage, "http://www.pay-site.example/HuiFu/Wallet.html", null);
        assertTrue(wallet.isFinishing());
    }
}
