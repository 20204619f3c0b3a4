package com.ql.shor.qlive_model.qlive_entity;

import java.io.Serializable;

/**
 * The server's envelope {"status":0,"msg":"","data":...,"total":n}. Status 0 is success; the other
 * codes are read by the callers (2 token expired, 21 update required, 1001 not enough coins).
 */
public class QLiveBaseResponse<T> implements Serializable {
    private int status;
    private String msg;
    private T data;
    private int total;

    public boolean isSuccess() {
        return status == 0;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
