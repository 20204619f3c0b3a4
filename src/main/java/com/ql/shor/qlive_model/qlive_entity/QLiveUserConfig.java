package com.ql.shor.qlive_model.qlive_entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The answer of config/getCommonConfig: the app settings, the splash ad, the live badges and the
 * emoji list of the chat input.
 */
public class QLiveUserConfig implements Serializable {
    private QLiveLoginConfig config;
    private QLiveHomeAd launch_ad;
    private List<QLiveLiveBadge> live_badge;
    private ArrayList<String> emoji;

    public QLiveLoginConfig getConfig() {
        return config;
    }

    public void setConfig(QLiveLoginConfig config) {
        this.config = config;
    }

    public QLiveHomeAd getLaunch_ad() {
        return launch_ad;
    }

    public void setLaunch_ad(QLiveHomeAd launch_ad) {
        this.launch_ad = launch_ad;
    }

    public List<QLiveLiveBadge> getLive_badge() {
        return live_badge;
    }

    public void setLive_badge(List<QLiveLiveBadge> live_badge) {
        this.live_badge = live_badge;
    }

    public ArrayList<String> getEmoji() {
        return emoji;
    }

    public void setEmoji(ArrayList<String> emoji) {
        this.emoji = emoji;
    }
}
