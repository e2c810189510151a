/*
 * Carries the settings of one request: target URL, logging, caching, tag, timeout and retry.
 * HttpEngine reads these flags to choose a pipeline, and RetrofitFactory folds several of them
 * into the keys it caches clients and requests under. Changing a flag between requests can
 * therefore change which client a later request gets. createObservable turns a Retrofit service
 * into the request's observable.
 */
package com.sohu.focus.live.kernal.http;

import com.sohu.focus.live.kernal.util.StringUtils;
import com.sohu.focus.live.kernal.http.exception.RetryWhenNetworkException;
import com.sohu.focus.live.kernal.log.LogConfig;

import java.util.concurrent.TimeUnit;

import rx.Observable;

public class RequestOptions {

	/**
	 * Static, so it is shared by every options object; it is used whenever baseUrl is empty.
	 */
	public static String defaultBaseUrl;
	private boolean requireAuth;
	private boolean retryOnFailure;

	/**
	 * Captured from the global flag when the object is created; the engine also forces it off when
	 * logging is disabled globally.
	 */
	private boolean logEnabled = LogConfig.enabled;
	/**
	 * Requests sharing a tag are grouped for cancellation, and the tag is passed to the OkHttp
	 * client builder.
	 */
	private String tag = "FOCUS";
	private String path;
	private boolean cacheEnabled;
	private String baseUrl;
	private boolean refreshCache = false;//是否需要刷新
	private boolean userRelated = false;//是否有用户相关特征
	private boolean verboseLogging = false; // 打印log
	/**
	 * flushPath copies this text into path, replacing any value set through setPath.
	 */
	protected StringBuilder logBuilder = new StringBuilder();
	/**
	 * Zero keeps the client's default timeouts; a non-zero value is applied only together with a
	 * non-null timeUnit.
	 */
	private int timeout = 0; //desc 超时时长

	private RetryWhenNetworkException.RetryParam retryParam;
	private TimeUnit timeUnit;

	/**
	 * Receives the service object Retrofit created for the engine's interface. The engine chains
	 * retry and scheduler operators directly on what this returns.
	 */
	public Observable createObservable(Object service) {
		return null;
	}

	public String getDefaultBaseUrl() {
		return defaultBaseUrl;
	}

	public boolean isCacheEnabled() {
		return cacheEnabled;
	}

	public void setCacheEnabled(boolean cacheEnabled) {
		this.cacheEnabled = cacheEnabled;
	}

	public String getPath() {
		return StringUtils.normalize(path);
	}

	public void setPath(String path) {
		this.path = path;
	}

	public boolean isLogEnabled() {
		return logEnabled;
	}

	public void setLogEnabled(boolean logEnabled) {
		this.logEnabled = logEnabled;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getBaseUrl() {
		return baseUrl;
	}

	public void setBaseUrl(String baseUrl) {
		this.baseUrl = baseUrl;
	}

	/**
	 * 得到完整的请求url，若baseurl为空则使用defaultbaseurl
	 */
	public String getFullUrl() {
		// The base URL and the normalized path are joined with no slash added between them, unlike
		// toString.
		return StringUtils.isNotEmpty(getBaseUrl()) ? getBaseUrl() + getPath() : getDefaultBaseUrl() + getPath();
	}

	public boolean isRefreshCache() {
		return refreshCache;
	}

	public void setRefreshCache(boolean refreshCache) {
		this.refreshCache = refreshCache;
	}

	public boolean isUserRelated() {
		return userRelated;
	}

	public void setUserRelated(boolean userRelated) {
		this.userRelated = userRelated;
	}

	public void flushPath() {
		setPath(logBuilder.toString());
	}

	public boolean isRequireAuth() {
		return requireAuth;
	}

	public void setRequireAuth(boolean requireAuth) {
		this.requireAuth = requireAuth;
	}

	public boolean isRetryOnFailure() {
		return retryOnFailure;
	}

	public void setRetryOnFailure(boolean retryOnFailure) {
		this.retryOnFailure = retryOnFailure;
	}

	public boolean isVerboseLogging() {
		return verboseLogging;
	}

	public int getTimeout() {
		return timeout;
	}

	public RetryWhenNetworkException.RetryParam getRetryParam() {
		return retryParam;
	}

	public TimeUnit getTimeUnit() {
		return timeUnit;
	}

	@Override
	public String toString() {
		return StringUtils.isNotEmpty(getBaseUrl()) ? getBaseUrl() + "/" + getPath() : getDefaultBaseUrl() + "/" + getPath();
	}
}
