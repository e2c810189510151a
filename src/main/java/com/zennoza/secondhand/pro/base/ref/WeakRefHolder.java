/*
 * Base for holders that keep a value through a weak reference, so holding it does not keep that
 * value alive.
 */
package com.zennoza.secondhand.pro.base.ref;

import java.lang.ref.WeakReference;

public abstract class WeakRefHolder<V> {
    protected WeakReference<V> reference;
}
