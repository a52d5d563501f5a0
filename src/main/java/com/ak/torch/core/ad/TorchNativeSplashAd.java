/*
 * Splash variant of the native ad wrapper that adds linked-splash queries. It answers them from
 * the adapter only when it is a LinkedSplashAdapter, and otherwise returns false or an empty
 * string.
 */
package com.ak.torch.core.ad;

import com.ak.torch.base.a.LinkedSplashAdapter;
import com.ak.torch.core.adapter.BaseAdAdapter;

public class TorchNativeSplashAd extends TorchNativeAd {

    public TorchNativeSplashAd(BaseAdAdapter nativeAdapter) {
        super(nativeAdapter);
    }

    public boolean isLinked() {
        return mNativeAdapter instanceof LinkedSplashAdapter ? ((LinkedSplashAdapter) mNativeAdapter).isLinked() : false;
    }

    public String getLinkedImage() {
        return mNativeAdapter instanceof LinkedSplashAdapter ? ((LinkedSplashAdapter) mNativeAdapter).getLinkedImage() : "";
    }
}
