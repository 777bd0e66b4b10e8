/*
 * Shows one of two account lists from the server in a single RecyclerView. initData picks the
 * request from the type extra, and each subscriber turns the answer into three-string rows: title,
 * time and coins. showRows swaps these into rows and switches between the list and the empty view.
 * Because both branches build rows of the same shape, RowAdapter never needs to know which list it
 * shows. There is no presenter (newP returns null); the requests go straight to the user service
 * and are bound to the activity lifecycle.
 */
package com.aldatia.ppy.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.mvp.XActivity;
import cn.droidlover.xdroidmvp.net.ApiSubscriber;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.droidlover.xdroidmvp.net.XApi;

import com.aldatia.ppy.R;
import com.aldatia.ppy.model.CoinBean;
import com.aldatia.ppy.model.RecourdBean;
import com.aldatia.ppy.model.Resonse;
import com.aldatia.ppy.net.Api;
import com.aldatia.ppy.utils.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Account history. The "type" extra picks the list: 1 the coin log, 2 the cash-out requests. Each
 * entry is one row: what, when, and the coins.
 */
public class RecountAcitvity extends XActivity {
    @BindView(R.id.rl_back)
    LinearLayout rl_back;
    @BindView(R.id.top_title)
    TextView top_title;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.tv_no_view)
    TextView tv_no_view;

    /**
     * Each entry is {title, time, coin text}, read by index in onBindViewHolder.
     */
    private final List<String[]> rows = new ArrayList<>();

    @Override
    public void initData(Bundle savedInstanceState) {
        rl_back.setOnClickListener(v -> finish());
        recycler.setLayoutManager(new LinearLayoutManager(context));
        recycler.setAdapter(new RowAdapter());
        // The default 1 means any value other than 2, or a missing extra, shows the coin log.
        if (getIntent().getIntExtra("type", 1) == 2) {
            top_title.setText("提现记录");
            Api.getUserService().transfersList(UserInfo.getInstance().getAccessToken())
                    .compose(XApi.<Resonse<List<RecourdBean>>>getApiTransformer())
                    .compose(XApi.<Resonse<List<RecourdBean>>>getScheduler())
                    .compose(this.<Resonse<List<RecourdBean>>>bindToLifecycle())
                    .subscribe(new ApiSubscriber<Resonse<List<RecourdBean>>>() {
                        @Override
                        protected void onFail(NetError error) {
                            // A network failure clears the rows, so the empty view shows.
                            showRows(null);
                        }

                        @Override
                        public void onNext(Resonse<List<RecourdBean>> resonse) {
                            List<String[]> list = new ArrayList<>();
                            if (resonse.getCode() == 0 && resonse.getObj() != null) {
                                for (RecourdBean b : resonse.getObj()) {
                                    // payType 2 is shown as 支付宝; every other value is shown as 微信.
                                    String channel = b.getPayType() == 2 ? "支付宝" : "微信";
                                    // A cash-out always shows its coins with a leading "-", e.g.
                                    // coin 100 gives "-100".
                                    list.add(new String[]{"提现到" + channel + " " + b.getMoney() + "元  " + b.getStatusMsg(),
                                            b.getAddTime(), "-" + b.getCoin()});
                                }
                            } else {
                                // After a server error the toast shows, and an empty list is still
                                // passed on so the empty view appears.
                                getvDelegate().toastShort(resonse.getMsg());
                            }
                            showRows(list);
                        }
                    });
        } else {
            top_title.setText("账户明细");
            Api.getUserService().accountCoinLog(UserInfo.getInstance().getAccessToken())
                    .compose(XApi.<Resonse<List<CoinBean>>>getApiTransformer())
                    .compose(XApi.<Resonse<List<CoinBean>>>getScheduler())
                    .compose(this.<Resonse<List<CoinBean>>>bindToLifecycle())
                    .subscribe(new ApiSubscriber<Resonse<List<CoinBean>>>() {
                        @Override
                        protected void onFail(NetError error) {
                            showRows(null);
                        }

                        @Override
                        public void onNext(Resonse<List<CoinBean>> resonse) {
                            List<String[]> list = new ArrayList<>();
                            if (resonse.getCode() == 0 && resonse.getObj() != null) {
                                for (CoinBean b : resonse.getObj()) {
                                    // A "+" is added only to positive amounts: 5 gives "+5", -3
                                    // keeps its own sign as "-3", and 0 shows "0".
                                    list.add(new String[]{b.getTitle(), b.getAddTime(), (b.getCoin() > 0 ? "+" : "") + b.getCoin()});
                                }
                            } else {
                                getvDelegate().toastShort(resonse.getMsg());
                            }
                            showRows(list);
                        }
                    });
        }
    }

    private void showRows(List<String[]> list) {
        // Null, from the failure paths, is treated like an empty list.
        rows.clear();
        if (list != null) {
            rows.addAll(list);
        }
        // The whole list is redrawn, since rows is replaced wholesale each time.
        recycler.getAdapter().notifyDataSetChanged();
        // The empty view and the list are never visible together.
        tv_no_view.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
        recycler.setVisibility(rows.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_recount;
    }

    @Override
    public Object newP() {
        return null;
    }

    /**
     * Reads the activity's rows directly, so showRows must fill rows before notifying the adapter.
     */
    private class RowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_recount_item, parent, false);
            // The holder keeps no fields; the three texts are looked up again on every bind.
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Element 0 goes to the title, 1 to the time and 2 to the amount.
            String[] row = rows.get(position);
            ((TextView) holder.itemView.findViewById(R.id.tv_title)).setText(row[0]);
            ((TextView) holder.itemView.findViewById(R.id.tv_time)).setText(row[1]);
            ((TextView) holder.itemView.findViewById(R.id.tv_size)).setText(row[2]);
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }
    }
}
