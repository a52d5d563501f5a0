/*
 * Loads a CSJ splash ad for the adapter's configured code id, asking for images at the screen's
 * full pixel size. The adapter serves as the load listener and also keeps the ad native.
 */
package com.ak.torch.plcsjsdk.adapter.req;

import android.app.Activity;
import android.util.DisplayMetrics;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * Loads the CSJ splash ad of the adapter's code id, sized to the screen, into the adapter.
 */
class SplashLoadTask implements Runnable {
    private final CSJRenderSplashRequestAdapter adapter;

    SplashLoadTask(CSJRenderSplashRequestAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        // The adapter's activity reference can come back empty; the load then fails through
        // onError and no request is made.
        Activity activity = adapter.activityRef.get();
        if (activity == null) {
            adapter.onError(11090000, "穿山甲渲染开屏 Activity = null");
            return;
        }
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // adNative is stored on the adapter before loading, so the adapter holds it while the load
        // is running.
        adapter.adNative = TTAdSdk.getAdManager().createAdNative(activity);
        // Deep links are allowed, and the adapter receives the load's result as the listener.
        adapter.adNative.loadSplashAd(new AdSlot.Builder()
                .setCodeId(adapter.requestParams.getAdSourceConfig().getCodeId())
                .setSupportDeepLink(true)
                .setImageAcceptedSize(metrics.widthPixels, metrics.heightPixels)
                .build(), adapter);
    }
}
