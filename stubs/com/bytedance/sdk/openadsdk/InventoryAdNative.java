/*
 * Stand-in for the CSJ ad SDK's ad loading (see TTAdSdk): reads the inventory on each load and
 * serves what it holds for the slot's code id, feed ads up to the count asked for.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.core.e.a;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

class InventoryAdNative implements TTAdManager, TTAdNative {

    @Override
    public TTAdNative createAdNative(Context context) {
        return this;
    }

    /**
     * The inventory entry of the slot's code id, or null when there is none.
     */
    private JSONObject codeEntry(AdSlot slot) throws Exception {
        String text;
        // Ads come from the inventory at the address in the csj.inventory system property, fetched
        // afresh on every load, whereas the real CSJ SDK requests its ads from its own ad service.
        try (InputStream in = new URL(System.getProperty("csj.inventory")).openStream()) {
            text = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
        JSONObject csj = new JSONObject(text).optJSONObject("csj");
        if (csj == null || TTAdSdk.config == null || !csj.optString("app_id").equals(TTAdSdk.config.appId)) {
            throw new IllegalStateException("app id is not in the inventory");
        }
        JSONObject codes = csj.optJSONObject("codes");
        return codes == null ? null : codes.optJSONObject(slot.codeId);
    }

    @Override
    public void loadFeedAd(AdSlot adSlot, FeedAdListener listener) {
        List<TTFeedAd> ads = new ArrayList<>();
        try {
            JSONObject code = codeEntry(adSlot);
            JSONArray feed = code == null ? null : code.optJSONArray("feed");
            for (int i = 0; feed != null && i < feed.length() && i < adSlot.adCount; i++) {
                ads.add(new a(feed.getJSONObject(i), TTAdSdk.context, TTAdSdk.config.customUI));
            }
        } catch (Exception e) {
            listener.onError(40000, String.valueOf(e.getMessage()));
            return;
        }
        if (ads.isEmpty()) {
            listener.onError(20001, "no feed ad for code " + adSlot.codeId);
        } else {
            listener.onFeedAdLoad(ads);
        }
    }

    @Override
    public void loadSplashAd(AdSlot adSlot, SplashAdListener listener) {
        JSONObject splash;
        try {
            JSONObject code = codeEntry(adSlot);
            splash = code == null ? null : code.optJSONObject("splash");
        } catch (Exception e) {
            listener.onError(40000, String.valueOf(e.getMessage()));
            return;
        }
        if (splash == null) {
            listener.onError(20001, "no splash ad for code " + adSlot.codeId);
        } else {
            listener.onSplashAdLoad(new Splash(splash));
        }
    }

    /**
     * A splash view with a skip button: shown once attached, over after the ad's duration.
     */
    static class Splash implements TTSplashAd {
        private final JSONObject ad;
        private final Handler handler = new Handler(Looper.getMainLooper());
        private AdInteractionListener listener;
        private FrameLayout view;
        private final Runnable timeOver = new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onAdTimeOver();
            }
        };

        Splash(JSONObject ad) {
            this.ad = ad;
        }

        @Override
        public View getSplashView() {
            if (view == null) {
                final int type = ad.optInt("interaction");
                view = new FrameLayout(TTAdSdk.context);
                TextView skip = new TextView(TTAdSdk.context);
                skip.setText("跳过");
                view.addView(skip, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
                view.setOnClickListener(v -> {
                    if (listener != null) listener.onAdClicked(v, type);
                });
                skip.setOnClickListener(v -> {
                    handler.removeCallbacks(timeOver);
                    if (listener != null) listener.onAdSkip();
                });
                view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(View v) {
                        handler.post(() -> {
                            if (listener != null) listener.onAdShow(v, type);
                        });
                        handler.postDelayed(timeOver, ad.optLong("duration", 5) * 1000);
                    }

                    @Override
                    public void onViewDetachedFromWindow(View v) {
                        handler.removeCallbacks(timeOver);
                    }
                });
            }
            return view;
        }

        @Override
        public void setSplashInteractionListener(AdInteractionListener listener) {
            this.listener = listener;
        }
    }
}
