/*
 * Drives the goods-mall screens and the cart, and provides the helpers that GoodsOrderTest
 * imports. open records every controller in the static OPENED list, which the @After methods
 * empty. Rows are reached through a layout pass and counted from adapter data. next waits for a
 * started intent, consumes it and checks its target class. later spaces out repeated clicks on one
 * screen so that none is ignored.
 */
package com.example.sanqing.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.sanqing.AppTest;
import com.example.sanqing.ViewIds;
import com.example.sanqing.activity.BuyActivity;
import com.example.sanqing.activity.CarOrderConfirmActivity;
import com.example.sanqing.activity.GoodsCarActivity;
import com.example.sanqing.activity.HomeActivity;
import com.example.sanqing.activity.SelectActivity;
import com.example.sanqing.activity.SelectFinalActivity;
import com.example.sanqing.activity.ShopDetailActivity;
import com.example.sanqing.model.NewServiceModel;
import com.example.sanqing.model.UserInfo;
import com.example.sanqing.util.AesUtil;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Goods mall: categories, search, goods detail with the spec dialog, and the cart. */
public class GoodsMallTest extends AppTest {

    /** The row view at the position, after a layout pass of the list. */
    static View row(Activity activity, int listId, int position) {
        RecyclerView list = activity.findViewById(listId);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so a
        // position below the 6000-pixel height fails here with a NullPointerException.
        list.layout(0, 0, 1080, 6000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static int count(Activity activity, int listId) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) activity.findViewById(listId)).getAdapter();
        // Before the screen sets an adapter the count is 0. getData holds only the data rows, so
        // any footer is not counted.
        return adapter == null ? 0 : ((BaseQuickAdapter<?, ?>) adapter).getData().size();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The names shown in a goods grid. */
    static List<String> names(Activity activity, int listId) {
        List<String> out = new ArrayList<>();
        // count is read again on every pass and each row call lays the list out again, so the
        // names come back in adapter order.
        for (int i = 0; i < count(activity, listId); i++) {
            out.add(text(row(activity, listId, i), ViewIds.tv_product_name));
        }
        return out;
    }

    /** Lets the click throttle's 500 ms (of the wall clock) pass. */
    static void later() throws InterruptedException {
        // Thread.sleep lets the wall clock move on, and idle then runs whatever the main looper
        // queued in the meantime.
        Thread.sleep(600);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String data(NewServiceModel reply) {
        return AesUtil.INSTANCE.decryptWithDefaultKey(reply.getData());
    }

    /**
     * Controllers of every screen opened through open, newest first. The list is static so that
     * GoodsOrderTest's cleanup reaches the same screens.
     */
    private static final List<ActivityController<?>> OPENED = new ArrayList<>();

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> screenController = Robolectric.buildActivity(screen, intent).setup();
        // Inserting at index 0 makes closeAll destroy the screens in the reverse of their opening
        // order, topmost first.
        OPENED.add(0, screenController);
        return screenController.get();
    }

    /** Screens subscribe to the process-wide EventBus: they are destroyed, so no later test posts to them. */
    @After
    public void closeScreens() {
        closeAll();
    }

    static void closeAll() {
        for (ActivityController<?> screenController : OPENED) {
            screenController.destroy();
        }
        // Clearing keeps the next test's cleanup from destroying these controllers a second time.
        OPENED.clear();
    }

    static Intent next(Activity from, Class<?> screen) {
        // Waits with peek so the intent stays queued, then takes it. The class check catches a
        // click that started a different screen.
        idleUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private String cart(UserInfo.MUserInfoBean u) throws Exception {
        return data(call("BusMall/GetCart", "uid", u.getId(), "token", u.getToken()));
    }

    /** The spec dialog ShopDetailActivity opened, its view laid out. */
    static View specDialog(FragmentActivity detail) {
        // Idling first lets the pending fragment transaction run, so that the tag lookup can find
        // the dialog. requireView throws if the dialog has no view.
        shadowOf(Looper.getMainLooper()).idle();
        return ((DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("fragmentDialog")).requireView();
    }

    static ShopDetailActivity openDetail(String id) {
        ShopDetailActivity detail = open(ShopDetailActivity.class, new Intent().putExtra("id", id));
        // The name is empty until the detail has loaded, so a non-empty name marks the end of the
        // load.
        idleUntil(() -> text(detail.getWindow().getDecorView(), ViewIds.tv_name).length() > 0);
        return detail;
    }

    @Test
    public void categoryFromTheMallTabOpensBuyActivityOnItAndItSearches() throws Exception {
        // The mall tab's top list holds three categories. Row 1 opens BuyActivity with that
        // category's tab, 文创, selected and its one product listed.
        signIn("13800001101");
        HomeActivity home = open(HomeActivity.class, new Intent());
        click(home, ViewIds.rb_shop);
        idleUntil(() -> count(home, ViewIds.recycler_top) == 3);
        row(home, ViewIds.recycler_top, 1).performClick();
        BuyActivity buy = open(BuyActivity.class, next(home, BuyActivity.class));

        idleUntil(() -> count(buy, ViewIds.recycler) == 1);
        TabLayout tabs = buy.findViewById(ViewIds.tl_tab);
        assertEquals("文创", tabs.getTabAt(tabs.getSelectedTabPosition()).getText().toString());
        assertEquals(List.of("山水书签套装"), names(buy, ViewIds.recycler));

        // Tab 0 lists all three goods. The search for 茶 narrows them to the two whose names
        // contain it.
        tabs.getTabAt(0).select();
        idleUntil(() -> count(buy, ViewIds.recycler) == 3);
        type(buy, ViewIds.et_search, "茶");
        click(buy, ViewIds.tv_search);
        // Advances the main looper's clock by two seconds, so that posts delayed after the search
        // run before the count is polled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        idleUntil(() -> count(buy, ViewIds.recycler) == 2);
        assertEquals(List.of("青山绿茶礼盒", "青瓷茶杯"), names(buy, ViewIds.recycler));
        row(buy, ViewIds.recycler, 1).performClick();
        assertEquals("3", next(buy, ShopDetailActivity.class).getStringExtra("id"));
    }

    @Test
    public void searchShowsHistoryAndHotWordsFindsGoodsAndClearsTheHistory() throws Exception {
        UserInfo.MUserInfoBean u = signIn("13800001102");
        // One product search through the API gives this user 绿茶 both as a history tag and as a hot
        // word before the screen loads them.
        call("BusMall/GetDtProdList", "uid", u.getId(), "token", u.getToken(), "keyword", "绿茶", "cateID", "-1", "is_tj", "0");
        SelectActivity select = open(SelectActivity.class, new Intent());
        ViewGroup history = select.findViewById(ViewIds.fl_keyword);
        ViewGroup hot = select.findViewById(ViewIds.fl_keyword2);
        idleUntil(() -> history.getChildCount() == 1 && hot.getChildCount() == 1);
        assertEquals("绿茶", ((TextView) hot.getChildAt(0)).getText().toString());

        // The history tag opens the results for its keyword, which match one product.
        history.getChildAt(0).performClick();
        SelectFinalActivity results = open(SelectFinalActivity.class, next(select, SelectFinalActivity.class));
        idleUntil(() -> count(results, ViewIds.recycler) == 1);
        assertEquals(List.of("青山绿茶礼盒"), names(results, ViewIds.recycler));

        EditText search = results.findViewById(ViewIds.et_search);
        shadowOf(results).setCurrentFocus(search); // where the user types
        search.setText("书签");
        // IME_ACTION_SEARCH runs the same search the keyboard button would, and its results
        // replace the previous list.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idleUntil(() -> names(results, ViewIds.recycler).equals(List.of("山水书签套装")));
        row(results, ViewIds.recycler, 0).performClick();
        assertEquals("2", next(results, ShopDetailActivity.class).getStringExtra("id"));

        // The search screen is still open beneath the results, so it can search again. The keyword
        // is passed in the keyword extra.
        type(select, ViewIds.et_search, "青瓷");
        click(select, ViewIds.tv_search);
        assertEquals("青瓷", next(select, SelectFinalActivity.class).getStringExtra("keyword"));
        // Clearing answers with a toast, removes the history tags and empties the server's log,
        // which the last call checks.
        click(select, ViewIds.tv_clean);
        idleUntilToast("清除成功");
        idleUntil(() -> history.getChildCount() == 0);
        assertEquals("[]", data(call("BusMall/GetSearchLogList", "uid", u.getId(), "token", u.getToken())));
    }

    @Test
    public void goodsDetailAddsTheChosenSpecAndCountToTheCartWhichRefreshes() throws Exception {
        UserInfo.MUserInfoBean u = signIn("13800001103");
        // The cart screen is opened before the detail and stays beneath it, so it has to refresh
        // by itself after the add.
        GoodsCarActivity car = open(GoodsCarActivity.class, new Intent());
        ShopDetailActivity detail = openDetail("1");
        assertEquals("青山绿茶礼盒", text(detail.getWindow().getDecorView(), ViewIds.tv_name));
        assertEquals("￥68.00", text(detail.getWindow().getDecorView(), ViewIds.tv_price));
        assertEquals("月销量120件", text(detail.getWindow().getDecorView(), ViewIds.tv_jf));

        click(detail, ViewIds.btn_car);
        View dialog = specDialog(detail);
        assertEquals("添加购物车", text(dialog, ViewIds.bt_exchange));
        ((ViewGroup) dialog.findViewById(ViewIds.warp_layout)).getChildAt(1).performClick();
        // Child 1, chosen above, is 500g, and this plus raises the count to 2. The server's cart
        // then holds exactly that spec and count.
        dialog.findViewById(ViewIds.tv_item_plus).performClick();
        dialog.findViewById(ViewIds.bt_exchange).performClick();
        idleUntilToast("添加购物车成功");
        assertTrue(cart(u).contains("\"gg_name\":\"500g\"") && cart(u).contains("\"prod_numb\":\"2\""));
        idleUntil(() -> count(car, ViewIds.recycler) == 1);
        assertEquals("2", text(row(car, ViewIds.recycler, 0), ViewIds.tv_edit_num));
    }

    @Test
    public void goodsDetailSurvivesARefusalAndTheDialogChecksSpecAndCount() throws Exception {
        signIn("13800001104");
        // Id 99 is refused with a toast, yet the screen stays open instead of finishing.
        ShopDetailActivity missing = open(ShopDetailActivity.class, new Intent().putExtra("id", "99"));
        idleUntilToast("商品不存在");
        assertFalse(missing.isFinishing());

        ShopDetailActivity detail = openDetail("2");
        click(detail, ViewIds.btn_purchase);
        View dialog = specDialog(detail);
        assertEquals("立即购买", text(dialog, ViewIds.bt_exchange));
        // The count starts at 1 and cannot drop below it. With no spec chosen, submitting only
        // toasts and starts no screen.
        dialog.findViewById(ViewIds.tv_item_sub).performClick();
        assertEquals("数量最少为1", ShadowToast.getTextOfLatestToast());
        dialog.findViewById(ViewIds.bt_exchange).performClick();
        assertEquals("请选择规格", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void cartEditsQuantitiesTotalsTheCheckedLinesDeletesAndChecksOut() throws Exception {
        UserInfo.MUserInfoBean u = signIn("13800001105");
        // Two lines go in through the API: product 1 with spec 11, one unit, and product 2 with
        // spec 21, two units. The screen lists them in that order, and recycler_like holds two
        // goods.
        call("BusMall/AddCart", "uid", u.getId(), "token", u.getToken(), "p_id", "1", "gg_id", "11", "count", "1");
        call("BusMall/AddCart", "uid", u.getId(), "token", u.getToken(), "p_id", "2", "gg_id", "21", "count", "2");
        GoodsCarActivity car = open(GoodsCarActivity.class, new Intent());
        idleUntil(() -> count(car, ViewIds.recycler) == 2 && count(car, ViewIds.recycler_like) == 2);

        row(car, ViewIds.recycler, 0).findViewById(ViewIds.tv_item_plus).performClick();
        idleUntil(() -> text(row(car, ViewIds.recycler, 0), ViewIds.tv_edit_num).equals("2"));
        row(car, ViewIds.recycler, 0).findViewById(ViewIds.tv_item_sub).performClick();
        idleUntil(() -> text(row(car, ViewIds.recycler, 0), ViewIds.tv_edit_num).equals("1"));
        row(car, ViewIds.recycler, 0).findViewById(ViewIds.tv_item_sub).performClick(); // never below 1: nothing is sent
        // later lets the throttle window pass and runs anything queued, so a late update or toast
        // would be visible to the checks below.
        later();
        assertEquals("1", text(row(car, ViewIds.recycler, 0), ViewIds.tv_edit_num));
        // The server line still has spec 11, 250g, and no range error toast was shown.
        assertTrue(cart(u).contains("\"gg_id\":\"11\",\"gg_name\":\"250g\"") && !"数量须在1至99之间".equals(ShadowToast.getTextOfLatestToast()));

        click(car, ViewIds.btn_purchase);
        assertEquals("暂无选中商品", ShadowToast.getTextOfLatestToast());
        row(car, ViewIds.recycler, 0).findViewById(ViewIds.checkbox).performClick();
        // One checked line is 1 × 68.00. Select all adds the second line: 126.00 − 68.00 = 58.00
        // for its two units.
        assertEquals("￥68.00", text(car.getWindow().getDecorView(), ViewIds.tv_all_money));
        car.findCachedViewById(ViewIds.checkbox).performClick(); // select all
        assertEquals("￥126.00", text(car.getWindow().getDecorView(), ViewIds.tv_all_money));
        click(car, ViewIds.btn_purchase);
        Intent checkout = next(car, CarOrderConfirmActivity.class);
        // Checkout passes the checked lines as a serializable list and the total as a formatted
        // string.
        assertEquals(2, ((List<?>) checkout.getSerializableExtra("list")).size());
        assertEquals("￥126.00", checkout.getStringExtra("money"));

        // tv_right switches the cart to edit mode, where the purchase button deletes the checked
        // lines instead of checking out.
        click(car, ViewIds.tv_right);
        row(car, ViewIds.recycler, 0).findViewById(ViewIds.checkbox).performClick(); // only the books stay checked
        click(car, ViewIds.btn_purchase);
        idleUntilToast("删除成功");
        idleUntil(() -> count(car, ViewIds.recycler) == 1);
        // Only product 1's line remains, both on screen and on the server.
        assertEquals("青山绿茶礼盒", text(row(car, ViewIds.recycler, 0), ViewIds.tv_product_name));
        assertFalse(cart(u).contains("\"p_id\":\"2\""));
        row(car, ViewIds.recycler_like, 1).performClick();
        assertEquals("2", next(car, ShopDetailActivity.class).getStringExtra("id"));
    }
}
