// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2), written for this project; it talks to the project's backend (stubs/server).
package com.tencent.imsdk.v2;

/** Connection events; this stand-in has none to report. */
public abstract class V2TIMSDKListener {
}
