/*
 * Keeps its own copy of a topic's tags and shows each tag name with a leading "#" in a TextView
 * inflated from item_topic_tag. setmList swaps the contents and refreshes every row.
 */
package com.aldatia.ppy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.aldatia.ppy.R;
import com.aldatia.ppy.model.TopicRegionResults;

import java.util.ArrayList;
import java.util.List;

/**
 * A topic's tags in a row, each shown as "#name".
 */
public class TopicTagAdapter extends RecyclerView.Adapter<TopicTagAdapter.ViewHolder> {

    private final Context context;
    /**
     * Filled by copying in setmList, so later changes to the caller's list do not reach the
     * adapter.
     */
    private final List<TopicRegionResults.ObjEntity.TagListEntity> mList = new ArrayList<>();

    public TopicTagAdapter(Context context) {
        this.context = context;
    }

    /**
     * The argument must not be null, because addAll throws NullPointerException on null. An empty
     * list clears all tags.
     */
    public void setmList(List<TopicRegionResults.ObjEntity.TagListEntity> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The cast requires the root of item_topic_tag to be a TextView; any other root throws
        // ClassCastException when a row is created.
        return new ViewHolder((TextView) LayoutInflater.from(context).inflate(R.layout.item_topic_tag, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // For example the tag name "food" shows as "#food"; a null name shows as "#null" through
        // string concatenation.
        holder.tag.setText("#" + mList.get(position).getTagName());
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tag;

        ViewHolder(TextView itemView) {
            super(itemView);
            tag = itemView;
        }
    }
}
