/*
 * Stand-in for the CSJ ad SDK's click listener (see TTAdSdk), set on the views registered for
 * interaction: it tells the ad's listener of the click and starts a download ad's download.
 */
package com.bytedance.sdk.openadsdk.core.a;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeAd;

public class a implements View.OnClickListener {
    private final com.bytedance.sdk.openadsdk.core.e.a ad;
    private final TTNativeAd.AdInteractionListener listener;
    private final boolean creative;

    public a(com.bytedance.sdk.openadsdk.core.e.a ad, TTNativeAd.AdInteractionListener listener, boolean creative) {
        this.ad = ad;
        this.listener = listener;
        this.creative = creative;
    }

    @Override
    public void onClick(View view) {
        if (creative) {
            listener.onAdCreativeClick(view, ad);
        } else {
            listener.onAdClicked(view, ad);
        }
        if (ad.getInteractionType() == 4) {
            ad.download();
        }
    }
}
