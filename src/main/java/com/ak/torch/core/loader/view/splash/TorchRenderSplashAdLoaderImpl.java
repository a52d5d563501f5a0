/*
 * Loads one rendered splash ad for a space on a background task. It asks AdService for the space's
 * answer, then takes one of two paths. When the answer names a CSJ source, it hands that request
 * to CSJRenderSplashRequestAdapter through AppGlobal.post. Otherwise it passes the first own ad to
 * LoaderBase's succeed, and onSuccess turns that ad into a SplashView before telling the listener.
 * Title, desc and sound are read only when onSuccess builds the view, so setting them before
 * loadAds makes sure they apply.
 */
package com.ak.torch.core.loader.view.splash;

import android.app.Activity;
import android.view.View;

import com.ak.base.app.AppGlobal;
import com.ak.common.thread.TaskExecutor;
import com.ak.torch.base.a.LinkedSplashAdapter;
import com.ak.torch.base.bean.AdParams;
import com.ak.torch.base.bean.AdRequest;
import com.ak.torch.base.listener.TorchAdViewLoaderListener;
import com.ak.torch.core.adapter.BaseAdAdapter;
import com.ak.torch.core.loader.LoaderBase;
import com.ak.torch.core.loader.splash.TorchNativeSplashAdLoaderImpl;
import com.ak.torch.core.service.AdService;
import com.ak.torch.plcsjsdk.adapter.req.CSJRenderSplashRequestAdapter;
import com.ak.torch.shell.base.TorchAdSpace;

import org.json.JSONObject;

import java.util.List;

/**
 * The rendered splash loader. An own ad becomes a SplashView that getSplashView returns; a CSJ
 * source's splash is put into the Activity's content by CSJRenderSplashRequestAdapter, and
 * getSplashView stays null.
 */
public class TorchRenderSplashAdLoaderImpl extends LoaderBase<AdParams> implements TorchRenderSplashAdLoader {
    private final Activity activity;
    private final TorchAdSpace space;
    private final TorchAdViewLoaderListener listener;
    /**
     * Title, desc and sound are passed to SplashView only in onSuccess; a null title or desc goes
     * through as null.
     */
    private String title;
    private String desc;
    private boolean sound;
    /**
     * Stays false until onSuccess builds a view for an own ad whose adapter is a
     * LinkedSplashAdapter.
     */
    private boolean linked;
    /**
     * Null until onSuccess gets a non-null ad; nothing on the CSJ path sets it here.
     */
    private View splashView;

    public TorchRenderSplashAdLoaderImpl(Activity activity, TorchAdSpace space, TorchAdViewLoaderListener listener) {
        this.activity = activity;
        this.space = space;
        this.listener = listener;
    }

    /**
     * The setters return this so they can be chained before loadAds.
     */
    @Override
    public TorchRenderSplashAdLoader setTitle(String title) {
        this.title = title;
        return this;
    }

    @Override
    public TorchRenderSplashAdLoader setDesc(String desc) {
        this.desc = desc;
        return this;
    }

    @Override
    public TorchRenderSplashAdLoader setSound(boolean enable) {
        sound = enable;
        return this;
    }

    @Override
    public boolean isLinked() {
        return linked;
    }

    @Override
    public View getSplashView() {
        return splashView;
    }

    @Override
    public void loadAds() {
        // fetch does a blocking HTTP post, so the whole lookup runs on TaskExecutor rather than
        // the caller's thread.
        TaskExecutor.execute(() -> {
            JSONObject answer = AdService.fetch(space, AdService.AD_RENDER_SPLASH, null);
            // fetch never returns null, because local failures come back as {"code","msg"} too,
            // such as ERR_NOT_INIT or ERR_NETWORK. An answer with no "code" reads as 0 and counts
            // as success.
            if (answer.optInt("code") != 0) {
                fail(answer.optInt("code"), answer.optString("msg"));
                return;
            }
            // The source is checked before the own ads, so an answer carrying both goes to the CSJ
            // adapter and its ads are ignored.
            AdRequest source = AdService.source(answer, space, AdService.AD_RENDER_SPLASH);
            if (source != null) {
                // The adapter gets this loader and the listener so it can report results itself;
                // the return skips the own-ad path.
                AppGlobal.post(() -> new CSJRenderSplashRequestAdapter(source, activity, this, listener).request());
                return;
            }
            List<AdParams> ads = AdService.ads(answer, space.getmAdSpaceId(), AdService.AD_RENDER_SPLASH);
            // The list is empty when the service sent none, when all were disliked, or when the
            // own-ads module is not registered.
            if (ads.isEmpty()) {
                fail(AdService.ERR_NO_AD, "无广告");
            } else {
                // Only the first ad is used, however many the answer holds.
                succeed(ads.get(0));
            }
        });
    }

    @Override
    protected void onSuccess(AdParams ad) {
        // With a null ad, no view is built, but the listener still hears success.
        if (ad != null) {
            BaseAdAdapter adapter = TorchNativeSplashAdLoaderImpl.adapter(ad);
            linked = adapter instanceof LinkedSplashAdapter;
            // "duration" is in seconds, defaulting to 5, so it becomes 5000 ms; {"duration": 3}
            // gives 3000. A missing imgurl or video comes through as "".
            splashView = new SplashView(activity, adapter, listener, sound, ad.getData().optLong("duration", 5) * 1000,
                    ad.getResponse().toJson().optString("imgurl"), ad.getData().optString("video"), title, desc);
        }
        // The view is assigned first, so getSplashView already returns it inside onAdLoadSuccess.
        listener.onAdLoadSuccess();
    }

    @Override
    protected void onFail(int code, String message) {
        listener.onAdLoadFailed(code, message);
    }
}
