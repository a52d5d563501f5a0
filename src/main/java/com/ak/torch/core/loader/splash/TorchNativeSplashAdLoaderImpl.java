/*
 * Each loadAds call runs one background load from the ad service or the offline store and wraps
 * the first ad in a TorchNativeSplashAd. loads and answered decide what reaches the listener: the
 * timeout fires only while no newer call has begun. answered lets only the first outcome after a
 * loadAds call through, whether that is the ad, a failure or the timeout.
 */
package com.ak.torch.core.loader.splash;

import com.ak.base.app.AppGlobal;
import com.ak.common.thread.TaskExecutor;
import com.ak.torch.base.a.LinkedSplashAdapter;
import com.ak.torch.base.bean.AdParams;
import com.ak.torch.base.config.GlobalConfig;
import com.ak.torch.base.listener.TorchAdLoaderListener;
import com.ak.torch.core.ad.TorchNativeSplashAd;
import com.ak.torch.core.adapter.BaseAdAdapter;
import com.ak.torch.core.builder.view.splash.TorchRenderSplashLinkAdBuilderImpl;
import com.ak.torch.core.loader.LoaderBase;
import com.ak.torch.core.service.AdService;
import com.ak.torch.shell.base.TorchAdSpace;

import org.json.JSONObject;

import java.util.List;

/**
 * The native splash loader: the ad service's splash ad (LOAD_TYPE_ALL) or one that the offline
 * task stored (LOAD_TYPE_OFFLINE), within the max wait time when one is set.
 */
public class TorchNativeSplashAdLoaderImpl extends LoaderBase<TorchNativeSplashAd> implements TorchNativeSplashAdLoader {
    private final TorchAdSpace space;
    private final TorchAdLoaderListener<TorchNativeSplashAd> listener;
    private int loadType = LOAD_TYPE_ALL;
    private long maxWaitTime;
    /**
     * Number of loadAds calls; a call's timeout fires only if this still equals the value the call
     * took.
     */
    private int loads;
    /**
     * Set when an outcome is delivered and cleared by loadAds.
     */
    private boolean answered;

    public TorchNativeSplashAdLoaderImpl(TorchAdSpace space, TorchAdLoaderListener<TorchNativeSplashAd> listener) {
        this.space = space;
        this.listener = listener;
    }

    @Override
    public TorchNativeSplashAdLoader setLoadType(int loadType) {
        this.loadType = loadType;
        return this;
    }

    @Override
    public TorchNativeSplashAdLoader setMaxWaitTime(long milliTime) {
        maxWaitTime = milliTime;
        return this;
    }

    /**
     * The adapter of a splash ad; a linked one is kept for the linked splash builder, and one that
     * is not makes it forget the space's kept ad.
     */
    public static BaseAdAdapter adapter(AdParams ad) {
        boolean linked = ad.getData().optBoolean("linked");
        // For example, a linked ad for space S replaces S's kept ad, while a non-linked ad for S
        // removes it, so the linked builder then returns null.
        TorchRenderSplashLinkAdBuilderImpl.keep(ad.getPlacementId(), linked ? ad : null);
        return linked ? new LinkedSplashAdapter(ad, 0) : new BaseAdAdapter(ad, 0);
    }

    @Override
    public void loadAds() {
        final int load = ++loads;
        answered = false;
        // With maxWaitTime 3000, a timeout failure is posted 3000 ms later; if the ad was
        // delivered first, answered turns the timeout into a no-op.
        if (maxWaitTime > 0) {
            AppGlobal.post(() -> {
                if (load == loads) fail(AdService.ERR_TIMEOUT, "超过最长等待时间");
            }, maxWaitTime);
        }
        // loadType is copied so a setLoadType after this call doesn't change the load already
        // running.
        final int type = loadType;
        TaskExecutor.execute(() -> {
            List<AdParams> ads;
            if (type == LOAD_TYPE_OFFLINE) {
                // Offline loading needs GlobalConfig.useOfflineAd; without it the load fails at
                // once with ERR_NO_AD.
                if (!GlobalConfig.useOfflineAd) {
                    fail(AdService.ERR_NO_AD, "未开启离线广告");
                    return;
                }
                ads = TorchOfflineSplashAdTaskImpl.stored(space.getmAdSpaceId());
            } else {
                JSONObject answer = AdService.fetch(space, AdService.AD_SPLASH, null);
                if (answer.optInt("code") != 0) {
                    fail(answer.optInt("code"), answer.optString("msg"));
                    return;
                }
                ads = AdService.ads(answer, space.getmAdSpaceId(), AdService.AD_SPLASH);
            }
            if (ads.isEmpty()) {
                fail(AdService.ERR_NO_AD, "无广告");
            } else {
                // Only the first ad is used, and adapter() also updates the space's kept linked
                // ad.
                succeed(new TorchNativeSplashAd(adapter(ads.get(0))));
            }
        });
    }

    @Override
    protected void onSuccess(TorchNativeSplashAd ad) {
        if (!answered) {
            answered = true;
            listener.onAdLoadSuccess(ad);
        }
    }

    @Override
    protected void onFail(int code, String message) {
        if (!answered) {
            answered = true;
            listener.onAdLoadFailed(code, message);
        }
    }
}
