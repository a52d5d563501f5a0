/*
 * Stand-in for the CSJ ad SDK's ad loader (see TTAdSdk).
 */
package com.bytedance.sdk.openadsdk;

import java.util.List;

/**
 * Unlike the SDK, this stub loads only feed and splash ads.
 */
public interface TTAdNative {
    void loadFeedAd(AdSlot adSlot, FeedAdListener listener);

    void loadSplashAd(AdSlot adSlot, SplashAdListener listener);

    interface FeedAdListener {
        void onError(int code, String message);

        void onFeedAdLoad(List<TTFeedAd> ads);
    }

    interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }
}
