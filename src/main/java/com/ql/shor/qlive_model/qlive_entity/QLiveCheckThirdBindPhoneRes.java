/*
 * The data of the thirdCheckPhone reply in QLiveLoginModel: one String, bind_phone, kept as is
 * with no parsing.
 */
package com.ql.shor.qlive_model.qlive_entity;

import java.io.Serializable;

public class QLiveCheckThirdBindPhoneRes implements Serializable {
    private String bind_phone;

    public String getBind_phone() {
        return bind_phone;
    }

    public void setBind_phone(String bind_phone) {
        this.bind_phone = bind_phone;
    }
}
