package com.alibaba.android.arouter.facade.c;

public interface e extends com.alibaba.android.arouter.facade.d.d {
    /**
     * @param protocol    输入字符串
     * @param requestType 返回结果类型
     * @param <T>         范型
     * @return            结果
     */
    @Deprecated
    <T> T a(String protocol, Class<T> requestType);
}
