/*
 * Wraps an object-storage SDK client in a process-wide singleton that uploads and downloads files
 * asynchronously and reports progress, success and failure through COSCallback. initWithTempKey
 * must run first: it builds an HTTPS service config and a credential provider from caller-supplied
 * temporary keys, then creates the client that uploadFile and downloadFile share. release shuts
 * that client down and clears it. After release, initWithTempKey must be called again before any
 * further transfer.
 */
package com.belrerio.luna.utils;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.cos.xml.CosXmlServiceConfig;
import com.tencent.cos.xml.CosXmlSimpleService;
import com.tencent.cos.xml.common.COSStorageClass;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.model.object.GetObjectRequest;
import com.tencent.cos.xml.model.object.PutObjectRequest;
import com.tencent.qcloud.core.auth.BasicLifecycleCredentialProvider;
import com.tencent.qcloud.core.auth.QCloudLifecycleCredentials;
import com.tencent.qcloud.core.auth.SessionQCloudCredentials;

public class TencentCOSManager {

    private String region;
    /**
     * This field is null until initWithTempKey runs and again after release, and both transfer
     * methods dereference it without a check.
     */
    private CosXmlSimpleService cosXmlService;
    /**
     * The field is volatile so that a thread seeing a non-null instance in the unlocked check also
     * sees the fully constructed object.
     */
    private static volatile TencentCOSManager instance;

    private TencentCOSManager() {}

    public static TencentCOSManager getInstance() {
        // The outer check skips locking once the instance exists. The inner check, under the lock,
        // stops two threads that both passed the outer check from each creating an instance.
        if (instance == null) {
            synchronized (TencentCOSManager.class) {
                if (instance == null) {
                    instance = new TencentCOSManager();
                }
            }
        }
        return instance;
    }

    /**
     * Each call builds a new client and overwrites cosXmlService. The connect and socket timeouts
     * of 30_000 are milliseconds, so 30 seconds each.
     */
    public void initWithTempKey(Context context,
                                String region,
                                String tempSecretId,
                                String tempSecretKey,
                                String sessionToken,
                                long startTime,
                                long expiredTime) {

        this.region = region;

        CosXmlServiceConfig serviceConfig = new CosXmlServiceConfig.Builder()
                .setRegion(region)
                .isHttps(true)               // 使用 HTTPS
                .setDebuggable(false)        // 仅调试时可开启
                .setConnectionTimeout(30_000)
                .setSocketTimeout(30_000)
                .builder();

        // Whenever the SDK asks for new credentials, the provider returns the same session
        // credentials captured from the parameters. Once expiredTime passes, fresh keys arrive
        // only through another initWithTempKey call.
        BasicLifecycleCredentialProvider credentialProvider = new BasicLifecycleCredentialProvider() {
            @Override
            protected QCloudLifecycleCredentials fetchNewCredentials() {

                return new SessionQCloudCredentials(
                        tempSecretId,
                        tempSecretKey,
                        sessionToken,
                        startTime,
                        expiredTime
                );
            }
        };

        cosXmlService = new CosXmlSimpleService(context, serviceConfig, credentialProvider);
    }

    /**
     * Both transfers report through this interface. onSuccess receives the object's access URL
     * after an upload but the local file path after a download.
     */
    public interface COSCallback {
        void onSuccess(String url);

        void onProgress(long progress, long max);

        void onClientError(CosXmlClientException clientException);

        void onServiceError(CosXmlServiceException serviceException);
    }

    public void uploadFile(String bucket, String cosPath, String localPath, COSCallback callback) {

        // If the bucket or the object path is empty, the method returns without starting a request
        // and without calling any callback method.
        if (TextUtils.isEmpty(bucket) || TextUtils.isEmpty(cosPath)) {
            return;
        }

        PutObjectRequest uploadFileRequest = new PutObjectRequest(bucket, cosPath, localPath);

        uploadFileRequest.setStroageClass(COSStorageClass.MAZ_STANDARD);

        uploadFileRequest.setProgressListener((complete, target) -> {
            if (callback != null) callback.onProgress(complete, target);
        });

        cosXmlService.putObjectAsync(uploadFileRequest, new CosXmlResultListener() {
            @Override
            public void onSuccess(CosXmlRequest cosXmlRequest, CosXmlResult cosXmlResult) {

                if (callback != null) callback.onSuccess(cosXmlResult.accessUrl);

            }

            @Override
            public void onFail(CosXmlRequest cosXmlRequest, CosXmlClientException clientException, CosXmlServiceException serviceException) {

                // Exactly one error method fires: the client exception when it is present,
                // otherwise the service exception.
                if (callback == null) return;
                if (clientException != null) {
                    callback.onClientError(clientException);
                } else {
                    callback.onServiceError(serviceException);
                }

            }
        });
    }

    /**
     * Unlike uploadFile, this method runs no empty-argument check, so empty values go straight
     * into the SDK request.
     */
    public void downloadFile(String bucket, String cosPath, String localPath, COSCallback callback) {

        GetObjectRequest getObjectRequest = new GetObjectRequest(bucket, cosPath, localPath);
        // The range from 0 to Long.MAX_VALUE asks for the whole object, and setNeedMD5 requests
        // MD5 checking of the download.
        getObjectRequest.setRange(0, Long.MAX_VALUE);
        getObjectRequest.setNeedMD5(true);
        getObjectRequest.setProgressListener((current, total) -> {

            if (callback != null) callback.onProgress(current, total);

        });

        cosXmlService.getObjectAsync(getObjectRequest, new CosXmlResultListener() {
            @Override
            public void onSuccess(CosXmlRequest cosXmlRequest, CosXmlResult cosXmlResult) {
                // Reports the local destination path, not a remote URL.
                if (callback != null) callback.onSuccess(localPath);
            }

            @Override
            public void onFail(CosXmlRequest cosXmlRequest, CosXmlClientException clientException, CosXmlServiceException serviceException) {

                if (callback == null) return;
                if (clientException != null) {
                    callback.onClientError(clientException);
                } else {
                    callback.onServiceError(serviceException);
                }

            }
        });
    }

    public void release() {
        // The null check lets release be called repeatedly without touching a cleared client.
        if (cosXmlService != null) {
            cosXmlService.release();
            cosXmlService = null;
        }
    }
}
