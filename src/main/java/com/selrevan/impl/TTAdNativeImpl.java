/*
 * Bridges ad loading. Each supported load call turns the caller's AdSlotProxy into an SDK AdSlot,
 * starts the SDK load and relays the SDK callbacks to the proxy listener. Each ad that arrives
 * (splash, reward video, feed) is wrapped in its own proxy implementation. The class holds no
 * state apart from the TTAdNative supplied by TTAdManagerImpl.createAdNative.
 */
package com.selrevan.impl;

import android.support.annotation.NonNull;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.qihoo360.csj.AdSlotProxy;
import com.qihoo360.csj.TTAdNativeProxy;
import com.qihoo360.csj.TTFeedAdProxy;

import java.util.ArrayList;
import java.util.List;

class TTAdNativeImpl implements TTAdNativeProxy {
    private final TTAdNative mTTAdNative;

    public TTAdNativeImpl(TTAdNative TTAdNative) {
        mTTAdNative = TTAdNative;
    }

    @Override
    public void loadSplashAd(AdSlotProxy slot, final @NonNull SplashAdListenerProxy listener) {
        // Errors and timeouts pass through unchanged. A loaded splash ad is wrapped in
        // TTSplashAdImpl before it reaches the listener.
        mTTAdNative.loadSplashAd(createAdSlot(slot), new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int i, String s) {
                listener.onError(i, s);
            }

            @Override
            public void onTimeout() {
                listener.onTimeout();
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ttSplashAd) {
                listener.onSplashAdLoad(new TTSplashAdImpl(ttSplashAd));
            }
        });
    }

    @Override
    public void loadSplashAd(AdSlotProxy slot, final @NonNull SplashAdListenerProxy listener, int timeout) {
    }

    @Override
    public void loadRewardVideoAd(AdSlotProxy slot, final @NonNull RewardVideoAdListenerProxy listener) {
        // The load and cached events are relayed as separate calls in the order the SDK sends
        // them. The ad object is wrapped in TTRewardVideoAdImpl.
        mTTAdNative.loadRewardVideoAd(createAdSlot(slot), new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int i, String s) {
                listener.onError(i, s);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
                listener.onRewardVideoAdLoad(new TTRewardVideoAdImpl(ttRewardVideoAd));
            }

            @Override
            public void onRewardVideoCached() {
                listener.onRewardVideoCached();
            }
        });
    }

    @Override
    public void loadNativeAd(AdSlotProxy slot, final @NonNull NativeAdListenerProxy listener) {
    }

    @Override
    public void loadFullScreenVideoAd(AdSlotProxy slot, final @NonNull FullScreenVideoAdListenerProxy listener) {
    }

    @Override
    public void loadFeedAd(AdSlotProxy slot, final @NonNull FeedAdListenerProxy listener) {
        mTTAdNative.loadFeedAd(createAdSlot(slot), new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int i, String s) {
                listener.onError(i, s);
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> list) {
                // A null list is passed on as null rather than as an empty list, so listeners must
                // handle both. Otherwise each TTFeedAd is wrapped one to one in the same order;
                // three SDK ads give a proxy list of three.
                if (list == null) {
                    listener.onFeedAdLoad(null);
                    return;
                }
                List<TTFeedAdProxy> proxy = new ArrayList<>();
                for (TTFeedAd ad : list) {
                    proxy.add(new TTFeedAdImpl(ad));
                }
                listener.onFeedAdLoad(proxy);
            }
        });
    }

    @Override
    public void loadBannerAd(AdSlotProxy slot, final @NonNull BannerAdListenerProxy listener) {
    }

    @Override
    public void loadInteractionAd(AdSlotProxy slot, final @NonNull InteractionAdListenerProxy listener) {
    }

    @Override
    public void loadDrawFeedAd(AdSlotProxy slot, final @NonNull DrawFeedAdListenerProxy listener) {
    }

    /**
     * The slot must be an AdSlotImpl, such as one built by the builder from
     * TTAdManagerImpl.createAdSlot. Any other AdSlotProxy implementation fails the cast with
     * ClassCastException.
     */
    private AdSlot createAdSlot(AdSlotProxy slot) {
        return ((AdSlotImpl)slot).buildAdSlop();
    }
}
