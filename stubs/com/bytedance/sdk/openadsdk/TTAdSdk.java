/*
 * Stand-in for the CSJ ad SDK (an outside ad service that can't be had here). init keeps the
 * context and the TTAdConfig; ads come from the inventory whose URL the system property
 * csj.inventory names, under its "csj" entry:
 * {"app_id": id, "codes": {codeId: {"feed": [ad, ...], "splash": {...}}}}.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdSdk {
    static Context context;
    static TTAdConfig config;

    public static void init(Context context, TTAdConfig config) {
        TTAdSdk.context = context;
        TTAdSdk.config = config;
    }

    public static TTAdManager getAdManager() {
        return new InventoryAdNative();
    }
}
