/*
 * Receives either the converted view object, or the DTO with its message on a server error, or the
 * throwable when the request fails.
 */
package com.sohu.focus.live.kernal.http.callback;

/**
 * 映射请求回调：onLoaded 收到转换后的 VO(fromCache 表示来自缓存)
 */
public interface MappingCallback<DTO, VO> {

    void onLoaded(VO vo, boolean fromCache);

    void onError(Throwable e);

    void onFailure(DTO dto, String msg);
}
