/*
 * Walks the collection flows end to end. Items are given to users through the server helpers, then
 * screens are opened, driven by clicks, and checked against both their views and the server's
 * lists. Each test uses its own phone numbers. A screen started by a click is opened from the
 * intent that next consumes, which leaves the intent queue empty for the next step. A transfer
 * needs a registered receiver, and the operation password from payPassword, before the PIN pad
 * appears.
 */
package com.example.sanqing.collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.example.sanqing.R;
import com.example.sanqing.ViewIds;
import com.example.sanqing.activity.CertificateActivity;
import com.example.sanqing.activity.CirculationActivity;
import com.example.sanqing.activity.CollectionActivity;
import com.example.sanqing.activity.MyShop2DDetailActivity;
import com.example.sanqing.activity.MyShopListActivity;
import com.example.sanqing.activity.SetPayPasswordActivity;
import com.example.sanqing.activity.TransferActivity;
import com.example.sanqing.activity.TransferManagerActivity;
import com.example.sanqing.model.MyShopDetailModel;
import com.example.sanqing.model.UserInfo;
import com.example.sanqing.util.Md5Util;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** My collection, its detail, certificate and share; transferring an item and the transfer records. */
public class CollectionTest extends CollectionBase {

    @Test
    public void collectionOpensItsItemsDetailCertificateAndShare() throws Exception {
        UserInfo.MUserInfoBean me = signIn("13900000001");
        // Three items of two products. The first collection row stands for the two items of
        // product 1 under 青山, as the header count of 3 and that list's 2 rows show.
        server.airdrop(me.getId(), "1");
        server.airdrop(me.getId(), "1");
        server.airdrop(me.getId(), "2");

        CollectionActivity collection = open(CollectionActivity.class, new Intent());
        idleUntil(() -> text(collection, ViewIds.tv_num).equals("我的藏品 (共3件)"));
        row(collection, 0).performClick();
        Intent listIntent = next(collection);
        assertEquals("青山", listIntent.getStringExtra("title"));

        MyShopListActivity list = open(MyShopListActivity.class, listIntent);
        idleUntil(() -> rows(list.getWindow().getDecorView()) == 2);
        assertEquals("青山", text(list, ViewIds.tv_title));
        // Row 1 is the second of the two 青山 items, and its detail is checked for the number
        // #2/1000.
        row(list, 1).performClick();
        Intent detailIntent = next(list);

        MyShop2DDetailActivity detail = open(MyShop2DDetailActivity.class, detailIntent);
        idleUntil(() -> text(detail, ViewIds.tv_product_name).equals("青山"));
        assertEquals("编号：#2/1000", text(detail, ViewIds.tv_cate));
        click(detail, ViewIds.iv_right);
        assertEquals("未知错误", ShadowToast.getTextOfLatestToast()); // the share stand-in shares nothing
        click(detail, ViewIds.btn_buy);
        Intent circulate = next(detail);
        assertEquals(CirculationActivity.class.getName(), circulate.getComponent().getClassName());
        assertEquals("1", circulate.getStringExtra("type"));
        assertEquals(detailIntent.getStringExtra("id"), circulate.getStringExtra("id"));

        // The certificate has a single owner row, for this user, whose chain address it shows.
        click(detail, ViewIds.iv_right2);
        CertificateActivity certificate = open(CertificateActivity.class, next(detail));
        idleUntil(() -> text(certificate, ViewIds.tv_business).equals("青山 #2/1000"));
        assertEquals(me.getChain_address(), text(certificate, ViewIds.tv_collection));
        assertEquals(1, rows(certificate.getWindow().getDecorView()));
    }

    @Test
    public void transferGivesTheItemToTheReceiverAndTheListsUnderneathRefresh() throws Exception {
        signUp("13900000012", "secret1");
        UserInfo.MUserInfoBean me = signIn("13900000011");
        // The receiver is signed up first so the lookup by phone finds it. The password is set
        // before any screen opens, so the confirmation dialog leads to the PIN pad rather than to
        // the set-password screen.
        payPassword(me, "123456");
        server.airdrop(me.getId(), "1");
        String item = myNft(me, "1");

        // Collection, list and detail are stacked as a user reaches them, so the two beneath the
        // detail must refresh themselves after the transfer. The wait below makes sure all three
        // have loaded before the transfer starts.
        CollectionActivity collection = open(CollectionActivity.class, new Intent());
        MyShopListActivity list = open(MyShopListActivity.class, new Intent().putExtra("id", "1").putExtra("title", "青山"));
        MyShop2DDetailActivity detail = open(MyShop2DDetailActivity.class, new Intent().putExtra("id", item));
        idleUntil(() -> text(detail, ViewIds.tv_product_name).equals("青山") && rows(list.getWindow().getDecorView()) == 1
                && text(collection, ViewIds.tv_num).equals("我的藏品 (共1件)"));
        click(detail, ViewIds.tv_transfer);
        TransferActivity transfer = open(TransferActivity.class, next(detail));
        assertEquals("#1/1000", text(transfer, ViewIds.tv_num));

        type(transfer, ViewIds.et_user, "13900000012");
        // The receiver's phone is checked with the server first. Only then does the dialog with
        // the receiver's name appear, and its OK button opens the PIN pad.
        click(transfer, ViewIds.tv_transfer);
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("用户0012", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_user_name)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_agree).performClick();
        pin("123456");
        idleUntilToast("转赠成功");
        assertTrue(transfer.isFinishing());
        assertTrue(detail.isFinishing());
        idleUntil(() -> rows(list.getWindow().getDecorView()) == 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the collection's autoRefresh animates first
        idleUntil(() -> text(collection, ViewIds.tv_num).equals("我的藏品 (共0件)"));
        // The server's class list is empty as well, so the counts on screen match what the user
        // holds.
        assertEquals(0, list(me, "NFT/GetMyNFTClass").size());

        // the receiver holds it now, and its certificate lists both owners: first one, then all
        UserInfo.MUserInfoBean receiver = signIn("13900000012");
        // The same n_id now leads the receiver's product-1 list.
        assertEquals(item, myNft(receiver, "1"));
        CertificateActivity certificate = open(CertificateActivity.class, new Intent().putExtra("id", item));
        idleUntil(() -> rows(certificate.getWindow().getDecorView()) == 1);
        // tv_open toggles the owner list between one row and both owners. The toggle needs no
        // idling, since the row count is asserted right after each click.
        click(certificate, ViewIds.tv_open);
        assertEquals(2, rows(certificate.getWindow().getDecorView()));
        click(certificate, ViewIds.tv_open);
        assertEquals(1, rows(certificate.getWindow().getDecorView()));
    }

    @Test
    public void transferChecksTheReceiverAndThePassword() throws Exception {
        // 13900000022 is registered, 13900000029 is not, and 13900000021 is the sender itself.
        signUp("13900000022", "secret1");
        UserInfo.MUserInfoBean me = signIn("13900000021");
        server.airdrop(me.getId(), "1");
        String item = myNft(me, "1");
        MyShop2DDetailActivity detail = open(MyShop2DDetailActivity.class, new Intent().putExtra("id", item));
        idleUntil(() -> text(detail, ViewIds.tv_product_name).equals("青山"));
        click(detail, ViewIds.tv_transfer);
        TransferActivity transfer = open(TransferActivity.class, next(detail));

        // The checks come in this order. An empty receiver is answered at once, with no waiting.
        // An unknown user and the sender itself need the server's reply, hence idleUntilToast. A
        // missing operation password comes last.
        click(transfer, ViewIds.tv_transfer);
        assertEquals("转赠人不能为空", ShadowToast.getTextOfLatestToast());
        type(transfer, ViewIds.et_user, "13900000029");
        click(transfer, ViewIds.tv_transfer);
        idleUntilToast("用户不存在");
        type(transfer, ViewIds.et_user, "13900000021");
        click(transfer, ViewIds.tv_transfer);
        idleUntilToast("不能转赠给自己");

        // no operation password yet: the dialog's OK leads to setting one
        type(transfer, ViewIds.et_user, "13900000022");
        click(transfer, ViewIds.tv_transfer);
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_agree).performClick();
        assertEquals("请先设置操作密码", ShadowToast.getTextOfLatestToast());
        assertEquals(SetPayPasswordActivity.class.getName(), next(transfer).getComponent().getClassName());

        // With the password set, the same dialog now opens the PIN pad. 654321 differs from the
        // 123456 set here, so the server refuses, the screen stays open and the item stays with
        // the sender.
        payPassword(me, "123456");
        click(transfer, ViewIds.tv_transfer);
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_agree).performClick();
        pin("654321");
        idleUntilToast("操作密码错误");
        assertTrue(!transfer.isFinishing());
        assertEquals(item, myNft(me, "1"));
    }

    @Test
    public void transferRecordsShowWhatWasSentAndReceivedPerKind() throws Exception {
        // The sender passes product 1 and a blind box to other. Other sets its own password and
        // passes its product-2 item back. The 藏品 tab then has one sent and one received record,
        // and the 盲盒 tab has one sent record.
        UserInfo.MUserInfoBean other = signIn("13900000032");
        UserInfo.MUserInfoBean me = signIn("13900000031");
        payPassword(me, "123456");
        server.airdrop(me.getId(), "1");
        server.airdrop(me.getId(), "5");
        server.airdrop(other.getId(), "2");
        String box = list(me, "BlindBox/GetMyBlindBoxList").get(0).getAsJsonObject().get("b_id").getAsString();
        String pwd = Md5Util.INSTANCE.md5Hex16("123456");
        // These transfers go through the API rather than the screens, and op_pwd is the same
        // md5Hex16 hash that payPassword sets.
        call("NFT/TransferNFT", "uid", me.getId(), "token", me.getToken(), "n_id", myNft(me, "1"), "keyword", "13900000032", "op_pwd", pwd);
        call("BlindBox/TransferBlindBox", "uid", me.getId(), "token", me.getToken(), "b_id", box, "keyword", "13900000032", "op_pwd", pwd);
        call("LoginRegist/SendCodeByUid", "uid", other.getId(), "token", other.getToken(), "p_type", "4");
        call("LoginRegist/UpdatePwdPay", "uid", other.getId(), "token", other.getToken(), "pwd_new", pwd, "keyword", server.lastCode("13900000032"));
        call("NFT/TransferNFT", "uid", other.getId(), "token", other.getToken(), "n_id", myNft(other, "2"), "keyword", "13900000031", "op_pwd", pwd);

        server.airdrop(me.getId(), "1");
        // An empty model with first "0" opens the transfer screen far enough to reach its records
        // button.
        TransferActivity transfer = open(TransferActivity.class, new Intent()
                .putExtra("model", new MyShopDetailModel()).putExtra("first", "0"));
        click(transfer, ViewIds.tv_right);
        TransferManagerActivity records = open(TransferManagerActivity.class, next(transfer));
        assertEquals("转赠记录", text(records, ViewIds.tv_title));
        // tab 藏品: sent, then received
        View page = records.getSupportFragmentManager().getFragments().get(0).requireView();
        // The first fragment is the 藏品 page. Its own tab layout switches between sent and
        // received, while the activity's tab layout switches between kinds.
        idleUntil(() -> rows(page) == 1);
        assertEquals("青山", ((TextView) row(page, 0).findViewById(R.id.tv_product_name)).getText().toString());
        assertEquals("13900000032", ((TextView) row(page, 0).findViewById(R.id.tv_content)).getText().toString());
        assertEquals("#1/1000", ((TextView) row(page, 0).findViewById(R.id.tv_code)).getText().toString());
        ((TabLayout) page.findViewById(ViewIds.tl_tab)).getTabAt(1).select();
        idleUntil(() -> rows(page) == 1 && ((TextView) row(page, 0).findViewById(R.id.tv_product_name)).getText().toString().equals("绿水"));
        // tab 盲盒
        ((TabLayout) records.findViewById(ViewIds.tl_tab)).getTabAt(1).select();
        // The 盲盒 page is the second fragment, looked up after its tab is selected. Its single row
        // is the box transferred above.
        View boxes = records.getSupportFragmentManager().getFragments().get(1).requireView();
        idleUntil(() -> rows(boxes) == 1);
        assertEquals("山水盲盒", ((TextView) row(boxes, 0).findViewById(R.id.tv_product_name)).getText().toString());
    }
}
