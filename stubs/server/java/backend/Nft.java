/*
 * Backend replacement (a stand-in for the unavailable real backend): the user's collection (NFTs, blind boxes),
 * certificates, transfers between users, opening boxes, synthesis and exchange (burning materials to mint an NFT).
 */
package backend;

import backend.Server.Handler;
import backend.Server.Req;
import backend.Store.Item;
import backend.Store.User;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Nft {
    private Nft() {
    }

    static void routes(Map<String, Handler> m) {
        m.put("NFT/GetMyNFTClass", Nft::classes);
        m.put("NFT/GetMyNFTList", r -> {
            User u = r.user();
            List<Object> rows = new ArrayList<>();
            for (Item it : mine(r.st, u, "nft")) if (it.pid.equals(r.s("p_id"))) rows.add(row(r.st, it));
            return r.page(rows);
        });
        m.put("NFT/GetNFTDetail", Nft::detail);
        m.put("NFT/GetNFTCertInfo", r -> {
            Item it = r.st.owned(r.user(), r.s("n_id"), "nft", false);
            Map<String, Object> p = r.st.products.get(it.pid);
            return Json.obj("nft_id", it.id, "name", p.get("l_name") + " " + it.code, "author", p.get("issuer"),
                    "issuer", p.get("issuer"), "owner", r.st.users.get(it.owner).chain, "l_text", p.get("l_text"), "l_tran", it.history);
        });
        m.put("UserInfo/CheckUserInfo", r -> {
            User to = r.st.recipient(r.user(), r.s("keyword"));
            return Json.obj("u_name", to.name, "u_headimgurl", to.head);
        });
        m.put("NFT/TransferNFT", r -> transfer(r, r.s("n_id"), "nft"));
        m.put("BlindBox/TransferBlindBox", r -> transfer(r, r.s("b_id"), "box"));
        m.put("NFT/GetTransferRecord", Nft::records);
        m.put("BlindBox/GetMyBlindBoxList", r -> {
            List<Object> rows = new ArrayList<>();
            for (Item it : mine(r.st, r.user(), "box"))
                rows.add(Json.obj("b_id", it.id, "source_name", r.st.products.get(it.pid).get("l_name"), "create_time", it.time,
                        "is_frozen", it.frozen ? "1" : "0", "frozen_desc", it.frozen ? "寄售中" : "", "l_pic1", r.st.products.get(it.pid).get("l_pic1")));
            return rows;
        });
        m.put("BlindBox/OpenBlindBox", Nft::open);
        m.put("NFT/GetSyntProdList", r -> {
            List<Object> rows = new ArrayList<>();
            for (Map<String, Object> s : r.st.syntheses.values()) rows.add(recipe(r, s, true));
            return rows;
        });
        m.put("NFT/SyntProductDetail", r -> recipe(r, find(r.st.syntheses, r.s("p_id")), true));
        m.put("NFT/SyntNFT", r -> make(r, find(r.st.syntheses, r.s("p_id")), true));
        m.put("NFT/GetMySyntList", r -> {
            User u = r.user();
            List<Object> rows = new ArrayList<>();
            for (Map<String, Object> s : r.st.synts) if (u.id.equals(s.get("uid"))) rows.add(Store.shown(s));
            return r.page(rows);
        });
        m.put("NFT/ExchageProductDetail", r -> recipe(r, find(r.st.exchanges, r.s("p_id")), false));
        m.put("NFT/ExchangeNFT", r -> make(r, find(r.st.exchanges, r.s("ex_id")), false));
    }

    static List<Item> mine(Store st, User u, String kind) {
        List<Item> out = new ArrayList<>();
        for (Item it : st.items.values()) if (it.owner.equals(u.id) && it.kind.equals(kind)) out.add(it);
        return out;
    }

    private static Map<String, Object> row(Store st, Item it) {
        Map<String, Object> p = st.products.get(it.pid);
        return Json.obj("n_id", it.id, "p_id", it.pid, "name", p.get("l_name"), "issuer", p.get("issuer"), "code", it.code,
                "is_frozen", it.frozen ? "1" : "0", "url", p.get("l_pic1"));
    }

    /** My NFTs grouped by product. */
    private static Object classes(Req r) {
        Map<String, Map<String, Object>> groups = new LinkedHashMap<>();
        for (Item it : mine(r.st, r.user(), "nft")) {
            Map<String, Object> p = r.st.products.get(it.pid);
            Map<String, Object> g = groups.computeIfAbsent(it.pid, k -> Json.obj("p_id", k, "name", p.get("l_name"),
                    "issuer", p.get("issuer"), "url", p.get("l_pic1"), "nums", "0"));
            g.put("nums", String.valueOf(Store.num(g.get("nums")) + 1));
        }
        return new ArrayList<>(groups.values());
    }

    private static Object detail(Req r) {
        User u = r.user();
        Item it = r.st.owned(u, r.s("n_id"), "nft", false);
        Map<String, Object> p = r.st.products.get(it.pid), out = row(r.st, it);
        boolean flat = "2".equals(p.get("display_type"));
        out.putAll(Json.obj("display_type", p.get("display_type"), "show_url", flat ? p.get("l_pic1") : p.get("show_url"),
                "tran_zt", "1", "tran_title", "", "tran_remark", "", "is_transfer", it.frozen ? "0" : "1", "u_name", u.name,
                "collect_time", it.time, "owner", u.chain, "uri_hash", "0x" + Integer.toHexString(it.pid.hashCode()) + "nft",
                "tx_hash", it.tx, "l_danjia", p.get("l_danjia"), "release_time", p.get("release_time"), "remark", p.get("remark"),
                "l_text", p.get("l_text"), "share_url", r.base + "page/registration?code=" + u.invite, "vouc_count", "0"));
        return out;
    }

    private static Object transfer(Req r, String id, String kind) {
        User u = r.user();
        Item it = r.st.owned(u, id, kind, true);
        User to = r.st.recipient(u, r.s("keyword"));
        Store.checkPayPwd(u, r);
        r.st.give(it, u, to, true);
        return null;
    }

    /** type: 1 NFT, 2 box, 3 card; tran_type: 1 sent, 2 received. */
    private static Object records(Req r) {
        User u = r.user();
        String kind = r.s("type").equals("2") ? "box" : r.s("type").equals("3") ? "card" : "nft";
        boolean sent = !r.s("tran_type").equals("2");
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> t : r.st.transfers) {
            if (!t.get("kind").equals(kind) || !t.get(sent ? "from" : "to").equals(u.id)) continue;
            Item it = r.st.items.get((String) t.get("item"));
            Map<String, Object> p = r.st.products.get(it.pid);
            rows.add(Json.obj("name", p.get("l_name"), "code", it.code, "url", p.get("l_pic1"), "tran_zt", "1", "transfer_time", t.get("time"),
                    "account", r.st.users.containsKey((String) t.get(sent ? "to" : "from")) ? r.st.users.get((String) t.get(sent ? "to" : "from")).phone : "",
                    "tran_remark", sent ? "转出" : "转入"));
        }
        return r.page(rows);
    }

    private static Map<String, Object> find(Map<String, Map<String, Object>> recipes, String pid) {
        Map<String, Object> s = recipes.get(pid);
        if (s == null) throw Server.fail("活动不存在");
        return s;
    }

    /** "0" not started, "1" running, "2" ended or out of stock. */
    private static String phase(Map<String, Object> s) {
        String now = Store.now();
        return now.compareTo((String) s.get("start")) < 0 ? "0" : now.compareTo((String) s.get("end")) > 0 || Store.num(s.get("stock")) <= 0 ? "2" : "1";
    }

    /** A synthesis (synt = true) or exchange recipe with the caller's progress on each material. */
    @SuppressWarnings("unchecked")
    private static Object recipe(Req r, Map<String, Object> s, boolean synt) {
        User u = r.userOrNull();
        Map<String, Object> p = r.st.products.get((String) s.get("p_id"));
        List<Object> mats = new ArrayList<>();
        boolean complete = true;
        for (Map<String, Object> mat : (List<Map<String, Object>>) s.get("materials")) {
            Map<String, Object> mp = r.st.products.get((String) mat.get("p_id"));
            int need = Store.num(mat.get("nums")), have = u == null ? 0 : usable(r.st, u, (String) mat.get("p_id")).size();
            complete &= have >= need;
            mats.add(Json.obj("p_id", Store.num(mat.get("p_id")), "l_name", mp.get("l_name"), "l_pic1", mp.get("l_pic1"),
                    "nums", need, "pross_num", Math.min(have, need)));
        }
        Map<String, Object> out = Json.obj("id", s.get("p_id"), "l_name", p.get("l_name"), "l_pic1", p.get("l_pic1"), "e_num", p.get("e_num"),
                "display_type", p.get("display_type"), "show_url", p.get("show_url"), "issuer", p.get("issuer"), "cateID", p.get("cateID"),
                "l_tag", p.get("l_tag"), "pro_des", p.get("pro_des"), "l_text", p.get("l_text"), "is_complete", complete ? "1" : "0", "l_material", mats);
        if (synt) out.putAll(Json.obj("stock", s.get("stock"), "state", phase(s), "synt_startTime", s.get("start"), "synt_endTime", s.get("end")));
        else out.putAll(Json.obj("stock", Store.num(s.get("stock")), "startTime", s.get("start"), "endTime", s.get("end")));
        return out;
    }

    private static List<Item> usable(Store st, User u, String pid) {
        List<Item> out = new ArrayList<>();
        for (Item it : mine(st, u, "nft")) if (it.pid.equals(pid) && !it.frozen) out.add(it);
        return out;
    }

    /** Uses the box up and mints one NFT drawn from its prizes. */
    @SuppressWarnings("unchecked")
    private static Object open(Req r) {
        User u = r.user();
        Item box = r.st.owned(u, r.s("b_id"), "box", true);
        List<String> prizes = (List<String>) r.st.products.get(box.pid).get("prizes");
        box.owner = ""; // opened
        Item it = r.st.mint(u, prizes.get(r.st.random(prizes.size())));
        Map<String, Object> p = r.st.products.get(it.pid);
        return List.of(Json.obj("r_id", it.id, "r_name", p.get("l_name") + " " + it.code, "r_pic", p.get("l_pic1")));
    }

    /** Burns the materials and mints the recipe's product; a synthesis is recorded for "my syntheses". */
    @SuppressWarnings("unchecked")
    private static Object make(Req r, Map<String, Object> s, boolean synt) {
        User u = r.user();
        if (!phase(s).equals("1")) throw Server.fail(phase(s).equals("0") ? "活动未开始" : "活动已结束");
        List<Map<String, Object>> mats = (List<Map<String, Object>>) s.get("materials");
        for (Map<String, Object> mat : mats)
            if (usable(r.st, u, (String) mat.get("p_id")).size() < Store.num(mat.get("nums"))) throw Server.fail("材料不足");
        int used = 0;
        for (Map<String, Object> mat : mats) {
            for (Item it : usable(r.st, u, (String) mat.get("p_id")).subList(0, Store.num(mat.get("nums")))) it.owner = ""; // burnt
            used += Store.num(mat.get("nums"));
        }
        s.put("stock", String.valueOf(Store.num(s.get("stock")) - 1));
        Item it = r.st.mint(u, (String) s.get("p_id"));
        Map<String, Object> p = r.st.products.get(it.pid);
        if (synt) r.st.synts.add(0, Json.obj("uid", u.id, "id", r.st.next(), "name", p.get("l_name"), "code", it.code, "use_nums", String.valueOf(used),
                "synt_time", it.time, "synt_zt", "1", "url", p.get("l_pic1"), "n_id", it.id));
        return Json.obj("r_name", p.get("l_name") + " " + it.code, "r_pic", p.get("l_pic1"));
    }
}
