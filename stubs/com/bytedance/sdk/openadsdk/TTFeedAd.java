/*
 * Stand-in for the CSJ ad SDK's feed ad (see TTAdSdk).
 */
package com.bytedance.sdk.openadsdk;

import android.view.View;

public interface TTFeedAd extends TTNativeAd {
    View getAdView();
}
