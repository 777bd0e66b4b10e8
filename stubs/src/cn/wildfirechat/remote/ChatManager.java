// Stand-in for WildFireChat's ChatManager (cn.wildfirechat.remote): written from this app's callers.
// It talks HTTP (OkHttp + Gson) to the IM part of the backend stand-in at http://<imHost>/im/...,
// keeps the signed-in user's friends, incoming friend requests, known users and messages in memory,
// refreshes them on a background thread (after each change and every few seconds) and calls back
// and notifies listeners on the main thread.
package cn.wildfirechat.remote;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import cn.wildfirechat.message.Message;
import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.model.ConversationInfo;
import cn.wildfirechat.model.FriendRequest;
import cn.wildfirechat.model.UserInfo;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * State lives only in memory and connect() drops it, and new data arrives only when sync runs,
 * every POLL_SECONDS or after a call; WildFireChat's own client keeps its data in a local database
 * and gets messages pushed over a long-lived connection.
 */
public class ChatManager {
    private static final long POLL_SECONDS = 2;
    private static ChatManager instance;

    private final Application app;
    private final String baseUrl;
    private final OkHttpClient http = new OkHttpClient();
    private final Gson gson = new Gson();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ScheduledExecutorService worker;

    // The session as given to connect; read by the worker thread.
    private volatile String userId;
    private volatile String token;
    private volatile int session;
    // The IM server's id of the signed-in user.
    private String myId;

    // What the last sync brought; touched on the main thread only.
    private List<String> friends = new ArrayList<>();
    private List<FriendRequest> requests = new ArrayList<>();
    private List<Message> messages = new ArrayList<>();
    private final Map<String, UserInfo> users = new HashMap<>();
    // Users asked for by getUserInfo that the next sync should bring.
    private final Set<String> wanted = Collections.synchronizedSet(new HashSet<String>());

    private final List<OnReceiveMessageListener> messageListeners = new ArrayList<>();
    private final List<OnFriendUpdateListener> friendListeners = new ArrayList<>();
    private final List<OnUserInfoUpdateListener> userInfoListeners = new ArrayList<>();

    private ChatManager(Application app, String imHost) {
        this.app = app;
        this.baseUrl = "http://" + imHost + "/im/";
        worker = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "im-sync");
            t.setDaemon(true);
            return t;
        });
        worker.scheduleWithFixedDelay(this::sync, POLL_SECONDS, POLL_SECONDS, TimeUnit.SECONDS);
    }

    public static void init(Application app, String imHost) {
        if (instance != null) {
            instance.worker.shutdownNow();
        }
        instance = new ChatManager(app, imHost);
    }

    public static ChatManager Instance() {
        if (instance == null) throw new IllegalStateException("ChatManager.init was not called");
        return instance;
    }

    /** This installation's id, made once and kept. */
    public String getClientId() {
        SharedPreferences sp = app.getSharedPreferences("wfc_client", 0);
        String id = sp.getString("clientId", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            sp.edit().putString("clientId", id).apply();
        }
        return id;
    }

    public boolean connect(String userId, String token) {
        session++;
        this.userId = userId;
        this.token = token;
        myId = userId;
        friends = new ArrayList<>();
        requests = new ArrayList<>();
        messages = new ArrayList<>();
        users.clear();
        wanted.clear();
        worker.execute(this::sync);
        return true;
    }

    public String getUserId() {
        return myId;
    }

    /** The cached user; an unknown one is fetched by the next sync (listeners hear of it). */
    public UserInfo getUserInfo(String uid, boolean refresh) {
        UserInfo info = users.get(uid);
        if (info == null || refresh) {
            wanted.add(uid);
            worker.execute(this::sync);
        }
        return info != null ? info : new UserInfo(uid);
    }

    public String getUserDisplayName(UserInfo info) {
        if (info == null) return "";
        if (!TextUtils.isEmpty(info.displayName)) return info.displayName;
        if (!TextUtils.isEmpty(info.name)) return info.name;
        return info.uid;
    }

    public String getUserDisplayName(String uid) {
        return getUserDisplayName(getUserInfo(uid, false));
    }

    public void searchUser(String keyword, SearchUserCallback callback) {
        worker.execute(() -> {
            Reply r = call("search", "keyword", keyword);
            mainHandler.post(() -> {
                if (r == null || r.code != 0) {
                    callback.onFail(r == null ? -1 : r.code);
                    return;
                }
                for (UserInfo u : r.list) users.put(u.uid, u);
                callback.onSuccess(r.list);
            });
        });
    }

    public void sendFriendRequest(String uid, String reason, GeneralCallback callback) {
        request(callback, "friendRequest", "target", uid, "reason", reason);
    }

    public void handleFriendRequest(String uid, boolean accept, String extra, GeneralCallback callback) {
        request(callback, "handleFriendRequest", "target", uid, "accept", accept ? "1" : "0", "extra", extra);
    }

    public void sendMessage(Conversation conversation, String text, GeneralCallback callback) {
        // Only plain text is sent, with a GeneralCallback; WildFireChat's sendMessage takes a
        // MessageContent and reports through a SendMessageCallback.
        request(callback, "send", "target", conversation.target, "text", text);
    }

    /** Incoming friend requests, newest first. */
    public List<FriendRequest> getIncommingFriendRequest() {
        return new ArrayList<>(requests);
    }

    public void loadFriendRequestFromRemote() {
        worker.execute(this::sync);
    }

    public List<String> getMyFriendList(boolean refresh) {
        if (refresh) worker.execute(this::sync);
        return new ArrayList<>(friends);
    }

    public boolean isMyFriend(String uid) {
        return friends.contains(uid);
    }

    /** One entry per conversation, the one with the newest message first. */
    public List<ConversationInfo> getConversationList() {
        // No conversation types or lines are passed in, so every conversation is listed;
        // WildFireChat's getConversationList is given the types and lines to include.
        Map<String, ConversationInfo> byTarget = new LinkedHashMap<>();
        for (Message m : messages) {
            ConversationInfo info = new ConversationInfo();
            info.conversation = m.conversation;
            info.lastMessage = m;
            info.timestamp = m.serverTime;
            byTarget.put(m.conversation.target, info);
        }
        List<ConversationInfo> list = new ArrayList<>(byTarget.values());
        Collections.sort(list, (a, b) -> Long.compare(b.lastMessage.messageUid, a.lastMessage.messageUid));
        return list;
    }

    /** The messages of one conversation, oldest first. */
    public List<Message> getMessages(Conversation conversation) {
        List<Message> list = new ArrayList<>();
        for (Message m : messages) {
            if (m.conversation.equals(conversation)) list.add(m);
        }
        return list;
    }

    public void addOnReceiveMessageListener(OnReceiveMessageListener listener) {
        messageListeners.add(listener);
    }

    public void removeOnReceiveMessageListener(OnReceiveMessageListener listener) {
        messageListeners.remove(listener);
    }

    public void addFriendUpdateListener(OnFriendUpdateListener listener) {
        friendListeners.add(listener);
    }

    public void removeFriendUpdateListener(OnFriendUpdateListener listener) {
        friendListeners.remove(listener);
    }

    public void addUserInfoUpdateListener(OnUserInfoUpdateListener listener) {
        userInfoListeners.add(listener);
    }

    public void removeUserInfoUpdateListener(OnUserInfoUpdateListener listener) {
        userInfoListeners.remove(listener);
    }

    /** Runs one change on the worker, syncs, then reports on the main thread. */
    private void request(GeneralCallback callback, String path, String... params) {
        worker.execute(() -> {
            Reply r = call(path, params);
            int code = r == null ? -1 : r.code;
            if (code == 0) sync();
            mainHandler.post(() -> {
                if (callback == null) return;
                if (code == 0) callback.onSuccess();
                else callback.onFail(code);
            });
        });
    }

    /** Fetches the signed-in user's whole IM state (worker thread) and applies it on the main thread. */
    private void sync() {
        int s = session;
        String ask;
        synchronized (wanted) {
            ask = TextUtils.join(",", wanted);
        }
        Reply r = call("sync", "wanted", ask);
        if (r == null || r.code != 0) return;
        mainHandler.post(() -> {
            if (s == session) apply(r);
        });
    }

    private void apply(Reply r) {
        myId = r.uid;
        List<UserInfo> changedUsers = new ArrayList<>();
        for (UserInfo u : r.users.values()) {
            UserInfo old = users.get(u.uid);
            if (old == null || !gson.toJson(old).equals(gson.toJson(u))) changedUsers.add(u);
            users.put(u.uid, u);
            wanted.remove(u.uid);
        }
        boolean friendsChanged = !friends.equals(r.friends);
        friends = r.friends;
        boolean requestsChanged = !gson.toJson(requests).equals(gson.toJson(r.requests));
        requests = r.requests;
        long lastUid = messages.isEmpty() ? 0 : messages.get(messages.size() - 1).messageUid;
        List<Message> fresh = new ArrayList<>();
        for (Message m : r.messages) {
            if (m.messageUid > lastUid) fresh.add(m);
        }
        messages = r.messages;

        if (!changedUsers.isEmpty()) {
            for (OnUserInfoUpdateListener l : new ArrayList<>(userInfoListeners)) l.onUserInfoUpdate(changedUsers);
        }
        for (OnFriendUpdateListener l : new ArrayList<>(friendListeners)) {
            if (friendsChanged) l.onFriendListUpdate(new ArrayList<>(friends));
            if (requestsChanged) {
                List<String> senders = new ArrayList<>();
                for (FriendRequest q : requests) senders.add(q.target);
                l.onFriendRequestUpdate(senders);
            }
        }
        if (!fresh.isEmpty()) {
            // hasMore is always false here because each sync delivers its new messages as one
            // batch.
            for (OnReceiveMessageListener l : new ArrayList<>(messageListeners)) l.onReceiveMessage(fresh, false);
        }
    }

    /** Posts a form to /im/<path> as the connected user; null when not connected or unreachable. */
    private Reply call(String path, String... params) {
        String uid = userId;
        if (uid == null) return null;
        FormBody.Builder form = new FormBody.Builder().add("uid", uid).add("token", token == null ? "" : token);
        for (int i = 0; i + 1 < params.length; i += 2) {
            form.add(params[i], params[i + 1] == null ? "" : params[i + 1]);
        }
        Request req = new Request.Builder().url(baseUrl + path).post(form.build()).build();
        try (Response resp = http.newCall(req).execute()) {
            return gson.fromJson(resp.body().string(), Reply.class);
        } catch (Exception e) {
            return null;
        }
    }

    /** The IM server's answer; absent parts stay empty. */
    private static class Reply {
        int code = -1;
        String uid;
        List<String> friends = new ArrayList<>();
        List<FriendRequest> requests = new ArrayList<>();
        List<Message> messages = new ArrayList<>();
        Map<String, UserInfo> users = new HashMap<>();
        List<UserInfo> list = new ArrayList<>();
    }
}
