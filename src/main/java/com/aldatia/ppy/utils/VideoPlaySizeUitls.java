package com.aldatia.ppy.utils;

import android.content.Context;
import android.view.ViewGroup;

import cn.jzvd.JzvdStd;

/**
 * Sizes a video player to its video's shape: full width, height from the ratio.
 */
public class VideoPlaySizeUitls {

    private static VideoPlaySizeUitls instance;

    public static synchronized VideoPlaySizeUitls getInstance() {
        if (instance == null) {
            instance = new VideoPlaySizeUitls();
        }
        return instance;
    }

    /**
     * ratio is width to height, as "16:9" or as a number ("1.78"). Missing or unreadable ratios
     * count as 16:9; portrait videos are kept at most 4/3 as tall as wide.
     */
    public void setVideoPlaySize(Context context, JzvdStd videoplayer, String ratio) {
        float widthToHeight = 16f / 9f;
        try {
            if (ratio != null && ratio.contains(":")) {
                String[] parts = ratio.split(":");
                widthToHeight = Float.parseFloat(parts[0]) / Float.parseFloat(parts[1]);
            } else if (ratio != null) {
                widthToHeight = Float.parseFloat(ratio);
            }
        } catch (Exception ignored) {
        }
        if (!(widthToHeight > 0) || Float.isInfinite(widthToHeight)) {
            widthToHeight = 16f / 9f;
        }
        int width = context.getResources().getDisplayMetrics().widthPixels;
        int height = (int) Math.min(width / widthToHeight, width * 4f / 3f);
        ViewGroup.LayoutParams params = videoplayer.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        }
        params.height = height;
        videoplayer.setLayoutParams(params);
    }
}
