// The project's replacement backend: a refused request, answered with a non-zero status and the app's message.
package qlive.server;

import com.google.gson.JsonObject;

final class ApiError extends RuntimeException {
    final int status;
    final JsonObject errData;

    ApiError(int status, String msg) {
        this(status, msg, null);
    }

    ApiError(int status, String msg, JsonObject errData) {
        super(msg);
        this.status = status;
        this.errData = errData;
    }
}
