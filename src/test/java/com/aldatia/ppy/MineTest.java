package com.aldatia.ppy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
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
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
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
}
