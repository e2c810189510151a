/*
 * Builds and caches OkHttp clients and Retrofit instances under a key that sums a base-URL hash
 * and several option flags. Normal network Retrofits and forced-cache Retrofits are cached
 * separately. Normal clients are also kept in a map under the same key, which HttpEngine walks to
 * cancel calls. A cache client is derived from the normal client of the same key when one exists.
 * All state is static and shared by every engine.
 */
package com.sohu.focus.live.kernal.http;

import android.util.SparseArray;

import com.sohu.focus.live.kernal.util.HttpHelper;
import com.sohu.focus.live.kernal.util.StringUtils;
import com.sohu.focus.live.kernal.http.converter.ConverterFactories;
import com.sohu.focus.live.kernal.http.interceptor.CacheInterceptor;
import com.sohu.focus.live.kernal.http.interceptor.ForceCacheInterceptor;
import com.sohu.focus.live.kernal.http.interceptor.HeaderInterceptor;
import com.sohu.focus.live.kernal.http.interceptor.TagInterceptor;
import com.sohu.focus.live.kernal.http.callback.EventListeners;
import com.sohu.focus.live.kernal.log.LogConfig;
import com.sohu.focus.live.kernal.log.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

public class RetrofitFactory {

	private static SparseArray<Retrofit> retrofitCache = new SparseArray<>(5);
	/**
	 * Filled by buildRetrofit under the same key as retrofitCache; getClients hands out this map
	 * itself.
	 */
	private static Map<Integer,OkHttpClient> clients = new HashMap<>(5);
	private static SparseArray<Retrofit> cacheRetrofitCache = new SparseArray<>(5);
	private static List<OkHttpClient> cacheClients = new ArrayList<>(5);

	/**
	 * Options with the same key share the first caller's Retrofit. Fields outside the key, such as
	 * tag and timeUnit, come from whoever built it.
	 */
	public static Retrofit getRetrofit(RequestOptions options) {
		int key = getRetrofitKey(options);
		Retrofit retrofit = retrofitCache.get(key);
		if (retrofit == null) {
			retrofit = buildRetrofit(options);
			retrofitCache.put(key, retrofit);
		}
		return retrofit;
	}

	/**
	 * 获取缓存用的retrofit，需要另外构建
	 */
	public static Retrofit getCacheRetrofit(RequestOptions options) {
		int key = getRetrofitKey(options);
		Retrofit retrofit = cacheRetrofitCache.get(key);
		if (retrofit == null) {
			retrofit = buildCacheRetrofit(options);
			cacheRetrofitCache.put(key, retrofit);
		}
		return retrofit;
	}

	/**
	 * The Retrofit and its client are dropped.
	 */
	public static void removeCacheRetrofit(RequestOptions options) {
		int key = getRetrofitKey(options);
		Retrofit retrofit = cacheRetrofitCache.get(key);
		if (retrofit != null) {
			cacheRetrofitCache.remove(key);
			// callFactory returns the OkHttpClient given to Retrofit.Builder.client, so this
			// removes the matching client from cacheClients.
			cacheClients.remove(retrofit.callFactory());
		}
	}

	private static Retrofit buildRetrofit(RequestOptions options) {
		OkHttpClient.Builder builder = newClientBuilder(options.getTag());
		if (options.isCacheEnabled()) {
			// The same interceptor type is added at both application and network level. Requests
			// with requireAuth get the user cache; all others get the shared Retrofit cache.
			builder.addInterceptor(new CacheInterceptor())
					.addNetworkInterceptor(new CacheInterceptor())
					.cache(options.isRequireAuth() ? HttpHelper.getUserCache() : HttpHelper.getRetrofitCache());
		}
		// Overrides the 20-second defaults from newClientBuilder only when both a timeout and its
		// unit are set.
		if (options.getTimeout() != 0 && options.getTimeUnit() != null){
			builder.connectTimeout(options.getTimeout(), options.getTimeUnit())
					.readTimeout(options.getTimeout(), options.getTimeUnit());
		}
		// Verbose logging takes precedence; body logging needs both the option and the global
		// flag.
		if (options.isVerboseLogging()) {
			KernelHttpLoggingInterceptor interceptor = new KernelHttpLoggingInterceptor(new HttpLogger());
			interceptor.setLevel(KernelHttpLoggingInterceptor.Level.PRINT);
			builder.addInterceptor(interceptor);
			builder.eventListenerFactory(EventListeners.FACTORY);
		} else if (options.isLogEnabled() && LogConfig.enabled) {
			HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
			loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
			builder.addInterceptor(loggingInterceptor);
		}
		OkHttpClient client = builder.build();
		// Registered before the Retrofit is returned, so cancel and buildCacheRetrofit can find
		// the client by its key.
		clients.put(getRetrofitKey(options), client);
		String baseUrl = StringUtils.isEmpty(options.getBaseUrl()) ? options.getDefaultBaseUrl() : options.getBaseUrl();
		Logger.getInstance().info("http_engine", "create retrofit : [baseUrl] : " + baseUrl + "  [cache] : " + options.isCacheEnabled());
		return new Retrofit.Builder()
				.client(client)
				.addConverterFactory(ConverterFactories.create())
				.addCallAdapterFactory(RxJavaCallAdapterFactory.create())
				.baseUrl(baseUrl)
				.build();
	}

	private static Retrofit buildCacheRetrofit(RequestOptions options) {
		OkHttpClient.Builder builder ;
		// newBuilder keeps the normal client's interceptors, dispatcher and settings. The
		// force-cache interceptors are therefore appended after any CacheInterceptor already
		// present, and calls share that client's dispatcher.
		if(clients.get(getRetrofitKey(options)) != null){
			builder = clients.get(getRetrofitKey(options)).newBuilder();
		}else {
			builder = newClientBuilder(options.getTag());
		}
		// OkHttp does not retry a failed connection here, so a cache request reports the error
		// instead of retrying.
		builder.retryOnConnectionFailure(false); //desc 这个参数 在缓存请求中设置为false
		builder.addInterceptor(new ForceCacheInterceptor())
				.addNetworkInterceptor(new ForceCacheInterceptor())
				.cache(options.isRequireAuth() ? HttpHelper.getUserCache() : HttpHelper.getRetrofitCache());
		// Same logging choice as in buildRetrofit.
		if (options.isVerboseLogging()) {
			KernelHttpLoggingInterceptor interceptor = new KernelHttpLoggingInterceptor(new HttpLogger());
			interceptor.setLevel(KernelHttpLoggingInterceptor.Level.PRINT);
			builder.addInterceptor(interceptor);
			builder.eventListenerFactory(EventListeners.FACTORY);
		} else if (options.isLogEnabled() && LogConfig.enabled) {
			HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
			loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
			builder.addInterceptor(loggingInterceptor);
		}
		OkHttpClient client = builder.build();
		// Cache clients are collected here and removed with their Retrofit.
		cacheClients.add(client);
		String baseUrl = StringUtils.isEmpty(options.getBaseUrl()) ? options.getDefaultBaseUrl() : options.getBaseUrl();
		Logger.getInstance().info("http_engine", "create cache retrofit : [baseUrl] : " + baseUrl + "  [cache] : " + options.isCacheEnabled());
		return new Retrofit.Builder()
				.client(client)
				.addConverterFactory(ConverterFactories.create())
				.addCallAdapterFactory(RxJavaCallAdapterFactory.create())
				.baseUrl(baseUrl)
				.build();
	}

	public static int getRetrofitKey(RequestOptions options) {
		String baseUrl = StringUtils.isEmpty(options.getBaseUrl()) ? options.getDefaultBaseUrl() :
				options.getBaseUrl();
		// Worked example: cache on, log on, not verbose, timeout 0 gives hash(baseUrl) + 1 + 11 +
		// 20 + 30, which is hash + 62; requireAuth adds 2, as it picks the cache. Integer overflow wraps.
		return baseUrl.hashCode() +
				(options.isCacheEnabled() ? 1 : 0) + (options.isRequireAuth() ? 2 : 0) +
				(options.isLogEnabled() ? 11 : 10)+ (options.isVerboseLogging() ? 21 : 20) +
				(options.getTimeout() != 0 ? options.getTimeout()+30 : 30);
	}

	/**
	 * Unlike getRetrofitKey, this hashes the full URL including the path and has no requireAuth
	 * term. Example: timeout 10, cache and logging off, not verbose gives hash(fullUrl) + 0 + 10 +
	 * 20 + 40, which is hash + 70.
	 */
	public static int getRequestKey(RequestOptions options) {
		return options.getFullUrl().hashCode() +
				(options.isCacheEnabled() ? 1 : 0) +
				(options.isLogEnabled() ? 11 : 10) + (options.isVerboseLogging() ? 21 : 20) +
				(options.getTimeout() != 0 ? options.getTimeout()+30 : 30);
	}


	/**
	 * Starting point for every client: 20-second connect and read timeouts, the shared cookie jar,
	 * the header interceptor at network level and the tag interceptor at both levels.
	 */
	private static OkHttpClient.Builder newClientBuilder(String tag) {
		return new OkHttpClient.Builder()
				.connectTimeout(20, TimeUnit.SECONDS)
				.readTimeout(20, TimeUnit.SECONDS)
				.addNetworkInterceptor(new HeaderInterceptor())
			    .cookieJar(HttpHelper.getInstance().getCookieJar())
				.addInterceptor(new TagInterceptor(tag))
				.addNetworkInterceptor(new TagInterceptor(tag));
	}

	/**
	 * Returns the live map, not a copy; cache clients are not in it.
	 */
	public static Map<Integer, OkHttpClient> getClients() {
		return clients;
	}


}
