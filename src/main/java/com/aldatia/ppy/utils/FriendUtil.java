/*
 * Mirrors the chat client's friend list and pending incoming friend requests into two local lists
 * and tells registered listeners after each change. getAllMyFriend registers for chat updates once
 * per chat client and loads both lists; afterwards the chat client's callbacks reload them. Friend
 * ids become server profiles one request at a time, and a generation counter drops loads overtaken
 * by newer ones.
 */
package com.aldatia.ppy.utils;

import android.content.Context;
import android.widget.Toast;

import cn.brimetec.chat.kit.ChatManagerHolder;
import cn.wildfirechat.model.FriendRequest;
import cn.wildfirechat.remote.ChatManager;
import cn.wildfirechat.remote.GeneralCallback;
import cn.wildfirechat.remote.OnFriendUpdateListener;

import com.aldatia.ppy.model.FriendNotice;
import com.aldatia.ppy.model.User;
import com.aldatia.ppy.net.Api;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in user's friends (with their profiles from the server) and pending friend requests
 * (notices), taken from the chat client. Once loaded, both follow the chat client's updates, and
 * listeners hear of every change.
 */
public class FriendUtil implements OnFriendUpdateListener {
    private static FriendUtil instance;
    private final List<User> friends = new ArrayList<>();
    private final List<FriendNotice> notices = new ArrayList<>();
    private final List<OnFriendChangeListener> listeners = new ArrayList<>();
    /**
     * Compared by reference in getAllMyFriend, so registration happens once per chat client
     * instance.
     */
    private ChatManager listenedManager; // a new App makes a new chat client
    /**
     * Counts loadFriends calls; each load remembers its number, and only the load matching the
     * current count may write friends.
     */
    private int generation;

    public interface OnFriendChangeListener {
        void onFriendChange();
    }

    public static synchronized FriendUtil getInstante() {
        if (instance == null) {
            instance = new FriendUtil();
        }
        return instance;
    }

    public void getAllMyFriend() {
        // Calling getAllMyFriend again with the same chat client reloads the lists without adding
        // a second listener.
        if (listenedManager != ChatManagerHolder.gChatManager) {
            ChatManagerHolder.gChatManager.addFriendUpdateListener(this);
            listenedManager = ChatManagerHolder.gChatManager;
        }
        loadNotices();
        loadFriends(ChatManagerHolder.gChatManager.getMyFriendList(true));
    }

    public List<User> getFriends() {
        return new ArrayList<>(friends);
    }

    public List<FriendNotice> getNotices() {
        return new ArrayList<>(notices);
    }

    public void addOnFriendChangeListener(OnFriendChangeListener listener) {
        listeners.add(listener);
    }

    public void removeOnFriendChangeListener(OnFriendChangeListener listener) {
        listeners.remove(listener);
    }

    public boolean hasFriend(String userCode) {
        // Asks the chat client directly, so it can answer before the profiles in friends have
        // loaded.
        return ChatManagerHolder.gChatManager.isMyFriend(userCode);
    }

    /**
     * type 0 sends userCode a friend request ("信息&&头像&&昵称" as its reason); type 1 accepts the
     * request userCode sent.
     */
    public void addFriend(Context context, String userCode, int type) {
        GeneralCallback callback = new GeneralCallback() {
            @Override
            public void onSuccess() {
                if (type == 0) {
                    Toast.makeText(context, "好友邀请已发送", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFail(int errorCode) {
                Toast.makeText(context, "添加好友失败", Toast.LENGTH_SHORT).show();
            }
        };
        // Any type other than 1 sends a request, and only type 0 gets the 好友邀请已发送 toast on
        // success.
        if (type == 1) {
            // Taken off the notices first, so the removeNotice that follows does not reject it.
            removeFromNotices(userCode);
            ChatManagerHolder.gChatManager.handleFriendRequest(userCode, true, null, callback);
        } else {
            String name = UserInfo.getInstance().getUserName();
            // e.g. a user named 张三 sends 我是 张三&&<avatar>&&张三, which loadNotices splits into three
            // parts.
            String reason = "我是 " + name + "&&" + UserInfo.getInstance().getUserAvatar() + "&&" + name;
            ChatManagerHolder.gChatManager.sendFriendRequest(userCode, reason, callback);
        }
    }

    /**
     * Drops the notice of userName; one still pending here is rejected.
     */
    public void removeNotice(String userName) {
        // Only a notice still held here is rejected, so calling this twice for one user sends a
        // single rejection.
        if (removeFromNotices(userName)) {
            ChatManagerHolder.gChatManager.handleFriendRequest(userName, false, null, null);
        }
    }

    private boolean removeFromNotices(String userName) {
        for (int i = 0; i < notices.size(); i++) {
            if (notices.get(i).getUserName().equals(userName)) {
                notices.remove(i);
                notifyChange();
                return true;
            }
        }
        return false;
    }

    @Override
    public void onFriendListUpdate(List<String> friendList) {
        loadFriends(friendList);
    }

    @Override
    public void onFriendRequestUpdate(List<String> newRequests) {
        loadNotices();
    }

    private void loadNotices() {
        notices.clear();
        for (FriendRequest request : ChatManagerHolder.gChatManager.getIncommingFriendRequest()) {
            // Only requests with status 0 become notices; others are skipped.
            if (request.status == 0) {
                FriendNotice notice = new FriendNotice();
                notice.setUserName(request.target);
                String reason = request.reason == null ? "" : request.reason;
                // The notice row reads "信息&&头像&&昵称"; a plain reason gets no avatar and the sender's name.
                if (reason.split("&&").length < 3) {
                    // e.g. reason 你好 becomes 你好&&&&<display name>, which splits into 你好, an empty
                    // avatar and the name; a null reason gives &&&&<display name>.
                    reason = reason + "&&&&" + ChatManagerHolder.gChatManager.getUserDisplayName(request.target);
                }
                notice.setReason(reason);
                notices.add(notice);
            }
        }
        // Listeners are told even when no notice changed, since the list is rebuilt on every call.
        notifyChange();
    }

    /**
     * Fetches the profile of every friend id; only the newest load is kept.
     */
    private void loadFriends(List<String> ids) {
        final int gen = ++generation;
        String token = UserInfo.getInstance().getAccessToken();
        // concatMap sends one profile request at a time and keeps the order of ids; replies with a
        // non-zero code or no profile are dropped, so friends may hold fewer entries than ids.
        Flowable.fromIterable(ids)
                .concatMap(id -> Api.getUserService().menberInfo(token, id))
                .filter(r -> r.getCode() == 0 && r.getObj() != null)
                .map(r -> r.getObj())
                .toList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    // e.g. load 1 still running when an update starts load 2: generation becomes
                    // 2, so load 1's list is discarded when it arrives. An error anywhere in the
                    // chain leaves friends unchanged.
                    if (gen == generation) {
                        friends.clear();
                        friends.addAll(list);
                        notifyChange();
                    }
                }, Throwable::printStackTrace);
    }

    private void notifyChange() {
        // Iterates over a copy so a listener may remove itself during the callback.
        for (OnFriendChangeListener listener : new ArrayList<>(listeners)) {
            listener.onFriendChange();
        }
    }
}
