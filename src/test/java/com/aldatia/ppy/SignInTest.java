/*
 * Drives the app's entry screens under Robolectric against the local Backend. Each test starts an
 * activity with start, fills views with type, and taps with click. It follows navigation with
 * next, which asserts the class of the activity started after that. Accounts are made directly
 * through Api calls (account, session), so a test can begin already signed in. Afterwards
 * Backend.account and Backend.state are read to check what the screens sent. fresh runs before
 * every test so no user, friend, attention or preference singleton carries over from the last one.
 */
package com.aldatia.ppy;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

import android.app.*;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.aldatia.ppy.backend.Backend;
import com.aldatia.ppy.model.User;
import com.aldatia.ppy.net.Api;
import com.aldatia.ppy.ui.MainActivity;
import com.aldatia.ppy.ui.activity.*;
import com.aldatia.ppy.ui.chat.ChatTabFragment;
import com.aldatia.ppy.ui.fragment.main.MainTabFragment;
import com.aldatia.ppy.ui.fragment.mine.MineFragment;
import com.aldatia.ppy.utils.*;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.*;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.util.*;

import cn.brimetec.chat.kit.ChatManagerHolder;
import cn.droidlover.xdroidmvp.cache.SharedPref;
import cn.droidlover.xdroidmvp.kit.Kits;

/** Launch, sign-in (SMS code, password, WeChat), registration, password reset, profile completion, main tabs. */
public class SignInTest extends AppTest {
    /**
     * Most helpers assume this number: smsCode, codeAndSubmit and passwordLogin all use it, and
     * Backend.lastCode(PHONE) reads the code last sent to it.
     */
    static final String PHONE = "13800000001";

    /**
     * Nulls the static instance field of UserInfo, FriendUtil, AttentionUtil and SharedPref by
     * reflection, so their next getInstance call builds a fresh object. Without this, a token or
     * friend list set by one test would still be there in the next.
     */
    @Before
    public void fresh() throws Exception {
        // set(null, null) works only because these fields are static; field makes them accessible
        // first.
        for (Class<?> c : new Class<?>[]{UserInfo.class, FriendUtil.class, AttentionUtil.class, SharedPref.class})
            field(c, "instance").set(null, null);
    }

    /** Splash: version, permissions asked while one lacks, versionLast, appActivate, guide on first run; update's cancel: forced closes, else login. */
    @Test
    public void launch() throws Exception {
        // Only fine location is granted here, so SplashActivity still asks for the others, and the
        // request read below holds exactly those missing permissions.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        SplashActivity s = start(SplashActivity.class, null);
        assertEquals(Kits.Package.getVersionName(s), text(s, R.id.tv_version));
        ShadowActivity.PermissionsRequest req = shadowOf(s).getLastRequestedPermission();
        // Answering with -1 (PackageManager.PERMISSION_DENIED) for each entry is what makes the
        // splash raise the permission dialog checked next.
        s.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, new int[]{-1, -1, -1});
        // Drops any start queued so far, so next(s, GuideActivity.class) sees only the start made
        // after the dialog is closed.
        shadowOf(s).clearNextStartedActivities();
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("权限申请", ((TextView) d.findViewById(R.id.dialog_title)).getText().toString());
        // The requested permissions are granted before the negative button is tapped, so the
        // splash can continue instead of asking again. On this first run it continues to
        // GuideActivity.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(req.requestedPermissions);
        d.findViewById(R.id.dialog_negative).performClick();
        GuideActivity g = start(GuideActivity.class, next(s, GuideActivity.class));
        // DEVICES is a private static map in Backend. One entry shows the splash's activation call
        // reached the server.
        Map<?, ?> devices = (Map<?, ?>) field(Backend.class, "DEVICES").get(null);
        await(() -> devices.size() == 1);
        click(g, R.id.btn_start);
        // Tapping start stores firstloadtime in SharedPref, and the assertion checks it is no
        // longer empty.
        assertFalse(SharedPref.getInstance(g).getString("firstloadtime", "").isEmpty());
        next(g, LoginActivity.class);

        // Publishes a newer version whose last argument is 1. With it, cancelling the update (s3
        // below) finishes the splash without starting anything. After the later call with 0,
        // cancelling (s4) goes on to LoginActivity.
        Backend.setVersion("9.9", 999, null, "新版本", 1);
        SplashActivity s2 = start(SplashActivity.class, null);
        await(() -> getLatestAlertDialog() != null);
        assertEquals("新版本", shadowOf(getLatestAlertDialog()).getMessage().toString());
        getLatestAlertDialog().getButton(Dialog.BUTTON_POSITIVE).performClick();
        awaitToast("下载完成");
        // The positive button downloads the package into the cache dir under versionchecker, named
        // after the version, so the file must be non-empty.
        assertTrue(new File(s2.getCacheDir(), "versionchecker/ppy-9.9.apk").length() > 0);
        // Clears the latest dialog, so the wait below sees s3's own dialog and not the one left
        // over from s2.
        ShadowAlertDialog.reset();
        SplashActivity s3 = start(SplashActivity.class, null);
        await(() -> getLatestAlertDialog() != null);
        getLatestAlertDialog().getButton(Dialog.BUTTON_NEGATIVE).performClick();
        await(s3::isFinishing);
        assertNull(shadowOf(s3).getNextStartedActivity());
        Backend.setVersion("9.9", 999, null, "新版本", 0);
        ShadowAlertDialog.reset();
        SplashActivity s4 = start(SplashActivity.class, null);
        await(() -> getLatestAlertDialog() != null);
        getLatestAlertDialog().getButton(Dialog.BUTTON_NEGATIVE).performClick();
        next(s4, LoginActivity.class);
    }

    /** 获取验证码: phone checks, code sent, countdown on the button. */
    @Test
    public void smsCode() {
        LoginActivity a = start(LoginActivity.class, null);
        TextView b = a.findViewById(R.id.get_verificationcode_btn);
        click(a, R.id.get_verificationcode_btn);
        assertEquals("请输入手机号", getTextOfLatestToast());
        // Seven digits is too short, so the format toast is shown instead of a request.
        type(a, R.id.et_name, "1380000");
        click(a, R.id.get_verificationcode_btn);
        assertEquals("手机号格式错误", getTextOfLatestToast());
        type(a, R.id.et_name, PHONE);
        click(a, R.id.get_verificationcode_btn);
        // The countdown starts at once, before the server answers: the text reads 60S and the
        // button is disabled.
        assertEquals("60S", b.getText().toString());
        assertFalse(b.isEnabled());
        awaitToast("获取成功");
        idle(1000);
        // Once ticking, the text changes to digits, a space and S, unlike the first 60S.
        assertTrue(b.getText().toString().matches("\\d+ S"));
        // After a further 60 seconds the countdown has run out, so the label and enabled state are
        // restored.
        idle(60000);
        assertEquals("获取验证码", b.getText().toString());
        assertTrue(b.isEnabled());
    }

    /** 登录: wrong code stays; right one stores session, loads follows, friends, chat; stored session skips login. */
    @Test
    public void smsLogin() throws Exception {
        // Makes both accounts first. me then follows other, other sends a friend request over the
        // IM endpoint, and me accepts it. After sign-in, AttentionUtil and FriendUtil should
        // therefore hold one entry each.
        User other = account("13900000002"), me = account(PHONE);
        Api.getService().menberAttention(me.getAccessToken(), other.getUserCode()).blockingFirst();
        im(other, "friendRequest", me);
        im(me, "handleFriendRequest", other);
        LoginActivity a = start(LoginActivity.class, null);
        type(a, R.id.et_name, PHONE);
        click(a, R.id.btn_commit);
        assertEquals("请输入验证码", getTextOfLatestToast());
        // Appending 9 to the sent code makes it wrong, so the server rejects it and the activity
        // stays open.
        smsCode(a, "9");
        click(a, R.id.btn_commit);
        awaitToast("验证码错误");
        assertFalse(a.isFinishing());
        type(a, R.id.user_verificationcode_edit, Backend.lastCode(PHONE));
        click(a, R.id.btn_commit);
        // A fresh account has no profile yet, so a successful login leads to PerfectInfoActivity
        // rather than MainActivity.
        next(a, PerfectInfoActivity.class);
        Map<String, Object> acc = Backend.account(PHONE);
        assertEquals(acc.get("accessToken"), UserInfo.getInstance().getAccessToken());
        // Backend kept the chat client id and the device UUID that the login request carried,
        // under _clientId and _device.
        assertEquals(ChatManagerHolder.gChatManager.getClientId(), acc.get("_clientId"));
        assertEquals(DeviceInfoUtils.getDeviceUUID(a), acc.get("_device"));
        assertEquals(acc.get("chatUserId"), a.getSharedPreferences("config", 0).getString("id", ""));
        await(() -> AttentionUtil.getInstante().hasAttention(other.getUserCode()) && FriendUtil.getInstante().getFriends().size() == 1);
        // With a token already stored and a region code set, a new LoginActivity goes straight to
        // MainActivity with no input.
        UserInfo.getInstance().setRegionCode(110101);
        next(start(LoginActivity.class, null), MainActivity.class);
    }

    /** 注册: phone, code, password; the account then signs in. */
    @Test
    public void register() {
        // open taps the register link and starts RegisterActivity. codeAndSubmit then fills phone,
        // code and password and taps register. passwordLogin returning 0 shows the new password is
        // accepted.
        codeAndSubmit(open(R.id.tv_register, RegisterActivity.class), "abc123");
        awaitToast("注册成功");
        assertEquals(0, passwordLogin("abc123"));
    }

    /** 忘记密码: phone, code, new password; the new password works. */
    @Test
    public void resetPassword() {
        // The account must exist before its password can be reset.
        account(PHONE);
        codeAndSubmit(open(R.id.tv_forgotpossword, ForgotPassWordActivity.class), "new456");
        awaitToast("修改成功");
        assertEquals(0, passwordLogin("new456"));
    }

    /** WeChat: missing → toast; unbound → bind phone and sign in; bound → sign in. */
    @Test
    public void weChat() throws Exception {
        // This first tap comes before installWeChat, so only the not-installed toast appears.
        LoginActivity a = start(LoginActivity.class, null);
        click(a, R.id.iv_wx);
        assertEquals("你还没有安装微信！", getTextOfLatestToast());
        installWeChat();
        // wx answers the auth request with code wxcode-1. For an unbound number this leads to
        // BindPhoneNewActivity, and the code is passed on as the code extra.
        BindPhoneNewActivity b = start(BindPhoneNewActivity.class, wx(a, BindPhoneNewActivity.class));
        assertEquals("wxcode-1", b.getIntent().getStringExtra("code"));
        // The bind screen uses the same view ids as registration. Its password field is left
        // empty.
        codeAndSubmit(b, "");
        next(b, PerfectInfoActivity.class);
        assertEquals(1, Backend.account(PHONE).get("hasWx"));
        // After logout, a second WeChat sign-in finds the bound account and goes straight to
        // PerfectInfoActivity with that account's token.
        UserInfo.getInstance().logout();
        wx(start(LoginActivity.class, null), PerfectInfoActivity.class);
        assertEquals(Backend.account(PHONE).get("accessToken"), UserInfo.getInstance().getAccessToken());
    }

    /** PerfectInfoActivity: area list failed or a city without areas; checks in order, picked avatar uploaded, profile saved, then MainActivity. */
    @Test
    public void completeProfile() throws Exception {
        session();
        // The area list is replaced by one province whose only city has no area entries, so the
        // picked text ends with an empty area part after the last dot.
        answer("/area/list.api", f -> List.of(Map.of("name", "澳门特别行政区", "city", List.of(Map.of("name", "澳门")))));
        PerfectInfoActivity q = start(PerfectInfoActivity.class, null);
        q.findViewById(R.id.choose_address).performClick();
        await(() -> getLatestAlertDialog() != null);
        positive();
        assertEquals("澳门特别行政区.澳门.", text(q, R.id.choose_address));
        // The area endpoint now fails, so the next tap must show the failure toast. The 2.1-second
        // pause spaces this tap from the earlier one.
        answer("/area/list.api", f -> { throw new IllegalStateException("down"); });
        Thread.sleep(2100);
        q.findViewById(R.id.choose_address).performClick();
        awaitToast("获取地区失败");
        // null removes the override, so the default area list is served again.
        answer("/area/list.api", null);
        PerfectInfoActivity p = start(PerfectInfoActivity.class, null);
        // Each complete call taps submit with one more field filled. The toasts show the order of
        // checks: nickname, birthday, address, then avatar.
        complete(p, "请输入昵称");
        type(p, R.id.edit_nick, "一二三四五六七八九");
        // Nine characters typed, eight kept: the nickname field holds at most eight.
        assertEquals("一二三四五六七八", text(p, R.id.edit_nick));
        complete(p, "请选择生日");
        p.findViewById(R.id.edit_brithday).performClick();
        positive();
        assertTrue(text(p, R.id.edit_brithday).matches("\\d{4}-\\d{2}-\\d{2}"));
        complete(p, "请选择常住地址");
        ShadowAlertDialog.reset();
        p.findViewById(R.id.choose_address).performClick();
        await(() -> getLatestAlertDialog() != null);
        positive();
        // With the default list, the picker's first entries give the city code 110101 checked at
        // the end.
        assertEquals("北京市.北京市.东城区", text(p, R.id.choose_address));
        complete(p, "请上传头像");
        p.findViewById(R.id.iv_avatar).performClick();
        // Item 0 opens the picture selector. Its result is then fed back by hand as a one-entry
        // LocalMedia list pointing at a small file in the cache dir.
        shadowOf(getLatestAlertDialog()).clickOnItem(0);
        File png = new File(p.getCacheDir(), "me.png");
        Files.write(png.toPath(), "png".getBytes());
        LocalMedia m = new LocalMedia();
        m.setPath(png.getPath());
        shadowOf(p).receiveResult(shadowOf(p).getNextStartedActivity(), Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(List.of(m))));
        // rb_men is what produces sex 1 in the saved profile.
        p.findViewById(R.id.rb_men).performClick();
        type(p, R.id.edit_sign, "你好");
        complete(p, null);
        next(p, MainActivity.class);
        Map<String, Object> acc = Backend.account(PHONE);
        assertEquals("一二三四五六七八/1/110101/你好", acc.get("nickname") + "/" + acc.get("sex") + "/" + acc.get("cityCode") + "/" + acc.get("signature"));
        // The avatar URL starts with the oss_endpoint string, so the picked file was uploaded
        // before the profile was saved.
        assertTrue(acc.get("avatar").toString().startsWith(p.getString(R.string.oss_endpoint)));
        assertEquals(110101, UserInfo.getInstance().getRegionCode());
    }

    /** MainActivity: each tab shows its fragment; re-tapping mine reloads it (tabClick). */
    @Test
    public void mainTabs() {
        session();
        MainActivity m = start(MainActivity.class, null);
        tab(m, R.id.tab_chat, 1, ChatTabFragment.class);
        tab(m, R.id.tab_mine, 2, MineFragment.class);
        // A new account's default nickname ends in the last four digits of the phone (0001).
        await(() -> "用户0001".equals(text(m, R.id.tv_name)));
        // Changing the nickname on the server and tapping mine again must show the new name, which
        // proves the re-tap reloads the profile.
        Backend.account(PHONE).put("nickname", "新名字");
        tab(m, R.id.tab_mine, 2, MineFragment.class);
        await(() -> "新名字".equals(text(m, R.id.tv_name)));
        tab(m, R.id.tab_home, 0, MainTabFragment.class);
    }

    /**
     * Checks all three tab fragments (tags tab0 to tab2). Only the one at index shown may be
     * visible, and it must be of class cls. The others may be absent or hidden.
     */
    private static void tab(MainActivity m, int id, int shown, Class<?> cls) {
        click(m, id);
        for (int i = 0; i < 3; i++) {
            Fragment f = m.getSupportFragmentManager().findFragmentByTag("tab" + i);
            assertEquals(i == shown, f != null && f.isVisible());
            if (i == shown) assertEquals(cls, f.getClass());
        }
    }

    /** Taps the WeChat icon, answers as WeChat would, confirms the dialog. */
    private static Intent wx(LoginActivity a, Class<?> then) {
        click(a, R.id.iv_wx);
        Intent req = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("snsapi_userinfo", req.getStringExtra("_wxapi_sendauth_req_scope"));
        ShadowAlertDialog.reset();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "wxcode-1";
        wxReply(resp);
        await(() -> getLatestAlertDialog() != null);
        getLatestAlertDialog().findViewById(R.id.confirm_btn).performClick();
        return next(a, then);
    }

    /**
     * idle(1) lets work posted by the button click run before the caller reads views.
     */
    private static void positive() {
        getLatestAlertDialog().getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle(1);
    }

    /**
     * Pauses 1.1 seconds before tapping submit, so consecutive taps are spaced out. A null toast
     * means success is expected, so no toast is checked.
     */
    private static void complete(PerfectInfoActivity p, String toast) throws Exception {
        Thread.sleep(1100);
        p.findViewById(R.id.btn_complate).performClick();
        if (toast != null) assertEquals(toast, getTextOfLatestToast());
    }

    /**
     * awaitNext returns the next started intent. Its component must name cls exactly.
     */
    private static Intent next(Activity a, Class<?> cls) {
        Intent i = awaitNext(a);
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return i;
    }

    /**
     * Starts a new LoginActivity, taps the link id, checks the resulting screen is cls and starts
     * it.
     */
    private static Activity open(int id, Class<? extends Activity> cls) {
        LoginActivity a = start(LoginActivity.class, null);
        click(a, id);
        return start(cls, next(a, cls));
    }

    /**
     * Toasts are reset first, so a success toast from an earlier request cannot satisfy this wait.
     */
    private static void smsCode(Activity a, String suffix) {
        ShadowToast.reset();
        click(a, R.id.get_verificationcode_btn);
        awaitToast("获取成功");
        type(a, R.id.user_verificationcode_edit, Backend.lastCode(PHONE) + suffix);
    }

    /**
     * Relies on register, reset and bind screens sharing the ids edit_phone, edit_pwd and
     * register.
     */
    private static void codeAndSubmit(Activity a, String password) {
        type(a, R.id.edit_phone, PHONE);
        smsCode(a, "");
        type(a, R.id.edit_pwd, password);
        click(a, R.id.register);
    }

    /**
     * Returns the server's code; the tests expect 0 for a working password.
     */
    private static int passwordLogin(String password) {
        return Api.getUserService().userPhoneLogin(PHONE, password, "1", "d", "", "Android", "").blockingFirst().getCode();
    }

    /**
     * Requests a LOGIN code and signs in with it. A first sign-in for a number creates its
     * account, and this returns that user.
     */
    private static User account(String phone) {
        Api.getUserService().userMsgSend(phone, "LOGIN").blockingFirst();
        return Api.getUserService().userPhoneCodeLogin(phone, Backend.lastCode(phone), "1", "d", "", "Android", "", "", "", "", "", "")
                .blockingFirst().getObj();
    }

    /**
     * Stores the token and user code in UserInfo without any screen, so the activity under test
     * starts already signed in.
     */
    private static void session() {
        User u = account(PHONE);
        UserInfo.getInstance().setAccessToken(u.getAccessToken());
        UserInfo.getInstance().setUserCode(u.getUserCode());
    }

    /**
     * Calls the backend's IM endpoint as u, using u's chat id and token, with to as the target.
     * Opening and closing the stream is enough to send the request.
     */
    private static void im(User u, String action, User to) throws Exception {
        new URL("http://127.0.0.1:8089/im/" + action + "?accept=1&uid=" + u.getChatUserId() + "&token=" + u.getChatUserToken()
                + "&target=" + to.getChatUserId()).openStream().close();
    }

    private static Field field(Class<?> c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    /**
     * idle(1) runs the work the click posted, so the caller can read toasts and views at once.
     */
    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle(1);
    }

    /**
     * Sets text only, with no idle, so any reaction to the change is not run here.
     */
    private static void type(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
