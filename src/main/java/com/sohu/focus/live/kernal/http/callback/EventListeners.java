/*
 * Supplies an OkHttp EventListener factory that builds a fresh listener for each call, so each
 * call keeps its own start time. When the call ends or fails, the listener logs the total time
 * under the http_engine tag.
 */
package com.sohu.focus.live.kernal.http.callback;

import com.sohu.focus.live.kernal.log.Logger;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.EventListener;

/**
 * 打印每个请求的耗时
 */
public class EventListeners {

    public static final EventListener.Factory FACTORY = new EventListener.Factory() {
        @Override
        public EventListener create(Call call) {
            return new EventListener() {
                // Set in callStart and read in callEnd or callFailed; OkHttp reports those after
                // callStart for the same call.
                private long start;

                @Override
                public void callStart(Call call) {
                    start = System.nanoTime();
                }

                @Override
                public void callEnd(Call call) {
                    Logger.getInstance().debug("http_engine", call.request().url() + " end in " + (System.nanoTime() - start) / 1000000 + "ms");
                }

                @Override
                public void callFailed(Call call, IOException ioe) {
                    Logger.getInstance().debug("http_engine", call.request().url() + " failed in " + (System.nanoTime() - start) / 1000000 + "ms: " + ioe);
                }
            };
        }
    };
}
