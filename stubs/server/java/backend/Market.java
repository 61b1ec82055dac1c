/*
 * Backend replacement (a stand-in for the unavailable real backend): the consign market (resale of NFTs,
 * blind boxes and priority cards between users). order_type: 1 NFT, 2 blind box, 3 card.
 */
package backend;

import backend.Server.Handler;
import backend.Server.Req;
import backend.Store.Item;
import backend.Store.Listing;
import backend.Store.User;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Market {
    private Market() {
    }

    private static final int LOCK_MINUTES = 5;
    private static final String[] KINDS = {"", "nft", "box", "card"}, STATES = {"寄售中", "待付款", "已完成"};

    static void routes(Map<String, Handler> m) {
        m.put("ConsignMarket/OrderConsignList", Market::series);
        m.put("ConsignMarket/CirculateInit", r -> {
            Item it = item(r);
            Map<String, Object> p = r.st.products.get(it.pid);
            return Json.obj("fee", r.st.seed.get("consignFee"), "reminder", r.st.seed.get("consignReminder"), "url", p.get("l_pic1"),
                    "name", p.get("l_name"), "issuer", p.get("issuer"), "code", it.code);
        });
        m.put("ConsignMarket/CirculateExec", Market::list);
        m.put("ConsignMarket/ConsignSeries", Market::listings);
        m.put("ConsignMarket/ProdDetail", Market::detail);
        m.put("ConsignMarket/ConfirmRemark", r -> Json.obj("remark", r.st.seed.get("confirmRemark")));
        m.put("ConsignMarket/ConfirmOrder", r -> lock(r, List.of(byDh(r.st, r.s("o_dh")))));
        m.put("ConsignMarket/ConfirmOrderBatch", r -> {
            List<Listing> ls = new ArrayList<>();
            for (String id : r.list("l_ID")) ls.add(r.st.listings.stream().filter(l -> l.id.equals(id)).findFirst().orElseThrow(() -> Server.fail("藏品不存在")));
            if (ls.isEmpty()) throw Server.fail("请选择藏品");
            return lock(r, ls);
        });
        m.put("ConsignMarket/OrderBalancePay", Market::pay);
        m.put("ConsignMarket/OrderBalancePayBatch", Market::pay);
        // Third-party gateway stand-in: a page saying the payment is not available; the order stays unpaid.
        m.put("ConsignMarket/OrderHuiFuPay", r -> {
            locked(r);
            return Json.obj("pay_url", r.base + "page/unpaid");
        });
        m.put("ConsignMarket/CancelOrder", r -> {
            for (Listing l : locked(r)) Store.release(l);
            return null;
        });
        m.put("ConsignMarket/OrderOffShelves", r -> {
            Listing l = byDh(r.st, r.s("o_dh"));
            if (!l.seller.equals(r.user().id)) throw Server.fail("订单不存在");
            if (!l.zt.equals("0")) throw Server.fail("藏品已被锁定，无法下架");
            r.st.listings.remove(l);
            r.st.items.get(l.item).frozen = false;
            return null;
        });
        m.put("ConsignMarket/PurchaseOrder", r -> mine(r, false));
        m.put("ConsignMarket/SellerOrderList", r -> mine(r, true));
        m.put("ConsignMarket/OrderConsignDetail", r -> {
            User u = r.user();
            Listing l = byDh(r.st, r.s("o_dh"));
            if (!l.seller.equals(u.id) && !l.buyer.equals(u.id)) throw Server.fail("订单不存在");
            Map<String, Object> out = row(r.st, l);
            out.putAll(Json.obj("confirm_time", l.confirm, "fee", Store.money(fee(r.st, l.amount)), "order_type", Store.num(l.type),
                    "l_tag", r.st.products.get(r.st.items.get(l.item).pid).get("l_tag")));
            return out;
        });
    }

    /** The caller's own unfrozen item named by order_type / rel_id. */
    private static Item item(Req r) {
        int type = r.i("order_type", 0);
        if (type < 1 || type > 3) throw Server.fail("参数错误");
        return r.st.owned(r.user(), r.s("rel_id"), KINDS[type], true);
    }

    private static BigDecimal fee(Store st, BigDecimal amount) {
        return amount.multiply(new BigDecimal((String) st.seed.get("consignFee"))).divide(BigDecimal.valueOf(100), 2, RoundingMode.HALF_UP);
    }

    /** Puts the item on sale at the price (password checked); the item is frozen while listed. */
    private static Object list(Req r) {
        Item it = item(r);
        BigDecimal amount = r.money("amount");
        if (amount.compareTo(new BigDecimal("0.01")) < 0 || amount.compareTo(BigDecimal.valueOf(100000)) > 0) throw Server.fail("价格须在0.01至100000元之间");
        Store.checkPayPwd(r.user(), r);
        it.frozen = true;
        r.st.listings.add(new Listing(r.st.next(), r.st.orderNo("CS"), r.s("order_type"), it.id, it.owner, Store.now(), amount.setScale(2, RoundingMode.HALF_UP)));
        return null;
    }

    static Listing byDh(Store st, String dh) {
        for (Listing l : st.listings) if (l.dh.equals(dh)) return l;
        throw Server.fail("订单不存在");
    }

    private static Map<String, Object> row(Store st, Listing l) {
        Item it = st.items.get(l.item);
        Map<String, Object> p = st.products.get(it.pid);
        return Json.obj("id", l.id, "o_dh", l.dh, "o_zt", l.zt, "zt_name", STATES[Store.num(l.zt)], "order_type", l.type, "code", it.code,
                "name", p.get("l_name"), "amount", Store.money(l.amount), "url", p.get("l_pic1"), "total_num", "1", "e_num", p.get("e_num"),
                "pay_time", l.payTime, "trade_time", l.payTime.isEmpty() ? l.shelf : l.payTime, "expire_time", l.expire, "shelf_time", l.shelf);
    }

    /** The listings of one product in one state, by price or shelf time. */
    private static Object listings(Req r) {
        List<Map<String, Object>> rows = new ArrayList<>();
        String zt = r.s("o_zt").isEmpty() ? "0" : r.s("o_zt");
        for (Listing l : r.st.listings)
            if (l.zt.equals(zt) && typeMatches(r.s("order_type"), l.type) && r.st.items.get(l.item).pid.equals(r.s("p_id"))) rows.add(row(r.st, l));
        Comparator<Map<String, Object>> by = r.s("sort_column").equals("amount")
                ? Comparator.comparing(x -> new BigDecimal((String) x.get("amount")))
                : Comparator.comparing(x -> (String) x.get(zt.equals("2") ? "pay_time" : "shelf_time"));
        rows.sort(r.s("sort_order").equals("asc") ? by : by.reversed());
        return r.page(rows);
    }

    private static Object detail(Req r) {
        Listing l = byDh(r.st, r.s("o_dh"));
        Item it = r.st.items.get(l.item);
        Map<String, Object> p = r.st.products.get(it.pid);
        User seller = r.st.users.get(l.seller);
        boolean flat = "2".equals(p.get("display_type"));
        return Json.obj("o_dh", l.dh, "display_type", p.get("display_type"), "show_url", flat ? p.get("l_pic1") : p.get("show_url"),
                "cateID", p.get("cateID"), "u_name", seller == null ? "" : seller.name, "collect_time", it.time,
                "owner", seller == null ? "" : seller.chain, "uri_hash", "0x" + Integer.toHexString(it.pid.hashCode()) + "nft", "tx_hash", it.tx,
                "flag_account", "1", "l_name", p.get("l_name"), "total_num", "1", "e_num", p.get("e_num"), "issuer", p.get("issuer"),
                "open_time", p.get("open_time"), "remark", p.get("remark"), "l_danjia", Store.money(l.amount), "l_text", p.get("l_text"),
                "shelf_time", l.shelf, "code", it.code, "l_pic1", p.get("l_pic1"));
    }

    /** Locks on-sale listings for the caller under one order number until the pay deadline. */
    private static Object lock(Req r, List<Listing> ls) {
        User u = r.user();
        for (Listing l : ls) {
            if (l.seller.equals(u.id)) throw Server.fail("不能购买自己的藏品");
            if (!l.zt.equals("0")) throw Server.fail("藏品已被他人锁定或售出");
        }
        String dh = ls.size() == 1 ? ls.get(0).dh : r.st.orderNo("CB"), expire = LocalDateTime.now().plusMinutes(LOCK_MINUTES).format(Store.TIME);
        BigDecimal total = BigDecimal.ZERO;
        for (Listing l : ls) {
            l.zt = "1";
            l.buyer = u.id;
            l.batch = dh;
            l.confirm = Store.now();
            l.expire = expire;
            total = total.add(l.amount);
        }
        return Json.obj("o_dh", dh, "name", r.st.products.get(r.st.items.get(ls.get(0).item).pid).get("l_name") + (ls.size() > 1 ? "等" + ls.size() + "件" : ""),
                "amount", Store.money(total), "expire_time", expire);
    }

    /** The caller's locked listings under the order number (one listing or a batch). */
    private static List<Listing> locked(Req r) {
        User u = r.user();
        List<Listing> ls = new ArrayList<>();
        for (Listing l : r.st.listings) if (l.zt.equals("1") && l.buyer.equals(u.id) && (l.batch.equals(r.s("o_dh")) || l.dh.equals(r.s("o_dh")))) ls.add(l);
        if (ls.isEmpty()) throw Server.fail("订单不存在或已失效");
        return ls;
    }

    /** Debits the buyer, moves each item, credits each seller minus the fee. */
    private static Object pay(Req r) {
        List<Listing> ls = locked(r);
        User u = r.user();
        Store.checkPayPwd(u, r);
        BigDecimal total = BigDecimal.ZERO;
        for (Listing l : ls) total = total.add(l.amount);
        if (u.money.compareTo(total) < 0) throw Server.fail("余额不足");
        for (Listing l : ls) {
            Item it = r.st.items.get(l.item);
            Map<String, Object> p = r.st.products.get(it.pid);
            User seller = r.st.users.get(l.seller);
            r.st.book(u, l.amount.negate(), "购买" + p.get("l_name"), (String) p.get("l_pic1"));
            if (seller != null) r.st.book(seller, l.amount.subtract(fee(r.st, l.amount)), "寄售" + p.get("l_name"), (String) p.get("l_pic1"));
            it.frozen = false;
            r.st.give(it, seller == null ? u : seller, u, false);
            l.zt = "2";
            l.payTime = Store.now();
        }
        return null;
    }

    /** My purchases (locked / bought) or my listings, filtered by o_zt, newest first. */
    private static Object mine(Req r, boolean selling) {
        User u = r.user();
        List<Object> rows = new ArrayList<>();
        for (int i = r.st.listings.size() - 1; i >= 0; i--) {
            Listing l = r.st.listings.get(i);
            if ((selling ? l.seller : l.buyer).equals(u.id) && (r.s("o_zt").isEmpty() || r.s("o_zt").equals(l.zt))) rows.add(row(r.st, l));
        }
        return r.page(rows);
    }

    /** The filter "1" (全部藏品) takes NFTs and boxes, "3" cards, "" all. */
    static boolean typeMatches(String filter, String type) {
        return filter.isEmpty() || filter.equals(type) || filter.equals("1") && type.equals("2");
    }

    /** On-sale listings grouped by product: lowest and highest price, number on sale. */
    private static Object series(Req r) {
        Map<String, List<Listing>> groups = new LinkedHashMap<>();
        for (Listing l : r.st.listings) {
            String pid = r.st.items.get(l.item).pid;
            if (l.zt.equals("0") && typeMatches(r.s("order_type"), l.type) && ((String) r.st.products.get(pid).get("l_name")).contains(r.s("name")))
                groups.computeIfAbsent(pid, k -> new ArrayList<>()).add(l);
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        groups.forEach((pid, ls) -> {
            Map<String, Object> p = r.st.products.get(pid);
            BigDecimal min = ls.stream().map(l -> l.amount).min(Comparator.naturalOrder()).get();
            BigDecimal max = ls.stream().map(l -> l.amount).max(Comparator.naturalOrder()).get();
            rows.add(Json.obj("p_id", pid, "name", p.get("l_name"), "url", p.get("l_pic1"), "amount", Store.money(min),
                    "max_amount", Store.money(max), "total_num", String.valueOf(ls.size()), "e_num", p.get("e_num"),
                    "order_type", ls.get(0).type, "is_exit", "0",
                    "shelf_time", ls.stream().map(l -> l.shelf).max(Comparator.naturalOrder()).get()));
        });
        String col = r.s("sort_column").equals("amount") ? "amount" : "shelf_time";
        Comparator<Map<String, Object>> by = col.equals("amount")
                ? Comparator.comparing(x -> new BigDecimal((String) x.get("amount")))
                : Comparator.comparing(x -> (String) x.get("shelf_time"));
        rows.sort(r.s("sort_order").equals("asc") ? by : by.reversed());
        return r.page(rows);
    }
}
