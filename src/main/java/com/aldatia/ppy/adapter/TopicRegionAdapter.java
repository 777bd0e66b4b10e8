/*
 * Builds each row in code as a TopicCommitHander instead of inflating a layout, and fills it with
 * the topic at the row's position from the data list of the RecyclerAdapter base. The
 * FragmentManager given at construction goes to every row view created.
 */
package com.aldatia.ppy.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.droidlover.xrecyclerview.RecyclerAdapter;

import com.aldatia.ppy.model.TopicRegionResults;
import com.aldatia.ppy.widget.TopicCommitHander;

/**
 * A topic feed: each row is a TopicCommitHander showing one topic.
 */
public class TopicRegionAdapter extends RecyclerAdapter<TopicRegionResults.ObjEntity, TopicRegionAdapter.ViewHolder> {

    /**
     * Passed unchanged to each TopicCommitHander this adapter creates.
     */
    private final FragmentManager fragmentManager;

    public TopicRegionAdapter(Context context, FragmentManager fragmentManager) {
        super(context);
        this.fragmentManager = fragmentManager;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TopicCommitHander hander = new TopicCommitHander(context, fragmentManager);
        // A view built in code has no layout params. Full width with wrap-content height makes
        // each topic span the list and take only the height its content needs.
        hander.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(hander);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Called on every bind, so a recycled view must replace all content left from the topic it
        // showed before.
        holder.hander.initTopic(data.get(position));
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * The same object as itemView, kept with its own type so binding needs no cast.
         */
        final TopicCommitHander hander;

        ViewHolder(TopicCommitHander hander) {
            super(hander);
            this.hander = hander;
        }
    }
}
