/*
 * Message list screen built on MineListActivity. request fetches the member's messages with the
 * token, and MessageAdapter binds each one into item_my_message, passing its add time through
 * TimeUtil.getTimeStampAgo.
 */
package com.aldatia.ppy.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import cn.droidlover.xdroidmvp.base.SimpleRecAdapter;
import io.reactivex.Flowable;

import com.aldatia.ppy.R;
import com.aldatia.ppy.model.MessageBean;
import com.aldatia.ppy.model.Resonse;
import com.aldatia.ppy.net.Api;
import com.aldatia.ppy.utils.TimeUtil;

/**
 * "我的消息": the messages the server sent to me (title, text, time).
 */
public class MyMessageListActivity extends MineListActivity<MessageBean> {
    @Override
    public void initData(Bundle savedInstanceState) {
        // The adapter goes to show, which also starts the first load.
        show("我的消息", new MessageAdapter(context));
    }

    @Override
    Flowable<Resonse<List<MessageBean>>> request(String accessToken) {
        return Api.getUserService().memberMessageList(accessToken);
    }

    /**
     * Rows come from SimpleRecAdapter's data list, which MineListActivity fills through setData.
     */
    static class MessageAdapter extends SimpleRecAdapter<MessageBean, MessageAdapter.Holder> {
        MessageAdapter(Context context) {
            super(context);
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_my_message;
        }

        @Override
        public Holder newViewHolder(View view) {
            return new Holder(view);
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            MessageBean bean = data.get(position);
            holder.tv_title.setText(bean.getTitle());
            holder.tv_content.setText(bean.getContent());
            // An empty or missing add time gives an empty label instead of being passed to
            // TimeUtil.
            holder.tv_time.setText(TextUtils.isEmpty(bean.getAddTime()) ? "" : TimeUtil.getTimeStampAgo(bean.getAddTime()));
        }

        static class Holder extends RecyclerView.ViewHolder {
            /**
             * Looked up once per holder, so binding a recycled row only sets text.
             */
            final TextView tv_title, tv_content, tv_time;

            Holder(View view) {
                super(view);
                tv_title = view.findViewById(R.id.tv_title);
                tv_content = view.findViewById(R.id.tv_content);
                tv_time = view.findViewById(R.id.tv_time);
            }
        }
    }
}
