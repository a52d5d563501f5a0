/*
 * Loads CSJ feed ads for one torch request and converts each into a TorchNativeAd. request starts
 * the SDK if needed, or else sends an AdSlot to loadFeedAd with this adapter as listener.
 * onFeedAdLoad maps every returned ad to a NativeResponse plus AdParams, wraps it in a
 * CSJNativeAdapterImpl, and delivers the whole list once through the AdLoadCallback. SDK errors
 * and setup failures reach onLoadFailed through onError, and all results carry source type 9.
 */
package com.ak.torch.plcsjsdk.adapter.req;

import android.text.TextUtils;
import android.view.View;

import com.ak.base.app.AppGlobal;
import com.ak.base.utils.JsonUtils;
import com.ak.base.utils.TimeUtils;
import com.ak.torch.base.bean.AdParams;
import com.ak.torch.base.bean.AdRequest;
import com.ak.torch.base.bean.NativeResponse;
import com.ak.torch.core.ad.TorchNativeAd;
import com.ak.torch.core.key.AdKeyUtils;
import com.ak.torch.core.loader.AdLoadCallback;
import com.ak.torch.core.loader.RequestAdapter;
import com.ak.torch.plcsjsdk.CSJConfig;
import com.ak.torch.plcsjsdk.adapter.act.CSJNativeAdapterImpl;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CSJNativeRequestAdapter implements RequestAdapter, TTAdNative.FeedAdListener {

    private TTAdNative adNative;
    private AdRequest requestConfig;
    private AdLoadCallback<List<TorchNativeAd>> callback;

    public CSJNativeRequestAdapter(AdRequest requestParams, AdLoadCallback<List<TorchNativeAd>> callback) {
        this.requestConfig = requestParams;
        this.callback = callback;
    }

    @Override
    public void request() {
        // An uninitialised SDK is started here, but this request fails at once rather than
        // waiting. A later request can proceed once the flag is set.
        if (!CSJConfig.isCSJInit.get()) {
            CSJConfig.initSDK(requestConfig.getAdSourceConfig().getAppId());
            onError(11090000, "SDK 未初始化");
        } else {
            // A new TTAdNative is created on each request from the application context.
            adNative = TTAdSdk.getAdManager().createAdNative(AppGlobal.getContext());
            String codeId = requestConfig.getAdSourceConfig().getCodeId();
            if (TextUtils.isEmpty(codeId)) {
                onError(11090000, "配置请求的广告位为空");
            } else {
                AdSlot adSlot = new AdSlot.Builder()
                        .setCodeId(codeId)
                        .setSupportDeepLink(true)
                        .setImageAcceptedSize(640, 320)
                        .setAdCount(requestConfig.getAdCount(3))
                        .build();
                adNative.loadFeedAd(adSlot, this);
            }
        }
    }

    @Override
    public void onError(int code, String message) {
        // Serves both the SDK's error callback and the local failures above. With no callback, the
        // failure is dropped.
        if (callback != null) {
            callback.onLoadFailed(9, true, code, message);
        }
    }

    @Override
    public void onFeedAdLoad(List<TTFeedAd> list) {
        if (!(list == null || list.isEmpty())) {
            List<TorchNativeAd> torchNativeList = new ArrayList<>();
            for (TTFeedAd csjFeedAd : list) {
                NativeResponse nativeResponse = new NativeResponse();
                nativeResponse.setButtonText(csjFeedAd.getButtonText());
                List<TTImage> tts = csjFeedAd.getImageList();
                View videoView = null;
                // Image fields depend on the SDK image mode. Modes 2 and 3 use the first image
                // with its size, 4 collects image URLs, and 5 keeps the ad view for video. Any
                // other mode leaves the image fields unset.
                switch (csjFeedAd.getImageMode()) {
                    case 2:
                    case 3:
                        if (tts != null && tts.size() > 0) {
                            TTImage ttImage = tts.get(0);
                            // Nothing is set if the first image is null or not valid.
                            if (ttImage != null && ttImage.isValid()) {
                                nativeResponse.setImageUrl(ttImage.getImageUrl());
                                nativeResponse.setImageWidth(ttImage.getWidth());
                                nativeResponse.setImageHeight(ttImage.getHeight());
                            }
                        }
                        break;
                    case 4:
                        // Needs at least three images. Only the first three are read and invalid
                        // ones are skipped, so the array holds 0 to 3 objects with a url key. With
                        // only two images, no list is set.
                        if (tts != null && tts.size() > 2) {
                            TTImage img1 = tts.get(0);
                            TTImage img2 = tts.get(1);
                            TTImage img3 = tts.get(2);
                            JSONArray imageJa = new JSONArray();
                            if (img1 != null && img1.isValid()) {
                                JSONObject imgJbj = new JSONObject();
                                JsonUtils.put(imgJbj, "url", img1.getImageUrl());
                                imageJa.put(imgJbj);
                            }
                            if (img2 != null && img2.isValid()) {
                                JSONObject imgJbj = new JSONObject();
                                JsonUtils.put(imgJbj, "url", img2.getImageUrl());
                                imageJa.put(imgJbj);
                            }
                            if (img3 != null && img3.isValid()) {
                                JSONObject imgJbj = new JSONObject();
                                JsonUtils.put(imgJbj, "url", img3.getImageUrl());
                                imageJa.put(imgJbj);
                            }
                            nativeResponse.setImageList(imageJa);
                        }
                        break;
                    case 5:
                        // The view is later stored on the AdParams, and the hint points the host
                        // to TorchNativeAd to get it.
                        videoView = csjFeedAd.getAdView();
                        nativeResponse.setVideoHint("CSJ视频请使用TorchNativeAd的getNativeAdVideoView接口获取视频播放View");
                        break;
                }
                nativeResponse.setDescription(csjFeedAd.getDescription());
                nativeResponse.setSourceName("穿山甲");
                nativeResponse.setSourceType(9);
                nativeResponse.setTitle(csjFeedAd.getTitle());
                nativeResponse.setLogoUrl("http://cdn.example/d/jh/icon/csj.png");
                if (csjFeedAd.getIcon() != null && csjFeedAd.getIcon().isValid()) {
                    nativeResponse.setIconUrl(csjFeedAd.getIcon().getImageUrl());
                }
                // SDK interaction types map to torch ones: 4 becomes 1, 2 and 3 become 2, 0
                // becomes -1, and any other value stays 0.
                int interactionType = 0;
                switch (csjFeedAd.getInteractionType()) {
                    case 4:
                        interactionType = 1;
                        break;

                    case 2:
                    case 3:
                        interactionType = 2;
                        break;
                    case 0:
                        interactionType = -1;
                        break;
                }
                // The second argument joins the description with the current time in milliseconds,
                // e.g. description "abc" at millis 1700 gives "abc1700".
                String adKey = AdKeyUtils.createAdKey(requestConfig.getPlacementId(), nativeResponse.getDescription() + TimeUtils.currentTimeMillis(), interactionType);
                AdParams baseAdParams = AdParams.from(requestConfig);
                baseAdParams.setSourceId(requestConfig.getAdSourceConfig().getSourceId());
                baseAdParams.setSourceKey(requestConfig.getAdSourceConfig().getSourceKey());
                // The price comes from getPrice and is -1 when the SDK data could not be read.
                baseAdParams.setPrice(getPrice(csjFeedAd));
                if (videoView != null) baseAdParams.setVideoView(videoView);
                baseAdParams.setAdKey(adKey).setResponse(nativeResponse).setAdType(requestConfig.getAdType()).setInteractionType(interactionType);
                // Each ad gets loadId 0 and its own adapter, which registers itself for that ad's
                // download events.
                CSJNativeAdapterImpl impl = new CSJNativeAdapterImpl(baseAdParams, 0, csjFeedAd);
                torchNativeList.add(new TorchNativeAd(impl));
            }
            if (torchNativeList.size() > 0) {
                // The LoadResult carries this adapter and the full list in one call, not one call
                // per ad.
                callback.onLoadSuccess(new AdLoadCallback.LoadResult(this, 9, true, torchNativeList));
            } else {
                callback.onLoadFailed(9, true, 0, "穿山甲 无广告");
            }
        } else {
            // A null or empty list fails with 9 passed as the error code, not 11090000.
            onError(9, "穿山甲 无广告");
        }
    }

    /**
     * Reads the pricing value from the SDK's internal ad data via reflection; -1 when unavailable.
     */
    private int getPrice(TTFeedAd csjFeedAd) {
        int p = -1;
        try {
            // Looks up a class by name through this adapter's class loader and reads its field c
            // from the feed ad. It then reads field p from that object and parses p's string form
            // as JSON.
            Class obClass = CSJNativeRequestAdapter.this.getClass().getClassLoader().loadClass("com.bytedance.sdk.openadsdk.core.e.a");
            Field ecpm = obClass.getDeclaredField("c");
            ecpm.setAccessible(true);
            Object ecpmObject = ecpm.get(csjFeedAd);
            Field pf = ecpmObject.getClass().getDeclaredField("p");
            pf.setAccessible(true);
            JSONObject jp = new JSONObject(String.valueOf(pf.get(ecpmObject)));
            p = jp.optInt("pricing", -1);
            // A found pricing value is scaled by 100, e.g. 12 becomes 1200. Any failure along the
            // way, such as a missing class or field, a null value or text that is not JSON, is
            // swallowed and leaves -1.
            if (p != -1) {
                p *= 100;
            }
        } catch (Throwable e) {
        }

        return p;
    }

}
