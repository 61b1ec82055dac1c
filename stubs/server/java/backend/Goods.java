/*
 * Backend replacement (a stand-in for the unavailable real backend): goods-mall (BusMall) orders. An order takes
 * cart lines (l_IDs) and an address snapshot, reserves stock and is paid from the balance (the HuiFu gateway is a
 * stand-in that leaves it unpaid). o_zt: 1 unpaid, 2 to ship, 3 shipped, 4 completed, 5 cancelled; the list tab
 * "6" means completed. Shipping is done by the operator (test hook Server.ship), which adds the logistics record.
 */
package backend;

import backend.Server.Handler;
import backend.Server.Req;
import backend.Store.User;
import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class Goods {
    private Goods() {
    }

    private static final int PAY_MINUTES = 30;
    private static final String[] TITLES = {"", "待付款", "待发货", "待收货", "已完成", "已取消"};

    static void routes(Map<String, Handler> m) {
        m.put("BusMall/SubmitOrder", Goods::submit);
        m.put("BusMall/GetPayModel", r -> ((List<?>) m.get("CoinMall/GetPayModel").handle(r)).subList(0, 2)); // the goods-mall screens have no WeChat branch
        m.put("BusMall/WalletPayMall", Goods::pay);
        // Third-party gateway stand-in: a page saying the payment is not available; the order stays unpaid.
        m.put("BusMall/BusMallPayByHuiFu", r -> {
            unpaid(r);
            return Json.obj("pay_url", r.base + "page/unpaid", "o_dh", r.s("o_dh"));
        });
        m.put("BusMall/GetMyOrderByZT", r -> {
            User u = r.user();
            String zt = r.s("o_zt").equals("6") ? "4" : r.s("o_zt");
            List<Object> rows = new ArrayList<>();
            for (int i = r.st.busOrders.size() - 1; i >= 0; i--) {
                Map<String, Object> o = r.st.busOrders.get(i);
                if (u.id.equals(o.get("uid")) && (zt.isEmpty() || zt.equals(o.get("o_zt")))) rows.add(Store.shown(o));
            }
            return r.page(rows);
        });
        m.put("BusMall/GetOrderView", r -> Store.shown(order(r)));
        m.put("BusMall/OperOrder", Goods::operate);
        m.put("BusMall/GetWuLiuInfo", r -> {
            Object wuliu = order(r).get("wuliu");
            if (wuliu == null) throw Server.fail("暂无物流信息");
            return wuliu;
        });
    }

    private static Map<String, Object> order(Req r) {
        return Store.record(r.st.busOrders, r.user(), "o_dh", r.s("o_dh"), "订单不存在");
    }

    private static Map<String, Object> unpaid(Req r) {
        Map<String, Object> o = order(r);
        if (!"1".equals(o.get("o_zt"))) throw Server.fail("订单状态已变更");
        return o;
    }

    private static void state(Map<String, Object> o, String zt) {
        o.put("o_zt", zt);
        o.put("title", TITLES[Store.num(zt)]);
    }

    /** Turns the chosen cart lines into an order with the address snapshot; stock is reserved, the lines removed. */
    @SuppressWarnings("unchecked")
    private static Object submit(Req r) {
        User u = r.user();
        if (!u.realAuth.equals("1")) throw Server.fail("请先完成实名认证");
        Map<String, Object> ad = Address.find(u, r.s("ad_id"));
        List<String> ids = r.list("l_IDs");
        List<Map<String, Object>> lines = new ArrayList<>();
        for (Map<String, Object> l : u.cart) if (ids.contains(l.get("cart_id"))) lines.add(l);
        if (lines.isEmpty()) throw Server.fail("请选择商品");
        for (Map<String, Object> l : lines) {
            Map<String, Object> p = Mall.goods(r, (String) l.get("p_id"));
            if (Store.num(p.get("stock")) < Store.num(l.get("count"))) throw Server.fail(p.get("l_name") + "库存不足");
        }
        List<Object> detail = new ArrayList<>();
        BigDecimal total = BigDecimal.ZERO;
        for (Map<String, Object> l : lines) {
            Map<String, Object> p = Mall.goods(r, (String) l.get("p_id"));
            p.put("stock", String.valueOf(Store.num(p.get("stock")) - Store.num(l.get("count"))));
            String spec = "";
            for (Map<String, Object> g : (List<Map<String, Object>>) p.get("l_gg")) if (g.get("gg_id").equals(l.get("gg_id"))) spec = (String) g.get("gg_name");
            BigDecimal price = new BigDecimal((String) p.get("l_danjia")), sum = price.multiply(new BigDecimal((String) l.get("count")));
            total = total.add(sum);
            detail.add(Json.obj("id", r.st.next(), "p_id", l.get("p_id"), "gg_id", Store.num(l.get("gg_id")), "gg_name", spec, "prod_name", p.get("l_name"),
                    "prod_pic", ((List<?>) p.get("l_pic")).get(0), "prod_money", Store.money(price), "prod_numb", l.get("count"), "prod_mxmony", Store.money(sum)));
        }
        u.cart.removeAll(lines);
        String now = Store.now();
        Map<String, Object> o = Json.obj("uid", u.id, "o_dh", r.st.orderNo("BM"), "o_zt", "1", "title", TITLES[1], "create_date", now, "start_date", now,
                "expire_time", LocalDateTime.now().plusMinutes(PAY_MINUTES).format(Store.TIME), "end_date", "", "send_date", "",
                "total_pay", Store.money(total), "bank_pay", Store.money(total), "o_yf", "0.00", "pay_type", "", "sh_addrID", ad.get("id"),
                "l_detail", detail, "wuliu", null);
        o.putAll(Address.recipient(ad));
        r.st.busOrders.add(o);
        return Json.obj("o_dh", o.get("o_dh"), "total_pay", o.get("total_pay"));
    }

    /** Pays from the balance with the op password (sent as pwd or pay_pwd); the order waits for shipping. */
    @SuppressWarnings("unchecked")
    private static Object pay(Req r) {
        Map<String, Object> o = unpaid(r);
        User u = r.user();
        Store.checkPayPwd(u, r);
        BigDecimal total = new BigDecimal((String) o.get("total_pay"));
        if (u.money.compareTo(total) < 0) throw Server.fail("余额不足");
        List<Map<String, Object>> detail = (List<Map<String, Object>>) o.get("l_detail");
        r.st.book(u, total.negate(), "购买" + detail.get(0).get("prod_name"), (String) detail.get(0).get("prod_pic"));
        for (Map<String, Object> d : detail) {
            Map<String, Object> p = Mall.goods(r, (String) d.get("p_id"));
            p.put("sales", String.valueOf(Store.num(p.get("sales")) + Store.num(d.get("prod_numb"))));
        }
        o.put("pay_type", "余额支付");
        state(o, "2");
        return null;
    }

    /** op "dan": confirm receipt of a shipped order; op "cancel": cancel an unpaid one. */
    private static Object operate(Req r) {
        Map<String, Object> o = order(r);
        if (r.s("op").equals("dan")) {
            if (!"3".equals(o.get("o_zt"))) throw Server.fail("订单状态已变更");
            o.put("end_date", Store.now());
            state(o, "4");
        } else if (r.s("op").equals("cancel")) cancel(r.st, unpaid(r));
        else throw Server.fail("参数错误");
        return null;
    }

    @SuppressWarnings("unchecked")
    private static void cancel(Store st, Map<String, Object> o) {
        for (Map<String, Object> d : (List<Map<String, Object>>) o.get("l_detail"))
            for (Map<String, Object> p : st.list("busProducts"))
                if (p.get("id").equals(d.get("p_id"))) p.put("stock", String.valueOf(Store.num(p.get("stock")) + Store.num(d.get("prod_numb"))));
        o.put("end_date", Store.now());
        state(o, "5");
    }

    static void sweep(Store st, String now) {
        for (Map<String, Object> o : st.busOrders) if ("1".equals(o.get("o_zt")) && ((String) o.get("expire_time")).compareTo(now) < 0) cancel(st, o);
    }

    /** A logistics record (WuliuBean) for a parcel just handed to the seed's carrier. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> parcel(Store st) {
        Map<String, Object> ex = (Map<String, Object>) st.seed.get("express");
        String now = Store.now();
        return Json.obj("deliverynames", "已发货", "deliverystatus", "1", "expName", ex.get("expName"), "expPhone", ex.get("expPhone"),
                "number", "SF" + st.next() + String.format("%06d", st.random(1_000_000)), "status", "已揽收", "time", now,
                "list", new ArrayList<>(List.of(Json.obj("status", "快件已由" + ex.get("expName") + "揽收", "time", now))));
    }

    /** Operator action: ships a paid order (o_zt 2 → 3) with a logistics record. */
    static boolean ship(Store st, String dh) {
        for (Map<String, Object> o : st.busOrders)
            if (o.get("o_dh").equals(dh) && "2".equals(o.get("o_zt"))) {
                o.put("wuliu", parcel(st));
                o.put("send_date", Store.now());
                state(o, "3");
                return true;
            }
        return false;
    }
}
