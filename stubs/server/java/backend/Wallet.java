/*
 * Backend replacement (a stand-in for the unavailable real backend): recharge (its gateways, WeChat prepay included,
 * are stand-ins that answer unpaid, so nothing is credited), withdrawal applications against the balance (the amount
 * is held as frozen_amount while the application is under review; no payout happens here) and the user's bank cards.
 * Opening the wallet (UserInfo/GetWalletInfo) is in Home and stays unpaid.
 */
package backend;

import backend.Server.Handler;
import backend.Server.Req;
import backend.Store.User;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class Wallet {
    private Wallet() {
    }

    static void routes(Map<String, Handler> m) {
        // Third-party gateway stand-ins: a page saying the payment is not available; nothing is paid or credited.
        m.put("UserInfo/HuiFuPayOpenPay", r -> {
            r.user();
            return Json.obj("pay_url", r.base + "page/unpaid");
        });
        m.put("UserInfo/PublicPayRecharge_Group", r -> {
            r.user();
            amount(r, (Map<?, ?>) r.st.seed.get("rechargeRange"), "min_amount", "max_amount");
            return Json.obj("pay_url", r.base + "page/unpaid");
        });
        // WeChat prepay for a recharge: the order goes to the app's WeChat SDK stand-in, which never pays.
        m.put("WeiPay/WxRechargeAPP.aspx", r -> {
            r.user();
            amount(r, (Map<?, ?>) r.st.seed.get("rechargeRange"), "min_amount", "max_amount");
            return Json.obj("appId", "wx-standin", "partnerId", "standin", "prepayId", "wx" + r.st.next(), "nonceStr", r.st.hex(8),
                    "timeStamp", String.valueOf(System.currentTimeMillis() / 1000), "Package", "Sign=WXPay", "paySign", r.st.hex(16));
        });
        m.put("UserInfo/GetRechargeMode", r -> r.st.list("rechargeModes"));
        m.put("UserInfo/RechargRange", r -> r.st.seed.get("rechargeRange"));
        m.put("UserInfo/GetTiXianRule_Group", r -> {
            Map<String, Object> rule = Json.obj("Withdrawable", Store.money(r.user().money));
            ((Map<?, ?>) r.st.seed.get("withdrawRule")).forEach((k, v) -> rule.put((String) k, v));
            return rule;
        });
        m.put("UserInfo/SubmitCashApply_Group", Wallet::apply);
        m.put("UserInfo/GetUserCashList_Group", r -> {
            User u = r.user();
            List<Object> rows = new ArrayList<>();
            for (int i = r.st.cashApplies.size() - 1; i >= 0; i--) if (u.id.equals(r.st.cashApplies.get(i).get("uid"))) rows.add(Store.shown(r.st.cashApplies.get(i)));
            return r.page(rows);
        });
        m.put("BankCard/GetBankDict", r -> r.st.list("banks"));
        m.put("BankCard/GetBankCardList", r -> r.user().banks);
        m.put("BankCard/AddBankCard", Wallet::addCard);
    }

    /** Binds a card of a dictionary bank (bankName = its codeName) in the real name of the caller; the first is the default. */
    private static Object addCard(Req r) {
        User u = r.user();
        if (!u.realAuth.equals("1")) throw Server.fail("请先完成实名认证");
        Map<String, Object> bank = Store.record(r.st.list("banks"), null, "codeName", r.s("bankName"), "请选择开户银行");
        String no = r.s("bankNo").replace(" ", "");
        if (!no.matches("\\d{12,19}")) throw Server.fail("请输入正确的银行卡号");
        for (Map<String, Object> c : u.banks) if (c.get("bankNo").equals(no)) throw Server.fail("该银行卡已绑定");
        u.banks.add(Json.obj("id", r.st.next(), "bankName", bank.get("codeName"), "bankNo", no, "bankLogo", bank.get("u_pic"),
                "backLogoWhite", bank.get("u_pic"), "backColor", "#C8102E", "isDefault", u.banks.isEmpty() ? "1" : "0"));
        return null;
    }

    /** The amount in the request, checked against the rule's bounds. */
    private static BigDecimal amount(Req r, Map<?, ?> rule, String min, String max) {
        BigDecimal a = r.money("amount");
        if (a.compareTo(new BigDecimal((String) rule.get(min))) < 0 || a.compareTo(new BigDecimal((String) rule.get(max))) > 0)
            throw Server.fail("金额须在" + rule.get(min) + "至" + rule.get(max) + "元之间");
        return a.setScale(2, RoundingMode.HALF_UP);
    }

    /** A withdrawal to one of the caller's cards: the op password (pwd) is checked, the amount moves from the balance to frozen. */
    @SuppressWarnings("unchecked")
    private static Object apply(Req r) {
        User u = r.user();
        Map<String, Object> card = Store.record(u.banks, null, "id", r.s("id"), "请选择银行卡");
        Map<String, Object> rule = (Map<String, Object>) r.st.seed.get("withdrawRule");
        BigDecimal a = amount(r, rule, "minimum", "maximum");
        if (a.compareTo(u.money) > 0) throw Server.fail("可提现金额不足");
        Store.checkPayPwd(u, r);
        // the payout as the screen shows it: the rate's fee and the fixed fee off the amount, rounded up once
        BigDecimal pay = a.subtract(a.multiply(new BigDecimal((String) rule.get("T0Cost"))).divide(BigDecimal.valueOf(100))).subtract(new BigDecimal((String) rule.get("T0DF"))).setScale(2, RoundingMode.UP);
        String no = (String) card.get("bankNo");
        r.st.book(u, a.negate(), "提现", (String) card.get("bankLogo"));
        u.frozen = u.frozen.add(a);
        r.st.cashApplies.add(Json.obj("uid", u.id, "id", r.st.next(), "title", "提现到" + card.get("bankName") + "(" + no.substring(no.length() - 4) + ")",
                "amount", Store.money(a), "bank_pay", Store.money(pay.max(BigDecimal.ZERO)), "o_ztName", "审核中", "start_date", Store.now(), "pi_reason", ""));
        return null;
    }
}
