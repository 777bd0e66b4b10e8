package com.aldatia.ppy;

import static com.aldatia.ppy.R.id.*;
import static java.util.Arrays.asList;
import static java.util.Calendar.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static com.aldatia.ppy.WalletTest.*;

import android.app.*;
import android.content.*;
import android.view.*;
import android.widget.*;

import androidx.recyclerview.widget.RecyclerView;

import com.aldatia.ppy.backend.Backend;
import com.aldatia.ppy.model.Task;
import com.aldatia.ppy.ui.activity.TaskRecountAcitvity;
import com.aldatia.ppy.ui.task.*;
import com.aldatia.ppy.utils.UserInfo;
import com.google.gson.*;

import org.junit.Test;
import org.robolectric.shadows.*;

import java.text.SimpleDateFormat;
import java.util.*;

import okhttp3.*;

public class TaskTest extends AppTest {
    /** Detail: task shown; 领取 claims; panel; share recorded; link copied; code picture; reopen loads the claim. */
    @Test
    public void detail() throws Exception {
        // Zero coins, so signIn adds no reward entry.
        signIn("13900000001", 0);
        var t = task();
        var a = start(TaskActivity.class, new Intent().putExtra("item", t));
        assertEquals(asList("邀请好友下载", "100金币", t.getExplainstr()), asList(text(a, top_title), text(a, task_coin), text(a, tv_intro)));
        // Before a claim the list holds exactly one row.
        assertEquals(1, count(a));
        a.findViewById(button_receive).performClick();
        // Confirming the claim dialog makes the server record a claim, and its first entry in
        // claims supplies the code and link checked below.
        ShadowDialog.getLatestDialog().findViewById(dialog_negative).performClick();
        await(() -> a.findViewById(relativeLayout).isShown());
        var c = Backend.state("claims").get(0);
        assertEquals(asList(c.get("trcode"), "进行中", "0"), asList(text(a, mycode), text(a, button_receive), text(a, task_personnum)));
        a.findViewById(shareFriend).performClick();
        awaitToast("正在分享");
        await(() -> {
            // Backend's own thread adds to this list, so it is read while holding the Backend
            // class lock.
            synchronized (Backend.class) { // the backend's thread adds to the list
                return Backend.state("activity").stream().anyMatch(r -> Objects.equals(1, r.get("share")));
            }
        });
        a.findViewById(shareLink).performClick();
        // The copied text is the task title, a colon, then the claim's ercodeurl.
        assertEquals("邀请好友下载:" + c.get("ercodeurl"), a.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText());
        a.findViewById(shareQrcode).performClick();
        var f = start(ImageFragment.class, awaitNext(a));
        assertEquals("我的任务码：" + c.get("trcode"), text(f, tv_code));
        await(() -> f.<ImageView>findViewById(iv_qrcode).getDrawable() != null);
        // Two joins with the claim's code. A reopened detail must then show 2 joined and the
        // pending-review label.
        for (int i = 0; i < 2; i++) get("task/join.api?trcode=" + c.get("trcode"));
        var b = start(TaskActivity.class, new Intent().putExtra("item", t));
        await(() -> text(b, task_personnum).equals("2"));
        assertEquals("待审核", text(b, button_receive));
    }

    /** Statistics: no claim, empty text; this month's rows under a title; another month, end excluded. */
    @Test
    public void statistics() throws Exception {
        signIn("13900000002", 0);
        var a = start(TaskActivity.class, new Intent().putExtra("item", task()));
        a.findViewById(top_right).performClick();
        var next = awaitNext(a);
        var none = start(TaskRecountAcitvity.class, next);
        await(() -> none.findViewById(tv_no_view).isShown());
        get("task/receive.api?taskid=1&accessToken=" + UserInfo.getInstance().getAccessToken());
        get("task/join.api?trcode=" + Backend.state("claims").get(0).get("trcode"));
        // Reuses the intent from the first screen.
        var r = start(TaskRecountAcitvity.class, next);
        Calendar c = Calendar.getInstance();
        int today = c.get(DAY_OF_MONTH);
        // One title row plus one row per day up to today: on the 15th the count is 16.
        await(() -> count(r) == today + 1);
        // Row index today is today's row, with one join and 100 coins.
        assertEquals(asList("统计日期", "1", "100"), asList(row(r, 0, tv_date), row(r, today, tv_expect), row(r, today, tv_coin)));
        r.findViewById(staticDate).performClick();
        var d = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog's first child holds the year and month pickers. setValue does not fire the
        // change listener, so it is called by hand.
        var pickers = (ViewGroup) ((ViewGroup) shadowOf(d).getView()).getChildAt(0);
        c.add(MONTH, -1);
        // Calendar months count from 0, so 1 is added before the month is shown.
        int[] to = {c.get(YEAR), c.get(MONTH) + 1};
        for (int i = 0; i < 2; i++) {
            var p = (NumberPicker) pickers.getChildAt(i);
            p.setValue(to[i]);
            shadowOf(p).getOnValueChangeListener().onValueChange(p, 0, to[i]);
        }
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        String month = new SimpleDateFormat("yyyy-MM").format(c.getTime());
        await(() -> row(r, 1, tv_date).equals(month + "-01"));
        // Picking last month lists all its days plus the title row: a 30-day month gives 31 rows.
        assertEquals(c.getActualMaximum(DAY_OF_MONTH) + 1, count(r));
    }

    private static Task task() throws Exception {
        Gson g = new Gson();
        // Parses the list response and maps the first element of its obj array to Task.
        return g.fromJson(g.fromJson(get("task/list.api"), JsonObject.class).getAsJsonArray("obj").get(0), Task.class);
    }

    private static String get(String path) throws Exception {
        // Blocking call on the test thread; returns the body text without checking the status.
        return new OkHttpClient().newCall(new Request.Builder().url("http://127.0.0.1:8089/" + path).build()).execute().body().string();
    }

    private static int count(Activity a) {
        return a.<RecyclerView>findViewById(recycler).getAdapter().getItemCount();
    }

    private static String row(Activity a, int pos, int id) {
        return ((TextView) item(a, recycler, pos).findViewById(id)).getText().toString();
    }
}
