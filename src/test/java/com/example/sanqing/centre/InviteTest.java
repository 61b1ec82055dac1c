/*
 * Walks the invite-friends screens from the Mine tab. Invitees are seeded on the server, some
 * real-name authenticated, and the test checks how the team count, task rows, referrer binding,
 * invitee list, share card and airdrop screens reflect them. Every screen loads asynchronously, so
 * each check waits with idleUntil. Results of screens started for a result are handed back by hand
 * to trigger the caller's reload.
 */
package com.example.sanqing.centre;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.example.sanqing.R;
import com.example.sanqing.ViewIds;
import com.example.sanqing.activity.AirdropRecordingActivity;
import com.example.sanqing.activity.BindPeopleActivity;
import com.example.sanqing.activity.FriendActivity;
import com.example.sanqing.activity.FriendListActivity;
import com.example.sanqing.activity.HomeActivity;
import com.example.sanqing.activity.MyAirdropActivity;
import com.example.sanqing.activity.ShareImageActivity;
import com.example.sanqing.activity.WebActivity;
import com.example.sanqing.adapter.FriendListAdapter;
import com.example.sanqing.model.UserInfo;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Inviting friends: the team, invite tasks and their rewards, binding a referrer, the invitee list, the share card, airdrops. */
public class InviteTest extends CentreBase {

    @Test
    public void friendScreenFromMineShowsTheTeamAndTasksAndDrawsAFinishedTasksReward() throws Exception {
        UserInfo.MUserInfoBean me = signIn("13900140001");
        // One authenticated and one unauthenticated invitee: the team counts 2, while task row 1
        // counts only the authenticated one, showing "1".
        invitee("13900140002", "13900140001", true);
        invitee("13900140003", "13900140001", false);
        HomeActivity home = mine();
        home.findViewById(R.id.mine_share).performClick();
        FriendActivity friend = open(FriendActivity.class, next(home));
        // Both the team count and the three task rows come from separate replies, so the wait
        // covers both.
        idleUntil(() -> text(friend, ViewIds.tv_people).equals("2") && rows(friend) == 3);
        assertEquals("我的推荐人：", text(friend, ViewIds.tv_a));
        assertEquals(View.VISIBLE, friend.findViewById(ViewIds.tv_b).getVisibility());
        assertEquals("立即领取", cellText(friend, 0, R.id.btn_confirm));
        assertEquals("未达标", cellText(friend, 1, R.id.btn_confirm));
        assertEquals("1", cellText(friend, 1, R.id.tv_num));

        // pulling down reloads the team and the tasks: a third invitee shows up
        invitee("13900140004", "13900140001", true);
        ((SmartRefreshLayout) friend.findViewById(ViewIds.refreshLayout)).autoRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The third invitee is authenticated, so the team becomes 3 and task row 1's count rises
        // to 2.
        idleUntil(() -> text(friend, ViewIds.tv_people).equals("3") && rows(friend) == 3 && cellText(friend, 1, R.id.tv_num).equals("2"));

        cell(friend, 0, R.id.btn_confirm).performClick();
        // Claiming row 0 opens the reward dialog, whose title names the priority card received.
        assertTrue(rewardTitle(friend).startsWith("恭喜获得优先购卡 #1/"));
        idleUntil(() -> rows(friend) == 3 && cellText(friend, 0, R.id.btn_confirm).equals("已领取"));
        // The server confirms the reward as one priority card.
        assertEquals(1, list(me, "UserInfo/GetVoucherList", "type", "1").size());
    }

    @Test
    public void tasksNotReachedOrAlreadyClaimedAreRefused() throws Exception {
        signIn("13900140011");
        invitee("13900140012", "13900140011", true);
        FriendActivity friend = open(FriendActivity.class, new Intent());
        idleUntil(() -> rows(friend) == 3);
        // Row 1 is not reached with one authenticated invitee, so the server refuses it.
        cell(friend, 1, R.id.btn_confirm).performClick();
        idleUntilToast("任务未完成");
        cell(friend, 0, R.id.btn_confirm).performClick();
        // Waits for the reward dialog, which shows once the claim succeeded.
        rewardTitle(friend);
        idleUntil(() -> cellText(friend, 0, R.id.btn_confirm).equals("已领取"));
        // A second claim of the same task is refused by the server.
        cell(friend, 0, R.id.btn_confirm).performClick();
        idleUntilToast("奖励已领取");
    }

    @Test
    public void bindingAReferrerReloadsTheReferrerLine() throws Exception {
        // The referrer must be registered before the search can find them.
        signUp("13900140021", "secret1");
        signIn("13900140022");
        FriendActivity friend = open(FriendActivity.class, new Intent());
        idleUntil(() -> friend.findViewById(ViewIds.tv_b).getVisibility() == View.VISIBLE);
        click(friend, ViewIds.tv_b);
        // The bind screen is started for a result, and its intent is kept so the result can be
        // handed back.
        Intent bindIntent = shadowOf(friend).getNextStartedActivityForResult().intent;
        assertEquals(BindPeopleActivity.class.getName(), bindIntent.getComponent().getClassName());

        BindPeopleActivity bind = open(BindPeopleActivity.class, bindIntent);
        type(bind, ViewIds.et_phone, "13900140021");
        click(bind, ViewIds.tv_search);
        idleUntil(() -> bind.findViewById(ViewIds.ll_people).getVisibility() == View.VISIBLE);
        assertEquals("用户0021", text(bind, ViewIds.tv_name));
        click(bind, ViewIds.btn_confirm);
        idleUntilToast("绑定成功");
        // Result 100 with the screen finishing marks a successful bind. Handed back to the friend
        // screen, it reloads the referrer line and hides the bind link.
        assertEquals(100, shadowOf(bind).getResultCode());
        assertTrue(bind.isFinishing());

        shadowOf(friend).receiveResult(bindIntent, 100, null);
        idleUntil(() -> text(friend, ViewIds.tv_a).equals("我的推荐人：用户0021"));
        assertEquals(View.GONE, friend.findViewById(ViewIds.tv_b).getVisibility());
    }

    @Test
    public void bindingChecksItsInputAndTheServerRefusesLoopsAndASecondReferrer() throws Exception {
        signUp("13900140031", "secret1");
        signIn("13900140032");
        // Makes 0033 the user's own invitee, for the loop check below.
        invitee("13900140033", "13900140032", false);
        BindPeopleActivity bind = open(BindPeopleActivity.class, new Intent());
        // Both input checks run on the device: an empty phone, and confirming before any search.
        click(bind, ViewIds.tv_search);
        assertEquals("请输入推荐人手机号", ShadowToast.getTextOfLatestToast());
        click(bind, ViewIds.btn_confirm);
        assertEquals("请先查找推荐人", ShadowToast.getTextOfLatestToast());
        type(bind, ViewIds.et_phone, "13900140039");
        click(bind, ViewIds.tv_search);
        idleUntilToast("用户不存在");

        // my own invitee cannot become my referrer
        type(bind, ViewIds.et_phone, "13900140033");
        click(bind, ViewIds.tv_search);
        idleUntil(() -> bind.findViewById(ViewIds.ll_people).getVisibility() == View.VISIBLE);
        click(bind, ViewIds.btn_confirm);
        // The server refuses binding one's own invitee as referrer, even though the search found
        // them.
        idleUntilToast("不能绑定自己或自己邀请的用户");

        type(bind, ViewIds.et_phone, "13900140031");
        click(bind, ViewIds.tv_search);
        idleUntil(() -> text(bind, ViewIds.tv_name).equals("用户0031"));
        click(bind, ViewIds.btn_confirm);
        idleUntilToast("绑定成功");
        // A fresh bind screen for a user who already has a referrer: the search still finds the
        // user, but the server refuses a second bind and the screen stays open.
        BindPeopleActivity again = open(BindPeopleActivity.class, new Intent());
        type(again, ViewIds.et_phone, "13900140031");
        click(again, ViewIds.tv_search);
        idleUntil(() -> again.findViewById(ViewIds.ll_people).getVisibility() == View.VISIBLE);
        click(again, ViewIds.btn_confirm);
        idleUntilToast("已绑定推荐人");
        assertFalse(again.isFinishing());
    }

    @Test
    public void rulesLinkShowsTheActivityDescription() throws Exception {
        signIn("13900140041");
        FriendActivity friend = open(FriendActivity.class, new Intent());
        click(friend, ViewIds.friend_left);
        WebActivity rules = open(WebActivity.class, next(friend));
        assertEquals("活动说明", text(rules, ViewIds.tv_title));
        WebView page = rules.findViewById(ViewIds.web_view);
        // The rules page arrives asynchronously and is loaded as HTML data, so the wait is on
        // loadDataWithBaseURL.
        idleUntil(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("邀请好友注册"));
    }

    @Test
    public void inviteeListShowsTotalsPagesAndSearches() throws Exception {
        signIn("13900140051");
        // Creates invitees "13900140110" through "13900140120". Only i == 4, that is
        // "13900140114", is authenticated, so the totals are 11 and 1.
        for (int i = 0; i < 11; i++) invitee("139001401" + (10 + i), "13900140051", i == 4);
        FriendActivity friend = open(FriendActivity.class, new Intent());
        click(friend, ViewIds.friend_right);
        FriendListActivity invitees = open(FriendListActivity.class, next(friend));
        // The first page holds 10 rows, sorted so that 0110 comes first and the authenticated 0114
        // sits at position 4.
        idleUntil(() -> rows(invitees) == 10);
        assertEquals("- 总人数：11人 -", text(invitees, ViewIds.tv_people_all));
        assertEquals("- 实名开户：1人 -", text(invitees, ViewIds.tv_auth_all));
        assertEquals("139****0110", cellText(invitees, 0, R.id.tv_product_name));
        assertEquals("已认证", cellText(invitees, 4, R.id.tv_auth));
        assertEquals("未认证", cellText(invitees, 5, R.id.tv_auth));

        FriendListAdapter adapter = (FriendListAdapter) ((RecyclerView) invitees.findViewById(ViewIds.recycler)).getAdapter();
        // Triggers the next page directly through the adapter's load-more module, bringing the
        // 11th row.
        adapter.getLoadMoreModule().loadMoreToLoading();
        idleUntil(() -> rows(invitees) == 11);

        // Searching "0114" narrows the list to the one authenticated invitee, while the header
        // total stays at 11.
        type(invitees, ViewIds.et_search, "0114");
        click(invitees, ViewIds.btn_search);
        idleUntil(() -> rows(invitees) == 1);
        assertEquals("已认证", cellText(invitees, 0, R.id.tv_auth));
        assertEquals("- 总人数：11人 -", text(invitees, ViewIds.tv_people_all));
    }

    @Test
    public void shareCardDrawsTheInviteLinkAsAQrCodeAndSharesOrSavesIt() throws Exception {
        signIn("13900140061");
        FriendActivity friend = open(FriendActivity.class, new Intent());
        click(friend, ViewIds.tv_share);
        ShareImageActivity share = open(ShareImageActivity.class, next(friend));
        idleUntil(() -> ((ImageView) share.findViewById(ViewIds.iv_code)).getDrawable() != null);
        Bitmap qr = ((BitmapDrawable) ((ImageView) share.findViewById(ViewIds.iv_code)).getDrawable()).getBitmap();
        // The QR bitmap's ARGB pixels feed ZXing's luminance source. After binarizing, the decoded
        // text is the invite link.
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        String url = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
        // The link must be the test server's registration page with a six-character uppercase hex
        // code.
        assertTrue(url, url.matches("http://127\\.0\\.0\\.1:8090/page/registration\\?code=[0-9A-F]{6}"));

        // without the storage permission the menu waits for it
        click(share, ViewIds.tv_right);
        // Without the storage permission the menu does not open at all.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The two share buttons end with the failure toast and saving ends with the success toast.
        // Each tap dismisses the menu, so every round reopens it.
        String[] expected = {"分享失败", "分享失败", "保存成功！"};
        int[] buttons = {R.id.tv_wechat, R.id.tv_wechat_friend, R.id.tv_save};
        for (int i = 0; i < 3; i++) {
            click(share, ViewIds.tv_right);
            PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertTrue(menu.isShowing());
            menu.getContentView().findViewById(buttons[i]).performClick();
            assertEquals(expected[i], ShadowToast.getTextOfLatestToast());
            assertFalse(menu.isShowing());
        }
    }

    @Test
    public void airdropScreenFromMineCountsHelpersAndListsTheAirdropsReceived() throws Exception {
        UserInfo.MUserInfoBean me = signIn("13900140071");
        invitee("13900140072", "13900140071", true);
        invitee("13900140073", "13900140071", false);
        // After this one airdrop, the records list has one row.
        server.airdrop(me.getId(), "1");
        HomeActivity home = mine();
        home.findViewById(ViewIds.mine_give).performClick();
        MyAirdropActivity airdrop = open(MyAirdropActivity.class, next(home));
        // The list shows both invitees, while the count shows 1, only the authenticated one.
        idleUntil(() -> rows(airdrop) == 2);
        assertEquals("1", text(airdrop, ViewIds.tv_people));

        click(airdrop, ViewIds.tv_share);
        AirdropRecordingActivity records = open(AirdropRecordingActivity.class, next(airdrop));
        idleUntil(() -> rows(records) == 1);
        // The record names the airdropped item with its number out of the total and marks the
        // platform as sender.
        assertEquals("青山 #1/1000", cellText(records, 0, R.id.tv_product_name));
        assertEquals("平台空投", cellText(records, 0, R.id.tv_user));
    }
}
