/*
 * Sends every loaded view object to onResult and drops the cache flag; onError and onFailure stay
 * for subclasses to implement.
 */
package com.sohu.focus.live.kernal.http.callback;

/**
 * 不区分缓存时只需实现 onResult
 */
public abstract class ModelCallback<DTO, VO> implements MappingCallback<DTO, VO> {

    @Override
    public void onLoaded(VO vo, boolean fromCache) {
        onResult(vo);
    }

    public void onResult(VO vo) {
    }
}
