// Stand-in for Tencent Cloud's QCloudLifecycleCredentials: time-limited keys.
package com.tencent.qcloud.core.auth;

public interface QCloudLifecycleCredentials {
    String getSecretId();

    String getToken();
}
