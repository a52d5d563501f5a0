package com.ak.torch.core.ad;

import com.ak.torch.base.a.b;
import com.ak.torch.core.adapter.BaseAdAdapter;

public class TorchNativeSplashAd extends TorchNativeAd {

    public TorchNativeSplashAd(BaseAdAdapter nativeAdapter) {
        super(nativeAdapter);
    }

    public boolean isLinked() {
        return mNativeAdapter instanceof b ? ((b) mNativeAdapter).a() : false;
    }

    public String getLinkedImage() {
        return mNativeAdapter instanceof b ? ((b) mNativeAdapter).b() : "";
    }
}
