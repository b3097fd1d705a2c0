/*
 * Declares the HTTP endpoints as Retrofit interface methods, and ApiImpl builds its proxy. Every
 * path is relative, so Retrofit resolves it against the base URL of the Retrofit instance the
 * proxy came from. Each method returns an Observable of NetResponse, whose type argument says what
 * data holds; raw NetResponse or NetResponse<Void> is used where data is not typed. Bodies arrive
 * either as pre-built RequestBody objects, which are sent as given, or as plain model objects,
 * which Retrofit's converter serialises.
 */
package com.belrerio.luna.network;

import com.belrerio.luna.model.AdvancedSearchModel;
import com.belrerio.luna.model.AnalysisModel;
import com.belrerio.luna.model.BookmarkModel;
import com.belrerio.luna.model.CosSignatureModel;
import com.belrerio.luna.model.DeviceInfo;
import com.belrerio.luna.model.DictDataModel;
import com.belrerio.luna.model.EnginePermissionsModel;
import com.belrerio.luna.model.FeedbackModel;
import com.belrerio.luna.model.HotBoardModel;
import com.belrerio.luna.model.HotSearchModel;
import com.belrerio.luna.model.HotTeleplayListModel;
import com.belrerio.luna.model.HotTypeModel;
import com.belrerio.luna.model.KeyWordModel;
import com.belrerio.luna.model.M3u8CheckModel;
import com.belrerio.luna.model.M3u8UploadModel;
import com.belrerio.luna.model.NoticeModel;
import com.belrerio.luna.model.QuickNavModel;
import com.belrerio.luna.model.RuleModel;
import com.belrerio.luna.model.UpdateModel;
import com.belrerio.luna.model.UserInfo;
import com.belrerio.luna.model.VideoCheckModel;
import com.belrerio.luna.model.VideoType;
import com.belrerio.luna.model.VisitLogList;
import com.belrerio.luna.model.VisitModel;
import com.belrerio.luna.model.WebsitesModel;
import com.belrerio.luna.network.model.NetResponse;

import io.reactivex.rxjava3.core.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface ApiService {

    /**
     * Paths fall under the prefixes auth/, browser-server/, search-server/, system/ and video/,
     * all joined to the same base URL.
     */
    @POST("auth/sdkClientFreeLogin")
    Observable<NetResponse<UserInfo>> sdkClientFreeLogin(@Body RequestBody body);

    @GET("browser-server/user/login/info")
    Observable<NetResponse<UserInfo>> getUserInfo();

    /**
     * level goes out as a level query parameter; a null value leaves it out of the URL.
     */
    @GET("browser-server/engine/permissions")
    Observable<NetResponse<EnginePermissionsModel>> getEnginePermissions(@Query("level") String level);

    @DELETE("auth/app/logout")
    Observable<NetResponse> logout();

    @POST("auth/app/login")
    Observable<NetResponse<UserInfo>> login(@Body RequestBody body);

    @POST("browser-server/user/iphone/modify")
    Observable<NetResponse<UserInfo>> modifyUserInfo(@Body RequestBody body);

    @DELETE("browser-server/user/logOffUser")
    Observable<NetResponse> logOffUser();

    @GET("browser-server/cos/signature")
    Observable<NetResponse<CosSignatureModel>> getCosSignature(@Query("fileSuffix") String fileSuffix);

    /**
     * The trailing slash is part of the path, so the request goes to browser-server/user/ exactly.
     */
    @PUT("browser-server/user/")
    Observable<NetResponse<UserInfo>> updateUserInfo(@Body RequestBody body);

    @GET("system/dict/data/list")
    Observable<NetResponse<List<DictDataModel>>> getDictDataList(@QueryMap Map<String, String> map);

    @GET("browser-server/hotSearch/list")
    Observable<NetResponse<List<HotSearchModel>>> getHotSearchList(@QueryMap Map<String, String> map);

    @POST("browser-server/feedback")
    Observable<NetResponse> feedback(@Body RequestBody body);

    @GET("browser-server/feedback/user/list")
    Observable<NetResponse<List<FeedbackModel>>> getFeedbackList(@QueryMap Map<String, String> map);

    @GET("browser-server/websites/list")
    Observable<NetResponse<List<WebsitesModel>>> getSearchWebsites(@QueryMap Map<String, String> map);

    @GET("search-server/search/associate")
    Observable<NetResponse<List<KeyWordModel>>> searchAssociate(@QueryMap Map<String, String> map);

    /**
     * Unlike the RequestBody methods, this body is a model list that the converter serialises, not
     * BodyBuilder.
     */
    @POST("search-server/search/visit")
    Observable<NetResponse> addVisit(@Body ArrayList<VisitModel> visitModelList);

    @GET("search-server/search/visit")
    Observable<NetResponse<List<VisitLogList>>> getSearchVisit(@QueryMap Map<String, String> map);

    /**
     * Takes a RequestBody, so the list ApiImpl passes has already been turned into JSON, and
     * possibly encrypted, by BodyBuilder.
     */
    @POST("search-server/search/watchHistory")
    Observable<NetResponse> watchHistory(@Body RequestBody body);

    @GET("search-server/search/watchHistory/list")
    Observable<NetResponse<List<VisitModel>>> getWatchHistory(@QueryMap Map<String, String> map);

    @POST("browser-server/collectUrl")
    Observable<NetResponse> collectUrl(@Body RequestBody body);

    @GET("browser-server/collectUrl/userList")
    Observable<NetResponse<List<BookmarkModel>>> getCollectUrlList(@QueryMap Map<String, String> map);

    /**
     * {id} is replaced by the URL-encoded id argument; a null id makes Retrofit throw.
     */
    @DELETE("browser-server/collectUrl/{id}")
    Observable<NetResponse> deleteCollectUrl(@Path("id") String id);

    @GET("search-server/search/guessWhat")
    Observable<NetResponse<List<KeyWordModel>>> getGuessWhat(@QueryMap Map<String, String> map);

    @GET("browser-server/version/list")
    Observable<NetResponse<List<UpdateModel>>> getUpdateInfo(@QueryMap Map<String, String> map);

    @GET("browser-server/hot/type/menu")
    Observable<NetResponse<List<HotTypeModel>>> getHotTypeList();

    @POST("browser-server/mod/advancedSearch")
    Observable<NetResponse<List<AdvancedSearchModel>>> advancedSearch(@Body RequestBody body);

    @GET("browser-server/mod/type/tree")
    Observable<NetResponse<List<VideoType>>> getTypeTree();

    @POST("browser-server/encrypt/currentKey")
    Observable<NetResponse<String>> getCurrentKey();

    @POST("browser-server/device/update/info")
    Observable<NetResponse<DeviceInfo>> updateDeviceInfo(@Body RequestBody body);

    @GET("browser-server/hotboard/list")
    Observable<NetResponse<List<HotBoardModel>>> getHotBoard(@QueryMap Map<String, String> map);

    @GET("browser-server/hotboard/board/list")
    Observable<NetResponse<List<HotTeleplayListModel>>> getHotTeleplayList(@QueryMap Map<String, String> map);

    @GET("browser-server/analysis/detailByUrl")
    Observable<NetResponse<AnalysisModel>> getAnalysisDetail(@QueryMap Map<String, String> map);

    @POST("browser-server/analysis/markUrl")
    Observable<NetResponse> markUrl(@Body RequestBody body);

    @GET("browser-server/config/rule/key")
    Observable<NetResponse<RuleModel>> getRule(@QueryMap Map<String, String> map);

    @GET("browser-server/notice/latest")
    Observable<NetResponse<NoticeModel>> getLatestNotice();

    /**
     * The Long id is filled into the path through its string form.
     */
    @PUT("browser-server/notice/read/{id}")
    Observable<NetResponse> noticeRead(@Path("id") Long id);

    /**
     * Shares the search-server/search/visit path with the GET and POST above, and only the HTTP
     * method tells them apart. Retrofit repeats ids once per element, for example ids=a&ids=b for
     * two ids.
     */
    @DELETE("search-server/search/visit")
    Observable<NetResponse> deleteSearchVisit(@Query("ids") List<String> idList);

    @POST("browser-server/website/error/report")
    Observable<NetResponse> errorReport(@Body RequestBody body);

    @POST("auth/loginMsg")
    Observable<NetResponse> loginMsg(@Body RequestBody body);

    @GET("browser-server/websites/categoryList")
    Observable<NetResponse<List<QuickNavModel>>> getQuickNav(@QueryMap Map<String, String> map);

    /**
     * Takes the same query map as getAnalysisDetail but hits a different endpoint; both yield
     * AnalysisModel.
     */
    @GET("browser-server/analysis/detailByUrlFromES")
    Observable<NetResponse<AnalysisModel>> getAnalysisDetailFromES(@QueryMap Map<String, String> map);

    @DELETE("search-server/search/visit/clear")
    Observable<NetResponse> clearSearchVisit();

    /**
     * host and path are separate query parameters, and a null one is left out of the URL.
     */
    @GET("video/check")
    Observable<NetResponse<VideoCheckModel>> checkVideoSource(@Query("host") String host, @Query("path") String path);

    /**
     * The model itself is the body, serialised by Retrofit's converter.
     */
    @POST("video/add")
    Observable<NetResponse<Void>> addVideoSource(@Body VideoCheckModel videoCheckModel);

    /**
     * Retrofit URL-encodes sourceAddress as a query value.
     */
    @GET("video/check-m3u8")
    Observable<NetResponse<M3u8CheckModel>> checkM3u8(@Query("sourceAddress") String sourceAddress);

    @POST("video/upload-m3u8")
    Observable<NetResponse<Void>> uploadM3u8(@Body M3u8UploadModel uploadModel);

    @POST("browser-server/user/createWithThirdparty")
    Observable<NetResponse<UserInfo>> createWithThirdparty(@Body RequestBody body);

    @POST("auth/app/userBind")
    Observable<NetResponse> userBind(@Body RequestBody body);

}
