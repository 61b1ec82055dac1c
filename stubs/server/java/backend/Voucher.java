/*
 * Backend replacement (a stand-in for the unavailable real backend): what users own besides NFTs. Priority
 * cards (items of kind "card", moved with TransferVoucher), physical-goods vouchers (is_exchange 0 held,
 * 2 redeeming after ChangeEntity sent them to an address, 1 redeemed once the operator ships: Server.ship) and
 * lucky points, spent on the seed's "luckyPrizes". Rewards (tasks, prizes) are a seed "reward":
 * {kind nft|box|card, p_id}, {kind entity, v_name, v_pic, note} or {kind lucky, amount}.
 */
package backend;

import backend.Server.Handler;
import backend.Server.Req;
import backend.Store.Item;
import backend.Store.User;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class Voucher {
    private Voucher() {
    }

    static void routes(Map<String, Handler> m) {
        m.put("UserInfo/GetVoucherList", r -> {
            User u = r.user();
            List<Object> rows = new ArrayList<>();
            if (r.s("type").equals("1") || r.s("type").isEmpty())
                for (Item it : Nft.mine(r.st, u, "card")) {
                    Map<String, Object> p = r.st.products.get(it.pid), target = r.st.products.get((String) p.get("for_p_id"));
                    rows.add(Json.obj("v_id", it.id, "v_name", p.get("l_name"), "v_type", "1", "p_id", p.get("for_p_id"),
                            "l_name", target == null ? "" : target.get("l_name"), "end_time", p.get("end_time"), "is_frozen", it.frozen ? "1" : "0"));
                }
            return rows;
        });
        m.put("UserInfo/TransferVoucher", r -> {
            User u = r.user();
            Item it = r.st.owned(u, r.s("v_id"), "card", true);
            User to = r.st.recipient(u, r.s("keyword"));
            Store.checkPayPwd(u, r);
            r.st.give(it, u, to, true);
            return null;
        });
        m.put("UserInfo/GetVoucherEntity", r -> {
            User u = r.user();
            List<Object> rows = new ArrayList<>();
            // the app's tabs: 0 not exchanged; 1 exchanged, which holds those still being redeemed (2) too
            String tab = r.s("is_exchange").replace("2", "1");
            for (Map<String, Object> v : r.st.vouchers)
                if (u.id.equals(v.get("uid")) && (tab.isEmpty() || tab.equals(((String) v.get("is_exchange")).replace("2", "1")))) rows.add(Store.shown(v));
            return rows;
        });
        m.put("UserInfo/ChangeEntity", r -> {
            User u = r.user();
            Map<String, Object> v = Store.record(r.st.vouchers, u, "v_id", r.s("v_id"), "兑换券不存在"), ad = Address.find(u, r.s("ad_id"));
            if (!"0".equals(v.get("is_exchange"))) throw Server.fail("兑换券已使用");
            v.putAll(Address.recipient(ad));
            v.put("is_exchange", "2");
            return null;
        });
        m.put("UserInfo/GetLuckyPrizeList", r -> {
            User u = r.user();
            List<Object> rows = new ArrayList<>();
            for (Map<String, Object> p : r.st.list("luckyPrizes")) rows.add(prize(u, p));
            return rows;
        });
        m.put("UserInfo/ChangeLuckyPrize", Voucher::exchange);
        m.put("UserInfo/GetLuckyDetailsyList", r -> r.page(r.user().luckyLedger));
    }

    /** A prize row; change_flag 0 not enough points or none left, 1 exchangeable, 2 exchanged. */
    private static Map<String, Object> prize(User u, Map<String, Object> p) {
        boolean can = u.lucky >= Store.num(p.get("lucky_amount")) && Store.num(p.get("stock")) > 0;
        return Json.obj("task_id", p.get("task_id"), "task_name", p.get("task_name"), "task_pic", p.get("task_pic"), "nums", p.get("nums"),
                "stock", p.get("stock"), "lucky_amount", p.get("lucky_amount"), "change_flag", u.claimed.contains("prize" + p.get("task_id")) ? "2" : can ? "1" : "0");
    }

    /** Spends lucky points on a prize (prize_id = its task_id), once per prize. */
    private static Object exchange(Req r) {
        User u = r.user();
        Map<String, Object> p = Store.record(r.st.list("luckyPrizes"), null, "task_id", r.s("prize_id"), "奖品不存在");
        String flag = (String) prize(u, p).get("change_flag");
        if (flag.equals("2")) throw Server.fail("已兑换");
        if (flag.equals("0")) throw Server.fail(Store.num(p.get("stock")) > 0 ? "幸运值不足" : "奖品已兑完");
        p.put("stock", String.valueOf(Store.num(p.get("stock")) - 1));
        u.claimed.add("prize" + p.get("task_id"));
        lucky(u, -Store.num(p.get("lucky_amount")), "兑换" + p.get("task_name"), (String) p.get("task_pic"));
        grant(r.st, u, p, "幸运值兑换");
        return null;
    }

    static void lucky(User u, int amount, String title, String pic) {
        u.lucky += amount;
        u.luckyLedger.add(0, Json.obj("create_time", Store.now(), "title", title, "direct", amount < 0 ? "-1" : "1", "amount", String.valueOf(Math.abs(amount)), "pic1", pic));
    }

    /** Grants the source's seed "reward" to the user; the reply is OpenBoxModel {r_name, r_pic, r_id}. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> grant(Store st, User u, Map<String, Object> source, String why) {
        Map<String, Object> w = (Map<String, Object>) source.get("reward");
        switch ((String) w.get("kind")) {
            case "lucky":
                lucky(u, Store.num(w.get("amount")), why, (String) source.get("task_pic"));
                return Json.obj("r_name", "幸运值+" + w.get("amount"), "r_pic", source.get("task_pic"), "r_id", "");
            case "entity":
                Map<String, Object> v = Json.obj("uid", u.id, "v_id", st.next(), "v_name", w.get("v_name"), "v_pic", w.get("v_pic"), "note", w.get("note"),
                        "l_name", w.get("v_name"), "p_id", "0", "begin_time", Store.now(), "is_exchange", "0");
                st.vouchers.add(0, v);
                return Json.obj("r_name", w.get("v_name"), "r_pic", w.get("v_pic"), "r_id", v.get("v_id"));
            default:
                Item it = st.mint(u, (String) w.get("p_id"));
                Map<String, Object> p = st.products.get(it.pid);
                return Json.obj("r_name", p.get("l_name") + " " + it.code, "r_pic", p.get("l_pic1"), "r_id", it.id);
        }
    }

    /** Operator action: the goods of a voucher being redeemed were sent (is_exchange 2 → 1). */
    static boolean ship(Store st, String id) {
        for (Map<String, Object> v : st.vouchers)
            if (v.get("v_id").equals(id) && "2".equals(v.get("is_exchange"))) {
                v.put("is_exchange", "1");
                return true;
            }
        return false;
    }
}
