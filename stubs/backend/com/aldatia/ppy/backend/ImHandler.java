// IM part of the backend stand-in: the server side of the WildFireChat client stand-in
// (cn.wildfirechat.remote.ChatManager). Friend requests, friendships and messages live in memory
// here; the users are the backend's accounts, known to the IM by their userCode.
package com.aldatia.ppy.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * POST /im/&lt;action&gt;, form-encoded, every call with uid (the account's chatUserId or userCode) and
 * token (its chatUserToken); answers JSON with code 0 on success:
 * sync (wanted: comma-separated ids) → uid, friends, requests (incoming), messages, users;
 * search (keyword) → list; friendRequest (target, reason); handleFriendRequest (target, accept 1/0);
 * send (target, text).
 */
public class ImHandler {
    static final int BAD_SESSION = 1, NO_USER = 2, NO_REQUEST = 3, BAD_ARGUMENT = 4;

    private record FriendReq(String from, String to, String reason, int status) {}

    private record Msg(long uid, String from, String to, String text, long time) {}

    private final Backend backend;
    private final Gson gson = new Gson();
    private final List<FriendReq> requests = new ArrayList<>();
    private final Map<String, Set<String>> friends = new HashMap<>();
    private final List<Msg> messages = new ArrayList<>();
    private long lastUid;
    private static ImHandler current;
    private final Map<String, String> tokens = new HashMap<>(); // userCode → chat token last seen

    private ImHandler(Backend backend) {
        this.backend = backend;
    }

    public static void register(HttpServer server, Backend backend) {
        ImHandler im = current = new ImHandler(backend);
        server.createContext("/im/", im::handle);
    }

    /** Empties the IM data (Backend.reset, under the same lock as every IM request). */
    static void reset() {
        ImHandler im = current;
        if (im == null) return;
        im.requests.clear();
        im.friends.clear();
        im.messages.clear();
        im.tokens.clear();
    }

    private void handle(HttpExchange ex) throws IOException {
        Map<String, String> form = parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        if (ex.getRequestURI().getRawQuery() != null) form.putAll(parse(ex.getRequestURI().getRawQuery()));
        String action = ex.getRequestURI().getPath().substring("/im/".length());
        JsonObject reply;
        synchronized (Backend.class) {
            try {
                reply = answer(action, form);
            } catch (RuntimeException e) {
                reply = result(BAD_ARGUMENT);
            }
        }
        byte[] body = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private JsonObject answer(String action, Map<String, String> form) {
        String me = session(form.get("uid"), form.get("token"));
        if (me == null) return result(BAD_SESSION);
        String target = form.containsKey("target") ? imId(form.get("target")) : null;
        switch (action) {
            case "sync":
                return sync(me, form.getOrDefault("wanted", ""));
            case "search":
                return search(me, form.getOrDefault("keyword", "").trim());
            case "friendRequest":
                if (target == null) return result(NO_USER);
                if (target.equals(me) || friendsOf(me).contains(target)) return result(BAD_ARGUMENT);
                requests.removeIf(r -> r.from.equals(me) && r.to.equals(target));
                requests.add(new FriendReq(me, target, form.getOrDefault("reason", ""), 0));
                return result(0);
            case "handleFriendRequest":
                for (int i = 0; i < requests.size(); i++) {
                    FriendReq r = requests.get(i);
                    if (r.to.equals(me) && r.from.equals(target) && r.status == 0) {
                        boolean accept = "1".equals(form.get("accept"));
                        requests.set(i, new FriendReq(r.from, r.to, r.reason, accept ? 1 : 2));
                        if (accept) {
                            friendsOf(me).add(target);
                            friendsOf(target).add(me);
                        }
                        return result(0);
                    }
                }
                return result(NO_REQUEST);
            case "send":
                String text = form.getOrDefault("text", "").trim();
                if (target == null) return result(NO_USER);
                if (text.isEmpty()) return result(BAD_ARGUMENT);
                messages.add(new Msg(++lastUid, me, target, text, System.currentTimeMillis()));
                return result(0);
            default:
                return result(BAD_ARGUMENT);
        }
    }

    private JsonObject sync(String me, String wanted) {
        JsonObject reply = result(0);
        reply.addProperty("uid", me);
        Set<String> known = new LinkedHashSet<>();
        known.add(me);
        JsonArray friendIds = new JsonArray();
        for (String f : friendsOf(me)) {
            friendIds.add(f);
            known.add(f);
        }
        reply.add("friends", friendIds);
        JsonArray incoming = new JsonArray();
        for (int i = requests.size() - 1; i >= 0; i--) {
            FriendReq r = requests.get(i);
            if (!r.to.equals(me)) continue;
            JsonObject o = new JsonObject();
            o.addProperty("target", r.from);
            o.addProperty("reason", r.reason);
            o.addProperty("status", r.status);
            incoming.add(o);
            known.add(r.from);
        }
        reply.add("requests", incoming);
        JsonArray msgs = new JsonArray();
        for (Msg m : messages) {
            if (!m.from.equals(me) && !m.to.equals(me)) continue;
            String peer = m.from.equals(me) ? m.to : m.from;
            JsonObject conversation = new JsonObject();
            conversation.addProperty("type", "Single");
            conversation.addProperty("target", peer);
            conversation.addProperty("line", 0);
            JsonObject o = new JsonObject();
            o.addProperty("messageUid", m.uid);
            o.add("conversation", conversation);
            o.addProperty("sender", m.from);
            o.addProperty("text", m.text);
            o.addProperty("serverTime", m.time);
            msgs.add(o);
            known.add(peer);
        }
        reply.add("messages", msgs);
        known.addAll(Arrays.asList(wanted.split(",")));
        JsonObject users = new JsonObject();
        for (String id : known) {
            Map<String, Object> a = account(id);
            if (a != null) users.add(str(a, "userCode"), userInfo(a));
        }
        reply.add("users", users);
        return reply;
    }

    private JsonObject search(String me, String keyword) {
        JsonArray list = new JsonArray();
        if (!keyword.isEmpty()) {
            Map<String, Object> phoneOwner = Backend.account(keyword);
            String byPhone = phoneOwner == null ? null : (String) phoneOwner.get("userCode");
            for (Map<String, Object> a : backend.users()) {
                if (str(a, "userCode").equals(me)) continue;
                if (str(a, "userCode").equals(byPhone) || keyword.equals(str(a, "userCode")) || str(a, "nickname").contains(keyword)) {
                    list.add(userInfo(a));
                }
            }
        }
        JsonObject reply = result(0);
        reply.add("list", list);
        return reply;
    }

    private JsonObject userInfo(Map<String, Object> a) {
        JsonObject o = new JsonObject();
        o.addProperty("uid", str(a, "userCode"));
        o.addProperty("name", str(a, "nickname"));
        o.addProperty("displayName", str(a, "nickname"));
        o.addProperty("portrait", str(a, "avatar"));
        return o;
    }

    /** The IM id (userCode) of the account whose chatUserId or userCode is id, or null. */
    private String imId(String id) {
        Map<String, Object> a = account(id);
        return a == null ? null : str(a, "userCode");
    }

    /** The IM id of the caller, or null if uid and token do not match. */
    private String session(String uid, String token) {
        Map<String, Object> a = account(uid);
        if (a == null || token == null || !backend.chatTokenValid(str(a, "chatUserId"), token)) return null;
        String me = str(a, "userCode");
        // An account made anew under an old userCode (the backend was reset) starts with no IM data.
        String known = tokens.put(me, token);
        if (known != null && !known.equals(token)) forget(me);
        return me;
    }

    private void forget(String id) {
        requests.removeIf(r -> r.from.equals(id) || r.to.equals(id));
        messages.removeIf(m -> m.from.equals(id) || m.to.equals(id));
        friends.remove(id);
        friends.values().forEach(s -> s.remove(id));
    }

    /** The account (public view) whose userCode or chatUserId is id, or null. */
    private Map<String, Object> account(String id) {
        return id == null || id.isEmpty() ? null : backend.userByCode(id);
    }

    private static String str(Map<String, Object> a, String key) {
        Object v = a.get(key);
        return v == null ? "" : v.toString();
    }

    private Set<String> friendsOf(String id) {
        return friends.computeIfAbsent(id, k -> new LinkedHashSet<>());
    }

    private static JsonObject result(int code) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", code == 0 ? "ok" : "error " + code);
        return o;
    }

    private static Map<String, String> parse(String s) {
        Map<String, String> map = new HashMap<>();
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }
}
