/*
 * Resolves a page URL to a playable video stream URL by combining a 24-hour local cache, two
 * server lookups and an in-app sniff run by a fragment. A process-wide singleton must be given a
 * FragmentManager and container through init() first; until then sniff() and sniffFromSource()
 * emit IllegalStateException, and release() undoes the setup. sniff() runs the three sources at
 * once, pre-checks each distinct candidate and keeps the first that passes. If none passes, or
 * nothing arrives in time, it falls back to a longer single-source sniff. A URL that passes is
 * cached under an MD5-derived key and reported back to the server.
 */
package com.belrerio.luna.manager;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.bytedance.sdk.open.aweme.utils.Md5Utils;
import com.belrerio.luna.interfaces.OnVideoUrlSniffedListener;
import com.belrerio.luna.model.AnalysisModel;
import com.belrerio.luna.model.M3u8CheckModel;
import com.belrerio.luna.model.M3u8UploadModel;
import com.belrerio.luna.network.ApiHttpException;
import com.belrerio.luna.network.HttpRequest;
import com.belrerio.luna.network.HttpSubscriber;
import com.belrerio.luna.network.RxUtils;
import com.belrerio.luna.network.model.NetResponse;
import com.belrerio.luna.ui.MainActivity;
import com.belrerio.luna.utils.NetworkUtils;
import com.belrerio.luna.utils.TimedCacheUtils;
import com.belrerio.luna.utils.VideoUrlPreChecker;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;

public class StreamUrlSniffer {

    /**
     * If the FragmentManager already holds a fragment under this tag, init() reuses it instead of
     * adding a second sniffer.
     */
    private static final String TAG_SNIFFER_FRAGMENT = "video_sniffer_fragment";
    private static final String CACHE_KEY_PREFIX_URL = "video_sniffer_url_";
    //24小时 缓存
    private static final int CACHE_EXPIRE_SECONDS = 24 * 60 * 60;

    /**
     * volatile so the double-checked locking in getInstance() never hands another thread a partly
     * built instance.
     */
    private static volatile StreamUrlSniffer instance;
    private StreamUrlSnifferFragment snifferFragment;
    private FragmentManager fragmentManager;
    private int containerId;
    private boolean isInitialized = false;

    private StreamUrlSniffer() {}

    public static StreamUrlSniffer getInstance() {
        // The outer check skips locking once the instance exists; the inner check stops two
        // threads that both saw null from each creating one.
        if (instance == null) {
            synchronized (StreamUrlSniffer.class) {
                if (instance == null) {
                    instance = new StreamUrlSniffer();
                }
            }
        }
        return instance;
    }

    public void init(FragmentManager fragmentManager, int containerId) {
        // A second call is ignored even if it passes a different FragmentManager or containerId;
        // release() must run first to re-bind.
        if (isInitialized) return;
        this.fragmentManager = fragmentManager;
        this.containerId = containerId;

        Fragment fragment = fragmentManager.findFragmentByTag(TAG_SNIFFER_FRAGMENT);
        if (fragment instanceof StreamUrlSnifferFragment) {
            snifferFragment = (StreamUrlSnifferFragment) fragment;
        } else {
            snifferFragment = new StreamUrlSnifferFragment();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.add(containerId, snifferFragment, TAG_SNIFFER_FRAGMENT);
            // The fragment reference is kept right away, while the commit itself is applied
            // asynchronously; allowing state loss avoids an exception when the host's state was
            // already saved.
            ft.commitAllowingStateLoss();
        }
        isInitialized = true;
    }

    private String getUrlCacheKey(String sourceUrl) {
        // The same source URL always maps to the same key: the prefix followed by the 32 hex
        // characters of its MD5.
        return CACHE_KEY_PREFIX_URL + EncryptUtils.encryptMD5ToString(sourceUrl);
    }

    /**
     * 并发嗅探：先查缓存，再三路并发抓取 -> 合并 -> 接口预检 -> 返回首个有效的取消其他
     */
    public Observable<String> sniff(String sourceUrl) {
        if (!isInitialized || snifferFragment == null) {
            return Observable.error(new IllegalStateException("嗅探器未初始化"));
        }

        // 1. 缓存命中检查
        final String urlCacheKey = getUrlCacheKey(sourceUrl);
        // On a hit, the cached URL is returned as is, with no network call, pre-check or report.
        String cachedUrl = TimedCacheUtils.getString(urlCacheKey, null);
        if (cachedUrl != null) {
            LogUtils.d("VideoRefreshingMode",
                    "命中本地缓存, 源页: " + sourceUrl + ", 缓存视频源: " + cachedUrl);
            return Observable.just(cachedUrl);
        }

        // Each source turns its own failures into an empty completion, so one failing source never
        // ends the merge early; mergeDelayError also holds any error until all three finish.
        Observable<String> apiCheckStream = createApiCheckM3u8Observable(sourceUrl);
        Observable<String> apiAnalysisStream = createApiAnalysisObservable(sourceUrl);
        Observable<String> localSniffStream = createLocalSniffObservable(sourceUrl);

        // Created once per sniff() call, so it is shared by every subscription to the returned
        // Observable; only the first success among them writes the cache and reports.
        final AtomicBoolean isCompleted = new AtomicBoolean(false);

        // distinct() drops a URL returned by more than one source, so it is pre-checked once.
        // firstOrError() then takes the first URL whose pre-check passes and disposes the rest,
        // which also cancels a still-running local sniff.
        return Observable.mergeDelayError(apiCheckStream, apiAnalysisStream, localSniffStream)
                .distinct()
                .flatMap(realVideoUrl -> VideoUrlPreChecker.preCheck(realVideoUrl, sourceUrl)
                        .flatMap(result -> {
                            // Only OK lets a URL through; 403 and every other result drop the
                            // candidate silently.
                            if (result == VideoUrlPreChecker.PreCheckResult.OK) {
                                return Observable.just(realVideoUrl);
                            } else if (result == VideoUrlPreChecker.PreCheckResult.FORBIDDEN_403) {
                                return Observable.empty();
                            }
                            return Observable.empty();
                        }))
                .timeout(25, TimeUnit.SECONDS)
                .firstOrError()
                .doOnSuccess(realVideoUrl -> {
                    if (isCompleted.compareAndSet(false, true)) {
                        // 仅保存正确的值到本地缓存
                        TimedCacheUtils.put(urlCacheKey, realVideoUrl, CACHE_EXPIRE_SECONDS);
                        reportM3u8ToApi(sourceUrl, realVideoUrl);
                    }
                })
                .toObservable()
                // 无论常规是失败还是超时，都在这里截获
                .onErrorResumeNext(throwable -> {
                    // NoSuchElementException means all sources finished without a passing URL, and
                    // TimeoutException means no item arrived within 25 s. For example, if both
                    // server lookups are empty and the local sniff gives up after 8000 ms, the
                    // fallback runs with a 20000 ms sniff.
                    if (throwable instanceof NoSuchElementException
                            || throwable instanceof TimeoutException) {
                        // 常规三路都没抓到(或者抓到的全是 403)，降级启动单通道源站深度嗅探
                        Log.e("VideoRefreshingMode:", "常规嗅探失败，启动源站深度重试...");
                        // The fallback does its own init check, cache write and report.
                        return sniffFromSource(sourceUrl);
                    }
                    // 其他异常直接向外抛出
                    return Observable.error(throwable);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }



    /**
     * 创建 API 接口请求的 Observable 流
     */
    private Observable<String> createApiCheckM3u8Observable(String sourceUrl) {
        // A URL is emitted only when the response succeeded, the server says it exists, and the
        // URL is non-null; any error, network errors included, becomes an empty completion.
        return HttpRequest.getApiImpl()
                .checkM3u8(sourceUrl)
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<NetResponse<M3u8CheckModel>, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(NetResponse<M3u8CheckModel> response) throws Throwable {
                        if (response.isSuccess() && response.getData() != null) {
                            M3u8CheckModel m3u8CheckModel = response.getData();
                            if (m3u8CheckModel.isExists() && m3u8CheckModel.getM3u8Url() != null) {
                                String url = m3u8CheckModel.getM3u8Url();
                                Log.e("VideoRefreshingMode:", "createApiCheckM3u8Observable:" + url);
                                return Observable.just(url);
                            }
                        }
                        return Observable.empty();
                    }
                })
                .onErrorResumeNext(throwable -> Observable.empty());
    }

    private Observable<String> createApiAnalysisObservable(String sourceUrl) {
        Map<String, String> param = new HashMap<>();
        // The server lookup receives the page URL under the key "url".
        param.put("url",sourceUrl);
        return HttpRequest.getApiImpl()
                .getAnalysisDetailFromES(param)
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<NetResponse<AnalysisModel>, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(NetResponse<AnalysisModel> response) throws Throwable {
                        if (response.isSuccess() && response.getData() != null) {
                            AnalysisModel analysisModel = response.getData();
                            String url = analysisModel.getVideoSource();
                            // Both a null and an empty video source are treated as no result.
                            if (url != null && !url.isEmpty()) {
                                Log.e("VideoRefreshingMode:", "createApiAnalysisObservable:" + url);
                                return Observable.just(url);
                            }
                        }
                        return Observable.empty();
                    }
                })
                .onErrorResumeNext(throwable -> Observable.empty());
    }

    /**
     * 单路深度嗅探
     */
    public Observable<String> sniffFromSource(String sourceUrl) {
        // Starts with isRetry false, so one retry with the fallback rules is allowed.
        return sniffFromSource(sourceUrl, false);
    }

    private Observable<String> sniffFromSource(String sourceUrl, boolean isRetry) {
        if (!isInitialized || snifferFragment == null) {
            return Observable.error(new IllegalStateException("嗅探器未初始化"));
        }

        final String urlCacheKey = getUrlCacheKey(sourceUrl);
        // In milliseconds; longer than the 8000 ms used by the local sniff inside sniff().
        int timeout = 20000;
        return createLocalSniffObservable(sourceUrl, timeout)
                .flatMap(realVideoUrl -> VideoUrlPreChecker.preCheck(realVideoUrl, sourceUrl)
                        .flatMap(result -> {
                            if (result == VideoUrlPreChecker.PreCheckResult.OK) {
                                return Observable.just(realVideoUrl);
                            }
                            return Observable.empty();
                        }))
                .firstOrError()
                .doOnSuccess(validUrl -> {
                    TimedCacheUtils.put(urlCacheKey, validUrl, CACHE_EXPIRE_SECONDS);
                    reportM3u8ToApi(sourceUrl, validUrl);
                })
                .toObservable()
                // 降级重试机制
                .onErrorResumeNext(throwable -> {
                    // The retry happens only on the first attempt and only when no URL passed. If
                    // the verified rule string is empty or equals the latest one, retrying would
                    // run the same rules, so the error is passed on instead.
                    if (!isRetry && throwable instanceof NoSuchElementException) {
                        // 读取已验证的兜底规则
                        String backupRuleStr = SPUtils.getInstance().getString("RULE_CACHE_VERIFIED");
                        // 读取最新的规则缓存
                        String latestRuleStr = SPUtils.getInstance().getString("RULE_CACHE_LATEST");
                        // 必须确保兜底规则存在，并且和最新规则不是同一个
                        if (!TextUtils.isEmpty(backupRuleStr) && !backupRuleStr.equals(latestRuleStr)) {
                            Log.w("VideoRefreshingMode:", "源站嗅探失败，尝试回退到已验证的兜底正则重试...");
                            // 使用已验证的规则覆盖当前规则
                            MainActivity.applyRuleFromJson(backupRuleStr);
                            // 再重试一次，此时 isRetry 为 true，失败后不再回退
                            return sniffFromSource(sourceUrl, true);
                        }
                    }

                    // 兜底重试也失败了，或者是别的异常，抛给调用方
                    if (throwable instanceof NoSuchElementException) {
                        return Observable.error(new RuntimeException("源站嗅探超时或地址失效，未获取到视频地址"));
                    }
                    return Observable.error(throwable);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private Observable<String> createLocalSniffObservable(String sourceUrl) {
        return createLocalSniffObservable(sourceUrl, 8000);
    }

    private Observable<String> createLocalSniffObservable(String sourceUrl, int timeoutMs) {
        Log.e("VideoRefreshingMode:", "createLocalSniffObservable start:" + sourceUrl);
        //记录任务id用于随时取消
        final String[] requestIdHolder = new String[1];
        // Nothing starts until subscription, and each subscription starts its own sniff in the
        // fragment.
        return Observable.<String>create(emitter -> {
            // After release() the fragment is null, so the source completes empty instead of
            // failing.
            if (snifferFragment == null) {
                emitter.onComplete();
                return;
            }
            // At most one URL is emitted per sniff, because onNext is always followed by
            // onComplete.
            requestIdHolder[0] = snifferFragment.startSniff(sourceUrl, new OnVideoUrlSniffedListener() {
                @Override
                public void onVideoUrlSniffed(String realVideoUrl) {
                    if (!emitter.isDisposed()) {
                        Log.e("VideoRefreshingMode:", "createLocalSniffObservable:" + realVideoUrl);
                        // 当前规则嗅探成功，标记为已验证
                        MainActivity.verifyCurrentRule();
                        emitter.onNext(realVideoUrl);
                        emitter.onComplete();
                    }
                }

                // A timeout and an error are both treated as "no candidate" and complete the
                // source empty, so no error reaches the merge in sniff(); in sniffFromSource() the
                // empty result shows up as NoSuchElementException.
                @Override
                public void onSniffTimeout() {
                    if (!emitter.isDisposed()) {
                        emitter.onComplete();
                    }
                }

                @Override
                public void onSniffError(String error) {
                    if (!emitter.isDisposed()) {
                        emitter.onComplete();
                    }
                }
            }, timeoutMs);

            // Runs on disposal, for example when another source wins in sniff(). It stops the
            // fragment's sniff by id, and is skipped if no id was recorded or the fragment is
            // gone.
            emitter.setCancellable(() -> {
                if (requestIdHolder[0] != null && snifferFragment != null) {
                    snifferFragment.stopSniff(requestIdHolder[0]);
                }
            });
        }).subscribeOn(AndroidSchedulers.mainThread());
    }


    /**
     * 异步上报 m3u8
     */
    private void reportM3u8ToApi(String sourceUrl, String realVideoUrl) {
        // No report is sent for a null URL.
        if (realVideoUrl == null) return;

        M3u8UploadModel uploadModel = new M3u8UploadModel();
        uploadModel.setSourceAddress(sourceUrl);
        uploadModel.setM3u8Url(realVideoUrl);
        // The hash is taken over the video URL, not the source page.
        uploadModel.setMd5(Md5Utils.hexDigest(realVideoUrl));
        uploadModel.setUploadDevice("Android " + Build.VERSION.RELEASE);
        uploadModel.setUploadIp(NetworkUtils.getIpAddress());

        // The report is not chained into the caller's stream: its result is only logged, and a
        // failure does not affect the URL already returned.
        HttpRequest.getApiImpl()
                .uploadM3u8(uploadModel)
                .compose(RxUtils.rxSchedulerHelper())
                .subscribe(new HttpSubscriber<NetResponse<Void>>() {
                    @Override
                    protected void onError(ApiHttpException e) {
                        Log.e("VideoRefreshingMode:","上报失败");
                    }

                    @Override
                    public void onNext(NetResponse<Void> response) {
                        Log.e("VideoRefreshingMode:","上报成功");                    }
                });
    }

    public boolean isInitialized() {
        return isInitialized;
    }

    public void removeFromCache(String sourceUrl) {
        // The next sniff() for this URL skips the cache and queries all sources again.
        TimedCacheUtils.remove(getUrlCacheKey(sourceUrl));
    }

    /**
     * The fragment's removal is committed allowing state loss, and any exception is printed and
     * ignored. The fields are cleared regardless, so init() can run again, and sniff calls fail
     * with IllegalStateException until it does.
     */
    public void release() {
        if (fragmentManager != null && snifferFragment != null) {
            try {
                FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.remove(snifferFragment);
                ft.commitAllowingStateLoss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        snifferFragment = null;
        fragmentManager = null;
        isInitialized = false;
    }
}
