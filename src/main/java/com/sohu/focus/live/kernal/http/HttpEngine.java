/*
 * Runs Retrofit and RxJava requests for one service interface per engine, with engines kept in a
 * static registry keyed by that interface. Each request gets a Retrofit from RetrofitFactory,
 * subscribes on the IO scheduler and delivers to its subscriber on the Android main thread. Each
 * subscription is recorded under the options' tag, so cancel(tag) can stop it along with matching
 * OkHttp calls. The cache path first probes a forced-cache Retrofit and, by its outcome, falls
 * back to a network request or, once the request key is in hitCaches, concatenates cached and
 * network results. hitCaches and refreshCaches persist across calls on the same engine and are
 * keyed by RetrofitFactory.getRequestKey.
 */
package com.sohu.focus.live.kernal.http;

import android.support.annotation.NonNull;

import com.sohu.focus.live.kernal.util.HttpHelper;
import com.sohu.focus.live.kernal.util.StringUtils;
import com.sohu.focus.live.kernal.http.callback.MappingCallback;
import com.sohu.focus.live.kernal.http.callback.ResponseCallback;
import com.sohu.focus.live.kernal.http.subscriber.CacheAwareSubscriber;
import com.sohu.focus.live.kernal.http.subscriber.MappingSubscriber;
import com.sohu.focus.live.kernal.http.subscriber.ModelSubscriber;
import com.sohu.focus.live.kernal.http.exception.RetryWhenNetworkException;
import com.sohu.focus.live.kernal.log.LogConfig;
import com.sohu.focus.live.kernal.log.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.internal.cache.DiskLruCache;
import okhttp3.internal.io.FileSystem;

import retrofit2.Retrofit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 请求引擎，对应于api新建对象
 */

public class HttpEngine {
	/**
	 * Static, so each constructor overwrites it. It holds the class of the most recently
	 * constructed engine, which current() returns.
	 */
	private static Class<?> serviceClass;
	/**
	 * 本引擎创建的服务接口
	 */
	private final Class<?> service;
	/**
	 * 同一个tag发出的多次订阅，在取消时全部取消
	 */
	private Map<String, List<WeakReference<Subscription>>> subscriptions = new HashMap<>();

	/**
	 * 请求命中过的缓存集合，缓存请求出错时从这个集合删除
	 */
	private Map<Integer, Boolean> hitCaches = new ConcurrentHashMap<>(10);

	/**
	 * Read in the cache-hit branch of requestWithCache. When it is true and the key has no
	 * refreshCaches entry, a network request is sent instead of another cache-mode request.
	 */
	private AtomicBoolean refreshing = new AtomicBoolean(false);
	/**
	 * 保存需要刷新的缓存
	 */
	private Map<Integer, Boolean> refreshCaches = new ConcurrentHashMap<>(10);

	/**
	 * Filled by putSuccessCode. getSuccessCodes returns this same map rather than a copy, so
	 * callers see later entries and can change them.
	 */
	private Map<String, Integer> successCodes = new HashMap<>();

	private DiskLruCache diskLruCache = DiskLruCache.create(FileSystem.SYSTEM, HttpHelper.getUserCache().directory(),
			201105, 2, 10485760L);

	/**
	 * Reachable only through create, which also registers the engine in the static registry.
	 */
	private HttpEngine(Class<?> service) {
		serviceClass = service;
		this.service = service;
	}

	/**
	 * 创建这个服务用的引擎
	 */
	public static HttpEngine create(Class<?> service) {
		// Replaces any engine already registered for this service; getOrCreate is the variant that
		// keeps an existing one.
		HttpEngine engine = new HttpEngine(service);
		InstanceHolder.instances.put(service, engine);
		return engine;
	}

	public static HttpEngine getOrCreate(Class<?> service) {
		// Reusing the registered engine means repeated calls share its subscriptions, hit records
		// and success codes.
		HttpEngine engine = InstanceHolder.instances.get(service);
		if (engine == null) {
			engine = create(service);
		}
		return engine;
	}

	public static HttpEngine current() {
		// Null until some engine has been constructed; after that it looks up the registry by the
		// last constructed service class.
		return serviceClass == null ? null : InstanceHolder.instances.get(serviceClass);
	}

	public static void cancelAllEngines() {
		// Runs cancelAll on each registered engine, which clears that engine's tag map and cancels
		// queued and running calls on every client RetrofitFactory tracks.
		for (Map.Entry<Class<?>, HttpEngine> entry : InstanceHolder.instances.entrySet()) {
			entry.getValue().cancelAll();
		}
	}

	public void putSuccessCode(String key, int value) {
		successCodes.put(key, value);
	}

	@NonNull
	public Map<String, Integer> getSuccessCodes() {
		return successCodes;
	}

	/**
	 * 普通请求，options为null时不执行
	 */
	public <T extends BaseModel> void request(RequestOptions options, ResponseCallback<T> listener) {
		if (options != null) {
			// The global switch overrides the option. It is forced off before the Retrofit key is
			// computed, so a request picks the unlogged client whenever logging is off app-wide.
			if (!LogConfig.enabled) {
				options.setLogEnabled(false);
			}
			// Reuses the Retrofit for these options' key, building and caching one on first use.
			Retrofit retrofit = RetrofitFactory.getRetrofit(options);
			ModelSubscriber<T> subscriber =
					new ModelSubscriber<>(options, listener);
			// Builds the call from the service interface, retries network failures per the
			// options' retry parameters, subscribes and unsubscribes on IO, and delivers results
			// on the main thread.
			Subscription subscription = options.createObservable(retrofit.create(service))
					.retryWhen(new RetryWhenNetworkException(
							options.getRetryParam(), options))
					.subscribeOn(Schedulers.io())
					.unsubscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(subscriber);
			// Kept by tag so cancel(tag) or cancelAll can unsubscribe it later.
			addSubscription(options.getTag(), subscription);
		}
	}

	/**
	 * 映射请求，options为null时不执行
	 */
	public <DTO extends BaseMappingModel<VO>, VO>
	void requestMapped(RequestOptions options, MappingCallback<DTO, VO> listener) {
		// Same pipeline as request; only the subscriber differs, a MappingSubscriber built around
		// a MappingCallback.
		if (options != null) {
			if (!LogConfig.enabled) {
				options.setLogEnabled(false);
			}
			Retrofit retrofit = RetrofitFactory.getRetrofit(options);
			MappingSubscriber<DTO, VO> subscriber =
					new MappingSubscriber<>(options, listener);
			Subscription subscription = options.createObservable(retrofit.create(service))
					.retryWhen(new RetryWhenNetworkException(options.getRetryParam(), options))
					.subscribeOn(Schedulers.io())
					.unsubscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(subscriber);
			addSubscription(options.getTag(), subscription);
		}
	}

	/**
	 * 缓存模式：
	 * 1.用户相关的请求，直接发出真实请求
	 * 2.如果hitCaches已记录，合并缓存请求和真实请求
	 * 3.否则先发出缓存请求，出错时用真实请求补齐；命中时记录到hitCaches，
	 * 再根据refreshCaches和refreshing决定使用真实请求或再次以缓存模式请求
	 */
	public <DTO extends BaseMappingModel<VO>, VO> void requestWithCache(RequestOptions options,
	                                                                    MappingCallback<DTO, VO> listener) {
		if (options != null) {
			if (!LogConfig.enabled) {
				options.setLogEnabled(false);
			}
			// Rebuilds the path from the options' log builder before any key is computed, because
			// getFullUrl, and through it getRequestKey, depends on the path.
			options.flushPath();
			Retrofit retrofit = RetrofitFactory.getRetrofit(options);
			// Built after the normal Retrofit, so the normal client is already in
			// RetrofitFactory's clients map and the cache client can derive from it. Both are
			// built even for user-related requests.
			Retrofit cacheRetrofit = RetrofitFactory.getCacheRetrofit(options);
			MappingSubscriber<DTO, VO> subscriber =
					new MappingSubscriber<>(options, listener);
			// Only assembled here; nothing is sent until one of the branches below subscribes to
			// it.
			Observable<VO> cacheRequestObserver
					= options.createObservable(cacheRetrofit.create(service))
					.subscribeOn(Schedulers.io());
			// User-related requests go straight to the network through requestMapped, with no
			// cache lookup.
			if (options.isUserRelated()) {
				requestMapped(options, listener);
			} else {
				//如果缓存命中过，拼上并用拼接的请求返回数据，同时发出真实请求
				if (hitCaches.containsKey(RetrofitFactory.getRequestKey(options))) {
					Logger.getInstance().info("http_engine", "cache hit by [" + options.getFullUrl() + "]");
					// concat subscribes to the network observable only after the cached one
					// completes, so the cached result arrives first and the fresh one after it. An
					// error from the cache observable ends the sequence before the network call is
					// made.
					Observable<VO> httpRequestObserver =
							options.createObservable(retrofit.create(service))
									.subscribeOn(Schedulers.io());
					Subscription subscription =
							Observable.concat(cacheRequestObserver, httpRequestObserver)
									.subscribeOn(Schedulers.io())
									.unsubscribeOn(Schedulers.io())
									.observeOn(AndroidSchedulers.mainThread())
									.subscribe(new CacheAwareSubscriber(subscriber));
					addSubscription(options.getTag(), subscription);
				}
				//如果缓存没有命中过，先发出缓存请求，命中时添加缓存记录
				else {
					// Registered under the tag, so cancel(tag) stops it. Its result is not passed
					// to the listener; it only chooses the next step.
					addSubscription(options.getTag(), cacheRequestObserver
							.unsubscribeOn(Schedulers.io())
							.observeOn(AndroidSchedulers.mainThread())
							.subscribe(new Subscriber() {
								@Override
								public void onCompleted() {

								}

								@Override
								public void onError(Throwable e) {
									// A cache miss or cache failure falls back to a normal network
									// request. The cache Retrofit is then dropped, so the next
									// cache-mode call builds a fresh cache client.
									Logger.getInstance().info("http_engine",
											"cache not hit by [" + options.getFullUrl() + "]");
									requestMapped(options, listener);
									RetrofitFactory.removeCacheRetrofit(options);
								}

								@Override
								public void onNext(Object o) {
									Logger.getInstance().info("http_engine",
											"cache hit by [" + options.getFullUrl() + "]" +
													", add to hitCaches");
									// The key covers the full URL and the cache, logging and
									// timeout settings but not requireAuth, which is stored as the
									// map value instead.
									int key = RetrofitFactory.getRequestKey(options);
									//添加hitCaches
									hitCaches.put(key, options.isRequireAuth());
									// Without auth, the recursive call finds the key just stored
									// and takes the concat branch. It subscribes to the cache
									// again and then to the network; the value received here is
									// not passed on.
									if (!options.isRequireAuth()) {
										Logger.getInstance().info("http_engine",
												"not user related request, use doCacheRequest method");
										requestWithCache(options, listener);
									} else {
										//refreshCaches中已有记录
										if (refreshCaches.containsKey(key)) {
											//值为true时使用真实请求，并将其置为false
											if (refreshCaches.get(key)) {
												// A true entry means one network refresh is due. It
												// is consumed by flipping the entry to false, so
												// later calls return to cache mode.
												Logger.getInstance()
														.info("http_engine", "refreshCaches hit, need refresh cache, user doHttpRequest method");
												refreshCaches.put(key, false);
												requestMapped(options, listener);
											} else {
												//使用缓存请求
												Logger.getInstance()
														.info("http_engine", "refreshCaches hit, needn't refresh cache, user doCacheRequest method");
												// The key is now in hitCaches, so this recursion
												// takes the concat branch.
												requestWithCache(options, listener);
											}
										} else if (refreshing.get()) {//如果正在刷新
											//使用真实请求，并添加到refreshCaches
											Logger.getInstance()
													.info("http_engine", "refreshCaches miss, need refresh cache and add to refreshCaches, " +
															"user doHttpRequest method");
											// Records the key as false, so after this network
											// request, later calls with the same key use cache
											// mode unless the entry is set back to true.
											refreshCaches.put(key, false);
											requestMapped(options, listener);
										} else {
											//使用缓存请求，并添加到refreshCaches
											Logger.getInstance()
													.info("http_engine", "refreshCaches miss, needn't refresh cache and add to refreshCaches, " +
															"user doCacheRequest method");
											// First sighting while not refreshing: the key is
											// recorded and the request continues in cache mode
											// through the concat branch.
											refreshCaches.put(key, false);
											requestWithCache(options, listener);
										}
									}
								}
							}));
				}
			}
		}
	}

	/**
	 * 更新命中过的缓存
	 */
	public void updateCacheHit(RequestOptions options) {
		// Marks a request as cached, so its next requestWithCache call concatenates cache and
		// network results without the separate probe.
		int key = RetrofitFactory.getRequestKey(options);
		hitCaches.put(key, options.isRequireAuth());
	}

	/**
	 * 添加到新订阅队列
	 */
	private void addSubscription(String requestTag, Subscription subscription) {
		// Each tag keeps a list, so several requests sharing a tag (default "FOCUS") are cancelled
		// together. Weak references mean this map does not keep finished subscriptions alive.
		if (this.subscriptions.containsKey(requestTag)) {
			this.subscriptions.get(requestTag).add(new WeakReference<Subscription>(subscription));
		} else {
			List<WeakReference<Subscription>> list = new ArrayList<>();
			list.add(new WeakReference<Subscription>(subscription));
			this.subscriptions.put(requestTag, list);
		}
	}

	/**
	 * 取消该tag的请求
	 */
	public void cancel(String requestTag) {
		// Unsubscribes only the subscriptions that are still reachable, then drops the tag's whole
		// list.
		List<WeakReference<Subscription>> subs = subscriptions.get(requestTag);
		if (subs != null) {
			for (WeakReference<Subscription> ref : subscriptions.get(requestTag)) {
				if (ref.get() != null) {
					ref.get().unsubscribe();
				}
			}
			subscriptions.remove(requestTag);
		}
		// The client map is static and shared, so calls with this tag are cancelled on clients
		// used by other engines as well.
		Map<Integer, OkHttpClient> clients = RetrofitFactory.getClients();
		if (StringUtils.isNotEmpty(clients)) {
			for (Map.Entry<Integer, OkHttpClient> entry : clients.entrySet()) {
				cancelCallsByTag(entry.getValue(), requestTag);
			}
		}
	}

	/**
	 * 取消所有请求
	 */
	private void cancelAll() {
		// Unlike cancel, this stops every tag of this engine and then every queued or running call
		// on each tracked client, whatever its tag.
		for (Map.Entry<String, List<WeakReference<Subscription>>> ss : this.subscriptions.entrySet()) {
			List<WeakReference<Subscription>> subs = ss.getValue();
			if (StringUtils.isNotEmpty(subs)) {
				for (WeakReference<Subscription> ref : subs) {
					if (ref.get() != null) {
						ref.get().unsubscribe();
					}
				}
			}
		}
		Map<Integer, OkHttpClient> clients = RetrofitFactory.getClients();
		if (StringUtils.isNotEmpty(clients)) {
			for (Map.Entry<Integer, OkHttpClient> entry : clients.entrySet()) {
				cancelAllCalls(entry.getValue());
			}
		}
		this.subscriptions.clear();
	}

	private void cancelCallsByTag(OkHttpClient client, Object tag) {
		// Queued calls are scanned before running ones. A call matches when the given tag equals
		// its OkHttp request tag.
		for (Call call : client.dispatcher().queuedCalls()) {
			if (tag.equals(call.request().tag())) {
				call.cancel();
			}
		}
		for (Call call : client.dispatcher().runningCalls()) {
			if (tag.equals(call.request().tag())) {
				call.cancel();
			}
		}
	}

	/**
	 * 取消该client的所有请求
	 */
	private void cancelAllCalls(OkHttpClient client) {
		for (Call call : client.dispatcher().queuedCalls()) {
			call.cancel();
		}
		for (Call call : client.dispatcher().runningCalls()) {
			call.cancel();
		}

	}

	/**
	 * 当请求出错时需删除命中的缓存
	 */
	public void removeHitCache(RequestOptions options) {
		// The next requestWithCache for this request goes back to a single cache probe instead of
		// concatenating.
		hitCaches.remove(RetrofitFactory.getRequestKey(options));
		Logger.getInstance().error("http_engine",
				"cache request err: remove hit cache [" + options.getFullUrl() + "]");
	}

	/**
	 * Holder class for the registry of engines by service interface; it is initialised on first
	 * access.
	 */
	private static class InstanceHolder {
		private static Map<Class<?>, HttpEngine> instances = new ConcurrentHashMap<>();
	}
}
