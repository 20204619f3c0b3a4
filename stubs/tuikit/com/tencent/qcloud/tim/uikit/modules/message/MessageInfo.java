// Stand-in for the Tencent IM UI kit (com.tencent.qcloud.tim.uikit), written for this project.
package com.tencent.qcloud.tim.uikit.modules.message;

/** A message being sent; for a picture, the local file it comes from. */
public class MessageInfo {
    private String dataPath;

    public String getDataPath() {
        return dataPath;
    }

    public void setDataPath(String dataPath) {
        this.dataPath = dataPath;
    }
}
