/*
 * Loads a CSJ splash ad, puts its view into the content area of the given Activity, and reports
 * its life cycle to the host. Once the SDK is ready and an Activity was given, request posts a
 * SplashLoadTask through AppGlobal. onSplashAdLoad adds the view and reports success. This adapter
 * then receives show, click, skip and time-over events and passes them to a local BaseAdAdapter
 * for tracking and to the TorchAdViewLoaderListener.
 */
package com.ak.torch.plcsjsdk.adapter.req;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.ak.base.app.AppGlobal;
import com.ak.base.log.Logger;
import com.ak.base.utils.TimeUtils;
import com.ak.torch.base.bean.AdParams;
import com.ak.torch.base.bean.AdRequest;
import com.ak.torch.base.bean.NativeResponse;
import com.ak.torch.base.listener.TorchAdViewLoaderListener;
import com.ak.torch.core.adapter.BaseAdAdapter;
import com.ak.torch.core.key.AdKeyUtils;
import com.ak.torch.core.loader.AdLoadCallback;
import com.ak.torch.core.loader.RequestAdapter;
import com.ak.torch.plcsjsdk.CSJConfig;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;

import java.lang.ref.WeakReference;

public class CSJRenderSplashRequestAdapter implements RequestAdapter, TTAdNative.SplashAdListener, TTSplashAd.AdInteractionListener {

    /**
     * Built in the constructor with a fresh ad key and an empty NativeResponse. It is the adapter
     * used for show, click and close reporting.
     */
    private BaseAdAdapter baseAd;
    AdRequest requestParams;
    private AdLoadCallback loaderCallback;
    /**
     * Makes onAdShow report only once.
     */
    private boolean adShown = false;
    private ViewGroup container;
    /**
     * Set by onAdTimeOver so that a skip after the timer ran out does not report a second close.
     */
    private boolean timedOut = false;
    private TorchAdViewLoaderListener listener;
    TTAdNative adNative;
    WeakReference<Activity> activityRef;

    public CSJRenderSplashRequestAdapter(AdRequest result, Activity act, AdLoadCallback callback,
                                         TorchAdViewLoaderListener adViewLoaderListener) {
        requestParams = result;
        loaderCallback = callback;
        listener = adViewLoaderListener;
        AdParams sdkAdParams = AdParams.from(requestParams);
        sdkAdParams.setAdKey(AdKeyUtils.createAdKey(sdkAdParams.getPlacementId(), String.valueOf(TimeUtils.currentTimeMillis()), -1));
        sdkAdParams.setResponse(new NativeResponse());
        baseAd = new BaseAdAdapter(sdkAdParams, 0);

        if (act != null) {
            activityRef = new WeakReference<>(act);
            // The container stays null when no Activity is given, and request then fails before
            // any load.
            container = activityRef.get().getWindow().getDecorView().findViewById(android.R.id.content);
        }
    }

    @Override
    public void request() {
        if (!CSJConfig.isCSJInit.get()) {
            CSJConfig.initSDK(requestParams.getAdSourceConfig().getAppId());
            onError(11090000, "CSJ SDK 未初始化");
        } else {
            if (activityRef == null) {
                Logger.debug("穿山甲渲染开屏 Activity = null");
                onError(11090000, "穿山甲渲染开屏 Activity = null");
            } else {
                AppGlobal.post(new SplashLoadTask(this));
            }
        }
    }

    @Override
    public void onError(int code, String message) {
        if (loaderCallback != null) {
            loaderCallback.onLoadFailed(9, true, code, message);
        }
    }

    @Override
    public void onTimeout() {
        if (loaderCallback != null) {
            loaderCallback.onLoadFailed(9, true, 11090000, "穿山甲 开屏请求超时");
        }
    }

    @Override
    public void onSplashAdLoad(TTSplashAd ttSplashAd) {
        if (ttSplashAd == null) {
            onError(9, "穿山甲 无广告");
        } else {
            View sv = ttSplashAd.getSplashView();
            if (sv == null) {
                onError(9, "穿山甲 无广告");
            } else {
                container.addView(sv);
                // Success carries no ad list, since the splash view is already placed in the
                // container. Interaction events are hooked only after success is reported.
                loaderCallback.onLoadSuccess(new AdLoadCallback.LoadResult(this, 9, true, null));
                ttSplashAd.setSplashInteractionListener(this);
            }
        }
    }

    @Override
    public void onAdClicked(View view, int i) {
        if (hasListener()) {
            // A click is ignored when the Activity is gone. Otherwise the click source is set to 0
            // before the base adapter records the click with the container as view.
            if (activityRef.get() == null) {
                Logger.debug("Activity 被销毁");
            } else {
                baseAd.setClickTkFrom(0);
                baseAd.onAdClick(activityRef.get(), container);
                listener.onAdClick();
            }
        }
    }

    @Override
    public void onAdShow(View view, int i) {
        if (hasListener() && !adShown) {
            // Passes the container rather than the SDK view, with false for validImp and 0 for
            // impAnimationTime.
            baseAd.onAdShowed(container, false, 0);
            listener.onAdShow();
            adShown = true;
        }
    }

    @Override
    public void onAdSkip() {
        // Without a listener, no show, click or close is tracked at all, since every event checks
        // hasListener first.
        if (hasListener() && !timedOut) {
            baseAd.onAdClosed(0);
            listener.onAdClose();
        }
    }

    @Override
    public void onAdTimeOver() {
        if (hasListener()) {
            timedOut = true;
            baseAd.onAdClosed(0);
            listener.onAdClose();
        }
    }

    private boolean hasListener() {
        return listener != null;
    }

}
