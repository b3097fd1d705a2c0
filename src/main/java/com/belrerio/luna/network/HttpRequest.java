/*
 * Central access point for the API layer. It holds a lazily created RetrofitConfig shared by all
 * callers, a per-class cache of service objects created by reflection, and shortcuts to the
 * ApiImpl and CmsApiImpl singletons.
 */
package com.belrerio.luna.network;

import java.util.HashMap;
import java.util.Map;

public class HttpRequest {

    /**
     * Keyed by service class; each entry is created on its first request and reused afterwards.
     */
    private static final Map<Class, Object> impls = new HashMap<>();

    /**
     * volatile so that the double-checked lock in getInstance publishes a fully built
     * RetrofitConfig.
     */
    private static volatile RetrofitConfig instance;

    public static RetrofitConfig getInstance() {
        if (instance == null) {
            // The second null check inside the lock stops two threads that both passed the first
            // check from building two instances.
            synchronized (RetrofitConfig.class) {
                if (instance == null) {
                    instance = new RetrofitConfig();
                }
            }
        }
        return instance;
    }

    private HttpRequest() {
    }

    @SuppressWarnings("unchecked")
    public static <T> T getImpl(Class<T> clsService) {
        try {
            T impl = (T) impls.get(clsService);
            if (impl == null) {
                impl = clsService.newInstance();
                impls.put(clsService, impl);
            }
            return impl;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static ApiImpl getApiImpl() {
        return ApiImpl.getInstance();
    }

    public static CmsApiImpl getCmsApiImpl() {
        return CmsApiImpl.getInstance();
    }
}
