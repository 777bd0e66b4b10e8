/*
 * Topic detail header: initTopic copies a TopicRegionResults entity into the bound views. For
 * media it shows a video player, an image grid or neither, and it also fills a horizontal tag
 * list, an optional address row, the counts and a relative time. Like and share clicks go through
 * LikeUitl and SharePopUtil. The like handler also updates the btn_like of whichever
 * TopicCommitHander TopicdetailUtils currently holds, keeping both buttons in step. Other headers
 * reach the public topicListListener through that same TopicdetailUtils instance to ask for a
 * topic list reload. The image tap and the share popup cast the Context to Activity, so the view
 * must be built from an Activity.
 */
package com.aldatia.ppy.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.imageloader.ILFactory;
import cn.droidlover.xdroidmvp.kit.KnifeKit;
import cn.jzvd.JzvdStd;

import com.jakewharton.rxbinding3.view.RxView;
import com.aldatia.ppy.App;
import com.aldatia.ppy.R;
import com.aldatia.ppy.adapter.InnerContainerAdapter;
import com.aldatia.ppy.adapter.TopicTagAdapter;
import com.aldatia.ppy.model.TopicRegionResults;
import com.aldatia.ppy.ui.activity.PhotoBrowseActivity;
import com.aldatia.ppy.utils.LikeUitl;
import com.aldatia.ppy.utils.SharePopUtil;
import com.aldatia.ppy.utils.TimeUtil;
import com.aldatia.ppy.utils.TopicdetailUtils;
import com.aldatia.ppy.utils.VideoPlaySizeUitls;
import com.aldatia.ppy.widget.imageview.ClickShowMoreLayout;
import com.aldatia.ppy.widget.photebrowse.PhotoBrowseInfo;
import com.aldatia.ppy.widget.photo.PhotoContents;

import java.util.concurrent.TimeUnit;

public class TopicCommitHander extends LinearLayout {
    @BindView(R.id.item_text_field)
    public ClickShowMoreLayout item_text_field;
    @BindView(R.id.btn_like)
    public TextView btn_like;
    @BindView(R.id.btn_comment)
    public TextView btn_comment;
    @BindView(R.id.btn_forward)
    public TextView btn_forward;
    @BindView(R.id.btn_message)
    public TextView btn_message;
    @BindView(R.id.tv_comment_location)
    public TextView tv_comment_location;
    @BindView(R.id.ll_lacation)
    LinearLayout ll_lacation;
    @BindView(R.id.tv_laticon)
    TextView tv_laticon;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.videoplayer)
    public JzvdStd videoplayer;
    @BindView(R.id.recycler_view)
    public RecyclerView recycler_view;
    @BindView(R.id.circle_image_container)
    public PhotoContents circle_image_container;

    /**
     * Kept so initTopic's handlers can build adapters, resolve the proxy URL and cast to Activity
     * for the photo browser and share popup.
     */
    private Context context;
    /** Told (with 1) when a follow changes on a profile header, so a topic list can reload. */
    public TopicListListener topicListListener = type -> { };

    /**
     * A single method, so a lambda can stand in for the default no-op.
     */
    public interface TopicListListener {
        void onChange(int type);
    }

    public TopicCommitHander(Context context) {
        super(context);
        setupView(context);
    }

    private FragmentManager fragmentManager;
    public TopicCommitHander(Context context,FragmentManager fragmentManager) {
        super(context);
        setupView(context);
        this.fragmentManager=fragmentManager;
    }
    public TopicCommitHander(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView(context);
    }
    public TopicCommitHander(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupView(context);
    }

    private void setupView(Context context) {
        inflate(context, R.layout.view_topic_commit_hander, this);
        KnifeKit.bind(this);
        this.context=context;
    }
    @SuppressLint("CheckResult")
    public void initTopic(TopicRegionResults.ObjEntity entity){
        item_text_field.setText(entity.getContent());
        int praiseCount = entity.getPraiseCount();
        String shareCount = entity.getShareCount();
        // LikeUitl's answer for the topic id only sets the selected state; both branches show the
        // same praise count.
        if (LikeUitl.getInstance().isLike(entity.getId())){
            btn_like.setSelected(true);
            btn_like.setText(""+praiseCount);
        }else {
            btn_like.setSelected(false);
            btn_like.setText(""+praiseCount);
        }
        btn_forward.setText(shareCount);
        btn_message.setText(""+entity.getPraiseGoldCount());
        // A non-empty play URL wins over images. The player shows, sized from the entity's ratio,
        // and its URL is first passed through the App's proxy before setUp.
        if (!TextUtils.isEmpty(entity.getPlayUrl())){
            videoplayer.setVisibility(VISIBLE);
            VideoPlaySizeUitls.getInstance().setVideoPlaySize(context,videoplayer,entity.getRatio());
            circle_image_container.setVisibility(GONE);
            String playUrl = App.getProxy(context).getProxyUrl(entity.getPlayUrl());
            videoplayer.setUp(playUrl, "", 1);
            ILFactory.getLoader().loadNetNorm(videoplayer.thumbImageView, entity.getCoverUrl(), null);
        }else {
            // Images need a non-null, non-empty list. A tap builds a PhotoBrowseInfo from the
            // list, the on-screen drawable rects and the tapped position. A null or invalid info
            // makes the tap do nothing.
            if (entity.getImageList()!=null&&entity.getImageList().size()!=0){
                videoplayer.setVisibility(GONE);
                circle_image_container.setVisibility(VISIBLE);
                InnerContainerAdapter adapter = new InnerContainerAdapter(context, entity.getImageList());
                circle_image_container.setAdapter(adapter);
                circle_image_container.setmOnItemClickListener((view1, position) -> {
                    PhotoBrowseInfo browseInfo = PhotoBrowseInfo.create(entity.getImageList(),circle_image_container.getContentViewsDrawableRects(), position);
                    if (browseInfo == null || !browseInfo.isValided()) {
                        return;
                    }
                    PhotoBrowseActivity.startToPhotoBrowseActivity((Activity) context, browseInfo);
                });
            }else {
                videoplayer.setVisibility(View.GONE);
                circle_image_container.setVisibility(View.GONE);
            }
        }
        // Each call builds a fresh horizontal LinearLayoutManager and TopicTagAdapter. A null or
        // empty tag list hides the row.
        if (entity.getTagList()!=null&&entity.getTagList().size()>0){
            recycler_view.setVisibility(View.VISIBLE);
            final LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recycler_view.setLayoutManager(layoutManager);
            final TopicTagAdapter adapter = new TopicTagAdapter(context);
            recycler_view.setAdapter(adapter);
            adapter.setmList(entity.getTagList());
        }else {
            recycler_view.setVisibility(View.GONE);
        }
        // An empty or null address hides the whole location row rather than showing a blank label.
        if (!TextUtils.isEmpty(entity.getAddress())){
            ll_lacation.setVisibility(VISIBLE);
            tv_laticon.setText(entity.getAddress());
        }else {
            ll_lacation.setVisibility(GONE);
        }
        // For example, a comment count of 12 shows as 评论(12).
        tv_comment_location.setText("评论("+entity.getCommentCount()+")");
        // The +"" turns the add time into a String whatever its type. A non-empty value is
        // rewritten by TimeUtil.getTimeStampAgo before being shown.
        String addTime = entity.getAddTime()+"";
        if (!TextUtils.isEmpty(addTime)){
            addTime= TimeUtil.getTimeStampAgo(addTime);
        }
        tv_time.setText(addTime);
        //添加点击事件
        RxView.clicks(btn_like).throttleFirst(1, TimeUnit.SECONDS).subscribe((unit) -> {
            // Only the first tap in each second gets through. LikeUitl is given both this button
            // and the btn_like of the header TopicdetailUtils holds, so both reflect the change.
            LikeUitl.getInstance().likeOnclick(context,entity,btn_like, TopicdetailUtils.getInstance().getTopicCommitHander().btn_like);
        });
        // Uses the same one-second throttle. The popup gets the Activity, the entity, 1 and
        // btn_forward as its anchor.
        RxView.clicks(btn_forward).throttleFirst(1, TimeUnit.SECONDS).subscribe((unit) -> {
            SharePopUtil.getInstante().showPopueWindow((Activity) context,entity,1,btn_forward);
        });
    }
}
