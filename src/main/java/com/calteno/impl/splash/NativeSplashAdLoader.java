/*
 * Builds an SDK native splash ad loader for one ad space and passes its results to an
 * INativeAdLoaderListener. The constructor unwraps the space and registers an SDK listener that
 * wraps each loaded SDK ad in a NativeSplashAd, then stores the loader. Callers then set the load
 * type and call loadAds, and results come back through that listener.
 */
package com.calteno.impl.splash;

import android.content.Context;

import com.ak.torch.base.listener.TorchAdLoaderListener;
import com.ak.torch.core.ad.TorchNativeSplashAd;
import com.ak.torch.core.loader.splash.TorchNativeSplashAdLoader;
import com.ak.torch.shell.TorchAd;
import com.qihoo360.torch.IAdSpace;
import com.qihoo360.torch.INativeAdLoaderListener;
import com.qihoo360.torch.splash.INativeSplashAdLoader;
import com.calteno.impl.AdSpace;

public class NativeSplashAdLoader implements INativeSplashAdLoader {
    private final TorchNativeSplashAdLoader mTorchSplashAdLoader;

    public NativeSplashAdLoader(Context context, IAdSpace splashSpace, final INativeAdLoaderListener listener) {
        // The cast requires splashSpace to be this package's AdSpace; any other IAdSpace
        // implementation throws ClassCastException here.
        mTorchSplashAdLoader = TorchAd.getNativeSplashAd(context, ((AdSpace) splashSpace).origin(),
                new TorchAdLoaderListener<TorchNativeSplashAd>() {

                    @Override
                    public void onAdLoadSuccess(TorchNativeSplashAd torchSplashAd) {
                        // A null listener is allowed, and load results are then dropped.
                        if (listener != null) {
                            // A null SDK ad is reported as a success with a null ad rather than
                            // wrapped, so the listener must handle that case.
                            NativeSplashAd nativeSplashAd = null;
                            if (torchSplashAd != null) {
                                nativeSplashAd = new NativeSplashAd(torchSplashAd);
                            }
                            listener.onAdLoadSuccess(nativeSplashAd);
                        }
                    }

                    @Override
                    public void onAdLoadFailed(int errCode, String errMsg) {
                        if (listener != null) {
                            // The SDK error code and message are passed on as they are.
                            listener.onAdLoadFailed(errCode, errMsg);
                        }
                    }
                });
    }

    @Override
    public void setLoadType(int loadType) {
        mTorchSplashAdLoader.setLoadType(loadType);
    }

    @Override
    public void loadAds() {
        mTorchSplashAdLoader.loadAds();
    }
}
