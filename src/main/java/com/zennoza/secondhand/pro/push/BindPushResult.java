package com.zennoza.secondhand.pro.push;

import com.sohu.focus.live.kernal.http.BaseModel;

/**
 * Reply of admin/api/bindDevice.
 */
public class BindPushResult extends BaseModel {
}
