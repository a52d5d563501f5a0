/*
 * Stand-in for the CSJ ad SDK's start-up config (see TTAdSdk). The stand-in uses the app id and the
 * custom UI; the display and network options are taken and have no effect here.
 */
package com.bytedance.sdk.openadsdk;

public class TTAdConfig {
    final String appId;
    final TTCustomUI customUI;

    TTAdConfig(String appId, TTCustomUI customUI) {
        this.appId = appId;
        this.customUI = customUI;
    }

    public static class Builder {
        private String appId;
        private TTCustomUI customUI;

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder useTextureView(boolean use) {
            return this;
        }

        public Builder appName(String appName) {
            return this;
        }

        public Builder allowShowNotify(boolean allow) {
            return this;
        }

        public Builder allowShowPageWhenScreenLock(boolean allow) {
            return this;
        }

        public Builder debug(boolean debug) {
            return this;
        }

        public Builder directDownloadNetworkType(int... types) {
            return this;
        }

        public Builder supportMultiProcess(boolean support) {
            return this;
        }

        public Builder customUI(TTCustomUI customUI) {
            this.customUI = customUI;
            return this;
        }

        public TTAdConfig build() {
            return new TTAdConfig(appId, customUI);
        }
    }
}
