/*
 * Provides a process-wide singleton that finds a page's playable episode list by racing four
 * sources and emitting SniffResult values: a timed local cache, a server lookup by host and path,
 * a plain HTTP fetch parsed by PlayerParser, and an in-page sniff run by VideoListSnifferFragment.
 * init must be called first to attach that fragment to a FragmentManager; otherwise sniff returns
 * an error Observable. Per call, firstResultReturned lets only one of cache and server emit,
 * localSniffCompleted lets only one of HTTP and fragment sniff emit, and hasProcessed lets only
 * one fresh result be cached, and reported back to the server when it came from HTTP or the
 * fragment. A subscriber therefore sees at most two results: one from cache or server, then one
 * parsed locally. release removes the fragment and resets the state.
 */
package com.belrerio.luna.manager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.belrerio.luna.interfaces.OnVideoParseListener;
import com.belrerio.luna.model.PlayerVideoModel;
import com.belrerio.luna.model.SniffResult;
import com.belrerio.luna.model.VideoCheckModel;
import com.belrerio.luna.network.ApiHttpException;
import com.belrerio.luna.network.HttpRequest;
import com.belrerio.luna.network.HttpSubscriber;
import com.belrerio.luna.network.RxUtils;
import com.belrerio.luna.network.model.NetResponse;
import com.belrerio.luna.request.CallBackUtil;
import com.belrerio.luna.request.RequestManager;
import com.belrerio.luna.utils.PlayerParser;
import com.belrerio.luna.utils.TimedCacheUtils;
import com.belrerio.luna.utils.WebViewUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.NoSuchElementException;

import okhttp3.Call;

/**
 * 视频列表嗅探器（单例模式）
 * 用于获取网页中的视频列表，支持播放剧集
 * 支持多个并行的嗅探请求
 */
public class VideoListSniffer {

    /**
     * 缓存过期时间（24小时，86400秒）
     */
    private static final int CACHE_EXPIRE_SECONDS = 24 * 60 * 60;
    
    /**
     * 模型级别缓存的key前缀
     */
    private static final String CACHE_KEY_PREFIX_MODEL = "video_list_sniffer_model_";
    
    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed object
     * to other threads.
     */
    private static volatile VideoListSniffer instance;

    /**
     * Set by init and cleared by release; sniff refuses to run while it is null.
     */
    private VideoListSnifferFragment snifferFragment;
    private FragmentManager fragmentManager;
    private int containerId;
    private boolean isInitialized = false;

    private VideoListSniffer() {
    }

    /**
     * 获取单例实例
     */
    public static VideoListSniffer getInstance() {
        // The unsynchronized check skips the lock once the instance exists, and the second check
        // inside the lock stops two threads from both creating one.
        if (instance == null) {
            synchronized (VideoListSniffer.class) {
                if (instance == null) {
                    instance = new VideoListSniffer();
                }
            }
        }
        return instance;
    }

    /**
     * 嗅探 Fragment 的标识
     */
    private static final String TAG_SNIFFER_FRAGMENT = "video_list_sniffer_fragment";
    
    /**
     * 初始化嗅探器（必须在使用前调用）
     * 
     * @param fragmentManager FragmentManager
     * @param containerId 容器ID
     */
    public void init(FragmentManager fragmentManager, int containerId) {
        // A second call is ignored, even with another FragmentManager or container, until release
        // clears the flag.
        if (isInitialized) {
            return;
        }

        this.fragmentManager = fragmentManager;
        this.containerId = containerId;

        // 查找已存在的嗅探 Fragment
        Fragment existingFragment = fragmentManager.findFragmentByTag(TAG_SNIFFER_FRAGMENT);
        // Reuses a fragment already registered under the tag, for example one restored by the
        // FragmentManager, so this call does not add a second one.
        if (existingFragment instanceof VideoListSnifferFragment) {
            snifferFragment = (VideoListSnifferFragment) existingFragment;
        } else {
            // 如果不存在，创建并添加 Fragment
            snifferFragment = new VideoListSnifferFragment();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(containerId, snifferFragment, TAG_SNIFFER_FRAGMENT);
            // commitAllowingStateLoss lets the add go through even after the host's state has been
            // saved; the commit is asynchronous, so the fragment is attached later rather than on
            // return.
            transaction.commitAllowingStateLoss();
        }
        
        isInitialized = true;
    }

    /**
     * 生成模型缓存key（页面级别）
     */
    private String getModelCacheKey(String pageUrl) {
        // The key is the prefix plus the full page URL, so URLs differing only in query string or
        // fragment are cached separately.
        return CACHE_KEY_PREFIX_MODEL + pageUrl;
    }

    /**
     * 嗅探视频列表（Observable方式，支持onNext多次调用）
     * 
     * 会同时执行缓存检查、API查询、HTTP请求、本地嗅探
     * 
     * @param pageUrl 视频页面URL
     * @return Observable<SniffResult> 观察者，可以多次onNext
     */
    public Observable<SniffResult> sniff(String pageUrl) {
        // Failures are returned as error Observables rather than thrown, so they reach the
        // subscriber's onError.
        if (!isInitialized || snifferFragment == null) {
            return Observable.error(new IllegalStateException("嗅探器未初始化"));
        }
        
        if (!WebViewUtils.isValidVideoPageUrl(pageUrl)) {
            return Observable.error(new IllegalArgumentException("无效的页面URL"));
        }
        
        // One set of flags is created per sniff call and shared by all four sources, so separate
        // calls do not affect each other; results reach the subscriber on the main thread through
        // observeOn below, while each source keeps its own innermost subscribeOn.
        String modelCacheKey = getModelCacheKey(pageUrl);
        
        // 使用 AtomicBoolean 标志，确保只处理一次成功结果
        final java.util.concurrent.atomic.AtomicBoolean hasProcessed = new java.util.concurrent.atomic.AtomicBoolean(false);
        // 添加标志表示本地嗅探已完成，如果HTTP完成，则不再接受本地嗅探结果
        final java.util.concurrent.atomic.AtomicBoolean localSniffCompleted = new java.util.concurrent.atomic.AtomicBoolean(false);
        // 添加标志表示第一个结果已经返回，后续的结果不标记为第一个结果
        final java.util.concurrent.atomic.AtomicBoolean firstResultReturned = new java.util.concurrent.atomic.AtomicBoolean(false);
        
        // 创建四个并发请求
        Observable<SniffResult> cacheObservable = createCacheObservable(modelCacheKey, firstResultReturned, localSniffCompleted);
        Observable<SniffResult> apiCheckVideoSourceObservable = createApiCheckVideoSourceObservable(pageUrl, modelCacheKey, hasProcessed, firstResultReturned, localSniffCompleted);
        Observable<SniffResult> httpObservable = createHttpGetObservable(pageUrl, modelCacheKey, hasProcessed, firstResultReturned, localSniffCompleted);
        // The cache, HTTP and local sniff sources are only assembled here; their work starts when
        // the merged stream is subscribed.
        Observable<SniffResult> localSniffObservable = createLocalSniffObservable(pageUrl, modelCacheKey, hasProcessed, firstResultReturned, localSniffCompleted);
        
        // 使用 mergeDelayError 合并四个请求，错误延迟处理，这样先成功的结果可以立即返回
        return Observable.mergeDelayError(
                cacheObservable,
                apiCheckVideoSourceObservable,
                httpObservable,
                localSniffObservable
        )
        .onErrorResumeNext(new Function<Throwable, ObservableSource<? extends SniffResult>>() {
            // mergeDelayError holds errors until every source ends, so this sees at most one
            // error, after any results. Once either flag shows a result went out, the error is
            // swallowed and the stream just completes; NoSuchElementException is reworded as a
            // sniff timeout; anything else passes through.
            @Override
            public ObservableSource<? extends SniffResult> apply(Throwable throwable) throws Throwable {
                // 如果本地嗅探已经完成，直接返回空（不触发错误回调）
                if (localSniffCompleted.get()) {
                    return Observable.empty();
                }
                // 如果第一个结果已经返回，直接返回空（不触发错误回调）
                if (firstResultReturned.get()) {
                    return Observable.empty();
                }
                // 处理 NoSuchElementException：提供更明确的错误信息
                if (throwable instanceof NoSuchElementException) {
                    return Observable.error(new RuntimeException("嗅探超时，未获取到视频列表"));
                }
                // 其他错误，直接传递
                return Observable.error(throwable);
            }
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
    }
    
    /**
     * 创建缓存读取Observable
     */
    private Observable<SniffResult> createCacheObservable(
            String modelCacheKey,
            java.util.concurrent.atomic.AtomicBoolean firstResultReturned,
            java.util.concurrent.atomic.AtomicBoolean localSniffCompleted) {
        // Both flags are read once at subscription, on an io thread, so a cache lookup is skipped
        // when another source has already answered.
        return Observable.<SniffResult>create(emitter -> {
            // 如果本地嗅探已经完成，不再读取缓存
            if (localSniffCompleted.get()) {
                emitter.onComplete();
                return;
            }
            // 如果已经有第一个结果返回，不再读取缓存
            if (firstResultReturned.get()) {
                emitter.onComplete();
                return;
            }
            // A hit is emitted only if compareAndSet wins firstResultReturned, so cache and server
            // never both emit; a miss just completes and the merge keeps waiting for the others.
            PlayerVideoModel cachedModel = TimedCacheUtils.getParcelable(modelCacheKey, PlayerVideoModel.class);
            if (cachedModel != null && !emitter.isDisposed()) {
                // 使用 compareAndSet 确保只有第一个操作能标记为第一个结果
                if (firstResultReturned.compareAndSet(false, true)) {
                    emitter.onNext(new SniffResult(cachedModel, false));
                }
            }
            // 缓存未命中也不发射错误，让其他 Observable 继续工作
            emitter.onComplete();
        }).subscribeOn(Schedulers.io());
    }
    
    /**
     * 从api服务获取视频源
     */
    private Observable<SniffResult> createApiCheckVideoSourceObservable(
            String pageUrl,
            String cacheKey,
            java.util.concurrent.atomic.AtomicBoolean hasProcessed,
            java.util.concurrent.atomic.AtomicBoolean firstResultReturned,
            java.util.concurrent.atomic.AtomicBoolean localSniffCompleted) {
        // The lookup sends only host and path, so the query string is dropped and pages differing
        // only in query get the same answer; a malformed URL is caught below and this source
        // becomes empty.
        try {
            java.net.URL url = new java.net.URL(pageUrl);
            String host = url.getHost();

            // 取URL中的路径
            String path = url.getPath();

            // 调用 checkVideoSource API
            return HttpRequest.getApiImpl()
                    .checkVideoSource(host, path)
                    .subscribeOn(Schedulers.io())
                    .flatMap(new io.reactivex.rxjava3.functions.Function<NetResponse<VideoCheckModel>, ObservableSource<SniffResult>>() {
                        @Override
                        public ObservableSource<SniffResult> apply(NetResponse<VideoCheckModel> response) throws Throwable {
                            // 检查是否已经有结果返回
                            if (firstResultReturned.get()) {
                                // If the cache already answered, the server data is ignored
                                // entirely and not written to the cache.
                                return Observable.empty();
                            }
                            
                            if (response.isSuccess() && response.getData() != null) {
                                VideoCheckModel checkModel = response.getData();
                                
                                // 转换为 PlayerVideoModel
                                PlayerVideoModel playerModel = convertToPlayerVideoModel(checkModel);
                                
                                // A missing or empty play list counts as a miss.
                                if (playerModel != null && playerModel.getPlayList() != null
                                        && !playerModel.getPlayList().isEmpty()) {
                                    
                                    // 使用 compareAndSet 确保只有第一个操作能标记为第一个结果
                                    if (firstResultReturned.compareAndSet(false, true)) {
                                        // 缓存结果
                                        if (hasProcessed.compareAndSet(false, true)) {
                                            // The server result is cached only when no HTTP or
                                            // local result has claimed hasProcessed, and unlike
                                            // those it is not reported back through
                                            // addVideoSource.
                                            TimedCacheUtils.put(cacheKey, playerModel, CACHE_EXPIRE_SECONDS);
                                        }
                                        // API 结果也视为第一个结果
                                        return Observable.just(new SniffResult(playerModel, false));
                                    }
                                }
                            }
                            
                            return Observable.empty();
                        }
                    })
                    .onErrorResumeNext(new io.reactivex.rxjava3.functions.Function<Throwable, ObservableSource<? extends SniffResult>>() {
                        // Request failures become an empty source so they never surface through
                        // mergeDelayError.
                        @Override
                        public ObservableSource<? extends SniffResult> apply(Throwable throwable) throws Throwable {
                            // API 调用失败，返回空，让其他 Observable 继续工作
                            return Observable.empty();
                        }
                    });
        } catch (Exception e) {
            // URL 解析失败，返回空，让其他 Observable 继续工作
            return Observable.empty();
        }
    }

    /**
     * 创建HTTP请求Observable
     */
    private Observable<SniffResult> createHttpGetObservable(
            String pageUrl,
            String cacheKey,
            java.util.concurrent.atomic.AtomicBoolean hasProcessed,
            java.util.concurrent.atomic.AtomicBoolean firstResultReturned,
            java.util.concurrent.atomic.AtomicBoolean localSniffCompleted) {
        return Observable.<SniffResult>create(emitter -> {
            // Fetches the raw page HTML; a failed request or unusable HTML completes the source
            // instead of erroring.
            RequestManager.okHttpGet(pageUrl, new CallBackUtil.CallBackString() {
                @Override
                public void onFailure(Call call, Exception e) {
                    // HTTP请求失败，不发射错误，让其他Observable继续工作
                    if (!emitter.isDisposed()) {
                        emitter.onComplete();
                    }
                }

                @Override
                public void onResponse(String htmlContent) {
                    // If a local result already went out through localSniffCompleted, the HTML is
                    // dropped without being parsed.
                    if (!emitter.isDisposed()) {
                        // 如果本地嗅探已经完成，不再接受HTTP结果
                        if (localSniffCompleted.get()) {
                            emitter.onComplete();
                            return;
                        }
                        
                        // Parsing also writes the cache and reports to the server when it is first
                        // to claim hasProcessed, before the emit check below.
                        PlayerVideoModel model = parseHtmlContentForObservable(pageUrl, htmlContent, cacheKey, hasProcessed);
                        if (model != null && !emitter.isDisposed()) {
                            // 标记本地嗅探已完成（HTTP 也算本地解析）
                            if (localSniffCompleted.compareAndSet(false, true)) {
                                // 检查是否已经有第一个结果返回
                                boolean hasFirstResult = firstResultReturned.get();
                                // The second argument passes along whether a cache or server
                                // result had already been emitted for this call.
                                emitter.onNext(new SniffResult(model, hasFirstResult));
                            }
                            emitter.onComplete();
                        } else if (!emitter.isDisposed()) {
                            // 解析失败，不发射错误，让其他Observable继续工作
                            emitter.onComplete();
                        }
                    }
                }
            });
        }).subscribeOn(Schedulers.io());
    }
    
    /**
     * 创建本地嗅探Observable
     */
    private Observable<SniffResult> createLocalSniffObservable(
            String pageUrl,
            String cacheKey,
            java.util.concurrent.atomic.AtomicBoolean hasProcessed,
            java.util.concurrent.atomic.AtomicBoolean firstResultReturned,
            java.util.concurrent.atomic.AtomicBoolean localSniffCompleted) {
        // A one-element array lets the create lambda store the request id where the cancel action
        // registered below can read it.
        final String[] requestIdHolder = new String[1];
        // Subscribed on the main thread; this inner subscribeOn takes precedence over the io
        // scheduler applied in sniff, so startSniff on the fragment is called from the main
        // thread.
        return Observable.<SniffResult>create(emitter -> {
            if (snifferFragment == null) {
                // 如果嗅探器未初始化，不发射错误，让其他Observable继续工作
                emitter.onComplete();
                return;
            }
            
            requestIdHolder[0] = snifferFragment.startSniff(pageUrl, new OnVideoParseListener() {
                @Override
                public void onSuccess(PlayerVideoModel model) {
                    // Shares localSniffCompleted with the HTTP source, so only whichever of the
                    // two finishes first emits; the other still completes.
                    if (!emitter.isDisposed()) {
                        // 使用 compareAndSet 确保只有第一个操作能标记为完成
                        if (localSniffCompleted.compareAndSet(false, true)) {
                            // 缓存结果（使用不同的原子变量来确保只有一个操作执行）
                            if (hasProcessed.compareAndSet(false, true)) {
                                // Caches and reports the model only if no other source has written
                                // the cache for this call.
                                TimedCacheUtils.put(cacheKey, model, CACHE_EXPIRE_SECONDS);
                                // 上报视频源到API
                                reportVideoSourceToApi(model);
                            }
                            // 检查是否已经有第一个结果返回
                            boolean hasFirstResult = firstResultReturned.get();
                            emitter.onNext(new SniffResult(model, hasFirstResult));
                        }
                        emitter.onComplete();
                    }
                }

                @Override
                public void onError(String errorMsg) {
                    // 嗅探失败，不发射错误，让其他Observable继续工作
                    if (!emitter.isDisposed()) {
                        // A failed local sniff only completes, leaving the outcome to the other
                        // sources.
                        emitter.onComplete();
                    }
                }
            });
            
            // 设置取消回调，清理资源
            emitter.setCancellable(() -> {
                // Disposing the subscription stops the fragment's sniff request by the id stored
                // above.
                if (requestIdHolder[0] != null && snifferFragment != null) {
                    snifferFragment.stopSniff(requestIdHolder[0]);
                }
            });
        }).subscribeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 解析HTML内容（用于Observable场景，不处理回调）
     */
    private PlayerVideoModel parseHtmlContentForObservable(
            String pageUrl, 
            String html,
            String cacheKey,
            java.util.concurrent.atomic.AtomicBoolean hasProcessed) {
        // Null or empty HTML yields null, which the HTTP source treats as a parse failure.
        if (html == null || html.isEmpty()) {
            return null;
        }

        PlayerVideoModel model = PlayerParser.parse(pageUrl, html);
        if (model == null) {
            return null;
        }
        
        // 缓存结果（使用原子变量确保只执行一次）
        if (hasProcessed.compareAndSet(false, true)) {
            TimedCacheUtils.put(cacheKey, model, CACHE_EXPIRE_SECONDS);
            // 新嗅探到的视频源上报到API
            reportVideoSourceToApi(model);
        }
        
        return model;
    }

    /**
     * 将 VideoCheckModel 转换为 PlayerVideoModel
     */
    private PlayerVideoModel convertToPlayerVideoModel(VideoCheckModel checkModel) {
        // Maps title and play list through the constructor and copies url, host, path and source
        // address, the same six fields convertToVideoCheckModel maps back.
        PlayerVideoModel playerModel = new PlayerVideoModel(
                checkModel.getTitle(),
                checkModel.getPlayList()
        );
        playerModel.setUrl(checkModel.getUrl());
        playerModel.setHost(checkModel.getHost());
        playerModel.setPath(checkModel.getPath());
        playerModel.setSourceAddress(checkModel.getSourceAddress());
        return playerModel;
    }

    /**
     * 将 PlayerVideoModel 转换为 VideoCheckModel
     */
    private VideoCheckModel convertToVideoCheckModel(PlayerVideoModel playerModel) {
        VideoCheckModel checkModel = new VideoCheckModel();
        checkModel.setHost(playerModel.getHost());
        checkModel.setPath(playerModel.getPath());
        checkModel.setPlayList(playerModel.getPlayList());
        checkModel.setSourceAddress(playerModel.getSourceAddress());
        checkModel.setTitle(playerModel.getTitle());
        checkModel.setUrl(playerModel.getUrl());
        return checkModel;
    }

    /**
     * 将视频源上报到API
     */
    private void reportVideoSourceToApi(PlayerVideoModel playerModel) {
        // The upload is subscribed on its own, independent of the sniff subscription, and both
        // success and failure are ignored.
        VideoCheckModel checkModel = convertToVideoCheckModel(playerModel);
        HttpRequest.getApiImpl()
                .addVideoSource(checkModel)
                .compose(RxUtils.rxSchedulerHelper())
                .subscribe(new HttpSubscriber<NetResponse<Void>>() {
                    @Override
                    public void onNext(NetResponse<Void> response) {
                        // 上报成功，不需要处理
                    }

                    @Override
                    protected void onError(ApiHttpException exception) {
                        // 上报失败，不需要处理
                    }
                });
    }

    /**
     * 清除指定URL的缓存数据
     */
    public void removeFromCache(String url) {
        // Builds the key the same way sniff does, so this drops exactly the entry a sniff of this
        // URL would read.
        TimedCacheUtils.remove(getModelCacheKey(url));
    }

    /**
     * 检查是否已初始化
     */
    public boolean isInitialized() {
        return isInitialized;
    }

    /**
     * 释放资源
     */
    public void release() {
        // 从 FragmentManager 中移除 Fragment
        if (fragmentManager != null && snifferFragment != null) {
            // The removal is committed allowing state loss and any exception is only printed; the
            // fields are cleared either way so init can attach a fragment again, while the
            // singleton itself stays.
            try {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.remove(snifferFragment);
                transaction.commitAllowingStateLoss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        
        snifferFragment = null;
        fragmentManager = null;
        isInitialized = false;
    }

}
