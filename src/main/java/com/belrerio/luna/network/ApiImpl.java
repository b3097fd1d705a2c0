/*
 * Singleton facade over the Retrofit-generated ApiService. Each API method forwards to the
 * interface method of the same name and returns its Observable unchanged, except checkM3u8 and
 * uploadM3u8, which add debug logging. Calls that send a Map or List body first pass it through
 * BodyBuilder.mapToRequestBody, which serialises it to JSON and wraps it encrypted when an AES key
 * is present. Query-style calls hand their Map straight to Retrofit as query parameters. The one
 * ApiService proxy is built from HttpRequest's Retrofit instance on the first getInstance call and
 * then shared by every caller.
 */
package com.belrerio.luna.network;

import static com.belrerio.luna.network.BodyBuilder.mapToRequestBody;

import com.blankj.utilcode.util.LogUtils;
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
import com.belrerio.luna.model.VisitLogListModel;
import com.belrerio.luna.model.VisitModel;
import com.belrerio.luna.model.WebsitesModel;
import com.belrerio.luna.network.model.NetResponse;

import io.reactivex.rxjava3.core.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ApiImpl {

    /**
     * volatile so that a thread which sees a non-null INSTANCE also sees the fully built
     * apiService; the double-checked locking in getInstance relies on this.
     */
    private static volatile ApiImpl INSTANCE;

    private final ApiService apiService;

    /**
     * Double-checked locking: the unsynchronised first test keeps later calls lock-free, and the
     * second test inside the lock stops two threads that both saw null from creating two
     * instances.
     */
    public static ApiImpl getInstance(){
        if (INSTANCE == null) {
            synchronized (ApiImpl.class) {
                if (INSTANCE == null) {
                    INSTANCE = new ApiImpl();
                }
            }
        }

        return INSTANCE;
    }


    /**
     * Runs once, so the proxy stays bound to whatever Retrofit instance HttpRequest returns at
     * this moment; if HttpRequest later hands out a different one, this proxy keeps the first.
     */
    private ApiImpl() {
        apiService = HttpRequest.getInstance().getRetrofit().create(ApiService.class);
    }

    /**
     * The body is built here at call time, not when the Observable is subscribed. It goes through
     * the shared Gson and jsonToRequestBody, so the server receives plain JSON or an encryptedData
     * wrapper depending on App.AESKey at this instant.
     */
    public Observable<NetResponse<UserInfo>> sdkClientFreeLogin(Map<String, Object> map) {
        return apiService.sdkClientFreeLogin(mapToRequestBody(map));
    }

    public Observable<NetResponse<UserInfo>> getUserInfo() {
        return apiService.getUserInfo();
    }

    public Observable<NetResponse<EnginePermissionsModel>> getEnginePermissions(String level) {
        return apiService.getEnginePermissions(level);
    }

    public Observable<NetResponse> logout() {
        return apiService.logout();
    }

    public Observable<NetResponse<UserInfo>> login(Map<String, Object> map) {
        return apiService.login(mapToRequestBody(map));
    }

    public Observable<NetResponse<UserInfo>> modifyUserInfo(Map<String, Object> map) {
        return apiService.modifyUserInfo(mapToRequestBody(map));
    }

    public Observable<NetResponse> logOffUser() {
        return apiService.logOffUser();
    }

    public Observable<NetResponse<CosSignatureModel>> getCosSignature(String fileSuffix) {
        return apiService.getCosSignature(fileSuffix);
    }

    public Observable<NetResponse<UserInfo>> updateUserInfo(Map<String, Object> map) {
        return apiService.updateUserInfo(mapToRequestBody(map));
    }

    /**
     * Query-style calls pass the map as is; each entry becomes one query parameter and nothing is
     * encrypted.
     */
    public Observable<NetResponse<List<DictDataModel>>> getDictDataList(Map<String, String> map) {
        return apiService.getDictDataList(map);
    }

    public Observable<NetResponse<List<HotSearchModel>>> getHotSearchList(Map<String, String> map) {
        return apiService.getHotSearchList(map);
    }

    public Observable<NetResponse> feedback(Map<String, Object> map) {
        return apiService.feedback(mapToRequestBody(map));
    }

    public Observable<NetResponse<List<FeedbackModel>>> getFeedbackList(Map<String, String> map) {
        return apiService.getFeedbackList(map);
    }

    public Observable<NetResponse<List<WebsitesModel>>> getSearchWebsites(Map<String, String> map) {
        return apiService.getSearchWebsites(map);
    }

    public Observable<NetResponse<List<KeyWordModel>>> searchAssociate(Map<String, String> map) {
        return apiService.searchAssociate(map);
    }

    public Observable<NetResponse> addVisit(ArrayList<VisitModel> list) {
        return apiService.addVisit(list);
    }

    public Observable<NetResponse<List<VisitLogList>>> getSearchVisit(Map<String, String> map) {
        return apiService.getSearchVisit(map);
    }

    /**
     * A List is not a Map, so this binds to the mapToRequestBody(Object) overload, which takes the
     * same Gson-plus-encryption path.
     */
    public Observable<NetResponse> watchHistory(List<VisitLogListModel> list) {
        return apiService.watchHistory(mapToRequestBody(list));
    }

    public Observable<NetResponse<List<VisitModel>>> getWatchHistory(Map<String, String> map) {
        return apiService.getWatchHistory(map);
    }

    public Observable<NetResponse> collectUrl(Map<String, Object> map) {
        return apiService.collectUrl(mapToRequestBody(map));
    }

    public Observable<NetResponse<List<BookmarkModel>>> getCollectUrlList(Map<String, String> map) {
        return apiService.getCollectUrlList(map);
    }

    public Observable<NetResponse> deleteCollectUrl(String id) {
        return apiService.deleteCollectUrl(id);
    }

    public Observable<NetResponse<List<KeyWordModel>>> getGuessWhat(Map<String, String> map) {
        return apiService.getGuessWhat(map);
    }

    public Observable<NetResponse<List<UpdateModel>>> getUpdateInfo(Map<String, String> map) {
        return apiService.getUpdateInfo(map);
    }

    public Observable<NetResponse<List<HotTypeModel>>> getHotTypeList() {
        return apiService.getHotTypeList();
    }

    public Observable<NetResponse<List<AdvancedSearchModel>>> advancedSearch(Map<String, Object> map) {
        return apiService.advancedSearch(mapToRequestBody(map));
    }

    public Observable<NetResponse<List<VideoType>>> getTypeTree() {
        return apiService.getTypeTree();
    }

    /**
     * The key comes back as a plain String in data; the matching ApiService call is a POST without
     * a body.
     */
    public Observable<NetResponse<String>> getCurrentKey() {
        return apiService.getCurrentKey();
    }

    public Observable<NetResponse<DeviceInfo>> updateDeviceInfo(Map<String, Object> map) {
        return apiService.updateDeviceInfo(mapToRequestBody(map));
    }

    public Observable<NetResponse<List<HotBoardModel>>> getHotBoard(Map<String, String> map) {
        return apiService.getHotBoard(map);
    }

    public Observable<NetResponse<List<HotTeleplayListModel>>> getHotTeleplayList(Map<String, String> map) {
        return apiService.getHotTeleplayList(map);
    }

    public Observable<NetResponse<AnalysisModel>> getAnalysisDetail(Map<String, String> map) {
        return apiService.getAnalysisDetail(map);
    }

    /**
     * Map<String,String> is not a Map<String,Object> under Java generics, so this also binds to
     * the Object overload of mapToRequestBody.
     */
    public Observable<NetResponse> markUrl(Map<String, String> map) {
        return apiService.markUrl(mapToRequestBody(map));
    }

    public Observable<NetResponse<RuleModel>> getRule(Map<String, String> map) {
        return apiService.getRule(map);
    }

    public Observable<NetResponse<NoticeModel>> getLatestNotice() {
        return apiService.getLatestNotice();
    }

    /**
     * id fills the {id} segment of the request path.
     */
    public Observable<NetResponse> noticeRead(Long id) {
        return apiService.noticeRead(id);
    }

    /**
     * Each id is sent as a separate ids query parameter on the DELETE.
     */
    public Observable<NetResponse> deleteSearchVisit(List<String> idList) {
        return apiService.deleteSearchVisit(idList);
    }

    public Observable<NetResponse> errorReport(Map<String, String> map) {
        return apiService.errorReport(mapToRequestBody(map));
    }

    public Observable<NetResponse> loginMsg(Map<String, Object> map) {
        return apiService.loginMsg(mapToRequestBody(map));
    }

    public Observable<NetResponse<List<QuickNavModel>>> getQuickNav(Map<String, String> map) {
        return apiService.getQuickNav(map);
    }

    public Observable<NetResponse<AnalysisModel>> getAnalysisDetailFromES(Map<String, String> map) { return apiService.getAnalysisDetailFromES(map); }

    public Observable<NetResponse> clearSearchVisit() {
        return apiService.clearSearchVisit();
    }

    public Observable<NetResponse<VideoCheckModel>> checkVideoSource(String host, String path) {
        return apiService.checkVideoSource(host, path);
    }

    /**
     * As with addVisit, the model is the raw body and bypasses BodyBuilder.
     */
    public Observable<NetResponse<Void>> addVideoSource(VideoCheckModel videoCheckModel) {
        return apiService.addVideoSource(videoCheckModel);
    }

    /**
     * doOnNext only observes: each emitted response is logged under the check-m3u8 tag and passed
     * downstream unchanged. Failures are not logged here, because doOnNext does not see onError.
     */
    public Observable<NetResponse<M3u8CheckModel>> checkM3u8(String sourceAddress) {
        return apiService.checkM3u8(sourceAddress)
                .doOnNext(response -> {
                    if (response == null) {
                        LogUtils.d("check-m3u8", "sourceAddress=" + sourceAddress + ", response=null");
                        return;
                    }
                    // data may be null even when a response exists, so it is rendered as the
                    // literal null, for example data={null}, rather than dereferenced.
                    M3u8CheckModel data = response.getData();
                    String dataInfo = data == null ? "null" : (
                            "exists=" + data.isExists()
                                    + ", m3u8Url=" + data.getM3u8Url()
                                    + ", resolution=" + data.getResolution()
                                    + ", message=" + data.getMessage()
                    );
                    LogUtils.d(
                            "check-m3u8",
                            "sourceAddress=" + sourceAddress
                                    + ", code=" + response.getCode()
                                    + ", msg=" + response.getMsg()
                                    + ", data={" + dataInfo + "}"
                    );
                });
    }

    public Observable<NetResponse<Void>> uploadM3u8(M3u8UploadModel uploadModel) {
        // Logging happens when uploadM3u8 is called, not when the request runs, so it appears even
        // if the Observable is never subscribed; the model is forwarded whether or not it is null.
        if (uploadModel != null) {
            LogUtils.d(
                    "upload-m3u8",
                    "sourceAddress=" + uploadModel.getSourceAddress()
                            + ", m3u8Url=" + uploadModel.getM3u8Url()
                            + ", resolution=" + uploadModel.getResolution()
                            + ", md5=" + uploadModel.getMd5()
                            + ", uploadDevice=" + uploadModel.getUploadDevice()
                            + ", uploadIp=" + uploadModel.getUploadIp()
            );
        } else {
            LogUtils.d("upload-m3u8", "model is null");
        }
        return apiService.uploadM3u8(uploadModel);
    }

    public Observable<NetResponse<UserInfo>> createWithThirdparty(Map<String, Object> map) {
        return apiService.createWithThirdparty(mapToRequestBody(map));
    }

    public Observable<NetResponse> userBind(Map<String, Object> map) {
        return apiService.userBind(mapToRequestBody(map));
    }

}
