/*
 * Wraps an SDK native ad for the proxy interface. Plain getters forward directly, while images,
 * filter words, dislike dialogs and download controllers are wrapped in their own proxy
 * implementations. An APK URL, a package name and dislike reporting are reached by reflection on
 * SDK-internal classes, and these paths log and fall back instead of throwing. Listener methods
 * translate SDK callbacks into proxy callbacks and build a new TTNativeAdImpl around the ad on
 * every event; TTFeedAdImpl extends this class and reuses all of it.
 */
package com.selrevan.impl;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.qihoo360.csj.DownloadStatusControllerProxy;
import com.qihoo360.csj.FilterWordProxy;
import com.qihoo360.csj.TTAdDislikeProxy;
import com.qihoo360.csj.TTAppDownloadListenerProxy;
import com.qihoo360.csj.TTImageProxy;
import com.qihoo360.csj.TTNativeAdProxy;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TTNativeAdImpl implements TTNativeAdProxy {
    private static final String TAG = "TTNativeAdImpl";

    private final TTNativeAd mTTNativeAd;
    /**
     * Built by the first setDownloadListener call and reused after that, so later calls register
     * the same adapter, which forwards to the proxy listener of the latest call.
     */
    private TTAppDownloadListener ttAppDownloadListener;
    private TTAppDownloadListenerProxy downloadListener;

    public TTNativeAdImpl(TTNativeAd ttAd) {
        mTTNativeAd = ttAd;
    }

    @Override
    public Bitmap getAdLogo() {
        return mTTNativeAd.getAdLogo();
    }

    /**
     * Follows a chain of three private fields: from the ad to a nested object, from that to
     * another, and from that to a String. Any failure, such as a missing class or field, a null
     * partway along or a wrong type, is caught and logged, and the empty string is returned. A
     * null in the last field is returned as null.
     */
    public String getApkUrl() {
        String apkUrl = "";

        try {
            Field adField = Class.forName("com.bytedance.sdk.openadsdk.core.f.a").getDeclaredField("h");
            adField.setAccessible(true);
            Object adObject = adField.get(mTTNativeAd);

            Field appField = Class.forName("com.bytedance.sdk.openadsdk.core.e.l").getDeclaredField("r");
            appField.setAccessible(true);
            Object appObject = appField.get(adObject);

            Field valueField = Class.forName("com.bytedance.sdk.openadsdk.core.e.b").getDeclaredField("a");
            valueField.setAccessible(true);
            Object result = valueField.get(appObject);

            Logx.d(TAG, "getApkUrl done! apkUrl: " + result);
            apkUrl = (String) result;
        } catch (Throwable t) {
            Logx.d(TAG, "getApkUrl error: " + t.getMessage());
        }
        return apkUrl;
    }

    /**
     * Walks the same field chain as getApkUrl but reads a different final field. The fallbacks are
     * the same: empty string on any failure, null if that field itself holds null.
     */
    public String getApkPkg(){
        String apkPkg = "";

        try {
            Field adField = Class.forName("com.bytedance.sdk.openadsdk.core.f.a").getDeclaredField("h");
            adField.setAccessible(true);
            Object adObject = adField.get(mTTNativeAd);

            Field appField = Class.forName("com.bytedance.sdk.openadsdk.core.e.l").getDeclaredField("r");
            appField.setAccessible(true);
            Object appObject = appField.get(adObject);

            Field valueField = Class.forName("com.bytedance.sdk.openadsdk.core.e.b").getDeclaredField("c");
            valueField.setAccessible(true);
            Object result = valueField.get(appObject);

            Logx.d(TAG, "getApkPkg done! apkPkg: " + result);
            apkPkg = (String) result;
        } catch (Throwable t) {
            Logx.d(TAG, "getApkPkg error: " + t.getMessage());
        }
        return apkPkg;
    }

    @Override
    public String getTitle() {
        return mTTNativeAd.getTitle();
    }

    @Override
    public String getDescription() {
        return mTTNativeAd.getDescription();
    }

    @Override
    public String getButtonText() {
        return mTTNativeAd.getButtonText();
    }

    @Override
    public int getAppScore() {
        return mTTNativeAd.getAppScore();
    }

    @Override
    public int getAppCommentNum() {
        return mTTNativeAd.getAppCommentNum();
    }

    @Override
    public int getAppSize() {
        return mTTNativeAd.getAppSize();
    }

    @Override
    public String getSource() {
        return mTTNativeAd.getSource();
    }

    @Override
    public TTImageProxy getIcon() {
        // Returns null when the SDK has no icon, otherwise a new TTImageImpl each call.
        return mTTNativeAd.getIcon() != null ? new TTImageImpl(mTTNativeAd.getIcon()) : null;
    }

    @Override
    public List<TTImageProxy> getImageList() {
        List<TTImage> list = mTTNativeAd.getImageList();
        // A null list stays null, but null entries inside a list are dropped, so [img, null, img]
        // gives two proxies.
        if (list == null) {
            return null;
        }

        List<TTImageProxy> proxyList = new ArrayList<>();
        for (TTImage ttImage : list) {
            if (ttImage != null) {
                proxyList.add(new TTImageImpl(ttImage));
            }
        }
        return proxyList;
    }

    @Override
    public int getInteractionType() {
        return mTTNativeAd.getInteractionType();
    }

    @Override
    public int getImageMode() {
        return mTTNativeAd.getImageMode();
    }

    @Override
    public TTImageProxy getVideoCoverImage() {
        return mTTNativeAd.getVideoCoverImage() != null ? new TTImageImpl(mTTNativeAd.getVideoCoverImage()) : null;
    }

    @Override
    public List<FilterWordProxy> getFilterWords() {
        // Each non-null word is wrapped in FilterWordProxyImpl, which reportFilterWords later
        // unwraps to get the SDK object back.
        List<FilterWord> list = mTTNativeAd.getDislikeInfo().getFilterWords();
        List<FilterWordProxy> proxyList = new ArrayList<>();
        for (FilterWord filterWord : list) {
            if (filterWord != null) {
                proxyList.add(new FilterWordProxyImpl(filterWord));
            }
        }
        return proxyList;
    }

    @Override
    public TTAdDislikeProxy getDislikeDialog(Activity activity) {
        return new TTAdDislikeImpl(mTTNativeAd.getDislikeDialog(activity));
    }

    @Override
    public void reportFilterWords(List<FilterWordProxy> list) {
        // Null or empty input returns before any logging or reflection.
        if (list == null || list.size() <= 0) {
            return;
        }

        Logx.d(TAG, "reportFilterWords start.");
        List<FilterWord> filterWordList = new ArrayList<>();
        for (FilterWordProxy proxy : list) {
            // Only FilterWordProxyImpl entries carry the SDK FilterWord needed for reporting;
            // other implementations are skipped without a log.
            if (proxy instanceof FilterWordProxyImpl) {
                FilterWordProxyImpl impl = (FilterWordProxyImpl) proxy;
                filterWordList.add(impl.getFilterWord());

                FilterWord filterWord = impl.getFilterWord();

                // Each word is reported on its own. A private field of the dislike info is read,
                // then a static SDK method is looked up by that object's runtime class and
                // FilterWord and invoked. A failure for one word is logged and the loop moves on,
                // so some words may be reported while others are not.
                try {
                    Field dislikeField = Class.forName("com.bytedance.sdk.openadsdk.dislike.c.a").getDeclaredField("a");
                    dislikeField.setAccessible(true);
                    Object dislikeInfo = dislikeField.get(mTTNativeAd.getDislikeInfo());

                    Method reportMethod = Class.forName("com.bytedance.sdk.openadsdk.e.d").getMethod("a", dislikeInfo.getClass(), FilterWord.class);
                    reportMethod.invoke(null, dislikeInfo, filterWord);
                    Logx.d(TAG, "reportFilterWords done!");
                } catch (Throwable t) {
                    Logx.d(TAG, "reportFilterWords error: " + t.getMessage());
                }
            }
        }
    }

    @Override
    public DownloadStatusControllerProxy getDownloadStatusController() {
        return new DownloadStatusControllerImpl(mTTNativeAd.getDownloadStatusController());
    }

    @Override
    public Map<String, Object> getMediaExtraInfo() {
        return mTTNativeAd.getMediaExtraInfo();
    }

    @Override
    public void registerViewForInteraction(@NonNull ViewGroup container, @NonNull View clickView, AdInteractionListener listener) {
        // The single click view is put into a list so the shared adapter can test membership. With
        // no creative views, clicks on any other view are not forwarded.
        List<View> clickViews = new ArrayList<>(1);
        clickViews.add(clickView);
        mTTNativeAd.registerViewForInteraction(container, clickView, createAdInteractionListener(clickViews, null, listener));
    }

    @Override
    public void registerViewForInteraction(@NonNull ViewGroup container, @NonNull List<View> clickViews, @Nullable List<View> creativeViews, AdInteractionListener listener) {
        mTTNativeAd.registerViewForInteraction(container, clickViews, creativeViews, createAdInteractionListener(clickViews, creativeViews, listener));
    }

    @Override
    public void registerViewForInteraction(@NonNull ViewGroup container, @NonNull List<View> clickViews, @Nullable List<View> creativeViews, @Nullable View dislikeView, AdInteractionListener listener) {
        mTTNativeAd.registerViewForInteraction(container, clickViews, creativeViews, dislikeView, createAdInteractionListener(clickViews, creativeViews, listener));
    }

    @Override
    public void setDownloadListener(@NonNull final TTAppDownloadListenerProxy listener) {
        downloadListener = listener;
        if (ttAppDownloadListener == null) {
            ttAppDownloadListener = new TTAppDownloadListener() {
                @Override
                public void onIdle() {
                    downloadListener.onIdle();
                }

                @Override
                public void onDownloadActive(long l, long l1, String s, String s1) {
                    downloadListener.onDownloadActive(l, l1, s, s1);
                }

                @Override
                public void onDownloadPaused(long l, long l1, String s, String s1) {
                    downloadListener.onDownloadPaused(l, l1, s, s1);
                }

                @Override
                public void onDownloadFailed(long l, long l1, String s, String s1) {
                    downloadListener.onDownloadFailed(l, l1, s, s1);
                }

                @Override
                public void onDownloadFinished(long l, String s, String s1) {
                    downloadListener.onDownloadFinished(l, s, s1);
                }

                @Override
                public void onInstalled(String s, String s1) {
                    downloadListener.onInstalled(s, s1);
                }
            };
        }

        // Registered on every call, even when the adapter already existed.
        mTTNativeAd.setDownloadListener(ttAppDownloadListener);
    }

    @Override
    public void setActivityForDownloadApp(@NonNull Activity activity) {
        mTTNativeAd.setActivityForDownloadApp(activity);
    }

    @Override
    public View getAdView() {
        return mTTNativeAd.getAdView();
    }

    /**
     * Routes clicks by which list holds the view. A view in clickView produces onAdClicked,
     * otherwise a view in creativeViews produces onAdCreativeClick, and any other view is dropped.
     * A view in both lists counts as a plain click. Membership uses List.contains, so it depends
     * on View equality, which is identity unless a subclass overrides equals.
     */
    private TTNativeAd.AdInteractionListener createAdInteractionListener(@NonNull final List<View> clickView, @Nullable final List<View> creativeViews, @NonNull final AdInteractionListener listener) {
        return new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNativeAd ad) {
                if (clickView.contains(view)) {
                    listener.onAdClicked(view, new TTNativeAdImpl(ad));
                } else {
                    if (creativeViews != null && creativeViews.contains(view)) {
                        listener.onAdCreativeClick(view, new TTNativeAdImpl(ad));
                    }
                }
            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ad) {
                // The SDK's creative-click event goes through the same list check, so a view the
                // SDK reports as creative but which sits in clickView reaches the listener as a
                // plain click.
                onAdClicked(view, ad);
            }

            @Override
            public void onAdShow(TTNativeAd ad) {
                // A new wrapper is built around the ad for each show event.
                listener.onAdShow(new TTNativeAdImpl(ad));
            }
        };
    }
}
