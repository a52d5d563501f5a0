/*
 * Chainable offline splash task: set setMobileDownPic, then call startTask.
 */
package com.ak.torch.core.loader.splash;

public interface TorchOfflineSplashAdTask {
    public TorchOfflineSplashAdTask setMobileDownPic(boolean result);

    public TorchOfflineSplashAdTask startTask();
}
