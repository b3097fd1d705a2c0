// Stand-in for Tencent Cloud's BasicLifecycleCredentialProvider: asks the subclass for keys on each request.
package com.tencent.qcloud.core.auth;

public abstract class BasicLifecycleCredentialProvider implements QCloudCredentialProvider {

    protected abstract QCloudLifecycleCredentials fetchNewCredentials();

    @Override
    public QCloudLifecycleCredentials getCredentials() {
        return fetchNewCredentials();
    }
}
