/*
 * Walks the collection features against the test server: opening blind boxes, giving them away,
 * listing items on the consignment market, synthesising new items from materials, and exchanging
 * materials for an item. Items reach a user through server.airdrop with a product id. Screens are
 * opened and then followed through the intents they start. The operation password is set partway
 * through some tests, so the redirect that appears before it exists is checked as well. Server
 * listings read back through list confirm what moved, what was consumed and what got locked.
 */
package com.example.sanqing.collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.example.sanqing.R;
import com.example.sanqing.ViewIds;
import com.example.sanqing.activity.BlindBoxActivity;
import com.example.sanqing.activity.BoxListActivity;
import com.example.sanqing.activity.BoxTransferActivity;
import com.example.sanqing.activity.CirculationActivity;
import com.example.sanqing.activity.ExchangeDetailActivity;
import com.example.sanqing.activity.HomeActivity;
import com.example.sanqing.activity.MyShop2DDetailActivity;
import com.example.sanqing.activity.MySynthesisActivity;
import com.example.sanqing.activity.NewBoxActivity;
import com.example.sanqing.activity.PrecedenceCardActivity;
import com.example.sanqing.activity.SetPayPasswordActivity;
import com.example.sanqing.activity.SynthesisActivity;
import com.example.sanqing.activity.SynthesisDetailActivity;
import com.example.sanqing.activity.X5WebViewActivity;
import com.example.sanqing.model.UserInfo;
import com.google.gson.JsonArray;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Blind boxes (open, give, circulate), circulation, synthesis and exchange. */
public class BoxesAndMakingTest extends CollectionBase {

    /** The reward dialog the screen shows, once it is up. */
    private static String rewardTitle(FragmentActivity screen) {
        // A dialog fragment is added, and gets its view, only after its transaction runs on the
        // main looper, so both the fragment and its view are waited for.
        idleUntil(() -> screen.getSupportFragmentManager().findFragmentByTag("fragmentDialog") != null
                && ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("fragmentDialog")).getView() != null);
        View dialog = ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("fragmentDialog")).requireView();
        return ((TextView) dialog.findViewById(ViewIds.tv_title)).getText().toString();
    }

    private static String cell(View root, int position, int id) {
        // Finds the item view at the list position and reads the given text view inside it.
        return ((TextView) row(root, position).findViewById(id)).getText().toString();
    }

    private String myBox(UserInfo.MUserInfoBean user) throws Exception {
        // Takes the first box in the user's list, so it identifies the box only when the user
        // holds exactly one.
        return list(user, "BlindBox/GetMyBlindBoxList").get(0).getAsJsonObject().get("b_id").getAsString();
    }

    @Test
    public void openingABoxShowsWhatItGaveAndTheListDropsIt() throws Exception {
        UserInfo.MUserInfoBean me = signIn("13900000101");
        server.airdrop(me.getId(), "5");
        BlindBoxActivity boxes = open(BlindBoxActivity.class, new Intent());
        idleUntil(() -> rows(boxes.getWindow().getDecorView()) == 1);
        assertEquals("山水盲盒", cell(boxes.getWindow().getDecorView(), 0, R.id.tv_product_name));
        String box = myBox(me);

        row(boxes, 0).findViewById(R.id.tv_open).performClick();
        Intent opening = next(boxes);
        assertEquals(box, opening.getStringExtra("id"));
        NewBoxActivity opened = open(NewBoxActivity.class, opening);
        idleUntil(() -> text(opened, ViewIds.tv_tips).startsWith("恭喜获得："));
        JsonArray classes = list(me, "NFT/GetMyNFTClass");
        assertEquals(1, classes.size());
        String name = classes.get(0).getAsJsonObject().get("name").getAsString();
        // The box yields one of two classes. The serial is #1, with a total of 1000 for 青山 or 500
        // otherwise, matched against whichever class the server reports.
        assertEquals("恭喜获得：" + name + " #1/" + (name.equals("青山") ? "1000" : "500"), text(opened, ViewIds.tv_tips));
        assertEquals(1, rows(opened.getWindow().getDecorView()));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // autoRefresh animates first
        // The box list refreshes itself once its box has been used up.
        idleUntil(() -> rows(boxes.getWindow().getDecorView()) == 0);
        // the box is used up: opening it again is refused
        NewBoxActivity again = open(NewBoxActivity.class, opening);
        idleUntilToast("藏品不存在");
        // A refused open leaves the tips empty.
        assertEquals("", text(again, ViewIds.tv_tips));
    }

    @Test
    public void givingABoxMovesItToTheReceiverAndCirculatingOneOpensItsPage() throws Exception {
        // The receiver signs in first; the later sign-in is the session the screens use, as they
        // show that user's boxes.
        UserInfo.MUserInfoBean other = signIn("13900000112");
        UserInfo.MUserInfoBean me = signIn("13900000111");
        server.airdrop(me.getId(), "5");
        server.airdrop(me.getId(), "5");
        BlindBoxActivity boxes = open(BlindBoxActivity.class, new Intent());
        idleUntil(() -> rows(boxes.getWindow().getDecorView()) == 2);

        // Row 1 is the second box airdropped, so its serial is #2 of 200.
        row(boxes, 1).findViewById(R.id.tv_circulation).performClick();
        Intent circulate = next(boxes);
        assertEquals("2", circulate.getStringExtra("type"));
        CirculationActivity circulation = open(CirculationActivity.class, circulate);
        idleUntil(() -> text(circulation, ViewIds.tv_product_name).equals("山水盲盒"));
        assertEquals("#2/200", text(circulation, ViewIds.tv_num));

        row(boxes, 0).findViewById(R.id.tv_send).performClick();
        BoxTransferActivity give = open(BoxTransferActivity.class, next(boxes));
        assertEquals("山水盲盒", text(give, ViewIds.tv_product_name));
        click(give, ViewIds.tv_transfer);
        // Checks come in this order: receiver, then whether a password exists, then the pin
        // itself.
        assertEquals("转赠人不能为空", ShadowToast.getTextOfLatestToast());
        type(give, ViewIds.et_user, "13900000112");
        click(give, ViewIds.tv_transfer);
        assertEquals("请先设置操作密码", ShadowToast.getTextOfLatestToast());
        // Without a password, the give screen sends the user to set one and transfers nothing.
        assertEquals(SetPayPasswordActivity.class.getName(), next(give).getComponent().getClassName());
        payPassword(me, "123456");
        click(give, ViewIds.tv_transfer);
        // The pin is typed on the keypad that a valid transfer request brings up.
        pin("111111");
        idleUntilToast("操作密码错误");
        click(give, ViewIds.tv_transfer);
        pin("123456");
        idleUntilToast("转赠成功");
        assertTrue(give.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // One box is left here, and the receiver's listing gains the other.
        idleUntil(() -> rows(boxes.getWindow().getDecorView()) == 1);
        assertEquals(1, list(other, "BlindBox/GetMyBlindBoxList").size());
    }

    @Test
    public void circulationPutsTheItemOnTheConsignmentMarket() throws Exception {
        UserInfo.MUserInfoBean me = signIn("13900000121");
        server.airdrop(me.getId(), "1");
        MyShop2DDetailActivity detail = open(MyShop2DDetailActivity.class, new Intent().putExtra("id", myNft(me, "1")));
        idleUntil(() -> text(detail, ViewIds.tv_product_name).equals("青山"));
        click(detail, ViewIds.btn_buy);
        CirculationActivity circulation = open(CirculationActivity.class, next(detail));
        // The fee rate loads from the server after the screen opens; an amount typed earlier must
        // not keep it from appearing.
        type(circulation, ViewIds.et_money, "8"); // before the fee has arrived
        idleUntil(() -> text(circulation, ViewIds.tv_premium).equals("5%"));
        assertEquals("青山", text(circulation, ViewIds.tv_product_name));
        type(circulation, ViewIds.et_money, "100");
        // The fee is 5% of the amount, shown with two decimals: 100 × 5% = 5.00.
        assertEquals("5.00", text(circulation, ViewIds.tv_service_charge));
        type(circulation, ViewIds.et_money, ".");
        // A lone "." is not an amount, so the fee shows "0".
        assertEquals("0", text(circulation, ViewIds.tv_service_charge));
        type(circulation, ViewIds.et_money, "200000");
        // Amounts above 100000 are cut to 100000, so the fee becomes 5000.00.
        assertEquals("100000", text(circulation, ViewIds.et_money));
        assertEquals("5000.00", text(circulation, ViewIds.tv_service_charge));
        click(circulation, ViewIds.tv_agreement);
        Intent agreement = next(circulation);
        assertEquals(X5WebViewActivity.class.getName(), agreement.getComponent().getClassName());
        assertEquals("流转协议", agreement.getStringExtra("title"));

        type(circulation, ViewIds.et_money, "");
        click(circulation, ViewIds.tv_transfer);
        assertEquals("金额不能为空", ShadowToast.getTextOfLatestToast());
        type(circulation, ViewIds.et_money, "0");
        click(circulation, ViewIds.tv_transfer);
        // Zero is refused the same way as an empty amount.
        assertEquals("金额不能为空", ShadowToast.getTextOfLatestToast());
        type(circulation, ViewIds.et_money, "88.8");
        click(circulation, ViewIds.tv_transfer);
        assertEquals("请先设置操作密码", ShadowToast.getTextOfLatestToast());
        assertEquals(SetPayPasswordActivity.class.getName(), next(circulation).getComponent().getClassName());
        payPassword(me, "123456");
        click(circulation, ViewIds.tv_transfer);
        pin("123457");
        idleUntilToast("操作密码错误");
        click(circulation, ViewIds.tv_transfer);
        pin("123456");
        idleUntilToast("流转成功");
        assertTrue(circulation.isFinishing());
        // A successful listing closes both the circulation screen and the item detail that opened
        // it.
        assertTrue(detail.isFinishing());

        JsonArray market = list(me, "ConsignMarket/OrderConsignList", "order_type", "1");
        assertEquals(1, market.size());
        assertEquals("青山", market.get(0).getAsJsonObject().get("name").getAsString());
        // The market shows the amount with two decimals, so 88.8 appears as 88.80.
        assertEquals("88.80", market.get(0).getAsJsonObject().get("amount").getAsString());
        // listed, it is locked: it can't be put up a second time
        open(CirculationActivity.class, new Intent().putExtra("type", "1").putExtra("first", "0").putExtra("id", myNft(me, "1")));
        // The listed item is locked, so a second circulation screen for it is refused as it loads.
        idleUntilToast("藏品已锁定");

        // a card (type 3, from 优先购) shows no serial number
        server.airdrop(me.getId(), "6");
        PrecedenceCardActivity cards = open(PrecedenceCardActivity.class, new Intent());
        idleUntil(() -> rows(cards.getWindow().getDecorView()) == 1);
        row(cards, 0).findViewById(R.id.tv_use).performClick();
        CirculationActivity card = open(CirculationActivity.class, next(cards));
        idleUntil(() -> text(card, ViewIds.tv_product_name).equals("优先购卡"));
        assertEquals(View.GONE, card.findViewById(ViewIds.tv_num).getVisibility());
    }

    @Test
    public void synthesisTakesTheMaterialsGivesTheRewardAndRecordsIt() throws Exception {
        UserInfo.MUserInfoBean me = signIn("13900000131");
        server.airdrop(me.getId(), "1");
        SynthesisActivity synthesis = open(SynthesisActivity.class, new Intent());
        idleUntil(() -> rows(synthesis.getWindow().getDecorView()) == 1);
        // The recipe starts with 50 units.
        assertEquals("剩余50份", cell(synthesis.getWindow().getDecorView(), 0, R.id.tv_stock));
        row(synthesis, 0).performClick();
        Intent detailIntent = next(synthesis);
        SynthesisDetailActivity short1 = open(SynthesisDetailActivity.class, detailIntent);
        idleUntil(() -> text(short1, ViewIds.btn_certificate).equals("材料不足"));
        // The user holds one of the two required materials, so the button reads 材料不足.
        assertEquals("1/2", cell(short1.getWindow().getDecorView(), 0, R.id.tv_num));

        server.airdrop(me.getId(), "1");
        SynthesisDetailActivity detail = open(SynthesisDetailActivity.class, detailIntent);
        idleUntil(() -> text(detail, ViewIds.btn_certificate).equals("立即合成"));
        click(detail, ViewIds.btn_certificate);
        assertEquals("恭喜获得青山·双生 #1/50！", rewardTitle(detail));
        // Both materials are consumed, so the count drops to 0/2, the recipe stock falls to 49,
        // and the button returns to 材料不足.
        idleUntil(() -> text(detail, ViewIds.btn_certificate).equals("材料不足") && text(detail, ViewIds.tv_stock).equals("剩余49份"));
        assertEquals("0/2", cell(detail.getWindow().getDecorView(), 0, R.id.tv_num));
        // The recipe list behind the detail updates its stock too.
        idleUntil(() -> rows(synthesis.getWindow().getDecorView()) == 1 && cell(synthesis.getWindow().getDecorView(), 0, R.id.tv_stock).equals("剩余49份"));
        // Both product 1 items went into the synthesis.
        assertEquals(0, list(me, "NFT/GetMyNFTList", "p_id", "1").size());

        // 我的合成 lists it and opens the NFT it made
        click(synthesis, ViewIds.tv_right);
        MySynthesisActivity mine = open(MySynthesisActivity.class, next(synthesis));
        idleUntil(() -> rows(mine.getWindow().getDecorView()) == 1);
        assertEquals("合成消耗NFT：2枚", cell(mine.getWindow().getDecorView(), 0, R.id.tv_user));
        row(mine, 0).performClick();
        // The made item belongs to product 7, and the record's row opens that NFT.
        assertEquals(myNft(me, "7"), next(mine).getStringExtra("id"));
    }

    @Test
    public void exchangeFromMineTradesTheMaterialsForTheItem() throws Exception {
        UserInfo.MUserInfoBean me = signIn("13900000141");
        server.airdrop(me.getId(), "1");
        server.airdrop(me.getId(), "2");
        // statuCar "1" opens the home screen on the mine tab, where the exchange entry is found.
        HomeActivity home = open(HomeActivity.class, new Intent().putExtra("statuCar", "1"));
        // Lets the tab's views attach before the entry is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.mine_exchange).performClick();
        Intent exchangeList = next(home);
        assertEquals(BoxListActivity.class.getName(), exchangeList.getComponent().getClassName());

        BoxListActivity list = open(BoxListActivity.class, exchangeList);
        idleUntil(() -> rows(list.getWindow().getDecorView()) == 1);
        row(list, 0).performClick();
        ExchangeDetailActivity detail = open(ExchangeDetailActivity.class, next(list));
        idleUntil(() -> text(detail, ViewIds.tv_product_name).equals("山水合卷"));
        assertEquals("立即兑换", text(detail, ViewIds.btn_certificate));
        // Row 1 shows one material held against one required.
        assertEquals("1/1", cell(detail.getWindow().getDecorView(), 1, R.id.tv_num));
        click(detail, ViewIds.btn_certificate);
        assertEquals("恭喜获得山水合卷 #1/100！", rewardTitle(detail));
        // The exchange takes one of the 100 units, leaving 99.
        idleUntil(() -> text(detail, ViewIds.tv_remainder).equals("剩余99件"));
        assertEquals("0/1", cell(detail.getWindow().getDecorView(), 1, R.id.tv_num));
        assertEquals(1, list(me, "NFT/GetMyNFTList", "p_id", "4").size());
        // The product 2 item was traded away for the product 4 item.
        assertEquals(0, list(me, "NFT/GetMyNFTList", "p_id", "2").size());

        // without the materials the button sends nothing
        click(detail, ViewIds.btn_certificate);
        // One second of looper time gives any request a chance to run; the holdings stay
        // unchanged, showing nothing was sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, list(me, "NFT/GetMyNFTList", "p_id", "4").size());
        assertFalse(detail.isFinishing());
    }
}
