// Stand-in for AndroidVideoCache's HttpProxyCacheServer (com.danikula.videocache), written for this project.
package com.danikula.videocache;

import android.content.Context;

/** A plain stand-in: no local caching proxy is started. */
public class HttpProxyCacheServer {

    public HttpProxyCacheServer(Context context) {
    }

    public void shutdown() {
    }
}
