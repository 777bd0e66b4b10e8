/*
 * Lists Task records with a title, an activity-points bonus and a coin bonus, and hides the coin
 * text when that bonus is zero. Rows have no click handling; the adapter only binds the three text
 * views.
 */
package com.aldatia.ppy.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.base.SimpleRecAdapter;
import cn.droidlover.xdroidmvp.kit.KnifeKit;

import com.aldatia.ppy.R;
import com.aldatia.ppy.model.Task;

public class TaskIntroAdapter extends SimpleRecAdapter<Task, TaskIntroAdapter.ViewHolder> {
    public TaskIntroAdapter(Context context) {
        super(context);
    }


    @Override
    public ViewHolder newViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public int getLayoutId() {
        return R.layout.adapter_task_intro_item;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final Task data = this.data.get(position);
        holder.tv_name.setText(data.getTitle());

        // intValue() is called on getOnecoinnum, so that value must not be null. INVISIBLE hides
        // the zero-coin text but keeps its space, so the other columns do not shift.
        if (data.getOnecoinnum().intValue()==0){
            holder.tv_coin_size.setVisibility(View.INVISIBLE);
        }else {
            // Set explicitly because a recycled holder may still be INVISIBLE from an earlier
            // zero-coin task.
            holder.tv_coin_size.setVisibility(View.VISIBLE);
        }

        // An activity count of 5 shows as "+5"; the coin text is filled the same way even when it
        // is hidden.
        holder.tv_active_size.setText("+"+data.getActCount()+"");
        holder.tv_coin_size.setText("+"+data.getOnecoinnum()+"");


    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_name)
        TextView tv_name;

        @BindView(R.id.tv_active_size)
        TextView tv_active_size;

        @BindView(R.id.tv_coin_size)
        TextView tv_coin_size;

        public ViewHolder(View itemView) {
            super(itemView);
            KnifeKit.bind(this, itemView);

        }
    }
}
