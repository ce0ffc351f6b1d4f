/*
 * Stand-in for the shop's backend, the server the TV app talks to: a small working shop on the JDK's
 * HTTP server. It answers by path whatever host a request names (the app reaches it through the JVM's
 * HTTP proxy setting), from state in memory seeded from shopdata.json beside this file: shops,
 * categories and products; users, collections, carts and orders start empty.
 * The billing part (Api/Pay/qrPay and Api/Tv/checkIsPay) is a plain stand-in that always answers unpaid.
 * Run alone: java -cp CLASSPATH com.nornevel.tubatv.server.ShopServer PORT
 */
package com.nornevel.tubatv.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.UTF_8;

public class ShopServer {
    /** The app hands pictures to Glide as they come, so they are sent as full URLs. */
    static final String IMG = "http://media.example/uploads/images/";
    static final String APPID = "wx0000standin";

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Map<String, Api> routes = new HashMap<>();
    private final Map<String, HttpHandler> overrides = new ConcurrentHashMap<>();
    private final byte[] png = png(new Color(0x4A, 0x90, 0xD9));
    /** A bare MP4 "ftyp" box: the placeholder for every video. */
    private final byte[] video = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2', 0, 0, 0, 0,
            'm', 'p', '4', '2', 'i', 's', 'o', 'm'};
    private HttpServer server;
    private ExecutorService pool;

    private JsonArray shops, cates;
    private final Map<String, JsonObject> products = new LinkedHashMap<>();
    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Set<String> nonces = new HashSet<>();
    private final Map<String, Item> pending = new HashMap<>();
    private final List<Order> orders = new ArrayList<>();
    private Integer wxUser;
    private int seq;

    interface Api {
        Object call(Map<String, String> p) throws Exception;
    }

    /** An answer with success 0 and this HTTP status. */
    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static class User {
        int id;
        String name, face;
        Set<String> collect = new LinkedHashSet<>();
        List<Item> cart = new ArrayList<>();
    }

    static class Item {
        String id, gid;
        int count, userid;
    }

    static class Order {
        String sn, gid, tel, paytype, payState = "1", orderState = "0";
        int userid, count;
        double price, first, last;
    }

    public ShopServer() {
        reset();
        routes.put("Api/Index/bindTV", p -> {
            String phone = need(p, "phone");
            for (JsonElement s : shops)
                if (phone.equals(str(s.getAsJsonObject(), "phone"))) return s;
            throw new Fail(404, "该手机号未绑定门店");
        });
        routes.put("Api/User/CenterInfo", p -> userJson(user(p)));
        routes.put("Api/Login/scanLogin", p -> {
            String nonce = UUID.randomUUID().toString().replace("-", "");
            String ts = "" + System.currentTimeMillis() / 1000;
            nonces.add(nonce);
            byte[] sig = MessageDigest.getInstance("SHA-1").digest((APPID + nonce + ts).getBytes(UTF_8));
            return m("appid", APPID, "scope", "snsapi_login", "nonceStr", nonce, "timeStamp", ts,
                    "signature", String.format("%040x", new BigInteger(1, sig)));
        });
        routes.put("Api/Login/wxLogin", p -> {
            if (!nonces.remove(need(p, "code"))) throw new Fail(400, "登录码无效");
            if (wxUser == null) wxUser = newUser("微信用户");
            return userJson(users.get(wxUser));
        });
        routes.put("Api/Tv/indexApi", p -> {
            List<Object> list = new ArrayList<>();
            for (JsonObject g : products.values())
                if (!str(g, "video").isEmpty() && list.size() < 6)
                    list.add(m("id", str(g, "id"), "pic", IMG + str(g, "pic"), "productname", str(g, "productname"),
                            "webprice", str(g, "webprice"), "video", str(g, "video")));
            return list;
        });
        routes.put("Api/Tv/cateList", p -> cates);
        routes.put("Api/Tv/prolist", p -> {
            String key = p.getOrDefault("keyword", ""), cate = p.getOrDefault("cateid", "");
            List<Object> list = new ArrayList<>();
            for (JsonObject g : products.values())
                if (str(g, "productname").contains(key) && (cate.isEmpty() || cate.equals(str(g, "cateid"))))
                    list.add(card(g));
            return page(list, p);
        });
        routes.put("Api/User/myCollect", p -> {
            List<Object> list = new ArrayList<>();
            for (String gid : user(p).collect) list.add(card(products.get(gid)));
            return page(list, p);
        });
        routes.put("Api/Tv/proDetail", p -> {
            JsonObject d = product(p.get("gid")).deepCopy();
            d.remove("cateid");
            d.addProperty("pic", IMG + str(d, "pic"));
            JsonArray pics = new JsonArray();
            for (JsonElement e : d.getAsJsonArray("anglepic")) pics.add(IMG + e.getAsString());
            d.add("anglepic", pics);
            User u = users.get(num(p.get("userid"), -1));
            d.addProperty("isCollect", u != null && u.collect.contains(str(d, "id")) ? 1 : 0);
            return d;
        });
        routes.put("Api/Product/Collect", p -> {
            String gid = str(product(p.get("id")), "id");
            User u = user(p);
            if ("cancel".equals(p.get("act"))) u.collect.remove(gid);
            else u.collect.add(gid);
            return m("isCollect", u.collect.contains(gid) ? "1" : "0");
        });
        routes.put("Api/Cart/addCart", p -> {
            String gid = str(product(p.get("id")), "id");
            User u = user(p);
            int n = Math.max(1, num(p.get("count"), 1));
            for (Item it : u.cart)
                if (it.gid.equals(gid)) {
                    it.count += n;
                    return null;
                }
            u.cart.add(item(gid, n, u.id));
            return null;
        });
        routes.put("Api/Cart/getCartList", p -> {
            List<Object> list = new ArrayList<>();
            for (Item it : user(p).cart) {
                JsonObject g = products.get(it.gid);
                list.add(m("id", it.id, "gid", it.gid, "goodsname", str(g, "productname"), "pic", IMG + str(g, "pic"),
                        "brand", str(g, "brand"), "paytype", String.join("/", strings(g.getAsJsonArray("paytype"))),
                        "count", "" + it.count, "price", money(price(g) * it.count)));
            }
            return list;
        });
        routes.put("Api/Cart/selectCart", p -> {
            Item it = cartItem(user(p), p.get("id"));
            return m("price", money(price(products.get(it.gid)) * it.count), "count", "" + it.count);
        });
        routes.put("Api/Cart/updateCart", p -> {
            Item it = cartItem(user(p), p.get("id"));
            String act = p.getOrDefault("act", "");
            if (act.equals("plus")) it.count++;
            else if (act.equals("minus")) it.count = Math.max(1, it.count - 1);
            else throw new Fail(400, "未知操作：" + act);
            return null;
        });
        routes.put("Api/Cart/delCart", p -> {
            User u = user(p);
            List<Item> gone = new ArrayList<>();
            for (String id : need(p, "id").split(",")) gone.add(cartItem(u, id.trim()));
            u.cart.removeAll(gone);
            return null;
        });
        routes.put("Api/Order/placeOrder", p -> {
            String gid = str(product(p.get("gid")), "id");
            Item it = item(gid, Math.max(1, num(p.get("count"), 1)), user(p).id);
            pending.put(it.id, it);
            return m("cartid", it.id);
        });
        routes.put("Api/Order/sendOrder", p -> {
            User u = user(p);
            Item it = pending.get(p.getOrDefault("id", ""));
            if (it == null || it.userid != u.id) throw new Fail(404, "订单不存在");
            Order o = new Order();
            o.tel = need(p, "phone");
            o.paytype = "2".equals(p.get("paytype")) ? "2" : "1";
            pending.remove(it.id);
            JsonObject g = products.get(it.gid);
            o.sn = String.format("TV%tY%<tm%<td%05d", new java.util.Date(), ++seq);
            o.gid = it.gid;
            o.userid = u.id;
            o.count = Math.max(1, num(p.get("count"), it.count));
            o.price = round(price(g) * o.count);
            o.first = o.paytype.equals("1") ? o.price
                    : round(o.price * num(str(g, "firstpercent"), 100) / 100);
            o.last = round(o.price - o.first);
            orders.add(o);
            return m("ordersn", o.sn, "price", o.price, "paytype", Integer.parseInt(o.paytype),
                    "firstprice", o.first, "lastprice", o.last);
        });
        routes.put("Api/User/myOrder", p -> {
            User u = user(p);
            List<Object> list = new ArrayList<>();
            for (int i = orders.size() - 1; i >= 0; i--) {
                Order o = orders.get(i);
                if (o.userid != u.id) continue;
                JsonObject g = products.get(o.gid);
                list.add(m("order_sn", o.sn, "goods_id", o.gid, "goods_name", str(g, "productname"),
                        "pic", IMG + str(g, "pic"), "tel", o.tel, "brand", str(g, "brand"), "paytype", o.paytype,
                        "payamount", money(o.price), "firstprice", money(o.first), "lastprice", money(o.last),
                        "goods_count", "" + o.count, "pay_state", o.payState, "order_state", o.orderState,
                        "stateText", stateText(o)));
            }
            return list;
        });
        routes.put("Api/User/receiptGoods", p -> {
            Order o = order(user(p).id, p.get("sn"));
            if (!o.payState.equals("3") || !o.orderState.equals("2")) throw new Fail(400, "订单未发货");
            o.orderState = "3";
            return null;
        });
        // billing stand-in: never paid
        routes.put("Api/Tv/checkIsPay", p -> m("ispay", "0"));
    }

    /**
     * pay_state: 1 unpaid, 2 first part paid (type 2, the rest due), 3 paid in full;
     * order_state: 0 awaiting payment, 1 awaiting shipment, 2 shipped, 3 received.
     */
    static String stateText(Order o) {
        if (o.payState.equals("1")) return o.paytype.equals("2") ? "支付定金" : "去支付";
        if (o.payState.equals("2")) return "支付尾款";
        return o.orderState.equals("2") ? "确认收货" : o.orderState.equals("3") ? "已完成" : "待发货";
    }

    // ---- hooks for tests ----

    /** Answers PATH (e.g. "Api/Tv/checkIsPay") with h instead of the server's own answer; null removes. */
    public void handle(String path, HttpHandler h) {
        path = path.replaceFirst("^/+", "");
        if (h == null) overrides.remove(path);
        else overrides.put(path, h);
    }

    /** Sets an order's pay_state and order_state (see stateText). */
    public synchronized void setOrderState(String sn, String payState, String orderState) {
        for (Order o : orders)
            if (o.sn.equals(sn)) {
                o.payState = payState;
                o.orderState = orderState;
                return;
            }
        throw new IllegalArgumentException("no order " + sn);
    }

    /** The newest order's sn, or null. */
    public synchronized String lastOrderSn() {
        return orders.isEmpty() ? null : orders.get(orders.size() - 1).sn;
    }

    /** Creates a user (as a sign-in would) and returns its userid. */
    public synchronized int newUser(String nickname) {
        User u = new User();
        u.id = users.size() + 1;
        u.name = nickname;
        u.face = IMG + "face" + u.id + ".png";
        users.put(u.id, u);
        return u.id;
    }

    /** Back to the seed: seed shops/categories/products, no users, carts, orders or overrides. */
    public synchronized void reset() {
        try (InputStream in = ShopServer.class.getResourceAsStream("shopdata.json")) {
            if (in == null) throw new IllegalStateException("shopdata.json not on the class path");
            JsonObject seed = JsonParser.parseReader(new InputStreamReader(in, UTF_8)).getAsJsonObject();
            shops = seed.getAsJsonArray("shops");
            cates = seed.getAsJsonArray("cates");
            products.clear();
            for (JsonElement e : seed.getAsJsonArray("products"))
                products.put(str(e.getAsJsonObject(), "id"), e.getAsJsonObject());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        users.clear();
        nonces.clear();
        pending.clear();
        orders.clear();
        overrides.clear();
        wxUser = null;
        seq = 0;
    }

    // ---- serving ----

    /** Starts on PORT (0: a free one) on the loopback address; returns the port. */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::serve);
        pool = Executors.newCachedThreadPool();
        server.setExecutor(pool);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    private void serve(HttpExchange ex) throws IOException {
        // an absolute-URI request line (proxy style) gives the same path as an origin-form one
        String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
        HttpHandler h = overrides.get(path);
        if (h != null) {
            h.handle(ex);
            return;
        }
        // Every path under uploads/images/ gets the same 32x32 one-colour PNG, whatever file it
        // names, while the real host sends the picture stored under that name.
        if (path.startsWith("uploads/images/")) {
            send(ex, 200, "image/png", png);
            return;
        }
        if (path.startsWith("uploads/files/")) {
            send(ex, 200, "video/mp4", video);
            return;
        }
        Map<String, String> p = params(ex);
        if (path.equals("Api/Pay/qrPay")) {
            send(ex, 200, "text/html;charset=utf-8", ("<html><head><meta charset=\"utf-8\"><title>扫码支付</title></head>"
                    + "<body><h3>扫码支付</h3><p>订单号：" + p.get("sn") + "</p><p>支付服务替身：本订单未支付</p></body></html>")
                    .getBytes(UTF_8));
            return;
        }
        Map<String, Object> out = new LinkedHashMap<>();
        int code = 200;
        try {
            Api api = routes.get(path);
            if (api == null) throw new Fail(404, "没有这个接口：" + path);
            Object data;
            synchronized (this) {
                data = api.call(p);
            }
            out.put("success", 1);
            out.put("msg", "成功");
            out.put("data", data);
        } catch (Fail f) {
            code = f.code;
            out.put("success", 0);
            out.put("msg", f.getMessage());
        } catch (Exception e) {
            code = 400;
            out.put("success", 0);
            out.put("msg", "参数错误：" + e);
        }
        send(ex, code, "application/json;charset=utf-8", gson.toJson(out).getBytes(UTF_8));
    }

    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        String body = new String(ex.getRequestBody().readAllBytes(), UTF_8);
        for (String s : new String[]{ex.getRequestURI().getRawQuery(), body}) {
            if (s == null || s.isEmpty()) continue;
            for (String kv : s.split("&")) {
                int i = kv.indexOf('=');
                if (i < 0) p.put(URLDecoder.decode(kv, UTF_8), "");
                else p.put(URLDecoder.decode(kv.substring(0, i), UTF_8), URLDecoder.decode(kv.substring(i + 1), UTF_8));
            }
        }
        return p;
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    // ---- lookups and helpers ----

    private User user(Map<String, String> p) {
        User u = users.get(num(p.get("userid"), -1));
        if (u == null) throw new Fail(404, "用户不存在");
        return u;
    }

    private JsonObject product(String id) {
        JsonObject g = id == null ? null : products.get(id);
        if (g == null) throw new Fail(404, "商品不存在");
        return g;
    }

    private static Item cartItem(User u, String id) {
        for (Item it : u.cart) if (it.id.equals(id)) return it;
        throw new Fail(404, "购物车里没有这件商品");
    }

    private Order order(int userid, String sn) {
        for (Order o : orders) if (o.sn.equals(sn) && o.userid == userid) return o;
        throw new Fail(404, "订单不存在");
    }

    private Item item(String gid, int count, int userid) {
        Item it = new Item();
        it.id = "" + (++seq);
        it.gid = gid;
        it.count = count;
        it.userid = userid;
        return it;
    }

    private static Map<String, Object> userJson(User u) {
        return m("userid", u.id, "nickname", u.name, "userface", u.face, "weixinname", u.name, "weixinface", u.face);
    }

    private static Map<String, Object> card(JsonObject g) {
        return m("id", str(g, "id"), "pic", IMG + str(g, "pic"), "productname", str(g, "productname"),
                "webprice", str(g, "webprice"), "rebate", g.get("rebate"));
    }

    /** index is the page number from 0 (the app's first request sends 0), limit the page size. */
    private static List<Object> page(List<Object> all, Map<String, String> p) {
        int limit = num(p.get("limit"), 10);
        if (limit <= 0) limit = 10;
        int from = Math.min(all.size(), Math.max(0, num(p.get("index"), 0)) * limit);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + limit)));
    }

    private static String need(Map<String, String> p, String key) {
        String v = p.get(key);
        if (v == null || v.trim().isEmpty()) throw new Fail(400, "缺少参数：" + key);
        return v.trim();
    }

    private static int num(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    private static double price(JsonObject g) {
        return Double.parseDouble(str(g, "webprice"));
    }

    private static double round(double v) {
        return BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    private static String money(double v) {
        return BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static List<String> strings(JsonArray a) {
        List<String> list = new ArrayList<>();
        for (JsonElement e : a) list.add(e.getAsString());
        return list;
    }

    private static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    private static byte[] png(Color c) {
        BufferedImage img = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 32; x++) for (int y = 0; y < 32; y++) img.setRGB(x, y, c.getRGB());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    public static void main(String[] args) throws IOException {
        int port = new ShopServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("ShopServer: http://127.0.0.1:" + port + "/ (use it as the HTTP proxy)");
    }
}
