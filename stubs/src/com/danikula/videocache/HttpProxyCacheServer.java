// Stand-in for AndroidVideoCache's HttpProxyCacheServer: written from this app's callers.
package com.danikula.videocache;

import android.content.Context;

/** No caching proxy here: videos play straight from their URL. */
public class HttpProxyCacheServer {

    public HttpProxyCacheServer(Context context) {
    }

    public String getProxyUrl(String url) {
        return url;
    }
}
