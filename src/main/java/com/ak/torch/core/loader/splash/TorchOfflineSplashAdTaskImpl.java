/*
 * Fetches the space's splash ads with the offline flag on a background task. It stores their
 * pictures in the torch_splash directory and writes the ad array there as the space id plus .json.
 * Picture URLs in that JSON are rewritten to file: URIs, and this is how stored tells which ads
 * are usable. stored reads the JSON back, builds AdParams through the ad service and keeps only
 * the ads whose imgurl is a file URI.
 */
package com.ak.torch.core.loader.splash;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.ak.base.app.AppGlobal;
import com.ak.base.log.Logger;
import com.ak.base.utils.JsonUtils;
import com.ak.common.thread.TaskExecutor;
import com.ak.torch.base.bean.AdParams;
import com.ak.torch.core.service.AdService;
import com.ak.torch.shell.base.TorchAdSpace;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The offline splash task: keeps the space's splash ads, with their pictures, in the app's storage
 * for LOAD_TYPE_OFFLINE. Pictures are fetched on Wi-Fi, on mobile data only when allowed; an ad
 * whose picture is not stored is not used offline.
 */
public class TorchOfflineSplashAdTaskImpl implements TorchOfflineSplashAdTask {
    private final TorchAdSpace space;
    private boolean mobileDownPic;

    public TorchOfflineSplashAdTaskImpl(TorchAdSpace space) {
        this.space = space;
    }

    private static File dir() {
        return new File(AppGlobal.getContext().getFilesDir(), "torch_splash");
    }

    @Override
    public TorchOfflineSplashAdTask setMobileDownPic(boolean result) {
        mobileDownPic = result;
        return this;
    }

    @Override
    public TorchOfflineSplashAdTask startTask() {
        TaskExecutor.execute(this::run);
        return this;
    }

    private void run() {
        JSONObject answer = AdService.fetch(space, AdService.AD_SPLASH, JsonUtils.put(new JSONObject(), "offline", true));
        // An answer without an ads array is treated like an error: it is logged and nothing is
        // written.
        JSONArray ads = answer.optJSONArray("ads");
        if (answer.optInt("code") != 0 || ads == null) {
            Logger.error("离线闪屏拉取失败：" + answer.optString("msg"));
            return;
        }
        // The network type is checked once per run. Without pictures the JSON is still written,
        // but its ads keep remote URLs and stored skips them.
        boolean pictures = mobileDownPic || isWifi();
        dir().mkdirs();
        for (int i = 0; pictures && i < ads.length(); i++) {
            JSONObject ad = ads.optJSONObject(i);
            // Failures are caught per ad, so one bad download doesn't stop the other ads or the
            // JSON write; a failure on the content picture skips that ad's linked image too.
            try {
                store(ad.optJSONObject("content"), "imgurl");
                store(ad, "linked_image");
            } catch (Exception e) {
                Logger.error("离线闪屏图片保存失败：" + e);
            }
        }
        try {
            // The JSON is written after the pictures so it holds their rewritten file URIs; each
            // run overwrites the space's file.
            write(new File(dir(), space.getmAdSpaceId() + ".json"), ads.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            Logger.error("离线闪屏保存失败：" + e);
        }
    }

    private static boolean isWifi() {
        ConnectivityManager manager = (ConnectivityManager) AppGlobal.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * Fetches the picture that json[key] names into storage and points json[key] at it.
     */
    private static void store(JSONObject json, String key) throws IOException {
        String url = json == null ? "" : json.optString(key);
        if (!url.isEmpty()) {
            // The file name is the hex hash of the URL, so the same URL maps to the same file
            // across runs and ads.
            File file = new File(dir(), Integer.toHexString(url.hashCode()));
            write(file, AdService.read(AdService.open(url)));
            // This changes json in place, and json is an object inside ads, so the JSON written
            // later holds the file URI.
            JsonUtils.put(json, key, Uri.fromFile(file).toString());
        }
    }

    private static void write(File file, byte[] data) throws IOException {
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
    }

    /**
     * The stored splash ads of a space whose pictures are stored.
     */
    static List<AdParams> stored(String spaceId) {
        List<AdParams> ads = new ArrayList<>();
        File file = new File(dir(), spaceId + ".json");
        try {
            // The file is read through a file: URL connection with AdService.read. A missing or
            // malformed file ends up in the catch and gives an empty list.
            JSONArray stored = new JSONArray(new String(AdService.read(file.toURI().toURL().openConnection()), StandardCharsets.UTF_8));
            for (AdParams ad : AdService.ads(new JSONObject().put("ads", stored), spaceId, AdService.AD_SPLASH)) {
                // Only ads whose imgurl was rewritten by store to a file: URI are kept.
                if (ad.getResponse().toJson().optString("imgurl").startsWith("file:")) ads.add(ad);
            }
        } catch (Exception e) {
            Logger.debug("无离线闪屏：" + spaceId);
        }
        return ads;
    }
}
