package com.aldatia.ppy;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.aldatia.ppy.backend.Backend;
import com.aldatia.ppy.ui.MainActivity;
import com.aldatia.ppy.ui.activity.PublicTopicActiivty;
import com.aldatia.ppy.ui.fragment.BasePagerFragment;
import com.aldatia.ppy.utils.LocationTxUtils;
import com.aldatia.ppy.utils.UserInfo;
import com.aldatia.ppy.widget.TopicCommitHander;
import com.aldatia.ppy.widget.photebrowse.PhotoBrowseInfo;
import com.google.gson.Gson;
import com.tencent.map.geolocation.TencentLocation;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.util.Arrays;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Map;

import cn.droidlover.xrecyclerview.XRecyclerContentLayout;

@Config(qualifiers = "w360dp-h2000dp")
public class HomeTest extends AppTest {
    private String me;

    @Before
    public void noFix() throws Exception {
        java.lang.reflect.Field f = LocationTxUtils.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    /** Feeds: locating, three pages opening on 附近, distance order, load-more, follow and region filters, refresh, empty and error views. */
    @Test
    public void feeds() throws Exception {
        String b = account("13800000002"), c = account("13800000003");
        for (int i = 0; i < 10; i++) seed(b, "北京" + i, "39.93", "116.42");
        seed(b, "海淀", "39.96", "116.30");
        seed(c, "上海", "31.23", "121.48");
        MainActivity a = signIn(310101, "上海市");
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(find(dialog, "定位中"));
        ViewPager vp = a.findViewById(R.id.vp_home);
        assertNull(vp.getAdapter());
        fix(39.92, 116.41);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("上海市", vp.getAdapter().getPageTitle(2));
        assertEquals(1, vp.getCurrentItem());
        XRecyclerContentLayout near = list(vp, 1);
        RecyclerView rv = near.getRecyclerView();
        await(() -> rv.getAdapter().getItemCount() == 10 && find(rv, "北京9") != null);
        rv.scrollToPosition(9);
        await(() -> rv.getAdapter().getItemCount() == 11);
        rv.scrollToPosition(10);
        await(() -> find(rv, "海淀") != null);
        assertFalse(rv.getAdapter().getItemCount() > 11);
        UserInfo.getInstance().setAccessToken("expired");
        near.onRefresh();
        await(() -> find(near, "身份验证异常") != null && !rv.isShown());
        UserInfo.getInstance().setAccessToken(me);
        near.findViewById(R.id.tv_retry).performClick();
        await(() -> rv.isShown() && rv.getAdapter().getItemCount() >= 10);
        find(a.findViewById(R.id.stl_home), "关注").performClick();
        XRecyclerContentLayout follow = list(vp, 0);
        await(() -> find(follow, "暂无数据") != null && find(follow, "暂无数据").isShown());
        post("/member/attention/add.api", "accessToken", me, "userCode", (String) Backend.account("13800000003").get("userCode"));
        follow.onRefresh();
        await(() -> follow.getRecyclerView().getAdapter().getItemCount() == 1 && find(follow.getRecyclerView(), "上海") != null);
        find(a.findViewById(R.id.stl_home), "上海市").performClick();
        XRecyclerContentLayout region = list(vp, 2);
        await(() -> region.getRecyclerView().getAdapter().getItemCount() == 1 && find(region.getRecyclerView(), "上海") != null);
    }

    /** Topic rows: text, image grid to the photo browser, video through the proxy, tags, place, time; like kept over a rebind; share. */
    @Test
    public void rows() throws Exception {
        String c = account("13800000003"), img = "http://127.0.0.1:8089/avatar/a.png", mp4 = "http://127.0.0.1:8089/oss/v.mp4";
        seed(c, "视频", "39.93", "116.42", "image1", mp4, "classify", "2");
        seed(c, "图片", "39.93", "116.42", "image1", img, "image2", img + "?2", "tag", "1,2", "classify", "1");
        MainActivity a = signIn(110101, "北京市");
        fix(39.92, 116.41);
        RecyclerView rv = list(a.findViewById(R.id.vp_home), 1).getRecyclerView();
        await(() -> rv.getChildCount() == 2);
        TopicCommitHander photo = (TopicCommitHander) rv.getChildAt(0), video = (TopicCommitHander) rv.getChildAt(1);
        for (String t : new String[]{"图片", "#美食", "#旅行", "北京市东城区", "刚刚"}) assertNotNull(t, find(photo, t));
        assertEquals(View.GONE, photo.videoplayer.getVisibility());
        photo.circle_image_container.getChildAt(1).performClick();
        PhotoBrowseInfo info = awaitNext(a).getParcelableExtra("photoBrowseInfo");
        assertEquals(1, info.getCurrentPhotoPosition());
        assertEquals(img + "?2", info.getPhotoUrls().get(1));
        assertEquals(View.GONE, video.circle_image_container.getVisibility());
        assertEquals(App.getProxy(a).getProxyUrl(mp4), video.videoplayer.jzDataSource.getCurrentUrl());
        photo.btn_like.performClick();
        await(() -> photo.btn_like.isSelected() && photo.btn_like.getText().toString().equals("1"));
        assertEquals(1, ((Map<?, ?>) Backend.state("topics").get(0).get("_likes")).size());
        rv.getAdapter().notifyDataSetChanged();
        idle(100);
        TopicCommitHander again = (TopicCommitHander) rv.getLayoutManager().findViewByPosition(0);
        assertTrue(again.btn_like.isSelected() && again.btn_like.getText().toString().equals("1"));
        Thread.sleep(1000);
        again.btn_like.performClick();
        await(() -> !again.btn_like.isSelected() && again.btn_like.getText().toString().equals("0"));
        video.btn_forward.performClick();
        shadowOf(a.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_share_wechat).performClick();
        awaitToast("分享成功");
        assertEquals("1", video.btn_forward.getText().toString());
    }

    /** Publish: "+" offers 文字/图片/视频, the form loads tags and the place, refuses empty text, uploads the picked image, and the topic shows in 附近. */
    @Test
    public void publish() throws Exception {
        MainActivity a = signIn(110101, "北京市");
        fix(39.92, 116.41);
        a.findViewById(R.id.iv_add_topic).performClick();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("视频", shadowOf(d).getItems()[2]);
        shadowOf(d).clickOnItem(1);
        PublicTopicActiivty p = start(PublicTopicActiivty.class, awaitNext(a));
        LinearLayout tags = p.findViewById(R.id.ll_tags);
        await(() -> tags.getChildCount() == 8 && find(p.findViewById(R.id.tv_location), "北京市东城区东华门街道") != null);
        p.findViewById(R.id.top_right).performClick();
        awaitToast("请输入内容");
        ((EditText) p.findViewById(R.id.et_content)).setText("新话题");
        p.findViewById(R.id.iv_add_media).performClick();
        File f = new File(p.getCacheDir(), "a.png");
        Files.write(f.toPath(), new byte[]{1, 2, 3});
        LocalMedia m = new LocalMedia();
        m.setPath(f.getPath());
        shadowOf(p).receiveResult(shadowOf(p).getNextStartedActivity(), Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(Arrays.asList(m))));
        tags.getChildAt(0).performClick();
        p.findViewById(R.id.top_right).performClick();
        awaitToast("发布成功");
        assertTrue(p.isFinishing());
        Map<String, Object> t = Backend.state("topics").get(0);
        assertEquals("美食", t.get("tags"));
        String url = ((java.util.List<?>) t.get("imageList")).get(0).toString();
        assertEquals(3, new URL(url).openConnection().getContentLength());
        XRecyclerContentLayout near = list(a.findViewById(R.id.vp_home), 1);
        near.onRefresh();
        await(() -> find(near.getRecyclerView(), "新话题") != null);
    }

    private XRecyclerContentLayout list(ViewPager vp, int page) {
        await(() -> ((BasePagerFragment) ((cn.droidlover.xdroidmvp.base.XFragmentAdapter) vp.getAdapter()).getItem(page)).getView() != null);
        return ((BasePagerFragment) ((cn.droidlover.xdroidmvp.base.XFragmentAdapter) vp.getAdapter()).getItem(page)).getView().findViewById(R.id.contentLayout);
    }

    private static View find(View root, String text) {
        ArrayList<View> out = new ArrayList<>();
        root.findViewsWithText(out, text, View.FIND_VIEWS_WITH_TEXT);
        return out.isEmpty() ? null : out.get(0);
    }

    private static void fix(double lat, double lng) {
        LocationTxUtils.getInstance().onLocationChanged((TencentLocation) Proxy.newProxyInstance(HomeTest.class.getClassLoader(),
                new Class<?>[]{TencentLocation.class}, (p, m, x) -> m.getName().equals("getLatitude") ? lat : m.getName().equals("getLongitude") ? lng : null),
                TencentLocation.ERROR_OK, "");
        idle(100);
    }

    private MainActivity signIn(int regionCode, String city) throws Exception {
        me = account("13800000001");
        UserInfo u = UserInfo.getInstance();
        u.setAccessToken(me);
        u.setUserCode((String) Backend.account("13800000001").get("userCode"));
        u.setRegionCode(regionCode);
        u.setCity(city);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static String account(String phone) throws Exception {
        post("/auth/msg/code/send.api", "phone", phone);
        return (String) post("/auth/phone/code/login.api", "phone", phone, "verifycode", Backend.lastCode(phone)).get("accessToken");
    }

    private static void seed(String token, String text, String x, String y, String... more) throws Exception {
        String[] kv = {"accessToken", token, "content", text, "pointx", x, "pointy", y};
        String[] all = java.util.Arrays.copyOf(kv, kv.length + more.length);
        System.arraycopy(more, 0, all, kv.length, more.length);
        post("/topic/publish.api", all);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> post(String path, String... kv) throws Exception {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2) s.append(i > 0 ? "&" : "").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:8089" + path).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(s.toString().getBytes("UTF-8"));
        Map<String, Object> r = new Gson().fromJson(new InputStreamReader(c.getInputStream(), "UTF-8"), Map.class);
        assertEquals((String) r.get("msg"), 0.0, r.get("code"));
        return (Map<String, Object>) r.get("obj");
    }
}
