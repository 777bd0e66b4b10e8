package com.aldatia.ppy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.brimetec.chat.kit.ChatManagerHolder;
import cn.brimetec.chat.kit.conversation.ConversationActivity;
import cn.droidlover.xrecyclerview.XRecyclerContentLayout;
import cn.wildfirechat.model.Conversation;

import com.aldatia.ppy.backend.Backend;
import com.aldatia.ppy.model.Resonse;
import com.aldatia.ppy.model.User;
import com.aldatia.ppy.ui.AboutActivity;
import com.aldatia.ppy.ui.MainActivity;
import com.aldatia.ppy.ui.activity.*;
import com.aldatia.ppy.ui.merchant.MerchantActivity;
import com.aldatia.ppy.utils.AttentionUtil;
import com.aldatia.ppy.utils.UserInfo;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.dayu.ppy.wxapi.WXEntryActivity;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class MineTest extends AppTest {
    private static String post(String path, String form) throws IOException {
        return new OkHttpClient().newCall(new Request.Builder().url("http://127.0.0.1:8089" + path)
                .post(RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), form)).build()).execute().body().string();
    }

    private static User login(String phone) throws IOException {
        post("/auth/msg/code/send.api", "phone=" + phone);
        String r = post("/auth/phone/code/login.api", "phone=" + phone + "&verifycode=" + Backend.lastCode(phone));
        return new Gson().<Resonse<User>>fromJson(r, new TypeToken<Resonse<User>>() {}.getType()).getObj();
    }

    /** Signs in a new account by SMS code and keeps the session as LoginActivity does; gives its live backend account. */
    private static Map<String, Object> signIn(String phone) throws IOException {
        User u = login(phone);
        UserInfo i = UserInfo.getInstance();
        i.setAccessToken(u.getAccessToken());
        i.setUserCode(u.getUserCode());
        i.setRegionCode(u.getRegionCode());
        i.setCity(u.getCity());
        i.setUserAvatar(u.getAvatar());
        i.setUserName(u.getNickname());
        i.setHasFace(u.getHasFace());
        i.setHasIdCard(u.getHasIdCard());
        ChatManagerHolder.gChatManager.connect(u.getChatUserId(), u.getChatUserToken());
        return Backend.account(phone);
    }

    @Before
    public void resetFollows() {
        AttentionUtil.getInstante().setAttentionList(null);
    }

    private static MainActivity mine() {
        MainActivity m = start(MainActivity.class, null);
        m.findViewById(R.id.tab_mine).performClick();
        idle(10);
        return m;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Waits for the screen's list to show n rows. */
    private static RecyclerView rows(Activity a, int n) {
        RecyclerView rv = ((XRecyclerContentLayout) a.findViewById(R.id.contentLayout)).getRecyclerView();
        await(() -> rv.getAdapter().getItemCount() == n && (n == 0 || rv.getChildCount() == n));
        return rv;
    }

    /** Taps submit until the pictures are uploaded (before that it only toasts). */
    private static void submitUploaded(View submit) {
        await(() -> {
            ShadowToast.reset();
            submit.performClick();
            return ShadowToast.getTextOfLatestToast() == null;
        });
    }

    private static void setText(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    private static void edit(View row, String s) {
        row.performClick();
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) shadowOf(d).getView()).setText(s);
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /** The picker's answer: one picture under the app's cache dir, handed to the screen that asked. */
    private static void pick(Activity a) throws IOException {
        File f = new File(a.getCacheDir(), "p.png");
        Files.write(f.toPath(), new byte[]{1, 2, 3});
        LocalMedia m = new LocalMedia();
        m.setPath(f.getPath());
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(m))));
    }

    /** Taps a view after the 1 s in which it (or the picker) ignores taps. */
    private static void again(View v) throws InterruptedException {
        Thread.sleep(1100);
        v.performClick();
    }

    private static View dialogButton() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null ? null : d.findViewById(R.id.confirm_btn);
    }

    /** Mine tab: profile, today's activity, version and tip; each row opens its screen; no session opens login. */
    @Test
    public void mineShowsProfileAndRowsOpenScreens() throws Exception {
        UserInfo.getInstance().logout();
        MainActivity m = mine();
        assertEquals(LoginActivity.class.getName(), awaitNext(m).getComponent().getClassName());
        Map<String, Object> a = signIn("13800000001");
        a.put("nickname", "小明");
        a.put("sex", 2);
        a.put("birthday", "2000-01-01");
        a.put("signature", "你好");
        a.put("liveVip", 3);
        a.put("issys", 1);
        post("/member/attention/add.api", "accessToken=" + login("13800000002").getAccessToken() + "&userCode=" + a.get("userCode"));
        Backend.state("praises").add(Map.of("userCode", a.get("userCode"), "memberName", "x"));
        m = mine();
        MainActivity v = m;
        await(() -> text(v, R.id.tv_name).equals("小明") && text(v, R.id.app_version_text).equals("1.0") && text(v, R.id.tv_active).endsWith("1"));
        assertEquals(String.valueOf(java.time.LocalDate.now().getYear() - 2000), text(m, R.id.tv_age));
        assertEquals(View.VISIBLE, m.findViewById(R.id.rl_topic).getVisibility());
        assertTrue(m.findViewById(R.id.ll_sex).isSelected());
        assertEquals("LV. 3", text(m, R.id.tv_lv));
        assertEquals("你好", text(m, R.id.tv_sign));
        assertEquals("1", text(m, R.id.task_fans));
        assertEquals("1", text(m, R.id.tv_favor));
        assertEquals("未认证", text(m, R.id.app_authon_text));
        m.findViewById(R.id.iv_help).performClick();
        assertEquals("活跃度说明", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString());
        Object[][] rows = {{R.id.rl_user, MyDetailInfoActivity.class}, {R.id.ll_topic, UserDetailInfoActivity.class},
                {R.id.ll_fans, MyfansAcitivity.class}, {R.id.ll_like, MylikesAcitivity.class}, {R.id.ll_favor, MyPraisesAcitivity.class},
                {R.id.rl_my_money, CoinActivity.class}, {R.id.rl_get_money, CashOutAcitvity.class}, {R.id.rl_message, MyMessageListActivity.class},
                {R.id.rl_authon_view, AuthonActivity.class}, {R.id.rl_buss_service, MerchantActivity.class}, {R.id.rl_topic, TaskExamineAcitvity.class},
                {R.id.feed_back_view, FeedBackActivity.class}, {R.id.about_us_view, AboutActivity.class}, {R.id.rl_setting, SettingActivity.class}};
        for (Object[] r : rows) {
            m.findViewById((Integer) r[0]).performClick();
            assertEquals(((Class<?>) r[1]).getName(), awaitNext(m).getComponent().getClassName());
        }
    }

    /** Profile: nickname (8 max) and signature (18 max) changes refresh the mine tab; the avatar is uploaded; logout ends the session. */
    @Test
    public void profileEditsRefreshMineAndLogout() throws Exception {
        Map<String, Object> a = signIn("13800000003");
        MainActivity m = mine();
        m.findViewById(R.id.rl_user).performClick();
        MyDetailInfoActivity d = start(MyDetailInfoActivity.class, awaitNext(m));
        await(() -> text(d, R.id.user_name_text_view).equals("用户0003"));
        edit(d.findViewById(R.id.user_nick_name), "一二三四五六七八九");
        assertEquals("昵称最大为8个字符", ShadowToast.getTextOfLatestToast());
        await(() -> text(m, R.id.tv_name).equals("一二三四五六七八") && text(d, R.id.user_name_text_view).equals("一二三四五六七八"));
        edit(d.findViewById(R.id.rl_signature), "12345678901234567890");
        await(() -> text(m, R.id.tv_sign).equals("123456789012345678") && "123456789012345678".equals(a.get("signature")));
        d.findViewById(R.id.iv_avatar).performClick();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        pick(d);
        await(() -> String.valueOf(a.get("avatar")).matches("http://127.0.0.1:8089/oss/.+\\.png"));
        d.findViewById(R.id.logout_btn).performClick();
        assertEquals("", UserInfo.getInstance().getAccessToken());
        assertEquals(LoginActivity.class.getName(), awaitNext(m).getComponent().getClassName());
        assertTrue(d.isFinishing() && m.isFinishing());
    }

    /** Profile: binds WeChat, refuses to unbind without a phone, binds a phone, then unbinds; password change opens its screen. */
    @Test
    public void profileBindsWechatAndPhone() throws Exception {
        Map<String, Object> a = signIn("13800000004");
        a.put("phone", "");
        a.put("hasPhone", 0);
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        wx.signatures = new Signature[]{new Signature((String) ReflectionHelpers.getStaticField(
                Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm"), "WX_APP_SIGNATURE"))};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wx);
        MyDetailInfoActivity d = start(MyDetailInfoActivity.class, null);
        await(() -> text(d, R.id.user_name_text_view).equals("用户0004"));
        d.findViewById(R.id.change_pwd_view).performClick();
        assertEquals(ForgotPassWordActivity.class.getName(), awaitNext(d).getComponent().getClassName());
        d.findViewById(R.id.rl_wx_bind).performClick();
        assertEquals("正在获取微信授权", ShadowToast.getTextOfLatestToast());
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = 0;
        resp.code = "wxcode-1";
        Robolectric.buildActivity(WXEntryActivity.class).create().get().onResp(resp);
        await(() -> dialogButton() != null && ((TextView) dialogButton()).getText().toString().equals("立即绑定"));
        dialogButton().performClick();
        await(() -> d.findViewById(R.id.ll_wx).getVisibility() == View.VISIBLE);
        assertEquals(a.get("wxopennickname"), text(d, R.id.tv_wx_name));
        again(d.findViewById(R.id.rl_wx_bind));
        dialogButton().performClick();
        assertEquals("未绑定手机，无法解绑", ShadowToast.getTextOfLatestToast());
        d.findViewById(R.id.change_phone_item).performClick();
        ShadowActivity.IntentForResult req = shadowOf(d).getNextStartedActivityForResult();
        BindPhoneNewActivity b = start(BindPhoneNewActivity.class, req.intent);
        ((EditText) b.findViewById(R.id.edit_phone)).setText("13900000004");
        b.findViewById(R.id.get_verificationcode_btn).performClick();
        awaitToast("获取成功");
        ((EditText) b.findViewById(R.id.user_verificationcode_edit)).setText(Backend.lastCode("13900000004"));
        b.findViewById(R.id.register).performClick();
        awaitToast("绑定成功");
        assertEquals(Activity.RESULT_OK, shadowOf(b).getResultCode());
        shadowOf(d).receiveResult(req.intent, Activity.RESULT_OK, null);
        await(() -> text(d, R.id.user_phone_number_text_view).equals("139****0004"));
        assertEquals(View.GONE, d.findViewById(R.id.change_pwd_view).getVisibility());
        again(d.findViewById(R.id.rl_wx_bind));
        dialogButton().performClick();
        await(() -> d.findViewById(R.id.tv_wx_bind).getVisibility() == View.VISIBLE);
        assertEquals(0, a.get("hasWx"));
    }

    /** About shows name and version; feedback refuses empty text and sends text; update check offers a newer version, else says it is current. */
    @Test
    public void aboutFeedbackAndUpdateCheck() throws Exception {
        signIn("13800000005");
        AboutActivity ab = start(AboutActivity.class, null);
        assertEquals(ab.getString(R.string.app_name), text(ab, R.id.tv_app_name));
        assertEquals("版本 1.0", text(ab, R.id.tv_version));
        FeedBackActivity f = start(FeedBackActivity.class, null);
        f.findViewById(R.id.btn_submit).performClick();
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        setText(f, R.id.et_feedback, "很好用");
        f.findViewById(R.id.btn_submit).performClick();
        awaitToast("感谢您的反馈");
        assertEquals("很好用", Backend.state("feedback").get(0).get("msg"));
        assertTrue(f.isFinishing());
        MainActivity m = mine();
        await(() -> text(m, R.id.app_version_text).equals("1.0"));
        m.findViewById(R.id.check_upgrade_view).performClick();
        assertEquals("已经是最新版本", ShadowToast.getTextOfLatestToast());
        Backend.setVersion("1.1", 2, null, "修复问题", 0);
        m.findViewById(R.id.tab_mine).performClick();
        await(() -> text(m, R.id.app_version_text).equals("1.1"));
        m.findViewById(R.id.check_upgrade_view).performClick();
        assertEquals("修复问题", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
    }

    /** Real name: the form uploads both ID photos and submits (审核中, also on the mine tab); reopened, states 2 and 1 come from getAuth. */
    @Test
    public void realNameSubmitsAndShowsState() throws Exception {
        Map<String, Object> a = signIn("13800000006");
        MainActivity m = mine();
        await(() -> text(m, R.id.app_authon_text).equals("未认证"));
        m.findViewById(R.id.rl_authon_view).performClick();
        AuthonActivity au = start(AuthonActivity.class, awaitNext(m));
        setText(au, R.id.et_name, "张三");
        setText(au, R.id.et_idcard, "11010519491231002X");
        au.findViewById(R.id.iv_front).performClick();
        pick(au);
        again(au.findViewById(R.id.iv_back));
        pick(au);
        submitUploaded(au.findViewById(R.id.btn_submit));
        awaitToast("提交成功，请等待审核");
        assertEquals("审核中", text(au, R.id.tv_state));
        await(() -> text(m, R.id.app_authon_text).equals("审核中"));
        AuthonActivity s2 = start(AuthonActivity.class, new Intent().putExtra("hasIdCard", 2));
        await(() -> text(s2, R.id.tv_auth_idcard).equals("身份证号：110****002X"));
        assertEquals("姓名：张三", text(s2, R.id.tv_auth_name));
        Backend.review((String) a.get("userCode"), "auth", 1, null);
        AuthonActivity s1 = start(AuthonActivity.class, new Intent().putExtra("hasIdCard", 1));
        await(() -> text(s1, R.id.tv_auth_name).equals("姓名：张三"));
        assertEquals("已认证", text(s1, R.id.tv_state));
    }

    /** Merchant: shows the certification state, submits the form with the uploaded licence, shows a rejection with its remark. */
    @Test
    public void merchantSubmitsCertification() throws Exception {
        Map<String, Object> a = signIn("13800000007");
        MerchantActivity mc = start(MerchantActivity.class, null);
        await(() -> text(mc, R.id.tv_status).equals("认证状态：未认证"));
        setText(mc, R.id.et_merchant_name, "小店");
        setText(mc, R.id.et_contact_name, "李四");
        setText(mc, R.id.et_contact_phone, "13912345678");
        setText(mc, R.id.et_address, "北京市");
        mc.findViewById(R.id.iv_license).performClick();
        pick(mc);
        submitUploaded(mc.findViewById(R.id.btn_submit));
        await(() -> text(mc, R.id.tv_status).equals("认证状态：审核中"));
        assertFalse(mc.findViewById(R.id.btn_submit).isEnabled());
        Backend.review((String) a.get("userCode"), "cert", 3, "执照模糊");
        MerchantActivity again = start(MerchantActivity.class, null);
        await(() -> text(again, R.id.tv_status).equals("认证状态：审核未通过：执照模糊"));
        assertEquals("小店", text(again, R.id.et_merchant_name));
        assertTrue(again.findViewById(R.id.btn_submit).isEnabled());
    }

    /** Messages: lists what the server sent to me, newest first. */
    @Test
    public void messagesListed() throws Exception {
        Map<String, Object> a = signIn("13800000008");
        post("/member/attention/add.api", "accessToken=" + login("13800000009").getAccessToken() + "&userCode=" + a.get("userCode"));
        Backend.review((String) a.get("userCode"), "auth", 3, "照片不清晰");
        RecyclerView rv = rows(start(MyMessageListActivity.class, null), 2);
        assertEquals("实名认证未通过", text(rv.getChildAt(0), R.id.tv_title));
        assertEquals("照片不清晰", text(rv.getChildAt(0), R.id.tv_content));
        assertEquals("新的粉丝", text(rv.getChildAt(1), R.id.tv_title));
    }

    /** Settings: shows the pairing conditions and saves changed ones. */
    @Test
    public void settingsShowAndSave() throws Exception {
        Map<String, Object> a = signIn("13800000010");
        SettingActivity s = start(SettingActivity.class, null);
        await(() -> text(s, R.id.et_distance).equals("50"));
        SwitchCompat sw = s.findViewById(R.id.sw_distance);
        RadioGroup sex = s.findViewById(R.id.rg_sex);
        assertTrue(sw.isChecked());
        assertEquals(R.id.rb_sex_all, sex.getCheckedRadioButtonId());
        assertEquals("100", text(s, R.id.et_age_max));
        setText(s, R.id.et_distance, "20");
        sw.setChecked(false);
        sex.check(R.id.rb_sex_women);
        setText(s, R.id.et_age_min, "20");
        setText(s, R.id.et_age_max, "30");
        s.findViewById(R.id.btn_save).performClick();
        awaitToast("保存成功");
        assertEquals(Map.of("distance", 20, "isresizedistance", 0, "sex", 2, "agemin", 20, "agemax", 30), a.get("_setting"));
    }

    /** Task review: lists claims with participants; passing one credits the claimer, rejecting one credits nothing. */
    @Test
    public void taskReviewPassesAndRejects() throws Exception {
        User c = login("13800000011");
        for (int t = 2; t >= 1; t--) {
            String r = post("/task/receive.api", "accessToken=" + c.getAccessToken() + "&taskid=" + t);
            post("/task/join.api", "trcode=" + new Gson().fromJson(r, JsonObject.class).getAsJsonObject("obj").get("trcode").getAsString());
        }
        signIn("13800000012").put("issys", 1);
        TaskExamineAcitvity t = start(TaskExamineAcitvity.class, null);
        RecyclerView rv = rows(t, 2);
        assertEquals("邀请好友下载", text(rv.getChildAt(0), R.id.tv_title));
        assertEquals("待审核", text(rv.getChildAt(0), R.id.tv_status));
        rv.getChildAt(0).findViewById(R.id.tv_pass).performClick();
        awaitToast("已通过");
        rows(t, 1).getChildAt(0).findViewById(R.id.tv_reject).performClick();
        awaitToast("已驳回");
        rows(t, 0);
        assertEquals(100, Backend.account("13800000011").get("goldCoin"));
    }

    /** User page: header over that user's topics; follow and unfollow update the fans count; chat and add-friend. */
    @Test
    public void userDetailFollowChatAndAddFriend() throws Exception {
        User b = login("13800000013");
        post("/topic/publish.api", "accessToken=" + b.getAccessToken() + "&content=hi");
        signIn("13800000014");
        UserDetailInfoActivity u = start(UserDetailInfoActivity.class, new Intent().putExtra("userCode", b.getUserCode()));
        await(() -> text(u, R.id.tv_nick_name).equals("用户0013"));
        rows(u, 1);
        u.findViewById(R.id.tv_attention).performClick();
        awaitToast("关注成功");
        await(() -> text(u, R.id.task_fans).equals("1"));
        assertEquals("取消关注", text(u, R.id.tv_attention));
        again(u.findViewById(R.id.tv_attention));
        awaitToast("已取消关注");
        await(() -> text(u, R.id.task_fans).equals("0"));
        u.findViewById(R.id.tv_talk).performClick();
        Intent chat = awaitNext(u);
        assertEquals(ConversationActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(b.getUserCode(), chat.<Conversation>getParcelableExtra("conversation").target);
        u.findViewById(R.id.tv_add_friend).performClick();
        awaitToast("好友邀请已发送");
    }

    /** Fans (with follow toggle), likes and praises, each listed from its path. */
    @Test
    public void fansLikesAndPraises() throws Exception {
        User b = login("13800000015");
        Map<String, Object> a = signIn("13800000016");
        post("/member/attention/add.api", "accessToken=" + b.getAccessToken() + "&userCode=" + a.get("userCode"));
        post("/topic/publish.api", "accessToken=" + a.get("accessToken") + "&content=hi");
        post("/topic/like.api", "accessToken=" + b.getAccessToken() + "&topicId=" + Backend.state("topics").get(0).get("id"));
        Backend.state("praises").add(new HashMap<>(Map.of("userCode", a.get("userCode"), "memberName", "小红", "giftAmount", 3, "giftCoin", 10)));
        MyfansAcitivity f = start(MyfansAcitivity.class, null);
        assertEquals("用户0015", text(rows(f, 1).getChildAt(0), R.id.nick));
        rows(f, 1).getChildAt(0).findViewById(R.id.tv_attention).performClick();
        awaitToast("关注成功");
        await(() -> text(rows(f, 1).getChildAt(0), R.id.tv_attention).equals("取消关注"));
        assertEquals("用户0015", text(rows(start(MylikesAcitivity.class, null), 1).getChildAt(0), R.id.tv_name));
        View p = rows(start(MyPraisesAcitivity.class, null), 1).getChildAt(0);
        assertEquals("小红", text(p, R.id.tv_name));
        assertEquals("30金币", text(p, R.id.tv_size));
    }
}
