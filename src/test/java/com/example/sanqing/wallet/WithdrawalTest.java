/*
 * Tests the withdrawal flow under Robolectric against the same local server: user() readies an
 * account with direct server calls and the flag_pwd preference, openWithdrawal() reaches the
 * withdrawal screen through the method screen, and pin() types on the password pad that a submit
 * tap opens. Tests then check the payout, frozen amount, records, validation and refusal toasts,
 * and card binding, with profile() reading the server's state afterwards.
 */
package com.example.sanqing.wallet;

import static com.example.sanqing.wallet.WalletTest.clickRow;
import static com.example.sanqing.wallet.WalletTest.opened;
import static com.example.sanqing.wallet.WalletTest.rowText;
import static com.example.sanqing.wallet.WalletTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.sanqing.AppTest;
import com.example.sanqing.ViewIds;
import com.example.sanqing.activity.BankCardActivity;
import com.example.sanqing.activity.BankCardAddActivity;
import com.example.sanqing.activity.MxgBankActivity;
import com.example.sanqing.activity.SetPayPasswordActivity;
import com.example.sanqing.activity.WalletActivity;
import com.example.sanqing.activity.WithdrawalActivity;
import com.example.sanqing.activity.WithdrawalDetailActivity;
import com.example.sanqing.activity.WithdrawalMethodActivity;
import com.example.sanqing.model.GetBankDictBean;
import com.example.sanqing.model.UserInfo;
import com.example.sanqing.util.AesUtil;
import com.example.sanqing.util.Md5Util;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class WithdrawalTest extends AppTest {
    /**
     * Its last four digits, 3445, are what the screens show after the bank name.
     */
    private static final String CARD = "6222020200112233445";

    /** Signs in, passes real-name auth and, when asked, sets the operation password 123456 and binds an ICBC card. */
    private UserInfo.MUserInfoBean user(String phone, boolean ready) throws Exception {
        UserInfo.MUserInfoBean u = signIn(phone);
        call("UserInfo/RealNameAuth", "uid", u.getId(), "token", u.getToken(), "realName", "张三", "IdCardNum", "11010519491231002X",
                "bankCardID", "6222020000000000001", "cardPhone", "13900000000");
        if (ready) {
            // The code must be sent before the password change, since UpdatePwdPay is given the
            // code the server last generated for this phone; the new password goes over as
            // md5Hex16 of 123456.
            call("LoginRegist/SendCodeByUid", "uid", u.getId(), "token", u.getToken(), "p_type", "4");
            call("LoginRegist/UpdatePwdPay", "uid", u.getId(), "token", u.getToken(), "pwd_new", Md5Util.INSTANCE.md5Hex16("123456"),
                    "keyword", server.lastCode(phone));
            call("BankCard/AddBankCard", "uid", u.getId(), "token", u.getToken(), "bankName", "中国工商银行", "bankNo", CARD);
            // flag_pwd "1" in the appinfo preferences is what lets the withdrawal screen treat the
            // password as set; commit writes it at once, before any screen reads it.
            RuntimeEnvironment.getApplication().getSharedPreferences("appinfo", 0).edit().putString("flag_pwd", "1").commit();
        }
        return u;
    }

    /** Types the digits on the operation-password pad that the last tap opened. */
    private static void pin(String digits) {
        // The pad lives in the latest popup window, so the submit tap must come just before this
        // call.
        GridView pad = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(ViewIds.numbers_gridView);
        for (char c : digits.toCharArray()) {
            // Keys 1 to 9 sit at positions 0 to 8 and 0 at position 10, so '5' taps position 4 and
            // '0' position 10; the position doubles as the item id.
            int position = c == '0' ? 10 : c - '1';
            pad.performItemClick(pad, position, position);
        }
    }

    private String profile(UserInfo.MUserInfoBean u) throws Exception {
        return AesUtil.INSTANCE.decryptWithDefaultKey(call("LoginRegist/GetUserInfo", "uid", u.getId(), "token", u.getToken()).getData());
    }

    private static WithdrawalActivity openWithdrawal() {
        WithdrawalMethodActivity method = Robolectric.buildActivity(WithdrawalMethodActivity.class).setup().get();
        click(method, ViewIds.ll_ali);
        WithdrawalActivity withdrawal = Robolectric.buildActivity(WithdrawalActivity.class, shadowOf(method).getNextStartedActivity()).setup().get();
        // Waits for both the balance line and the fee text, so amounts typed next are priced with
        // the fee already loaded.
        idleUntil(() -> text(withdrawal, ViewIds.tv_money).startsWith("可提现金额") && text(withdrawal, ViewIds.tv_fee).length() > 0);
        return withdrawal;
    }

    @Test
    public void withdrawalToTheDefaultCardFreezesTheAmountAndIsListed() throws Exception {
        UserInfo.MUserInfoBean u = user("13900000011", true);
        server.credit(u.getId(), "200");
        WithdrawalActivity withdrawal = openWithdrawal();
        idleUntil(() -> text(withdrawal, ViewIds.bank_tv).equals("中国工商银行(3445)"));
        assertEquals("可提现金额：200.00", text(withdrawal, ViewIds.tv_money));
        type(withdrawal, ViewIds.et_money, "123.45");
        // The payout updates as the amount is typed: 123.45 less the fee shows 121.22, 2.23 below
        // it.
        assertEquals("实际到账金额：121.22", text(withdrawal, ViewIds.tv_money2));
        click(withdrawal, ViewIds.tv_right);
        // The records Intent is taken now, before the submit, and used afterwards to open the
        // records screen once the withdrawal exists.
        Intent records = shadowOf(withdrawal).getNextStartedActivity();
        click(withdrawal, ViewIds.btn_submit);
        // 123456 matches the password user() set, so the server accepts the request.
        pin("123456");
        idleUntilToast("申请成功");
        assertTrue(withdrawal.isFinishing());

        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
        // 200 less 123.45 leaves 76.55 spendable, and the 123.45 moves to frozen rather than
        // leaving the account.
        idleUntil(() -> text(wallet, ViewIds.moneyLeft_tv).equals("76.55元"));
        assertEquals("冻结金额123.45元", text(wallet, ViewIds.tv_money));
        WithdrawalDetailActivity detail = Robolectric.buildActivity(WithdrawalDetailActivity.class, records).setup().get();
        idleUntil(() -> WithdrawalDetailActivity.getAdapter(detail).getData().size() == 1);
        assertEquals("提现到中国工商银行(3445)", rowText(detail, ViewIds.recycler, 0, ViewIds.tv_name));
        assertEquals("123.45", rowText(detail, ViewIds.recycler, 0, ViewIds.tv_money));
        assertEquals("审核中", rowText(detail, ViewIds.recycler, 0, ViewIds.tv_type));
        assertEquals("121.22", WithdrawalDetailActivity.getAdapter(detail).getData().get(0).getBank_pay()); // the payout the screen showed
    }

    @Test
    public void withdrawalChecksItsInputAndShowsTheServersRefusals() throws Exception {
        server.credit(signIn("13900000012").getId(), "100");
        WithdrawalActivity bare = openWithdrawal();
        // This first user has no card bound, so a bare '.' still leaves the payout line in place
        // and submit stops at the card check.
        type(bare, ViewIds.et_money, ".");
        assertTrue(text(bare, ViewIds.tv_money2).startsWith("实际到账金额："));
        click(bare, ViewIds.btn_submit);
        assertEquals("请先绑定银行卡", ShadowToast.getTextOfLatestToast());
        assertEquals("去绑定", text(bare, ViewIds.tv_bank_account));
        click(bare, ViewIds.bank_llt);
        assertEquals(BankCardAddActivity.class.getName(), opened(bare));

        UserInfo.MUserInfoBean u = user("13900000013", true);
        server.credit(u.getId(), "100");
        // Preferences are app-wide, so writing through the old screen sets flag_pwd for the next
        // screen; "0" makes submit send the user to set a password once an amount is typed.
        bare.getSharedPreferences("appinfo", 0).edit().putString("flag_pwd", "0").commit();
        WithdrawalActivity withdrawal = openWithdrawal();
        // The bank account hint clears once the bound card has loaded, so submit reaches the
        // amount check.
        idleUntil(() -> text(withdrawal, ViewIds.tv_bank_account).isEmpty());
        click(withdrawal, ViewIds.btn_submit);
        assertEquals("请先输入金额", ShadowToast.getTextOfLatestToast());
        type(withdrawal, ViewIds.et_money, "50");
        click(withdrawal, ViewIds.btn_submit);
        assertEquals("请先设置操作密码", ShadowToast.getTextOfLatestToast());
        assertEquals(SetPayPasswordActivity.class.getName(), opened(withdrawal));

        bare.getSharedPreferences("appinfo", 0).edit().putString("flag_pwd", "1").commit();
        // Each row is an amount, a PIN and the expected toast: 5 is below the 10 minimum, 200
        // exceeds the 100 balance, and 111111 is not the password set in user().
        String[][] refusals = {{"5", "123456", "金额须在10至50000元之间"}, {"200", "123456", "可提现金额不足"}, {"50", "111111", "操作密码错误"}};
        for (String[] r : refusals) {
            type(withdrawal, ViewIds.et_money, r[0]);
            click(withdrawal, ViewIds.btn_submit);
            pin(r[1]);
            idleUntilToast(r[2]);
        }
        // None of the refused requests moved money: the balance is still 100.00 with nothing
        // frozen.
        assertTrue(profile(u).contains("\"moneyLeft\":\"100.00\",\"frozen_amount\":\"0.00\""));
    }

    @Test
    public void cardAddedWithABankFromTheDictionaryReloadsTheCardListAndTheWithdrawal() throws Exception {
        // No card and no password here; the withdrawal screen is opened first so the test can see
        // it reload after the card is added.
        user("13900000014", false);
        WithdrawalActivity withdrawal = openWithdrawal();
        BankCardActivity cards = Robolectric.buildActivity(BankCardActivity.class).setup().get();
        click(cards, ViewIds.add_card_tv);
        BankCardAddActivity add = Robolectric.buildActivity(BankCardAddActivity.class, shadowOf(cards).getNextStartedActivity()).setup().get();
        click(add, ViewIds.btn_confirm);
        assertEquals("请选择银行", ShadowToast.getTextOfLatestToast());

        click(add, ViewIds.banktype_edit_text);
        // The bank field starts the dictionary screen; built separately, that screen's result does
        // not reach the add screen by itself, so receiveResult hands it over with the request
        // Intent and code 1234.
        Intent pick = shadowOf(add).getNextStartedActivity();
        MxgBankActivity banks = Robolectric.buildActivity(MxgBankActivity.class, pick).setup().get();
        // The dictionary holds four banks; the search leaves the match at row 0.
        idleUntil(() -> ((RecyclerView) banks.findViewById(ViewIds.recycler)).getAdapter().getItemCount() == 4);
        EditText search = banks.findViewById(ViewIds.name_edit_text);
        search.setText("建设");
        shadowOf(banks).setCurrentFocus(search);
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        clickRow(banks, ViewIds.recycler, 0);
        assertEquals(1234, shadowOf(banks).getResultCode());
        shadowOf(add).receiveResult(pick, 1234, shadowOf(banks).getResultIntent());
        assertEquals("中国建设银行", text(add, ViewIds.banktype_edit_text));
        // An 8-digit number fails the card check; the 19-digit one below passes.
        type(add, ViewIds.bankno_edit_text, "62170000");
        click(add, ViewIds.btn_confirm);
        assertEquals("请输入正确的银行卡号", ShadowToast.getTextOfLatestToast());
        type(add, ViewIds.bankno_edit_text, "6217000010001234567");
        click(add, ViewIds.btn_confirm);
        idleUntilToast("添加成功");
        assertTrue(add.isFinishing());
        // Neither the open withdrawal screen nor the card list is rebuilt, yet both show the new
        // card, whose last four digits are 4567.
        idleUntil(() -> text(withdrawal, ViewIds.bank_tv).equals("中国建设银行(4567)")
                && ((RecyclerView) cards.findViewById(ViewIds.recycler)).getAdapter().getItemCount() == 1);
        assertEquals("中国建设银行(4567)", rowText(cards, ViewIds.recycler, 0, ViewIds.tv_bank_name));

        BankCardAddActivity again = Robolectric.buildActivity(BankCardAddActivity.class).setup().get();
        click(again, ViewIds.banktype_edit_text);
        // The pick is made by hand in the shape the dictionary screen returned: a Bundle under
        // "data" holding a GetBankDictBean under "bank".
        Bundle bundle = new Bundle();
        GetBankDictBean bank = new GetBankDictBean();
        bank.setCodeName("中国建设银行");
        bundle.putSerializable("bank", bank);
        shadowOf(again).receiveResult(shadowOf(again).getNextStartedActivity(), 1234, new Intent().putExtra("data", bundle));
        type(again, ViewIds.bankno_edit_text, "6217000010001234567");
        click(again, ViewIds.btn_confirm);
        idleUntilToast("该银行卡已绑定");
        // Signing in a fresh phone that never passed real-name auth makes the next card, a new
        // number, fail that check instead.
        signIn("13900000015");
        type(again, ViewIds.bankno_edit_text, "6217000010009999999");
        click(again, ViewIds.btn_confirm);
        idleUntilToast("请先完成实名认证");
    }
}
