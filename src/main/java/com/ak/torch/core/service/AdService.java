/*
 * Talks to the ad service with JSON over HTTP. open routes every URL through the host's proxy and
 * sets 10 s timeouts, and post sends a UTF-8 body and parses the reply. fetch builds the /ads
 * request from global config, the core's modules and the space, and turns every failure into a
 * {"code","msg"} object, so callers only ever check "code". ads and source then read that answer:
 * source gives a request for a CSJ source, and ads gives the own ads less the disliked ones. track
 * copies its data and posts it on a worker, only logging failures.
 */
package com.ak.torch.core.service;

import android.text.TextUtils;

import com.ak.base.log.Logger;
import com.ak.base.utils.JsonUtils;
import com.ak.base.utils.TimeUtils;
import com.ak.common.thread.TaskExecutor;
import com.ak.torch.base.bean.AdParams;
import com.ak.torch.base.bean.AdRequest;
import com.ak.torch.base.bean.NativeResponse;
import com.ak.torch.base.config.GlobalConfig;
import com.ak.torch.base.module.BaseModule;
import com.ak.torch.core.Core;
import com.ak.torch.core.f.DislikeManager;
import com.ak.torch.core.key.AdKeyUtils;
import com.ak.torch.shell.TorchAd;
import com.ak.torch.shell.base.TorchAdSpace;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The SDK's ad service at GlobalConfig.serviceUrl: POST /ads asks for a space's ads and answers
 * {"code": 0, "ads": [...]} or {"code": 0, "source": {...}} (an SDK source) or {"code", "msg"};
 * POST /track takes a tracking hit. Every URL goes through the host's proxy listener.
 */
public class AdService {
    /**
     * Error codes that error() puts in "code"; callers compare the answer's code with them and
     * pass it to listeners.
     */
    public static final int ERR_NOT_INIT = 10000;
    public static final int ERR_NETWORK = 10001;
    public static final int ERR_TIMEOUT = 10002;
    public static final int ERR_NO_AD = 20001;
    /**
     * Ad types, sent as "ad_type" and stored in each AdRequest.
     */
    public static final int AD_NATIVE = 1;
    public static final int AD_SPLASH = 2;
    public static final int AD_RENDER_SPLASH = 3;
    /**
     * The module types are compared with Core.hasModule, and SOURCE_CSJ with the answer's source
     * "type".
     */
    private static final int MODULE_OWN_ADS = 2;
    private static final int MODULE_CSJ = 512;
    private static final int SOURCE_CSJ = 9;

    public static URLConnection open(String url) throws IOException {
        URLConnection connection = new URL(GlobalConfig.proxyUrl(url)).openConnection();
        // Both timeouts are 10 s, so a stalled service throws, and fetch reports that as
        // ERR_NETWORK.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        return connection;
    }

    public static byte[] read(URLConnection connection) throws IOException {
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // read returns -1 at the end of the stream, which ends the loop; the whole body is
            // buffered in memory.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    private static JSONObject post(String path, JSONObject body) throws Exception {
        // The cast assumes the proxied URL is http or https; a ClassCastException would also
        // surface in fetch as ERR_NETWORK.
        HttpURLConnection connection = (HttpURLConnection) open(GlobalConfig.serviceUrl + path);
        // setDoOutput makes HttpURLConnection send a POST.
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // A non-2xx status makes getInputStream throw, and a reply that is not JSON throws
        // JSONException; both go to the caller.
        return new JSONObject(new String(read(connection), StandardCharsets.UTF_8));
    }

    private static JSONObject error(int code, String msg) {
        return JsonUtils.put(JsonUtils.put(new JSONObject(), "code", code), "msg", msg);
    }

    /**
     * Asks for the space's ads with the key, the channel, the registered modules and params.
     *
     * @return the service's answer, or {"code", "msg"} when it could not be asked
     */
    public static JSONObject fetch(TorchAdSpace space, int adType, JSONObject params) {
        // Checked before any network work, so an uninitialised SDK never touches the network.
        if (TextUtils.isEmpty(GlobalConfig.appKey) || TextUtils.isEmpty(GlobalConfig.serviceUrl)) {
            return error(ERR_NOT_INIT, "SDK未初始化");
        }
        // A passed params object is filled in place, so the caller's object gains key, channel,
        // modules and space.
        JSONObject body = params != null ? params : new JSONObject();
        JsonUtils.put(body, "key", GlobalConfig.appKey);
        JsonUtils.put(body, "channel", Core.getInstance().getChannel());
        JsonUtils.put(body, "ad_type", adType);
        // Each registered module goes in as {"type","version"}, so the service can answer with
        // sources this app can serve.
        JSONArray modules = new JSONArray();
        for (BaseModule module : Core.getInstance().getModules()) {
            JSONObject json = JsonUtils.put(new JSONObject(), "type", module.getModuleType());
            modules.put(JsonUtils.put(json, "version", module.onModuleVersion()));
        }
        JsonUtils.put(body, "modules", modules);
        // The keys go in this order; the tests compare the serialised "space" object with this
        // exact order.
        JSONObject spaceJson = new JSONObject();
        JsonUtils.put(spaceJson, "id", space.getmAdSpaceId());
        JsonUtils.put(spaceJson, "num", space.getmAdNum());
        JsonUtils.put(spaceJson, "test_ids", space.getmTestIds());
        JsonUtils.put(spaceJson, "keywords", space.getmKeyWorkds());
        JsonUtils.put(spaceJson, "page_channel", space.getmPageChannel());
        JsonUtils.put(spaceJson, "sizes", space.getmSizes());
        JsonUtils.put(spaceJson, "info_types", space.getmAdInfoTypes());
        JsonUtils.put(body, "space", spaceJson);
        try {
            return post("/ads", body);
        } catch (Exception e) {
            return error(ERR_NETWORK, "网络错误：" + e);
        }
    }

    /**
     * The service's own ads in an answer, less those the user disliked; none when the own ads'
     * module is not registered.
     */
    public static List<AdParams> ads(JSONObject answer, String spaceId, int adType) {
        List<AdParams> list = new ArrayList<>();
        JSONArray ads = answer.optJSONArray("ads");
        // hasModule is part of the loop condition, so with the module missing the loop never runs
        // and the list is empty.
        for (int i = 0; Core.getInstance().hasModule(MODULE_OWN_ADS) && ads != null && i < ads.length(); i++) {
            JSONObject ad = ads.optJSONObject(i);
            if (ad != null && !DislikeManager.getInstance().isDisliked(ad)) {
                // An ad without "action" gets TorchAd.TYPE_ERROR.
                int action = ad.optInt("action", TorchAd.TYPE_ERROR);
                // The ad id is joined with the current milliseconds, so reloading the same ad
                // gives a new key. For example, "ad1" at 12345 ms gives "ad112345".
                String key = AdKeyUtils.createAdKey(spaceId, ad.optString("id") + TimeUtils.currentTimeMillis(), action);
                list.add(AdParams.from(new AdRequest(spaceId, adType, 0, null)).setData(ad).setAdKey(key)
                        .setResponse(new NativeResponse(ad.optJSONObject("content"))));
            }
        }
        return list;
    }

    /**
     * The request to the SDK source that an answer hands the space to, or null when there is none
     * or its module is not registered.
     */
    public static AdRequest source(JSONObject answer, TorchAdSpace space, int adType) {
        JSONObject source = answer.optJSONObject("source");
        // The answer yields null unless it has a source object, that source's type is SOURCE_CSJ,
        // and the CSJ module is registered.
        if (source == null || source.optInt("type") != SOURCE_CSJ || !Core.getInstance().hasModule(MODULE_CSJ)) {
            return null;
        }
        // The source JSON becomes the request's config, with the space's id and ad count.
        return new AdRequest(space.getmAdSpaceId(), adType, space.getmAdNum(), source);
    }

    /**
     * Sends a tracking hit: what base holds, the event, and the given key and value pairs.
     */
    public static void track(JSONObject base, String event, Object... keyValues) {
        // base is copied rather than changed; "event" and the pairs then overwrite any base keys
        // of the same name.
        final JSONObject hit = new JSONObject();
        for (Iterator<String> keys = base.keys(); keys.hasNext(); ) {
            String key = keys.next();
            JsonUtils.put(hit, key, base.opt(key));
        }
        JsonUtils.put(hit, "event", event);
        // Pairs are read two at a time, and a trailing odd item is dropped: ("sec", 3, "x") sets
        // only sec=3. A key that is not a String throws on the caller's thread.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            JsonUtils.put(hit, (String) keyValues[i], keyValues[i + 1]);
        }
        // The post runs on a worker; a failed hit is logged and not retried.
        TaskExecutor.execute(() -> {
            try {
                post("/track", hit);
            } catch (Exception e) {
                Logger.error("上报失败：" + event + " " + e);
            }
        });
    }
}
