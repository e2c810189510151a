// Stand-in for the router library's IProvider: a service the router creates and hands out.
package com.alibaba.android.arouter.facade.template;

import android.content.Context;

public interface IProvider {

    void init(Context context);
}
