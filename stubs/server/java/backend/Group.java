/*
 * Backend replacement (a stand-in for the unavailable real backend): group buying. A product's group has
 * `request` seats and `nums_winner` winners; each seat is an order paid from the balance (the SanDe gateway is a
 * stand-in that leaves it unpaid). When every seat is paid the winners are drawn at random: they wait for the
 * goods (or may take a refund less the service fee), the others get their money back plus the `reward`.
 * A group not full within GROUP_HOURS fails and refunds its paid seats.
 * g_zt: 0 grouping, 2 formed, 3 failed. Order o_zt: 1 unpaid, 2 paid, 3 shipped, 4 received, 5 refunded,
 * 0 cancelled; refund_flag: 1 refunded on request or failure, 2 refunded as not drawn (with the reward).
 * A shipped order is received automatically RECEIPT_DAYS after shipping (its expire_time).
 */
package backend;

import backend.Server.Handler;
import backend.Server.Req;
import backend.Store.User;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class Group {
    private Group() {
    }

    private static final int PAY_MINUTES = 10, GROUP_HOURS = 24, RECEIPT_DAYS = 7;

    static void routes(Map<String, Handler> m) {
        m.put("GroupBuying/GetGroupCountType", r -> r.st.list("groupTypes"));
        m.put("GroupBuying/GetProdCateList_Group", r -> r.st.list("groupCates"));
        m.put("GroupBuying/GetDtProdList_Group", Group::products);
        m.put("GroupBuying/ProductDetail_Group", Group::detail);
        m.put("GroupBuying/SubmitOrder_Group", Group::submit);
        m.put("GroupBuying/BalanceOrderGroupPay", Group::pay);
        // Third-party gateway stand-in: a page saying the payment is not available; the order stays unpaid.
        m.put("GroupBuying/SanDeOrderGroupPayH5", r -> {
            if (!"1".equals(order(r).get("o_zt"))) throw Server.fail("订单状态已变更");
            return Json.obj("id", r.s("o_dh"), "pay_url", r.base + "page/unpaid");
        });
        m.put("GroupBuying/GetGroupInfo", r -> {
            Map<String, Object> o = order(r), g = group(r.st, (String) o.get("gid")), p = product(r.st, (String) g.get("p_id"));
            List<Object> heads = heads(r.st, p, g);
            return Json.obj("gid", g.get("gid"), "prodID", g.get("p_id"), "numsAll", p.get("request"), "nums", heads.size(), "l_name", p.get("l_name"),
                    "l_pic", p.get("l_pic1"), "reward", p.get("reward"), "groupNums", g.get("groupNums"), "userImgs", heads, "nums_winner", p.get("nums_winner"),
                    "o_zt", o.get("o_zt"), "playId", "1", "note", r.st.seed.get("groupNote"));
        });
        m.put("GroupBuying/GetAppShareUrl_Group", r -> {
            User u = r.user();
            return r.base + "page/registration?code=" + u.invite + "&p_id=" + product(r.st, r.s("prodID")).get("id");
        });
        m.put("GroupBuying/GetGroupUser", r -> {
            r.user();
            List<Object> rows = new ArrayList<>();
            for (Map<String, Object> s : seats(r.st, group(r.st, r.s("gid")), true))
                rows.add(Json.obj("u_name", owner(r.st, s).name, "u_headimgurl", owner(r.st, s).head, "updateTime", s.get("pay_time"), "flag_winner", s.get("flag_winner")));
            return rows;
        });
        m.put("GroupBuying/GetMyOrderByZT_Group", r -> {
            User u = r.user();
            String zt = r.s("zt").isEmpty() ? "-1" : r.s("zt");
            List<Object> rows = new ArrayList<>();
            for (int i = r.st.pinOrders.size() - 1; i >= 0; i--) {
                Map<String, Object> o = r.st.pinOrders.get(i);
                if (u.id.equals(o.get("uid")) && (zt.equals("-1") || zt.equals(o.get("o_zt")))) rows.add(view(r.st, o));
            }
            return r.page(rows);
        });
        m.put("GroupBuying/OrderReminder", r -> {
            Map<String, Object> o = winner(r);
            if ("1".equals(o.get("flag_reminder"))) throw Server.fail("已提醒发货");
            o.put("flag_reminder", "1");
            return null;
        });
        m.put("GroupBuying/GetOrderView_Group", r -> view(r.st, order(r)));
        m.put("GroupBuying/OperOrder_Group", r -> {
            Map<String, Object> o = order(r);
            if (!r.s("op").equals("dan")) throw Server.fail("参数错误");
            if (!"3".equals(o.get("o_zt"))) throw Server.fail("订单状态已变更");
            o.put("o_zt", "4");
            o.put("r_time", Store.now());
            return null;
        });
        m.put("GroupBuying/BeforeRefund", r -> quote(r.st, winner(r)));
        m.put("GroupBuying/SubmitRefund", r -> {
            Map<String, Object> o = winner(r), q = quote(r.st, o);
            refund(r.st, o, new BigDecimal((String) q.get("r_money")), "1", "拼团退款");
            return null;
        });
    }

    private static Map<String, Object> product(Store st, String id) {
        return Store.record(st.list("groupProducts"), null, "id", id, "商品不存在");
    }

    private static Map<String, Object> group(Store st, String gid) {
        return Store.record(st.groups, null, "gid", gid, "拼团不存在");
    }

    /** The user holding the seat (an empty one when the account was closed). */
    private static User owner(Store st, Map<String, Object> seat) {
        return st.users.getOrDefault((String) seat.get("uid"), new User("", "", ""));
    }

    private static Map<String, Object> order(Req r) {
        return Store.record(r.st.pinOrders, r.user(), "o_dh", r.s("o_dh"), "订单不存在");
    }

    /** The caller's drawn order still waiting for the goods, not refunded. */
    private static Map<String, Object> winner(Req r) {
        Map<String, Object> o = order(r);
        if (!"2".equals(o.get("o_zt")) || !"1".equals(o.get("flag_winner")) || !"0".equals(o.get("refund_flag"))) throw Server.fail("订单状态已变更");
        return o;
    }

    /** The group's seats: all taken ones (unpaid included), or only the paid ones. */
    private static List<Map<String, Object>> seats(Store st, Map<String, Object> g, boolean paid) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> o : st.pinOrders)
            if (o.get("gid").equals(g.get("gid")) && !"0".equals(o.get("o_zt")) && (!paid || !"1".equals(o.get("o_zt")))) out.add(o);
        return out;
    }

    /** Products of a category and group size, matching the keyword, sorted by price or sales; with the open group's avatars. */
    private static Object products(Req r) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> p : r.st.list("groupProducts")) {
            if (!r.s("cateID").isEmpty() && !r.s("cateID").equals("-1") && !r.s("cateID").equals(p.get("cateID"))) continue;
            if (!r.s("typeID").isEmpty() && !r.s("typeID").equals(p.get("request")) || !((String) p.get("l_name")).contains(r.s("keyword"))) continue;
            rows.add(Json.obj("id", p.get("id"), "l_name", p.get("l_name"), "l_pic1", p.get("l_pic1"), "l_yj", p.get("l_yj"), "group_price", p.get("group_price"),
                    "request", p.get("request"), "nums_winner", p.get("nums_winner"), "reward", p.get("reward"), "userIngImgs", heads(r.st, p, null), "sales", p.get("sales")));
        }
        if (r.s("cols").equals("price"))
            rows.sort((a, b) -> (r.s("sort").equals("desc") ? -1 : 1) * new BigDecimal((String) a.get("group_price")).compareTo(new BigDecimal((String) b.get("group_price"))));
        else if (r.s("cols").equals("sales")) rows.sort((a, b) -> Store.num(b.get("sales")) - Store.num(a.get("sales")));
        return r.page(rows);
    }

    /** The avatars of the paid seats in one group, or (group null) in the product's open groups. */
    private static List<Object> heads(Store st, Map<String, Object> p, Map<String, Object> group) {
        List<Object> heads = new ArrayList<>();
        for (Map<String, Object> g : st.groups)
            if (g == group || group == null && g.get("p_id").equals(p.get("id")) && "0".equals(g.get("g_zt")))
                for (Map<String, Object> s : seats(st, g, true)) heads.add(owner(st, s).head);
        return heads;
    }

    /** PinShopDetailModel: the product (groupNums = group size here, as the detail screen shows it) and who is grouping. */
    private static Object detail(Req r) {
        Map<String, Object> p = product(r.st, r.s("p_id"));
        List<Object> heads = heads(r.st, p, null);
        return Json.obj("id", p.get("id"), "l_name", p.get("l_name"), "l_pic", List.of(p.get("l_pic1")), "l_text", p.get("l_text"), "pro_des", p.get("l_name"),
                "group_price", p.get("group_price"), "l_yj", p.get("l_yj"), "l_danjia", p.get("group_price"), "l_yf", "0.00", "request", p.get("request"),
                "groupNums", p.get("request"), "nums_winner", p.get("nums_winner"), "reward", p.get("reward"), "sales", p.get("sales"),
                "userIngImgs", heads, "userIngCount", String.valueOf(heads.size()), "buyNote", r.st.seed.get("groupNote"));
    }

    /** Takes a seat in the product's open group (a new group when none has room for the caller); the reply is the order no. */
    private static Object submit(Req r) {
        User u = r.user();
        Map<String, Object> p = product(r.st, r.s("p_id")), ad = Address.find(u, r.s("ad_id")), open = null;
        int period = 0;
        // the app submits again before each payment try: the caller's unpaid seat is taken up again
        for (Map<String, Object> o : r.st.pinOrders)
            if (u.id.equals(o.get("uid")) && p.get("id").equals(o.get("p_id")) && "1".equals(o.get("o_zt"))) {
                o.putAll(Address.recipient(ad));
                return o.get("o_dh");
            }
        for (Map<String, Object> g : r.st.groups) {
            if (!g.get("p_id").equals(p.get("id"))) continue;
            period++;
            List<Map<String, Object>> taken = seats(r.st, g, false);
            if (open == null && "0".equals(g.get("g_zt")) && taken.size() < Store.num(p.get("request")) && taken.stream().noneMatch(o -> u.id.equals(o.get("uid")))) open = g;
        }
        if (open == null) {
            open = Json.obj("gid", r.st.orderNo("G"), "p_id", p.get("id"), "groupNums", String.valueOf(period + 1), "g_zt", "0", "create_time", Store.now(), "group_time", "");
            r.st.groups.add(open);
        }
        String now = Store.now();
        Map<String, Object> o = Json.obj("uid", u.id, "o_dh", r.st.orderNo("PT"), "gid", open.get("gid"), "p_id", p.get("id"), "o_zt", "1",
                "flag_winner", "0", "flag_reminder", "0", "refund_flag", "0", "is_sale", "0", "playId", "1", "total_pay", p.get("group_price"),
                "bank_pay", p.get("group_price"), "reward", p.get("reward"), "start_date", now, "pay_time", "", "r_time", "", "r_money", "",
                "expire_time", LocalDateTime.now().plusMinutes(PAY_MINUTES).format(Store.TIME), "wuliu", null);
        o.putAll(Address.recipient(ad));
        r.st.pinOrders.add(o);
        return o.get("o_dh");
    }

    /** Pays a seat from the balance (pay_pwd); the last paid seat forms the group and draws the winners. */
    private static Object pay(Req r) {
        Map<String, Object> o = order(r);
        User u = r.user();
        if (!"1".equals(o.get("o_zt"))) throw Server.fail("订单状态已变更");
        Store.checkPayPwd(u, r);
        BigDecimal price = new BigDecimal((String) o.get("total_pay"));
        if (u.money.compareTo(price) < 0) throw Server.fail("余额不足");
        Map<String, Object> p = product(r.st, (String) o.get("p_id")), g = group(r.st, (String) o.get("gid"));
        r.st.book(u, price.negate(), "拼团" + p.get("l_name"), (String) p.get("l_pic1"));
        o.put("o_zt", "2");
        o.put("pay_time", Store.now());
        List<Map<String, Object>> paid = seats(r.st, g, true);
        if (paid.size() < Store.num(p.get("request"))) return null;
        g.put("g_zt", "2");
        g.put("group_time", Store.now());
        p.put("sales", String.valueOf(Store.num(p.get("sales")) + paid.size()));
        for (int w = Math.min(Store.num(p.get("nums_winner")), paid.size()); w > 0; w--) paid.remove(r.st.random(paid.size())).put("flag_winner", "1");
        for (Map<String, Object> lost : paid) {
            refund(r.st, lost, price, "2", "拼团未中退款");
            r.st.book(owner(r.st, lost), new BigDecimal((String) lost.get("reward")), "拼团红包", (String) p.get("l_pic1"));
        }
        return null;
    }

    private static void refund(Store st, Map<String, Object> o, BigDecimal amount, String flag, String source) {
        st.book(owner(st, o), amount, source, (String) product(st, (String) o.get("p_id")).get("l_pic1"));
        o.put("o_zt", "5");
        o.put("refund_flag", flag);
        o.put("r_money", Store.money(amount));
        o.put("r_time", Store.now());
    }

    /** A winner's refund quote: the price less the service fee (percent from the seed). */
    private static Map<String, Object> quote(Store st, Map<String, Object> o) {
        Map<String, Object> p = product(st, (String) o.get("p_id"));
        BigDecimal price = new BigDecimal((String) o.get("total_pay")), fee = price.multiply(new BigDecimal((String) st.seed.get("groupRefundFee")))
                .divide(BigDecimal.valueOf(100), 2, RoundingMode.HALF_UP);
        return Json.obj("o_dh", o.get("o_dh"), "p_id", p.get("id"), "prod_pic", p.get("l_pic1"), "prod_name", p.get("l_name"), "prod_mony", Store.money(price),
                "prod_numb", "1", "prod_mxmony", Store.money(price), "service_fee", Store.money(fee), "r_money", Store.money(price.subtract(fee)),
                "r_notice", st.seed.get("groupRefundNotice"), "r_statement", st.seed.get("groupRefundStatement"));
    }

    private static String title(Map<String, Object> o, String gzt) {
        switch ((String) o.get("o_zt")) {
            case "0": return "已取消";
            case "1": return "待付款";
            case "2": return gzt.equals("0") ? "拼团中" : "待发货";
            case "3": return "待收货";
            case "4": return "已完成";
            default: return "2".equals(o.get("refund_flag")) ? "未拼中" : "已退款";
        }
    }

    /** An order as MyPinOrderModel / PinOrderDetailModel. */
    private static Map<String, Object> view(Store st, Map<String, Object> o) {
        Map<String, Object> g = group(st, (String) o.get("gid")), p = product(st, (String) o.get("p_id")), out = Store.shown(o);
        out.putAll(Json.obj("g_zt", g.get("g_zt"), "group_time", g.get("group_time"), "title", title(o, (String) g.get("g_zt")), "numsAll", p.get("request"),
                "numsNow", String.valueOf(seats(st, g, true).size()), "user_order", List.of(Json.obj("p_id", p.get("id"), "prod_name", p.get("l_name"),
                        "prod_mony", o.get("total_pay"), "prod_numb", "1", "prod_pic", p.get("l_pic1"), "prod_picNew", p.get("l_pic1")))));
        return out;
    }

    /** Unpaid seats past their expiry are released, shipped orders past theirs received; groups not full in time fail and refund their paid seats. */
    static void sweep(Store st, String now) {
        for (Map<String, Object> o : st.pinOrders) {
            if (((String) o.get("expire_time")).compareTo(now) >= 0) continue;
            if ("1".equals(o.get("o_zt"))) o.put("o_zt", "0");
            else if ("3".equals(o.get("o_zt"))) o.putAll(Json.obj("o_zt", "4", "r_time", now));
        }
        String stale = LocalDateTime.now().minusHours(GROUP_HOURS).format(Store.TIME);
        for (Map<String, Object> g : st.groups)
            if ("0".equals(g.get("g_zt")) && ((String) g.get("create_time")).compareTo(stale) < 0) {
                g.put("g_zt", "3");
                for (Map<String, Object> o : seats(st, g, false))
                    if ("1".equals(o.get("o_zt"))) o.put("o_zt", "0");
                    else refund(st, o, new BigDecimal((String) o.get("total_pay")), "1", "拼团失败退款");
            }
    }

    /** Operator action: ships a drawn order (o_zt 2 → 3) with a logistics record. */
    static boolean ship(Store st, String dh) {
        for (Map<String, Object> o : st.pinOrders)
            if (o.get("o_dh").equals(dh) && "2".equals(o.get("o_zt")) && "1".equals(o.get("flag_winner")) && "0".equals(o.get("refund_flag"))) {
                o.put("wuliu", Goods.parcel(st));
                o.put("send_time", Store.now());
                o.put("expire_time", LocalDateTime.now().plusDays(RECEIPT_DAYS).format(Store.TIME));
                o.put("o_zt", "3");
                return true;
            }
        return false;
    }
}
