/*
 * Drives the chat screens against the local backend that AppTest starts, with fresh accounts in
 * each test because the backend is reset before each one. account logs a phone number in through
 * the SMS-code endpoints and returns the backend's record for it. im posts chat actions as a given
 * user, which lets the other side send messages and friend requests. signIn writes the credentials
 * straight into UserInfo and connects the chat client, so the tests skip the login screens.
 * Robolectric does not launch started intents, so the tests capture each one and start the next
 * activity themselves.
 */
package com.aldatia.ppy;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import cn.brimetec.chat.kit.ChatManagerHolder;
import cn.brimetec.chat.kit.contact.newfriend.FriendRequestListActivity;
import cn.brimetec.chat.kit.contact.newfriend.InviteFriendActivity;
import cn.brimetec.chat.kit.contact.newfriend.SearchUserActivity;
import cn.brimetec.chat.kit.conversation.ConversationActivity;
import cn.wildfirechat.model.Conversation;

import com.aldatia.ppy.backend.Backend;
import com.aldatia.ppy.ui.MainActivity;
import com.aldatia.ppy.utils.FriendUtil;
import com.aldatia.ppy.utils.UserInfo;
import com.aldatia.ppy.widget.tablayout.XSlidingTabLayout;

import org.junit.Test;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ChatTest extends AppTest {
    /**
     * One client for all direct requests to the backend.
     */
    private static final OkHttpClient HTTP = new OkHttpClient();

    /** Conversations: newest first, a row opens the chat, which sends text and shows the other side's new message. */
    @Test
    public void conversations() throws Exception {
        Map<String, Object> a = account("13800000001"), b = account("13800000002"), c = account("13800000003");
        // c writes first and b second, so b's conversation is the newest and must be row 0.
        im(c, "send", "target", a.get("userCode"), "text", "早");
        im(b, "send", "target", a.get("userCode"), "text", "你好");
        Activity main = chatTab(a);
        await(() -> count(main, R.id.conversationRecyclerView) == 2);
        View first = row(main, R.id.conversationRecyclerView, 0);
        assertEquals(b.get("nickname"), text(first, R.id.nameTextView));
        assertEquals("你好", text(first, R.id.contentTextView));
        first.performClick();
        Intent next = awaitNext(main);
        assertEquals(b.get("userCode"), next.<Conversation>getParcelableExtra("conversation").target);
        // The chat is started from the captured intent; the one message in it is b's.
        Activity chat = start(ConversationActivity.class, next);
        await(() -> count(chat, R.id.messageRecyclerView) == 1);
        ((EditText) chat.findViewById(R.id.inputEditText)).setText("在吗");
        chat.findViewById(R.id.sendButton).performClick();
        await(() -> count(chat, R.id.messageRecyclerView) == 2);
        // Sending clears the input box.
        assertEquals("", text(chat.getWindow().getDecorView(), R.id.inputEditText));
        // b replies through the backend; the reply must reach the open chat as row 2 and also
        // become the preview text in the main list.
        im(b, "send", "target", a.get("userCode"), "text", "在");
        await(() -> count(chat, R.id.messageRecyclerView) == 3);
        assertEquals("在", text(row(chat, R.id.messageRecyclerView, 2), R.id.messageTextView));
        await(() -> "在".equals(text(row(main, R.id.conversationRecyclerView, 0), R.id.contentTextView)));
    }

    /** Contacts: pending notices with the tab badge; agree adds the friend, whose row follows a cleared signature; reject drops the notice, a friend opens the chat. */
    @Test
    public void contacts() throws Exception {
        Map<String, Object> a = account("13800000001"), b = account("13800000002"), c = account("13800000003");
        // c's request comes second and is listed first.
        im(b, "friendRequest", "target", a.get("userCode"), "reason", "我是B");
        im(c, "friendRequest", "target", a.get("userCode"), "reason", "我是C");
        // The friend row built after agreeing must show this signature.
        c.put("signature", "签名C");
        Activity main = chatTab(a);
        View tab = ((MainActivity) main).getSupportFragmentManager().findFragmentByTag("tab1").getView();
        // The fragment tagged "tab1" holds the XSlidingTabLayout; badge 1 belongs to the second
        // tab.
        TextView badge = ((XSlidingTabLayout) tab.findViewById(R.id.stl_home)).getMsgView(1);
        await(() -> count(main, R.id.noticeRecyclerView) == 2 && "2".equals(badge.getText().toString()));
        assertEquals("我是C", text(row(main, R.id.noticeRecyclerView, 0), R.id.tv_info));
        row(main, R.id.noticeRecyclerView, 0).findViewById(R.id.btn_agree).performClick();
        awaitToast("已同意");
        // After agreeing, there is one friend and the badge drops to 1, since one notice is still
        // pending.
        await(() -> count(main, R.id.friendRecyclerView) == 1 && "1".equals(badge.getText().toString()));
        assertEquals(c.get("nickname") + " 签名C", text(row(main, R.id.friendRecyclerView, 0), R.id.nick) + " " + text(row(main, R.id.friendRecyclerView, 0), R.id.tv_sign));
        // With the signature emptied and the friends reloaded, the row shows the fixed placeholder
        // text for an empty signature.
        c.put("signature", "");
        FriendUtil.getInstante().getAllMyFriend();
        await(() -> "这个人很懒，什么都没写".equals(text(row(main, R.id.friendRecyclerView, 0), R.id.tv_sign)));
        // Rejects the notice still pending; with none left, the badge hides.
        row(main, R.id.noticeRecyclerView, 0).findViewById(R.id.btn_define).performClick();
        awaitToast("已拒绝");
        await(() -> count(main, R.id.noticeRecyclerView) == 0 && badge.getVisibility() == View.GONE);
        // Runs three seconds of looper time, then checks that no later refresh brings the rejected
        // notice back or drops the friend.
        idle(3000);
        await(() -> count(main, R.id.noticeRecyclerView) == 0 && count(main, R.id.friendRecyclerView) == 1);
        row(main, R.id.friendRecyclerView, 0).performClick();
        Intent next = awaitNext(main);
        assertEquals(ConversationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(c.get("userCode"), next.<Conversation>getParcelableExtra("conversation").target);
    }

    /** New friends: accept an incoming request, search (none, then one), invite with a new intro. */
    @Test
    public void newFriends() throws Exception {
        Map<String, Object> a = account("13800000001"), b = account("13800000002"), c = account("13800000003");
        // Only the part before "&&&&" is expected in the list's intro text.
        im(b, "friendRequest", "target", a.get("userCode"), "reason", "我是B&&&&B");
        signIn(a);
        Activity list = start(FriendRequestListActivity.class, null);
        await(() -> count(list, R.id.friendRequestListRecyclerView) == 1);
        View req = row(list, R.id.friendRequestListRecyclerView, 0);
        assertEquals("我是B", text(req, R.id.introTextView));
        req.findViewById(R.id.acceptButton).performClick();
        awaitToast("已同意");
        // After accepting, the row stays in the list and shows its added status.
        await(() -> "已添加".equals(text(row(list, R.id.friendRequestListRecyclerView, 0), R.id.acceptStatusTextView)));
        list.findViewById(R.id.top_right).performClick();
        Activity search = start(SearchUserActivity.class, awaitNext(list));
        SearchView box = search.findViewById(R.id.search_user);
        // An unregistered number shows the no-user layout; true submits the query.
        box.setQuery("13900000000", true);
        await(() -> search.findViewById(R.id.noUserRelativeLayout).getVisibility() == View.VISIBLE);
        box.setQuery("13800000003", true);
        await(() -> count(search, R.id.recycler) == 1);
        assertEquals(c.get("nickname"), text(row(search, R.id.recycler, 0), R.id.nameTextView));
        row(search, R.id.recycler, 0).performClick();
        Intent next = awaitNext(search);
        assertEquals(c.get("userCode"), next.getStringExtra("uid"));
        Activity invite = start(InviteFriendActivity.class, next);
        TextView intro = invite.findViewById(R.id.introTextView);
        // The intro field is prefilled with "我是 " and the signed-in nickname, and the clear button
        // empties it.
        assertEquals("我是 " + a.get("nickname"), intro.getText().toString());
        invite.findViewById(R.id.clearImageButton).performClick();
        assertEquals("", intro.getText().toString());
        intro.setText("你好");
        invite.findViewById(R.id.top_right).performClick();
        awaitToast("好友邀请已发送");
        assertTrue(invite.isFinishing());
        // The reason is matched without a closing quote, so anything may follow "你好" in what c
        // receives.
        assertTrue(im(c, "sync").contains("\"reason\":\"你好"));
    }

    private static Map<String, Object> account(String phone) throws Exception {
        // Asks the backend for a login code, then logs in with the code the backend last issued
        // for that phone.
        post("/auth/msg/code/send.api", "phone", phone, "sendType", "LOGIN");
        post("/auth/phone/code/login.api", "phone", phone, "verifycode", Backend.lastCode(phone));
        // The record holds the accessToken, userCode, nickname, chatUserId and chatUserToken used
        // below.
        return Backend.account(phone);
    }

    private static void signIn(Map<String, Object> a) {
        UserInfo.getInstance().setAccessToken((String) a.get("accessToken"));
        UserInfo.getInstance().setUserCode((String) a.get("userCode"));
        UserInfo.getInstance().setUserName((String) a.get("nickname"));
        UserInfo.getInstance().setUserAvatar("");
        // Connects as this account, so messages sent to it reach the open screens.
        ChatManagerHolder.gChatManager.connect((String) a.get("chatUserId"), (String) a.get("chatUserToken"));
    }

    private static Activity chatTab(Map<String, Object> a) {
        signIn(a);
        Activity main = start(MainActivity.class, null);
        main.findViewById(R.id.tab_chat).performClick();
        // 100ms of looper time lets the tab switch and its fragment settle.
        idle(100);
        return main;
    }

    private static String im(Map<String, Object> who, String action, Object... kv) throws Exception {
        // The chat endpoints take the caller's identity from the uid and token query parameters;
        // kv becomes the form fields.
        return post("/im/" + action + "?uid=" + who.get("chatUserId") + "&token=" + who.get("chatUserToken"), kv);
    }

    private static String post(String path, Object... kv) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        // kv alternates name and value; an odd length throws ArrayIndexOutOfBoundsException, and
        // values go through String.valueOf.
        for (int i = 0; i < kv.length; i += 2) form.add((String) kv[i], String.valueOf(kv[i + 1]));
        // Blocks until the backend answers; try-with-resources closes the response after its body
        // is read.
        try (Response r = HTTP.newCall(new Request.Builder().url("http://127.0.0.1:8089" + path).post(form.build()).build()).execute()) {
            return r.body().string();
        }
    }

    private static int count(Activity a, int id) {
        // Counts the adapter's items, not the rows on screen.
        return ((RecyclerView) a.findViewById(id)).getAdapter().getItemCount();
    }

    private static View row(Activity a, int id, int pos) {
        // A short idle lets pending layout bind the holders; a position with no bound holder gives
        // null and a NullPointerException here.
        idle(10);
        return ((RecyclerView) a.findViewById(id)).findViewHolderForAdapterPosition(pos).itemView;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }
}
