// Stand-in for the COS SDK's service config: region and timeouts.
package com.tencent.cos.xml;

public class CosXmlServiceConfig {
    final String region;
    final int connectionTimeout;
    final int socketTimeout;

    private CosXmlServiceConfig(Builder builder) {
        region = builder.region;
        connectionTimeout = builder.connectionTimeout;
        socketTimeout = builder.socketTimeout;
    }

    public static class Builder {
        private String region;
        private int connectionTimeout = 15_000;
        private int socketTimeout = 30_000;

        public Builder setRegion(String region) {
            this.region = region;
            return this;
        }

        /** The stand-in always speaks plain HTTP to the stub COS host. */
        public Builder isHttps(boolean https) {
            return this;
        }

        /**
         * The flag is ignored in this stub, while the COS SDK uses it to turn on its debug
         * logging.
         */
        public Builder setDebuggable(boolean debuggable) {
            return this;
        }

        public Builder setConnectionTimeout(int millis) {
            connectionTimeout = millis;
            return this;
        }

        public Builder setSocketTimeout(int millis) {
            socketTimeout = millis;
            return this;
        }

        public CosXmlServiceConfig builder() {
            return new CosXmlServiceConfig(this);
        }
    }
}
