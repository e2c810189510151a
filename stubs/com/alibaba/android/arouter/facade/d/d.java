// Stand-in for the router library's provider interface under its shortened name; the same as IProvider.
package com.alibaba.android.arouter.facade.d;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface d extends IProvider {
}
