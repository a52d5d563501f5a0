/*
 * Extends the shared NativeAd wrapper with the two splash-only queries, isLinked and
 * getLinkedImage, and passes both to the wrapped SDK splash ad.
 */
package com.calteno.impl.splash;

import com.ak.torch.core.ad.TorchNativeSplashAd;
import com.qihoo360.torch.splash.INativeSplashAd;
import com.calteno.impl.NativeAd;

public class NativeSplashAd extends NativeAd implements INativeSplashAd {
    /**
     * Holds the same object passed to super, kept with its splash type so the splash-only methods
     * can be called on it.
     */
    private final TorchNativeSplashAd mTorchNativeSplashAd;

    public NativeSplashAd(TorchNativeSplashAd nativeAd) {
        super(nativeAd);
        mTorchNativeSplashAd = nativeAd;
    }

    @Override
    public boolean isLinked() {
        return mTorchNativeSplashAd.isLinked();
    }

    @Override
    public String getLinkedImage() {
        return mTorchNativeSplashAd.getLinkedImage();
    }
}
