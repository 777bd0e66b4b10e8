/*
 * Robolectric tests for the Mine tab and the screens it leads to: profile editing and binding,
 * about and feedback, real-name and merchant certification, messages, settings, task review, user
 * pages and the fan, like and praise lists. Accounts are created through the app's own Api
 * services. signIn also writes the session into UserInfo and connects chat, while login only
 * returns the User for second parties. The map that signIn returns comes from Backend.account.
 * Tests write fields into it before opening a screen, or read it afterwards to see what the app
 * sent. Small helpers find views, fill forms, answer the image picker and wait for toasts, dialogs
 * or row counts.
 */
package com.aldatia.ppy;

import static org.junit.Assert.*;
import static com.aldatia.ppy.R.id.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.view.View;
import android.widget.*;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.brimetec.chat.kit.ChatManagerHolder;
import cn.brimetec.chat.kit.conversation.ConversationActivity;
import cn.droidlover.xrecyclerview.XRecyclerContentLayout;
import cn.wildfirechat.model.Conversation;

import com.aldatia.ppy.backend.Backend;
import com.aldatia.ppy.model.User;
import com.aldatia.ppy.net.Api;
import com.aldatia.ppy.ui.*;
import com.aldatia.ppy.ui.activity.*;
import com.aldatia.ppy.ui.merchant.MerchantActivity;
import com.aldatia.ppy.utils.AttentionUtil;
import com.aldatia.ppy.utils.UserInfo;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.*;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.io.*;
import java.nio.file.Files;
import java.util.*;

import okhttp3.OkHttpClient;
import okhttp3.Request;

public class MineTest extends AppTest {
    /**
     * Requests a LOGIN code, then logs in with the code the server last issued. UserInfo is left
     * untouched, so the caller's own session stays signed in.
     */
    private static User login(String phone) {
        Api.getUserService().userMsgSend(phone, "LOGIN").blockingFirst();
        String code = Backend.lastCode(phone);
        return Api.getUserService().userPhoneCodeLogin(phone, code, null, null, null, null, null, null, null, null, null, null).blockingFirst().getObj();
    }

    private static void publish(String token) {
        Api.getService().topicPublic(token, null, "hi", null, null, null, null, null, null, null, null, null, null).blockingFirst();
    }

    /**
     * Logs in and stores token, code, avatar and name in UserInfo, then connects chat with the
     * user's chat credentials. The returned account map is what the server serves for this phone.
     */
    private static Map<String, Object> signIn(String phone) {
        var u = login(phone);
        var info = UserInfo.getInstance();
        info.setAccessToken(u.getAccessToken());
        info.setUserCode(u.getUserCode());
        info.setUserAvatar(u.getAvatar());
        info.setUserName(u.getNickname());
        ChatManagerHolder.gChatManager.connect(u.getChatUserId(), u.getChatUserToken());
        return Backend.account(phone);
    }

    private static void follow(User fan, Object userCode) {
        Api.getService().menberAttention(fan.getAccessToken(), (String) userCode).blockingFirst();
    }

    /**
     * Clears the cached follow list before each test, so follow states from one test do not show
     * up in the next.
     */
    @Before
    public void resetFollows() { AttentionUtil.getInstante().setAttentionList(null); }

    /**
     * Starts MainActivity and switches to the mine tab, which is where its profile loads.
     */
    private static MainActivity mine() {
        var m = start(MainActivity.class, null);
        click(m, tab_mine);
        idle(10);
        return m;
    }

    private static void click(Activity a, int id) { a.findViewById(id).performClick(); }

    private static void tap(Activity a, int id, String toast) { click(a, id); awaitToast(toast); }

    private static String text(Activity a, int id) { return text(a.getWindow().getDecorView(), id); }

    private static String text(View v, int id) { return ((TextView) v.findViewById(id)).getText().toString(); }

    private static void awaitText(Activity a, int id, String s) { await(() -> text(a, id).equals(s)); }

    /**
     * Takes alternating view ids and strings, e.g. fill(b, edit_phone, "13900000004"). An odd
     * number of arguments throws.
     */
    private static void fill(Activity a, Object... f) {
        for (int i = 0; i < f.length; i += 2) ((EditText) a.findViewById((Integer) f[i])).setText((String) f[i + 1]);
    }

    private static void assertOpens(Activity a, Class<?> screen) { assertEquals(screen.getName(), awaitNext(a).getComponent().getClassName()); }

    private static View row(Activity a, int n) { return rows(a, n).getChildAt(0); }

    private static void click(View v, int id) { v.findViewById(id).performClick(); }

    private static void assertToast(String s) { assertEquals(s, ShadowToast.getTextOfLatestToast()); }

    private static AlertDialog dialog() { return (AlertDialog) ShadowDialog.getLatestDialog(); }

    /**
     * Waits for n adapter items and, unless n is 0, for n laid-out children. An empty list has no
     * children to wait for.
     */
    private static RecyclerView rows(Activity a, int n) {
        var rv = ((XRecyclerContentLayout) a.findViewById(contentLayout)).getRecyclerView();
        await(() -> rv.getAdapter().getItemCount() == n && (n == 0 || rv.getChildCount() == n));
        return rv;
    }

    /**
     * Clicks submit again on each poll while the click still raises a toast, for example while
     * photos are still uploading. The toast is reset first so an old one does not count. Polling
     * stops at the first click without a toast, so only one submission goes through.
     */
    private static void submitUploaded(Activity a) {
        boolean[] sent = {false};
        await(() -> {
            if (!sent[0]) {
                ShadowToast.reset();
                click(a, btn_submit);
                sent[0] = ShadowToast.getTextOfLatestToast() == null;
            }
            return sent[0];
        });
    }

    /**
     * Opens the row's edit dialog, replaces the text in its EditText view and confirms with the
     * positive button.
     */
    private static void edit(Activity a, int row, String s) {
        click(a, row);
        var d = dialog();
        ((EditText) shadowOf(d).getView()).setText(s);
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /**
     * Writes a 3-byte image to the cache and returns it as the result of the picker request most
     * recently started for a result.
     */
    private static void pick(Activity a) throws IOException {
        File f = new File(a.getCacheDir(), "p.png");
        Files.write(f.toPath(), new byte[]{1, 2, 3});
        LocalMedia m = new LocalMedia();
        m.setPath(f.getPath());
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                PictureSelector.putIntentResult(new ArrayList<>(List.of(m))));
    }

    /**
     * Sleeps 1100 ms of real time before clicking. Tests use it where the same control or screen
     * was clicked just before.
     */
    private static void again(Activity a, int id) throws InterruptedException { Thread.sleep(1100); click(a, id); }

    /**
     * Returns null while no dialog exists, so await can keep polling for a confirm button.
     */
    private static TextView confirm() { return dialog() == null ? null : dialog().findViewById(confirm_btn); }

    /** Mine tab: login without a session; no profile, topic and verification rows wait; profile, activity, version, tip; each row opens its screen. */
    @Test
    public void mineShowsProfileAndRowsOpenScreens() throws Exception {
        // Without a session the mine tab sends the user to LoginActivity.
        UserInfo.getInstance().logout();
        assertOpens(mine(), LoginActivity.class);
        var a = signIn("13800000001");
        // With member info failing, no profile loads, and the topic and verification rows must
        // start nothing.
        answer("/member/info.api", f -> { throw new IllegalStateException("down"); });
        var none = mine();
        click(none, ll_topic);
        click(none, rl_authon_view);
        assertNull(shadowOf(none).getNextStartedActivity());
        answer("/member/info.api", null);
        // Account fields written before loading. Age is computed from the birth year only, i.e.
        // the current year minus 2000. sex 2 selects ll_sex. liveVip 3 shows LV. 3. issys 1 shows
        // the task review row.
        a.putAll(Map.of("nickname", "小明", "sex", 2, "birthday", "2000-01-01", "signature", "你好", "liveVip", 3, "issys", 1));
        // One follower and one praise record give the fan and favour counts of 1.
        follow(login("13800000002"), a.get("userCode"));
        Backend.state("praises").add(Map.of("userCode", a.get("userCode")));
        var m = mine();
        await(() -> text(m, tv_name).equals("小明") && text(m, app_version_text).equals("1.0") && text(m, tv_active).endsWith("1"));
        assertEquals((java.time.LocalDate.now().getYear() - 2000) + " LV. 3 你好 1 1 未认证", String.join(" ", text(m, tv_age),
                text(m, tv_lv), text(m, tv_sign), text(m, task_fans), text(m, tv_favor), text(m, app_authon_text)));
        assertTrue(m.findViewById(ll_sex).isSelected() && m.findViewById(rl_topic).isShown());
        click(m, iv_help);
        assertEquals("活跃度说明", shadowOf(dialog()).getTitle().toString());
        // Parallel arrays: the row at index i must open the screen at index i.
        int[] rows = {rl_user, ll_topic, ll_fans, ll_like, ll_favor, rl_my_money, rl_get_money, rl_message, rl_authon_view,
                rl_buss_service, rl_topic, feed_back_view, about_us_view, rl_setting};
        Class<?>[] screens = {MyDetailInfoActivity.class, UserDetailInfoActivity.class, MyfansAcitivity.class, MylikesAcitivity.class,
                MyPraisesAcitivity.class, CoinActivity.class, CashOutAcitvity.class, MyMessageListActivity.class, AuthonActivity.class,
                MerchantActivity.class, TaskExamineAcitvity.class, FeedBackActivity.class, AboutActivity.class, SettingActivity.class};
        for (int i = 0; i < rows.length; i++) {
            click(m, rows[i]);
            assertOpens(m, screens[i]);
        }
    }

    /** Profile: nickname (8 max), signature (18 max) refresh the mine tab; avatar upload; logout. */
    @Test
    public void profileEditsRefreshMineAndLogout() throws Exception {
        var a = signIn("13800000003");
        var m = mine();
        click(m, rl_user);
        var d = start(MyDetailInfoActivity.class, awaitNext(m));
        awaitText(d, user_name_text_view, "用户0003");
        // Nine characters are refused with a toast. Both the profile screen and the mine tab then
        // show the first eight.
        edit(d, user_nick_name, "一二三四五六七八九");
        assertToast("昵称最大为8个字符");
        await(() -> text(m, tv_name).equals("一二三四五六七八") && text(d, user_name_text_view).equals("一二三四五六七八"));
        // A 20-character signature is cut to its first 18.
        edit(d, rl_signature, "12345678901234567890");
        awaitText(m, tv_sign, "123456789012345678");
        click(d, iv_avatar);
        shadowOf(dialog()).clickOnItem(0);
        pick(d);
        // The uploaded avatar must be stored on the server as a .png under its oss path.
        await(() -> String.valueOf(a.get("avatar")).matches("http://127.0.0.1:8089/oss/.+\\.png"));
        click(d, logout_btn);
        // Logging out clears the token to an empty string, opens login and finishes both screens.
        assertEquals("", UserInfo.getInstance().getAccessToken());
        assertOpens(m, LoginActivity.class);
        assertTrue(d.isFinishing() && m.isFinishing());
    }

    /** Profile: WeChat bind, unbind refused without a phone, phone bind, unbind; password screen. */
    @Test
    public void profileBindsWechatAndPhone() throws Exception {
        var a = signIn("13800000004");
        // Clearing the phone makes a later WeChat unbind impossible until a phone is bound.
        a.putAll(Map.of("phone", "", "hasPhone", 0));
        installWeChat();
        var d = start(MyDetailInfoActivity.class, null);
        awaitText(d, user_name_text_view, "用户0004");
        click(d, change_pwd_view);
        assertOpens(d, ForgotPassWordActivity.class);
        click(d, rl_wx_bind);
        var resp = new SendAuth.Resp();
        resp.code = "wxcode-1";
        wxReply(resp);
        // The WeChat reply carries an auth code, and the app answers with a 立即绑定 confirmation.
        await(() -> confirm() != null && confirm().getText().toString().equals("立即绑定"));
        confirm().performClick();
        await(() -> d.findViewById(ll_wx).isShown());
        assertEquals(a.get("wxopennickname"), text(d, tv_wx_name));
        again(d, rl_wx_bind);
        confirm().performClick();
        assertToast("未绑定手机，无法解绑");
        click(d, change_phone_item);
        var req = shadowOf(d).getNextStartedActivityForResult();
        var b = start(BindPhoneNewActivity.class, req.intent);
        fill(b, edit_phone, "13900000004");
        tap(b, get_verificationcode_btn, "获取成功");
        fill(b, user_verificationcode_edit, Backend.lastCode("13900000004"));
        tap(b, register, "绑定成功");
        assertEquals(Activity.RESULT_OK, shadowOf(b).getResultCode());
        // Passes the bind screen's OK result back to the profile, which then shows the phone
        // masked as 139****0004.
        shadowOf(d).receiveResult(req.intent, Activity.RESULT_OK, null);
        awaitText(d, user_phone_number_text_view, "139****0004");
        again(d, rl_wx_bind);
        confirm().performClick();
        // With a phone bound, unbinding succeeds, the bind entry reappears and the account's hasWx
        // becomes 0.
        await(() -> d.findViewById(tv_wx_bind).isShown());
        assertEquals(0, a.get("hasWx"));
    }

    /** About; feedback (empty refused); update check with and without a newer version. */
    @Test
    public void aboutFeedbackAndUpdateCheck() throws Exception {
        signIn("13800000005");
        var ab = start(AboutActivity.class, null);
        assertEquals(ab.getString(R.string.app_name) + " 版本 1.0", text(ab, tv_app_name) + " " + text(ab, tv_version));
        var f = start(FeedBackActivity.class, null);
        click(f, btn_submit);
        assertToast("请输入反馈内容");
        fill(f, et_feedback, "很好用");
        tap(f, btn_submit, "感谢您的反馈");
        assertEquals("很好用", Backend.state("feedback").get(0).get("msg"));
        var m = mine();
        awaitText(m, app_version_text, "1.0");
        click(m, check_upgrade_view);
        assertToast("已经是最新版本");
        // Publishes a newer version with the notes 修复问题. Re-tapping the tab reloads the version
        // text, and the update check shows those notes.
        Backend.setVersion("1.1", 2, null, "修复问题", 0);
        click(m, tab_mine);
        awaitText(m, app_version_text, "1.1");
        click(m, check_upgrade_view);
        assertEquals("修复问题", shadowOf(dialog()).getMessage().toString());
    }

    /** Real name: a stale state gives way to the form; form with both photos uploaded, then 审核中; states 2, rejected, 1 from getAuth. */
    @Test
    public void realNameSubmitsAndShowsState() throws Exception {
        var a = signIn("13800000006");
        var m = mine();
        awaitText(m, app_authon_text, "未认证");
        // A stale hasIdCard of 2 in the intent gives way to the server's state: the form is shown
        // and the state panel is hidden.
        var stale = start(AuthonActivity.class, new Intent().putExtra("hasIdCard", 2));
        await(() -> stale.findViewById(ll_form).isShown());
        assertFalse(stale.findViewById(ll_state).isShown());
        click(m, rl_authon_view);
        var au = start(AuthonActivity.class, awaitNext(m));
        fill(au, et_name, "张三", et_idcard, "11010519491231002X");
        click(au, iv_front);
        pick(au);
        // Each photo slot gets its own picker result. again spaces the second tap from the first.
        again(au, iv_back);
        pick(au);
        submitUploaded(au);
        awaitToast("提交成功，请等待审核");
        assertEquals("审核中", text(au, tv_state));
        awaitText(m, app_authon_text, "审核中");
        var s2 = start(AuthonActivity.class, new Intent().putExtra("hasIdCard", 2));
        // The ID number is masked to its first three and last four characters.
        awaitText(s2, tv_auth_idcard, "身份证号：110****002X");
        assertEquals("姓名：张三", text(s2, tv_auth_name));
        // A rejection with a remark shows the state and the form together, even though the intent
        // says 0.
        Backend.review((String) a.get("userCode"), "auth", 3, "照片不清晰");
        var s3 = start(AuthonActivity.class, new Intent().putExtra("hasIdCard", 0));
        awaitText(s3, tv_state, "审核未通过，请重新提交");
        assertTrue(s3.findViewById(ll_state).isShown() && s3.findViewById(ll_form).isShown());
        // Approval shows 已认证 and hides the form.
        Backend.review((String) a.get("userCode"), "auth", 1, null);
        var s1 = start(AuthonActivity.class, new Intent().putExtra("hasIdCard", 1));
        awaitText(s1, tv_auth_name, "姓名：张三");
        assertEquals("已认证", text(s1, tv_state));
        assertFalse(s1.findViewById(ll_form).isShown());
    }

    /** Merchant: certification state, form with uploaded licence, rejection with its remark. */
    @Test
    public void merchantSubmitsCertification() throws Exception {
        var a = signIn("13800000007");
        var mc = start(MerchantActivity.class, null);
        awaitText(mc, tv_status, "认证状态：未认证");
        fill(mc, et_merchant_name, "小店", et_contact_name, "李四", et_contact_phone, "13912345678", et_address, "北京");
        click(mc, iv_license);
        pick(mc);
        submitUploaded(mc);
        awaitText(mc, tv_status, "认证状态：审核中");
        // The submit button stays disabled while the certification is under review.
        assertFalse(mc.findViewById(btn_submit).isEnabled());
        Backend.review((String) a.get("userCode"), "cert", 3, "执照模糊");
        var again = start(MerchantActivity.class, null);
        // A rejection appends its remark to the status, and the form is refilled with the earlier
        // answers.
        awaitText(again, tv_status, "认证状态：审核未通过：执照模糊");
        assertEquals("小店", text(again, et_merchant_name));
    }

    /** Messages, newest first. */
    @Test
    public void messagesListed() throws Exception {
        var a = signIn("13800000008");
        follow(login("13800000009"), a.get("userCode"));
        Backend.review((String) a.get("userCode"), "auth", 3, "照片不清晰");
        // Two messages are expected. The auth rejection, created after the new fan, must come
        // first.
        var rv = rows(start(MyMessageListActivity.class, null), 2);
        assertEquals("实名认证未通过", text(rv.getChildAt(0), tv_title));
        assertEquals("照片不清晰", text(rv.getChildAt(0), tv_content));
        assertEquals("新的粉丝", text(rv.getChildAt(1), tv_title));
    }

    /** Settings: pairing conditions shown and saved. */
    @Test
    public void settingsShowAndSave() throws Exception {
        var a = signIn("13800000010");
        var s = start(SettingActivity.class, null);
        awaitText(s, et_distance, "50");
        SwitchCompat sw = s.findViewById(sw_distance);
        RadioGroup sex = s.findViewById(rg_sex);
        // Defaults before saving: distance 50, distance switch on, both sexes, maximum age 100.
        assertTrue(sw.isChecked() && sex.getCheckedRadioButtonId() == rb_sex_all && text(s, et_age_max).equals("100"));
        fill(s, et_distance, "20", et_age_min, "20", et_age_max, "30");
        sw.setChecked(false);
        sex.check(rb_sex_women);
        tap(s, btn_save, "保存成功");
        // The saved setting map: the switch off is sent as 0 and the women option as sex 2.
        assertEquals(Map.of("distance", 20, "isresizedistance", 0, "sex", 2, "agemin", 20, "agemax", 30), a.get("_setting"));
    }

    /** Task review: pass credits the claimer, reject credits nothing. */
    @Test
    public void taskReviewPassesAndRejects() throws Exception {
        var c = login("13800000011");
        // The claimer receives tasks 2 and 1 and joins each through its trcode, so the reviewer
        // sees two pending rows.
        for (int t = 2; t >= 1; t--) {
            String code = Api.getTaskService().receiveTask(Map.of("accessToken", c.getAccessToken(), "taskid", t)).blockingFirst().getObj().getTrcode();
            new OkHttpClient().newCall(new Request.Builder().url("http://127.0.0.1:8089/task/join.api?trcode=" + code).build()).execute().close();
        }
        signIn("13800000012").put("issys", 1);
        var t = start(TaskExamineAcitvity.class, null);
        var row = row(t, 2);
        assertEquals("邀请好友下载 待审核", text(row, tv_title) + " " + text(row, tv_status));
        click(row, tv_pass);
        awaitToast("已通过");
        click(row(t, 1), tv_reject);
        awaitToast("已驳回");
        // After one pass and one reject the list is empty. goldCoin 100 shows that only the passed
        // task paid out.
        rows(t, 0);
        assertEquals(100, Backend.account("13800000011").get("goldCoin"));
    }

    /** User page: header over the topics; follow/unfollow; chat; add friend. */
    @Test
    public void userDetailFollowChatAndAddFriend() throws Exception {
        var b = login("13800000013");
        publish(b.getAccessToken());
        signIn("13800000014");
        var u = start(UserDetailInfoActivity.class, new Intent().putExtra("userCode", b.getUserCode()));
        awaitText(u, tv_nick_name, "用户0013");
        rows(u, 1);
        // Following raises the fan count to 1 and flips the label. Unfollowing brings the count
        // back to 0.
        tap(u, tv_attention, "关注成功");
        awaitText(u, task_fans, "1");
        assertEquals("取消关注", text(u, tv_attention));
        again(u, tv_attention);
        awaitToast("已取消关注");
        awaitText(u, task_fans, "0");
        click(u, tv_talk);
        var chat = awaitNext(u);
        assertEquals(ConversationActivity.class.getName(), chat.getComponent().getClassName());
        // The chat opens a conversation whose target is the viewed user's code.
        assertEquals(b.getUserCode(), chat.<Conversation>getParcelableExtra("conversation").target);
        tap(u, tv_add_friend, "好友邀请已发送");
    }

    /** Fans (follow toggle; a reused row drops the last signature), likes and praises lists. */
    @Test
    public void fansLikesAndPraises() throws Exception {
        var b = login("13800000015");
        var a = signIn("13800000016");
        follow(b, a.get("userCode"));
        publish((String) a.get("accessToken"));
        Api.getService().topicLike(b.getAccessToken(), (Integer) Backend.state("topics").get(0).get("id")).blockingFirst();
        // A praise of 3 gifts worth 10 coins each is listed as 30金币.
        Backend.state("praises").add(Map.of("userCode", a.get("userCode"), "memberName", "小红", "giftAmount", 3, "giftCoin", 10));
        var f = start(MyfansAcitivity.class, null);
        assertEquals("用户0015", text(row(f, 1), nick));
        click(row(f, 1), tv_attention);
        awaitToast("关注成功");
        await(() -> text(row(f, 1), tv_attention).equals("取消关注"));
        assertEquals("用户0015", text(row(start(MylikesAcitivity.class, null), 1), tv_name));
        var p = row(start(MyPraisesAcitivity.class, null), 1);
        assertEquals("小红 30金币", text(p, tv_name) + " " + text(p, tv_size));
        Backend.account(b.getUserCode()).put("signature", "签名B");
        follow(login("13800000017"), a.get("userCode"));
        var rv = rows(start(MyfansAcitivity.class, null), 2);
        // Finds which row shows 签名B and binds its holder to the other user's position. The reused
        // view must show that user's default text, not the old signature.
        int signed = text(rv.getChildAt(0), tv_sign).equals("签名B") ? 0 : 1;
        var h = rv.findViewHolderForAdapterPosition(signed);
        rv.getAdapter().onBindViewHolder(h, 1 - signed);
        assertEquals("用户0017 这个人很懒，什么都没写", text(h.itemView, nick) + " " + text(h.itemView, tv_sign));
    }
}
