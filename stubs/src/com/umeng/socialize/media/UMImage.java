// Stand-in for Umeng share's UMImage: written from this app's callers.
package com.umeng.socialize.media;

import android.content.Context;

/** An image given by URL. */
public class UMImage {
    private final String url;

    public UMImage(Context context, String url) {
        this.url = url;
    }

    public String toUrl() {
        return url;
    }
}
