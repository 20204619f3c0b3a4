/*
 * A Serializable bean for a match's home team, with full and short names, a team logo and a
 * country_logo as Strings. It has the same fields as QLiveAwayteam but is a separate type, so
 * changes to one are not carried over to the other.
 */
package com.ql.shor.qlive_model.qlive_entity;

import java.io.Serializable;

public class QLiveHometeam implements Serializable {
    private String name_zh;
    private String short_name_zh;
    private String logo;
    private String country_logo;

    public String getName_zh() {
        return name_zh;
    }

    public void setName_zh(String name_zh) {
        this.name_zh = name_zh;
    }

    public String getShort_name_zh() {
        return short_name_zh;
    }

    public void setShort_name_zh(String short_name_zh) {
        this.short_name_zh = short_name_zh;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getCountry_logo() {
        return country_logo;
    }

    public void setCountry_logo(String country_logo) {
        this.country_logo = country_logo;
    }
}
