/*
 * Records one order: a creation time, an exchange count, the purchased good, an id, a status and a
 * total price. Fields have no access modifier, so same-package code can bypass the accessors.
 * Nothing is computed or validated.
 */
package com.ql.shor.qlive_model.qlive_entity;

import java.io.Serializable;

public class QLiveOrder implements Serializable {

    /**
     * create_time : 1970-01-18T14:43:46.995+08:00
     * exc_number : 1
     * good : {}
     * id : 1
     * status : 1
     * total_price : 1000.00
     */

    String create_time;
    /**
     * The numeric fields are primitive ints and default to 0, so an order whose id or status was
     * never set reports 0.
     */
    int exc_number;
    QLiveGood good;
    int id;
    int status;
    /**
     * A string such as "1000.00" keeps its two decimal places exactly. Converting to double for
     * display or sums would turn it into 1000.0 and can introduce rounding.
     */
    String total_price;

    public String getCreate_time() {
        return create_time;
    }

    public int getExc_number() {
        return exc_number;
    }

    public QLiveGood getGood() {
        return good;
    }

    public int getId() {
        return id;
    }

    public int getStatus() {
        return status;
    }

    public String getTotal_price() {
        return total_price;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setExc_number(int exc_number) {
        this.exc_number = exc_number;
    }

    public void setGood(QLiveGood good) {
        this.good = good;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTotal_price(String total_price) {
        this.total_price = total_price;
    }
}
