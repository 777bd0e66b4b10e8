/*
 * Covers the wallet, recharge, cash-out, history and exchange screens against the local Backend.
 * signIn creates an account over the API, stores it in UserInfo and credits coins through
 * Backend.addCoins, so each test starts with a known balance. Grid choices are tapped with
 * tapItem, whose item helper scrolls to the row and waits for its view. Results are checked as the
 * first entry of a Backend state list (get) or an account's goldCoin. TaskTest imports signIn,
 * text and item statically.
 */
package com.aldatia.ppy;

import static com.aldatia.ppy.R.id.*;
import static java.util.Arrays.asList;
import static java.util.stream.Collectors.toList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getField;

import android.app.*;
import android.content.Intent;
import android.view.*;
import android.widget.*;

import androidx.recyclerview.widget.RecyclerView;

import com.aldatia.ppy.backend.Backend;
import com.aldatia.ppy.model.User;
import com.aldatia.ppy.net.*;
import com.aldatia.ppy.ui.activity.*;
import com.aldatia.ppy.utils.UserInfo;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.*;

public class WalletTest extends AppTest {
    /** Wallet: balance, money, totals, rate; the grid opens recharge, cash-out, history; a return reloads. */
    @Test
    public void wallet() {
        String me = signIn("13800000001", 12345);
        CoinActivity a = start(CoinActivity.class, null);
        await(() -> text(a, tv_coin_size).equals("12345"));
        // 12345 coins at the shown rate of 100 coins to 1 yuan gives about 123.45. Total and today
        // both equal the single reward.
        assertEquals(asList("约123.45", "12345", "12345", "100金币 =  1元"),
                asList(text(a, tv_coin_nomey_size), text(a, tv_coin_size_all), text(a, tv_coin_size_today), text(a, tv_coin_rate_all)));
        // Grid positions 0, 1 and 2 open these three activities in that order.
        Class<?>[] to = {PayActivity.class, CashOutAcitvity.class, RecountAcitvity.class};
        Intent[] next = new Intent[3];
        for (int i = 0; i < 3; i++) {
            tapItem(a, recycler_service, i);
            next[i] = awaitNext(a);
            assertEquals(to[i].getName(), next[i].getComponent().getClassName());
        }
        // The history screen opened from the wallet grid gets type 1, the coin log.
        assertEquals(1, next[2].getIntExtra("type", 0));
        // The balance changes on the server only. Handing a result back from the cash-out screen
        // must make the wallet reload it, so 12345 - 2345 shows 10000.
        Backend.addCoins(me, -2345, "提现");
        shadowOf(a).receiveResult(next[1], Activity.RESULT_CANCELED, null);
        await(() -> text(a, tv_coin_size).equals("10000"));
    }

    /** Recharge: Alipay's order stays unpaid with the server's message; WeChat's goes to WeChat as a PayReq. */
    @Test
    public void recharge() {
        String me = signIn("13800000002", 0);
        PayActivity a = start(PayActivity.class, null);
        tapItem(a, recycler_coin_size, 1);
        tapItem(a, recycler_pay_type, 1);
        a.findViewById(btn_pay).performClick();
        awaitToast("订单已创建，未支付：本服务器不接入支付渠道，不会增加金币");
        // Amount item 1 with pay type item 1 makes an Alipay order of 30 that stays UNPAID.
        assertEquals(asList("ALIPAY", "30", "UNPAID"), get("orders", "paythird", "paidmoney", "status"));
        tapItem(a, recycler_pay_type, 0);
        a.findViewById(btn_pay).performClick();
        // This first WeChat attempt comes before installWeChat, so only the toast appears and no
        // order is sent to WeChat.
        assertEquals("你还没有安装微信！", ShadowToast.getTextOfLatestToast());
        installWeChat();
        a.findViewById(btn_pay).performClick();
        var app = shadowOf(a.getApplication());
        await(() -> app.peekNextStartedActivity() != null);
        Intent toWeChat = app.getNextStartedActivity();
        assertEquals(asList("WEIXIN", "UNPAID"), get("orders", "paythird", "status"));
        // The intent goes to WeChat's package. Its prepay id is wx followed by the order number,
        // and its package value is Sign=WXPay.
        assertEquals(asList("com.tencent.mm", "wx" + get("orders", "orderNo").get(0), "Sign=WXPay"), asList(toWeChat.getComponent().getPackageName(),
                toWeChat.getStringExtra("_wxapi_payreq_prepayid"), toWeChat.getStringExtra("_wxapi_payreq_packagevalue")));
        // Neither order adds coins.
        assertEquals(0, coins(me));
    }

    /** Alipay cash-out: picking clears the other grid; unbound, the bind dialog binds, submits; bound, confirm submits. */
    @Test
    public void cashOutToAlipay() {
        String me = signIn("13800000003", 20000);
        CashOutAcitvity a = openCashOut();
        // The first amount is selected by default. Picking in the common grid must clear it, since
        // only one amount can be chosen across both grids.
        assertTrue(item(a, recycler_coin_size, 0).isSelected());
        tapItem(a, recycler_coin_size_common, 1);
        assertFalse(item(a, recycler_coin_size, 0).isSelected());
        tapItem(a, recycler_cashout, 1);
        a.findViewById(btn_cashout).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        // Confirming the bind dialog checks account first, then real name; each empty field stops
        // with its own toast.
        d.findViewById(confirm_btn).performClick();
        awaitToast("请输入支付宝账户");
        ((EditText) d.findViewById(edit_account)).setText("pay@example.com");
        d.findViewById(confirm_btn).performClick();
        awaitToast("请输入真实姓名");
        ((EditText) d.findViewById(edit_account_name)).setText("张三");
        d.findViewById(confirm_btn).performClick();
        awaitToast("提现申请成功，请等待审核");
        assertTrue(a.isFinishing());
        assertEquals(asList(500, 2, 2, 0), get("cash", "coin", "payType", "rechargeType", "status"));
        // 20000 minus the 500 requested gives 19500, taken when the request is made, not when it
        // is approved.
        assertEquals(19500, coins(me));
        CashOutAcitvity b = openCashOut();
        tapItem(b, recycler_cashout, 1);
        b.findViewById(btn_cashout).performClick();
        d = ShadowDialog.getLatestDialog();
        // Once bound, the confirm dialog shows the stored Alipay account instead of asking for it
        // again.
        assertEquals("pay@example.com", ((TextView) d.findViewById(dialog_message)).getText().toString());
        d.findViewById(dialog_negative).performClick();
        await(() -> Backend.state("cash").size() == 2);
        assertEquals(asList(1000, 3), get("cash", "coin", "rechargeType"));
        // This request uses the default first amount, 1000, so 19500 - 1000 = 18500 and the list
        // holds two requests.
        assertEquals(18500, coins(me));
    }

    /** Cash-out before amounts or profile load; WeChat, unbound: WeChat's answer, wxLoginOne, bind, then the submit; too few coins: the server's message. */
    @Test
    public void cashOutBindsWeChat() {
        String me = signIn("13800000005", 500);
        // Profile loading fails and only the type 2 amount list answers. A tap on cash-out here
        // must not submit anything before the profile arrives.
        answer("/member/info.api", f -> { throw new IllegalStateException("down"); });
        answer("/pay/recharge/list.api", f -> f.get("type").equals("2") ? Map.of("code", 0, "obj", List.of(Map.of("coin", 100), Map.of("coin", 500))) : Map.of("code", 0));
        CashOutAcitvity early = start(CashOutAcitvity.class, null);
        tapItem(early, recycler_coin_size_common, 1);
        early.findViewById(btn_cashout).performClick();
        answer("/member/info.api", null);
        // Now the type 2 list fails with a message while the other list answers. The screen shows
        // the message and the other grid can still be tapped.
        answer("/pay/recharge/list.api", f -> f.get("type").equals("2") ? Map.of("code", 1, "msg", "暂无") : Map.of("code", 0, "obj", List.of(Map.of("coin", 1000), Map.of("coin", 3000))));
        CashOutAcitvity firstOnly = start(CashOutAcitvity.class, null);
        awaitToast("暂无");
        tapItem(firstOnly, recycler_coin_size, 1);
        // Clearing both overrides restores the backend's default answers for the real run.
        answer("/pay/recharge/list.api", null);
        installWeChat();
        CashOutAcitvity a = openCashOut();
        a.findViewById(btn_cashout).performClick();
        // The account has no WeChat bound, so cash-out first asks WeChat for authorization.
        awaitToast("正在获取微信授权");
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "wxcode-1";
        wxReply(resp);
        await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) d.findViewById(tv_name)).getText().toString().startsWith("微信用户"));
        d.findViewById(confirm_btn).performClick();
        // 500 coins are too few for the request, so the server refuses. The WeChat binding still
        // stays, and no cash entry is made.
        awaitToast("余额不足");
        assertEquals(1, Backend.account(me).get("hasWx"));
        assertTrue(Backend.state("cash").isEmpty());
    }

    /** History: type 1 lists the coin log, type 2 the cash-out requests. */
    @Test
    public void history() {
        // hasAliPay is set on the server, so the transfer below is accepted without a bind step.
        // It takes 200 of the 1000 coins.
        Backend.account(signIn("13800000008", 1000)).put("hasAliPay", 1);
        Api.getUserService().transfersSubmit(UserInfo.getInstance().getAccessToken(), 200, "dev", 1, 2, "127.0.0.1", 3).blockingFirst();
        RecountAcitvity log = start(RecountAcitvity.class, new Intent().putExtra("type", 1));
        // Newest first: the withdrawal of 200, then the 1000 reward that signIn credited.
        assertEquals(asList("提现 -200", "任务奖励 +1000"), asList(row(log, 0), row(log, 1)));
        RecountAcitvity cash = start(RecountAcitvity.class, new Intent().putExtra("type", 2));
        assertEquals("提现到支付宝 2元  审核中 -200", row(cash, 0));
    }

    /** Exchange: no password asked before the receiver loads; receiver, amount checks, a pay password set first (result 100), then the submit. */
    @Test
    public void exchange() {
        String leader = signIn("13800000006", 0), me = signIn("13800000007", 30000);
        // Without a receiver code the receiver never loads, so tapping pay must open no password
        // dialog.
        ChangeGoodsAcitvity none = start(ChangeGoodsAcitvity.class, new Intent().putExtra("hasPayWord", 1));
        none.<EditText>findViewById(et_num).setText("10000");
        ShadowDialog.reset();
        none.findViewById(tv_pay).performClick();
        assertNull(ShadowDialog.getLatestDialog());
        ChangeGoodsAcitvity a = start(ChangeGoodsAcitvity.class, new Intent().putExtra("code", leader));
        await(() -> text(a, tv_name).equals("用户0006"));
        // Each pair is an amount and the toast expected for it. 9900 is below the 10000 minimum,
        // 10050 is not a multiple of 100, and 10000 passes.
        for (String[] t : new String[][]{{"9900", "金币最小为10000"}, {"10050", "输入的金币为100的倍数"}, {"10000", null}}) {
            a.<EditText>findViewById(et_num).setText(t[0]);
            tap(a, tv_pay);
            if (t[1] != null) awaitToast(t[1]);
        }
        // The account has no pay password yet, so a valid amount opens ChangePayPassWordActivity
        // first.
        Intent next = awaitNext(a);
        ChangePayPassWordActivity p = start(ChangePayPassWordActivity.class, next);
        await(() -> text(p, tv_phone).contains("13800000007"));
        p.findViewById(btn_code).performClick();
        await(() -> text(p, btn_code).equals("已发送"));
        p.<EditText>findViewById(edit_code).setText(Backend.lastCode("13800000007"));
        p.<EditText>findViewById(edit_pwd).setText("123456");
        p.<EditText>findViewById(edit_pwd_again).setText("123456");
        p.findViewById(btn_submit).performClick();
        await(p::isFinishing);
        // Setting the password ends with result 100. Feeding that back lets the exchange continue
        // to the password dialog.
        assertEquals(100, shadowOf(p).getResultCode());
        shadowOf(a).receiveResult(next, 100, null);
        tap(a, tv_pay);
        ((EditText) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(dialog_ppet)).getChildAt(0)).setText("123456");
        awaitToast("兑换成功");
        assertTrue(a.isFinishing());
        // 10000 coins move from me (30000) to the leader (0).
        assertEquals(asList(20000, 10000), asList(coins(me), coins(leader)));
    }

    /**
     * Requests a code and signs in with it, storing the token and user code in UserInfo. Coins
     * above zero are credited with the reason shown later in the coin log. Returns the user code
     * that Backend.account and addCoins take.
     */
    static String signIn(String phone, int coins) {
        UserService s = Api.getUserService();
        s.userMsgSend(phone, "LOGIN").blockingFirst();
        User u = s.userPhoneCodeLogin(phone, Backend.lastCode(phone), "1.0", "dev", "127.0.0.1", "Android", "test",
                "", "", "", "", "").blockingFirst().getObj();
        UserInfo.getInstance().setAccessToken(u.getAccessToken());
        UserInfo.getInstance().setUserCode(u.getUserCode());
        if (coins > 0) Backend.addCoins(u.getUserCode(), coins, "任务奖励");
        return u.getUserCode();
    }

    private static List<Object> get(String list, String... keys) {
        // Looks up keys in the first entry of the named Backend list, so it assumes that list is
        // not empty.
        return Arrays.stream(keys).map(Backend.state(list).get(0)::get).collect(toList());
    }

    private static Object coins(String userCode) {
        return Backend.account(userCode).get("goldCoin");
    }

    private static CashOutAcitvity openCashOut() {
        // item waits until each grid's first row exists. The test then waits for the private user
        // field and for the coin text to stop starting with 0, which shows the profile has loaded.
        CashOutAcitvity a = start(CashOutAcitvity.class, null);
        item(a, recycler_coin_size, 0);
        item(a, recycler_coin_size_common, 0);
        await(() -> getField(a, "user") != null && !text(a, tv_coin_size).startsWith("0 "));
        return a;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static View item(Activity a, int list, int pos) {
        // Scrolls first, so the wait ends only once the row's view holder is bound.
        RecyclerView r = a.findViewById(list);
        r.scrollToPosition(pos);
        await(() -> r.findViewHolderForAdapterPosition(pos) != null);
        return r.findViewHolderForAdapterPosition(pos).itemView;
    }

    private static String row(Activity a, int pos) {
        View v = item(a, recycler, pos);
        // Joins the row's title and size with a space, as the history assertions expect.
        return ((TextView) v.findViewById(tv_title)).getText() + " " + ((TextView) v.findViewById(tv_size)).getText();
    }

    private static void tapItem(Activity a, int list, int pos) {
        item(a, list, pos).performClick();
    }

    private static void tap(Activity a, int id) {
        // Waits 1.1 seconds before clicking, like complete in SignInTest, so repeated taps on the
        // same button are spaced out.
        long t = System.currentTimeMillis() + 1100;
        await(() -> System.currentTimeMillis() > t);
        a.findViewById(id).performClick();
    }
}
