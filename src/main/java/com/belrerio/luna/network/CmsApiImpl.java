/*
 * Singleton wrapper around CmsApiService, built from a lazily created CmsRetrofitConfig, so CMS
 * requests use their own Retrofit instance rather than HttpRequest's. getHomeNav and getVodList
 * forward unchanged, while getMonthRank trims the rank list on the client.
 */
package com.belrerio.luna.network;

import com.belrerio.luna.model.HomeNavItem;
import com.belrerio.luna.model.VodListResponse;
import com.belrerio.luna.model.VodRankItem;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

/**
 * CMS API 实现类
 */
public class CmsApiImpl {

    private static volatile CmsApiImpl INSTANCE;
    private static volatile CmsRetrofitConfig cmsRetrofitConfig;

    private final CmsApiService cmsApiService;

    public static CmsApiImpl getInstance() {
        if (INSTANCE == null) {
            synchronized (CmsApiImpl.class) {
                if (INSTANCE == null) {
                    INSTANCE = new CmsApiImpl();
                }
            }
        }

        return INSTANCE;
    }

    /**
     * Double-checked locking on CmsRetrofitConfig.class; the volatile field makes the built config
     * visible to other threads.
     */
    private static CmsRetrofitConfig getCmsRetrofitConfig() {
        if (cmsRetrofitConfig == null) {
            synchronized (CmsRetrofitConfig.class) {
                if (cmsRetrofitConfig == null) {
                    cmsRetrofitConfig = new CmsRetrofitConfig();
                }
            }
        }
        return cmsRetrofitConfig;
    }

    private CmsApiImpl() {
        cmsApiService = getCmsRetrofitConfig().getRetrofit().create(CmsApiService.class);
    }

    /**
     * 获取月榜，最多返回 limit 条数据
     */
    public Observable<List<VodRankItem>> getMonthRank(int typeId, int page, int limit) {
        // The server is asked for one page with sort_type=month, and the cap is applied
        // afterwards. For example, 25 items with limit 10 yield items 0 to 9 as a subList view. A
        // negative limit makes subList throw.
        return cmsApiService.getVodRank("month", typeId, page).map(response -> {
                    if (response != null && response.size() > limit) {
                        return response.subList(0, limit);
                    }
                    return response;
                }
        );
    }

    /**
     * 获取首页导航
     */
    public Observable<List<HomeNavItem>> getHomeNav() {
        return cmsApiService.getHomeNav();
    }

    /**
     * 获取视频列表
     */
    public Observable<VodListResponse> getVodList(String area, String year, String type,
                                                   int typeId, int page) {
        // typeId is sent as the id query parameter.
        return cmsApiService.getVodList(area, year, type, typeId, page);
    }
}
