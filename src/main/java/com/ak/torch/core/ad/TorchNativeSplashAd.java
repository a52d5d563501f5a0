package com.ak.torch.core.ad;

import com.ak.torch.base.a.a;
import com.ak.torch.base.a.b;

public class TorchNativeSplashAd extends TorchNativeAd {

    public TorchNativeSplashAd(a nativeAdapter) {
        super(nativeAdapter);
    }

    public boolean isLinked() {
        return mNativeAdapter instanceof b ? ((b) mNativeAdapter).a() : false;
    }

    public String getLinkedImage() {
        return mNativeAdapter instanceof b ? ((b) mNativeAdapter).b() : "";
    }
}
