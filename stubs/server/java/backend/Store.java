/*
 * Backend replacement (a stand-in for the unavailable real backend): the in-memory state. Users, sessions,
 * SMS codes (the SMS gateway is a stand-in that prints each code), uploaded images, balances and their ledger,
 * orders of every area, and the catalogue read from the seed file. Callers hold the Store's lock.
 */
package backend;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Store {
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final long CODE_LIFE_MS = 5 * 60_000;

    static final class User {
        final String id, invite, chain;
        String phone, pwd, payPwd = "", name, head = "", push = "1", realAuth = "0", upId = "0";
        BigDecimal money = BigDecimal.ZERO;
        final Set<String> read = new HashSet<>();
        final List<Map<String, Object>> ledger = new ArrayList<>();
        final List<String> searches = new ArrayList<>();
        /** Goods-mall cart lines: {cart_id, p_id, gg_id, count}. */
        final List<Map<String, Object>> cart = new ArrayList<>();
        /** Addresses (AddressModel, u_fig "1" = default), bank cards (BankCardModel), lucky-point ledger, airdrops received. */
        final List<Map<String, Object>> addresses = new ArrayList<>(), banks = new ArrayList<>(), luckyLedger = new ArrayList<>(),
                airdrops = new ArrayList<>();
        /** Task and lucky-prize ids already claimed. */
        final Set<String> claimed = new HashSet<>();
        String realName = "", idCard = "", bankCard = "", cardPhone = "";
        /** The code sent to the old phone was checked (UpdatePhoneCheck): the phone may be changed once. */
        boolean phoneChecked;
        /** Balance held by withdrawal applications under review. */
        BigDecimal frozen = BigDecimal.ZERO;
        int lucky;
        /** Wallet opening (flag_account): "0" fee unpaid, "2" fee paid, "1" opened; the gateway never pays, only Server.wallet moves it. */
        String wallet = "0";

        User(String id, String invite, String chain) {
            this.id = id;
            this.invite = invite;
            this.chain = chain;
        }
    }

    /** One NFT (kind "nft"), blind box ("box") or priority card ("card") of a product, held by a user. */
    static final class Item {
        final String id, pid, code, kind, time;
        String owner, tx;
        boolean frozen;
        /** Ownership history: {recipient, receive_time, tx_hash}. */
        final List<Map<String, Object>> history = new ArrayList<>();

        Item(String id, String pid, String code, String kind, String time) {
            this.id = id;
            this.pid = pid;
            this.code = code;
            this.kind = kind;
            this.time = time;
        }
    }

    /** A consign-market listing: o_zt 0 on sale, 1 locked by a buyer (under an order no. batch until expire), 2 sold. */
    static final class Listing {
        final String id, dh, type, item, seller, shelf;
        final BigDecimal amount;
        String zt = "0", buyer = "", batch = "", confirm = "", expire = "", payTime = "";

        Listing(String id, String dh, String type, String item, String seller, String shelf, BigDecimal amount) {
            this.id = id;
            this.dh = dh;
            this.type = type;
            this.item = item;
            this.seller = seller;
            this.shelf = shelf;
            this.amount = amount;
        }
    }

    /** A coin-mall order (o_zt 1 unpaid, 2 paid, 3 completed, 4 cancelled); card = the priority card it holds. */
    static final class Order {
        final String id, dh, uid, pid, created, expire, card;
        final BigDecimal amount;
        String zt = "1";

        Order(String id, String dh, String uid, String pid, String created, String expire, String card, BigDecimal amount) {
            this.id = id;
            this.dh = dh;
            this.uid = uid;
            this.pid = pid;
            this.created = created;
            this.expire = expire;
            this.card = card;
            this.amount = amount;
        }
    }

    final Map<String, Object> seed;
    final Map<String, Item> items = new LinkedHashMap<>();
    final List<Listing> listings = new ArrayList<>();
    final List<Order> orders = new ArrayList<>();
    /** Transfers between users: {kind, item, from, to, time}. */
    final List<Map<String, Object>> transfers = new ArrayList<>();
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, String> sessions = new HashMap<>();
    final Map<String, String> lastCodes = new HashMap<>();
    final Map<String, byte[]> images = new HashMap<>();
    /** Coin-mall products by id; their stock moves with sales. */
    final Map<String, Map<String, Object>> products = new LinkedHashMap<>();
    /** Exchange and synthesis recipes (materials for an NFT) by the product they yield; their stock moves too. */
    final Map<String, Map<String, Object>> exchanges = new LinkedHashMap<>(), syntheses = new LinkedHashMap<>();
    final Map<String, Integer> hotSearches = new HashMap<>();
    /**
     * Records kept in the shape the app reads, plus "uid" (their owner): goods-mall orders, groups, group-buying
     * orders, withdrawal applications, physical-goods vouchers, syntheses made.
     */
    final List<Map<String, Object>> busOrders = new ArrayList<>(), groups = new ArrayList<>(), pinOrders = new ArrayList<>(),
            cashApplies = new ArrayList<>(), vouchers = new ArrayList<>(), synts = new ArrayList<>();
    private final Map<String, String[]> codes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int serial = 10000;

    @SuppressWarnings("unchecked")
    Store(String seedPath) throws IOException {
        seed = (Map<String, Object>) Json.parse(Files.readString(Paths.get(seedPath), StandardCharsets.UTF_8));
        for (Map<String, Object> p : list("products")) products.put((String) p.get("id"), new LinkedHashMap<>(p));
        for (Map<String, Object> e : list("exchanges")) exchanges.put((String) e.get("p_id"), new LinkedHashMap<>(e));
        for (Map<String, Object> e : list("syntheses")) syntheses.put((String) e.get("p_id"), new LinkedHashMap<>(e));
    }

    @SuppressWarnings("unchecked")
    List<Map<String, Object>> list(String key) {
        return (List<Map<String, Object>>) seed.getOrDefault(key, List.of());
    }

    @SuppressWarnings("unchecked")
    Map<String, String> page(String name) {
        return ((Map<String, Map<String, String>>) seed.get("pages")).get(name);
    }

    static String now() {
        return LocalDateTime.now().format(TIME);
    }

    static String money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** A fresh serial number (ids, order numbers). */
    String next() {
        return String.valueOf(++serial);
    }

    /** An order number: prefix, time, serial. */
    String orderNo(String prefix) {
        return prefix + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + next();
    }

    int random(int bound) {
        return random.nextInt(bound);
    }

    String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    User byPhone(String phone) {
        for (User u : users.values()) if (u.phone.equals(phone)) return u;
        return null;
    }

    User byInvite(String code) {
        for (User u : users.values()) if (u.invite.equalsIgnoreCase(code)) return u;
        return null;
    }

    User addUser(String phone, String pwd) {
        String invite;
        do invite = hex(3).toUpperCase(); while (byInvite(invite) != null);
        User u = new User(next(), invite, "0x" + hex(20));
        u.phone = phone;
        u.pwd = pwd;
        u.name = "用户" + phone.substring(phone.length() - 4);
        users.put(u.id, u);
        return u;
    }

    String login(User u) {
        String token = hex(16);
        sessions.put(token, u.id);
        return token;
    }

    void logoutAll(User u) {
        sessions.values().removeIf(u.id::equals);
    }

    /** "Sends" a 6-digit code for (phone, purpose): the SMS gateway stand-in prints it. */
    void sendCode(String phone, String type) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(phone + "#" + type, new String[] {code, String.valueOf(System.currentTimeMillis() + CODE_LIFE_MS)});
        lastCodes.put(phone, code);
        System.out.println("SMS to " + phone + ": " + code);
    }

    /** Checks and spends the code sent to the phone for that purpose. */
    void useCode(String phone, String type, String code) {
        String[] c = codes.get(phone + "#" + type);
        if (c == null || !c[0].equals(code)) throw Server.fail("验证码错误");
        codes.remove(phone + "#" + type);
        if (System.currentTimeMillis() > Long.parseLong(c[1])) throw Server.fail("验证码已过期");
    }

    /** The operation password, sent as op_pwd, pay_pwd or pwd depending on the screen. */
    static void checkPayPwd(User u, Server.Req r) {
        String pwd = r.s("op_pwd").isEmpty() ? r.s("pay_pwd").isEmpty() ? r.s("pwd") : r.s("pay_pwd") : r.s("op_pwd");
        if (u.payPwd.isEmpty()) throw Server.fail("请先设置操作密码");
        if (!u.payPwd.equalsIgnoreCase(pwd)) throw Server.fail("操作密码错误");
    }

    /** A new NFT / box / card of the product for the user, with the next serial code. */
    Item mint(User u, String pid) {
        Map<String, Object> p = products.get(pid);
        int n = num(p.getOrDefault("minted", "0")) + 1;
        p.put("minted", String.valueOf(n));
        Item it = new Item(next(), pid, "#" + n + "/" + p.get("e_num"), (String) p.get("kind"), now());
        it.owner = u.id;
        it.tx = "0x" + hex(32);
        it.history.add(Json.obj("recipient", u.name, "receive_time", it.time, "tx_hash", it.tx));
        items.put(it.id, it);
        return it;
    }

    /** The caller's item of that kind; frozen ones are refused when usable is asked for. */
    Item owned(User u, String id, String kind, boolean usable) {
        Item it = items.get(id);
        if (it == null || !it.owner.equals(u.id) || !it.kind.equals(kind)) throw Server.fail("藏品不存在");
        if (usable && it.frozen) throw Server.fail("藏品已锁定");
        return it;
    }

    /** The recipient named by phone/account in keyword. */
    User recipient(User from, String keyword) {
        User to = byPhone(keyword);
        if (to == null) throw Server.fail("用户不存在");
        if (to == from) throw Server.fail("不能转赠给自己");
        return to;
    }

    /** Moves the item to another user with a chain record; a gift also gets a transfer record. */
    void give(Item it, User from, User to, boolean gift) {
        it.owner = to.id;
        it.tx = "0x" + hex(32);
        it.history.add(Json.obj("recipient", to.name, "receive_time", now(), "tx_hash", it.tx));
        if (gift) transfers.add(0, Json.obj("kind", it.kind, "item", it.id, "from", from.id, "to", to.id, "time", now()));
    }

    /** Unpaid orders past their expiry are cancelled (stock, seats, cards and priority places released), locks lapse, stale groups fail. */
    void sweep() {
        String now = now();
        for (Order o : orders) if (o.zt.equals("1") && o.expire.compareTo(now) < 0) cancel(o);
        for (Listing l : listings) if (l.zt.equals("1") && l.expire.compareTo(now) < 0) release(l);
        Goods.sweep(this, now);
        Group.sweep(this, now);
    }

    /** A locked listing goes back on sale. */
    static void release(Listing l) {
        l.zt = "0";
        l.buyer = l.batch = l.confirm = l.expire = "";
    }

    void cancel(Order o) {
        o.zt = "4";
        Map<String, Object> p = products.get(o.pid);
        p.put("stock", String.valueOf(num(p.get("stock")) + 1));
        if (!o.card.isEmpty()) {
            items.get(o.card).frozen = false;
            p.put("prior_num", String.valueOf(num(p.get("prior_num")) + 1));
        }
    }

    /** Moves the balance and writes a ledger line. */
    void book(User u, BigDecimal amount, String source, String pic) {
        u.money = u.money.add(amount);
        u.ledger.add(0, Json.obj("amount", (amount.signum() > 0 ? "+" : "") + money(amount), "createTime", now(),
                "moneyLeft", money(u.money), "pic1", pic, "sourceTypeName", source));
    }

    void credit(String uid, BigDecimal amount) {
        User u = users.get(uid);
        if (u == null || amount.signum() <= 0) throw new IllegalArgumentException("no user " + uid + " or amount <= 0");
        book(u, amount, "充值", "");
    }

    int unread(User u) {
        int n = 0;
        for (Map<String, Object> d : list("notices")) if (!u.read.contains(d.get("doc_id"))) n++;
        return n;
    }

    /** The profile as UserInfo {m_UserInfo}, with live balances and unread count. */
    Map<String, Object> profile(User u, String token) {
        return Json.obj("m_UserInfo", Json.obj("id", u.id, "token", token, "u_name", u.name, "u_headimgurl", u.head,
                "u_sj", u.phone, "u_zh", u.phone, "flag_pwd", u.payPwd.isEmpty() ? "0" : "1", "realAuth", u.realAuth,
                "is_approved", u.realAuth, "chain_address", u.chain, "moneyLeft", money(u.money),
                "frozen_amount", money(u.frozen), "group_left", money(u.money), "is_batch", "1",
                "msg_noread", String.valueOf(unread(u)), "flag_push", u.push, "alipay_name", "", "alipay_id", "", "lucky", String.valueOf(u.lucky)));
    }

    /** The row whose key has the value (in a shared list: owned by the user u), or the failure message. */
    static Map<String, Object> record(List<Map<String, Object>> rows, User u, String key, String value, String missing) {
        for (Map<String, Object> m : rows) if (value.equals(m.get(key)) && (u == null || u.id.equals(m.get("uid")))) return m;
        throw Server.fail(missing);
    }

    /** A record as sent to the app: without its owner. */
    static Map<String, Object> shown(Map<String, Object> rec) {
        Map<String, Object> out = new LinkedHashMap<>(rec);
        out.remove("uid");
        return out;
    }

    static int num(Object v) {
        return Integer.parseInt(String.valueOf(v));
    }

    /** Sale state: 0 not started, 1 opening within a day, 2 on sale, 3 sold out, 4 ended. */
    static String state(String open, String end, int stock) {
        LocalDateTime now = LocalDateTime.now(), from = LocalDateTime.parse(open, TIME);
        if (end != null && !end.isEmpty() && now.isAfter(LocalDateTime.parse(end, TIME))) return "4";
        if (stock <= 0) return "3";
        if (now.isBefore(from)) return now.plusDays(1).isBefore(from) ? "0" : "1";
        return "2";
    }

    /** A product row with its live state. */
    Map<String, Object> product(String id) {
        Map<String, Object> p = products.get(id);
        if (p == null) throw Server.fail("商品不存在");
        Map<String, Object> row = new LinkedHashMap<>(p);
        row.put("state", state((String) p.get("open_time"), (String) p.get("end_time"), num(p.get("stock"))));
        return row;
    }
}
