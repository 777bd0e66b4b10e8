package com.aldatia.ppy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.aldatia.ppy.backend.Backend;
import com.aldatia.ppy.model.Resonse;
import com.aldatia.ppy.model.User;
import com.aldatia.ppy.ui.AboutActivity;
import com.aldatia.ppy.ui.MainActivity;
import com.aldatia.ppy.ui.activity.*;
import com.aldatia.ppy.ui.merchant.MerchantActivity;
import com.aldatia.ppy.utils.UserInfo;
import com.google.gson.Gson;
import com.dayu.ppy.wxapi.WXEntryActivity;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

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
        return Backend.account(phone);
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

    private static String text(Dialog a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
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

    /** Taps a throttled (1 s) view again. */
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
        await(() -> dialogButton() != null && text(ShadowDialog.getLatestDialog(), R.id.confirm_btn).equals("立即绑定"));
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
}
