package com.ak.torch.plcsjsdk;

import com.ak.base.log.Logger;

/**
 * Starts the CSJ SDK off the main thread, then marks it started so that later requests proceed.
 */
public class SdkInitTask implements Runnable {
    private final String appId;

    public SdkInitTask(String appId) {
        this.appId = appId;
    }

    @Override
    public void run() {
        try {
            CSJConfig.doInit(appId);
            CSJConfig.isCSJInit.set(true);
        } catch (Throwable e) {
            Logger.error("穿山甲初始化失败：" + e);
        }
    }
}
