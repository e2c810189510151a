// Stand-in for the router library's SerializationService (JSON to object).
package com.alibaba.android.arouter.facade.service;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface SerializationService extends IProvider {

    <T> T json2Object(String input, Class<T> clazz);
}
