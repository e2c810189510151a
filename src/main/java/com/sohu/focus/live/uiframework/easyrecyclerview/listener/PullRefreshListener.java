package com.sohu.focus.live.uiframework.easyrecyclerview.listener;

/**
 * 下拉刷新监听
 */
public interface PullRefreshListener {
    void onRefresh();
}
