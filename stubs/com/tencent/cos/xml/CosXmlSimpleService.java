// Stand-in for the COS SDK's CosXmlSimpleService: plain HTTP PUT/GET (OkHttp) to http://{bucket}.cos.{region}.myqcloud.com/{cosPath}, answering on OkHttp's background threads.
package com.tencent.cos.xml;

import android.content.Context;

import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.model.object.GetObjectRequest;
import com.tencent.cos.xml.model.object.PutObjectRequest;
import com.tencent.qcloud.core.auth.QCloudCredentialProvider;
import com.tencent.qcloud.core.auth.QCloudLifecycleCredentials;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

public class CosXmlSimpleService {
    private final CosXmlServiceConfig config;
    private final QCloudCredentialProvider credentialProvider;
    private final OkHttpClient client;

    public CosXmlSimpleService(Context context, CosXmlServiceConfig config, QCloudCredentialProvider credentialProvider) {
        this.config = config;
        this.credentialProvider = credentialProvider;
        client = new OkHttpClient.Builder()
                .connectTimeout(config.connectionTimeout, TimeUnit.MILLISECONDS)
                .readTimeout(config.socketTimeout, TimeUnit.MILLISECONDS)
                .writeTimeout(config.socketTimeout, TimeUnit.MILLISECONDS)
                .build();
    }

    public void putObjectAsync(PutObjectRequest request, CosXmlResultListener listener) {
        File file = new File(request.getSrcPath());
        RequestBody body = new RequestBody() {
            @Override
            public MediaType contentType() {
                return MediaType.get("application/octet-stream");
            }

            @Override
            public long contentLength() throws IOException {
                if (!file.isFile()) {
                    throw new FileNotFoundException(file.getPath());
                }
                return file.length();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                long total = file.length();
                long done = 0;
                try (Source source = Okio.source(file)) {
                    for (long read; (read = source.read(sink.buffer(), 8192)) != -1; ) {
                        sink.flush();
                        done += read;
                        progress(request, done, total);
                    }
                }
            }
        };
        Request.Builder http = newRequest(request).put(body);
        if (request.getStorageClass() != null) {
            http.header("x-cos-storage-class", request.getStorageClass().name());
        }
        send(http.build(), request, listener, response -> {
        });
    }

    public void getObjectAsync(GetObjectRequest request, CosXmlResultListener listener) {
        Request.Builder http = newRequest(request).get();
        if (request.getRange() != null) {
            http.header("Range", request.getRange());
        }
        send(http.build(), request, listener, response -> {
            long total = response.body().contentLength();
            long done = 0;
            try (InputStream in = response.body().byteStream();
                 OutputStream out = new FileOutputStream(request.getSavePath())) {
                byte[] buffer = new byte[8192];
                for (int read; (read = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, read);
                    done += read;
                    progress(request, done, total);
                }
            }
        });
    }

    public void release() {
        client.dispatcher().executorService().shutdown();
        client.connectionPool().evictAll();
    }

    private interface BodyHandler {
        void handle(Response response) throws IOException;
    }

    private String url(CosXmlRequest request) {
        String path = request.getCosPath();
        return "http://" + request.getBucket() + ".cos." + config.region + ".myqcloud.com"
                + (path.startsWith("/") ? path : "/" + path);
    }

    /**
     * In this stub, the Authorization header holds only the secret id and no signature. The COS
     * SDK signs each request with the secret key and sends that signature in this header.
     */
    private Request.Builder newRequest(CosXmlRequest request) {
        QCloudLifecycleCredentials credentials = credentialProvider.getCredentials();
        return new Request.Builder()
                .url(url(request))
                .header("Authorization", "q-ak=" + credentials.getSecretId())
                .header("x-cos-security-token", credentials.getToken());
    }

    /** Runs the call on OkHttp's threads; the listener is called there, as the real SDK does off the main thread. */
    private void send(Request http, CosXmlRequest request, CosXmlResultListener listener, BodyHandler handler) {
        client.newCall(http).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFail(request, new CosXmlClientException(e), null);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (Response r = response) {
                    if (!r.isSuccessful()) {
                        // In this stub, only the HTTP status and reason phrase reach the service
                        // exception. The COS SDK also reads the error code and request id from the
                        // XML body of the error answer.
                        listener.onFail(request, null, new CosXmlServiceException(r.code(), r.message()));
                        return;
                    }
                    handler.handle(r);
                } catch (IOException e) {
                    listener.onFail(request, new CosXmlClientException(e), null);
                    return;
                }
                // This stub fills in only accessUrl, while the COS SDK's result also carries the
                // HTTP status and the response headers.
                CosXmlResult result = new CosXmlResult();
                result.accessUrl = url(request);
                listener.onSuccess(request, result);
            }
        });
    }

    private static void progress(CosXmlRequest request, long done, long total) {
        CosXmlProgressListener progressListener = request.getProgressListener();
        if (progressListener != null) {
            progressListener.onProgress(done, total);
        }
    }
}
