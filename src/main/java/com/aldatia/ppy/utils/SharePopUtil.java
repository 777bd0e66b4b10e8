/*
 * showPopueWindow inflates the sheet, shows it at the bottom of the activity's window and wires
 * its three buttons. Each share button dismisses the sheet and calls share, which builds a Umeng
 * web card from the topic and starts the share. The share callback then changes the entity and the
 * text of the button passed in, so that button must not be null when a share finishes.
 */
package com.aldatia.ppy.utils;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.aldatia.ppy.R;
import com.aldatia.ppy.model.TopicRegionResults;

/**
 * The share sheet of a topic: WeChat friends or moments. The shared link is the topic's video, or
 * its first image, or the app's server when it has neither. A finished share adds one to the
 * topic's share count shown on the share button.
 */
public class SharePopUtil {

    private static SharePopUtil instance;

    public static synchronized SharePopUtil getInstante() {
        if (instance == null) {
            instance = new SharePopUtil();
        }
        return instance;
    }

    /** type tells where the share starts (1: a topic row); the sheet is the same for all. */
    public void showPopueWindow(Activity activity, TopicRegionResults.ObjEntity entity, int type, TextView shareButton) {
        View view = View.inflate(activity, R.layout.pop_topic_share, null);
        // Focusable, so a back press closes the sheet. The background drawable, fully transparent
        // here, goes together with setOutsideTouchable so that taps outside dismiss it.
        PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
        view.findViewById(R.id.tv_share_wechat).setOnClickListener(v -> {
            popupWindow.dismiss();
            share(activity, entity, SHARE_MEDIA.WEIXIN, shareButton);
        });
        view.findViewById(R.id.tv_share_circle).setOnClickListener(v -> {
            popupWindow.dismiss();
            share(activity, entity, SHARE_MEDIA.WEIXIN_CIRCLE, shareButton);
        });
        view.findViewById(R.id.tv_share_cancel).setOnClickListener(v -> popupWindow.dismiss());
        // Anchored to the decor view, so the full-width sheet sits at the screen's bottom
        // whichever view started it.
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    private void share(Activity activity, TopicRegionResults.ObjEntity entity, SHARE_MEDIA media, TextView shareButton) {
        // The first image, or null when the list is null or empty.
        String image = entity.getImageList() != null && !entity.getImageList().isEmpty() ? entity.getImageList().get(0) : null;
        // A topic with both a video and images links to its play URL. Images alone link to the
        // first image, and with neither the link is server_url.
        String link = !TextUtils.isEmpty(entity.getPlayUrl()) ? entity.getPlayUrl()
                : image != null ? image : activity.getString(R.string.server_url);
        UMWeb web = new UMWeb(link);
        // An empty topic title falls back to the poster's member name.
        web.setTitle(TextUtils.isEmpty(entity.getTitle()) ? entity.getMemberName() : entity.getTitle());
        web.setDescription(entity.getContent());
        // The cover is preferred, then the first image; with neither, no thumb is set.
        String thumb = !TextUtils.isEmpty(entity.getCoverUrl()) ? entity.getCoverUrl() : image;
        if (thumb != null) web.setThumb(new UMImage(activity, thumb));
        new ShareAction(activity).setPlatform(media).withMedia(web).setCallback(new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {
                // A count that does not parse, such as null or "", counts as 0 and becomes "1";
                // "12" becomes "13".
                int count = 0;
                try {
                    count = Integer.parseInt(entity.getShareCount());
                } catch (NumberFormatException ignored) {
                }
                entity.setShareCount("" + (count + 1));
                shareButton.setText(entity.getShareCount());
                Toast.makeText(activity, "分享成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                Toast.makeText(activity, "分享失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
            }
        }).share();
    }
}
