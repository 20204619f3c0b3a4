/*
 * A plain Serializable bean for a postal contact: a name, a mobile number, the province, city and
 * district levels, and a street-level address line. It has getters and setters only and no checks,
 * so any field may be null.
 */
package com.ql.shor.qlive_model.qlive_entity;

import java.io.Serializable;

public class QLiveAddress implements Serializable {
    private String name;
    private String mobile;
    private String province;
    private String city;
    private String district;
    private String address;
    /**
     * Held as a String rather than a boolean, and nothing here limits its values, so callers must
     * compare against the exact text the data uses.
     */
    private String isdefault;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getIsdefault() {
        return isdefault;
    }

    public void setIsdefault(String isdefault) {
        this.isdefault = isdefault;
    }
}
