// Stand-in for the OkGo HTTP library (com.lzy.okgo), written for this project.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;

/** Receives a response body as text, on the Android main thread. */
public abstract class StringCallback {

    /** Called for a 2xx response. */
    public abstract void onSuccess(Response<String> response);

    /** Called when the request fails or the server answers with a non-2xx code. */
    public void onError(Response<String> response) {
    }
}
