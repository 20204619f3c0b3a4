// Stand-in for the LiteAV SuperPlayer demo module (com.tencent.liteav.demo.play), written for this project.
package com.tencent.liteav.demo.play;

/** What to play: the stream url and whether it is a replay or a live stream. */
public class SuperPlayerModel {
    public String url;
    public boolean isPlayBack;
    public boolean isVideoLive;
}
