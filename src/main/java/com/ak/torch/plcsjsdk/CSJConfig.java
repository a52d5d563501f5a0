/*
 * Holds the CSJ SDK start-up state and configuration for this module. Request adapters read
 * isCSJInit and, while it is false, call initSDK, which hands an SdkInitTask to TaskExecutor.
 * doInit builds the SDK configuration from the application context, the given app id and
 * GlobalConfig.debug, and installs MyCustomUi for dialogs and file URIs.
 */
package com.ak.torch.plcsjsdk;

import com.ak.base.app.AppGlobal;
import com.ak.common.thread.TaskExecutor;
import com.ak.torch.base.config.GlobalConfig;
import com.ak.torch.base.module.BaseModule;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 描述: 穿山甲 聚合配置类
 */
public class CSJConfig extends BaseModule {

    /**
     * Shared across threads. While it stays false, every initSDK call schedules another
     * SdkInitTask, and every request fails at once.
     */
    public static AtomicBoolean isCSJInit = new AtomicBoolean(false);

    public static void initSDK(String appId) {
        if (!isCSJInit.get()) TaskExecutor.execute(new SdkInitTask(appId));
    }

    static void doInit(String appId) {
        TTAdSdk.init(
                AppGlobal.getContext(),
                new TTAdConfig.Builder()
                        .appId(appId)
                        .useTextureView(true) //使用TextureView控件播放视频
                        .appName(AppGlobal.getContext().getPackageName())
                        .allowShowNotify(true) //是否允许sdk展示通知栏提示
                        .allowShowPageWhenScreenLock(false) //是否在锁屏场景支持展示广告落地页
                        .debug(GlobalConfig.debug)
                        .directDownloadNetworkType(new int[]{4}) //允许直接下载的网络状态集合
                        .supportMultiProcess(false) //是否支持多进程
                        .customUI(new MyCustomUi())
                        .build()

        );
    }

    /**
     * 获取模块类型
     */
    @Override
    public int getModuleType() {
        return 512;
    }

    /**
     * 模块版本
     */
    @Override
    public String onModuleVersion() {
        return "4.7.30743";
    }

}
