/*
 * Sends each line from the kernel HTTP logging interceptor to the app logger at debug level.
 */
package com.sohu.focus.live.kernal.http;

import com.sohu.focus.live.kernal.log.Logger;

public class HttpLogger implements KernelHttpLoggingInterceptor.LogSink{

	@Override
	public void log(String str) {
		Logger.getInstance().debug("http_engine", str);
	}
}
