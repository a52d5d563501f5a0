/*
 * Wraps the SDK's offline splash ad task for one ad space behind IofflineSplashAdTask. The task is
 * created at construction, and startTask only forwards to it.
 */
package com.calteno.impl.splash;

import android.content.Context;

import com.ak.torch.shell.TorchAd;
import com.qihoo360.torch.IAdSpace;
import com.qihoo360.torch.splash.IofflineSplashAdTask;
import com.calteno.impl.AdSpace;

public class TorchOfflineSplashAdTask implements IofflineSplashAdTask {

    private final com.ak.torch.core.loader.splash.TorchOfflineSplashAdTask mTorchOfflineSplashAdTask;

    public TorchOfflineSplashAdTask(Context context, IAdSpace splashSpace) {
        // As in the loader, splashSpace must be an AdSpace, otherwise this cast throws
        // ClassCastException.
        mTorchOfflineSplashAdTask = TorchAd.createOfflineSplashAdTask(context, ((AdSpace) splashSpace).origin());
    }

    @Override
    public void startTask() {
        mTorchOfflineSplashAdTask.startTask();
    }
}
