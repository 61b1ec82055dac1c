/*
 * Walks the user-centre screens for lucky points, priority cards and physical vouchers. Each test
 * seeds server state through direct calls (sign-in, invitees, airdrops, prize exchanges), opens a
 * screen from the Mine tab or directly, and clicks through it. Between steps it idles the main
 * looper until the asynchronous list replies arrive. Screens started for a result get their
 * results handed back by hand, so the caller's reload can be checked. The server's own lists
 * confirm the outcome afterwards.
 */
package com.example.sanqing.centre;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.sanqing.R;
import com.example.sanqing.ViewIds;
import com.example.sanqing.activity.AddressListActivity;
import com.example.sanqing.activity.CirculationActivity;
import com.example.sanqing.activity.ExchangeShopActivity;
import com.example.sanqing.activity.HomeActivity;
import com.example.sanqing.activity.LuckyRecordingActivity;
import com.example.sanqing.activity.MyLuckyActivity;
import com.example.sanqing.activity.PrecedenceCardActivity;
import com.example.sanqing.activity.RealCardActivity;
import com.example.sanqing.activity.SetPayPasswordActivity;
import com.example.sanqing.activity.TransferCardActivity;
import com.example.sanqing.model.UserInfo;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** What the user owns besides items: lucky points and their prizes, priority cards, physical vouchers. */
public class CardsTest extends CentreBase {

    /** 30 lucky points: five invitees pass real-name auth and the user draws the third invite task. */
    private void luckyPoints(UserInfo.MUserInfoBean me) throws Exception {
        // Keeps the first nine digits of the user's phone and appends "9" and 1..5, so
        // "13900141001" yields invitees "13900141091" through "13900141095", all bound to the user
        // and authenticated.
        for (int i = 1; i <= 5; i++) invitee(me.getU_sj().substring(0, 9) + "9" + i, me.getU_sj(), true);
        // Runs after the five invitees exist, so the server counts them when the third invite task
        // is drawn.
        call("UserInfo/DrawNewTask", "uid", me.getId(), "token", me.getToken(), "task_id", "3");
    }

    @Test
    public void luckyPrizesFromMineShowThePointsExchangeAPrizeAndListTheRecords() throws Exception {
        UserInfo.MUserInfoBean me = signIn("13900141001");
        luckyPoints(me);
        HomeActivity home = mine();
        // The Mine tab stores the lucky count in preferences asynchronously. Waiting until it
        // reads "30" before the click lets the next screen's count be asserted without idling.
        idleUntil(() -> home.getSharedPreferences("appinfo", 0).getString("lucky", "").equals("30"));
        home.findViewById(R.id.mine_lucky).performClick();
        MyLuckyActivity lucky = open(MyLuckyActivity.class, next(home));
        // Asserted straight after opening, with no wait, relying on the value stored above.
        assertEquals("30", text(lucky, ViewIds.tv_people));
        idleUntil(() -> rows(lucky) == 2);
        assertEquals("消耗30幸运值", cellText(lucky, 1, R.id.tv_num_all));
        assertEquals("立即领取", cellText(lucky, 1, R.id.btn_confirm));

        // Row 1 is the prize the 30 points reach, so its button claims it.
        cell(lucky, 1, R.id.btn_confirm).performClick();
        idleUntilToast("兑换成功");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // autoRefresh animates first
        // The list reloads after the exchange, and the claimed row's button then shows the claimed
        // label.
        idleUntil(() -> rows(lucky) == 2 && cellText(lucky, 1, R.id.btn_confirm).equals("已领取"));
        assertEquals("未达标", cellText(lucky, 0, R.id.btn_confirm));
        // The claimed prize leaves one not-yet-exchanged physical voucher on the server.
        assertEquals(1, list(me, "UserInfo/GetVoucherEntity", "is_exchange", "0").size());
        // a prize not reached asks nothing of the server
        ShadowToast.reset();
        // Row 0 is a prize the points do not reach. After a second of idling no toast has
        // appeared, and no priority card was created.
        cell(lucky, 0, R.id.btn_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        assertEquals(0, list(me, "UserInfo/GetVoucherList", "type", "1").size());

        click(lucky, ViewIds.tv_share);
        // The records screen lists newest first: the 30-point spend, then the 30 points earned.
        LuckyRecordingActivity records = open(LuckyRecordingActivity.class, next(lucky));
        idleUntil(() -> rows(records) == 2);
        assertEquals("兑换青山绿茶兑换券", cellText(records, 0, R.id.tv_send));
        assertEquals("-30", cellText(records, 0, R.id.tv_money));
        assertEquals("+30", cellText(records, 1, R.id.tv_money));
    }

    @Test
    public void priorityCardsFromMineTransferToAnotherUserAndTheListRefreshes() throws Exception {
        // The receiver must be registered before the transfer, or the server answers that the user
        // does not exist.
        signUp("13900141012", "secret1");
        UserInfo.MUserInfoBean me = signIn("13900141011");
        // Without an operation password the confirm dialog would lead to the set-password screen
        // instead of the PIN pad.
        payPassword(me, "123456");
        // After this airdrop the card list counts exactly one card, as the next wait shows.
        server.airdrop(me.getId(), "6");
        HomeActivity home = mine();
        home.findViewById(ViewIds.mine_card).performClick();
        PrecedenceCardActivity cards = open(PrecedenceCardActivity.class, next(home));
        idleUntil(() -> text(cards, ViewIds.tv_num).equals("优先购卡 (共1张)"));
        assertEquals("优先购卡", cellText(cards, 0, R.id.tv_name));
        assertEquals("云起", cellText(cards, 0, R.id.tv_content));

        cell(cards, 0, R.id.tv_transfer).performClick();
        TransferCardActivity transfer = open(TransferCardActivity.class, next(cards));
        assertEquals("优先购卡", text(transfer, ViewIds.tv_product_name));
        type(transfer, ViewIds.et_user, "13900141012");
        click(transfer, ViewIds.tv_transfer);
        // The transfer shows a confirm dialog naming the receiver before anything is sent.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("用户1012", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_user_name)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_agree).performClick();
        // The PIN pad opens after the dialog's OK, and the transfer is sent only once all six
        // digits are in.
        pin("123456");
        idleUntilToast("转赠成功");
        // A successful transfer closes the transfer screen, and the card list behind it reloads on
        // its own.
        assertTrue(transfer.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // autoRefresh animates first
        idleUntil(() -> text(cards, ViewIds.tv_num).equals("优先购卡 (共0张)"));
        // Both sides are checked on the server: the sender has no card left and the receiver has
        // one.
        assertEquals(0, list(me, "UserInfo/GetVoucherList", "type", "1").size());
        assertEquals(1, list(signIn("13900141012"), "UserInfo/GetVoucherList", "type", "1").size());
    }

    @Test
    public void cardTransferChecksTheReceiverAndTheOperationPassword() throws Exception {
        signUp("13900141022", "secret1");
        UserInfo.MUserInfoBean me = signIn("13900141021");
        server.airdrop(me.getId(), "6");
        // Opened directly with an empty intent, since the list needs only the session.
        PrecedenceCardActivity cards = open(PrecedenceCardActivity.class, new Intent());
        idleUntil(() -> rows(cards) == 1);
        cell(cards, 0, R.id.tv_transfer).performClick();
        TransferCardActivity transfer = open(TransferCardActivity.class, next(cards));

        click(transfer, ViewIds.tv_transfer);
        // The empty-receiver check runs on the device, so the toast is there without idling.
        assertEquals("转赠人不能为空", ShadowToast.getTextOfLatestToast());
        type(transfer, ViewIds.et_user, "13900141029");
        click(transfer, ViewIds.tv_transfer);
        // An unknown receiver and the user's own number are both refused by the server, each with
        // its own toast.
        idleUntilToast("用户不存在");
        type(transfer, ViewIds.et_user, "13900141021");
        click(transfer, ViewIds.tv_transfer);
        idleUntilToast("不能转赠给自己");

        // no operation password yet: the dialog's OK leads to setting one
        type(transfer, ViewIds.et_user, "13900141022");
        click(transfer, ViewIds.tv_transfer);
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_agree).performClick();
        // With no password flag stored, OK shows a toast and starts the set-password screen rather
        // than the PIN pad.
        assertEquals("请先设置操作密码", ShadowToast.getTextOfLatestToast());
        assertEquals(SetPayPasswordActivity.class.getName(), next(transfer).getComponent().getClassName());

        // Sets both the server password and the stored flag, so the same transfer screen can
        // retry.
        payPassword(me, "123456");
        click(transfer, ViewIds.tv_transfer);
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_agree).performClick();
        // A wrong PIN is refused by the server: the screen stays open and the card stays with the
        // sender.
        pin("654321");
        idleUntilToast("操作密码错误");
        assertFalse(transfer.isFinishing());
        assertEquals(1, list(me, "UserInfo/GetVoucherList", "type", "1").size());
    }

    @Test
    public void usingACardOpensItsCirculation() throws Exception {
        UserInfo.MUserInfoBean me = signIn("13900141031");
        server.airdrop(me.getId(), "6");
        PrecedenceCardActivity cards = open(PrecedenceCardActivity.class, new Intent());
        idleUntil(() -> rows(cards) == 1);
        cell(cards, 0, R.id.tv_use).performClick();
        // Using a card starts the circulation screen with type "3" and the card's v_id as the id
        // extra.
        Intent use = next(cards);
        assertEquals(CirculationActivity.class.getName(), use.getComponent().getClassName());
        assertEquals("3", use.getStringExtra("type"));
        assertEquals(list(me, "UserInfo/GetVoucherList", "type", "1").get(0).getAsJsonObject().get("v_id").getAsString(), use.getStringExtra("id"));
        CirculationActivity circulation = open(CirculationActivity.class, use);
        // The opened screen loads that card, so its product name starts with the card's name.
        idleUntil(() -> text(circulation, ViewIds.tv_product_name).startsWith("优先购卡"));
    }

    @Test
    public void physicalVoucherFromMineIsExchangedToAPickedAddressAndMovesToExchanged() throws Exception {
        UserInfo.MUserInfoBean me = signIn("13900141041");
        luckyPoints(me);
        // Exchanges points for a prize directly on the server, which creates the one physical
        // voucher the screen then lists.
        call("UserInfo/ChangeLuckyPrize", "uid", me.getId(), "token", me.getToken(), "prize_id", "2");
        HomeActivity home = mine();
        home.findViewById(ViewIds.mine_real).performClick();
        RealCardActivity vouchers = open(RealCardActivity.class, next(home));
        idleUntil(() -> rows(vouchers) == 1);
        assertEquals("青山绿茶兑换券", cellText(vouchers, 0, R.id.tv_product_name));
        assertEquals("未核销", cellText(vouchers, 0, R.id.tv_type));

        cell(vouchers, 0, R.id.tv_look).performClick();
        // The voucher screen starts the exchange for a result. The intent is kept so the result
        // can be handed back further down.
        Intent exchangeIntent = shadowOf(vouchers).getNextStartedActivityForResult().intent;
        ExchangeShopActivity exchange = open(ExchangeShopActivity.class, exchangeIntent);
        // The add-address row only shows once the screen knows there is no address to preselect.
        idleUntil(() -> exchange.findViewById(ViewIds.rl_address_add).getVisibility() == View.VISIBLE);
        click(exchange, ViewIds.btn_confirm);
        // Confirming without an address is refused on the device, before any request.
        assertEquals("收货地址不能为空", ShadowToast.getTextOfLatestToast());

        // no address yet: the add row leads to the address list, where one is added and picked
        click(exchange, ViewIds.rl_address_add);
        Intent pickIntent = shadowOf(exchange).getNextStartedActivityForResult().intent;
        // The address is added on the server before the list screen opens, so the list's first
        // load already has it.
        call("GroupBuying/AddAddress", "uid", me.getId(), "token", me.getToken(), "u_name", "李四", "u_sj", "13900141049",
                "cityname", "北京市东城区", "u_dz", "长安街1号", "u_fig", "1");
        AddressListActivity addresses = open(AddressListActivity.class, pickIntent);
        RecyclerView addressList = addresses.findViewById(ViewIds.rv_list);
        idleUntil(() -> addressList.getAdapter().getItemCount() == 1);
        // Tapping a row picks it: the list screen sets RESULT_OK with the address. The result is
        // then passed to the exchange screen by hand, since Robolectric does not route results
        // between separately built activities.
        row(addressList, 0).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(addresses).getResultCode());
        shadowOf(exchange).receiveResult(pickIntent, Activity.RESULT_OK, shadowOf(addresses).getResultIntent());
        assertEquals("李四", text(exchange, ViewIds.tv_name));
        click(exchange, ViewIds.btn_confirm);
        idleUntilToast("兑换成功");
        // Result code 100 is what the exchange screen returns on success, and what the voucher
        // screen reacts to.
        assertEquals(100, shadowOf(exchange).getResultCode());

        // Handing result 100 back makes the voucher list reload, so the unexchanged tab empties.
        shadowOf(vouchers).receiveResult(exchangeIntent, 100, null);
        idleUntil(() -> rows(vouchers) == 0);
        ((TabLayout) vouchers.findViewById(ViewIds.tl_tab)).getTabAt(1).select();
        idleUntil(() -> rows(vouchers) == 1);
        assertEquals("核销中", cellText(vouchers, 0, R.id.tv_type));
        // The v_id of the exchanged voucher, which the test server then marks as shipped.
        String id = list(me, "UserInfo/GetVoucherEntity", "is_exchange", "1").get(0).getAsJsonObject().get("v_id").getAsString();
        assertTrue(server.ship(id));
        ((TabLayout) vouchers.findViewById(ViewIds.tl_tab)).getTabAt(0).select();
        assertNull(row(vouchers.findViewById(ViewIds.recycler), 0)); // no row left to tap before the tab's reply
        // Tab 0 stays empty after its reply, and tab 1 then shows the voucher in its shipped
        // state.
        idleUntil(() -> rows(vouchers) == 0);
        ((TabLayout) vouchers.findViewById(ViewIds.tl_tab)).getTabAt(1).select();
        idleUntil(() -> rows(vouchers) == 1 && cellText(vouchers, 0, R.id.tv_type).equals("已核销"));
    }
}
