/*
 * Backend replacement (a stand-in for the unavailable real backend): Index (version, banners, notices, home
 * product tabs, share link) and the home-screen parts of UserInfo (QR codes, service, wallet state).
 */
package backend;

import backend.Server.Handler;
import backend.Server.Req;
import backend.Store.User;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class Home {
    private Home() {
    }

    static void routes(Map<String, Handler> m) {
        m.put("Index/CheckVersion", Home::checkVersion);
        m.put("Index/GetIndexBanner", r -> r.st.list("banners"));
        m.put("Index/GetNoticeType", r -> r.st.list("noticeTypes"));
        m.put("Index/GetNoticeList", Home::notices);
        m.put("Index/GetNoticeDetail", Home::notice);
        m.put("Index/GetHotDtProdList", r -> {
            List<Object> rows = new ArrayList<>();
            for (Map<String, Object> p : r.st.products.values()) if ("1".equals(p.get("hot"))) rows.add(r.st.product((String) p.get("id")));
            return r.page(rows);
        });
        m.put("Index/GetExchangeDtProd", r -> {
            List<Object> rows = new ArrayList<>();
            for (Map<String, Object> e : r.st.exchanges.values()) {
                Map<String, Object> row = r.st.product((String) e.get("p_id"));
                row.put("state", Store.state((String) e.get("start"), (String) e.get("end"), Store.num(e.get("stock"))));
                rows.add(row);
            }
            return r.page(rows);
        });
        m.put("Index/GetShareUrl", r -> {
            User u = r.user();
            return Json.obj("u_name", u.name, "url", r.base + "page/registration?code=" + u.invite);
        });
        m.put("UserInfo/GetCompanyQrCode", r -> r.st.list("qrcodes"));
        m.put("UserInfo/GetCustomerService", r -> r.st.seed.get("service"));
        m.put("UserInfo/GetNewActiveDesc", r -> r.st.seed.get("activeDesc"));
        // Opening the wallet costs a fee paid through a third-party gateway; its stand-in never pays, so the
        // wallet stays at "0" (fee unpaid) unless a test's call on the server moves it.
        m.put("UserInfo/GetWalletInfo", r -> {
            User u = r.user();
            return Json.obj("flag_account", u.wallet, "open_fee", r.st.seed.get("walletOpenFee"), "redirect_url", u.wallet.equals("0") ? "" : r.base + "page/wallet");
        });
    }

    /** The seed's release for the app type; status 1 only when the version the client sends is older. */
    private static Object checkVersion(Req r) {
        String type = r.s("type").isEmpty() ? "0" : r.s("type"), sent = r.s("version");
        for (Map<String, Object> v : r.st.list("versions"))
            if (type.equals(v.get("type"))) {
                Map<String, Object> out = Json.obj("status", !sent.isEmpty() && newer((String) v.get("version"), sent) ? 1 : 0);
                out.putAll(v);
                return out;
            }
        return Json.obj("status", 0);
    }

    static boolean newer(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i].replaceAll("\\D", "0")) : 0, q = i < y.length ? Integer.parseInt(y[i].replaceAll("\\D", "0")) : 0;
            if (p != q) return p > q;
        }
        return false;
    }

    private static Object notices(Req r) {
        User u = r.userOrNull();
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> d : r.st.list("notices"))
            if (r.s("typeid").isEmpty() || r.s("typeid").equals(d.get("typeid")))
                rows.add(Json.obj("doc_id", d.get("doc_id"), "typeid", d.get("typeid"), "title", d.get("title"),
                        "createdate", d.get("createdate"), "is_read", u != null && u.read.contains(d.get("doc_id")) ? "1" : "0"));
        rows.sort(Comparator.comparing((Map<String, Object> d) -> (String) d.get("createdate")).reversed());
        return r.page(rows);
    }

    /** The notice; reading it marks it read for the user (lowering msg_noread). */
    private static Object notice(Req r) {
        User u = r.userOrNull();
        for (Map<String, Object> d : r.st.list("notices"))
            if (d.get("doc_id").equals(r.s("doc_id"))) {
                if (u != null) u.read.add(r.s("doc_id"));
                return Json.obj("doc_id", d.get("doc_id"), "title", d.get("title"), "createdate", d.get("createdate"),
                        "contents", d.get("contents"), "is_read", "1");
            }
        throw Server.fail("公告不存在");
    }
}
