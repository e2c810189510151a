/*
 * Records a message's data origin as a numeric code. Only code 100 counts as HTTP, so the default
 * 0 and every other code read as not HTTP.
 */
package com.zennoza.secondhand.pro.im.model.base;

import java.io.Serializable;

/**
 * Where the data comes from: 100 is HTTP-backed, 102 IM or HTTP merged with IM.
 */
public class HybridData implements Serializable {
    private int dataType;

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public boolean isHttpData() {
        return dataType == 100;
    }
}
