// Stand-in for the app's backend (the ApiUrls and HttpRequest servers and their Attachment media):
// a small loopback HTTP server on the JDK's com.sun.net.httpserver, answering every path the app
// requests from the data file stubs/server/data/backend.json and the placeholders in data/media.
// Users and orders live in memory. No path grants membership or pays an order: only test code may
// mark a user paid (markPaid) or turn the app switch on (setAppSwitch).
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class BackendServer {
    private static final int PAGE_SIZE = 10;

    private final HttpServer http;
    private final JSONObject db;
    private final File mediaDir;
    private final Set<String> media = new HashSet<>();
    private final Map<String, JSONObject> users = new LinkedHashMap<>(); // openId -> user
    private final Map<String, String> devices = new HashMap<>(); // IMEI -> openId
    private final Map<String, String> phones = new HashMap<>(); // phone -> openId
    private final Map<String, JSONObject> orders = new LinkedHashMap<>(); // prepayid / out_trade_no -> order
    private final SecureRandom random = new SecureRandom();

    /** Binds 127.0.0.1 on a free port and serves until {@link #stop()}. */
    public static BackendServer start() {
        try {
            return new BackendServer(dataDir());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private BackendServer(File dir) throws IOException {
        db = JSON.parseObject(new String(Files.readAllBytes(new File(dir, "backend.json").toPath()),
                StandardCharsets.UTF_8), Feature.OrderedField);
        mediaDir = new File(dir, "media");
        indexMedia();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** The API base, e.g. http://127.0.0.1:PORT/api/ (media: "api" replaced by "Attachment"). */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/api/";
    }

    public void stop() {
        http.stop(0);
    }

    /** Test-only: makes the user a paying member (days left, or a life member). False if unknown. */
    public synchronized boolean markPaid(String openId, int days, boolean lifeMember) {
        JSONObject user = users.get(openId);
        if (user == null) return false;
        user.put("memberStatus", "VALID");
        user.put("lifeMember", lifeMember);
        user.put("memberDays", days);
        user.put("memberHours", days * 24);
        return true;
    }

    /** Test-only: a paying member with hours left but no whole day (memberDays 0). False if unknown. */
    public synchronized boolean markPaidHours(String openId, int hours) {
        if (!markPaid(openId, 0, false)) return false;
        users.get(openId).put("memberHours", hours);
        return true;
    }

    /** Test-only: the value appswitch/all answers for ETYYtankuang (0 or 1). */
    public synchronized void setAppSwitch(int value) {
        db.getJSONObject("appswitch").put("ETYYtankuang", value);
    }

    // The data folder: stubs/server/data under the working directory, the class folder or a parent.
    private static File dataDir() throws IOException {
        List<File> roots = new ArrayList<>();
        roots.add(new File(System.getProperty("user.dir")).getAbsoluteFile());
        try {
            roots.add(new File(BackendServer.class.getProtectionDomain().getCodeSource().getLocation().toURI()));
        } catch (Exception ignored) {
        }
        for (File root : roots) {
            for (File f = root; f != null; f = f.getParentFile()) {
                File dir = new File(f, "stubs/server/data");
                if (new File(dir, "backend.json").isFile()) return dir;
            }
        }
        throw new IOException("stubs/server/data/backend.json not found");
    }

    // Every media path the data names, relative to Attachment/.
    private void indexMedia() {
        for (Map.Entry<String, Object> e : db.getJSONObject("media").entrySet()) {
            for (String name : e.getValue().toString().split(" ")) media.add(e.getKey() + "/" + name);
        }
        for (Object o : db.getJSONArray("course")) media.add("course/" + ((JSONObject) o).getString("fileName"));
        for (Object o : db.getJSONArray("appmore")) media.add(((JSONObject) o).getString("icon").substring("Attachment/".length()));
        for (Map.Entry<String, Object> e : db.getJSONObject("textbooks").entrySet()) {
            for (Object o : ((JSONObject) e.getValue()).getJSONArray("pages")) {
                media.add("textbooks/image/" + e.getKey() + "/" + ((JSONObject) o).getString("imageFileName"));
                media.add("textbooks/mp3/" + e.getKey() + "/" + ((JSONObject) o).getString("mp3FileName"));
            }
        }
        for (Object m : db.getJSONArray("literacycard")) {
            for (Object i : ((JSONObject) m).getJSONArray("list")) {
                for (Object c : ((JSONObject) i).getJSONArray("cards")) {
                    JSONObject card = (JSONObject) c;
                    media.add("word/image/" + card.getString("imageFileName"));
                    media.add("word/audio/" + card.getString("audioFileName"));
                    media.add("literacy-card/" + ((JSONObject) m).getString("folder") + "/"
                            + ((JSONObject) i).getString("folder") + "/" + card.getString("imageFileName"));
                }
            }
        }
        for (JSONObject poem : poems()) {
            media.add("poetry/appreciation/" + poem.getString("jpg"));
            media.add("poetry/appreciation/" + poem.getString("mp3"));
            media.add("poetry/read/" + poem.getString("mp3"));
        }
        for (Map.Entry<String, Object> e : db.getJSONObject("chars").entrySet()) {
            JSONArray c = (JSONArray) e.getValue();
            media.add("spelling/pronunciation/" + c.getString(0) + ".mp3");
            media.add("spelling/pronunciation/" + c.getString(0) + c.getIntValue(2) + ".mp3");
        }
        for (String s : pinyin("syllables")) {
            for (int tone = 0; tone <= 4; tone++) media.add("spelling/pronunciation/" + s + (tone == 0 ? "" : tone) + ".mp3");
        }
        for (String s : pinyin("initials")) media.add("spelling/initials/" + s + ".mp3");
        for (String s : pinyin("finals")) media.add("spelling/finals/" + s + ".mp3");
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceAll("/{2,}", "/");
            Map<String, String> q = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), q);
            if ("POST".equals(ex.getRequestMethod())) {
                parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), q);
            }
            String host = "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
            Object answer = null;
            File file = null;
            if (path.startsWith("/api/")) {
                synchronized (this) {
                    answer = api(path.substring(5), q, host);
                }
            } else if (path.startsWith("/Attachment/") && media.contains(path.substring(12))) {
                file = placeholder(path.substring(12));
            } else if (path.matches("/attachment/[A-Za-z]+\\.html")) {
                file = new File(mediaDir, path.substring(12));
            }
            if (answer != null) {
                send(ex, 200, "application/json; charset=utf-8",
                        JSON.toJSONString(answer, SerializerFeature.WriteMapNullValue).getBytes(StandardCharsets.UTF_8));
            } else if (file != null && file.isFile()) {
                String name = file.getName();
                String type = name.endsWith(".png") ? "image/png" : name.endsWith(".mp3") ? "audio/mpeg"
                        : name.endsWith(".mp4") ? "video/mp4" : "text/html; charset=utf-8";
                send(ex, 200, type, Files.readAllBytes(file.toPath()));
            } else {
                send(ex, 404, "application/json; charset=utf-8",
                        "{\"status\":404,\"success\":false,\"msg\":\"not found\",\"data\":null}".getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            ex.close();
        }
    }

    // The placeholder for a media path: media/<first folder>.<kind>, else media/placeholder.<kind>.
    private File placeholder(String path) {
        String ext = path.substring(path.lastIndexOf('.') + 1).toLowerCase();
        String kind = ext.equals("mp3") || ext.equals("wav") ? ".mp3" : ext.equals("mp4") ? ".mp4" : ".png";
        File own = new File(mediaDir, path.split("/")[0] + kind);
        return own.isFile() ? own : new File(mediaDir, "placeholder" + kind);
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private Object api(String name, Map<String, String> q, String host) {
        switch (name) {
            case "users/login":
                String imei = q.get("IMEI");
                if (empty(imei) && empty(q.get("code"))) return fail("缺少设备标识");
                // Unlike WeChat sign-in, where the server trades the code with WeChat for that
                // user's own openid, a code is never looked up here: each login with a code and no
                // IMEI makes a fresh user with a random openId.
                String known = imei == null || imei.isEmpty() ? null : devices.get(imei);
                JSONObject user = known != null ? users.get(known) : newUser();
                if (known == null && imei != null && !imei.isEmpty()) devices.put(imei, user.getString("openId"));
                return ok(user);
            case "users/info":
                return ok(users.get(q.get("openId")));
            case "register":
                String phone = q.get("phone");
                if (empty(phone) || empty(q.get("password"))) return fail("手机号或密码不能为空");
                if (phones.containsKey(phone)) return fail("该手机号已注册");
                JSONObject registered = newUser();
                phones.put(phone, registered.getString("openId"));
                return ok(registered);
            case "user":
                for (JSONObject u : users.values()) {
                    if (u.getString("memberId").equals(q.get("userId"))) return ok(u);
                }
                return ok(null);
            case "user/list":
                List<JSONObject> list = new ArrayList<>(users.values());
                if ("1".equals(q.get("range"))) list.removeIf(u -> u.getString("memberId").equals(q.get("currentUserId")));
                int from = Math.min(list.size(), Math.max(0, number(q.get("pageNum"), 0)) * PAGE_SIZE);
                return ok(list.subList(from, Math.min(list.size(), from + PAGE_SIZE)));
            case "appswitch/all":
                return ok(db.getJSONObject("appswitch"));
            case "memberconfig/list":
                return ok(db.getJSONArray("memberconfig"));
            case "wxpay/order":
            case "alipay/order":
                return order(q.get("openId"), number(q.get("memberConfigId"), -1), name.startsWith("wx"));
            case "wxpay/check":
                return check(q.get("prepayid"), q.get("openid"));
            case "alipay/check":
                return check(q.get("out_trade_no"), q.get("openid"));
            case "course/list":
                return ok(db.getJSONArray("course"));
            case "appmore/list":
                JSONArray apps = new JSONArray();
                for (Object o : db.getJSONArray("appmore")) {
                    JSONObject app = new JSONObject(new LinkedHashMap<>((JSONObject) o));
                    app.put("icon", host + app.getString("icon"));
                    apps.add(app);
                }
                return ok(apps);
            case "textbooks/info": // a grade and term missing from the data: an error answer
                JSONObject info = textbookInfo(q);
                return info.getJSONArray("pages").isEmpty() ? fail("没有这本教材") : ok(info);
            case "textbooks/file":
                for (Object o : textbookInfo(q).getJSONArray("pages")) {
                    JSONObject page = (JSONObject) o;
                    if (page.getIntValue("page") != number(q.get("page"), -1)) continue;
                    String type = q.get("type");
                    if (!empty(type)) {
                        page.put("url", host + "Attachment/textbooks/" + type + "/" + page.get("grade") + "-" + page.get("term")
                                + "/" + page.getString(type.equalsIgnoreCase("image") ? "imageFileName" : "mp3FileName"));
                    }
                    return ok(page);
                }
                return fail("没有这一页");
            case "textbooks/literacy":
                return ok(table(q, "literacy", true));
            case "textbooks/write":
                return ok(table(q, "write", false));
            case "textbooks/write/svg":
                return ok(character(q.get("hanzi"), false));
            case "word/list":
                return ok(cards(q.get("wordId"), false));
            case "literacycard/list":
                return ok(cards(q.get("literacyCardId"), true));
            case "literacycard/menus":
                JSONArray menus = (JSONArray) JSON.parse(db.getJSONArray("literacycard").toJSONString(), Feature.OrderedField);
                for (Object m : menus) {
                    for (Object i : ((JSONObject) m).getJSONArray("list")) ((JSONObject) i).remove("cards");
                }
                return ok(menus);
            case "poetry/menus":
                return ok(db.getJSONArray("poetry"));
            case "poetry/item":
                for (JSONObject poem : poems()) {
                    if (poem.getIntValue("id") == number(q.get("id"), -1)) return ok(poem);
                }
                return ok(null);
            case "practise/list": // the units: one per initial
                return ok(syllables("", pinyin("initials")));
            case "pinyinpractise/list": // an empty finalAll: every final
                String finalAll = q.getOrDefault("finalAll", "");
                return ok(syllables(q.getOrDefault("initial", ""), finalAll.isEmpty() ? pinyin("finals") : Arrays.asList(finalAll.split(","))));
            case "pinyinpractise/initials":
                return ok(pinyin("initials"));
            case "pinyinpractise/finals2":
                List<String> finals = new ArrayList<>();
                for (String f : pinyin("finals")) {
                    if (empty(q.get("initial")) || pinyin("syllables").contains(q.get("initial") + f)) finals.add(f);
                }
                return ok(finals);
            case "spelling/audio":
                int type = number(q.get("type"), 0);
                String file = "spelling/" + (type == 0 ? "pronunciation" : type == 1 ? "initials" : "finals") + "/"
                        + q.get("pinyin") + (type != 1 && q.get("tone") != null ? q.get("tone") : "") + ".mp3";
                return media.contains(file) ? ok(host + "Attachment/" + file) : fail("没有这个读音");
            default:
                return null;
        }
    }

    private JSONObject newUser() {
        JSONObject user = new JSONObject(true);
        byte[] id = new byte[14];
        random.nextBytes(id);
        user.put("openId", "o" + hex(id));
        user.put("memberId", String.valueOf(100001 + users.size()));
        user.put("memberStatus", "INVALID");
        user.put("lifeMember", false);
        user.put("memberDays", 0);
        user.put("memberHours", 0);
        users.put(user.getString("openId"), user);
        return user;
    }

    // A real order record that stays unpaid: nothing in this server ever pays it.
    private JSONObject order(String openId, int configId, boolean wechat) {
        if (openId == null || !users.containsKey(openId)) return fail("请先登录");
        JSONObject config = null;
        for (Object o : db.getJSONArray("memberconfig")) {
            if (((JSONObject) o).getIntValue("id") == configId) config = (JSONObject) o;
        }
        if (config == null) return fail("没有这个会员套餐");
        JSONObject pay = db.getJSONObject("pay");
        byte[] no = new byte[12];
        random.nextBytes(no);
        // WeChat Pay only opens a payment for a prepay id that its own order service issued, and
        // this one is made up by this server, so no order made here can be paid through WeChat.
        String tradeNo = (wechat ? "wx" : "ali") + System.currentTimeMillis() + hex(no);
        JSONObject order = new JSONObject(true);
        order.put("openId", openId);
        order.put("memberConfigId", configId);
        order.put("amount", config.getIntValue("canPay"));
        orders.put(tradeNo, order);
        // TreeMap keeps the keys in ASCII order, which is the order WeChat Pay and Alipay sort
        // fields in before signing.
        Map<String, String> fields = new TreeMap<>();
        if (wechat) {
            fields.put("appid", pay.getString("wxAppId"));
            fields.put("partnerid", pay.getString("wxPartnerId"));
            fields.put("prepayid", tradeNo);
            fields.put("package", "Sign=WXPay");
            fields.put("noncestr", hex(no));
            fields.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            // WeChat Pay's MD5 sign appends the merchant's API key after the sorted fields. This
            // stub hashes the sorted fields alone, ending in '&', so WeChat would not accept the
            // sign.
            fields.put("sign", sign(fields));
            return ok(new JSONObject(new LinkedHashMap<>(fields)));
        }
        JSONObject biz = new JSONObject(true);
        biz.put("out_trade_no", tradeNo);
        biz.put("total_amount", config.getIntValue("canPay"));
        biz.put("subject", config.getString("title"));
        fields.put("app_id", pay.getString("alipayAppId"));
        fields.put("method", "alipay.trade.app.pay");
        fields.put("biz_content", biz.toJSONString());
        StringBuilder info = new StringBuilder();
        for (Map.Entry<String, String> e : fields.entrySet()) {
            info.append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), StandardCharsets.UTF_8)).append('&');
        }
        // Alipay's app payment string also carries sign_type, charset, timestamp and version, and
        // it is signed with the merchant's RSA key. This one has three fields and the same keyless
        // MD5 sign as the WeChat branch.
        return ok(info.append("sign=").append(sign(fields)).toString());
    }

    private JSONObject check(String tradeNo, String openId) {
        JSONObject order = tradeNo == null ? null : orders.get(tradeNo);
        if (order == null || (openId != null && !openId.equals(order.getString("openId")))) return fail("订单不存在");
        return fail("订单未支付");
    }

    private JSONObject textbookInfo(Map<String, String> q) {
        JSONObject info = new JSONObject(true);
        info.put("pages", new JSONArray());
        info.put("menus", new JSONArray());
        String key = q.get("grade") + "-" + q.get("term");
        JSONObject book = db.getJSONObject("textbooks").getJSONObject(key);
        if (book == null) return info;
        for (Object o : book.getJSONArray("pages")) {
            JSONObject page = new JSONObject(new LinkedHashMap<>((JSONObject) o));
            page.put("grade", number(q.get("grade"), 0));
            page.put("term", number(q.get("term"), 0));
            for (Object m : book.getJSONArray("menus")) {
                for (Object s : ((JSONObject) m).getJSONArray("list")) {
                    if (((JSONObject) s).getIntValue("page") == page.getIntValue("page")) page.put("title", ((JSONObject) s).getString("title"));
                }
            }
            info.getJSONArray("pages").add(page);
        }
        info.put("menus", book.getJSONArray("menus"));
        return info;
    }

    // Lessons of the chosen book, each character expanded from the "chars" table.
    private JSONArray table(Map<String, String> q, String kind, boolean multitone) {
        JSONArray out = new JSONArray();
        JSONObject book = db.getJSONObject("textbooks").getJSONObject(q.get("grade") + "-" + q.get("term"));
        if (book == null) return out;
        for (Object o : book.getJSONArray(kind)) {
            JSONArray list = new JSONArray();
            ((JSONObject) o).getString("chars").codePoints().forEach(c -> list.add(character(new String(Character.toChars(c)), multitone)));
            JSONObject lesson = new JSONObject(true);
            lesson.put("title", ((JSONObject) o).getString("title"));
            lesson.put("list", list);
            out.add(lesson);
        }
        return out;
    }

    private JSONObject character(String hanzi, boolean multitone) {
        int id = 1;
        for (Map.Entry<String, Object> e : db.getJSONObject("chars").entrySet()) {
            if (e.getKey().equals(hanzi)) {
                JSONArray c = (JSONArray) e.getValue();
                JSONObject entry = new JSONObject(true);
                entry.put("id", id);
                entry.put("hanzi", hanzi);
                entry.put("pinyin", c.getString(0));
                entry.put("pinyinTitle", c.getString(1));
                entry.put("tone", c.getIntValue(2));
                if (multitone) entry.put("multitone", c.getIntValue(3));
                return entry;
            }
            id++;
        }
        return null;
    }

    // The cards of one literacy card (all cards when id is absent); "jpg" names the card image.
    private JSONArray cards(String id, boolean jpg) {
        JSONArray out = new JSONArray();
        for (Object m : db.getJSONArray("literacycard")) {
            for (Object i : ((JSONObject) m).getJSONArray("list")) {
                if (id != null && ((JSONObject) i).getIntValue("id") != number(id, -1)) continue;
                for (Object c : ((JSONObject) i).getJSONArray("cards")) {
                    JSONObject card = new JSONObject(new LinkedHashMap<>((JSONObject) c));
                    if (jpg) card.put("jpg", card.getString("imageFileName"));
                    out.add(card);
                }
            }
        }
        return out;
    }

    private List<JSONObject> poems() {
        List<JSONObject> out = new ArrayList<>();
        for (Object m : db.getJSONArray("poetry")) {
            for (Object p : ((JSONObject) m).getJSONArray("list")) out.add((JSONObject) p);
        }
        return out;
    }

    private List<String> pinyin(String key) {
        return Arrays.asList(db.getJSONObject("pinyin").getString(key).split(" "));
    }

    // Initial + each final, hasValue 1 where that syllable exists.
    private JSONArray syllables(String initial, List<String> finals) {
        JSONArray out = new JSONArray();
        for (String f : finals) {
            if (f.isEmpty()) continue;
            JSONObject item = new JSONObject(true);
            item.put("pinyin", initial + f);
            item.put("hasValue", pinyin("syllables").contains(initial + f) ? 1 : 0);
            out.add(item);
        }
        return out;
    }

    private static JSONObject ok(Object data) {
        return envelope(true, "ok", data);
    }

    private static JSONObject fail(String msg) {
        return envelope(false, msg, null);
    }

    private static JSONObject envelope(boolean success, String msg, Object data) {
        JSONObject o = new JSONObject(true);
        o.put("status", 200);
        o.put("success", success);
        o.put("msg", msg);
        o.put("data", data);
        return o;
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static int number(String s, int otherwise) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    private static String sign(Map<String, String> fields) {
        try {
            StringBuilder text = new StringBuilder();
            for (Map.Entry<String, String> e : fields.entrySet()) text.append(e.getKey()).append('=').append(e.getValue()).append('&');
            return hex(MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8))).toUpperCase();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder s = new StringBuilder();
        for (byte b : bytes) s.append(String.format("%02x", b));
        return s.toString();
    }
}
