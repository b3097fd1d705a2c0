// Stand-in for the Douyin Open SDK's init config: the stand-in's authorization uses none of it, so the values are not kept.
package com.bytedance.sdk.open.aweme.init;

import android.content.Context;

public class DouYinOpenSDKConfig {

    private DouYinOpenSDKConfig() {
    }

    public static class Builder {

        public Builder context(Context context) {
            return this;
        }

        public Builder clientKey(String clientKey) {
            return this;
        }

        public Builder autoStartTracker(boolean autoStartTracker) {
            return this;
        }

        public DouYinOpenSDKConfig build() {
            return new DouYinOpenSDKConfig();
        }
    }
}
