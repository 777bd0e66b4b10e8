package com.aldatia.ppy;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aldatia.ppy.backend.Backend;
import com.aldatia.ppy.model.User;
import com.aldatia.ppy.net.Api;
import com.aldatia.ppy.ui.activity.*;
import com.aldatia.ppy.utils.UserInfo;
import com.dayu.ppy.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Map;

public class WalletTest extends AppTest {
    /** Wallet: balance, its money, totals and rate; the grid opens recharge, cash-out and history; a return reloads. */
    @Test
    public void wallet() {
        String me = signIn("13800000001", 12345);
        CoinActivity a = start(CoinActivity.class, null);
        await(() -> text(a, R.id.tv_coin_size).equals("12345"));
        assertEquals("约123.45", text(a, R.id.tv_coin_nomey_size));
        assertEquals("12345", text(a, R.id.tv_coin_size_all));
        assertEquals("12345", text(a, R.id.tv_coin_size_today));
        assertEquals("100金币 =  1元", text(a, R.id.tv_coin_rate_all));
        Class<?>[] to = {PayActivity.class, CashOutAcitvity.class, RecountAcitvity.class};
        Intent[] next = new Intent[3];
        for (int i = 0; i < 3; i++) {
            tapItem(a, R.id.recycler_service, i);
            next[i] = awaitNext(a);
            assertEquals(to[i].getName(), next[i].getComponent().getClassName());
        }
        assertEquals(1, next[2].getIntExtra("type", 0));
        Backend.addCoins(me, -2345, "提现");
        shadowOf(a).receiveResult(next[1], Activity.RESULT_CANCELED, null);
        await(() -> text(a, R.id.tv_coin_size).equals("10000"));
    }

    /** Recharge: an amount and Alipay place an unpaid order; no coins are added and the user is told. */
    @Test
    public void recharge() {
        String me = signIn("13800000002", 0);
        PayActivity a = start(PayActivity.class, null);
        tapItem(a, R.id.recycler_coin_size, 1);
        tapItem(a, R.id.recycler_pay_type, 1);
        a.findViewById(R.id.btn_pay).performClick();
        awaitToast("订单未支付，金币未到账");
        Map<String, Object> order = Backend.state("orders").get(0);
        assertEquals(Arrays.asList("ALIPAY", "30", "UNPAID"), Arrays.asList(order.get("paythird"), order.get("paidmoney"), order.get("status")));
        assertEquals(0, Backend.account(me).get("goldCoin"));
    }

    /** Cash out, Alipay unbound: a common amount clears the other grid; the bind dialog needs both fields, binds, then submits. */
    @Test
    public void cashOutBindsAlipay() {
        String me = signIn("13800000003", 20000);
        CashOutAcitvity a = openCashOut();
        RecyclerView first = a.findViewById(R.id.recycler_coin_size);
        await(() -> selected(first) == Boolean.TRUE);
        tapItem(a, R.id.recycler_coin_size_common, 1);
        await(() -> selected(first) == Boolean.FALSE);
        tapItem(a, R.id.recycler_cashout, 1);
        a.findViewById(R.id.btn_cashout).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.confirm_btn).performClick();
        awaitToast("请输入支付宝账户");
        ((EditText) d.findViewById(R.id.edit_account)).setText("pay@example.com");
        d.findViewById(R.id.confirm_btn).performClick();
        awaitToast("请输入真实姓名");
        ((EditText) d.findViewById(R.id.edit_account_name)).setText("张三");
        d.findViewById(R.id.confirm_btn).performClick();
        awaitToast("提现申请成功，请等待审核");
        assertTrue(a.isFinishing());
        assertEquals("pay@example.com", Backend.account(me).get("aliUserName"));
        Map<String, Object> cash = Backend.state("cash").get(0);
        assertEquals(Arrays.asList(500, 2, 2, 0), Arrays.asList(cash.get("coin"), cash.get("payType"), cash.get("rechargeType"), cash.get("status")));
        assertEquals(19500, Backend.account(me).get("goldCoin"));
    }

    /** Cash out, Alipay bound: the confirm dialog names the account and submits the preselected amount. */
    @Test
    public void cashOutToBoundAlipay() {
        String me = signIn("13800000004", 5000);
        Backend.account(me).put("hasAliPay", 1);
        Backend.account(me).put("aliUserName", "ali@example.com");
        CashOutAcitvity a = openCashOut();
        tapItem(a, R.id.recycler_cashout, 1);
        a.findViewById(R.id.btn_cashout).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("ali@example.com", ((TextView) d.findViewById(R.id.dialog_message)).getText().toString());
        d.findViewById(R.id.dialog_negative).performClick();
        awaitToast("提现申请成功，请等待审核");
        assertEquals(4000, Backend.account(me).get("goldCoin"));
        assertEquals(Arrays.asList(1000, 3), Arrays.asList(Backend.state("cash").get(0).get("coin"), Backend.state("cash").get(0).get("rechargeType")));
    }

    /** Cash out, WeChat unbound: WeChat's answer, wxLoginOne and bind, then the submit; too few coins gives the server's message. */
    @Test
    public void cashOutBindsWeChat() {
        String me = signIn("13800000005", 500);
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        wx.signatures = new Signature[]{new Signature((String) ReflectionHelpers.getStaticField(
                ReflectionHelpers.loadClass(getClass().getClassLoader(), "com.tencent.mm.opensdk.openapi.WXApiImplComm"), "WX_APP_SIGNATURE"))};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wx);
        CashOutAcitvity a = openCashOut();
        a.findViewById(R.id.btn_cashout).performClick();
        awaitToast("正在获取微信授权");
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "wxcode-1";
        Robolectric.buildActivity(WXEntryActivity.class).create().get().onResp(resp);
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_name) != null);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) d.findViewById(R.id.tv_name)).getText().toString().startsWith("微信用户"));
        d.findViewById(R.id.confirm_btn).performClick();
        awaitToast("余额不足");
        assertEquals(1, Backend.account(me).get("hasWx"));
        assertTrue(Backend.state("cash").isEmpty());
    }

    /** History: type 1 lists the coin log, type 2 the cash-out requests. */
    @Test
    public void history() {
        String me = signIn("13800000008", 1000);
        Backend.account(me).put("hasAliPay", 1);
        Api.getUserService().transfersSubmit(UserInfo.getInstance().getAccessToken(), 200, "dev", 1, 2, "127.0.0.1", 3).blockingFirst();
        RecountAcitvity log = start(RecountAcitvity.class, new Intent().putExtra("type", 1));
        await(() -> count(log) == 2);
        assertEquals(Arrays.asList("提现", "-200", "任务奖励", "+1000"), Arrays.asList(row(log, 0, R.id.tv_title), row(log, 0, R.id.tv_size),
                row(log, 1, R.id.tv_title), row(log, 1, R.id.tv_size)));
        RecountAcitvity cash = start(RecountAcitvity.class, new Intent().putExtra("type", 2));
        await(() -> count(cash) == 1);
        assertEquals("提现到支付宝 2元  审核中", row(cash, 0, R.id.tv_title));
        assertEquals("-200", row(cash, 0, R.id.tv_size));
    }

    /** Exchange: the receiver loads, the amount is checked, a pay password is set first (result 100), then it submits. */
    @Test
    public void exchange() throws Exception {
        String leader = signIn("13800000006", 0);
        String me = signIn("13800000007", 30000);
        ChangeGoodsAcitvity a = start(ChangeGoodsAcitvity.class, new Intent().putExtra("code", leader));
        await(() -> text(a, R.id.tv_name).equals("用户0006"));
        EditText num = a.findViewById(R.id.et_num);
        for (String[] t : new String[][]{{"9900", "金币最小为10000"}, {"10050", "输入的金币为100的倍数"}}) {
            num.setText(t[0]);
            tap(a, R.id.tv_pay);
            awaitToast(t[1]);
        }
        num.setText("10000");
        tap(a, R.id.tv_pay);
        Intent next = awaitNext(a);
        ChangePayPassWordActivity p = start(ChangePayPassWordActivity.class, next);
        await(() -> text(p, R.id.tv_phone).contains("13800000007"));
        p.findViewById(R.id.btn_code).performClick();
        await(() -> text(p, R.id.btn_code).equals("已发送"));
        ((EditText) p.findViewById(R.id.edit_code)).setText(Backend.lastCode("13800000007"));
        ((EditText) p.findViewById(R.id.edit_pwd)).setText("123456");
        ((EditText) p.findViewById(R.id.edit_pwd_again)).setText("123456");
        p.findViewById(R.id.btn_submit).performClick();
        await(p::isFinishing);
        assertEquals(100, shadowOf(p).getResultCode());
        shadowOf(a).receiveResult(next, 100, null);
        tap(a, R.id.tv_pay);
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) ((ViewGroup) d.findViewById(R.id.dialog_ppet)).getChildAt(0)).setText("123456");
        awaitToast("兑换成功");
        assertTrue(a.isFinishing());
        assertEquals(20000, Backend.account(me).get("goldCoin"));
        assertEquals(10000, Backend.account(leader).get("goldCoin"));
    }

    private static String signIn(String phone, int coins) {
        Api.getUserService().userMsgSend(phone, "LOGIN").blockingFirst();
        User u = Api.getUserService().userPhoneCodeLogin(phone, Backend.lastCode(phone), "1.0", "dev", "127.0.0.1", "Android", "test",
                "", "", "", "", "").blockingFirst().getObj();
        UserInfo.getInstance().setAccessToken(u.getAccessToken());
        UserInfo.getInstance().setUserCode(u.getUserCode());
        if (coins > 0) Backend.addCoins(u.getUserCode(), coins, "任务奖励");
        return u.getUserCode();
    }

    private static CashOutAcitvity openCashOut() {
        CashOutAcitvity a = start(CashOutAcitvity.class, null);
        await(() -> ReflectionHelpers.getField(a, "user") != null && !text(a, R.id.tv_coin_size).startsWith("0 ")
                && count(a.findViewById(R.id.recycler_coin_size_common)) > 0 && count(a.findViewById(R.id.recycler_coin_size)) > 0);
        return a;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static int count(Activity a) {
        return count(a.findViewById(R.id.recycler));
    }

    private static int count(RecyclerView r) {
        return r.getAdapter() == null ? 0 : r.getAdapter().getItemCount();
    }

    private static String row(Activity a, int pos, int id) {
        RecyclerView r = a.findViewById(R.id.recycler);
        await(() -> r.findViewHolderForAdapterPosition(pos) != null);
        return ((TextView) r.findViewHolderForAdapterPosition(pos).itemView.findViewById(id)).getText().toString();
    }

    private static Boolean selected(RecyclerView r) {
        RecyclerView.ViewHolder h = r.findViewHolderForAdapterPosition(0);
        return h == null ? null : h.itemView.isSelected();
    }

    private static void tapItem(Activity a, int recycler, int pos) {
        RecyclerView r = a.findViewById(recycler);
        await(() -> r.findViewHolderForAdapterPosition(pos) != null);
        r.findViewHolderForAdapterPosition(pos).itemView.performClick();
    }

    /** A tap past the button's one-second throttle. */
    private static void tap(Activity a, int id) throws InterruptedException {
        Thread.sleep(1100);
        a.findViewById(id).performClick();
    }
}
