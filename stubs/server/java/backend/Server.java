/*
 * Backend replacement: a stand-in for the unavailable real backend of the app, plain JDK (com.sun.net.httpserver).
 * Every endpoint is a form POST to /<Key> (e.g. /LoginRegist/UserLogin) answered with the AES envelope; GET
 * /page/{name} serves the agreement pages, GET /img/{name} the uploaded avatars, else the placeholder pictures and pages
 * that the seed names (folder img/ beside the seed file), and GET /apk/{name} the release a seed version names (a
 * placeholder of zeros: no real package is built here). State lives in memory
 * (Store), the catalogue comes from the seed file (system property backend.seed, default stubs/server/seed.json).
 * Run: java -cp <classes> backend.Server [port]   (default 8090, on 127.0.0.1)
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Server {
    /** One endpoint: computes the reply data from the request (and the state), or throws a Fail. */
    interface Handler {
        Object handle(Req r);
    }

    /** A refusal: status "0" with a message the app shows, or "-1" for a stale session. */
    static final class Fail extends RuntimeException {
        final String status;

        Fail(String status, String msg) {
            super(msg, null, false, false);
            this.status = status;
        }
    }

    static Fail fail(String msg) {
        return new Fail("0", msg);
    }

    /** A request: its form fields, the state and the base URL the client reached us by. */
    static final class Req {
        final Map<String, List<String>> p;
        final Store st;
        final String base;

        Req(Map<String, List<String>> p, Store st, String base) {
            this.p = p;
            this.st = st;
            this.base = base;
        }

        String s(String k) {
            List<String> v = p.get(k);
            return v == null || v.isEmpty() ? "" : v.get(0).trim();
        }

        /** Repeated fields, each possibly comma-joined. */
        List<String> list(String k) {
            List<String> out = new ArrayList<>();
            for (String v : p.getOrDefault(k, List.of()))
                for (String x : v.split(","))
                    if (!x.isBlank()) out.add(x.trim());
            return out;
        }

        int i(String k, int def) {
            try {
                return Integer.parseInt(s(k));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        BigDecimal money(String k) {
            try {
                return new BigDecimal(s(k));
            } catch (NumberFormatException e) {
                throw fail("请输入正确的金额");
            }
        }

        /** The session's user, or null when logged out. */
        Store.User userOrNull() {
            Store.User u = st.users.get(st.sessions.getOrDefault(s("token"), ""));
            return u == null || !s("uid").isEmpty() && !s("uid").equals(u.id) ? null : u;
        }

        Store.User user() {
            Store.User u = userOrNull();
            if (u == null) throw new Fail("-1", "登录已失效");
            return u;
        }

        /** One page (pageIndex from 1, pageCount rows) of the rows. */
        <T> List<T> page(List<T> rows) {
            int size = Math.max(1, i("pageCount", 10)), from = (Math.max(1, i("pageIndex", 1)) - 1) * size;
            return from >= rows.size() ? List.of() : rows.subList(from, Math.min(rows.size(), from + size));
        }
    }

    private final HttpServer http;
    private final Store store;
    private final Map<String, Handler> routes = new HashMap<>();
    /** The seed's pictures and pages (placeholders), served under /img/ after the uploaded avatars. */
    private final Path files;

    private Server(HttpServer http, Store store, Path files) {
        this.http = http;
        this.store = store;
        this.files = files;
        Account.routes(routes);
        Home.routes(routes);
        Mall.routes(routes);
        Market.routes(routes);
        Nft.routes(routes);
        Address.routes(routes);
        Goods.routes(routes);
        Group.routes(routes);
        Wallet.routes(routes);
        Friend.routes(routes);
        Voucher.routes(routes);
    }

    /** Starts a server on 127.0.0.1:port with fresh state from the seed file. */
    public static Server start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        String seed = System.getProperty("backend.seed", "stubs/server/seed.json");
        Server s = new Server(http, new Store(seed), Paths.get(seed).toAbsolutePath().resolveSibling("img"));
        http.createContext("/", s::serve);
        http.start();
        return s;
    }

    public void stop() {
        http.stop(0);
    }

    /** The last SMS code sent to the phone (the SMS gateway is a stand-in), or null. */
    public String lastCode(String phone) {
        synchronized (store) {
            return store.lastCodes.get(phone);
        }
    }

    /** Test hook: raises the user's balance (no endpoint does; payment gateways are stand-ins that never pay). */
    public void credit(String uid, String amount) {
        synchronized (store) {
            store.credit(uid, new BigDecimal(amount));
        }
    }

    /** Test hook: the user's wallet state, "2" (opening fee paid) or "1" (opened); the HuiFu gateway stand-in never pays. */
    public void wallet(String uid, String flag) {
        synchronized (store) {
            store.users.get(uid).wallet = flag;
        }
    }

    /**
     * Test hook for the operator's shipping: a paid goods order or a drawn group order gets a logistics record and
     * becomes shipped; a voucher being redeemed becomes redeemed. False when nothing waits under that no. / id.
     */
    public boolean ship(String orderNo) {
        synchronized (store) {
            return Goods.ship(store, orderNo) || Group.ship(store, orderNo) || Voucher.ship(store, orderNo);
        }
    }

    /** Test hook for the operator's airdrop: a new NFT / box / card of the product for the user, with a record. */
    public void airdrop(String uid, String productId) {
        synchronized (store) {
            Friend.airdrop(store, uid, productId);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        start(port);
        System.out.println("backend replacement listening on http://127.0.0.1:" + port + "/");
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(1);
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host == null ? "127.0.0.1:" + http.getAddress().getPort() : host) + "/";
            if (ex.getRequestMethod().equals("GET")) {
                get(ex, path);
                return;
            }
            Handler h = routes.get(path);
            if (h == null) {
                send(ex, 404, "text/plain; charset=utf-8", "no such endpoint".getBytes(StandardCharsets.UTF_8));
                return;
            }
            Map<String, List<String>> p = form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            form(ex.getRequestURI().getRawQuery()).forEach((k, v) -> p.computeIfAbsent(k, x -> new ArrayList<>()).addAll(v));
            String reply;
            synchronized (store) {
                try {
                    store.sweep();
                    reply = Envelope.ok(h.handle(new Req(p, store, base)), base, path.startsWith("WeiPay/"));
                } catch (Fail f) {
                    reply = Envelope.fail(f.status, f.getMessage());
                }
            }
            send(ex, 200, "application/json; charset=utf-8", reply.getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void get(HttpExchange ex, String path) throws IOException {
        byte[] img;
        Map<String, String> page;
        boolean apk;
        synchronized (store) {
            apk = path.startsWith("apk/") && store.list("versions").stream().anyMatch(v -> String.valueOf(v.get("url")).endsWith(path));
            img = path.startsWith("img/") ? store.images.get(path.substring(4)) : null;
            page = path.startsWith("page/") ? store.page(path.substring(5)) : null;
        }
        if (img == null && path.startsWith("img/")) {
            Path file = files.resolve(path.substring(4)).normalize();
            if (file.getParent().equals(files) && Files.isRegularFile(file)) img = Files.readAllBytes(file);
        }
        if (img != null) send(ex, 200, path.endsWith(".html") ? "text/html; charset=utf-8" : img[0] == (byte) 0x89 ? "image/png" : "image/jpeg", img);
        else if (page != null)
            send(ex, 200, "text/html; charset=utf-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + page.get("title")
                    + "</title></head><body><h3>" + page.get("title") + "</h3>" + page.get("body") + "</body></html>").getBytes(StandardCharsets.UTF_8));
        else if (apk) send(ex, 200, "application/vnd.android.package-archive", new byte[256 * 1024]);
        else send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
    }

    private static Map<String, List<String>> form(String body) {
        Map<String, List<String>> p = new HashMap<>();
        if (body == null || body.isEmpty()) return p;
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            p.computeIfAbsent(k, x -> new ArrayList<>()).add(eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return p;
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
