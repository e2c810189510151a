/*
 * Maps the push extra JSON to a type code and a URL. Jackson skips unknown fields and fills both
 * values through the setters.
 */
package com.zennoza.secondhand.pro.push;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The JSON of a JPush notification's extra: {"type":1,"url":"…"}.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PushContent {

    private int type;
    private String url;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
