/*
 * Holds the code and message fields that every response model shares; it is Serializable, so
 * subclasses inherit that.
 */
package com.sohu.focus.live.kernal.http;

import java.io.Serializable;

/**
 * 接口返回的公共部分：code 为 200 时成功，msg 为服务端提示
 */
public class BaseModel implements Serializable {

    /**
     * Stays 0 when the payload has no code, which is not the success value.
     */
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
