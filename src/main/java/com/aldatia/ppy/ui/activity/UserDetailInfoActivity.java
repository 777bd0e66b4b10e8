/*
 * Shows one user's page, using the userCode from the intent for both of its requests. loadUser
 * fills the title and the UserInfoHander header, and loadTopics fills the TopicRegionAdapter.
 * Pull-to-refresh loads from offset 0, and load-more passes back the page value that setPage last
 * stored, so the list's page counter carries the offset between calls. While the screen is open it
 * is the topicListListener of the shared TopicdetailUtils hander; onDestroy installs a do-nothing
 * listener in its place.
 */
package com.aldatia.ppy.ui.activity;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.mvp.XActivity;
import cn.droidlover.xdroidmvp.net.ApiSubscriber;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.droidlover.xdroidmvp.net.XApi;
import cn.droidlover.xrecyclerview.XRecyclerContentLayout;
import cn.droidlover.xrecyclerview.XRecyclerView;

import com.aldatia.ppy.R;
import com.aldatia.ppy.adapter.TopicRegionAdapter;
import com.aldatia.ppy.model.Resonse;
import com.aldatia.ppy.model.TopicRegionResults;
import com.aldatia.ppy.model.User;
import com.aldatia.ppy.net.Api;
import com.aldatia.ppy.utils.TopicdetailUtils;
import com.aldatia.ppy.utils.UserInfo;
import com.aldatia.ppy.widget.UserInfoHander;

/**
 * A user's page, opened with userCode: the profile header (follow, chat, add friend) over the
 * user's topics, loaded page by page (offset = number of topics already shown, as in the feeds).
 */
public class UserDetailInfoActivity extends XActivity {
    @BindView(R.id.rl_back)
    LinearLayout rl_back;
    @BindView(R.id.top_title)
    TextView top_title;
    @BindView(R.id.user_info_hander)
    UserInfoHander user_info_hander;
    @BindView(R.id.contentLayout)
    XRecyclerContentLayout contentLayout;

    private String userCode;
    private TopicRegionAdapter adapter;

    @Override
    public void initData(Bundle savedInstanceState) {
        // Read once; every later request for this screen uses this value.
        userCode = getIntent().getStringExtra("userCode");
        top_title.setText("个人主页");
        rl_back.setOnClickListener(v -> finish());
        adapter = new TopicRegionAdapter(context, getSupportFragmentManager());
        XRecyclerView recyclerView = contentLayout.getRecyclerView();
        recyclerView.verticalLayoutManager(context);
        recyclerView.setAdapter(adapter);
        recyclerView.setOnRefreshAndLoadMoreListener(new XRecyclerView.OnRefreshAndLoadMoreListener() {
            @Override
            public void onRefresh() {
                // Offset 0 makes onNext replace the list instead of appending.
                loadTopics(0);
            }

            @Override
            public void onLoadMore(int page) {
                // page is the value last stored by setPage in onNext.
                loadTopics(page);
            }
        });
        // A follow or unfollow on the header changes this user's counters: reload them.
        TopicdetailUtils.getInstance().getTopicCommitHander().topicListListener = type -> loadUser();
        // The two requests run independently, so either may finish first.
        loadUser();
        loadTopics(0);
    }

    private void loadUser() {
        Api.getUserService().getUserInfo(UserInfo.getInstance().getAccessToken(), userCode)
                .compose(XApi.<Resonse<User>>getApiTransformer())
                .compose(XApi.<Resonse<User>>getScheduler())
                .compose(this.<Resonse<User>>bindToLifecycle())
                .subscribe(new ApiSubscriber<Resonse<User>>() {
                    @Override
                    protected void onFail(NetError error) {
                        getvDelegate().toastShort("加载失败");
                    }

                    @Override
                    public void onNext(Resonse<User> resonse) {
                        if (resonse.getCode() != 0 || resonse.getObj() == null) {
                            getvDelegate().toastShort(resonse.getMsg());
                            return;
                        }
                        // The title stays "个人主页" unless the user loads.
                        top_title.setText(resonse.getObj().getNickname());
                        user_info_hander.initUserInfo(resonse.getObj());
                    }
                });
    }

    private void loadTopics(int offset) {
        Api.getService().getUserTopic(UserInfo.getInstance().getAccessToken(), userCode, offset)
                .compose(XApi.<TopicRegionResults>getApiTransformer())
                .compose(XApi.<TopicRegionResults>getScheduler())
                .compose(this.<TopicRegionResults>bindToLifecycle())
                .subscribe(new ApiSubscriber<TopicRegionResults>() {
                    @Override
                    protected void onFail(NetError error) {
                        // Stops the refresh or load-more indicator that would otherwise keep
                        // spinning.
                        contentLayout.refreshState(false);
                        getvDelegate().toastShort("加载失败");
                    }

                    @Override
                    public void onNext(TopicRegionResults results) {
                        List<TopicRegionResults.ObjEntity> list = results.getObj();
                        // A later page appends and the first page replaces, so a refresh drops the
                        // old topics.
                        if (offset > 0) {
                            adapter.addData(list);
                        } else {
                            adapter.setData(list);
                        }
                        // The next page starts after the topics shown; an empty page ends paging.
                        boolean more = list != null && !list.isEmpty();
                        // For example, with getItemCount() at 15 and a non-empty page, current is
                        // 14 and max is Integer.MAX_VALUE; after an empty page both are 14.
                        contentLayout.getRecyclerView().setPage(adapter.getItemCount() - 1,
                                more ? Integer.MAX_VALUE : adapter.getItemCount() - 1);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Replaces this screen's listener so later follow changes no longer call loadUser on a
        // destroyed screen.
        TopicdetailUtils.getInstance().getTopicCommitHander().topicListListener = type -> { };
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_detail_info;
    }

    @Override
    public Object newP() {
        return null;
    }
}
