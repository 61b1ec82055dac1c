/*
 * Backend replacement (a stand-in for the unavailable real backend): the coin mall (first sale of NFTs, paid
 * from the balance; the HuiFu gateway is a stand-in that leaves orders unpaid) and the goods mall (BusMall)
 * catalogue and product search with its per-user search log.
 */
package backend;

import backend.Server.Handler;
import backend.Server.Req;
import backend.Store.Item;
import backend.Store.Order;
import backend.Store.User;
import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class Mall {
    private Mall() {
    }

    private static final int PAY_MINUTES = 10;

    static void routes(Map<String, Handler> m) {
        m.put("CoinMall/ProductDetail", r -> {
            Map<String, Object> row = r.st.product(r.s("p_id"));
            User u = r.userOrNull();
            row.put("vouc_count", String.valueOf(u == null ? 0 : cards(r.st, u, r.s("p_id")).size()));
            return row;
        });
        m.put("CoinMall/SubmitOrder", Mall::submit);
        m.put("CoinMall/GetPayModel", r -> List.of(Json.obj("codeName", "余额支付", "codeValue", "3", "imgUrl", ""),
                Json.obj("codeName", "汇付支付", "codeValue", "4", "imgUrl", ""), Json.obj("codeName", "微信支付", "codeValue", "2", "imgUrl", "")));
        m.put("CoinMall/WalletOrderPay", Mall::pay);
        // Third-party gateway stand-in: a page saying the payment is not available; the order stays unpaid.
        m.put("CoinMall/OrderPayByHuiFu", r -> {
            order(r);
            return Json.obj("pay_url", r.base + "page/unpaid");
        });
        // WeChat gateway stand-in (called by its absolute URL, answered in plain JSON): prepay fields for the unpaid
        // order; the app's WeChat SDK stand-in never pays, so the order stays unpaid.
        m.put("WeiPay/WxProdPayAPP.aspx", r -> {
            if (!order(r).zt.equals("1")) throw Server.fail("订单状态已变更");
            return Json.obj("appId", "wx" + r.st.hex(8), "partnerId", r.st.next(), "prepayId", "wx" + r.st.hex(16), "nonceStr", r.st.hex(8),
                    "timeStamp", String.valueOf(System.currentTimeMillis() / 1000), "Package", "Sign=WXPay", "paySign", r.st.hex(16));
        });
        m.put("CoinMall/GetMyOrderByZT", r -> {
            User u = r.user();
            List<Object> rows = new ArrayList<>();
            for (int i = r.st.orders.size() - 1; i >= 0; i--) {
                Order o = r.st.orders.get(i);
                if (o.uid.equals(u.id) && (r.s("o_zt").isEmpty() || r.s("o_zt").equals(o.zt))) rows.add(view(r.st, o));
            }
            return r.page(rows);
        });
        m.put("CoinMall/GetOrderView", r -> view(r.st, order(r)));
        m.put("CoinMall/CancelOrder", r -> {
            Order o = order(r);
            if (!o.zt.equals("1")) throw Server.fail("订单状态已变更");
            r.st.cancel(o);
            return null;
        });
        m.put("BusMall/BusProdCateList", r -> r.st.list("busCates"));
        m.put("BusMall/ProductDetail", r -> goods(r, r.s("p_id")));
        m.put("BusMall/AddCart", r -> {
            User u = r.user();
            Map<String, Object> line = null;
            for (Map<String, Object> l : u.cart) if (l.get("p_id").equals(r.s("p_id")) && l.get("gg_id").equals(r.s("gg_id"))) line = l;
            int count = count(r) + (line == null ? 0 : Store.num(line.get("count")));
            if (line == null) line = addLine(r, u);
            line.put("count", String.valueOf(count));
            return null;
        });
        m.put("BusMall/BusProdBuyNow", r -> {
            User u = r.user();
            Map<String, Object> line = addLine(r, u);
            line.put("count", String.valueOf(count(r)));
            return cartRow(r, line);
        });
        m.put("BusMall/GetCart", r -> {
            List<Object> rows = new ArrayList<>();
            for (Map<String, Object> l : r.user().cart) rows.add(cartRow(r, l));
            return rows;
        });
        m.put("BusMall/EditCart", r -> {
            for (Map<String, Object> l : r.user().cart)
                if (l.get("cart_id").equals(r.s("cart_id"))) {
                    l.put("count", String.valueOf(count(r)));
                    return cartRow(r, l);
                }
            throw Server.fail("购物车商品不存在");
        });
        m.put("BusMall/DelCart", r -> {
            List<String> ids = r.list("l_IDs");
            r.user().cart.removeIf(l -> ids.contains(l.get("cart_id")));
            return null;
        });
        m.put("BusMall/GetDtProdList", Mall::search);
        m.put("BusMall/GetSearchLogList", r -> {
            List<Object> rows = new ArrayList<>();
            for (String k : r.user().searches) rows.add(Json.obj("keyword", k));
            return rows;
        });
        m.put("BusMall/HotSearchLog", r -> {
            List<Object> rows = new ArrayList<>();
            r.st.hotSearches.entrySet().stream().sorted(Map.Entry.<String, Integer>comparingByValue().reversed()).limit(10)
                    .forEach(e -> rows.add(Json.obj("keyword", e.getKey())));
            return rows;
        });
        m.put("BusMall/DelSearchLog", r -> {
            r.user().searches.clear();
            return null;
        });
    }

    /** The caller's unused priority cards valid for the product. */
    static List<Item> cards(Store st, User u, String pid) {
        List<Item> out = new ArrayList<>();
        for (Item it : Nft.mine(st, u, "card")) {
            Object target = st.products.get(it.pid).get("for_p_id");
            if (!it.frozen && (pid.equals(target) || "0".equals(target))) out.add(it);
        }
        return out;
    }

    /** Checks sale state, stock and the per-user limit, reserves one unit (and a card and a priority place when is_vouc is 1). */
    private static Object submit(Req r) {
        User u = r.user();
        Map<String, Object> p = r.st.products.get(r.s("p_id"));
        if (p == null || !"1".equals(p.get("hot"))) throw Server.fail("商品不存在");
        String state = (String) r.st.product(r.s("p_id")).get("state");
        boolean card = r.s("is_vouc").equals("1");
        List<Item> cards = cards(r.st, u, r.s("p_id"));
        if (card && cards.isEmpty()) throw Server.fail("没有可用的优先购卡");
        if (card && Store.num(p.get("prior_num")) <= 0) throw Server.fail("优先购名额已满");
        if (state.equals("3")) throw Server.fail("已售罄");
        if (state.equals("4")) throw Server.fail("已结束");
        if (!state.equals("2") && !(card && state.equals("1"))) throw Server.fail("尚未开售");
        int bought = 0;
        for (Order o : r.st.orders) if (o.uid.equals(u.id) && o.pid.equals(r.s("p_id")) && !o.zt.equals("4")) bought++;
        if (bought >= Store.num(p.get("limit_num"))) throw Server.fail("超出限购数量");
        p.put("stock", String.valueOf(Store.num(p.get("stock")) - 1));
        if (card) {
            cards.get(0).frozen = true;
            p.put("prior_num", String.valueOf(Store.num(p.get("prior_num")) - 1));
        }
        Order o = new Order(r.st.next(), r.st.orderNo("CM"), u.id, r.s("p_id"), Store.now(),
                LocalDateTime.now().plusMinutes(PAY_MINUTES).format(Store.TIME), card ? cards.get(0).id : "", new BigDecimal((String) p.get("l_danjia")));
        r.st.orders.add(o);
        return Json.obj("o_id", o.id, "expire_time", o.expire, "l_name", p.get("l_name"), "p_id", Store.num(o.pid));
    }

    private static Order order(Req r) {
        User u = r.user();
        for (Order o : r.st.orders) if (o.id.equals(r.s("o_id")) && o.uid.equals(u.id)) return o;
        throw Server.fail("订单不存在");
    }

    /** Pays from the balance with the op password, spends the card, mints the NFT. */
    private static Object pay(Req r) {
        Order o = order(r);
        User u = r.user();
        if (!o.zt.equals("1")) throw Server.fail("订单状态已变更");
        Store.checkPayPwd(u, r);
        if (u.money.compareTo(o.amount) < 0) throw Server.fail("余额不足");
        Map<String, Object> p = r.st.products.get(o.pid);
        r.st.book(u, o.amount.negate(), "购买" + p.get("l_name"), (String) p.get("l_pic1"));
        if (!o.card.isEmpty()) r.st.items.get(o.card).owner = ""; // spent
        r.st.mint(u, o.pid);
        o.zt = "3";
        return null;
    }

    private static Map<String, Object> view(Store st, Order o) {
        Map<String, Object> p = st.products.get(o.pid);
        return Json.obj("o_id", o.id, "o_dh", o.dh, "o_zt", o.zt, "title", new String[] {"", "待支付", "已支付", "已完成", "已取消"}[Store.num(o.zt)],
                "prod_name", p.get("l_name"), "prod_money", Store.money(o.amount), "prod_pic", p.get("l_pic1"), "create_date", o.created,
                "start_date", o.created, "expire_time", o.expire, "cateID", Store.num(p.get("cateID")), "l_tag", p.get("l_tag"),
                "is_vouc", o.card.isEmpty() ? "0" : "1");
    }

    static Map<String, Object> goods(Req r, String id) {
        for (Map<String, Object> p : r.st.list("busProducts")) if (p.get("id").equals(id)) return p;
        throw Server.fail("商品不存在");
    }

    private static int count(Req r) {
        int n = r.i("count", 0);
        if (n < 1 || n > 99) throw Server.fail("数量须在1至99之间");
        return n;
    }

    /** A new cart line for the product and spec in the request (both checked). */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> addLine(Req r, User u) {
        boolean spec = false;
        for (Map<String, Object> g : (List<Map<String, Object>>) goods(r, r.s("p_id")).get("l_gg")) spec |= g.get("gg_id").equals(r.s("gg_id"));
        if (!spec) throw Server.fail("请选择规格");
        Map<String, Object> line = Json.obj("cart_id", r.st.next(), "p_id", r.s("p_id"), "gg_id", r.s("gg_id"), "count", "1");
        u.cart.add(line);
        return line;
    }

    /** A cart line as CarModel, with the line total. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> cartRow(Req r, Map<String, Object> l) {
        Map<String, Object> p = goods(r, (String) l.get("p_id"));
        String spec = "";
        for (Map<String, Object> g : (List<Map<String, Object>>) p.get("l_gg")) if (g.get("gg_id").equals(l.get("gg_id"))) spec = (String) g.get("gg_name");
        BigDecimal price = new BigDecimal((String) p.get("l_danjia"));
        return Json.obj("cart_id", l.get("cart_id"), "p_id", l.get("p_id"), "gg_id", l.get("gg_id"), "gg_name", spec, "prod_name", p.get("l_name"),
                "prod_pic", ((List<?>) p.get("l_pic")).get(0), "prod_mony", Store.money(price), "prod_numb", l.get("count"),
                "prod_mxmony", Store.money(price.multiply(new BigDecimal((String) l.get("count")))));
    }

    /** Goods of a category ("" / "-1" = all), matching the keyword, only recommended ones when is_tj is 1. */
    private static Object search(Req r) {
        String cate = r.s("cateID"), key = r.s("keyword");
        User u = r.userOrNull();
        if (!key.isEmpty() && r.i("pageIndex", 1) == 1) {
            r.st.hotSearches.merge(key, 1, Integer::sum);
            if (u != null) {
                u.searches.remove(key);
                u.searches.add(0, key);
            }
        }
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> p : r.st.list("busProducts")) {
            if (!cate.isEmpty() && !cate.equals("-1") && !cate.equals(p.get("cateID"))) continue;
            if (!((String) p.get("l_name")).contains(key) || r.s("is_tj").equals("1") && !"1".equals(p.get("is_tj"))) continue;
            rows.add(Json.obj("id", p.get("id"), "l_name", p.get("l_name"), "l_pic", ((List<?>) p.get("l_pic")).get(0),
                    "l_danjia", p.get("l_danjia"), "l_yj", p.get("l_yj"), "sales", p.get("sales")));
        }
        return r.page(rows);
    }
}
