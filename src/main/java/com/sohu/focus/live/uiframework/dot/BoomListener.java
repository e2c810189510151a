/*
 * Callback that DragView fires as soon as a dragged dot is released past its limit.
 */
package com.sohu.focus.live.uiframework.dot;

public interface BoomListener {
    void onBoom();
}
