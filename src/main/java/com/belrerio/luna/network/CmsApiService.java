package com.belrerio.luna.network;

import com.belrerio.luna.model.HomeNavItem;
import com.belrerio.luna.model.VodListResponse;
import com.belrerio.luna.model.VodRankItem;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * CMS API 服务接口
 */
public interface CmsApiService {

    /**
     * 获取视频列表
     * @param area 地区
     * @param year 年份
     * @param type 类型
     * @param id 分类ID
     * @param page 页码
     * @return 视频列表响应
     */
    @GET("api.php/provide/vod_list")
    Observable<VodListResponse> getVodList(
            @Query("area") String area,
            @Query("year") String year,
            @Query("type") String type,
            @Query("id") int id,
            @Query("page") int page
    );

    /**
     * 获取影片排行
     * @param sortType 排行榜类型
     * @param id 分类ID
     * @param page 页码
     * @return 影片排行列表
     */
    @GET("api.php/provide/vod_rank")
    Observable<List<VodRankItem>> getVodRank(
            @Query("sort_type") String sortType,
            @Query("id") int id,
            @Query("page") int page
    );

    @GET("api.php/provide/home_nav")
    Observable<List<HomeNavItem>> getHomeNav();

}
