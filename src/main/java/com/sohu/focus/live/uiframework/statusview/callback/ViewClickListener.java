package com.sohu.focus.live.uiframework.statusview.callback;

import android.view.View;

/**
 * Description：用于各个View的点击监听接口定义
 */
public interface ViewClickListener {
    /**
     * 点击事件的回调
     *
     * @param view
     */
    void onClick(View view);

}
