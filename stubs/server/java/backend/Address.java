/*
 * Backend replacement (a stand-in for the unavailable real backend): the user's delivery addresses (AddressModel;
 * u_fig "1" marks the one default, listed first; cityname is the region text) and real-name authentication (name,
 * ID number with its checksum, bank card and its phone checked for form only: the identity-check service is a stand-in).
 */
package backend;

import backend.Server.Handler;
import backend.Server.Req;
import backend.Store.User;
import java.util.Map;

final class Address {
    private Address() {
    }

    static void routes(Map<String, Handler> m) {
        // "No default address" is the app's form: an object whose cityname is null.
        m.put("CoinMall/GetDefaultAddress", r -> {
            for (Map<String, Object> a : r.user().addresses) if ("1".equals(a.get("u_fig"))) return a;
            return Json.obj("id", "", "cityname", null);
        });
        m.put("GroupBuying/GetDefaultAddress", m.get("CoinMall/GetDefaultAddress"));
        m.put("GroupBuying/GetAddressList", r -> r.user().addresses);
        m.put("GroupBuying/AddAddress", Address::add);
        m.put("UserInfo/RealNameAuth", Address::auth);
        m.put("UserInfo/GetRealNameInfo", r -> {
            User u = r.user();
            String id = u.idCard, card = u.bankCard;
            return Json.obj("realName", u.realName, "IdCardNum", id.isEmpty() ? "" : id.substring(0, 4) + "**********" + id.substring(14),
                    "bankCardID", card.isEmpty() ? "" : card.substring(0, 4) + " **** **** " + card.substring(card.length() - 4),
                    "cardPhone", u.cardPhone, "realAuth", u.realAuth);
        });
    }

    /** The user's address with that id. */
    static Map<String, Object> find(User u, String id) {
        if (id.isEmpty()) throw Server.fail("收货地址不能为空");
        return Store.record(u.addresses, null, "id", id, "收货地址不存在");
    }

    /** The delivery part of an order: a snapshot of the address. */
    static Map<String, Object> recipient(Map<String, Object> a) {
        return Json.obj("sh_name", a.get("u_name"), "sh_sj", a.get("u_sj"), "sh_addr", "" + a.get("cityname") + a.get("u_dz"));
    }

    /**
     * Saves an address from the request (name, phone, region text, street, default flag): a new one, or with id the
     * user's address of that id. The first one is the default; u_fig "0" on the default leaves none.
     */
    private static Object add(Req r) {
        User u = r.user();
        if (r.s("u_name").isEmpty()) throw Server.fail("请输入收货人");
        if (!r.s("u_sj").matches("1\\d{10}")) throw Server.fail("请输入正确的手机号");
        if (r.s("cityname").isEmpty() || r.s("u_dz").isEmpty()) throw Server.fail("请填写完整的收货信息");
        Map<String, Object> a = r.s("id").isEmpty() ? Json.obj("id", r.st.next(), "u_id", u.id, "u_fig", "0") : find(u, r.s("id"));
        a.putAll(Json.obj("u_name", r.s("u_name"), "u_sj", r.s("u_sj"), "cityname", r.s("cityname"), "u_dz", r.s("u_dz")));
        if (r.s("id").isEmpty()) u.addresses.add(a);
        if (r.s("u_fig").equals("1") || u.addresses.size() == 1) makeDefault(u, a);
        else a.put("u_fig", "0");
        return null;
    }

    private static void makeDefault(User u, Map<String, Object> a) {
        for (Map<String, Object> x : u.addresses) x.put("u_fig", x == a ? "1" : "0");
        u.addresses.remove(a);
        u.addresses.add(0, a);
    }

    /** Real-name auth: a name, a valid 18-digit ID number not used by another account, a bank card and its phone; realAuth becomes "1". */
    private static Object auth(Req r) {
        User u = r.user();
        String name = r.s("realName"), id = r.s("IdCardNum").toUpperCase();
        if (u.realAuth.equals("1")) throw Server.fail("已完成实名认证");
        if (!name.matches("[\\u4e00-\\u9fa5·]{2,20}")) throw Server.fail("请输入正确的姓名");
        int sum = 0; // GB 11643 check digit: weights 2^(17-i) mod 11
        for (int i = 0; id.matches("\\d{17}[0-9X]") && i < 17; i++) sum += (id.charAt(i) - '0') * ((1 << (17 - i)) % 11);
        if (!id.matches("\\d{17}[0-9X]") || "10X98765432".charAt(sum % 11) != id.charAt(17)) throw Server.fail("请输入正确的身份证号");
        String card = r.s("bankCardID").replace(" ", ""), phone = r.s("cardPhone");
        if (!card.matches("\\d{12,19}")) throw Server.fail("请输入正确的银行卡号");
        if (!phone.matches("1\\d{10}")) throw Server.fail("请输入正确的手机号");
        for (User o : r.st.users.values()) if (id.equals(o.idCard)) throw Server.fail("该身份证已被认证");
        u.realName = name;
        u.idCard = id;
        u.bankCard = card;
        u.cardPhone = phone;
        u.realAuth = "1";
        return null;
    }
}
