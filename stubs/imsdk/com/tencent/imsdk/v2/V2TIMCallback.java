// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2), written for this project; it talks to the project's backend (stubs/server).
package com.tencent.imsdk.v2;

public interface V2TIMCallback {
    void onSuccess();

    void onError(int code, String desc);
}
