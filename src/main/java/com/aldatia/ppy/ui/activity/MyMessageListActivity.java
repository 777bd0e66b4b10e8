package com.aldatia.ppy.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.base.SimpleRecAdapter;
import cn.droidlover.xdroidmvp.mvp.XActivity;
import cn.droidlover.xdroidmvp.net.ApiSubscriber;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.droidlover.xdroidmvp.net.XApi;
import cn.droidlover.xrecyclerview.XRecyclerContentLayout;

import com.aldatia.ppy.R;
import com.aldatia.ppy.model.MessageBean;
import com.aldatia.ppy.model.Resonse;
import com.aldatia.ppy.net.Api;
import com.aldatia.ppy.utils.TimeUtil;
import com.aldatia.ppy.utils.UserInfo;

/**
 * "我的消息": the messages the server sent to me (title, text, time).
 */
public class MyMessageListActivity extends XActivity {
    @BindView(R.id.rl_back)
    LinearLayout rl_back;
    @BindView(R.id.top_title)
    TextView top_title;
    @BindView(R.id.contentLayout)
    XRecyclerContentLayout contentLayout;
    private MessageAdapter adapter;

    @Override
    public void initData(Bundle savedInstanceState) {
        top_title.setText("我的消息");
        rl_back.setOnClickListener(v -> finish());
        adapter = new MessageAdapter(context);
        contentLayout.getRecyclerView().verticalLayoutManager(context);
        contentLayout.getRecyclerView().setAdapter(adapter);
        Api.getUserService().memberMessageList(UserInfo.getInstance().getAccessToken())
                .compose(XApi.<Resonse<List<MessageBean>>>getApiTransformer())
                .compose(XApi.<Resonse<List<MessageBean>>>getScheduler())
                .compose(this.<Resonse<List<MessageBean>>>bindToLifecycle())
                .subscribe(new ApiSubscriber<Resonse<List<MessageBean>>>() {
                    @Override
                    protected void onFail(NetError error) {
                        contentLayout.showError();
                        getvDelegate().toastShort("加载失败");
                    }

                    @Override
                    public void onNext(Resonse<List<MessageBean>> resonse) {
                        if (resonse.getCode() != 0) {
                            getvDelegate().toastShort(resonse.getMsg());
                        }
                        adapter.setData(resonse.getObj());
                    }
                });
    }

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
            holder.tv_time.setText(TextUtils.isEmpty(bean.getAddTime()) ? "" : TimeUtil.getTimeStampAgo(bean.getAddTime()));
        }

        static class Holder extends RecyclerView.ViewHolder {
            final TextView tv_title, tv_content, tv_time;

            Holder(View view) {
                super(view);
                tv_title = view.findViewById(R.id.tv_title);
                tv_content = view.findViewById(R.id.tv_content);
                tv_time = view.findViewById(R.id.tv_time);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_mine_list;
    }

    @Override
    public Object newP() {
        return null;
    }
}
