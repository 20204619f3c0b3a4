// Stand-in for the OkGo HTTP library (com.lzy.okgo), written for this project.
package com.lzy.okgo.model;

/** The converted body of one HTTP response; null when the request failed before a body came. */
public class Response<T> {
    private final T body;

    public Response(T body) {
        this.body = body;
    }

    public T body() {
        return body;
    }
}
