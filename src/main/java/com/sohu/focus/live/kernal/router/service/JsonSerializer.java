/*
 * ARouter serialization service that turns a JSON string into an object of the requested class by
 * delegating to StringUtils.parseObject; init needs no setup.
 */
package com.sohu.focus.live.kernal.router.service;

import android.content.Context;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.sohu.focus.live.kernal.util.StringUtils;

public class JsonSerializer implements SerializationService {
    @Override
    public void init(Context context) {
        
    }

    @Override
    public <T> T json2Object(String value, Class<T> clazz) {
        return StringUtils.parseObject(value, clazz);
    }
}
