// Stand-in for the app's server: one small HTTP server (com.sun.net.httpserver + Gson) that keeps its
// data in memory and answers every path the app calls (form-encoded POSTs to *.api paths, the area
// list, the AMap-style geocoder, object storage under /oss/), computed from the requests. The IM part
// is ImHandler's. Run: java com.aldatia.ppy.backend.Backend [port]  (default 8089).
package com.aldatia.ppy.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

public class Backend {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final int RATE = 100, PAGE = 10; // coins per yuan; topics per page
    static final Map<String, Function<Params, Object>> ROUTES = new HashMap<>();
    static final Random RND = new Random();

    // ---- data (all in memory; reset() empties it) ----
    static final Map<String, String> CODES = new HashMap<>(), LAST_CODE = new HashMap<>(), TOKENS = new HashMap<>();
    static final Map<String, Map<String, Object>> ACC = new LinkedHashMap<>();   // userCode → account
    static final Map<String, Set<String>> FOLLOWS = new HashMap<>();             // userCode → followed userCodes
    static final Map<String, Map<String, Object>> WX = new HashMap<>();          // wxcode → WxInfo
    static final Map<String, String[]> GROUP_TOKENS = new HashMap<>();           // token → {user, leader, qrCode}
    static final Map<String, byte[]> FILES = new HashMap<>();
    static final Map<String, String> FILE_TYPES = new HashMap<>();
    static final Map<String, Map<String, Object>> DEVICES = new LinkedHashMap<>();
    static final Map<String, Object> VERSION = new LinkedHashMap<>();
    static final Map<String, List<Map<String, Object>>> LISTS = new LinkedHashMap<>(); // named record lists
    static int seq;

    static {
        reset();
    }

    private HttpServer server;
    private ExecutorService pool;

    // ---- life cycle ----
    public static Backend start(int port) {
        try {
            Backend b = new Backend();
            b.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            b.server.createContext("/", b::handle);
            // ImHandler, the IM part, adds its own contexts to the same server.
            ImHandler.register(b.server, b);
            b.pool = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "backend");
                t.setDaemon(true);
                return t;
            });
            b.server.setExecutor(b.pool);
            b.server.start();
            System.out.println("backend stand-in on http://127.0.0.1:" + port + "/");
            return b;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws InterruptedException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        Thread.currentThread().join();
    }

    // ---- static hooks for tests ----
    public static synchronized void reset() {
        for (Map<?, ?> m : Arrays.<Map<?, ?>>asList(CODES, LAST_CODE, TOKENS, ACC, FOLLOWS, WX, GROUP_TOKENS, FILES, FILE_TYPES, DEVICES))
            m.clear();
        LISTS.clear();
        for (String n : "topics coins cash orders messages feedback claims activity praises".split(" "))
            LISTS.put(n, new ArrayList<>());
        seq = 0;
        setVersion("1.0", 1, null, "", 0);
        ImHandler.reset();
    }

    /** The last SMS code sent to phone (null if none). */
    public static synchronized String lastCode(String phone) {
        return LAST_CODE.get(phone);
    }

    /** The latest release versionLast answers; pkgUrl null gives a package file served under /oss/app/. */
    public static synchronized void setVersion(String version, int versionNum, String pkgUrl, String updateNotice, int enforce) {
        VERSION.clear();
        VERSION.putAll(map("version", version, "versionNum", versionNum, "pkgUrl", pkgUrl, "updateNotice", updateNotice, "enforce", enforce));
        if (pkgUrl == null) {
            String path = "/oss/app/ppy-" + version + ".apk";
            FILES.put(path, ("ppy " + version + " (" + versionNum + ")\n").getBytes(StandardCharsets.UTF_8));
            FILE_TYPES.put(path, "application/vnd.android.package-archive");
        }
    }

    /** The live account map of a phone or userCode (mutable; keys starting with _ are never sent). */
    public static synchronized Map<String, Object> account(String phoneOrUserCode) {
        return ACC.values().stream().filter(a -> phoneOrUserCode.equals(a.get("userCode")) || phoneOrUserCode.equals(a.get("phone")))
                .findFirst().orElse(null);
    }

    /** Credits (or debits) coins with a coin-log entry. */
    public static synchronized void addCoins(String userCode, int coin, String title) {
        coins(ACC.get(userCode), coin, title);
    }

    /** Reviews a submission: kind "cert" (merchant) or "auth" (real name); status 1 passed, 3 rejected. */
    public static synchronized void review(String userCode, String kind, int status, String remark) {
        Map<String, Object> a = ACC.get(userCode);
        Map<String, Object> sub = sub(a, "_" + kind);
        sub.put("status", status);
        sub.put("remark", remark);
        a.put("cert".equals(kind) ? "hasCert" : "hasIdCard", status == 1 ? 1 : 0);
        String what = "cert".equals(kind) ? "商家认证" : "实名认证";
        message(userCode, what + (status == 1 ? "已通过" : "未通过"), remark == null ? "" : remark);
    }

    /** A live record list: topics, coins, cash, orders, messages, feedback, claims, activity, praises. */
    public static synchronized List<Map<String, Object>> state(String name) {
        return LISTS.get(name);
    }

    // ---- what the IM part (ImHandler) needs ----
    /** The signed-in account of an access token, as the User payload with its tokens; null if none. */
    public Map<String, Object> userByToken(String token) {
        synchronized (Backend.class) {
            String code = TOKENS.get(token);
            return code == null ? null : user(ACC.get(code), true);
        }
    }

    /** A user by userCode or chatUserId, public view (with chatUserId; without tokens, phone, payout names); null if none. */
    public Map<String, Object> userByCode(String userCode) {
        synchronized (Backend.class) {
            for (Map<String, Object> a : ACC.values())
                if (a.get("userCode").equals(userCode) || a.get("chatUserId").equals(userCode)) return user(a, false);
            return null;
        }
    }

    public List<Map<String, Object>> users() {
        synchronized (Backend.class) {
            return ACC.values().stream().map(a -> user(a, false)).collect(Collectors.toList());
        }
    }

    /** Whether chatUserToken is the one issued to chatUserId. */
    public boolean chatTokenValid(String chatUserId, String chatUserToken) {
        synchronized (Backend.class) {
            return ACC.values().stream().anyMatch(a -> a.get("chatUserId").equals(chatUserId) && a.get("chatUserToken").equals(chatUserToken));
        }
    }

    // ---- HTTP ----
    /** The request's form fields and query parameters. */
    static final class Params {
        final Map<String, String> m;
        final String base;

        Params(Map<String, String> m, String base) {
            this.m = m;
            this.base = base;
        }

        String s(String k) {
            String v = m.get(k);
            return v == null ? "" : v.trim();
        }

        int i(String k) {
            try {
                return Integer.parseInt(s(k));
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        double d(String k) {
            try {
                return Double.parseDouble(s(k));
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        Map<String, Object> me() {
            String code = TOKENS.get(s("accessToken"));
            if (code == null) throw new Fail(401, "请重新登录");
            return ACC.get(code);
        }
    }

    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg, null, false, false);
            this.code = code;
        }
    }

    static void check(boolean ok, String msg) {
        if (!ok) throw new Fail(1, msg);
    }

    static Map<String, Object> ok(String msg, Object obj) {
        return map("code", 0, "msg", msg, "obj", obj);
    }

    static Map<String, Object> ok(Object obj) {
        return ok("成功", obj);
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static void on(String path, Function<Params, Object> h) {
        ROUTES.put(path, h);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath(), method = ex.getRequestMethod();
            byte[] body = readAll(ex.getRequestBody());
            String base = "http://" + Optional.ofNullable(ex.getRequestHeaders().getFirst("Host")).orElse("127.0.0.1:8089") + "/";
            Function<Params, Object> h = ROUTES.get(path);
            if (h != null) {
                Map<String, String> m = form(ex.getRequestURI().getRawQuery());
                String ct = ex.getRequestHeaders().getFirst("Content-Type");
                if (ct == null || ct.contains("form-urlencoded")) m.putAll(form(new String(body, StandardCharsets.UTF_8)));
                Object r;
                synchronized (Backend.class) {
                    try {
                        r = h.apply(new Params(m, base));
                    } catch (Fail f) {
                        r = map("code", f.code, "msg", f.getMessage());
                    }
                }
                System.out.println(method + " " + path + " " + m.keySet() + " -> " + (r instanceof Map ? ((Map<?, ?>) r).get("code") : "list"));
                send(ex, 200, "application/json; charset=utf-8", GSON.toJson(r).getBytes(StandardCharsets.UTF_8));
            } else if (method.equals("PUT") || (method.equals("POST") && path.startsWith("/oss/"))) {
                String type = Optional.ofNullable(ex.getRequestHeaders().getFirst("Content-Type")).orElse("application/octet-stream");
                synchronized (Backend.class) {
                    FILES.put(path, body);
                    FILE_TYPES.put(path, type);
                }
                String md5 = hex(MessageDigest.getInstance("MD5").digest(body)).toUpperCase();
                ex.getResponseHeaders().add("ETag", "\"" + md5 + "\"");
                ex.getResponseHeaders().add("x-oss-request-id", md5);
                byte[] r = method.equals("PUT") ? new byte[0]
                        : GSON.toJson(ok("上传成功", base + path.substring(1))).getBytes(StandardCharsets.UTF_8);
                send(ex, 200, "application/json; charset=utf-8", r);
            } else if (file(path) != null) {
                send(ex, 200, FILE_TYPES.get(path), file(path));
            } else if (path.matches("/oss/task/\\w+\\.png") && hasClaim(path.substring(10, path.length() - 4))) {
                send(ex, 200, "image/png", codePng(path));
            } else if (path.startsWith("/avatar/") && path.endsWith(".png")) {
                send(ex, 200, "image/png", png(path));
            } else {
                send(ex, 404, "application/json; charset=utf-8", GSON.toJson(map("code", 404, "msg", "接口不存在")).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "application/json; charset=utf-8", GSON.toJson(map("code", 500, "msg", "服务器错误")).getBytes(StandardCharsets.UTF_8));
        }
    }

    static synchronized byte[] file(String path) {
        return FILES.get(path);
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = ex.getRequestMethod().equals("HEAD");
        ex.sendResponseHeaders(status, head || body.length == 0 ? -1 : body.length);
        if (!head) ex.getResponseBody().write(body);
        ex.close();
    }

    static Map<String, String> form(String raw) throws IOException {
        Map<String, String> m = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return m;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            if (pair.isEmpty()) continue;
            m.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8"), i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
        return m;
    }

    /** A solid 96x96 picture whose colour comes from its name (made-up WeChat avatars, task icons). */
    static byte[] png(String seed) throws IOException {
        BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        Color c = Color.getHSBColor((seed.hashCode() & 0xffff) / 65535f, 0.5f, 0.85f);
        for (int x = 0; x < 96; x++) for (int y = 0; y < 96; y++) img.setRGB(x, y, c.getRGB());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    static synchronized boolean hasClaim(String trcode) {
        return list("claims").stream().anyMatch(c -> c.get("trcode").equals(trcode));
    }

    /** A task claim's code picture (its ercodeurl): three corner marks and 21x21 cells drawn from its path. */
    static byte[] codePng(String seed) throws IOException {
        BufferedImage img = new BufferedImage(250, 250, BufferedImage.TYPE_INT_RGB);
        Random r = new Random(seed.hashCode());
        boolean[][] cell = new boolean[21][21];
        for (int x = 0; x < 21; x++)
            for (int y = 0; y < 21; y++) {
                int cx = x < 8 ? 3 : x > 12 ? 17 : -99, cy = y < 8 ? 3 : y > 12 ? 17 : -99;
                int ring = Math.max(Math.abs(x - cx), Math.abs(y - cy));
                cell[x][y] = ring <= 4 && cx + cy < 34 ? ring != 2 && ring != 4 : r.nextBoolean();
            }
        for (int x = 0; x < 250; x++)
            for (int y = 0; y < 250; y++) {
                boolean in = x >= 20 && y >= 20 && x < 230 && y < 230;
                img.setRGB(x, y, in && cell[(x - 20) / 10][(y - 20) / 10] ? 0 : 0xffffff);
            }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    static String hex(byte[] b) {
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    // ---- helpers over the data ----
    static long now() {
        return System.currentTimeMillis();
    }

    static String fmt(long t) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(t));
    }

    static String day(long t) {
        return fmt(t).substring(0, 10);
    }

    static String uuid() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    static List<Map<String, Object>> list(String name) {
        return LISTS.get(name);
    }

    static List<Map<String, Object>> mine(String name, Map<String, Object> a) {
        return list(name).stream().filter(r -> a.get("userCode").equals(r.get("userCode"))).collect(Collectors.toList());
    }

    /** Copy of a record without its hidden (_) keys. */
    static Map<String, Object> pub(Map<String, Object> r) {
        Map<String, Object> m = new LinkedHashMap<>();
        r.forEach((k, v) -> {
            if (!k.startsWith("_")) m.put(k, v);
        });
        return m;
    }

    static List<Map<String, Object>> pubs(List<Map<String, Object>> l, String... drop) {
        return l.stream().map(r -> {
            Map<String, Object> m = pub(r);
            for (String d : drop) m.remove(d);
            return m;
        }).collect(Collectors.toList());
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> sub(Map<String, Object> a, String key) {
        return (Map<String, Object>) a.computeIfAbsent(key, k -> new LinkedHashMap<>());
    }

    static Set<String> follows(String userCode) {
        return FOLLOWS.computeIfAbsent(userCode, k -> new LinkedHashSet<>());
    }

    @SuppressWarnings("unchecked")
    static Map<String, Long> likes(Map<String, Object> topic) {
        return (Map<String, Long>) topic.get("_likes");
    }

    static int age(Object birthday) {
        String b = String.valueOf(birthday);
        if (!b.matches("\\d{4}-\\d{1,2}-\\d{1,2}.*")) return 0;
        String[] p = b.substring(0, 10).split("[- ]");
        Calendar c = Calendar.getInstance();
        int age = c.get(Calendar.YEAR) - Integer.parseInt(p[0]);
        int md = (c.get(Calendar.MONTH) + 1) * 100 + c.get(Calendar.DAY_OF_MONTH);
        return Math.max(0, md < Integer.parseInt(p[1]) * 100 + Integer.parseInt(p[2]) ? age - 1 : age);
    }

    /** The User payload: stored fields plus counts computed from follows, topics and likes. */
    static Map<String, Object> user(Map<String, Object> a, boolean self) {
        Map<String, Object> u = pub(a);
        String code = (String) a.get("userCode");
        List<Map<String, Object>> own = list("topics").stream().filter(t -> code.equals(t.get("userCode"))).collect(Collectors.toList());
        u.put("attenCount", follows(code).size());
        u.put("fansCount", FOLLOWS.values().stream().filter(s -> s.contains(code)).count());
        u.put("vodCount", own.size());
        u.put("praiseCount", own.stream().mapToInt(t -> likes(t).size()).sum());
        u.put("favoriteCount", list("topics").stream().filter(t -> likes(t).containsKey(code)).count());
        u.put("rewardCount", list("praises").stream().filter(g -> code.equals(g.get("userCode"))).count());
        u.put("age", age(a.get("birthday")));
        u.put("balance", (Integer) a.get("goldCoin") / RATE);
        if (!self) for (String k : new String[]{"accessToken", "chatUserToken", "phone", "username", "aliUserName", "aliRealName", "inviteCode", "goldCoin", "balance"}) u.remove(k);
        return u;
    }

    static Map<String, Object> byCode(String userCode) {
        Map<String, Object> a = ACC.get(userCode);
        check(a != null, "用户不存在");
        return a;
    }

    static Map<String, Object> byPhone(String phone) {
        return ACC.values().stream().filter(a -> phone.equals(a.get("phone"))).findFirst().orElse(null);
    }

    static Map<String, Object> newAccount(String phone) {
        int id = ++seq;
        String code = String.valueOf(100000 + id);
        boolean hasPhone = phone != null && !phone.isEmpty();
        Map<String, Object> a = map("userCode", code, "memberid", code, "phone", hasPhone ? phone : "", "hasPhone", hasPhone ? 1 : 0,
                "username", hasPhone ? phone : code, "nickname", "用户" + (hasPhone ? phone.substring(phone.length() - 4) : code),
                "avatar", "", "signature", "", "sex", 0, "birthday", "", "city", "", "cityCode", "", "regionCode", 0, "region", "",
                "inviteCode", Long.toString(id * 7919L + 46656, 36).toUpperCase(), "inviteId", 0,
                "chatUserId", "im" + code, "chatUserToken", uuid(), "goldCoin", 0, "hasWx", 0, "hasAliPay", 0,
                "hasIdCard", 0, "hasCert", 0, "hasFace", 0, "issys", 0, "isLocked", 0, "addTime", fmt(now()));
        a.put("_pwd", "");
        ACC.put(code, a);
        return a;
    }

    static Object login(Map<String, Object> a, Params p) {
        check(!a.get("isLocked").equals(1), "账号已被锁定");
        String t = uuid();
        TOKENS.put(t, (String) a.get("userCode"));
        a.put("accessToken", t);
        a.put("_device", p.s("deviceno"));
        if (!p.s("clientId").isEmpty()) a.put("_clientId", p.s("clientId"));
        activity(a, 1);
        return ok("登录成功", user(a, true));
    }

    /** Checks and uses up the SMS code sent to phone. */
    static void smsCode(String phone, String code) {
        check(!code.isEmpty() && code.equals(CODES.get(phone)), "验证码错误");
        CODES.remove(phone);
    }

    static void checkPhone(String phone) {
        check(phone.matches("1\\d{10}"), "请输入正确的手机号");
    }

    static void coins(Map<String, Object> a, int coin, String title) {
        a.put("goldCoin", (Integer) a.get("goldCoin") + coin);
        list("coins").add(0, map("userCode", a.get("userCode"), "coin", coin, "title", title, "addTime", fmt(now()), "_t", now()));
    }

    static void message(Object userCode, String title, String content) {
        list("messages").add(0, map("userCode", userCode, "id", ++seq, "title", title, "content", content, "addTime", fmt(now())));
    }

    static void activity(Map<String, Object> a, int points) {
        list("activity").add(map("userCode", a.get("userCode"), "points", points, "_t", now()));
    }

    static String money(int coin) {
        return java.math.BigDecimal.valueOf(coin).divide(java.math.BigDecimal.valueOf(RATE)).stripTrailingZeros().toPlainString();
    }

    static Map<String, Object> wxInfo(String wxcode, String base) {
        check(!wxcode.isEmpty(), "微信授权失败");
        return WX.computeIfAbsent(wxcode, c -> {
            String h = Integer.toHexString(c.hashCode() & 0xfffff);
            return map("wxopenavatar", base + "avatar/wx" + h + ".png", "wxopennikename", "微信用户" + h);
        });
    }

    static Map<String, Object> byWx(String wxcode) {
        return ACC.values().stream().filter(a -> wxcode.equals(a.get("_wx"))).findFirst().orElse(null);
    }

    static void bindWx(Map<String, Object> a, String wxcode, String base) {
        Map<String, Object> other = byWx(wxcode);
        check(other == null || other == a, "该微信已绑定其他账号");
        Map<String, Object> w = wxInfo(wxcode, base);
        a.put("_wx", wxcode);
        a.put("hasWx", 1);
        a.put("wxopenavatar", w.get("wxopenavatar"));
        a.put("wxopennickname", w.get("wxopennikename"));
    }

    // ---- topics ----
    static boolean located(Map<String, Object> t) {
        return Double.parseDouble((String) t.get("pointx")) != 0 || Double.parseDouble((String) t.get("pointy")) != 0;
    }

    static double kmTo(Map<String, Object> t, double lat, double lng) {
        return Places.km(lat, lng, Double.parseDouble((String) t.get("pointx")), Double.parseDouble((String) t.get("pointy")));
    }

    static Map<String, Object> topic(Map<String, Object> t, double[] from) {
        Map<String, Object> m = pub(t);
        Map<String, Object> a = ACC.get(t.get("userCode"));
        m.put("memberName", a.get("nickname"));
        m.put("memberAvatar", a.get("avatar"));
        for (String k : new String[]{"sex", "birthday", "signature"}) m.put(k, a.get(k));
        m.put("age", age(a.get("birthday")));
        m.put("praiseCount", likes(t).size());
        m.put("praiseGoldCount", list("praises").stream().filter(g -> t.get("id").equals(g.get("_topicId"))).count());
        if (from != null && located(t)) m.put("address", t.get("address") + " · " + String.format("%.1fkm", kmTo(t, from[0], from[1])));
        return m;
    }

    static Object page(Params p, List<Map<String, Object>> l, double[] from) {
        int off = Math.max(0, p.i("offset"));
        List<Map<String, Object>> out = new ArrayList<>();
        for (int i = off; i < Math.min(l.size(), off + PAGE); i++) out.add(topic(l.get(i), from));
        return ok(out);
    }

    static List<Map<String, Object>> topics(Predicate<Map<String, Object>> f) {
        return list("topics").stream().filter(f).collect(Collectors.toList()); // newest first
    }

    static Map<String, Object> topicById(int id) {
        return list("topics").stream().filter(t -> t.get("id").equals(id)).findFirst().orElseThrow(() -> new Fail(1, "话题不存在"));
    }

    static Map<String, Object> setting(Map<String, Object> a) {
        Map<String, Object> s = sub(a, "_setting");
        if (s.isEmpty()) s.putAll(map("distance", 50, "isresizedistance", 1, "sex", 0, "agemin", 0, "agemax", 100));
        return s;
    }

    static final String[] TAGS = {"美食", "旅行", "运动", "摄影", "宠物", "音乐", "电影", "读书"};

    // ---- tasks ----
    static final Object[][] TASKS = { // taskid, title, coins per valid participant, explanation
            {1, "邀请好友下载", 100, "把你的专属二维码或链接分享给好友，好友扫码参与并通过审核后，每位好友奖励100金币。"},
            {2, "分享话题到朋友圈", 50, "把任务链接分享到朋友圈，每位通过链接参与并通过审核的好友奖励50金币。"},
            {3, "邀请好友关注公众号", 30, "好友扫描你的二维码关注公众号，审核通过后每位奖励30金币。"},
    };

    static Object[] task(int taskid) {
        for (Object[] t : TASKS) if (t[0].equals(taskid)) return t;
        throw new Fail(1, "任务不存在");
    }

    static Map<String, Object> claim(String trcode) {
        return list("claims").stream().filter(c -> c.get("trcode").equals(trcode)).findFirst().orElseThrow(() -> new Fail(1, "任务码无效"));
    }

    @SuppressWarnings("unchecked")
    static List<Long> joins(Map<String, Object> c) {
        return (List<Long>) c.get("_joins");
    }

    static Map<String, Object> claimView(Map<String, Object> c) {
        Map<String, Object> m = pub(c);
        int st = (Integer) c.get("status");
        m.put("nickname", ACC.get(c.get("userCode")).get("nickname"));
        m.put("expectnum", joins(c).size());
        m.put("statusMsg", st == 1 ? "已通过" : st == 2 ? "未通过" : joins(c).isEmpty() ? "进行中" : "待审核");
        m.remove("userCode");
        return m;
    }

    // ---- the paths ----
    static {
        // accounts and sign-in
        on("/auth/msg/code/send.api", p -> {
            String phone = p.s("phone");
            checkPhone(phone);
            if ("REGISTER".equals(p.s("sendType"))) check(byPhone(phone) == null, "该手机号已注册");
            String code = String.format("%06d", RND.nextInt(1000000));
            CODES.put(phone, code);
            LAST_CODE.put(phone, code);
            System.out.println("SMS to " + phone + ": 验证码 " + code);
            return ok("验证码已发送", null);
        });
        on("/auth/phone/password/login.api", p -> {
            Map<String, Object> a = byPhone(p.s("phone"));
            check(a != null, "该手机号未注册");
            check(!p.s("password").isEmpty() && p.s("password").equals(a.get("_pwd")), "密码错误");
            return login(a, p);
        });
        on("/auth/phone/code/login.api", p -> {
            checkPhone(p.s("phone"));
            smsCode(p.s("phone"), p.s("verifycode"));
            Map<String, Object> a = byPhone(p.s("phone"));
            return login(a != null ? a : newAccount(p.s("phone")), p);
        });
        on("/auth/phone/code/register.api", p -> {
            checkPhone(p.s("phone"));
            check(byPhone(p.s("phone")) == null, "该手机号已注册");
            check(p.s("password").length() >= 6, "密码至少6位");
            smsCode(p.s("phone"), p.s("verifycode"));
            Map<String, Object> a = newAccount(p.s("phone"));
            a.put("_pwd", p.s("password"));
            return login(a, p);
        });
        on("/auth/password/code/change.api", p -> {
            Map<String, Object> a = byPhone(p.s("phone"));
            check(a != null, "该手机号未注册");
            check(p.s("password").length() >= 6, "密码至少6位");
            smsCode(p.s("phone"), p.s("verifycode"));
            a.put("_pwd", p.s("password"));
            return ok("密码修改成功", user(a, false));
        });
        on("/auth/phone/bind.api", p -> {
            Map<String, Object> a = p.me();
            checkPhone(p.s("phone"));
            Map<String, Object> other = byPhone(p.s("phone"));
            check(other == null || other == a, "该手机号已被其他账号使用");
            smsCode(p.s("phone"), p.s("verifycode"));
            a.put("phone", p.s("phone"));
            a.put("hasPhone", 1);
            if (!p.s("password").isEmpty()) a.put("_pwd", p.s("password"));
            return ok("绑定成功", null);
        });
        on("/auth/open/wx/userinfo/cache.api", p -> {
            Map<String, Object> w = new LinkedHashMap<>(wxInfo(p.s("wxcode"), p.base));
            w.put("wxlogin", byWx(p.s("wxcode")) != null ? "0" : "1");
            return ok(w);
        });
        on("/auth/open/wx/login.api", p -> {
            String wxcode = p.s("wxcode");
            Map<String, Object> a = byWx(wxcode);
            if (p.m.containsKey("phone")) { // bind a phone on the way in
                checkPhone(p.s("phone"));
                smsCode(p.s("phone"), p.s("verifycode"));
                Map<String, Object> byPhone = byPhone(p.s("phone"));
                check(a == null || byPhone == null || a == byPhone, "该微信已绑定其他账号");
                check(byPhone == null || byPhone.get("_wx") == null || wxcode.equals(byPhone.get("_wx")), "该手机号已绑定其他微信");
                if (a == null) a = byPhone;
                if (a == null) {
                    a = newAccount(p.s("phone"));
                    a.put("nickname", wxInfo(wxcode, p.base).get("wxopennikename"));
                    a.put("avatar", wxInfo(wxcode, p.base).get("wxopenavatar"));
                }
                a.put("phone", p.s("phone"));
                a.put("hasPhone", 1);
                bindWx(a, wxcode, p.base);
            }
            if (a == null) throw new Fail(1, "该微信未绑定账号，请先绑定手机号");
            return login(a, p);
        });
        on("/auth/open/wx/bind.api", p -> {
            Map<String, Object> a = p.me();
            bindWx(a, p.s("wxcode"), p.base);
            return ok("绑定成功", user(a, true));
        });
        on("/auth/open/wx/unbind.api", p -> {
            Map<String, Object> a = p.me();
            check(a.get("hasWx").equals(1), "未绑定微信");
            check(a.get("hasPhone").equals(1), "请先绑定手机号再解绑微信");
            a.remove("_wx");
            a.put("hasWx", 0);
            a.put("wxopenavatar", "");
            a.put("wxopennickname", "");
            return ok("解绑成功", user(a, true));
        });
        on("/auth/open/ali/bind/name.api", p -> {
            Map<String, Object> a = p.me();
            check(!p.s("openUserName").isEmpty(), "请输入支付宝账号");
            check(!p.s("openRealName").isEmpty(), "请输入真实姓名");
            a.put("hasAliPay", 1);
            a.put("aliUserName", p.s("openUserName"));
            a.put("aliRealName", p.s("openRealName"));
            return ok("绑定成功", user(a, true));
        });
        on("/member/paypwd/change.api", p -> {
            Map<String, Object> a = p.me();
            check(a.get("hasPhone").equals(1), "请先绑定手机号");
            check(p.s("payPwd").matches("\\d{6}"), "支付密码须为6位数字");
            smsCode((String) a.get("phone"), p.s("verifycode"));
            a.put("_payPwd", p.s("payPwd"));
            return ok("支付密码设置成功", null);
        });

        // profile
        Function<Params, Object> info = p -> {
            Map<String, Object> a = p.me();
            String code = p.s("userCode");
            return ok(code.isEmpty() || code.equals(a.get("userCode")) ? user(a, true) : user(byCode(code), false));
        };
        on("/member/info.api", info);
        on("/member/userinfo/complete.api", p -> {
            Map<String, Object> a = p.me();
            check(!p.s("nickname").isEmpty(), "请输入昵称");
            check(p.i("sex") == 1 || p.i("sex") == 2, "请选择性别");
            String[] place = Places.byCode(p.s("cityCode"));
            check(place != null, "请选择所在地区");
            if (!p.s("inviteCode").isEmpty()) {
                Map<String, Object> inviter = ACC.values().stream().filter(o -> o != a && p.s("inviteCode").equalsIgnoreCase((String) o.get("inviteCode")))
                        .findFirst().orElseThrow(() -> new Fail(1, "邀请码不存在"));
                a.put("inviteId", Integer.parseInt((String) inviter.get("memberid")));
            }
            a.putAll(map("nickname", p.s("nickname"), "sex", p.i("sex"), "birthday", p.s("birthdaystr"), "signature", p.s("signature"),
                    "regionCode", Integer.parseInt(place[0]), "cityCode", place[0], "city", place[2],
                    "region", place[1] + " " + place[2] + " " + place[3]));
            if (!p.s("avatar").isEmpty()) a.put("avatar", p.s("avatar"));
            return ok("资料已完善", null);
        });
        on("/member/nickname/change.api", p -> {
            check(!p.s("nickname").isEmpty() && p.s("nickname").length() <= 16, "昵称为1-16个字");
            p.me().put("nickname", p.s("nickname"));
            return ok("修改成功", null);
        });
        on("/member/avatar/change.api", p -> {
            check(!p.s("avatar").isEmpty(), "请选择头像");
            p.me().put("avatar", p.s("avatar"));
            return ok("修改成功", null);
        });
        on("/member/signature/change.api", p -> {
            check(p.s("signature").length() <= 50, "签名不能超过50个字");
            p.me().put("signature", p.s("signature"));
            return ok("修改成功", null);
        });
        on("/member/topicset/message.api", p -> ok(setting(p.me())));
        on("/member/topicset/submit.api", p -> {
            Map<String, Object> s = setting(p.me());
            check(p.i("distance") > 0, "请选择距离");
            check(p.i("agemin") <= p.i("agemax"), "年龄范围不正确");
            for (String k : new String[]{"distance", "isresizedistance", "sex", "agemin", "agemax"}) s.put(k, p.i(k));
            return ok("保存成功", null);
        });
        on("/member/feedback/submit.api", p -> {
            Map<String, Object> a = p.me();
            check(!p.s("msg").isEmpty(), "请输入反馈内容");
            check(p.s("msg").length() <= 500, "反馈内容不能超过500字");
            list("feedback").add(map("userCode", a.get("userCode"), "msg", p.s("msg"), "addTime", fmt(now())));
            return ok("感谢您的反馈", null);
        });
        on("/member/ownmsg/list.api", p -> ok(pubs(mine("messages", p.me()), "userCode")));

        // real name and merchant certification
        on("/member/auth/real/idcard.api", p -> {
            Map<String, Object> a = p.me();
            String num = p.s("idCardNum").toUpperCase();
            check(!p.s("name").isEmpty(), "请输入真实姓名");
            check(idValid(num), "身份证号码格式不正确");
            check(!p.s("idCardFront").isEmpty() && !p.s("idCardBack").isEmpty(), "请上传身份证正反面照片");
            check(ACC.values().stream().noneMatch(o -> o != a && num.equals(sub(o, "_auth").get("idCardNum"))), "该身份证已被其他账号认证");
            sub(a, "_auth").putAll(map("name", p.s("name"), "idCardNum", num, "idCardFront", p.s("idCardFront"),
                    "idCardBack", p.s("idCardBack"), "status", 2));
            a.put("hasIdCard", 2);
            return ok("提交成功，请等待审核", null);
        });
        on("/member/auth/real/getauth.api", p -> {
            Map<String, Object> s = new LinkedHashMap<>(sub(p.me(), "_auth"));
            s.putIfAbsent("status", 0);
            return ok(s);
        });
        on("/member/auth/real/idcardtomember.api", p -> {
            Map<String, Object> auth = sub(p.me(), "_auth");
            check(Integer.valueOf(1).equals(auth.get("status")), "请先完成实名认证");
            check(p.s("idCardNum").equalsIgnoreCase((String) auth.get("idCardNum")), "身份证号码与实名信息不一致");
            return ok("已关联会员", null);
        });
        on("/member/cert/info.api", p -> {
            Map<String, Object> s = new LinkedHashMap<>(sub(p.me(), "_cert"));
            s.putIfAbsent("status", 0);
            return ok(s);
        });
        on("/member/cert/upload.api", p -> {
            Map<String, Object> a = p.me();
            for (String[] f : new String[][]{{"merchantName", "请输入商家名称"}, {"contactName", "请输入联系人"}, {"address", "请输入地址"}, {"licenseImg", "请上传营业执照"}})
                check(!p.s(f[0]).isEmpty(), f[1]);
            checkPhone(p.s("contactPhone"));
            Map<String, Object> c = sub(a, "_cert");
            check(!Integer.valueOf(1).equals(c.get("status")), "商家认证已通过");
            for (String k : new String[]{"merchantName", "contactName", "contactPhone", "address", "licenseImg"}) c.put(k, p.s(k));
            c.put("status", 2);
            c.put("remark", "");
            return ok("提交成功，请等待审核", null);
        });

        // follows, fans, likes, praises
        on("/member/attention/list.api", p -> ok(follows(byCode(p.s("userCode")).get("userCode").toString()).stream()
                .map(c -> user(ACC.get(c), false)).collect(Collectors.toList())));
        on("/member/attention/add.api", p -> {
            Map<String, Object> a = p.me(), b = byCode(p.s("userCode"));
            check(a != b, "不能关注自己");
            check(follows((String) a.get("userCode")).add((String) b.get("userCode")), "已经关注过了");
            message(b.get("userCode"), "新的粉丝", a.get("nickname") + " 关注了你");
            activity(a, 1);
            return ok("关注成功", null);
        });
        on("/member/attention/delete.api", p -> {
            Map<String, Object> a = p.me();
            check(follows((String) a.get("userCode")).remove(p.s("userCode")), "尚未关注该用户");
            return ok("已取消关注", null);
        });
        on("/member/fans/list.api", p -> {
            String code = (String) p.me().get("userCode");
            return ok(ACC.values().stream().filter(o -> follows((String) o.get("userCode")).contains(code)).map(o -> user(o, false)).collect(Collectors.toList()));
        });
        on("/member/like/list.api", p -> {
            String code = (String) p.me().get("userCode");
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> t : topics(t -> code.equals(t.get("userCode"))))
                likes(t).forEach((who, when) -> {
                    if (!who.equals(code)) out.add(map("member", user(ACC.get(who), false), "addTime", when));
                });
            out.sort((x, y) -> Long.compare((Long) y.get("addTime"), (Long) x.get("addTime")));
            return ok(out);
        });
        on("/member/praise/list.api", p -> ok(pubs(mine("praises", p.me()), "userCode")));

        // topics
        on("/topic/tag/list.api", p -> {
            List<Map<String, Object>> l = new ArrayList<>();
            for (int i = 0; i < TAGS.length; i++) l.add(map("id", i + 1, "name", TAGS[i]));
            return ok(l);
        });
        on("/topic/publish.api", p -> {
            Map<String, Object> a = p.me();
            List<String> images = new ArrayList<>();
            for (int i = 1; i <= 6; i++) if (!p.s("image" + i).isEmpty()) images.add(p.s("image" + i));
            check(!p.s("content").isEmpty() || !images.isEmpty(), "请输入内容或选择图片");
            check(p.s("content").length() <= 1000, "内容不能超过1000字");
            int id = ++seq;
            List<Map<String, Object>> tagList = new ArrayList<>();
            for (String tag : p.s("tag").split(","))
                if (tag.matches("\\d+") && Integer.parseInt(tag) >= 1 && Integer.parseInt(tag) <= TAGS.length)
                    tagList.add(map("topicId", String.valueOf(id), "tagId", Integer.parseInt(tag), "id", String.valueOf(++seq), "tagName", TAGS[Integer.parseInt(tag) - 1]));
            Map<String, Object> t = map("id", id, "userCode", a.get("userCode"), "memberId", Integer.parseInt((String) a.get("memberid")),
                    "title", p.s("title"), "content", p.s("content"), "imageList", images, "images", String.join(",", images),
                    "pointx", String.valueOf(p.d("pointx")), "pointy", String.valueOf(p.d("pointy")), "classify", p.s("classify"),
                    "tagList", tagList, "tags", tagList.stream().map(g -> (String) g.get("tagName")).collect(Collectors.joining(",")),
                    "shareCount", "0", "commentCount", 0, "favorCount", 0, "playCount", 0, "status", "1", "isCheck", "1",
                    "addTime", String.valueOf(now()), "_likes", new LinkedHashMap<String, Long>());
            if (p.s("classify").equals("2") && !images.isEmpty()) // a video: its address comes in the first image slot
                t.putAll(map("playUrl", images.get(0), "imageList", new ArrayList<String>(), "images", ""));
            String[] place = located(t) ? Places.nearest(p.d("pointx"), p.d("pointy")) : null;
            t.put("regionCode", place != null ? place[0] : String.valueOf(a.get("regionCode")));
            t.put("address", place != null ? place[2] + place[3] : "");
            list("topics").add(0, t);
            activity(a, 5);
            return ok("发布成功", null);
        });
        on("/topic/attention/list.api", p -> {
            Set<String> f = follows((String) p.me().get("userCode"));
            return page(p, topics(t -> f.contains(t.get("userCode"))), null);
        });
        on("/topic/distance/list.api", p -> {
            Map<String, Object> s = setting(p.me());
            double lat = p.d("pointx"), lng = p.d("pointy");
            List<Map<String, Object>> l = topics(t -> located(t) && matches(s, ACC.get(t.get("userCode"))));
            l.sort(Comparator.comparingDouble(t -> kmTo(t, lat, lng)));
            List<Map<String, Object>> near = l.stream().filter(t -> kmTo(t, lat, lng) <= (Integer) s.get("distance")).collect(Collectors.toList());
            boolean widen = s.get("isresizedistance").equals(1) && near.size() < PAGE;
            return page(p, widen ? l : near, new double[]{lat, lng});
        });
        on("/topic/region/list.api", p -> {
            p.me();
            String region = p.s("regionCode");
            if (region.length() < 4) region = Places.nearest(p.d("pointx"), p.d("pointy"))[0];
            String city = region.substring(0, 4);
            return page(p, topics(t -> String.valueOf(t.get("regionCode")).startsWith(city)), null);
        });
        on("/topic/user/list.api", p -> {
            p.me();
            String code = (String) byCode(p.s("userCode")).get("userCode");
            return page(p, topics(t -> code.equals(t.get("userCode"))), null);
        });
        on("/topic/like.api", p -> {
            Map<String, Object> a = p.me(), t = topicById(p.i("topicId"));
            check(likes(t).putIfAbsent((String) a.get("userCode"), now()) == null, "已经赞过了");
            activity(a, 1);
            return ok("点赞成功", null);
        });
        on("/topic/unlike.api", p -> {
            Map<String, Object> a = p.me(), t = topicById(p.i("topicId"));
            check(likes(t).remove(a.get("userCode")) != null, "还没有点赞");
            return ok("已取消点赞", null);
        });

        // coins, payments, cash-out, group exchange
        on("/member/account.api", p -> {
            Map<String, Object> a = p.me();
            List<Map<String, Object>> log = mine("coins", a);
            String today = day(now());
            return ok(map("goldCoin", a.get("goldCoin"), "allCoin", log.stream().mapToInt(c -> Math.max(0, (Integer) c.get("coin"))).sum(),
                    "todayCoin", log.stream().filter(c -> day((Long) c.get("_t")).equals(today)).mapToInt(c -> Math.max(0, (Integer) c.get("coin"))).sum(),
                    "rate", (double) RATE));
        });
        on("/member/account/coinlog.api", p -> ok(pubs(mine("coins", p.me()), "userCode")));
        on("/pay/recharge/list.api", p -> {
            int[] amounts = p.i("type") == 1 ? new int[]{600, 3000, 6800, 12800, 32800, 64800} // recharge
                    : p.i("type") == 2 ? new int[]{100, 500} // common cash-out amounts
                    : p.i("type") == 3 ? new int[]{1000, 3000, 5000, 10000, 20000, 50000} : null;
            check(amounts != null, "类型错误");
            return ok(Arrays.stream(amounts).mapToObj(c -> map("coin", c, "money", money(c))).collect(Collectors.toList()));
        });
        on("/order/payment.api", p -> {
            Map<String, Object> a = p.me();
            check(p.d("paidmoney") > 0, "请选择充值金额");
            String third = p.s("paythird");
            check(third.equals("ALIPAY") || third.equals("WEIXIN"), "不支持的支付方式");
            String no = "P" + fmt(now()).replaceAll("\\D", "") + (++seq);
            list("orders").add(0, map("userCode", a.get("userCode"), "orderNo", no, "paidmoney", p.s("paidmoney"), "paythird", third,
                    "coin", (int) Math.round(p.d("paidmoney") * RATE), "status", "UNPAID", "addTime", fmt(now())));
            String ts = String.valueOf(now() / 1000), nonce = uuid().substring(0, 16);
            // Neither payload is really signed: the Alipay orderInfo has no sign field, and the
            // WeChat sign is a Java string hash with a fixed appid and partnerid. The Alipay and
            // WeChat Pay SDKs need parameters signed with the merchant's key and verify them, so a
            // client that passes these to either SDK cannot complete a payment.
            Object obj = third.equals("ALIPAY")
                    ? map("orderInfo", "out_trade_no=" + no + "&total_amount=" + p.s("paidmoney") + "&subject=金币充值&status=UNPAID", "orderNo", no)
                    : map("appid", "stand-in", "partnerid", "stand-in", "prepayid", "wx" + no, "package", "Sign=WXPay",
                    "noncestr", nonce, "timestamp", ts, "sign", Integer.toHexString((no + nonce + ts).hashCode()), "orderNo", no);
            return ok("订单已创建，未支付：本服务器不接入支付渠道，不会增加金币", obj);
        });
        on("/auth/member/cash/submit.api", p -> {
            Map<String, Object> a = p.me();
            int coin = p.i("coin"), type = p.i("payType");
            check(coin > 0, "请选择提现金额");
            check(type == 1 || type == 2, "请选择提现方式");
            check(type == 1 ? a.get("hasWx").equals(1) : a.get("hasAliPay").equals(1), type == 1 ? "请先绑定微信" : "请先绑定支付宝");
            check(coin <= (Integer) a.get("goldCoin"), "余额不足");
            coins(a, -coin, "提现");
            list("cash").add(0, map("userCode", a.get("userCode"), "coin", coin, "money", money(coin), "payType", type,
                    "rechargeType", p.i("rechargeType"), "status", 0, "statusMsg", "审核中", "addTime", fmt(now())));
            message(a.get("userCode"), "提现申请已提交", "提现" + money(coin) + "元到" + (type == 1 ? "微信" : "支付宝") + "，请等待审核");
            return ok("提现申请成功，请等待审核", null);
        });
        on("/auth/member/cash/list.api", p -> ok(pubs(mine("cash", p.me()), "userCode", "rechargeType")));
        on("/group/first.api", p -> {
            Map<String, Object> a = p.me();
            String code = p.s("groupCode");
            Map<String, Object> leader = ACC.values().stream().filter(o -> code.equals(o.get("userCode")) || code.equalsIgnoreCase((String) o.get("inviteCode")))
                    .findFirst().orElseThrow(() -> new Fail(1, "兑换码无效"));
            check(leader != a, "不能向自己兑换");
            String token = uuid();
            GROUP_TOKENS.put(token, new String[]{(String) a.get("userCode"), (String) leader.get("userCode"), code});
            return ok(map("nickname", leader.get("nickname"), "avatar", leader.get("avatar"), "leadercode", leader.get("userCode"),
                    "groupCashToken", token, "qrCode", code));
        });
        on("/group/submit.api", p -> {
            Map<String, Object> a = p.me();
            String[] t = GROUP_TOKENS.get(p.s("groupCashToken"));
            check(t != null && t[0].equals(a.get("userCode")) && t[1].equals(p.s("leaderCode")) && t[2].equals(p.s("qrCode")), "兑换信息已失效，请重新扫码");
            int coin = p.i("coin");
            check(coin >= 10000, "金币最小为10000");
            check(coin % 100 == 0, "金币须为100的整数倍");
            check(a.get("_payPwd") != null, "请先设置支付密码");
            check(p.s("payPwd").equals(a.get("_payPwd")), "支付密码错误");
            check(coin <= (Integer) a.get("goldCoin"), "余额不足");
            GROUP_TOKENS.remove(p.s("groupCashToken"));
            Map<String, Object> leader = byCode(t[1]);
            coins(a, -coin, "商品兑换：" + leader.get("nickname"));
            coins(leader, coin, "兑换收入：" + a.get("nickname"));
            return ok("兑换成功", null);
        });

        // tasks
        on("/task/list.api", p -> {
            List<Map<String, Object>> l = new ArrayList<>();
            for (Object[] t : TASKS)
                l.add(map("taskid", t[0], "title", t[1], "icon", p.base + "avatar/task" + t[0] + ".png", "iconfu", p.base + "avatar/taskfu" + t[0] + ".png",
                        "onecoinnum", t[2], "actCount", list("claims").stream().filter(c -> c.get("taskid").equals(t[0])).count(),
                        "explainstr", t[3], "explainstrimgList", Collections.singletonList(p.base + "avatar/explain" + t[0] + ".png"), "sharetitle", t[1], "sharetitlefu", t[3],
                        "shareimg", p.base + "avatar/task" + t[0] + ".png"));
            return ok(l);
        });
        on("/task/receive.api", p -> {
            Map<String, Object> a = p.me();
            Object[] t = task(p.i("taskid"));
            check(mine("claims", a).stream().noneMatch(c -> c.get("taskid").equals(t[0]) && c.get("status").equals(0)), "您已领取该任务");
            String trcode = Long.toString(now() % 100000000L * 100 + (++seq % 100), 36).toUpperCase();
            Map<String, Object> c = map("trcode", trcode, "ercodeurl", p.base + "oss/task/" + trcode + ".png", "taskid", t[0], "title", t[1],
                    "userCode", a.get("userCode"), "status", 0, "_joins", new ArrayList<Long>(), "addTime", fmt(now()));
            list("claims").add(0, c);
            activity(a, 3);
            return ok("领取成功", claimView(c));
        });
        on("/task/join.api", p -> { // a participant who scanned the claim's code (trcode): each visit is one
            Map<String, Object> c = claim(p.s("trcode"));
            check(c.get("status").equals(0), "该任务已结束");
            joins(c).add(now());
            return ok("参与成功", map("title", c.get("title"), "expectnum", joins(c).size()));
        });
        on("/task/receive/list.api", p -> ok(mine("claims", p.me()).stream().filter(c -> c.get("taskid").equals(p.i("taskid")))
                .map(Backend::claimView).collect(Collectors.toList())));
        on("/task/share.api", p -> {
            Map<String, Object> a = p.me();
            Object[] t = task(p.i("taskid"));
            list("activity").add(map("userCode", a.get("userCode"), "points", 2, "share", t[0], "_t", now()));
            return ok("分享成功", null);
        });
        on("/task/statistic/daily.api", p -> {
            Map<String, Object> a = p.me();
            Object[] t = task(p.i("taskid"));
            String start = p.s("start"), end = p.s("end");
            check(start.length() >= 10 && end.length() >= 10 && start.compareTo(end) <= 0, "日期范围不正确");
            List<Map<String, Object>> claims = mine("claims", a).stream().filter(c -> c.get("taskid").equals(t[0])).collect(Collectors.toList());
            check(!claims.isEmpty(), "暂无统计数据");
            List<Map<String, Object>> rows = new ArrayList<>();
            Calendar cal = Calendar.getInstance();
            cal.setTime(java.sql.Date.valueOf(start.substring(0, 10)));
            for (int n = 0; n < 366 && (day(cal.getTimeInMillis()) + " 00:00:00").compareTo(end) < 0; n++, cal.add(Calendar.DATE, 1)) {
                String d = day(cal.getTimeInMillis());
                int expect = 0, valid = 0;
                for (Map<String, Object> c : claims) {
                    int k = (int) joins(c).stream().filter(j -> day(j).equals(d)).count();
                    expect += k;
                    if (c.get("status").equals(1)) valid += k;
                }
                rows.add(map("stattime", d, "expectnum", String.valueOf(expect), "truenum", String.valueOf(valid),
                        "expectcoinnum", String.valueOf(expect * (Integer) t[2])));
            }
            return ok(rows);
        });
        on("/task/examine/list.api", p -> {
            check(p.me().get("issys").equals(1), "无审核权限");
            return ok(list("claims").stream().filter(c -> c.get("status").equals(0) && !joins(c).isEmpty()).map(Backend::claimView).collect(Collectors.toList()));
        });
        on("/task/examine/submit.api", p -> {
            check(p.me().get("issys").equals(1), "无审核权限");
            Map<String, Object> c = claim(p.s("trcode"));
            int status = p.i("status");
            check(status == 1 || status == 2, "审核状态错误");
            check(c.get("status").equals(0), "该任务已审核");
            int n = status == 1 ? joins(c).size() : 0, coin = n * (Integer) task((Integer) c.get("taskid"))[2];
            c.putAll(map("status", status, "successnum", n, "successcoinnum", coin));
            if (coin > 0) coins(ACC.get(c.get("userCode")), coin, "任务奖励：" + c.get("title"));
            message(c.get("userCode"), "任务审核" + (status == 1 ? "通过" : "未通过"), c.get("title") + (status == 1 ? "，获得" + coin + "金币" : ""));
            return ok("审核完成", null);
        });
        on("/task/todayactive.api", p -> {
            Map<String, Object> a = p.me();
            String today = day(now());
            return ok(map("stat", mine("activity", a).stream().filter(r -> day((Long) r.get("_t")).equals(today)).mapToInt(r -> (Integer) r.get("points")).sum()));
        });

        // app, areas, versions, geocoder
        on("/area/list.api", p -> Places.areas());
        // Any key parameter is ignored here, unlike the AMap web service, which refuses a
        // reverse-geocode request that has no valid key.
        on("/v3/geocode/regeo", p -> Places.regeo(p.s("location")));
        on("/version/last.api", p -> {
            Map<String, Object> v = new LinkedHashMap<>(VERSION);
            if (v.get("pkgUrl") == null) v.put("pkgUrl", p.base + "oss/app/ppy-" + v.get("version") + ".apk");
            return ok(v);
        });
        on("/app/activate.api", p -> {
            check(!p.s("imei2").isEmpty(), "缺少设备号");
            Map<String, Object> d = DEVICES.get(p.s("imei2"));
            boolean first = d == null;
            if (first) DEVICES.put(p.s("imei2"), d = map("first", fmt(now()), "count", 0));
            d.putAll(map("count", (Integer) d.get("count") + 1, "version", p.s("version"), "channel", p.s("channel"), "platform", p.s("platform"),
                    "userCode", TOKENS.get(p.s("accessToken")), "last", fmt(now())));
            String msg = first ? "激活成功" : "已激活";
            return ok(msg, map("code", 0, "msg", msg));
        });
    }

    /** Whether an author fits the matching conditions (sex, age range) of a topic setting. */
    static boolean matches(Map<String, Object> s, Map<String, Object> author) {
        int sex = (Integer) s.get("sex"), age = age(author.get("birthday"));
        return (sex == 0 || author.get("sex").equals(0) || author.get("sex").equals(sex))
                && (age == 0 || (age >= (Integer) s.get("agemin") && age <= (Integer) s.get("agemax")));
    }

    /** 18-character resident ID number with a valid date and check digit. */
    static boolean idValid(String n) {
        if (!n.matches("\\d{6}(19|20)\\d{2}(0[1-9]|1[0-2])(0[1-9]|[12]\\d|3[01])\\d{3}[\\dX]")) return false;
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (n.charAt(i) - '0') * w[i];
        return "10X98765432".charAt(sum % 11) == n.charAt(17);
    }
}
