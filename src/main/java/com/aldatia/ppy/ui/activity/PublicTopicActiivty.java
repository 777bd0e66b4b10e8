/*
 * Lets the user write a topic, attach media and publish it. initData sets up the screen for the
 * chosen kind and asks the presenter for the tag list and the location. The gallery picker fills
 * selectList, and showMedia mirrors it as thumbnails. publish checks the form and starts a chain
 * in which uploadNext and its listener call each other until uploaded holds one address per chosen
 * file. sendTopic then passes the text, six image slots, the kind and the comma-joined tag ids to
 * the presenter. showTag, getLocationResult and publicComplate handle the answers: they fill the
 * tags and the place text, then either close the screen or re-enable the button.
 */
package com.aldatia.ppy.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.mvp.XActivity;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.aldatia.ppy.R;
import com.aldatia.ppy.model.BaseModel;
import com.aldatia.ppy.model.LocationBean;
import com.aldatia.ppy.model.Resonse;
import com.aldatia.ppy.model.TopicTagBean;
import com.aldatia.ppy.present.PublicTopicPresent;
import com.aldatia.ppy.utils.LoadingDialogUtils;
import com.aldatia.ppy.utils.OssUploadUtils;
import com.aldatia.ppy.utils.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Publishes a topic. The "type" extra picks its kind: 0 text, 1 text with up to six images,
 * 2 text with one video. The media are uploaded first, then the topic is sent with their
 * addresses (a video's address goes in the first image slot), the chosen tags and the place.
 */
public class PublicTopicActiivty extends XActivity<PublicTopicPresent> {

    /**
     * Caps how many images can be picked, and is also the fixed number of image slots sendTopic
     * always sends.
     */
    private static final int MAX_IMAGES = 6;

    @BindView(R.id.rl_back)
    View rl_back;
    @BindView(R.id.top_title)
    TextView top_title;
    @BindView(R.id.top_right)
    TextView tv_public;
    @BindView(R.id.et_content)
    EditText et_content;
    @BindView(R.id.ll_media)
    LinearLayout ll_media;
    @BindView(R.id.iv_add_media)
    ImageView iv_add_media;
    @BindView(R.id.tv_location)
    TextView tv_location;
    @BindView(R.id.ll_tags)
    LinearLayout ll_tags;

    /**
     * Read once in initData; a missing extra gives 0, and every check below treats any value other
     * than 0 or 1 like the video kind.
     */
    private int type;
    /**
     * Not final because onActivityResult replaces it; it is also handed back to the picker so
     * earlier choices reappear as selected.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Ids of the tags currently toggled on, in the order they were tapped.
     */
    private final List<Integer> tagIds = new ArrayList<>();
    /**
     * Addresses returned so far in the current publish; its size is also the index of the next
     * file to upload.
     */
    private final List<String> uploaded = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_public_topic;
    }

    @Override
    public PublicTopicPresent newP() {
        return new PublicTopicPresent();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        type = getIntent().getIntExtra("type", 0);
        top_title.setText(type == 0 ? "发布文字" : type == 1 ? "发布图片" : "发布视频");
        tv_public.setText("发布");
        tv_public.setVisibility(View.VISIBLE);
        // A text topic has no media, so its add button is hidden and pickMedia can never run for
        // it.
        iv_add_media.setVisibility(type == 0 ? View.GONE : View.VISIBLE);
        rl_back.setOnClickListener(v -> finish());
        iv_add_media.setOnClickListener(v -> pickMedia());
        tv_public.setOnClickListener(v -> publish());
        // The answers to these two requests arrive in showTag and getLocationResult.
        getP().globalTag();
        getP().getLocation();
    }

    private void pickMedia() {
        // Images allow multiple picks up to MAX_IMAGES; any other kind allows a single video.
        PictureSelector.create(context)
                .openGallery(type == 1 ? PictureMimeType.ofImage() : PictureMimeType.ofVideo())
                .theme(R.style.picture_white_style)
                .maxSelectNum(type == 1 ? MAX_IMAGES : 1)
                .selectionMode(type == 1 ? PictureConfig.MULTIPLE : PictureConfig.SINGLE)
                .isCamera(true)
                .selectionMedia(selectList)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            // Wrapped in a new ArrayList so the thumbnail taps in showMedia can remove from a list
            // this activity owns.
            selectList = new ArrayList<>(PictureSelector.obtainMultipleResult(data));
            showMedia();
        }
    }

    /** One thumbnail per chosen file before the add button; a tap on a thumbnail drops it. */
    private void showMedia() {
        // Removes every child except the last one, so the add button must stay the last child of
        // ll_media.
        while (ll_media.getChildCount() > 1) {
            ll_media.removeViewAt(0);
        }
        // 80dp in pixels; for example, density 3 gives 240 px squares with a 24 px right margin.
        int size = (int) (80 * getResources().getDisplayMetrics().density);
        for (final LocalMedia media : selectList) {
            ImageView thumb = new ImageView(context);
            thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.rightMargin = size / 10;
            // Inserting at childCount - 1 places each thumbnail before the add button, keeping it
            // last.
            ll_media.addView(thumb, ll_media.getChildCount() - 1, params);
            Glide.with(this).load(pathOf(media)).into(thumb);
            thumb.setOnClickListener(v -> {
                // Removes by object, not position, so this works even after earlier removals shift
                // the indexes; the rebuild then redraws what is left.
                selectList.remove(media);
                showMedia();
            });
        }
        // The add button hides at the cap: after 6 images, or after 1 video.
        iv_add_media.setVisibility(selectList.size() < (type == 1 ? MAX_IMAGES : 1) ? View.VISIBLE : View.GONE);
    }

    /**
     * Prefers the compressed file, then the real path, then the plain path, skipping any that are
     * empty.
     */
    private static String pathOf(LocalMedia media) {
        if (media.isCompressed() && !TextUtils.isEmpty(media.getCompressPath())) return media.getCompressPath();
        if (!TextUtils.isEmpty(media.getRealPath())) return media.getRealPath();
        return media.getPath();
    }

    private void publish() {
        // Trimmed text is required for every kind, including image and video topics.
        if (TextUtils.isEmpty(et_content.getText().toString().trim())) {
            getvDelegate().toastShort("请输入内容");
            return;
        }
        if (type == 1 && selectList.isEmpty()) {
            getvDelegate().toastShort("请选择图片");
            return;
        }
        if (type == 2 && selectList.isEmpty()) {
            getvDelegate().toastShort("请选择视频");
            return;
        }
        // Blocks a second publish while uploads run; the failure paths re-enable it.
        tv_public.setEnabled(false);
        LoadingDialogUtils.getInstance().show(context, "发布中");
        // A retry after a failed upload starts again from the first file, not from where it
        // stopped.
        uploaded.clear();
        uploadNext();
    }

    /** Uploads the chosen files one after another, then sends the topic. */
    private void uploadNext() {
        // The chain ends once every file is uploaded; with no files (a text topic) it goes
        // straight to sendTopic.
        if (uploaded.size() == selectList.size()) {
            sendTopic();
            return;
        }
        // For example, with 3 files and 2 addresses stored, this uploads selectList.get(2).
        OssUploadUtils.getInstance().upLoad(pathOf(selectList.get(uploaded.size())), new OssUploadUtils.OssUploadListener() {
            @Override
            public void onSuccess(String url) {
                uploaded.add(url);
                uploadNext();
            }

            @Override
            public void onFailure() {
                // A failure stops the chain: no further file is uploaded, and the user can tap
                // publish again.
                LoadingDialogUtils.getInstance().dismiss();
                tv_public.setEnabled(true);
                getvDelegate().toastShort("上传失败");
            }
        });
    }

    private void sendTopic() {
        // Unused slots are sent as empty strings; for example, 2 uploads give slots 0 and 1 their
        // addresses and slots 2 to 5 "". A single video fills slot 0.
        String[] images = new String[MAX_IMAGES];
        for (int i = 0; i < MAX_IMAGES; i++) {
            images[i] = i < uploaded.size() ? uploaded.get(i) : "";
        }
        // The kind is sent as text; tags [3, 7] become "3,7", and no tags give "".
        getP().topicCommentPublic(UserInfo.getInstance().getAccessToken(), "", et_content.getText().toString().trim(),
                images[0], images[1], images[2], images[3], images[4], images[5],
                "" + type, TextUtils.join(",", tagIds));
    }

    public void showTag(Resonse<List<TopicTagBean>> results) {
        // A failed or empty answer leaves the tags already shown untouched.
        if (results.getCode() != 0 || results.getObj() == null) {
            return;
        }
        ll_tags.removeAllViews();
        for (final TopicTagBean tag : results.getObj()) {
            TextView view = (TextView) LayoutInflater.from(context).inflate(R.layout.item_topic_tag, ll_tags, false);
            view.setText("#" + tag.getName());
            view.setOnClickListener(v -> {
                // Each tap flips the selection. Integer.valueOf makes remove delete the id by
                // value; with a plain int, List.remove would treat it as an index.
                v.setSelected(!v.isSelected());
                if (v.isSelected()) tagIds.add(tag.getId());
                else tagIds.remove(Integer.valueOf(tag.getId()));
            });
            ll_tags.addView(view);
        }
    }

    public void publicComplate(BaseModel model) {
        LoadingDialogUtils.getInstance().dismiss();
        if (model.getCode() == 0) {
            getvDelegate().toastShort("发布成功");
            finish();
        } else {
            // Re-enabling lets the user retry after the server rejects the topic.
            tv_public.setEnabled(true);
            getvDelegate().toastShort(model.getMsg());
        }
    }

    public void getLocationResult(LocationBean locationBean) {
        // Falls back to "未知位置" when the bean, its regeocode or the address is missing or empty.
        if (locationBean != null && locationBean.getRegeocode() != null
                && !TextUtils.isEmpty(locationBean.getRegeocode().getFormattedAddress())) {
            tv_location.setText(locationBean.getRegeocode().getFormattedAddress());
        } else {
            tv_location.setText("未知位置");
        }
    }

    @Override
    protected void onDestroy() {
        // Closes the shared loading dialog so it does not stay up if the screen closes
        // mid-publish.
        LoadingDialogUtils.getInstance().dismiss();
        super.onDestroy();
    }
}
