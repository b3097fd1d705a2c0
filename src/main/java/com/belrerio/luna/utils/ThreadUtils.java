/*
 * Provides small scheduling helpers over RxJava: IO work goes to the Schedulers.io() pool and
 * main-thread work to AndroidSchedulers.mainThread(). Each helper returns a Disposable that can
 * cancel a task that has not yet run.
 */
package com.belrerio.luna.utils;

import android.os.Looper;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class ThreadUtils {

    private ThreadUtils() {
        // 工具类不允许实例化
    }

    // ==================== IO ====================
    /**
     * 在 IO 线程执行任务
     */
    public static Disposable runOnIo(Runnable runnable) {
        return Schedulers.io().scheduleDirect(runnable);
    }

    // ==================== MAIN ====================
    /**
     * 当前线程是否为主线程
     */
    public static boolean isMainThread() {
        // Compares the current thread with the thread that owns the main Looper, which is the UI
        // thread.
        return Thread.currentThread() == Looper.getMainLooper().getThread();
    }

    /**
     * 如果已经在主线程则直接执行，否则 post 到主线程
     */
    public static Disposable runOnMain(Runnable runnable) {
        // On the main thread the task runs synchronously before this method returns, and any
        // throwable is printed and rethrown to the caller. The returned Disposable is already
        // disposed because nothing is left queued to cancel.
        if (isMainThread()) {
            try {
                runnable.run();
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                throw throwable;
            }
            return Disposable.disposed();
        }
        return postOnMain(runnable);
    }

    /**
     * 强制 post 到主线程
     */
    public static Disposable postOnMain(Runnable runnable) {
        // Always queues the task, even when called from the main thread, so it runs after the
        // current message finishes.
        return AndroidSchedulers.mainThread().scheduleDirect(runnable);
    }

    /**
     * 延迟 postOnMain
     */
    public static Disposable postOnMainDelayed(Runnable runnable, long delayMs) {
        // delayMs is in milliseconds: 1500 runs the task about 1.5 s later unless the Disposable
        // is disposed first.
        return AndroidSchedulers.mainThread().scheduleDirect(runnable, delayMs, TimeUnit.MILLISECONDS);
    }

    // ==================== RxJava Schedulers ====================
    /**
     * IO Scheduler
     */
    public static Scheduler io() {
        return Schedulers.io();
    }

    /**
     * Computation Scheduler
     */
    public static Scheduler computation() {
        return Schedulers.computation();
    }

    /**
     * Main Scheduler
     */
    public static Scheduler mainThread() {
        return AndroidSchedulers.mainThread();
    }
}
