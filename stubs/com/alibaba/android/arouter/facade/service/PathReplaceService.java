// Stand-in for the router library's PathReplaceService: rewrites each path given to build.
package com.alibaba.android.arouter.facade.service;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface PathReplaceService extends IProvider {

    String forString(String path);
}
