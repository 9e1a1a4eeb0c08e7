// Stand-in for AndroidVideoCache's HttpProxyCacheServer (com.danikula.videocache), which this
// build cannot get. It caches nothing: the proxy address is the original address, played directly.
package com.danikula.videocache;

import android.content.Context;

public class HttpProxyCacheServer {
    public HttpProxyCacheServer(Context context) {
    }

    public String getProxyUrl(String url) {
        return url;
    }
}
