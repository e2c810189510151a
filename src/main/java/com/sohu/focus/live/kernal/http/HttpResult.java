package com.sohu.focus.live.kernal.http;

/**
 * 只关心 code/msg 的接口返回
 */
public class HttpResult extends BaseModel {
}
