/*
 * Shared int status codes; SUCCESS is 0, the others are nonzero.
 */
package com.ql.lib.api;

public interface ApiStatus {
    /**
     * 服务器内部请求成功
     */
    int SUCCESS = 0;

    int SERVICE_NOT_AVAILABLE = 21;


    int TIME_OUT = 2;
}
