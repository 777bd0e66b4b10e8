/*
 * Shows one TaskStatisticDaily per row in four text columns: date, expected count, true count and
 * expected coins. setmList replaces the list in one step and rebinds every row. Only position 0 is
 * drawn bold, so the caller must put its header row first. A null list shows no rows rather than
 * failing.
 */
package com.aldatia.ppy.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.kit.KnifeKit;

import com.aldatia.ppy.R;
import com.aldatia.ppy.model.TaskStatisticDaily;

import java.util.ArrayList;
import java.util.List;

/**
 * The daily rows of a task's statistics in four columns. The first row is the title row the
 * screen puts on top, shown in bold.
 */
public class TaskStatisticAdapter extends RecyclerView.Adapter<TaskStatisticAdapter.ViewHolder> {
    private final Context context;
    /**
     * Starts empty so the adapter can be attached before any data arrives. setmList keeps the
     * caller's list object itself, so later edits to that list do not show until the adapter is
     * notified.
     */
    private List<TaskStatisticDaily> mList = new ArrayList<>();

    public TaskStatisticAdapter(Context context) {
        this.context = context;
    }

    /**
     * Accepts null as well as a list; null makes getItemCount return 0.
     */
    public void setmList(List<TaskStatisticDaily> mList) {
        this.mList = mList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_task_statistic_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        TaskStatisticDaily d = mList.get(position);
        holder.tv_date.setText(d.getStattime());
        holder.tv_expect.setText(d.getExpectnum());
        holder.tv_true.setText(d.getTruenum());
        holder.tv_coin.setText(d.getExpectcoinnum());
        // Both typefaces are set on purpose. Holders are recycled, so a holder that drew the bold
        // header and is reused for a lower row would otherwise keep bold text.
        Typeface face = position == 0 ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT;
        holder.tv_date.setTypeface(face);
        holder.tv_expect.setTypeface(face);
        holder.tv_true.setTypeface(face);
        holder.tv_coin.setTypeface(face);
    }

    @Override
    public int getItemCount() {
        // Guards the null that setmList allows.
        return mList == null ? 0 : mList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_date)
        TextView tv_date;
        @BindView(R.id.tv_expect)
        TextView tv_expect;
        @BindView(R.id.tv_true)
        TextView tv_true;
        @BindView(R.id.tv_coin)
        TextView tv_coin;

        public ViewHolder(View itemView) {
            super(itemView);
            KnifeKit.bind(this, itemView);
        }
    }
}
