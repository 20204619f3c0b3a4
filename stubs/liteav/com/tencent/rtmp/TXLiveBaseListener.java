// Stand-in for the LiteAV SDK's licence API (com.tencent.rtmp), written for this project.
package com.tencent.rtmp;

public abstract class TXLiveBaseListener {
    /** result 0 means the licence was loaded; this stand-in only ever reports -1. */
    public void onLicenceLoaded(int result, String reason) {
    }
}
