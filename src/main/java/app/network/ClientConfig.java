/*
 * Wraps Retrofit so that callers get service interfaces whose methods look up a cached
 * Retrofit-built implementation each time they are called. createApi returns a dynamic proxy:
 * Observable and Single methods defer the lookup and call until subscription, and other methods
 * run at once. loadService lazily builds one shared Retrofit from the configured factories, client
 * and the DomainRewriter default URL, then stores each service in a static LRU cache keyed per
 * interface. The setters feed that build, so they only affect the shared Retrofit if called before
 * the first lookup.
 */
package app.network;

import androidx.annotation.Nullable;

import app.domain.DomainRewriter;

import cache.LruCache;

import http.RetrofitBuilder;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Single;
import io.reactivex.SingleSource;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;

import okhttp3.OkHttpClient;

import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * retrofit 的配置文件，首先说下使用方法
 * 使用环视Retrofit和RxJava
 * 使用Retrofit接口定义方法使用方法相同
 * 但是返回值优点不同，参照如下：
 *
 * Call<T>           —> Observable<T> / Single<T>
 * Call<List<T>>     —> Observable<List<T>> / Single<List<T>>
 * Call<Boolean>     —> Observable<Boolean> / Single<Boolean>
 * Response<T>       —> Observable<Response<T>> / Single<Response<T>>
 * Result<T>         —> Observable<Result<T>> / Single<Result<T>>
 *
 * 使用方法如下
 * ClientConfig.getInstance().createApi(YourBlogService.class).getSingleBlog(id);
 * 调用上方getSignleBlog类似调用Observable
 *
 * 创建api支持OKHttpClient的重用和复写，请见方法createApiWithClient
 */
public class ClientConfig {

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * object to other threads.
     */
    private static volatile ClientConfig instance;

    private OkHttpClient okHttpClient;

    private Converter.Factory[] converterFactories;

    private CallAdapter.Factory[] callAdapterFactories;

    /**
     * Built once, lazily, by loadService from the values current at that moment; later setters and
     * clearCache do not rebuild it.
     */
    private Retrofit retrofit;

    /**
     * Static and shared by loadService and buildService, keyed by cacheKey; reassigned whenever
     * the constructor runs, which getInstance limits to once.
     */
    private static LruCache<String, Object> cache;

    private ClientConfig() {
        cache = new LruCache<>(15);
    }

    public static Object getService(ClientConfig clientConfig, Class cls) {
        return clientConfig.loadService(cls);
    }

    public static Method resolveMethod(ClientConfig clientConfig, Object service, Method method) throws NoSuchMethodException {
        return clientConfig.findMethod(service, method);
    }

    /**
     * The proxy holds no service itself; every call looks the service up again, so after
     * clearCache or eviction the next call gets a newly created one.
     */
    private <T> T createProxy(Class<T> service) {
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service},

                // 动态代理。。。。。
                new InvocationHandler() {
                    private ObservableSource invokeObservable(Class<?> cls, Method method, Object[] args) throws Exception {
                        Object call = getService(ClientConfig.this, cls);
                        Method targetMethod = resolveMethod(ClientConfig.this, call, method);
                        return (Observable)targetMethod.invoke(call, args);
                    }

                    private SingleSource invokeSingle(Class<?> cls, Method method, Object[] args) throws Exception {
                        Object call = getService(ClientConfig.this, cls);
                        Method targetMethod = resolveMethod(ClientConfig.this, call, method);
                        return (Single)targetMethod.invoke(call, args);
                    }

                    @Override
                    public Object invoke(Object proxy, Method method, @Nullable Object[] args) throws Throwable {
                        // Wrapping in defer means the lookup, the reflective call and any
                        // exception they throw happen at subscription and reach the subscriber,
                        // not the caller of the proxy method.
                        if (method.getReturnType() == Observable.class) {
                            return Observable.defer(() -> invokeObservable(service, method, args));
                        } else if (method.getReturnType() == Single.class) {
                            return Single.defer(() -> invokeSingle(service, method, args));
                        }
                        // Any other return type is resolved and invoked immediately; args is null
                        // for methods without parameters, which Method.invoke accepts.
                        Object call = getService(ClientConfig.this, service);
                        Method targetMethod = resolveMethod(ClientConfig.this, call, method);
                        return targetMethod.invoke(call, args);
                    }
                }
        );
    }

    private static <A> String cacheKey(Class<A> cls) {
        // Produces "_" plus the Class toString, e.g. "_interface app.api.BlogService", so there is
        // one entry per interface regardless of client or base URL.
        return String.format("_%s", cls);
    }

    public static ClientConfig getInstance() {
        if (instance == null) {
            synchronized (ClientConfig.class) {
                if (instance == null) {
                    instance = new ClientConfig();
                }
            }
        }
        return instance;
    }

    private <T> Method findMethod(T service, Method method) throws NoSuchMethodException {
        // Matches by name and parameter types on the runtime class of the Retrofit-created object,
        // which implements the interface and so exposes its methods publicly.
        return service.getClass().getMethod(method.getName(), method.getParameterTypes());
    }

    private <T> T loadService(Class<T> cls) {
        String key = cacheKey(cls);
        // On a miss the shared Retrofit is created if needed and the new service is cached, so
        // buildService below finds it and returns it without building again.
        if (cache.get(key) == null) {
            if (retrofit == null) {
                String defaultUrl = DomainRewriter.Companion.getInstance().getDefaultUrl();
                retrofit = new RetrofitBuilder()
                        .setBaseUrl(defaultUrl)
                        .setCallAdapterFactory(callAdapterFactories)
                        .setConverterFactory(converterFactories)
                        .setOkHttpClient(okHttpClient)
                        .build();
            }
            Object obj = retrofit.create(cls);
            cache.put(key, obj);
        }
        return buildService(cls, okHttpClient);
    }

    /**
     * On a cache hit the stored service is returned and client is ignored; only a miss builds a
     * separate Retrofit with client and the current default URL.
     */
    private <T> T buildService(Class<T> cls, OkHttpClient client) {
        String key = cacheKey(cls);
        Object obj = ClientConfig.cache.get(key);
        if (obj == null) {
            String defaultUrl = DomainRewriter.Companion.getInstance().getDefaultUrl();
            obj = new RetrofitBuilder()
                    .setBaseUrl(defaultUrl)
                    .setCallAdapterFactory(callAdapterFactories)
                    .setConverterFactory(converterFactories)
                    .setOkHttpClient(client)
                    .build()
                    .create(cls);
            cache.put(key, obj);
        }
        return (T) obj;
    }

    public ClientConfig addDomain(String name, String url) {
        DomainRewriter.Companion.getInstance().addUrl(name, url);
        return this;
    }

    public void clearCache() {
        cache.evictAll();
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    public <A> A createApi(Class<A> cls) {
        return createProxy(cls);
    }

    /**
     * Returns the service itself rather than a proxy, so its Observable and Single calls are not
     * deferred by this class.
     */
    public <A> A createApiWithClient(Class<A> cls, OkHttpClient okHttpClient) {
        return buildService(cls, okHttpClient);
    }

    public boolean hasMultipleBaseUrls() {
        return DomainRewriter.Companion.getInstance().getUrlMap().size() > 1;
    }

    public ClientConfig setBaseUrl(String string) {
        DomainRewriter.Companion.getInstance().setDefaultUrl(string);
        return this;
    }

    /**
     * Factories and client are read only when a Retrofit is built, so they must be set before the
     * first service lookup to reach the shared instance.
     */
    public ClientConfig setCallAdapterFactories(CallAdapter.Factory... factorys) {
        callAdapterFactories = factorys;
        return this;
    }

    public ClientConfig setConverterFactories(Converter.Factory... factorys) {
        converterFactories = factorys;
        return this;
    }

    public ClientConfig addDomains(HashMap<String, String> hashMap) {
        DomainRewriter.Companion.getInstance().addUrls(hashMap);
        return this;
    }

    public ClientConfig setOkHttpClient(OkHttpClient okHttpClient) {
        this.okHttpClient = okHttpClient;
        return this;
    }
}
