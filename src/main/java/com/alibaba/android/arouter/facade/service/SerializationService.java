/*
 * Declares a provider that converts a string into an object of the class the caller asks for; its
 * only method is marked deprecated.
 */
package com.alibaba.android.arouter.facade.service;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface SerializationService extends IProvider {
    /**
     * @param protocol    输入字符串
     * @param requestType 返回结果类型
     * @param <T>         范型
     * @return            结果
     */
    @Deprecated
    <T> T json2Object(String protocol, Class<T> requestType);
}
