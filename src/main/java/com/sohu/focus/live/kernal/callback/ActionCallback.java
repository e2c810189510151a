package com.sohu.focus.live.kernal.callback;

/**
 * 回调接口
 */
public interface ActionCallback {

    /**
     * 预处理
     */
    void prepare();

    /**
     * 开始处理
     */
    void start();

    /**
     * 停止处理
     */
    void stop();

    /**
     * 资源释放
     */
    void release();

}
