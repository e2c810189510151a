/*
 * Builds a Retrofit converter factory backed by a new Jackson ObjectMapper on each call. The
 * mapper skips unknown JSON fields instead of failing, so extra fields sent by the server don't
 * break parsing.
 */
package com.sohu.focus.live.kernal.http.converter;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import retrofit2.Converter;
import retrofit2.converter.jackson.JacksonConverterFactory;

/**
 * Jackson 转换，忽略模型中没有的字段
 */
public class ConverterFactories {

    public static Converter.Factory create() {
        return JacksonConverterFactory.create(new ObjectMapper()
                .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false));
    }
}
