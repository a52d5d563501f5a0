package com.ak.torch.base.bean;

import org.json.JSONObject;

/**
 * One ad space's request to an ad source, with the source config that the ad service gave.
 */
public class AdRequest {
    private final String placementId;
    private final int adType;
    private final int adCount;
    private final AdSourceConfig sourceConfig;

    public AdRequest(String placementId, int adType, int adCount, JSONObject source) {
        this.placementId = placementId;
        this.adType = adType;
        this.adCount = adCount;
        this.sourceConfig = new AdSourceConfig(source);
    }

    public String getPlacementId() {
        return placementId;
    }

    public int getAdType() {
        return adType;
    }

    /**
     * The count the ad space asked for, or defCount when it set none.
     */
    public int getAdCount(int defCount) {
        return adCount > 0 ? adCount : defCount;
    }

    public AdSourceConfig getAdSourceConfig() {
        return sourceConfig;
    }

    public static class AdSourceConfig {
        private final JSONObject source;

        AdSourceConfig(JSONObject source) {
            this.source = source != null ? source : new JSONObject();
        }

        public String getAppId() {
            return source.optString("app_id");
        }

        public String getCodeId() {
            return source.optString("code_id");
        }

        public String getSourceId() {
            return source.optString("source_id");
        }

        public String getSourceKey() {
            return source.optString("source_key");
        }
    }
}
