/*
 * AdParams.from copies the space id and ad type out of an AdRequest, and the chained setters, each
 * returning the same object, fill in the rest. Ad id, plid and industry are read from the ad
 * service's JSON on demand, and toTrack assembles the payload that each tracking hit of the ad
 * starts from.
 */
package com.ak.torch.base.bean;

import android.view.View;

import com.ak.base.utils.JsonUtils;

import org.json.JSONObject;

/**
 * One ad: its key, space and source, its content, and the ad as the ad service sent it (empty for
 * an ad of an SDK source).
 */
public class AdParams {
    private String placementId;
    private int adType;
    private String sourceId;
    private String sourceKey;
    /**
     * Stays -1 until a source sets a price, and toTrack then sends -1.
     */
    private int price = -1;
    private View videoView;
    private String adKey;
    private NativeResponse response = new NativeResponse();
    private int interactionType;
    /**
     * Starts as an empty object so the getters and toTrack work for an ad with no service JSON.
     */
    private JSONObject data = new JSONObject();

    public static AdParams from(AdRequest request) {
        AdParams params = new AdParams();
        params.placementId = request.getPlacementId();
        params.adType = request.getAdType();
        return params;
    }

    public AdParams setSourceId(String sourceId) {
        this.sourceId = sourceId;
        return this;
    }

    public AdParams setSourceKey(String sourceKey) {
        this.sourceKey = sourceKey;
        return this;
    }

    public AdParams setPrice(int price) {
        this.price = price;
        return this;
    }

    public AdParams setVideoView(View videoView) {
        this.videoView = videoView;
        return this;
    }

    public AdParams setAdKey(String adKey) {
        this.adKey = adKey;
        return this;
    }

    public AdParams setResponse(NativeResponse response) {
        this.response = response;
        return this;
    }

    public AdParams setAdType(int adType) {
        this.adType = adType;
        return this;
    }

    public AdParams setInteractionType(int interactionType) {
        this.interactionType = interactionType;
        return this;
    }

    public AdParams setData(JSONObject data) {
        this.data = data;
        return this;
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getAdKey() {
        return adKey;
    }

    public NativeResponse getResponse() {
        return response;
    }

    public int getInteractionType() {
        return interactionType;
    }

    public JSONObject getData() {
        return data;
    }

    public String getAdId() {
        return data.optString("id");
    }

    /**
     * Gives 0 when plid is absent or not a number.
     */
    public int getAdPlId() {
        return data.optInt("plid");
    }

    public String getIndustry() {
        return data.optString("industry");
    }

    public View getVideoView() {
        return videoView;
    }

    /**
     * What every tracking hit of this ad carries.
     */
    public JSONObject toTrack() {
        // Builds a fresh object on every call, so callers may add fields such as load_id without
        // touching later hits.
        JSONObject track = new JSONObject();
        // org.json's put with a null value removes the key, so fields never set, such as a null
        // adKey or a missing tk, are left out of the hit.
        JsonUtils.put(track, "key", adKey);
        JsonUtils.put(track, "space", placementId);
        JsonUtils.put(track, "ad_type", adType);
        JsonUtils.put(track, "id", getAdId());
        JsonUtils.put(track, "source_id", sourceId);
        JsonUtils.put(track, "source_key", sourceKey);
        JsonUtils.put(track, "price", price);
        JsonUtils.put(track, "tk", data.opt("tk"));
        return track;
    }
}
