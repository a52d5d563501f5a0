/*
 * Wraps one JSONObject that every setter writes into under a short key (title as title,
 * description as desc, button text as btntext, picture as imgurl and so on). toJson hands out that
 * same object, so values set later show in what a reader already holds.
 */
package com.ak.torch.base.bean;

import com.ak.base.utils.JsonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * An ad's content as the host reads it through TorchNativeAd.getContent.
 */
public class NativeResponse {
    private final JSONObject json;

    public NativeResponse() {
        this(null);
    }

    public NativeResponse(JSONObject content) {
        // A null content becomes an empty object, so the setters and getDescription never meet
        // null.
        json = content != null ? content : new JSONObject();
    }

    public void setTitle(String title) {
        // A null value removes the key, as org.json's put does, rather than storing null.
        JsonUtils.put(json, "title", title);
    }

    public void setDescription(String description) {
        JsonUtils.put(json, "desc", description);
    }

    public String getDescription() {
        return json.optString("desc");
    }

    public void setButtonText(String text) {
        JsonUtils.put(json, "btntext", text);
    }

    public void setImageUrl(String url) {
        JsonUtils.put(json, "imgurl", url);
    }

    public void setImageWidth(int width) {
        JsonUtils.put(json, "imgw", width);
    }

    public void setImageHeight(int height) {
        JsonUtils.put(json, "imgh", height);
    }

    public void setImageList(JSONArray images) {
        JsonUtils.put(json, "imgs", images);
    }

    public void setVideoHint(String hint) {
        JsonUtils.put(json, "videohint", hint);
    }

    public void setSourceName(String name) {
        JsonUtils.put(json, "source_name", name);
    }

    public void setSourceType(int type) {
        JsonUtils.put(json, "source_type", type);
    }

    public void setLogoUrl(String url) {
        JsonUtils.put(json, "logo", url);
    }

    public void setIconUrl(String url) {
        JsonUtils.put(json, "icon", url);
    }

    public JSONObject toJson() {
        return json;
    }
}
