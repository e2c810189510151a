/*
 * Wraps a ModelSubscriber and forwards onError and onNext to it. Outcomes come back through an
 * anonymous ResponseCallback. On success it calls transform() on the DTO and passes the view
 * object to the MappingCallback; on a server message it passes the DTO and its msg to onFailure.
 * The wrapper's cache flag is copied to the delegate before each result, so both report the same
 * source.
 */
package com.sohu.focus.live.kernal.http.subscriber;

import com.sohu.focus.live.kernal.http.BaseMappingModel;
import com.sohu.focus.live.kernal.http.RequestOptions;
import com.sohu.focus.live.kernal.http.callback.MappingCallback;
import com.sohu.focus.live.kernal.http.callback.ResponseCallback;

/**
 * 出错与错误码的处理同 ModelSubscriber，成功时把 DTO 转换成 VO 交给回调
 */
public class MappingSubscriber<DTO extends BaseMappingModel<VO>, VO> extends BaseSubscriber<DTO> {

    private final ModelSubscriber<DTO> delegate;

    public MappingSubscriber(RequestOptions request, final MappingCallback<DTO, VO> callback) {
        delegate = new ModelSubscriber<>(request, new ResponseCallback<DTO>() {
            @Override
            public void onError(Throwable e) {
                callback.onError(e);
            }

            @Override
            public void onSuccess(DTO model, String path, boolean cacheHit) {
                // transform() runs on whichever thread delivers the result, and this method does
                // not catch an exception thrown by it.
                callback.onLoaded(model.transform(), cacheHit);
            }

            @Override
            public void onData(DTO model, String path) {
                // onData carries no cache flag, so the wrapper's own flag is read instead.
                callback.onLoaded(model.transform(), isCacheHit());
            }

            @Override
            public void onMessage(DTO model, String path) {
                callback.onFailure(model, model.getMsg());
            }
        });
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        delegate.onError(e);
    }

    @Override
    public void onNext(DTO dto) {
        // Must run before delegate.onNext, so the delegate sees this result's flag while it
        // dispatches.
        delegate.setCacheHit(isCacheHit());
        delegate.onNext(dto);
    }
}
