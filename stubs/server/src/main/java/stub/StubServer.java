// Stand-in for the app's backend: the /api HTTP endpoints, images and the socket.io chat server, data in memory.
package stub;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOServer;
import com.corundumstudio.socketio.Transport;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

/**
 * Answers the app's form-encoded POSTs from the seed data plus what the app has saved since start
 * (accounts, swipes, favourites, follows, chats, logs). Image URLs are built from the request's Host.
 */
public class StubServer {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final int PAGE = 10, BATCH = 5;

    /* seed.json shapes */
    static class Seed { List<String> colors; Map<String, Integer> tiles; List<Cate> categories; List<Shop> shops; List<Post> posts; ChatText chat; }
    static class Cate { int id, tab, img; String name; }
    static class Shop { int id, cate, likes, logo, cover; String name, social; boolean aff, supp; List<Product> products; }
    static class Product { int id, price, img; String caption, detail, social; transient Shop shop; }
    static class Post { int product, likes; String time, text; }
    static class ChatText { String admin_name, about_product, about_supplier, greeting, image_text; int admin_img; }

    /* saved state */
    static class Account { int id; String device, name, regId; }
    static class User { Set<Integer> swiped = new HashSet<>(); LinkedHashMap<Integer, String> favs = new LinkedHashMap<>(); LinkedHashSet<Integer> follows = new LinkedHashSet<>(); }
    static class Head { int id, user, product, supplier, cursor; String created, updated; List<Row> rows = new ArrayList<>(); }
    static class Row { int id; String type, by, text, path, isRead, isReadAdmin, date, username; }

    static Seed seed;
    static final Map<Integer, Shop> shops = new LinkedHashMap<>();
    static final Map<Integer, Product> products = new LinkedHashMap<>();
    static final Map<String, byte[]> images = new HashMap<>();
    static final Map<String, Account> accounts = new HashMap<>();
    static final Map<Integer, User> users = new HashMap<>();
    static final Map<Integer, Head> heads = new LinkedHashMap<>();
    static final List<String> logs = new ArrayList<>();
    static int nextAccount = 1, nextHead = 1, nextRow = 1, nextUpload = 1;
    static SocketIOServer io;

    public static void main(String[] args) throws Exception {
        System.setProperty("java.awt.headless", "true");
        int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("port", "8080"));
        int ioPort = Integer.parseInt(System.getProperty("ioport", "8001"));
        seed = GSON.fromJson(Files.readString(Paths.get(System.getProperty("seed", "seed.json"))), Seed.class);
        for (Shop s : seed.shops) {
            shops.put(s.id, s);
            for (Product p : s.products) { p.shop = s; products.put(p.id, p); }
        }
        for (int i = 0; i < seed.colors.size(); i++) images.put("solid/" + i + ".png", solidPng(seed.colors.get(i)));
        seed.tiles.forEach((name, c) -> images.put(name, images.get("solid/" + c + ".png")));

        Configuration cfg = new Configuration();
        cfg.setHostname("127.0.0.1");
        cfg.setPort(ioPort);
        cfg.getSocketConfig().setReuseAddress(true);
        // long-polling only: no websocket upgrade is offered (the app's okhttp-ws 2.7.5 lacks what engine.io-client 0.6.0 calls there)
        cfg.setTransports(Transport.POLLING);
        io = new SocketIOServer(cfg);
        io.addEventListener("sendtoAdmin", Map.class, (client, data, ack) ->
                client.sendEvent("sendmessage", Map.of("headid", toInt(data.get("headid")))));
        io.addEventListener("sendNameFromApp", Map.class, (client, data, ack) -> log("socket sendNameFromApp " + data));
        io.addEventListener("typing", Map.class, (client, data, ack) -> log("socket typing " + data));
        io.addEventListener("stop typing", Object.class, (client, data, ack) -> log("socket stop typing"));
        io.start();

        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", StubServer::handle);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
        System.out.println("Stub server listening on http://127.0.0.1:" + port + " and socket.io on 127.0.0.1:" + ioPort);
    }

    static byte[] solidPng(String hex) throws IOException {
        BufferedImage img = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.decode(hex).getRGB();
        for (int y = 0; y < 200; y++) for (int x = 0; x < 200; x++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/image/")) {
                byte[] body;
                synchronized (StubServer.class) { body = images.get(path.substring(7)); }
                if (body == null) { send(ex, 404, "text/plain", "not found".getBytes()); return; }
                send(ex, 200, body[0] == (byte) 0x89 ? "image/png" : "image/jpeg", body);
                return;
            }
            Map<String, String> p = form(ex);
            String base = "http://" + Optional.ofNullable(ex.getRequestHeaders().getFirst("Host")).orElse("127.0.0.1");
            JsonObject reply;
            synchronized (StubServer.class) { reply = answer(path, p, base); }
            send(ex, reply == null ? 404 : 200, "application/json; charset=utf-8",
                    GSON.toJson(reply == null ? result(false, new JsonArray()) : reply).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "application/json; charset=utf-8", GSON.toJson(result(false, new JsonArray())).getBytes(StandardCharsets.UTF_8));
        }
    }

    static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(body); }
    }

    /** Query string and form-encoded body (UTF-8), the body winning. */
    static Map<String, String> form(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        String q = ex.getRequestURI().getRawQuery();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String part : ((q == null ? "" : q) + "&" + body).split("&")) {
            if (part.isEmpty()) continue;
            int eq = part.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? part : part.substring(0, eq), StandardCharsets.UTF_8);
            p.put(k, eq < 0 ? "" : URLDecoder.decode(part.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return p;
    }

    static JsonObject answer(String path, Map<String, String> p, String base) {
        int user = num(p, "USERID", 0);
        if (path.startsWith("/api/log/") || path.startsWith("/api/app_save_log_")) {
            log(path + " " + p);
            return result(true, new JsonArray());
        }
        switch (path) {
            /* accounts, one per device */
            case "/api/app_get_user_first.php": return accountReply(account(p.get("device"), true));
            case "/api/app_get_user_nullname.php": return accountReply(account(p.get("device"), false));
            case "/api/v1/user_by_device": {
                Account a = account(p.get("device"), false);
                return accountReply(a != null && a.name != null && !a.name.isEmpty() ? a : null);
            }
            case "/api/app_set_user.php": {
                Account a = account(p.get("device"), true);
                a.name = p.get("name");
                return accountReply(a);
            }
            case "/api/app_set_user_reg_id.php": {
                Account a = account(p.get("device"), true);
                a.regId = p.get("regId");
                return accountReply(a);
            }

            /* products and swipes */
            case "/api/app_get_product_swipe.php": {
                int tab = num(p, "cateid", 99);
                Integer cate = seed.categories.stream().filter(c -> c.tab == tab).map(c -> c.id).findFirst().orElse(null);
                User u = user(user);
                JsonArray data = new JsonArray();
                products.values().stream()
                        .filter(pr -> (cate == null || pr.shop.cate == cate) && !u.swiped.contains(pr.id))
                        .sorted(cate == null ? Comparator.comparingInt((Product pr) -> -likes(pr.shop)) : Comparator.comparingInt((Product pr) -> pr.id))
                        .limit(BATCH)
                        .forEach(pr -> data.add(obj("product_id", pr.id, "product_image", img(base, pr.img), "price", pr.price, "social_type", pr.social)));
                return result(true, data);
            }
            case "/api/app_save_swipe.php": return swipe(user, p, "a");
            case "/api/app_save_swipe_non_aff.php": return swipe(user, p, "p");
            case "/api/app_getproduct.php": {
                Product pr = products.get(num(p, "ACTID", -1));
                if (pr == null) return result(false, new JsonArray());
                Shop s = pr.shop;
                JsonArray data = new JsonArray();
                data.add(obj("picid", pr.id, "price", pr.price, "picpath", img(base, pr.img), "piccaption", pr.caption,
                        "mostpop", pr.detail, "linkpath", link(pr), "link", link(pr), "picwidth", 200, "picheight", 200,
                        "merchantid", s.id, "merchantname", s.name, "merchantimage", img(base, s.logo), "coverpage", img(base, s.cover),
                        "cateid", s.cate, "socialtype", pr.social, "isusersave", user(user).favs.containsKey(pr.id),
                        "is_supp", s.supp, "supplierid", s.supp ? s.id : 0));
                return result(true, data);
            }
            case "/api/app_get_fav_product_paging.php": {
                User u = user(user);
                List<Integer> ids = new ArrayList<>(u.favs.keySet());
                Collections.reverse(ids);
                JsonArray data = new JsonArray();
                page(ids, num(p, "PAGE", 1)).forEach(id -> {
                    Product pr = products.get(id);
                    data.add(obj("product_id", id, "product_image", img(base, pr.img), "is_affiliate", pr.shop.aff,
                            "image_profile_url", img(base, pr.shop.logo), "land_from", u.favs.get(id),
                            "likes", fmt(likes(pr.shop)), "shop_name", pr.shop.name));
                });
                return result(true, data);
            }
            case "/api/app_delete_product.php": {
                boolean had = user(user).favs.remove(num(p, "PRODUCTID", -1)) != null;
                return result(had, new JsonArray());
            }
            case "/api/app_get_img_with_cate_id.php": {
                int id = num(p, "CateID", 0);
                Cate c = seed.categories.stream().filter(x -> x.id == id).findFirst().orElse(null);
                JsonObject o = result(c != null, new JsonArray());
                if (c != null) o.addProperty("image_path", img(base, c.img));
                return o;
            }

            /* shops */
            case "/api/app_getshopbycateandpaging.php": {
                List<Shop> list = shopsIn(num(p, "CATE", 0));
                int page = Math.max(1, num(p, "PAGE", 1));
                JsonArray data = new JsonArray();
                List<Shop> slice = page(list, page);
                for (int i = 0; i < slice.size(); i++) {
                    Shop s = slice.get(i);
                    data.add(obj("shop_id", s.id, "shop_name", s.name, "likes", fmt(likes(s)), "rank", (page - 1) * PAGE + i + 1,
                            "image_cover_url", img(base, s.cover), "image_profile_url", img(base, s.logo), "page_social", s.social,
                            "is_shop_follow", user(user).follows.contains(s.id)));
                }
                return result(true, data);
            }
            case "/api/app_count_shop.php": {
                JsonObject o = result(true, new JsonArray());
                o.addProperty("shop_count", shopsIn(num(p, "CATEID", 0)).size());
                return o;
            }
            case "/api/app_save_shop.php": {
                int id = num(p, "SHOPID", -1);
                if (!shops.containsKey(id)) return result(false, new JsonArray());
                LinkedHashSet<Integer> f = user(user).follows;
                f.remove(id);
                f.add(id);
                return result(true, new JsonArray());
            }
            case "/api/app_delete_shop.php": return result(user(user).follows.remove(num(p, "SHOPID", -1)), new JsonArray());
            case "/api/app_get_fav_shop_paging.php": {
                List<Integer> ids = new ArrayList<>(user(user).follows);
                Collections.reverse(ids);
                JsonArray data = new JsonArray();
                page(ids, num(p, "PAGE", 1)).forEach(id -> {
                    Shop s = shops.get(id);
                    data.add(obj("shop_id", s.id, "shop_name", s.name, "likes", fmt(likes(s)), "social", s.social,
                            "image_profile_url", img(base, s.logo), "image_cover_url", img(base, s.cover),
                            "profile_url", "https://www.example.com/shop/" + s.id));
                });
                return result(true, data);
            }
            case "/api/v1/shop_profile": {
                Shop s = shops.get(num(p, "SHOPID", -1));
                if (s == null) return result(false, new JsonArray());
                JsonArray data = new JsonArray();
                s.products.forEach(pr -> data.add(obj("product_id", pr.id, "product_image", img(base, pr.img), "price", pr.price, "social_type", pr.social)));
                JsonObject o = result(true, data);
                o.addProperty("shop_id", s.id);
                o.addProperty("shop_name", s.name);
                o.addProperty("likes", fmt(likes(s)));
                o.addProperty("social", s.social);
                o.addProperty("is_affileate", s.aff);
                o.addProperty("image_profile_url", img(base, s.logo));
                o.addProperty("is_shop_follow", user(user).follows.contains(s.id));
                return o;
            }
            case "/api/v1/timeline": {
                JsonArray data = new JsonArray();
                page(seed.posts, num(p, "TOP", 1)).forEach(post -> {
                    Product pr = products.get(post.product);
                    long likedBy = users.values().stream().filter(u -> u.favs.containsKey(pr.id)).count();
                    data.add(obj("post_id", pr.id, "shop_name", pr.shop.name, "path_image_profile", img(base, pr.shop.logo),
                            "path_post_image", img(base, pr.img), "pop_likes", fmt(likes(pr.shop)) + " Likes",
                            "period_time", post.time, "post_detail", post.text, "post_likes", fmt(post.likes + (int) likedBy) + " Likes",
                            "is_like_post", user(user).favs.containsKey(pr.id), "is_supp", pr.shop.supp,
                            "page_social", pr.shop.social, "post_url", link(pr)));
                });
                return result(true, data);
            }

            /* chat */
            case "/api/app_get_message_inbox_user_paging.php": {
                int uid = num(p, "USERCHATID", -1);
                JsonArray data = new JsonArray();
                int all = 0;
                List<Head> mine = heads.values().stream().filter(h -> h.user == uid)
                        .sorted(Comparator.comparing((Head h) -> h.updated).reversed()).collect(Collectors.toList());
                for (Head h : mine) {
                    int unread = (int) h.rows.stream().filter(r -> r.by.equals("a") && r.isRead.equals("N")).count();
                    all += unread;
                    Row last = h.rows.get(h.rows.size() - 1);
                    boolean adminRead = h.rows.stream().noneMatch(r -> r.by.equals("u") && r.isReadAdmin.equals("N"));
                    data.add(obj("chat_head_id", h.id, "user_id", h.user, "admin_id", 1, "product_id", h.product,
                            "count_unread", unread, "create_date", h.created, "update_date", h.updated,
                            "is_read", unread == 0 ? "Y" : "N", "is_admin_read", adminRead ? "Y" : "N",
                            "last_chat", last.type.equals("i") ? seed.chat.image_text : last.text, "last_flag", last.by,
                            "url_pic", h.product > 0 ? img(base, products.get(h.product).img) : h.supplier > 0 ? img(base, shops.get(h.supplier).logo) : ""));
                }
                JsonObject o = result(true, data);
                o.addProperty("badgecountall", all);
                return o;
            }
            case "/api/app_get_message_chatbox_user.php": {
                Head h = heads.get(num(p, "HEADID", -1));
                return h == null ? result(false, new JsonArray()) : rows(h, 0, base);
            }
            case "/api/app_get_lastchat.php": {
                Head h = heads.get(num(p, "HEADID", -1));
                return h == null ? result(false, new JsonArray()) : rows(h, h.cursor, base);
            }
            case "/api/app_set_isread_user.php": {
                Head h = heads.get(num(p, "headid", -1));
                if (h == null) return result(false, new JsonArray());
                h.rows.stream().filter(r -> r.by.equals("a")).forEach(r -> r.isRead = "Y");
                return result(true, new JsonArray());
            }
            case "/api/app_set_chat_t_user.php": {
                Head h = heads.get(num(p, "headid", -1));
                String msg = p.get("msg");
                if (h == null || msg == null || msg.isEmpty()) return result(false, new JsonArray());
                addRow(h, "u", "t", msg, "");
                return result(true, new JsonArray());
            }
            case "/api/app_upload_image.php": {
                Head h = heads.get(num(p, "headid", -1));
                byte[] bytes;
                try { bytes = Base64.getMimeDecoder().decode(p.getOrDefault("image", "")); } catch (IllegalArgumentException e) { bytes = new byte[0]; }
                if (h == null || bytes.length == 0) return result(false, new JsonArray());
                String name = "chat/" + (nextUpload++) + ".jpg";
                images.put(name, bytes);
                addRow(h, "u", "i", "", "/image/" + name);
                return result(true, new JsonArray());
            }
            case "/api/app_set_chat_t_user_first.php": {
                Product pr = products.get(num(p, "productId", -1));
                if (pr == null) return result(false, new JsonArray());
                return firstChat(num(p, "userId", 0), pr.id, 0, seed.chat.about_product + pr.caption.replaceAll("<[^>]*>", ""), base);
            }
            case "/api/app_set_chat_t_user_first_supp.php": {
                Shop s = shops.get(num(p, "supplierId", -1));
                if (s == null || !s.supp) return result(false, new JsonArray());
                return firstChat(num(p, "userId", 0), 0, s.id, seed.chat.about_supplier + s.name, base);
            }

            /* the shop team's side: POST headid, msg adds an admin row and pushes sendmessage to every app */
            case "/admin/reply": {
                Head h = heads.get(num(p, "headid", -1));
                String msg = p.get("msg");
                if (h == null || msg == null || msg.isEmpty()) return result(false, new JsonArray());
                h.rows.stream().filter(r -> r.by.equals("u")).forEach(r -> r.isReadAdmin = "Y");
                addRow(h, "a", "t", msg, "");
                io.getBroadcastOperations().sendEvent("sendmessage", Map.of("headid", h.id));
                return result(true, new JsonArray());
            }
            default: return null;
        }
    }

    static JsonObject swipe(int user, Map<String, String> p, String land) {
        Product pr = products.get(num(p, "PRODUCTID", -1));
        if (pr == null) return result(false, new JsonArray());
        User u = user(user);
        u.swiped.add(pr.id);
        if ("y".equals(p.get("TYPE"))) {
            u.favs.remove(pr.id);
            u.favs.put(pr.id, land);
        }
        return result(true, new JsonArray());
    }

    /** Finds the user's head for the product or supplier; a new one starts with the user's question and a greeting. */
    static JsonObject firstChat(int user, int product, int supplier, String question, String base) {
        Head h = heads.values().stream().filter(x -> x.user == user && x.product == product && x.supplier == supplier).findFirst().orElse(null);
        if (h == null) {
            h = new Head();
            h.id = nextHead++;
            h.user = user;
            h.product = product;
            h.supplier = supplier;
            h.created = now();
            heads.put(h.id, h);
            addRow(h, "u", "t", question, "");
            addRow(h, "a", "t", seed.chat.greeting, "");
        }
        return rows(h, 0, base);
    }

    static void addRow(Head h, String by, String type, String text, String path) {
        Row r = new Row();
        r.id = nextRow++;
        r.by = by;
        r.type = type;
        r.text = text;
        r.path = path;
        r.isRead = by.equals("u") ? "Y" : "N";
        r.isReadAdmin = by.equals("a") ? "Y" : "N";
        r.date = h.updated = now();
        Account a = accounts.values().stream().filter(x -> x.id == h.user).findFirst().orElse(null);
        r.username = a == null ? "Customers" : a.name != null && !a.name.isEmpty() ? a.name : "Customers " + a.device;
        h.rows.add(r);
    }

    /** Rows of a head from index {@code from}; the head's cursor moves to the end. */
    static JsonObject rows(Head h, int from, String base) {
        JsonArray data = new JsonArray();
        for (Row r : h.rows.subList(Math.min(from, h.rows.size()), h.rows.size()))
            data.add(obj("chat_detail_id", r.id, "chat_head_id", h.id, "flag_type", r.type, "flag_by", r.by,
                    "chat_detail_text", r.text, "chat_detail_path", r.path.isEmpty() ? "" : base + r.path,
                    "is_read", r.isRead, "is_read_admin", r.isReadAdmin, "create_date", r.date, "username", r.username,
                    "adminname", seed.chat.admin_name, "admin_img", img(base, seed.chat.admin_img)));
        h.cursor = h.rows.size();
        return result(true, data);
    }

    static Account account(String device, boolean create) {
        String d = device == null ? "" : device;
        Account a = accounts.get(d);
        if (a == null && create) {
            a = new Account();
            a.id = nextAccount++;
            a.device = d;
            accounts.put(d, a);
        }
        return a;
    }

    static JsonObject accountReply(Account a) {
        JsonArray data = new JsonArray();
        if (a != null) data.add(obj("account_id", a.id));
        return result(a != null, data);
    }

    static User user(int id) { return users.computeIfAbsent(id, k -> new User()); }

    /** Shops of a server category (8, 7, 10, 3, 4; any other value: all), most liked first. */
    static List<Shop> shopsIn(int cate) {
        boolean known = seed.categories.stream().anyMatch(c -> c.id == cate);
        return shops.values().stream().filter(s -> !known || s.cate == cate)
                .sorted(Comparator.comparingInt((Shop s) -> -likes(s))).collect(Collectors.toList());
    }

    /** Seed likes plus the users following the shop. */
    static int likes(Shop s) { return s.likes + (int) users.values().stream().filter(u -> u.follows.contains(s.id)).count(); }

    static <T> List<T> page(List<T> list, int page) {
        int from = (Math.max(1, page) - 1) * PAGE;
        return from >= list.size() ? List.of() : list.subList(from, Math.min(list.size(), from + PAGE));
    }

    static String link(Product pr) { return "https://www.example.com/shop/" + pr.shop.id + "/product/" + pr.id; }

    static String img(String base, int color) { return base + "/image/solid/" + color + ".png"; }

    static String fmt(int n) { return String.format(Locale.US, "%,d", n); }

    static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date()); }

    static int num(Map<String, String> p, String key, int def) {
        try { return Integer.parseInt(p.get(key).trim()); } catch (RuntimeException e) { return def; }
    }

    static int toInt(Object o) { return o instanceof Number ? ((Number) o).intValue() : Integer.parseInt(String.valueOf(o)); }

    static JsonObject result(boolean success, JsonArray data) {
        JsonObject o = new JsonObject();
        o.addProperty("success", success);
        o.add("data", data);
        return o;
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], GSON.toJsonTree(kv[i + 1]));
        return o;
    }

    static void log(String line) {
        synchronized (logs) { logs.add(line); }
        System.out.println("log: " + line);
    }
}
