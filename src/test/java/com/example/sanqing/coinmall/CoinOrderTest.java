/*
 * Covers the coin-mall order list and order detail. Orders are created and paid through direct
 * server calls, then MyOrderActivity and OrderDetailActivity are checked for each state. The list
 * screen stays open while the detail pays or cancels, so the tests also check that the list
 * refreshes itself. As observed here, tab 1 shows unpaid orders, tab 3 completed ones (o_zt "3"),
 * tab 4 cancelled ones (o_zt "4"), and tab 0 shows all.
 */
package com.example.sanqing.coinmall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.example.sanqing.ViewIds;
import com.example.sanqing.activity.HomeActivity;
import com.example.sanqing.activity.MyOrderActivity;
import com.example.sanqing.activity.OrderDetailActivity;
import com.example.sanqing.activity.PayActivity;
import com.example.sanqing.adapter.OrderListAdapter;
import com.example.sanqing.model.MyOrderModel;
import com.example.sanqing.model.SubmitOrderModel;
import com.example.sanqing.model.UserInfo;
import com.example.sanqing.util.AesUtil;
import com.example.sanqing.util.Md5Util;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

/** Coin mall orders: my orders by state, the order detail, paying and cancelling from there. */
public class CoinOrderTest extends CoinMallBase {

    private String order(UserInfo.MUserInfoBean user, String productId) throws Exception {
        // The reply data is encrypted, and its decrypted JSON carries the new order's o_id.
        return JSON.parseObject(AesUtil.INSTANCE.decryptWithDefaultKey(
                callAs(user, "CoinMall/SubmitOrder", "p_id", productId, "is_vouc", "0").getData()), SubmitOrderModel.class).getO_id();
    }

    private static List<MyOrderModel> rows(MyOrderActivity list) {
        // Reads the adapter's backing data rather than laid-out views, so rows are counted before
        // any layout happens.
        return ((OrderListAdapter) ((RecyclerView) list.findViewById(ViewIds.recycler)).getAdapter()).getData();
    }

    private static OrderDetailActivity openDetail(Intent intent) {
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        // tv_type stays empty until the order detail has loaded.
        idleUntil(() -> !text(detail, ViewIds.tv_type).isEmpty());
        return detail;
    }

    @Test
    public void myOrdersListsEachStateUnderItsTabAndARowOpensTheDetail() throws Exception {
        UserInfo.MUserInfoBean user = signIn("13800000201");
        setPayPassword(user, "135790");
        server.credit(user.getId(), "100");
        String paid = order(user, "2");
        // Pays the first order directly, with the pin hashed the same way setPayPassword stored
        // it.
        callAs(user, "CoinMall/WalletOrderPay", "o_id", paid, "op_pwd", Md5Util.INSTANCE.md5Hex16("135790"));
        String unpaid = order(user, "1");

        MyOrderActivity list = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        idleUntil(() -> rows(list).size() == 2);
        // Newest first: the unpaid order, placed second, heads the list.
        assertEquals(unpaid, rows(list).get(0).getO_id());
        ((TabLayout) list.findViewById(ViewIds.tl_tab)).getTabAt(1).select();
        idleUntil(() -> rows(list).size() == 1 && rows(list).get(0).getO_id().equals(unpaid));
        ((TabLayout) list.findViewById(ViewIds.tl_tab)).getTabAt(3).select();
        idleUntil(() -> rows(list).size() == 1 && rows(list).get(0).getO_id().equals(paid));
        ((TabLayout) list.findViewById(ViewIds.tl_tab)).getTabAt(4).select();
        // Nothing has been cancelled, so tab 4 is empty.
        idleUntil(() -> rows(list).isEmpty());

        ((TabLayout) list.findViewById(ViewIds.tl_tab)).getTabAt(0).select();
        idleUntil(() -> rows(list).size() == 2);
        RecyclerView recycler = list.findViewById(ViewIds.recycler);
        recycler.measure(0, 0);
        // 2000 pixels of height lays out both rows, so child 1 (the older, paid order) exists to
        // be clicked.
        recycler.layout(0, 0, 1000, 2000);
        recycler.getChildAt(1).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(paid, next.getStringExtra("id"));
        OrderDetailActivity detail = openDetail(next);
        assertEquals("已完成", text(detail, ViewIds.tv_type));
        assertEquals("订单已完成", text(detail, ViewIds.tv_content));
        // A completed order offers no pay action.
        assertTrue(!shown(detail, ViewIds.tv_pay));
    }

    @Test
    public void cancellingFromTheDetailShowsTheOrderCancelledThereAndInTheList() throws Exception {
        UserInfo.MUserInfoBean user = signIn("13800000202");
        String id = order(user, "1");
        // The list is opened before cancelling so its own refresh can be checked afterwards.
        MyOrderActivity list = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        idleUntil(() -> rows(list).size() == 1);

        OrderDetailActivity detail = openDetail(new Intent().putExtra("id", id));
        assertEquals("待支付", text(detail, ViewIds.tv_type));
        assertEquals("已为您锁定该商品，到时未付款将自动关闭订单", text(detail, ViewIds.tv_content));
        assertEquals("限量", text(detail, ViewIds.tv_tag_1));
        // An unpaid order shows the camera view and both the pay and cancel actions.
        assertTrue(shown(detail, ViewIds.camera) && shown(detail, ViewIds.tv_pay) && shown(detail, ViewIds.tv_cancel));

        click(detail, ViewIds.tv_cancel);
        idleUntilToast("取消成功");
        idleUntil(() -> text(detail, ViewIds.tv_content).equals("订单已取消"));
        assertEquals("已取消", text(detail, ViewIds.tv_type));
        assertTrue(!shown(detail, ViewIds.tv_pay) && !shown(detail, ViewIds.tv_cancel));
        // The still-open list picks up cancelled state "4" without being recreated.
        idleUntil(() -> rows(list).size() == 1 && rows(list).get(0).getO_zt().equals("4"));
        // Cancelling returns the reserved unit, restoring product 1's full stock of 1000.
        assertEquals("1000", product("1").getStock()); // the reserved unit is back
    }

    @Test
    public void payingFromTheDetailCompletesTheOrderThereAndInTheList() throws Exception {
        UserInfo.MUserInfoBean user = signIn("13800000203");
        setPayPassword(user, "135790");
        server.credit(user.getId(), "100");
        String id = order(user, "1");
        MyOrderActivity list = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        idleUntil(() -> rows(list).size() == 1);
        OrderDetailActivity detail = openDetail(new Intent().putExtra("id", id));

        click(detail, ViewIds.tv_pay);
        Intent payIntent = shadowOf(detail).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), payIntent.getComponent().getClassName());
        assertEquals("1", payIntent.getStringExtra("type"));
        // The price passed to the pay screen comes from the order: 9.90 for product 1.
        assertEquals("9.90", payIntent.getStringExtra("price"));
        payByBalance(payIntent, "135790");
        idleUntilToast("购买成功");
        idleUntil(() -> text(detail, ViewIds.tv_content).equals("订单已完成"));
        // The list row turns to completed state "3" on its own after the payment.
        idleUntil(() -> rows(list).get(0).getO_zt().equals("3"));
    }

    @Test
    public void lookAndMineGoToTheHomeTabs() throws Exception {
        UserInfo.MUserInfoBean user = signIn("13800000204");
        OrderDetailActivity detail = openDetail(new Intent().putExtra("id", order(user, "1")));
        click(detail, ViewIds.tv_look);
        Intent look = shadowOf(detail).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), look.getComponent().getClassName());
        assertEquals("2", look.getStringExtra("statuCar"));
        // The home screen starts with a cleared task, which drops the order screens; statuCar
        // picks the tab, "2" here and "1" for the mine action.
        assertTrue((look.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        click(detail, ViewIds.tv_user);
        assertEquals("1", shadowOf(detail).getNextStartedActivity().getStringExtra("statuCar"));
    }
}
