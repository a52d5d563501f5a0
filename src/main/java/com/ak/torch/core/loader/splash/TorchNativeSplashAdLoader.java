/*
 * Splash loader contract whose chainable setters choose all or offline-only loading and cap the
 * wait in milliseconds.
 */
package com.ak.torch.core.loader.splash;

import com.ak.torch.core.loader.IAdLoader;

public interface TorchNativeSplashAdLoader extends IAdLoader {
    int LOAD_TYPE_ALL = 0;
    int LOAD_TYPE_OFFLINE = 1;

    TorchNativeSplashAdLoader setLoadType(int loadType);

    TorchNativeSplashAdLoader setMaxWaitTime(long milliTime);
}
