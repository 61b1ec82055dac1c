/*
 * Runs the mall order flows against the server, borrowing GoodsMallTest's helpers, including its
 * screen list, which the @After here also empties. Setup goes through the API: session puts uid
 * and token first, ready gives a user real-name auth, the operation password 123456 and an
 * address, and order submits a one-line order from the cart. The app also reads flags from its
 * appinfo preferences, so prefs writes what the real screens would store. Each flow is then driven
 * on screen and checked through toasts, started intents and the server's order lists.
 */
package com.example.sanqing.goods;

import static com.example.sanqing.goods.GoodsMallTest.count;
import static com.example.sanqing.goods.GoodsMallTest.data;
import static com.example.sanqing.goods.GoodsMallTest.later;
import static com.example.sanqing.goods.GoodsMallTest.next;
import static com.example.sanqing.goods.GoodsMallTest.open;
import static com.example.sanqing.goods.GoodsMallTest.openDetail;
import static com.example.sanqing.goods.GoodsMallTest.row;
import static com.example.sanqing.goods.GoodsMallTest.specDialog;
import static com.example.sanqing.goods.GoodsMallTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSON;
import com.example.sanqing.AppTest;
import com.example.sanqing.ViewIds;
import com.example.sanqing.activity.AddressListActivity;
import com.example.sanqing.activity.CarOrderConfirmActivity;
import com.example.sanqing.activity.CarOrderDetailActivity;
import com.example.sanqing.activity.GoodsCarActivity;
import com.example.sanqing.activity.MyCarOrderActivity;
import com.example.sanqing.activity.PayActivity;
import com.example.sanqing.activity.PayWebActivity;
import com.example.sanqing.activity.SetPayPasswordActivity;
import com.example.sanqing.activity.ShopDetailActivity;
import com.example.sanqing.activity.ShopOrderConfirmActivity;
import com.example.sanqing.activity.WuliuDetailActivity;
import com.example.sanqing.event.AddressChangedEvent;
import com.example.sanqing.model.CarOrderModel;
import com.example.sanqing.model.UserInfo;
import com.example.sanqing.util.Md5Util;
import com.google.android.material.tabs.TabLayout;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Goods-mall orders: buy now, cart checkout, my orders, order detail and logistics. */
public class GoodsOrderTest extends AppTest {

    @After
    public void closeScreens() {
        // open records controllers in GoodsMallTest's static list, so this also destroys the
        // screens this test opened.
        GoodsMallTest.closeAll();
    }

    private String[] session(UserInfo.MUserInfoBean u, String... fields) {
        // For fields ("o_zt", "1") the result is ("uid", id, "token", token, "o_zt", "1"). With no
        // fields it holds just the session pairs.
        String[] all = new String[fields.length + 4];
        all[0] = "uid";
        all[1] = u.getId();
        all[2] = "token";
        all[3] = u.getToken();
        System.arraycopy(fields, 0, all, 4, fields.length);
        return all;
    }

    private void realName(UserInfo.MUserInfoBean u) throws Exception {
        call("UserInfo/RealNameAuth", session(u, "realName", "张三", "IdCardNum", "11010519491231002X",
                "bankCardID", "6222020000000000003", "cardPhone", "13900000000"));
        // The auth is recorded both on the server and in the app's appinfo flag, matching what the
        // real-name screen leaves behind.
        prefs("realAuth", "1");
    }

    private void address(UserInfo.MUserInfoBean u, String name) throws Exception {
        call("GroupBuying/AddAddress", session(u, "u_name", name, "u_sj", "13900000000", "cityname", "浙江省杭州市", "u_dz", "西湖路1号", "u_fig", "1"));
    }

    /** Real name, a pay password 123456 and a default address, as the other screens leave them. */
    private void ready(UserInfo.MUserInfoBean u, String phone) throws Exception {
        realName(u);
        call("LoginRegist/SendCodeByUid", session(u, "p_type", "4"));
        // lastCode is read by phone, so the phone passed in must be this user's. The code has to
        // be sent first for it to exist.
        call("LoginRegist/UpdatePwdPay", session(u, "pwd_new", Md5Util.INSTANCE.md5Hex16("123456"), "keyword", server.lastCode(phone)));
        prefs("flag_pwd", "1");
        address(u, "王五");
    }

    private void prefs(String key, String value) {
        org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("appinfo", 0).edit().putString(key, value).commit();
    }

    /** An unpaid order of one unit of the goods, made as the cart checkout makes it; its no. */
    private String order(UserInfo.MUserInfoBean u, String goods, String spec) throws Exception {
        call("BusMall/AddCart", session(u, "p_id", goods, "gg_id", spec, "count", "1"));
        // Takes the first cart line, which is the one just added only when the cart was empty. A
        // submitted order empties the cart, as the checkout test shows, so two order calls in a
        // row each get their own line.
        String line = JSON.parseArray(data(call("BusMall/GetCart", session(u))), java.util.Map.class).get(0).get("cart_id").toString();
        String ad = JSON.parseObject(data(call("CoinMall/GetDefaultAddress", session(u)))).getString("id");
        // The order goes to the default address with that line, and the reply's o_dh is the order
        // no.
        return JSON.parseObject(data(call("BusMall/SubmitOrder", session(u, "ad_id", ad, "l_IDs", line)))).getString("o_dh");
    }

    private List<CarOrderModel> orders(UserInfo.MUserInfoBean u, String zt) throws Exception {
        // o_zt filters by state. In these tests "1" lists the unpaid orders, "2" the paid ones,
        // "6" the received one (state 4), and "" all of them.
        return JSON.parseArray(data(call("BusMall/GetMyOrderByZT", session(u, "o_zt", zt))), CarOrderModel.class);
    }

    /** Types the PIN on the password pad the confirm screen shows. */
    private static void pin(String digits) {
        // The pad shows only after the click has been handled, so this waits until some popup
        // exists and then takes the latest one.
        idleUntil(() -> shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow pad = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        GridView keys = pad.getContentView().findViewById(ViewIds.numbers_gridView);
        for (char c : digits.toCharArray()) {
            // '1' to '9' map to positions 0 to 8, and '0' maps to 10. For example, "123456" clicks
            // positions 0 through 5.
            int key = c == '0' ? 10 : c - '1';
            keys.performItemClick(keys, key, key);
        }
    }

    private static String shown(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The gateway's result page as a real payment would end (the stand-in never gets there). */
    private static void paidOnTheWeb(Intent pay) {
        PayWebActivity web = open(PayWebActivity.class, pay);
        WebView page = web.findViewById(ViewIds.web_view);
        // Calling onPageFinished with the result page's URL makes the screen act as if the gateway
        // had loaded it. The confirm screen beneath is then expected to close.
        shadowOf(page).getWebViewClient().onPageFinished(page, "http://www.pay-site.example/HuiFu/BusMallOrderPay.html");
    }

    private static ShopOrderConfirmActivity buyNow(String goods, int specIndex) {
        ShopDetailActivity detail = openDetail(goods);
        click(detail, ViewIds.btn_purchase);
        View dialog = specDialog(detail);
        ((ViewGroup) dialog.findViewById(ViewIds.warp_layout)).getChildAt(specIndex).performClick();
        return confirm(detail, dialog);
    }

    private static ShopOrderConfirmActivity confirm(ShopDetailActivity detail, View dialog) {
        dialog.findViewById(ViewIds.bt_exchange).performClick();
        ShopOrderConfirmActivity confirm = open(ShopOrderConfirmActivity.class, next(detail, ShopOrderConfirmActivity.class));
        // The confirm screen is ready once both pay methods are listed. Row 0 pays from the
        // balance and row 1 goes through the web page.
        idleUntil(() -> count(confirm, ViewIds.recycler) == 2);
        return confirm;
    }

    @Test
    public void buyNowFromTheGoodsDetailPaysTheOrderFromTheBalance() throws Exception {
        UserInfo.MUserInfoBean u = signIn("13800001111");
        // A credit of 200 and two units at 68.00 give an order total of 136.00 and a balance of
        // 200.00 − 136.00 = 64.00.
        ready(u, "13800001111");
        server.credit(u.getId(), "200");
        ShopDetailActivity detail = openDetail("1");
        click(detail, ViewIds.btn_purchase);
        View dialog = specDialog(detail);
        ((ViewGroup) dialog.findViewById(ViewIds.warp_layout)).getChildAt(0).performClick();
        // Spec 0 is 250g, and one plus raises the count to 2.
        dialog.findViewById(ViewIds.tv_item_plus).performClick();
        ShopOrderConfirmActivity confirm = confirm(detail, dialog);
        idleUntil(() -> shown(confirm, ViewIds.tv_name).equals("王五"));
        assertEquals("250g", shown(confirm, ViewIds.tv_specifications));
        assertEquals("136.00", shown(confirm, ViewIds.tv_money_2));

        row(confirm, ViewIds.recycler, 0).performClick(); // 余额支付
        click(confirm, ViewIds.btn_purchase);
        pin("123456");
        idleUntilToast("支付成功");
        assertTrue(confirm.isFinishing());
        List<CarOrderModel> paid = orders(u, "2");
        assertEquals(1, paid.size());
        assertEquals("136.00", paid.get(0).getTotal_pay());
        assertTrue(data(call("UserInfo/GetCapitalList", session(u))).contains("\"moneyLeft\":\"64.00\""));
    }

    @Test
    public void buyNowChecksAddressMethodAuthAndPasswordAndARetrySubmitsOnlyItsOwnLine() throws Exception {
        UserInfo.MUserInfoBean u = signIn("13800001112");
        // This user has no address, auth or operation password yet, so each check fires in turn.
        ShopOrderConfirmActivity confirm = buyNow("2", 0);
        click(confirm, ViewIds.btn_purchase);
        assertEquals("收货地址不能为空", ShadowToast.getTextOfLatestToast());

        address(u, "赵六"); // added on the address screen, which posts:
        EventBus.getDefault().post(new AddressChangedEvent());
        idleUntil(() -> shown(confirm, ViewIds.tv_name).equals("赵六"));
        idleUntil(() -> count(confirm, ViewIds.recycler) == 2); // the pay methods are still there, once
        // later before each click keeps the throttle from swallowing it.
        later();
        click(confirm, ViewIds.btn_purchase);
        // On this screen the pay method is checked before real-name auth and the operation
        // password.
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());

        row(confirm, ViewIds.recycler, 0).performClick(); // 余额支付
        later();
        click(confirm, ViewIds.btn_purchase);
        idleUntilToast("请先完成实名认证");
        realName(u);
        later();
        click(confirm, ViewIds.btn_purchase);
        // The password check also starts SetPayPasswordActivity. next consumes that intent, so
        // PayWebActivity is the next one taken later.
        idleUntilToast("请先设置操作密码");
        next(confirm, SetPayPasswordActivity.class);

        row(confirm, ViewIds.recycler, 1).performClick(); // 汇付支付: the stand-in leaves it unpaid
        later();
        click(confirm, ViewIds.btn_purchase);
        Intent pay = next(confirm, PayWebActivity.class);
        assertTrue(pay.getStringExtra("url").endsWith("page/unpaid"));
        // Two unpaid orders exist by now, each with a single line, so a later submit did not carry
        // an earlier attempt's line along.
        List<CarOrderModel> unpaid = orders(u, "1");
        assertEquals(2, unpaid.size());
        for (CarOrderModel o : unpaid) {
            assertEquals(1, o.getL_detail().size());
        }
        paidOnTheWeb(pay);
        assertTrue(confirm.isFinishing());
    }

    @Test
    public void cartCheckoutChecksAuthTakesTheChangedAddressAndClosesAfterWebPay() throws Exception {
        // One line of product 1, spec 11, at 68.00, which select all checks.
        UserInfo.MUserInfoBean u = signIn("13800001113");
        address(u, "王五");
        call("BusMall/AddCart", session(u, "p_id", "1", "gg_id", "11", "count", "1"));
        GoodsCarActivity car = open(GoodsCarActivity.class, new Intent());
        idleUntil(() -> count(car, ViewIds.recycler) == 1);
        car.findCachedViewById(ViewIds.checkbox).performClick();
        click(car, ViewIds.btn_purchase);
        CarOrderConfirmActivity confirm = open(CarOrderConfirmActivity.class, next(car, CarOrderConfirmActivity.class));
        idleUntil(() -> shown(confirm, ViewIds.tv_name).equals("王五") && count(confirm, ViewIds.recycler) == 2);
        assertEquals("￥68.00", shown(confirm, ViewIds.tv_money_2));

        // On this screen real-name auth is checked first and answered at once, before the pay
        // method.
        click(confirm, ViewIds.btn_purchase);
        assertEquals("请先完成实名认证", ShadowToast.getTextOfLatestToast());
        realName(u);
        later();
        click(confirm, ViewIds.btn_purchase);
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());

        click(confirm, ViewIds.cl_address);
        Intent list = next(confirm, AddressListActivity.class);
        address(u, "钱七"); // the address list changed: it answers 50 without data
        // Result code 50 with no data makes the screen load the default address again, which now
        // shows 钱七.
        shadowOf(confirm).receiveResult(list, 50, null);
        idleUntil(() -> shown(confirm, ViewIds.tv_name).equals("钱七"));

        row(confirm, ViewIds.recycler, 1).performClick(); // 汇付支付
        later();
        click(confirm, ViewIds.btn_purchase);
        Intent pay = next(confirm, PayWebActivity.class);
        // Submitting creates one unpaid order addressed to 钱七 and empties the cart before the
        // payment page is finished.
        List<CarOrderModel> unpaid = orders(u, "1");
        assertEquals(1, unpaid.size());
        assertTrue(data(call("BusMall/GetOrderView", session(u, "o_dh", unpaid.get(0).getO_dh()))).contains("\"sh_name\":\"钱七\""));
        assertEquals("[]", data(call("BusMall/GetCart", session(u))));

        paidOnTheWeb(pay);
        assertTrue(confirm.isFinishing());
    }

    @Test
    public void myOrdersFilterByTabCancelAnUnpaidOneAndShowTheParcel() throws Exception {
        UserInfo.MUserInfoBean u = signIn("13800001114");
        ready(u, "13800001114");
        // The credit of 100 covers the wallet payment of the order that is then shipped.
        server.credit(u.getId(), "100");
        String unpaid = order(u, "1", "11"), shipped = order(u, "2", "21");
        call("BusMall/WalletPayMall", session(u, "o_dh", shipped, "pwd", Md5Util.INSTANCE.md5Hex16("123456")));
        assertTrue(server.ship(shipped));

        MyCarOrderActivity mine = open(MyCarOrderActivity.class, new Intent());
        // Tab 0 lists both orders, tab 1 the unpaid one and tab 3 the shipped one.
        idleUntil(() -> count(mine, ViewIds.recycler) == 2);
        TabLayout tabs = mine.findViewById(ViewIds.tl_tab);
        tabs.getTabAt(1).select();
        idleUntil(() -> count(mine, ViewIds.recycler) == 1);
        // Cancelling empties the unpaid tab. On the server no order is left in state 1, and the
        // cancelled one, at index 1 of the full list, is in state 5.
        row(mine, ViewIds.recycler, 0).findViewById(ViewIds.tv_cancel).performClick();
        idleUntilToast("取消订单成功");
        idleUntil(() -> count(mine, ViewIds.recycler) == 0);
        assertEquals(0, orders(u, "1").size());
        assertEquals("5", orders(u, "").get(1).getO_zt());

        tabs.getTabAt(3).select();
        idleUntil(() -> count(mine, ViewIds.recycler) == 1);
        // tv_wl on the shipped row opens the logistics screen with one tracking row, while a plain
        // click on the row opens the order detail.
        row(mine, ViewIds.recycler, 0).findViewById(ViewIds.tv_wl).performClick();
        WuliuDetailActivity parcel = open(WuliuDetailActivity.class, next(mine, WuliuDetailActivity.class));
        idleUntil(() -> count(parcel, ViewIds.recycler) == 1);
        assertEquals("顺丰速运", shown(parcel, ViewIds.company_name_tv));
        assertTrue(shown(parcel, ViewIds.oid_tv).startsWith("SF"));
        row(mine, ViewIds.recycler, 0).performClick();
        assertEquals(shipped, next(mine, CarOrderDetailActivity.class).getStringExtra("o_dh"));
    }

    @Test
    public void orderDetailConfirmsReceiptPaysAsAGoodsOrderAndCancels() throws Exception {
        UserInfo.MUserInfoBean u = signIn("13800001115");
        ready(u, "13800001115");
        server.credit(u.getId(), "100");
        String unpaid = order(u, "1", "12"), shipped = order(u, "2", "21");
        call("BusMall/WalletPayMall", session(u, "o_dh", shipped, "pwd", Md5Util.INSTANCE.md5Hex16("123456")));
        server.ship(shipped);

        CarOrderDetailActivity detail = open(CarOrderDetailActivity.class, new Intent().putExtra("o_dh", shipped));
        // The shipped order shows 待收货, with the address joined from cityname and u_dz.
        idleUntil(() -> shown(detail, ViewIds.tv_order_status).equals("待收货"));
        assertEquals("浙江省杭州市西湖路1号", shown(detail, ViewIds.tv_address));
        // tv_confirm opens the logistics screen, and btn_purchase is the button that confirms
        // receipt.
        click(detail, ViewIds.tv_confirm);
        assertEquals(shipped, next(detail, WuliuDetailActivity.class).getStringExtra("o_dh"));
        click(detail, ViewIds.btn_purchase);
        idleUntilToast("确认收货成功");
        idleUntil(() -> shown(detail, ViewIds.tv_order_status).equals("已完成"));
        // The received order is listed under filter 6, with state 4.
        assertEquals("4", orders(u, "6").get(0).getO_zt());

        CarOrderDetailActivity waiting = open(CarOrderDetailActivity.class, new Intent().putExtra("o_dh", unpaid));
        idleUntil(() -> shown(waiting, ViewIds.tv_order_status).equals("待支付"));
        click(waiting, ViewIds.btn_pay);
        // Paying from the detail goes through PayActivity with type 3, the order no. and the
        // order's price as a string.
        Intent pay = next(waiting, PayActivity.class);
        assertEquals("3", pay.getStringExtra("type"));
        assertEquals(unpaid, pay.getStringExtra("o_dh"));
        assertEquals("68.00", pay.getStringExtra("price"));

        // Cancelling through the API first leaves the screen showing the old state. Its own cancel
        // is then refused with a toast, and the screen stays open.
        call("BusMall/OperOrder", session(u, "o_dh", unpaid, "op", "cancel")); // cancelled elsewhere meanwhile
        click(waiting, ViewIds.tv_cancel);
        idleUntilToast("订单状态已变更");
        assertFalse(waiting.isFinishing());
    }
}
