package com.example.sanqing.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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
import com.example.sanqing.activity.PinOrderConfirmActivity;
import com.example.sanqing.activity.SetPayPasswordActivity;
import com.example.sanqing.activity.X5WebViewActivity;
import com.example.sanqing.model.MainShopListBean;
import com.example.sanqing.model.NewServiceModel;
import com.example.sanqing.model.UserInfo;
import com.example.sanqing.util.AesUtil;
import com.example.sanqing.util.Md5Util;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class GroupBuyTest extends AppTest {
    static final String GREEN = "青山绿茶礼盒（拼团）", RED = "青山红茶礼盒（拼团）", MARKS = "山水书签套装（拼团）";

    /** Signs the phone in with the operation password 123456, a default address and the balance. */
    UserInfo.MUserInfoBean buyer(String phone, String balance) throws Exception {
        UserInfo.MUserInfoBean u = signIn(phone);
        call("LoginRegist/SendCodeByUid", "uid", u.getId(), "token", u.getToken(), "p_type", "4");
        call("LoginRegist/UpdatePwdPay", "uid", u.getId(), "token", u.getToken(), "pwd_new", Md5Util.INSTANCE.md5Hex16("123456"),
                "keyword", server.lastCode(phone));
        call("GroupBuying/AddAddress", "uid", u.getId(), "token", u.getToken(), "u_name", "张三", "u_sj", phone, "cityname", "浙江省杭州市",
                "u_dz", "西湖路1号");
        if (!balance.equals("0")) server.credit(u.getId(), balance);
        return signIn(phone);
    }

    /** Takes and pays a seat of the product through the server, as the confirm screen does; the order no. */
    String pay(UserInfo.MUserInfoBean u, String productId) throws Exception {
        String address = data(call("GroupBuying/GetDefaultAddress", "uid", u.getId(), "token", u.getToken())).get("id").getAsString();
        String no = new Gson().fromJson(AesUtil.INSTANCE.decryptWithDefaultKey(call("GroupBuying/SubmitOrder_Group", "uid", u.getId(),
                "token", u.getToken(), "p_id", productId, "ad_id", address).getData()), String.class);
        assertEquals("1", call("GroupBuying/BalanceOrderGroupPay", "uid", u.getId(), "token", u.getToken(), "o_dh", no,
                "pay_pwd", Md5Util.INSTANCE.md5Hex16("123456")).getStatus());
        return no;
    }

    static JsonObject data(NewServiceModel reply) {
        return new Gson().fromJson(AesUtil.INSTANCE.decryptWithDefaultKey(reply.getData()), JsonObject.class);
    }

    String balance(UserInfo.MUserInfoBean u) throws Exception {
        return data(call("LoginRegist/GetUserInfo", "uid", u.getId(), "token", u.getToken())).getAsJsonObject("m_UserInfo").get("moneyLeft").getAsString();
    }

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
        idleUntil(() -> ((RecyclerView) activity.findViewById(recyclerId)).findViewHolderForAdapterPosition(position) != null);
        ((RecyclerView) activity.findViewById(recyclerId)).findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Types the six digits on the latest PIN pad (positions 0-8 are the keys 1-9). */
    static void typePin(String pin) {
        PopupWindow pad = popup();
        GridView keys = pad.getContentView().findViewById(ViewIds.numbers_gridView);
        for (char c : pin.toCharArray()) keys.performItemClick(keys, c == '0' ? 10 : c - '1', 0);
    }

    static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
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
        click(list, ViewIds.tv_price);
        idleUntil(() -> names(list).equals(List.of(RED, GREEN)));
        click(list, ViewIds.tv_price);
        idleUntil(() -> names(list).equals(List.of(GREEN, RED)));
        click(list, ViewIds.tv_sales);
        idleUntil(() -> names(list).equals(List.of(RED, GREEN)));
        EditText search = list.findViewById(ViewIds.et_search);
        search.setText("绿茶");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idleUntil(() -> names(list).equals(List.of(GREEN)));

        // another buyer's seat shows up after a refresh
        pay(buyer("13900000002", "100"), "1");
        ((SmartRefreshLayout) list.findViewById(ViewIds.refreshLayout)).autoRefresh();
        idleUntil(() -> names(list).size() == 1 && ((MainShopListBean) PeopleShopListActivity.getShopList(list).get(0)).getUserIngImgs().size() == 1);

        search.setText("");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ((Spinner) list.findViewById(ViewIds.spinner_pay)).setSelection(1);
        idleUntil(() -> names(list).isEmpty());
        ((TabLayout) list.findViewById(ViewIds.tl_tab)).getTabAt(1).select();
        idleUntil(() -> names(list).equals(List.of(MARKS)));

        clickRow(list, ViewIds.recycler, 0);
        PeopleShopDetailActivity detail = next(list, PeopleShopDetailActivity.class);
        idleUntil(() -> text(detail, ViewIds.tv_product_name).equals(MARKS));
        assertEquals("5人团，2人拼中", text(detail, ViewIds.tv_group_num));
    }

    @Test
    public void detailConfirmAndBalancePayTakeASeatAndOpenTheGroup() throws Exception {
        UserInfo.MUserInfoBean u = buyer("13900000003", "0");
        PeopleShopDetailActivity detail = Robolectric.buildActivity(PeopleShopDetailActivity.class,
                new Intent().putExtra("p_id", "1")).setup().get();
        idleUntil(() -> text(detail, ViewIds.tv_price).equals("拼团价：￥58.00"));
        click(detail, ViewIds.btn_buy);
        PinOrderConfirmActivity confirm = next(detail, PinOrderConfirmActivity.class);
        assertEquals(GREEN, text(confirm, ViewIds.tv_product_name));
        RecyclerView methods = confirm.findViewById(ViewIds.recyclerView);
        idleUntil(() -> text(confirm, ViewIds.tv_name).equals("张三") && methods.getAdapter().getItemCount() == 2);
        click(confirm, ViewIds.btn_purchase);
        assertEquals("请先选择支付方式", ShadowToast.getTextOfLatestToast());

        clickRow(confirm, ViewIds.recyclerView, 0); // 余额支付
        click(confirm, ViewIds.btn_purchase);
        idleUntil(() -> popup() != null);
        typePin("123456");
        idleUntilToast("余额不足");

        server.credit(u.getId(), "58.00");
        click(confirm, ViewIds.btn_purchase);
        idleUntil(() -> popup().isShowing());
        typePin("123456");
        idleUntilToast("购买成功");
        assertTrue(confirm.isFinishing());
        NewOrderDetailActivity group = next(confirm, NewOrderDetailActivity.class);
        idleUntil(() -> text(group, ViewIds.tv_jindu).equals("1/3"));
        assertEquals("0.00", balance(u));
    }

    /** The confirm screen as the product detail opens it. */
    PinOrderConfirmActivity openConfirm(String productId) {
        PeopleShopDetailActivity detail = Robolectric.buildActivity(PeopleShopDetailActivity.class,
                new Intent().putExtra("p_id", productId)).setup().get();
        idleUntil(() -> !text(detail, ViewIds.tv_product_name).isEmpty());
        click(detail, ViewIds.btn_buy);
        PinOrderConfirmActivity confirm = next(detail, PinOrderConfirmActivity.class);
        idleUntil(() -> ((RecyclerView) confirm.findViewById(ViewIds.recyclerView)).getAdapter().getItemCount() == 2);
        return confirm;
    }

    @Test
    public void confirmChecksAddressAndPasswordAndSanDeLeavesTheOrderUnpaid() throws Exception {
        UserInfo.MUserInfoBean u = signIn("13900000004");
        PinOrderConfirmActivity confirm = openConfirm("3");
        idleUntil(() -> confirm.findViewById(ViewIds.rl_address_add).getVisibility() == View.VISIBLE);
        clickRow(confirm, ViewIds.recyclerView, 0);
        click(confirm, ViewIds.btn_purchase);
        assertEquals("收货地址不能为空", ShadowToast.getTextOfLatestToast());

        // an address picked from the address list
        call("GroupBuying/AddAddress", "uid", u.getId(), "token", u.getToken(), "u_name", "李四", "u_sj", "13900000004",
                "cityname", "浙江省杭州市", "u_dz", "西湖路2号");
        click(confirm, ViewIds.rl_address_add);
        Intent pick = shadowOf(confirm).getNextStartedActivity();
        AddressListActivity addresses = Robolectric.buildActivity(AddressListActivity.class, pick).setup().get();
        clickRow(addresses, ViewIds.rv_list, 0);
        shadowOf(confirm).receiveResult(pick, shadowOf(addresses).getResultCode(), shadowOf(addresses).getResultIntent());
        assertEquals("李四", text(confirm, ViewIds.tv_name));

        // no operation password yet: the order is taken and the password screen opens
        click(confirm, ViewIds.btn_purchase);
        idleUntilToast("请先设置操作密码");
        assertEquals(SetPayPasswordActivity.class.getName(), shadowOf(confirm).getNextStartedActivity().getComponent().getClassName());
        u = buyer("13900000004", "100");
        click(confirm, ViewIds.btn_purchase);
        idleUntil(() -> popup() != null && popup().isShowing());
        typePin("654321");
        idleUntilToast("操作密码错误");

        // SanDe: the stand-in page; the same seat stays unpaid and the balance untouched
        clickRow(confirm, ViewIds.recyclerView, 1);
        click(confirm, ViewIds.btn_purchase);
        idleUntil(() -> shadowOf(confirm).peekNextStartedActivity() != null);
        Intent page = shadowOf(confirm).getNextStartedActivity();
        assertEquals(X5WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("杉德支付", page.getStringExtra("title"));
        assertTrue(page.getStringExtra("url").endsWith("page/unpaid"));
        JsonArray unpaid = new Gson().fromJson(AesUtil.INSTANCE.decryptWithDefaultKey(call("GroupBuying/GetMyOrderByZT_Group", "uid", u.getId(),
                "token", u.getToken(), "zt", "-1", "pageCount", "10", "pageIndex", "1").getData()), JsonArray.class);
        assertEquals(1, unpaid.size());
        assertEquals("1", unpaid.get(0).getAsJsonObject().get("o_zt").getAsString());
        assertEquals("100.00", balance(u));
    }

    @Test
    public void groupDetailShowsProgressSharesAndListsTheMembers() throws Exception {
        pay(buyer("13900000005", "100"), "1");
        String no = pay(buyer("13900000006", "100"), "1");
        NewOrderDetailActivity group = Robolectric.buildActivity(NewOrderDetailActivity.class,
                new Intent().putExtra("o_dh", no).putExtra("type", "2")).setup().get();
        idleUntil(() -> text(group, ViewIds.tv_jindu).equals("2/3"));
        assertEquals("3人团", text(group, ViewIds.tv_title_num));
        assertEquals("1", text(group, ViewIds.tv_people_number));
        assertEquals("第1期", text(group, ViewIds.tv_qishu));

        click(group, ViewIds.btn_purchase);
        popup().getContentView().findViewById(ViewIds.share_wechat).performClick();
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());

        // the "more" button after the avatars
        RecyclerView avatars = group.findViewById(ViewIds.recycler);
        idleUntil(() -> avatars.getChildCount() == 3);
        ((ViewGroup) avatars.getChildAt(2)).getChildAt(0).performClick();
        GroupListActivity members = next(group, GroupListActivity.class);
        idleUntil(() -> GroupListActivity.access$getGroupUsers$p(members).size() == 2);
    }
}
