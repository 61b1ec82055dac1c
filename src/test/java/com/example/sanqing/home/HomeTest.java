/*
 * Robolectric tests that drive HomeActivity and its four tab fragments against the local backend
 * on port 8090, checking the views the fragments fill and the activities their taps start. The
 * helpers open HomeActivity with the extras it reads and wait on the main looper until a fragment
 * or dialog has a view. They lay a RecyclerView out so one of its rows can be tapped, and they pop
 * the next started intent from the activity's shadow. Some tests first restart the server on an
 * edited copy of its seed file. Others seed the consign market through backend calls made as a
 * second user before signing in.
 */
package com.example.sanqing.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import backend.Server;

import com.example.sanqing.AppTest;
import com.example.sanqing.ViewIds;
import com.example.sanqing.activity.AuthActivity;
import com.example.sanqing.activity.BuyActivity;
import com.example.sanqing.activity.GoodsCarActivity;
import com.example.sanqing.activity.H5WebActivity;
import com.example.sanqing.activity.HomeActivity;
import com.example.sanqing.activity.LoginActivity;
import com.example.sanqing.activity.MallListActivity;
import com.example.sanqing.activity.NoticeActivity;
import com.example.sanqing.activity.NoticeDetailActivity;
import com.example.sanqing.activity.SelectActivity;
import com.example.sanqing.activity.Shop2DDetailActivity;
import com.example.sanqing.activity.Shop3DDetailActivity;
import com.example.sanqing.activity.ShopDetailActivity;
import com.example.sanqing.activity.X5WebViewActivity;
import com.example.sanqing.model.MallListModel;
import com.example.sanqing.model.NewServiceModel;
import com.example.sanqing.model.UserInfo;
import com.example.sanqing.myUtils.marqueeView.MarqueeView;
import com.example.sanqing.update.UpdateDialogFragment;
import com.example.sanqing.util.AesUtil;
import com.example.sanqing.util.Md5Util;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.youth.banner.Banner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class HomeTest extends AppTest {

    /**
     * fromLogin is always set to true, and statuCar is added only when it is not null, so null
     * opens the default tab. The first test shows that "1" checks the mine tab and "2" checks the
     * shop tab. setup() takes the activity through create, start and resume, so its fragments are
     * already being added when it returns.
     */
    static HomeActivity openHome(String statuCar) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("fromLogin", true);
        if (statuCar != null) intent.putExtra("statuCar", statuCar);
        return Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
    }

    /** The shown fragment of that type, once its view exists. */
    static <F extends Fragment> F fragment(HomeActivity home, Class<F> type) {
        // Fragments are committed asynchronously, so this loops the main looper until one is
        // found, then looks it up again because idleUntil keeps no result.
        idleUntil(() -> find(home, type) != null);
        return find(home, type);
    }

    /**
     * Gives the first fragment of the type that has a view and is not hidden, or null if there is
     * none. Skipping hidden fragments matters after a tab switch, because the previous tab's
     * fragment stays in the manager.
     */
    private static <F extends Fragment> F find(HomeActivity home, Class<F> type) {
        for (Fragment f : home.getSupportFragmentManager().getFragments())
            if (type.isInstance(f) && f.getView() != null && !f.isHidden()) return type.cast(f);
        return null;
    }

    /**
     * show() commits the dialog fragment asynchronously, so this waits until the tag resolves to a
     * fragment with a view. requireView() can then not throw.
     */
    private static View dialog(HomeActivity home, String tag) {
        idleUntil(() -> home.getSupportFragmentManager().findFragmentByTag(tag) != null && home.getSupportFragmentManager().findFragmentByTag(tag).getView() != null);
        return home.getSupportFragmentManager().findFragmentByTag(tag).requireView();
    }

    /**
     * The cast throws ClassCastException if the id is not a RecyclerView or if its adapter is not
     * a BaseQuickAdapter.
     */
    static BaseQuickAdapter<?, ?> adapter(View root, int id) {
        return (BaseQuickAdapter<?, ?>) ((RecyclerView) root.findViewById(id)).getAdapter();
    }

    /** Lays the list out and taps the row at the position. */
    static void clickItem(RecyclerView list, int position) {
        // Robolectric does not lay views out on its own, and without a layout
        // findViewHolderForAdapterPosition returns null and the next line throws. An exact 1080 by
        // 4000 pass makes rows near the top exist as holders. A position that does not fit in that
        // height still ends in a NullPointerException.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Lets refresh animations run, then waits for the condition. */
    static void settleUntil(java.util.function.BooleanSupplier condition) {
        // Two seconds of looper time let a running refresh or load-more animation finish before
        // the condition is polled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        idleUntil(condition);
        // the refresh layout closes before it takes the next refresh
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /**
     * Pops the oldest started intent, so calls must follow the order of the taps. It throws
     * NullPointerException if nothing was started, and it returns the intent so callers can check
     * its extras.
     */
    static Intent next(android.app.Activity activity, Class<?> expected) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    /**
     * Registers the phone with the password secret1, then logs in with the 16-character MD5 of
     * that password. The reply data is decrypted with the default AES key, and the result is the
     * user's id and token, used as uid and token by consign.
     */
    private String[] session(String phone) throws Exception {
        signUp(phone, "secret1");
        NewServiceModel reply = call("LoginRegist/UserLogin", "phone", phone, "pwd", Md5Util.INSTANCE.md5Hex16("secret1"));
        UserInfo.MUserInfoBean u = new Gson().fromJson(AesUtil.INSTANCE.decryptWithDefaultKey(reply.getData()), UserInfo.class).getM_UserInfo();
        return new String[] {u.getId(), u.getToken()};
    }

    /** Another user puts a fresh NFT of the product on the consign market at the price. */
    private void consign(String[] seller, String phone, String productId, String amount) throws Exception {
        // Sending the code of type 4 must come first, because the next call reads the code back
        // with server.lastCode(phone) to set the pay password 123456.
        call("LoginRegist/SendCodeByUid", "uid", seller[0], "token", seller[1], "p_type", "4");
        call("LoginRegist/UpdatePwdPay", "uid", seller[0], "token", seller[1], "pwd_new", Md5Util.INSTANCE.md5Hex16("123456"),
                "keyword", server.lastCode(phone));
        // After the airdrop the seller holds an NFT of the product. The first entry of the
        // seller's list for that product is the one that gets listed.
        server.airdrop(seller[0], productId);
        String mine = AesUtil.INSTANCE.decryptWithDefaultKey(call("NFT/GetMyNFTList", "uid", seller[0], "token", seller[1], "p_id", productId).getData());
        String id = JsonParser.parseString(mine).getAsJsonArray().get(0).getAsJsonObject().get("n_id").getAsString();
        // The listing is made with order_type "1", the type the mall tab sends when it opens a
        // series. The status must be "1", so a refused listing fails the test here, before any
        // screen opens.
        assertEquals("1", call("ConsignMarket/CirculateExec", "uid", seller[0], "token", seller[1], "order_type", "1", "rel_id", id,
                "amount", amount, "op_pwd", Md5Util.INSTANCE.md5Hex16("123456")).getStatus());
    }

    @Test
    public void tabsSwitchStatuCarSelectsATabAndTheFirstBackPressPrompts() throws Exception {
        signIn("13900000001");
        HomeActivity home = openHome(null);
        MainFragment main = fragment(home, MainFragment.class);
        ((RadioButton) home.findViewById(ViewIds.rb_business)).setChecked(true);
        fragment(home, MallFragment.class);
        assertTrue(main.isHidden());
        ((RadioButton) home.findViewById(ViewIds.rb_main)).setChecked(true);
        // Checking main again returns the same instance, which shows the fragment is shown again
        // rather than created anew.
        assertEquals(main, fragment(home, MainFragment.class));
        // The first back press is consumed (onKeyDown returns true) and only shows the toast, so
        // the activity stays open.
        assertTrue(home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals("再按一次返回键退出", ShadowToast.getTextOfLatestToast());

        // Each openHome builds a new HomeActivity, so the statuCar extra alone picks the checked
        // tab and the fragment shown.
        HomeActivity toMine = openHome("1");
        assertTrue(((RadioButton) toMine.findViewById(ViewIds.rb_mine)).isChecked());
        fragment(toMine, MineFragment.class);
        HomeActivity toShop = openHome("2");
        assertTrue(((RadioButton) toShop.findViewById(ViewIds.rb_shop)).isChecked());
        fragment(toShop, BuyFragment.class);
    }

    /** The server publishes version 1.0.1 (the app is 1.0.0): its seed with the newer version. */
    private void publishNewerVersion() throws Exception {
        // Restarts the backend on a temp copy of the seed in which every "1.0.0" is replaced by
        // "1.0.1". The backend.seed property is cleared in finally, so later starts read the
        // default seed even if this start throws.
        server.stop();
        Path seed = Files.createTempFile("seed", ".json");
        Files.writeString(seed, Files.readString(Paths.get("stubs/server/seed.json")).replace("1.0.0", "1.0.1"));
        System.setProperty("backend.seed", seed.toString());
        try {
            server = Server.start(8090);
        } finally {
            System.clearProperty("backend.seed");
        }
    }

    @Test
    public void newerVersionOpensTheUpdateDialogWhichOpensTheDownloadPage() throws Exception {
        publishNewerVersion();
        signIn("13900000002");
        HomeActivity home = openHome(null);
        // No call shows the dialog here: the newer version alone makes HomeActivity open it.
        UpdateDialogFragment update = fragment(home, UpdateDialogFragment.class);
        assertEquals("1.0.1", ((TextView) update.requireView().findViewById(ViewIds.tv_content)).getText().toString());
        assertTrue(((TextView) update.requireView().findViewById(ViewIds.msg)).getText().toString().contains("修复已知问题"));
        update.requireView().findViewById(ViewIds.btn_update).performClick();
        // without the storage permission it only asks for it
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(home).getNextStartedActivity().getAction());
        // The first tap started only the permission request, not the download page.
        assertNull(shadowOf(home).getNextStartedActivity());
        // Once the permission is granted, the same button opens an ACTION_VIEW intent on the APK
        // URL the server sent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        update.requireView().findViewById(ViewIds.btn_update).performClick();
        Intent page = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("http://127.0.0.1:8090/apk/sanqing-1.0.1.apk", page.getDataString());
    }

    @Test
    public void updateDownloadsWithProgressAndAFailedOrForcedOneIsHandled() throws Exception {
        publishNewerVersion();
        signIn("13900000003");
        HomeActivity home = openHome(null);
        fragment(home, UpdateDialogFragment.class);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Allowing package installs lets the finished download start the install intent that is
        // checked below.
        shadowOf(home.getPackageManager()).setCanRequestPackageInstalls(true);
        // Created by hand under a tag so dialog() can find it. The fourth argument is "1" here and
        // "0" for the missing dialog below, and only this one sends the user to login when closed.
        UpdateDialogFragment.Companion.newInstance("说明", "1.0.1", "http://127.0.0.1:8090/apk/sanqing-1.0.1.apk", "1", "")
                .show(home.getSupportFragmentManager(), "forced");
        View update = dialog(home, "forced");
        Button button = update.findViewById(ViewIds.btn_update);
        button.performClick();
        assertEquals(View.VISIBLE, update.findViewById(ViewIds.ll_updateing).getVisibility());
        // The download runs until the button reads 安装. The bar and label are checked only after
        // that, when both show 100.
        idleUntil(() -> "安装".contentEquals(button.getText()));
        assertEquals(100, ((ProgressBar) update.findViewById(ViewIds.pro_bar)).getProgress());
        assertEquals("正在更新...100%", ((TextView) update.findViewById(ViewIds.tv_progress)).getText().toString());
        Intent install = shadowOf(home).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // forced: closing returns to login
        update.findViewById(ViewIds.iv_close).performClick();
        Intent login = next(home, LoginActivity.class);
        // CLEAR_TASK means login replaces the whole task rather than stacking on top of it.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);

        while (shadowOf(home).getNextStartedActivity() != null) ;
        UpdateDialogFragment.Companion.newInstance("说明", "9.9.9", "http://127.0.0.1:8090/apk/none.apk", "0", "")
                .show(home.getSupportFragmentManager(), "missing");
        View missing = dialog(home, "missing");
        Button retry = missing.findViewById(ViewIds.btn_update);
        retry.performClick();
        // The test expects the download of none.apk to fail and expects the button to switch to
        // this retry text.
        idleUntil(() -> "请重新登录下载".contentEquals(retry.getText()));
        missing.findViewById(ViewIds.iv_close).performClick();
        // With "0" as the fourth argument, closing starts no activity.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void mainShowsBannerNoticesAndQrCodesThatOpenTheirPages() throws Exception {
        signIn("13900000004");
        HomeActivity home = openHome(null);
        View main = fragment(home, MainFragment.class).requireView();
        // content_2 is waited on first; once it is set, content_1 is read without waiting.
        idleUntil(() -> "官方社群".contentEquals(((TextView) main.findViewById(ViewIds.content_2)).getText()));
        assertEquals("官方客服", ((TextView) main.findViewById(ViewIds.content_1)).getText().toString());

        MarqueeView<?> marquee = main.findViewById(ViewIds.marqueeView);
        // The seed gives three notices. Tapping the second one opens its detail with id "2", and
        // the date label opens the full notice list.
        idleUntil(() -> marquee.getChildCount() == 3);
        assertEquals("流转功能说明", ((TextView) marquee.getChildAt(0)).getText().toString());
        marquee.getChildAt(1).performClick();
        assertEquals("2", next(home, NoticeDetailActivity.class).getStringExtra("id"));
        main.findViewById(ViewIds.tv_notice_date).performClick();
        next(home, NoticeActivity.class);

        Banner<?, ?> banner = main.findViewById(ViewIds.banner);
        idleUntil(() -> banner.getRealCount() == 2);
        // The ViewPager2's first child is its inner RecyclerView, which holds the banner pages.
        // Each page is scrolled to without animation and then laid out and tapped at the same
        // adapter position.
        RecyclerView pages = (RecyclerView) banner.getViewPager2().getChildAt(0);
        banner.setCurrentItem(1, false);
        clickItem(pages, 1);
        Intent h5 = next(home, H5WebActivity.class);
        assertEquals("新品首发", h5.getStringExtra("title"));
        // The H5 page gets the banner title, and its url extra contains the banner's text. The
        // second page opens its link in the X5 web activity instead.
        assertTrue(h5.getStringExtra("url").contains("首发藏品限量开售"));
        banner.setCurrentItem(2, false);
        clickItem(pages, 2);
        assertEquals("http://127.0.0.1:8090/page/ruler2", next(home, X5WebViewActivity.class).getStringExtra("url"));

        // real-name prompt while realAuth is "0"
        assertEquals(View.VISIBLE, main.findViewById(ViewIds.ll_auth).getVisibility());
        main.findViewById(ViewIds.tv_auth).performClick();
        next(home, AuthActivity.class);
    }

    @Test
    public void mainProductTabsListRefreshLoadMoreAndOpenTheDetail() throws Exception {
        signIn("13900000005");
        HomeActivity home = openHome(null);
        View main = fragment(home, MainFragment.class).requireView();
        RecyclerView list = main.findViewById(ViewIds.recycler);
        // The three seeded products load. The first row opens the 2D detail and the second opens
        // the 3D detail, each with the product id.
        idleUntil(() -> adapter(main, ViewIds.recycler).getData().size() == 3);
        clickItem(list, 0);
        assertEquals("1", next(home, Shop2DDetailActivity.class).getStringExtra("id"));
        clickItem(list, 1);
        assertEquals("2", next(home, Shop3DDetailActivity.class).getStringExtra("id"));

        SmartRefreshLayout refresh = main.findViewById(ViewIds.refreshLayout);
        refresh.autoLoadMore();
        // Loading more adds nothing, because all three products came in the first page.
        settleUntil(() -> refresh.getState() == RefreshState.None);
        assertEquals(3, adapter(main, ViewIds.recycler).getData().size());
        refresh.autoRefresh();
        // A refresh must settle and reload the same three rows.
        settleUntil(() -> refresh.getState() == RefreshState.None && adapter(main, ViewIds.recycler).getData().size() == 3);

        // The right tab lists one product, id 4. The left tab brings back the three.
        main.findViewById(ViewIds.iv_mid_right).performClick();
        idleUntil(() -> adapter(main, ViewIds.recycler).getData().size() == 1);
        clickItem(list, 0);
        assertEquals("4", next(home, Shop2DDetailActivity.class).getStringExtra("id"));
        main.findViewById(ViewIds.iv_mid_left).performClick();
        idleUntil(() -> adapter(main, ViewIds.recycler).getData().size() == 3);
    }

    @SuppressWarnings("unchecked")
    private static List<String> names(View mall) {
        List<String> out = new ArrayList<>();
        for (Object m : adapter(mall, ViewIds.recycler).getData()) out.add(((MallListModel) m).getName());
        return out;
    }

    @Test
    public void mallListsTheMarketFiltersSearchesSortsAndOpensTheSeries() throws Exception {
        // The seller lists product 1 at 5.00 and product 2 at 8.00. These are the two market rows,
        // named 青山 and 绿水 in the assertions below.
        String[] seller = session("13900000016");
        consign(seller, "13900000016", "1", "5.00");
        consign(seller, "13900000016", "2", "8.00");
        signIn("13900000006");
        HomeActivity home = openHome(null);
        ((RadioButton) home.findViewById(ViewIds.rb_business)).setChecked(true);
        View mall = fragment(home, MallFragment.class).requireView();
        assertEquals("示例藏馆", ((TextView) mall.findViewById(ViewIds.tv_title)).getText().toString());
        settleUntil(() -> names(mall).size() == 2);

        // The first tap sorts by ascending price: 青山 at 5.00 comes before 绿水 at 8.00. The second
        // tap reverses the order.
        mall.findViewById(ViewIds.ll_price).performClick();
        settleUntil(() -> names(mall).equals(List.of("青山", "绿水")));
        mall.findViewById(ViewIds.ll_price).performClick();
        settleUntil(() -> names(mall).equals(List.of("绿水", "青山")));

        ((TextView) mall.findViewById(ViewIds.et_search)).setText("绿");
        mall.findViewById(ViewIds.tv_search).performClick();
        settleUntil(() -> names(mall).equals(List.of("绿水")));
        ((TextView) mall.findViewById(ViewIds.et_search)).setText("");
        mall.findViewById(ViewIds.tv_search).performClick();
        settleUntil(() -> names(mall).size() == 2);

        mall.findViewById(ViewIds.tv_type).performClick();
        // While the type popup is open the list is dimmed to alpha 0.5. Choosing an entry restores
        // alpha 1 and puts its label on tv_type.
        assertEquals(0.5f, mall.findViewById(ViewIds.recycler).getAlpha(), 0.01);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(ViewIds.tv_card).performClick();
        // The card type has no listings, so the list goes empty. Choosing collection brings back
        // both rows.
        settleUntil(() -> names(mall).isEmpty());
        assertEquals("奖励卡", ((TextView) mall.findViewById(ViewIds.tv_type)).getText().toString());
        assertEquals(1f, mall.findViewById(ViewIds.recycler).getAlpha(), 0.01);
        mall.findViewById(ViewIds.tv_type).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(ViewIds.tv_collection).performClick();
        settleUntil(() -> names(mall).size() == 2);

        // The row is found by name because its position depends on the last sort. The series opens
        // with the product id and order type "1".
        clickItem(mall.findViewById(ViewIds.recycler), names(mall).indexOf("绿水"));
        Intent series = next(home, MallListActivity.class);
        assertEquals("2", series.getStringExtra("id"));
        assertEquals("1", series.getStringExtra("order_type"));
    }

    @Test
    public void buyListsCategoriesAndRecommendedGoodsAndACategoryOpensItsList() throws Exception {
        signIn("13900000007");
        HomeActivity home = openHome("2");
        View buy = fragment(home, BuyFragment.class).requireView();
        // Three categories in recycler_top and two recommended goods in recycler must both load
        // before any tap.
        idleUntil(() -> adapter(buy, ViewIds.recycler_top).getData().size() == 3 && adapter(buy, ViewIds.recycler).getData().size() == 2);
        clickItem(buy.findViewById(ViewIds.recycler), 1);
        assertEquals("2", next(home, ShopDetailActivity.class).getStringExtra("id"));
        buy.findViewById(ViewIds.iv_car).performClick();
        next(home, GoodsCarActivity.class);
        buy.findViewById(ViewIds.ll_search).performClick();
        next(home, SelectActivity.class);

        clickItem(buy.findViewById(ViewIds.recycler_top), 1);
        Intent category = next(home, BuyActivity.class);
        assertEquals("2", category.getStringExtra("id"));
        // The captured intent is used to start BuyActivity, so the category list runs with the id
        // that the category tap sent.
        BuyActivity list = Robolectric.buildActivity(BuyActivity.class, category).setup().get();
        assertEquals("文创", ((TextView) list.findViewById(ViewIds.tv_title)).getText().toString());
        TabLayout tabs = list.findViewById(ViewIds.tl_tab);
        // The category screen has four tabs and starts on index 2, which lists the one product
        // 山水书签套装.
        idleUntil(() -> tabs.getTabCount() == 4 && adapter(list.getWindow().getDecorView(), ViewIds.recycler).getData().size() == 1);
        assertEquals(2, tabs.getSelectedTabPosition());
        assertEquals("山水书签套装", ((com.example.sanqing.model.MainHotListModel) adapter(list.getWindow().getDecorView(), ViewIds.recycler).getData().get(0)).getL_name());

        // a refresh that cannot reach the server ends, and leaves no stale row to tap
        server.stop();
        SmartRefreshLayout refresh = buy.findViewById(ViewIds.refreshLayout);
        refresh.autoRefresh();
        settleUntil(() -> refresh.getState() == RefreshState.None);
        // The failed refresh must clear the old rows, not keep them.
        assertEquals(0, adapter(buy, ViewIds.recycler).getData().size());
    }
}
