/*
 * Serializable holder of four string fields tied to an Android update notice (dl_android, update
 * info, a force flag and a notify value), each read and written through plain getters and setters.
 * Only the force flag is interpreted, by isForceUpdate.
 */
package com.ql.lib.api;

import java.io.Serializable;

public class ServiceNotAvailable implements Serializable {

    private String dl_android;
    private String update_info_android;
    private String update_force_android;
    private String update_notify_android;




    /**
     * True only when update_force_android is exactly "1"; null or any other string counts as not
     * forced.
     */
    private boolean isForceUpdate() {
        return "1".equals(update_force_android);
    }


    public String getDl_android() {
        return dl_android;
    }

    public String getUpdate_force_android() {
        return update_force_android;
    }

    public String getUpdate_info_android() {
        return update_info_android;
    }

    public String getUpdate_notify_android() {
        return update_notify_android;
    }



    public void setDl_android(String dl_android) {
        this.dl_android = dl_android;
    }

    public void setUpdate_force_android(String update_force_android) {
        this.update_force_android = update_force_android;
    }

    public void setUpdate_info_android(String update_info_android) {
        this.update_info_android = update_info_android;
    }

    public void setUpdate_notify_android(String update_notify_android) {
        this.update_notify_android = update_notify_android;
    }

}
