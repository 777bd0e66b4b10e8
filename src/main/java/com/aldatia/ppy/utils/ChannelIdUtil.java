/*
 * Reads the channel from the manifest meta-data and caches it in one shared instance.
 */
package com.aldatia.ppy.utils;

import com.aldatia.ppy.App;

/**
 * The distribution channel, read from the manifest meta-data YYCM_PPY_CHANNEL.
 */
public class ChannelIdUtil {
    private static ChannelIdUtil instance;
    private String channel;

    public static synchronized ChannelIdUtil getInstence() {
        if (instance == null) {
            instance = new ChannelIdUtil();
        }
        return instance;
    }

    public String getChannel() {
        // A null read is not cached, so the next call reads the meta-data again.
        if (channel == null) {
            channel = Utils.getMetaValue(App.getContext(), "YYCM_PPY_CHANNEL");
        }
        return channel;
    }
}
