/*
 * Robolectric tests for the mine tab of HomeActivity and the screens reached from it, reusing
 * HomeTest's static helpers. Most tests sign in, open the home screen on the mine tab (statuCar
 * "1"), tap a view and check or build the started screen. Some effects of the UI, such as an
 * uploaded avatar or a notice marked read, can only be seen on the backend, so profile re-reads
 * the user from the server. One test changes server state itself, with a real-name auth call, and
 * then drives the activity lifecycle so the screen reloads.
 */
package com.example.sanqing.home;

import static com.example.sanqing.home.HomeTest.adapter;
import static com.example.sanqing.home.HomeTest.clickItem;
import static com.example.sanqing.home.HomeTest.fragment;
import static com.example.sanqing.home.HomeTest.next;
import static com.example.sanqing.home.HomeTest.openHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.sanqing.AppTest;
import com.example.sanqing.ViewIds;
import com.example.sanqing.activity.AboutUsActivity;
import com.example.sanqing.activity.AccountSafeActivity;
import com.example.sanqing.activity.AddressListActivity;
import com.example.sanqing.activity.AuthActivity;
import com.example.sanqing.activity.BlindBoxActivity;
import com.example.sanqing.activity.CollectionActivity;
import com.example.sanqing.activity.FriendActivity;
import com.example.sanqing.activity.HomeActivity;
import com.example.sanqing.activity.MallOrderActivity;
import com.example.sanqing.activity.MyAirdropActivity;
import com.example.sanqing.activity.MyCarOrderActivity;
import com.example.sanqing.activity.MyOrderActivity;
import com.example.sanqing.activity.NewWalletActivity;
import com.example.sanqing.activity.NoticeActivity;
import com.example.sanqing.activity.NoticeDetailActivity;
import com.example.sanqing.activity.PrecedenceCardActivity;
import com.example.sanqing.activity.RealCardActivity;
import com.example.sanqing.activity.ServiceActivity;
import com.example.sanqing.activity.SettingActivity;
import com.example.sanqing.activity.ShareImageActivity;
import com.example.sanqing.activity.SynthesisActivity;
import com.example.sanqing.activity.WebActivity;
import com.example.sanqing.activity.X5WebViewActivity;
import com.example.sanqing.model.NoticeModel;
import com.example.sanqing.model.UserInfo;
import com.example.sanqing.util.AesUtil;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.lzy.imagepicker.ui.ImageGridActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.awt.Color;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

public class MineTest extends AppTest {

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Fetches the user afresh from GetUserInfo with the id and token from sign-in, then decrypts
     * and parses it as at login. This shows server-side changes the UI caused.
     */
    private UserInfo.MUserInfoBean profile(UserInfo.MUserInfoBean me) throws Exception {
        String data = AesUtil.INSTANCE.decryptWithDefaultKey(call("LoginRegist/GetUserInfo", "uid", me.getId(), "token", me.getToken()).getData());
        return new Gson().fromJson(data, UserInfo.class).getM_UserInfo();
    }

    /** Opens the screen the way the app starts it. */
    private static <A extends Activity> A open(Intent intent, Class<A> type) {
        // setup() runs create, start and resume, and the Intent supplies the extras as the app
        // would pass them.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Before real-name auth, a new user's header shows the placeholder address text and the auth
     * prompt, and the copy button is hidden. After the auth call, the controller drives pause,
     * stop, restart, start and resume. The test relies on that path re-reading the profile, so the
     * header then shows the chain address and a copy button that puts the address on the
     * clipboard.
     */
    @Test
    public void profileHeaderShowsBothRealAuthStatesAndCopiesTheAddress() throws Exception {
        UserInfo.MUserInfoBean me = signIn("13900000011");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("statuCar", "1");
        // An ActivityController is kept instead of openHome's activity, because the lifecycle is
        // driven again later in this test.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, intent).setup();
        View mine = fragment(controller.get(), MineFragment.class).requireView();
        idleUntil(() -> text(mine, ViewIds.tv_name).equals("用户0011"));
        assertEquals("手机号13900000011", text(mine, ViewIds.tv_phone));
        assertEquals("3", text(mine, ViewIds.tv_notice_num));
        assertEquals("区块链地址：实名认证之后自动生成", text(mine, ViewIds.tv_address));
        assertEquals(View.VISIBLE, mine.findViewById(ViewIds.tv_auth).getVisibility());
        assertEquals(View.GONE, mine.findViewById(ViewIds.tv_copy).getVisibility());

        assertEquals("1", call("UserInfo/RealNameAuth", "uid", me.getId(), "token", me.getToken(), "realName", "张三",
                "IdCardNum", "11010519491231002X", "bankCardID", "6222020000000000004", "cardPhone", "13900000000").getStatus());
        controller.pause().stop().restart().start().resume();
        idleUntil(() -> mine.findViewById(ViewIds.tv_copy).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, mine.findViewById(ViewIds.tv_auth).getVisibility());
        // The chain address already came back in the sign-in reply. The header shows it only once
        // auth has passed.
        assertEquals("区块链地址：" + me.getChain_address(), text(mine, ViewIds.tv_address));
        mine.findViewById(ViewIds.tv_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(me.getChain_address(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void avatarFromThePickerIsUploaded() throws Exception {
        UserInfo.MUserInfoBean me = signIn("13900000012");
        HomeActivity home = openHome("1");
        View mine = fragment(home, MineFragment.class).requireView();
        mine.findViewById(ViewIds.iv_avatar).performClick();
        Intent pick = next(home, ImageGridActivity.class);
        ImageGridActivity picker = open(pick, ImageGridActivity.class);
        // receiveResult delivers the picker's result code and data to the home activity, as if the
        // picker had finished.
        shadowOf(home).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idleUntil(() -> {
            try {
                // BooleanSupplier can't throw checked exceptions, so a failed profile call is
                // rethrown as an AssertionError and fails the test at once.
                return profile(me).getU_headimgurl().startsWith("http://127.0.0.1:8090/img/head_" + me.getId());
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void walletTileAndEveryLinkOpenTheirScreens() throws Exception {
        signIn("13900000013");
        HomeActivity home = openHome("1");
        View mine = fragment(home, MineFragment.class).requireView();
        // the wallet's opening fee is paid through a gateway whose stand-in never pays: the native wallet screen
        mine.findViewById(ViewIds.cl_wallet).performClick();
        // peek waits for the start without taking the Intent off the queue; next then removes it
        // and checks its class.
        idleUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
        next(home, NewWalletActivity.class);
        // Each pair is a view id and the activity its click must start. Every click is checked
        // right after it, so one link starting nothing or the wrong screen fails at that pair.
        Object[][] links = {{ViewIds.mine_address, AddressListActivity.class}, {ViewIds.tv_auth, AuthActivity.class},
                {ViewIds.tv_safe, AccountSafeActivity.class}, {ViewIds.tv_about, AboutUsActivity.class},
                {ViewIds.iv_order_3, MyCarOrderActivity.class}, {ViewIds.mine_order, MyOrderActivity.class},
                {ViewIds.iv_order_2, MallOrderActivity.class}, {ViewIds.ll_notice, NoticeActivity.class},
                {ViewIds.tv_service, ServiceActivity.class}, {ViewIds.iv_setting, SettingActivity.class},
                {ViewIds.mine_card, PrecedenceCardActivity.class}, {ViewIds.mine_share, FriendActivity.class},
                {ViewIds.tv_share, ShareImageActivity.class}, {ViewIds.mine_give, MyAirdropActivity.class},
                {ViewIds.mine_synthesis, SynthesisActivity.class}, {ViewIds.mine_real, RealCardActivity.class},
                {ViewIds.mine_shop, CollectionActivity.class}, {ViewIds.mine_recording, BlindBoxActivity.class}};
        for (Object[] link : links) {
            mine.findViewById((Integer) link[0]).performClick();
            next(home, (Class<?>) link[1]);
        }
    }

    @SuppressWarnings("unchecked")
    private static List<String> titles(NoticeActivity notices) {
        List<String> out = new ArrayList<>();
        for (Object m : adapter(notices.getWindow().getDecorView(), ViewIds.recycler).getData()) out.add(((NoticeModel) m).getTitle());
        return out;
    }

    /**
     * The notice screen shows two tabs. The first lists two notices and the second lists one,
     * which opens its detail by id "2". The detail page shows the title and time and loads the
     * body into a WebView. Opening it lowers the server's unread count to "2", from the 3 a fresh
     * user's header shows.
     */
    @Test
    public void noticeTabsListTheirNoticesOnceAndTheDetailMarksItRead() throws Exception {
        UserInfo.MUserInfoBean me = signIn("13900000014");
        HomeActivity home = openHome("1");
        fragment(home, MineFragment.class).requireView().findViewById(ViewIds.ll_notice).performClick();
        NoticeActivity notices = open(next(home, NoticeActivity.class), NoticeActivity.class);
        TabLayout tabs = notices.findViewById(ViewIds.tl_tab);
        idleUntil(() -> tabs.getTabCount() == 2 && titles(notices).size() == 2);
        assertEquals("平台公告", tabs.getTabAt(0).getText().toString());
        assertEquals(List.of("流转功能说明", "平台上线公告"), titles(notices));
        tabs.getTabAt(1).select();
        idleUntil(() -> titles(notices).equals(List.of("首发藏品开售预告")));

        clickItem(notices.findViewById(ViewIds.recycler), 0);
        Intent detail = next(notices, NoticeDetailActivity.class);
        assertEquals("2", detail.getStringExtra("id"));
        NoticeDetailActivity page = open(detail, NoticeDetailActivity.class);
        idleUntil(() -> text(page.getWindow().getDecorView(), ViewIds.tv_content).equals("首发藏品开售预告"));
        assertEquals("2024-05-03 09:00:00", text(page.getWindow().getDecorView(), ViewIds.tv_time));
        assertTrue(shadowOf((WebView) page.findViewById(ViewIds.web_view)).getLastLoadDataWithBaseURL().data.contains("持优先购卡可提前购买"));
        assertEquals("2", profile(me).getMsg_noread());
    }

    /**
     * Reads the centre pixel, because JPEG error is smallest inside flat areas away from edges.
     */
    private static Color pixel(java.awt.image.BufferedImage image) {
        return new Color(image.getRGB(image.getWidth() / 2, image.getHeight() / 2));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // drawn for real, so the saved JPEG holds the picture's pixels
    public void serviceShowsAndSavesItsQrCode() throws Exception {
        signIn("13900000015");
        HomeActivity home = openHome("1");
        fragment(home, MineFragment.class).requireView().findViewById(ViewIds.tv_service).performClick();
        ServiceActivity service = open(next(home, ServiceActivity.class), ServiceActivity.class);
        assertEquals("联系客服", text(service.getWindow().getDecorView(), ViewIds.tv_title));
        ImageView code = service.findViewById(ViewIds.iv_code);
        idleUntil(() -> code.getDrawable() instanceof BitmapDrawable); // the served picture replaced the loader's placeholder
        ByteArrayOutputStream saved = new ByteArrayOutputStream();
        // The test relies on the image insert then getting a URI ending in /1, the one registered
        // below, so the saved bytes land in the saved stream.
        shadowOf(service.getContentResolver()).setNextDatabaseIdForInserts(0);
        shadowOf(service.getContentResolver()).registerOutputStream(Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1"), saved);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        service.findViewById(ViewIds.tv_save).performClick();
        assertEquals("保存成功！", ShadowToast.getTextOfLatestToast());
        Color served = pixel(ImageIO.read(new File("stubs/server/img/qr_service.png")));
        Color centre = pixel(ImageIO.read(new ByteArrayInputStream(saved.toByteArray()))); // JPEG: near, not equal
        // The three channel differences are summed. For example, centre (10,10,10) against served
        // (0,0,0) gives 30 and fails, while (5,5,5) gives 15 and passes, which leaves room for
        // JPEG loss.
        assertTrue(centre + " vs " + served, Math.abs(centre.getRed() - served.getRed()) + Math.abs(centre.getGreen() - served.getGreen())
                + Math.abs(centre.getBlue() - served.getBlue()) < 24);
    }

    @Test
    public void activityRulesAndAboutUsShowTheirPages() throws Exception {
        signIn("13900000016");
        FriendActivity friend = open(new Intent(RuntimeEnvironment.getApplication(), FriendActivity.class), FriendActivity.class);
        friend.findViewById(ViewIds.friend_left).performClick();
        WebActivity rules = open(next(friend, WebActivity.class), WebActivity.class);
        WebView web = rules.findViewById(ViewIds.web_view);
        // The HTML arrives only after a server reply, so the test waits until the WebView has
        // loaded anything before checking the text.
        idleUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("邀请好友注册"));

        AboutUsActivity about = open(new Intent(RuntimeEnvironment.getApplication(), AboutUsActivity.class), AboutUsActivity.class);
        assertEquals("当前版本：1.0.0", text(about.getWindow().getDecorView(), ViewIds.tv_version));
        about.findViewById(ViewIds.tv_agreement).performClick();
        assertEquals("http://127.0.0.1:8090/page/registration", next(about, X5WebViewActivity.class).getStringExtra("url"));
        about.findViewById(ViewIds.tv_privacy).performClick();
        assertEquals("隐私政策", next(about, X5WebViewActivity.class).getStringExtra("title"));
    }
}
