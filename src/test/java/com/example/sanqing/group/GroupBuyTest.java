/*
 * Drives the group-buy screens under Robolectric against the test server. Helpers set up buyers
 * over the API with sign-in, operation password 123456, a default address and a balance, and they
 * pay seats directly. Each test then opens real activities, taps views and waits with idleUntil
 * until lists, texts or toasts reach the expected state. Screens are chained by taking the next
 * started intent from one activity and building the target from it. Server replies carry
 * AES-encrypted JSON in getData, which is decrypted with the default key before parsing. Money
 * checks follow product 1 at 58.00: a lost seat returns the 58.00 plus a 2.00 reward, and a
 * winner's refund keeps a 2.90 fee.
 */
package com.example.sanqing.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.sanqing.AppTest;
import com.example.sanqing.ViewIds;
import com.example.sanqing.activity.AddressListActivity;
import com.example.sanqing.activity.GroupListActivity;
import com.example.sanqing.activity.HomeActivity;
import com.example.sanqing.activity.NewOrderDetailActivity;
import com.example.sanqing.activity.PeopleShopDetailActivity;
import com.example.sanqing.activity.PeopleShopListActivity;
import com.example.sanqing.activity.PinMyOrderActivity;
import com.example.sanqing.activity.PinOrderConfirmActivity;
import com.example.sanqing.activity.PinOrderDetailActivity;
import com.example.sanqing.activity.RefundActivity;
import com.example.sanqing.activity.SetPayPasswordActivity;
import com.example.sanqing.activity.X5WebViewActivity;
import com.example.sanqing.model.MainShopListBean;
import com.example.sanqing.model.MyPinOrderModel;
import com.example.sanqing.model.NewServiceModel;
import com.example.sanqing.model.UserInfo;
import com.example.sanqing.util.AesUtil;
import com.example.sanqing.util.Md5Util;
import com.example.sanqing.viewone.CustomCountDownTimerView;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Every helper goes through AppTest's server, call, signIn, click and idleUntil, so orders and
 * balances set by one helper are seen by later calls in the same test.
 */
public class GroupBuyTest extends AppTest {
    /**
     * Tests compare whole name lists, so order matters: GREEN before RED by default, RED first
     * after one price tap or a sales tap.
     */
    static final String GREEN = "青山绿茶礼盒（拼团）", RED = "青山红茶礼盒（拼团）", MARKS = "山水书签套装（拼团）";

    /** Signs the phone in with the operation password 123456, a default address and the balance. */
    UserInfo.MUserInfoBean buyer(String phone, String balance) throws Exception {
        // This first sign-in supplies the uid and token that the password, address and credit
        // calls need.
        UserInfo.MUserInfoBean u = signIn(phone);
        // Asks the server for a code; server.lastCode(phone) reads it back on the next call, so
        // these two calls must stay in this order.
        call("LoginRegist/SendCodeByUid", "uid", u.getId(), "token", u.getToken(), "p_type", "4");
        // The password is sent hashed by md5Hex16, the same form pay sends as pay_pwd, so both
        // must change together.
        call("LoginRegist/UpdatePwdPay", "uid", u.getId(), "token", u.getToken(), "pwd_new", Md5Util.INSTANCE.md5Hex16("123456"),
                "keyword", server.lastCode(phone));
        // This becomes the address that GetDefaultAddress returns to pay and that the confirm
        // screen shows as 张三.
        call("GroupBuying/AddAddress", "uid", u.getId(), "token", u.getToken(), "u_name", "张三", "u_sj", phone, "cityname", "浙江省杭州市",
                "u_dz", "西湖路1号");
        // Only the exact string "0" skips the credit; "0.00" would still call credit.
        if (!balance.equals("0")) server.credit(u.getId(), balance);
        // Signs in a second time and returns that bean, taken after the password, address and
        // credit were set.
        return signIn(phone);
    }

    /** Takes and pays a seat of the product through the server, as the confirm screen does; the order no. */
    String pay(UserInfo.MUserInfoBean u, String productId) throws Exception {
        // SubmitOrder_Group needs the default address id, so pay must follow buyer or an added
        // address.
        String address = data(call("GroupBuying/GetDefaultAddress", "uid", u.getId(), "token", u.getToken())).get("id").getAsString();
        // The order number comes back as an encrypted JSON string, so Gson parses it as a String
        // rather than through data, which expects an object.
        String no = new Gson().fromJson(AesUtil.INSTANCE.decryptWithDefaultKey(call("GroupBuying/SubmitOrder_Group", "uid", u.getId(),
                "token", u.getToken(), "p_id", productId, "ad_id", address).getData()), String.class);
        // Status "1" is the only success accepted; a failed payment fails the calling test here.
        assertEquals("1", call("GroupBuying/BalanceOrderGroupPay", "uid", u.getId(), "token", u.getToken(), "o_dh", no,
                "pay_pwd", Md5Util.INSTANCE.md5Hex16("123456")).getStatus());
        return no;
    }

    /**
     * Array or plain-string payloads are parsed elsewhere with their own types; this one expects
     * an object.
     */
    static JsonObject data(NewServiceModel reply) {
        return new Gson().fromJson(AesUtil.INSTANCE.decryptWithDefaultKey(reply.getData()), JsonObject.class);
    }

    /**
     * moneyLeft is compared as the server formats it, with two decimals, e.g. "42.00".
     */
    String balance(UserInfo.MUserInfoBean u) throws Exception {
        return data(call("LoginRegist/GetUserInfo", "uid", u.getId(), "token", u.getToken())).getAsJsonObject("m_UserInfo").get("moneyLeft").getAsString();
    }

    /**
     * Keeps only the names of the screen's current beans, in display order, for comparison with
     * List.of.
     */
    static List<String> names(PeopleShopListActivity list) {
        List<String> names = new ArrayList<>();
        for (Object bean : PeopleShopListActivity.getShopList(list)) names.add(((MainShopListBean) bean).getL_name());
        return names;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps the row at the position of the recycler's list. */
    static void clickRow(Activity activity, int recyclerId, int position) {
        // A holder exists only once the recycler has laid that position out, so this waits for it
        // and then looks it up again for the click.
        idleUntil(() -> ((RecyclerView) activity.findViewById(recyclerId)).findViewHolderForAdapterPosition(position) != null);
        ((RecyclerView) activity.findViewById(recyclerId)).findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /**
     * Returns null until some popup has been shown in this test.
     */
    static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Types the six digits on the latest PIN pad (positions 0-8 are the keys 1-9). */
    static void typePin(String pin) {
        // Reads the latest popup, so callers must wait for the pad to show first.
        PopupWindow pad = popup();
        GridView keys = pad.getContentView().findViewById(ViewIds.numbers_gridView);
        // '1' to '9' map to positions 0 to 8 through c - '1', and '0' maps to 10; "123456" clicks
        // positions 0 to 5.
        for (char c : pin.toCharArray()) keys.performItemClick(keys, c == '0' ? 10 : c - '1', 0);
    }

    static <T extends Activity> T next(Activity from, Class<T> screen) {
        // getNextStartedActivity removes the intent from the queue, so another next on the same
        // activity sees the following start.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // setup takes the activity through create, start and resume with the same intent, so the
        // extras reach the target.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void homeOpensTheGroupListWhichFiltersSortsSearchesAndRefreshes() throws Exception {
        buyer("13900000001", "100");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        click(home, ViewIds.tv_search);
        PeopleShopListActivity list = next(home, PeopleShopListActivity.class);
        // the first spinner entry (3人团) and the first tab (茶饮)
        idleUntil(() -> names(list).equals(List.of(GREEN, RED)));
        // The first price tap puts RED first and the second restores GREEN first, so the sort
        // toggles on repeated taps.
        click(list, ViewIds.tv_price);
        idleUntil(() -> names(list).equals(List.of(RED, GREEN)));
        click(list, ViewIds.tv_price);
        idleUntil(() -> names(list).equals(List.of(GREEN, RED)));
        click(list, ViewIds.tv_sales);
        idleUntil(() -> names(list).equals(List.of(RED, GREEN)));
        EditText search = list.findViewById(ViewIds.et_search);
        search.setText("绿茶");
        // The search runs on the IME search action, not on each typed character.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idleUntil(() -> names(list).equals(List.of(GREEN)));

        // another buyer's seat shows up after a refresh
        pay(buyer("13900000002", "100"), "1");
        ((SmartRefreshLayout) list.findViewById(ViewIds.refreshLayout)).autoRefresh();
        // The text filter survives the refresh, so one item remains, and its avatars now hold the
        // single seat just paid.
        idleUntil(() -> names(list).size() == 1 && ((MainShopListBean) PeopleShopListActivity.getShopList(list).get(0)).getUserIngImgs().size() == 1);

        // Clears the text filter before the spinner and the tab are changed.
        search.setText("");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ((Spinner) list.findViewById(ViewIds.spinner_pay)).setSelection(1);
        // The second spinner entry has no products on the first tab.
        idleUntil(() -> names(list).isEmpty());
        ((TabLayout) list.findViewById(ViewIds.tl_tab)).getTabAt(1).select();
        idleUntil(() -> names(list).equals(List.of(MARKS)));

        clickRow(list, ViewIds.recycler, 0);
        PeopleShopDetailActivity detail = next(list, PeopleShopDetailActivity.class);
        idleUntil(() -> text(detail, ViewIds.tv_product_name).equals(MARKS));
        // The label joins group size and winners: 5 and 2.
        assertEquals("5人团，2人拼中", text(detail, ViewIds.tv_group_num));
    }

    @Test
    public void detailConfirmAndBalancePayTakeASeatAndOpenTheGroup() throws Exception {
        // With balance "0" no credit is made, so the first payment attempt must fail.
        UserInfo.MUserInfoBean u = buyer("13900000003", "0");
        PeopleShopDetailActivity detail = Robolectric.buildActivity(PeopleShopDetailActivity.class,
                new Intent().putExtra("p_id", "1")).setup().get();
        // Waits for the load; product 1 costs 58.00.
        idleUntil(() -> text(detail, ViewIds.tv_price).equals("拼团价：￥58.00"));
        click(detail, ViewIds.btn_buy);
        PinOrderConfirmActivity confirm = next(detail, PinOrderConfirmActivity.class);
        // This is asserted without waiting, so the name is set when the screen is created.
        assertEquals(GREEN, text(confirm, ViewIds.tv_product_name));
        RecyclerView methods = confirm.findViewById(ViewIds.recyclerView);
        // Both the default address and the three payment methods must be loaded before purchase is
        // tried.
        idleUntil(() -> text(confirm, ViewIds.tv_name).equals("张三") && methods.getAdapter().getItemCount() == 3);
        click(confirm, ViewIds.btn_purchase);
        // Purchase is refused before a payment method is picked.
        assertEquals("请先选择支付方式", ShadowToast.getTextOfLatestToast());

        clickRow(confirm, ViewIds.recyclerView, 0); // 余额支付
        click(confirm, ViewIds.btn_purchase);
        // No popup existed before, so non-null means the PIN pad appeared.
        idleUntil(() -> popup() != null);
        typePin("123456");
        // With 0.00 the balance is rejected only after the password is typed.
        idleUntilToast("余额不足");

        // Credits exactly the 58.00 price, so a successful payment leaves 0.00.
        server.credit(u.getId(), "58.00");
        click(confirm, ViewIds.btn_purchase);
        // The popup from the first attempt is still non-null, so this waits for the pad to show
        // again.
        idleUntil(() -> popup().isShowing());
        typePin("123456");
        idleUntilToast("购买成功");
        // On success the confirm screen closes itself and starts the group detail.
        assertTrue(confirm.isFinishing());
        NewOrderDetailActivity group = next(confirm, NewOrderDetailActivity.class);
        idleUntil(() -> text(group, ViewIds.tv_jindu).equals("1/3"));
        // 58.00 − 58.00 = 0.00.
        assertEquals("0.00", balance(u));
    }

    /** The confirm screen as the product detail opens it. */
    PinOrderConfirmActivity openConfirm(String productId) {
        PeopleShopDetailActivity detail = Robolectric.buildActivity(PeopleShopDetailActivity.class,
                new Intent().putExtra("p_id", productId)).setup().get();
        // Any non-empty name means the product has loaded before btn_buy is tapped.
        idleUntil(() -> !text(detail, ViewIds.tv_product_name).isEmpty());
        click(detail, ViewIds.btn_buy);
        PinOrderConfirmActivity confirm = next(detail, PinOrderConfirmActivity.class);
        // Returns once the three payment methods are listed; the address may still be loading.
        idleUntil(() -> ((RecyclerView) confirm.findViewById(ViewIds.recyclerView)).getAdapter().getItemCount() == 3);
        return confirm;
    }

    @Test
    public void confirmChecksAddressAndPasswordAndSanDeLeavesTheOrderUnpaid() throws Exception {
        // Only signs in, so there is no address, no password and no balance.
        UserInfo.MUserInfoBean u = signIn("13900000004");
        PinOrderConfirmActivity confirm = openConfirm("3");
        // With no default address, the add-address row is shown in place of a name.
        idleUntil(() -> confirm.findViewById(ViewIds.rl_address_add).getVisibility() == View.VISIBLE);
        clickRow(confirm, ViewIds.recyclerView, 0);
        click(confirm, ViewIds.btn_purchase);
        // The address is checked before the password and the balance.
        assertEquals("收货地址不能为空", ShadowToast.getTextOfLatestToast());

        // an address picked from the address list
        call("GroupBuying/AddAddress", "uid", u.getId(), "token", u.getToken(), "u_name", "李四", "u_sj", "13900000004",
                "cityname", "浙江省杭州市", "u_dz", "西湖路2号");
        click(confirm, ViewIds.rl_address_add);
        // The intent is kept so the result can be delivered back against it.
        Intent pick = shadowOf(confirm).getNextStartedActivity();
        AddressListActivity addresses = Robolectric.buildActivity(AddressListActivity.class, pick).setup().get();
        clickRow(addresses, ViewIds.rv_list, 0);
        // Delivers the address list's result to the confirm screen by hand, with the same request
        // intent.
        shadowOf(confirm).receiveResult(pick, shadowOf(addresses).getResultCode(), shadowOf(addresses).getResultIntent());
        assertEquals("李四", text(confirm, ViewIds.tv_name));

        // no operation password yet: the order is taken and the password screen opens
        click(confirm, ViewIds.btn_purchase);
        // The order is submitted before the password check fails.
        idleUntilToast("请先设置操作密码");
        // Also consumes that start, so the check below reads the web page and not this screen.
        assertEquals(SetPayPasswordActivity.class.getName(), shadowOf(confirm).getNextStartedActivity().getComponent().getClassName());
        // Sets the password, adds another address and credits 100.
        u = buyer("13900000004", "100");
        click(confirm, ViewIds.btn_purchase);
        idleUntil(() -> popup() != null && popup().isShowing());
        // A wrong PIN is refused with this toast and nothing is paid.
        typePin("654321");
        idleUntilToast("操作密码错误");

        // SanDe: the stand-in page; the same seat stays unpaid and the balance untouched
        clickRow(confirm, ViewIds.recyclerView, 1);
        click(confirm, ViewIds.btn_purchase);
        // peek leaves the intent queued for getNextStartedActivity below.
        idleUntil(() -> shadowOf(confirm).peekNextStartedActivity() != null);
        Intent page = shadowOf(confirm).getNextStartedActivity();
        assertEquals(X5WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("杉德支付", page.getStringExtra("title"));
        assertTrue(page.getStringExtra("url").endsWith("page/unpaid"));
        // Status -1 lists orders of every state, so any extra order would show here.
        JsonArray unpaid = new Gson().fromJson(AesUtil.INSTANCE.decryptWithDefaultKey(call("GroupBuying/GetMyOrderByZT_Group", "uid", u.getId(),
                "token", u.getToken(), "zt", "-1", "pageCount", "10", "pageIndex", "1").getData()), JsonArray.class);
        // Three purchase taps after the address was set all end on this one order.
        assertEquals(1, unpaid.size());
        assertEquals("1", unpaid.get(0).getAsJsonObject().get("o_zt").getAsString());
        // The wrong password and the page left the 100.00 credit untouched.
        assertEquals("100.00", balance(u));
    }

    @Test
    public void groupDetailShowsProgressSharesAndListsTheMembers() throws Exception {
        pay(buyer("13900000005", "100"), "1");
        // The second buyer's order no. opens the group detail with type "2".
        String no = pay(buyer("13900000006", "100"), "1");
        NewOrderDetailActivity group = Robolectric.buildActivity(NewOrderDetailActivity.class,
                new Intent().putExtra("o_dh", no).putExtra("type", "2")).setup().get();
        idleUntil(() -> text(group, ViewIds.tv_jindu).equals("2/3"));
        assertEquals("3人团", text(group, ViewIds.tv_title_num));
        // The number the screen shows in tv_people_number for this group.
        assertEquals("1", text(group, ViewIds.tv_people_number));
        assertEquals("第1期", text(group, ViewIds.tv_qishu));

        // On this screen btn_purchase opens the share popup.
        click(group, ViewIds.btn_purchase);
        popup().getContentView().findViewById(ViewIds.share_wechat).performClick();
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());

        // the "more" button after the avatars
        RecyclerView avatars = group.findViewById(ViewIds.recycler);
        // Two avatars plus the button make three children.
        idleUntil(() -> avatars.getChildCount() == 3);
        ((ViewGroup) avatars.getChildAt(2)).getChildAt(0).performClick();
        GroupListActivity members = next(group, GroupListActivity.class);
        idleUntil(() -> GroupListActivity.access$getGroupUsers$p(members).size() == 2);
    }

    /** Three buyers fill a group of product 1; the winner's phone and order no. */
    String[] formGroup(String... phones) throws Exception {
        // Stays null unless exactly one buyer has an order with status 2.
        String[] winner = null;
        for (String phone : phones) {
            UserInfo.MUserInfoBean u = buyer(phone, "100");
            String no = pay(u, "1");
            // The check runs only after phones[2] pays, which fills the group; fewer than three
            // phones throws ArrayIndexOutOfBoundsException.
            if (phone.equals(phones[2])) {
                for (String p : phones) {
                    UserInfo.MUserInfoBean b = signIn(p);
                    JsonArray orders = new Gson().fromJson(AesUtil.INSTANCE.decryptWithDefaultKey(call("GroupBuying/GetMyOrderByZT_Group",
                            "uid", b.getId(), "token", b.getToken(), "zt", "2", "pageCount", "10", "pageIndex", "1").getData()), JsonArray.class);
                    // Only the winner has an order with status 2; if several matched, the last
                    // phone would win.
                    if (orders.size() == 1) winner = new String[]{p, orders.get(0).getAsJsonObject().get("o_dh").getAsString()};
                }
            }
        }
        // Holds the phone and the order no. of the winner.
        return winner;
    }

    static PinMyOrderActivity myOrders(int size) {
        // Opens the list directly with type "-1", bypassing the home screen.
        PinMyOrderActivity orders = Robolectric.buildActivity(PinMyOrderActivity.class, new Intent().putExtra("type", "-1")).setup().get();
        idleUntil(() -> PinMyOrderActivity.getOrders(orders).size() == size);
        return orders;
    }

    static MyPinOrderModel order(PinMyOrderActivity orders, int position) {
        return (MyPinOrderModel) PinMyOrderActivity.getOrders(orders).get(position);
    }

    static View rowView(Activity activity, int position, int id) {
        // Uses the same wait as clickRow, fixed to the recycler id.
        idleUntil(() -> ((RecyclerView) activity.findViewById(ViewIds.recycler)).findViewHolderForAdapterPosition(position) != null);
        return ((RecyclerView) activity.findViewById(ViewIds.recycler)).findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    @Test
    public void mineOpensMyGroupOrdersByTabAndPage() throws Exception {
        // 700 covers eleven seats: 11 × 58.00 = 638.00.
        UserInfo.MUserInfoBean u = buyer("13900000011", "700");
        // Eleven paid orders are one more than a page of 10.
        for (int i = 0; i < 11; i++) pay(u, "1");
        String address = data(call("GroupBuying/GetDefaultAddress", "uid", u.getId(), "token", u.getToken())).get("id").getAsString();
        // One order of product 3 is submitted but never paid.
        call("GroupBuying/SubmitOrder_Group", "uid", u.getId(), "token", u.getToken(), "p_id", "3", "ad_id", address);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((RadioButton) home.findViewById(ViewIds.rb_mine)).setChecked(true);
        // Runs pending main-looper work so the mine page is shown before tv_order is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        click(home, ViewIds.tv_order);
        PinMyOrderActivity orders = next(home, PinMyOrderActivity.class);
        idleUntil(() -> PinMyOrderActivity.getOrders(orders).size() == 10);
        // The unpaid order heads the first page of 10.
        assertEquals("待付款", order(orders, 0).getTitle());
        // Triggers the load-more module by hand, as scrolling to the end would.
        PinMyOrderActivity.getAdapter(orders).getLoadMoreModule().loadMoreToLoading();
        // Second page: 10 + 2 = 12.
        idleUntil(() -> PinMyOrderActivity.getOrders(orders).size() == 12);
        ((TabLayout) orders.findViewById(ViewIds.tl_tab)).getTabAt(1).select();
        // Tab 1 holds only the unpaid product 3 order, whose product is RED.
        idleUntil(() -> PinMyOrderActivity.getOrders(orders).size() == 1);
        assertEquals(RED, order(orders, 0).getUser_order().get(0).getProd_name());
        ((TabLayout) orders.findViewById(ViewIds.tl_tab)).getTabAt(2).select();
        // Tab 2 again shows a first page of 10, titled 拼团中.
        idleUntil(() -> PinMyOrderActivity.getOrders(orders).size() == 10 && "拼团中".equals(order(orders, 0).getTitle()));
    }

    @Test
    public void aFullGroupDrawsOneWinnerWhoRemindsWhileTheOthersGetTheirMoneyAndReward() throws Exception {
        String[] winner = formGroup("13900000021", "13900000022", "13900000023");
        for (String phone : new String[]{"13900000021", "13900000022", "13900000023"}) {
            UserInfo.MUserInfoBean u = signIn(phone);
            // The winner has 100.00 − 58.00 = 42.00; the others have 100.00 − 58.00 + 58.00 + 2.00
            // = 102.00.
            assertEquals(phone.equals(winner[0]) ? "42.00" : "102.00", balance(u));
            // The winner's order list is checked after the loop.
            if (phone.equals(winner[0])) continue;
            PinMyOrderActivity orders = myOrders(1);
            assertEquals("未拼中", order(orders, 0).getTitle());
            // The 2.00 reward shows on the lost seat's row.
            assertEquals("+￥2.00", ((TextView) rowView(orders, 0, ViewIds.tv_red_money)).getText().toString());
        }
        signIn(winner[0]);
        PinMyOrderActivity orders = myOrders(1);
        assertEquals("待发货", order(orders, 0).getTitle());
        rowView(orders, 0, ViewIds.tv_cui).performClick();
        idleUntilToast("催促成功");
        // A second reminder on the same order gets a different toast.
        rowView(orders, 0, ViewIds.tv_cui).performClick();
        idleUntilToast("已提醒发货");
    }

    static long shownSeconds(Activity detail) {
        // Sums the eight digit views by place value; seven days reads 0,7,0,0,0,0,0,0, giving 7 ×
        // 86400 = 604800.
        long s = 0;
        int[] ids = {ViewIds.tv_day_decade, ViewIds.tv_day_unit, ViewIds.tv_hour_decade, ViewIds.tv_hour_unit,
                ViewIds.tv_min_decade, ViewIds.tv_min_unit, ViewIds.tv_sec_decade, ViewIds.tv_sec_unit};
        // Each decade weight is ten units: 864000 = 10 × 86400, 36000 = 10 × 3600, 600 = 10 × 60,
        // 10 = 10 × 1.
        long[] weights = {864000, 86400, 36000, 3600, 600, 60, 10, 1};
        for (int i = 0; i < ids.length; i++) s += weights[i] * Long.parseLong(text(detail, ids[i]));
        return s;
    }

    @Test
    public void shippedOrderCountsDownToAutomaticReceiptAndConfirmsReceipt() throws Exception {
        String[] winner = formGroup("13900000031", "13900000032", "13900000033");
        signIn(winner[0]);
        // Marks the winner's order, winner[1], as shipped on the server.
        assertTrue(server.ship(winner[1]));
        PinMyOrderActivity orders = myOrders(1);
        clickRow(orders, ViewIds.recycler, 0);
        PinOrderDetailActivity detail = next(orders, PinOrderDetailActivity.class);
        CustomCountDownTimerView countdown = detail.findViewById(ViewIds.camera);
        idleUntil(() -> countdown.getVisibility() == View.VISIBLE);
        assertEquals("待收货", text(detail, ViewIds.tv_order_status));
        long shown = shownSeconds(detail);
        // Allows up to 60 seconds between shipping and reading, counting down from seven days.
        assertTrue(String.valueOf(shown), shown > 7 * 86400 - 60 && shown <= 7 * 86400);
        // one tick later the display reads one second less, borrowing through the hours and the days
        countdown.startTimer(864_000_000L);
        idleUntil(() -> shownSeconds(detail) == 863_999);
        // 36,000,000 ms is ten hours; 35999 reads 0,0,0,9,5,9,5,9.
        countdown.startTimer(36_000_000L);
        idleUntil(() -> shownSeconds(detail) == 35_999);
        countdown.cancelTimer();

        // On a shipped order btn_purchase confirms receipt.
        click(detail, ViewIds.btn_purchase);
        idleUntilToast("确认收货成功");
        idleUntil(() -> text(detail, ViewIds.tv_order_status).equals("已完成"));
    }

    @Test
    public void winnerRefundsToTheBalanceLessTheFee() throws Exception {
        // The winner's balance is 42.00 after paying 58.00.
        String[] winner = formGroup("13900000041", "13900000042", "13900000043");
        UserInfo.MUserInfoBean u = signIn(winner[0]);
        PinMyOrderActivity orders = myOrders(1);
        rowView(orders, 0, ViewIds.tv_tui).performClick();
        Intent intent = shadowOf(orders).getNextStartedActivity();
        RefundActivity refund = Robolectric.buildActivity(RefundActivity.class, intent).setup().get();
        // 58.00 − 2.90 = 55.10 returned.
        idleUntil(() -> text(refund, ViewIds.tv_total_price).equals("￥55.10"));
        assertEquals("￥2.90", text(refund, ViewIds.tv_price));
        click(refund, ViewIds.tv_refund);
        ShadowDialog.getLatestDialog().findViewById(ViewIds.tv_ok).performClick();
        idleUntilToast("退款成功");
        assertTrue(refund.isFinishing());
        // Hands the refund screen's result code, with no data, back to the order list, which
        // reloads.
        shadowOf(orders).receiveResult(intent, shadowOf(refund).getResultCode(), null);
        idleUntil(() -> PinMyOrderActivity.getOrders(orders).size() == 1 && "已退款".equals(order(orders, 0).getTitle()));
        // 42.00 + 55.10 = 97.10.
        assertEquals("97.10", balance(u));
        // A second refund on the same order no. is refused with this message.
        assertEquals("订单状态已变更", call("GroupBuying/SubmitRefund", "uid", u.getId(), "token", u.getToken(), "o_dh", winner[1]).getMsg());
    }
}
