package com.ql.shor.qlive_model.qlive_entity;

import java.io.Serializable;

/**
 * An ad: the home pop-up ad and the config's launch_ad. jump_type "1" opens jump_url in the
 * app's web view, "2" in the browser.
 */
public class QLiveHomeAd implements Serializable {
    private String image_url;
    private String jump_type;
    private String jump_url;
    private String title;

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getJump_type() {
        return jump_type;
    }

    public void setJump_type(String jump_type) {
        this.jump_type = jump_type;
    }

    public String getJump_url() {
        return jump_url;
    }

    public void setJump_url(String jump_url) {
        this.jump_url = jump_url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
