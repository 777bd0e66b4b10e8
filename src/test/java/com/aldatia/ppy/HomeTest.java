/*
 * Robolectric tests for the home screen's topic feeds, topic rows, publishing flow and tab
 * switching, run against the HTTP server at SERVER. Each test creates accounts and topics through
 * post, which sends form requests and fails on any reply without "code":0. signIn then stores a
 * session in UserInfo and starts MainActivity. Feeds stay blank until fix delivers a location, so
 * every test calls it after signIn. The static helpers list, has and tab find feed pages and
 * visible text inside the running activity.
 */
package com.aldatia.ppy;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import android.app.Activity;
import android.view.View;
import android.widget.*;
import androidx.fragment.app.*;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.aldatia.ppy.backend.Backend;
import com.aldatia.ppy.ui.*;
import com.aldatia.ppy.ui.activity.*;
import com.aldatia.ppy.utils.*;
import com.aldatia.ppy.widget.*;
import com.aldatia.ppy.widget.photebrowse.PhotoBrowseInfo;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.tencent.map.geolocation.TencentLocation;
import org.junit.*;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;
import java.io.*;
import java.lang.reflect.Proxy;
import java.net.*;
import java.util.*;
import cn.droidlover.xrecyclerview.XRecyclerContentLayout;
import cn.jzvd.Jzvd;

/**
 * A 2000dp-tall screen lets the recycler lay out several rows at once. The checks on getChildCount
 * and getChildAt rely on that.
 */
@Config(qualifiers = "h2000dp")
public class HomeTest extends AppTest {
    /**
     * AT_BEIJING is appended to a topic's content form, so the seeded topic carries its own
     * coordinates next to the text.
     */
    static final String SERVER = "http://127.0.0.1:8089/", AT_BEIJING = "&pointx=39.93&pointy=116.42", VIDEO_URL = SERVER + "oss/v.mp4";
    /**
     * Set by signIn. feeds puts it back into UserInfo after simulating an expired token.
     */
    private String myToken;

    /** Feeds: 定位中, pages, filters, order, paging, refresh, empty, error. */
    @Test
    public void feeds() throws Exception {
        // Clears the static instance field, so a location singleton left by an earlier test is not
        // reused and the 定位中 dialog appears again.
        ReflectionHelpers.setStaticField(LocationTxUtils.class, "instance", null);
        String b = account("13800000002");
        // Ten nearby topics named 北京0 to 北京9, plus one at a farther point. The farther 海淀 topic is
        // expected only after scrolling to the end of the list.
        for (int i = 0; i < 10; i++) seed(b, "北京" + i + AT_BEIJING);
        seed(b, "海淀&pointx=39.96&pointy=116.3");
        // A Shanghai topic by a second author, used later by the follow tab and the region tab.
        seed(account("13800000003"), "上海&pointx=31.23&pointy=121.48");
        // Region 310101 with city 上海市 makes the region tab titled 上海市 show only Shanghai topics.
        var a = signIn(310101, "上海市");
        assertTrue(has(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "定位中"));
        fix();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Pager positions are 0 for follow, 1 for nearby and 2 for region.
        XRecyclerContentLayout near = list(a, 1), follow = list(a, 0), region = list(a, 2);
        await(() -> has(near, "北京9"));
        RecyclerView rv = near.getRecyclerView();
        // Each poll scrolls to the current last item, so newly appended pages keep being reached
        // until 海淀 is visible.
        await(() -> {
            rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
            return has(near, "海淀");
        });
        // A token the server rejects makes the refresh show 身份验证异常. The real token is restored
        // before tapping retry.
        UserInfo.getInstance().setAccessToken("expired");
        near.onRefresh();
        await(() -> has(near, "身份验证异常"));
        UserInfo.getInstance().setAccessToken(myToken);
        near.findViewById(R.id.tv_retry).performClick();
        await(() -> has(near, "北京"));
        tab(a, "关注");
        await(() -> has(follow, "暂无数据"));
        // Follows the Shanghai author through the server directly, so the follow feed changes from
        // empty to that author's topics only.
        post("member/attention/add.api", "accessToken=" + myToken + "&userCode=" + Backend.account("13800000003").get("userCode"));
        follow.onRefresh();
        await(() -> has(follow, "上海") && !has(follow, "北京"));
        tab(a, "上海市");
        await(() -> has(region, "上海") && !has(region, "北京"));
    }

    /** Rows: text (a long one opens with 全文, folds with 收起), images, video, tags, place, time, like, share. */
    @Test
    public void rows() throws Exception {
        String c = account("13800000003"), img = SERVER + "avatar/a.png";
        seed(c, "视频" + AT_BEIJING + "&classify=2&image1=" + VIDEO_URL);
        // %0A are URL-encoded newlines, giving nine lines of text, which is enough to need the 全文
        // toggle. The second image gets a ?2 suffix so it can be told apart from the first.
        // tag=1,2 shows as #美食 and #旅行.
        seed(c, "图片%0A2%0A3%0A4%0A5%0A6%0A7%0A8%0A9" + AT_BEIJING + "&image1=" + img + "&image2=" + img + "?2&tag=1,2");
        var a = signIn(110101, "北京市");
        fix();
        RecyclerView rv = list(a, 1).getRecyclerView();
        // The photo topic, seeded later, is expected as row 0 and the video topic as row 1.
        await(() -> rv.getChildCount() == 2);
        TopicCommitHander photo = (TopicCommitHander) rv.getChildAt(0), video = (TopicCommitHander) rv.getChildAt(1);
        for (var t : new String[]{"图片", "#美食", "#旅行", "东城区", "刚刚"}) assertTrue(t, has(photo, t));
        TextView more = photo.findViewById(R.id.tv_show_more_toggle), text = photo.findViewById(R.id.tv_show_more_content);
        assertTrue(more.isShown() && more.getText().toString().equals("全文") && text.getMaxLines() == 5);
        more.performClick();
        // Expanding lifts maxLines to Integer.MAX_VALUE. Collapsing restores the limit of 5.
        assertEquals("收起/" + Integer.MAX_VALUE, more.getText() + "/" + text.getMaxLines());
        more.performClick();
        assertEquals("全文/5", more.getText() + "/" + text.getMaxLines());
        // Tapping the second thumbnail must open the browser positioned on that image, the ?2 URL.
        photo.circle_image_container.getChildAt(1).performClick();
        PhotoBrowseInfo info = awaitNext(a).getParcelableExtra("photoBrowseInfo");
        assertEquals(img + "?2", info.getPhotoUrls().get(info.getCurrentPhotoPosition()));
        // The player is handed App's proxy URL for the video, not VIDEO_URL itself.
        assertEquals(App.getProxy(a).getProxyUrl(VIDEO_URL), video.videoplayer.jzDataSource.getCurrentUrl());
        photo.btn_like.performClick();
        await(() -> photo.btn_like.isSelected());
        // Rebinding the rows proves the like state and the count of 1 were stored in the row data,
        // not just toggled on the view.
        rv.getAdapter().notifyDataSetChanged();
        idle(100);
        var like = ((TopicCommitHander) rv.getChildAt(0)).btn_like;
        assertTrue(like.isSelected() && has(like, "1"));
        video.btn_forward.performClick();
        // Sharing to WeChat from the forward button's popup must raise the forward count to 1.
        shadowOf(a.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_share_wechat).performClick();
        awaitToast("分享成功");
        assertTrue(has(video.btn_forward, "1"));
    }

    /** Publish: menu, tags, place (failed lookup: unknown), empty text, upload, feed. */
    @Test
    public void publish() throws Exception {
        var a = signIn(110101, "北京市");
        fix();
        a.findViewById(R.id.iv_add_topic).performClick();
        var d = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        // The add menu lists 视频 at index 2. Choosing index 1 must start the publisher with type 1.
        assertEquals("视频", d.getItems()[2]);
        d.clickOnItem(1);
        var i = awaitNext(a);
        assertEquals(1, i.getIntExtra("type", 0));
        // With reverse geocoding throwing, the place falls back to 未知位置. Passing null afterwards
        // restores the normal answer, which is 东华门街道.
        answer("/v3/geocode/regeo", f -> { throw new IllegalStateException("down"); });
        var unknown = start(PublicTopicActiivty.class, i);
        await(() -> has(unknown.findViewById(R.id.tv_location), "未知位置"));
        answer("/v3/geocode/regeo", null);
        var p = start(PublicTopicActiivty.class, i);
        LinearLayout tags = p.findViewById(R.id.ll_tags);
        await(() -> tags.getChildCount() == 8 && has(p.findViewById(R.id.tv_location), "东华门街道"));
        p.findViewById(R.id.top_right).performClick();
        // Publishing with empty text is refused before any upload.
        awaitToast("请输入内容");
        ((EditText) p.findViewById(R.id.et_content)).setText("新话题");
        p.findViewById(R.id.iv_add_media).performClick();
        var m = new LocalMedia();
        m.setPath(new File(p.getCacheDir(), "a.png").getPath());
        new FileOutputStream(m.getPath()).write(new byte[3]);
        shadowOf(p).receiveResult(shadowOf(p).getNextStartedActivity(), Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(List.of(m))));
        tags.getChildAt(0).performClick();
        p.findViewById(R.id.top_right).performClick();
        awaitToast("发布成功");
        assertEquals(3, new URL((String) Backend.state("topics").get(0).get("images")).openConnection().getContentLength());
        var near = list(a, 1);
        near.onRefresh();
        await(() -> has(near, "新话题") && has(near, "#美食"));
    }

    /** Home re-tap refreshes; paging releases the video. */
    @Test
    public void switching() throws Exception {
        seed(account("13800000003"), "视频" + AT_BEIJING + "&classify=2&image1=" + VIDEO_URL);
        var a = signIn(110101, "北京市");
        fix();
        RecyclerView rv = list(a, 1).getRecyclerView();
        await(() -> rv.getChildCount() == 1);
        // The observer marks the recycler on onChanged. Re-tapping the home tab must therefore
        // cause a full data-set change.
        rv.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            public void onChanged() {
                rv.setTag(1);
            }
        });
        a.findViewById(R.id.tab_home).performClick();
        assertEquals(1, rv.getTag());
        // Marks this row's player as current. Switching to the 关注 page must release it and leave
        // CURRENT_JZVD null.
        Jzvd.setCurrentJzvd(((TopicCommitHander) rv.getChildAt(0)).videoplayer);
        tab(a, "关注");
        assertNull(Jzvd.CURRENT_JZVD);
    }

    /**
     * Takes the page fragment from the pager's adapter by position and waits until that fragment
     * has a view before looking up its list.
     */
    private static XRecyclerContentLayout list(Activity a, int page) {
        Fragment f = ((FragmentPagerAdapter) ((ViewPager) a.findViewById(R.id.vp_home)).getAdapter()).getItem(page);
        await(() -> f.getView() != null);
        return f.getView().findViewById(R.id.contentLayout);
    }

    /**
     * FIND_VIEWS_WITH_TEXT matches views whose text contains the string, so has(near, "北京")
     * matches 北京9. Only the first match's visibility is checked.
     */
    private static boolean has(View root, String text) {
        ArrayList<View> out = new ArrayList<>();
        root.findViewsWithText(out, text, View.FIND_VIEWS_WITH_TEXT);
        return !out.isEmpty() && out.get(0).isShown();
    }

    /**
     * Clicks the first view in the tab strip whose text contains title. If nothing matches,
     * out.get(0) throws.
     */
    private static void tab(Activity a, String title) {
        ArrayList<View> out = new ArrayList<>();
        a.findViewById(R.id.stl_home).findViewsWithText(out, title, View.FIND_VIEWS_WITH_TEXT);
        out.get(0).performClick();
    }

    /**
     * The proxy answers 39.92 for getLatitude and 116.41 for every other call, which covers
     * getLongitude. The location is delivered with ERROR_OK.
     */
    private static void fix() {
        LocationTxUtils.getInstance().onLocationChanged((TencentLocation) Proxy.newProxyInstance(App.class.getClassLoader(),
                new Class<?>[]{TencentLocation.class}, (p, m, x) -> m.getName().equals("getLatitude") ? 39.92 : 116.41),
                TencentLocation.ERROR_OK, "");
    }

    /**
     * Logs in account 13800000001 and fills UserInfo with its token, user code, region and city
     * before MainActivity starts, so the first load already uses them.
     */
    private MainActivity signIn(int region, String city) throws Exception {
        myToken = account("13800000001");
        var u = UserInfo.getInstance();
        u.setAccessToken(myToken);
        u.setUserCode((String) Backend.account("13800000001").get("userCode"));
        u.setRegionCode(region);
        u.setCity(city);
        return start(MainActivity.class, null);
    }

    /**
     * Requests an SMS code, logs in with the code the server last issued for that phone, and
     * returns that account's access token.
     */
    private static String account(String phone) throws Exception {
        post("auth/msg/code/send.api", "phone=" + phone);
        post("auth/phone/code/login.api", "phone=" + phone + "&verifycode=" + Backend.lastCode(phone));
        return (String) Backend.account(phone).get("accessToken");
    }

    /**
     * form is appended directly after content=. Its text runs up to the first & and the rest
     * becomes extra fields such as pointx, classify or image1.
     */
    private static void seed(String token, String form) throws Exception {
        post("topic/publish.api", "accessToken=" + token + "&content=" + form);
    }

    /**
     * Sends form as a UTF-8 POST body. The assertion message is the form itself, so a failing
     * request is identified.
     */
    private static void post(String path, String form) throws Exception {
        URLConnection c = new URL(SERVER + path).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(form.getBytes("UTF-8"));
        assertTrue(form, new Scanner(c.getInputStream()).nextLine().contains("\"code\":0"));
    }
}
