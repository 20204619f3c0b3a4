// Stand-in for the OkGo HTTP library (com.lzy.okgo), written for this project; it hands on to OkHttp.
package com.lzy.okgo.request;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;

/**
 * A form POST. It starts with OkGo's common params; its own params replace common ones of the same
 * name.
 */
public class PostRequest<T> {
    private final String url;
    private final HttpParams params = new HttpParams();
    private Object tag;

    public PostRequest(String url) {
        this.url = url;
        params.put(OkGo.getInstance().getCommonParams());
    }

    public PostRequest<T> tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public PostRequest<T> params(String key, String value) {
        params.put(key, value);
        return this;
    }

    public PostRequest<T> params(String key, int value) {
        params.put(key, value);
        return this;
    }

    public PostRequest<T> params(String key, long value) {
        params.put(key, value);
        return this;
    }

    public PostRequest<T> params(String key, float value) {
        params.put(key, value);
        return this;
    }

    public PostRequest<T> params(String key, double value) {
        params.put(key, value);
        return this;
    }

    public PostRequest<T> params(String key, boolean value) {
        params.put(key, value);
        return this;
    }

    /**
     * Sends the request. The callback runs on the main thread; a request cancelled by its tag
     * calls back nothing.
     */
    public void execute(final StringCallback callback) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.snapshot().entrySet()) {
            if (e.getValue() != null) form.add(e.getKey(), e.getValue());
        }
        Request request = new Request.Builder().url(url).tag(tag).post(form.build()).build();
        OkGo.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (!call.isCanceled()) deliver(callback, null, false);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) throws IOException {
                String body;
                try {
                    body = response.body() != null ? response.body().string() : null;
                } catch (IOException e) {
                    onFailure(call, e);
                    return;
                } finally {
                    response.close();
                }
                if (!call.isCanceled()) deliver(callback, body, response.isSuccessful());
            }
        });
    }

    private static void deliver(final StringCallback callback, final String body, final boolean ok) {
        if (callback == null) return;
        OkGo.getInstance().getDelivery().post(new Runnable() {
            @Override
            public void run() {
                // Each request ends in exactly one of onSuccess or onError. OkGo's own callbacks
                // are also given onStart before sending and onFinish afterwards; this stub never
                // calls them.
                if (ok) callback.onSuccess(new Response<>(body));
                else callback.onError(new Response<>(body));
            }
        });
    }
}
