/*
 * Static entry point to the ad SDK. initSdk checks the key, fills GlobalConfig and then starts the
 * Core singleton. The setters put host-supplied callbacks into static GlobalConfig fields. The
 * factory methods build a new loader, task or builder from the caller's TorchAdSpace and listener
 * on every call. No state is kept in this class itself: key, flags and callbacks live in
 * GlobalConfig, channel handling sits in Core, and the leave-app listener goes to
 * LeaveAppNotifier.
 */
package com.ak.torch.shell;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.ak.b.c.LeaveAppNotifier;
import com.ak.base.log.Logger;
import com.ak.torch.base.config.GlobalConfig;
import com.ak.torch.base.h.AppKeyUtils;
import com.ak.torch.base.listener.CustomDialog;
import com.ak.torch.base.listener.FileProviderAdapter;
import com.ak.torch.base.listener.OnAdProxyUrlListener;
import com.ak.torch.base.listener.TorchAdLoaderListener;
import com.ak.torch.base.listener.TorchAdViewListener;
import com.ak.torch.base.listener.TorchAdViewLoaderListener;
import com.ak.torch.core.Core;
import com.ak.torch.core.ad.TorchNativeAd;
import com.ak.torch.core.ad.TorchNativeSplashAd;
import com.ak.torch.core.builder.view.splash.TorchRenderSplashLinkAdBuilder;
import com.ak.torch.core.builder.view.splash.TorchRenderSplashLinkAdBuilderImpl;
import com.ak.torch.core.loader.nati.TorchNativeAdLoader;
import com.ak.torch.core.loader.nati.TorchNativeAdLoaderImpl;
import com.ak.torch.core.loader.splash.TorchNativeSplashAdLoader;
import com.ak.torch.core.loader.splash.TorchNativeSplashAdLoaderImpl;
import com.ak.torch.core.loader.splash.TorchOfflineSplashAdTask;
import com.ak.torch.core.loader.splash.TorchOfflineSplashAdTaskImpl;
import com.ak.torch.core.loader.view.splash.TorchRenderSplashAdLoader;
import com.ak.torch.core.loader.view.splash.TorchRenderSplashAdLoaderImpl;
import com.ak.torch.shell.base.TorchAdSpace;
import com.ak.torch.shell.leave.LeaveAppListener;
import com.lucan.ajtools.annotations.AJDelete;
import com.lucan.ajtools.tag.Indate;

import java.util.List;

/**
 * The action-type constants below are distinct powers of two from 1 to 32, while TYPE_ERROR uses
 * -1 for an unknown type.
 */
@AJDelete
public class TorchAd {

    /**
     * {@link #TYPE_DOWNLOAD}:应用下载
     * {@link #TYPE_DEEPLINK}:DeepLink调用
     * {@link #TYPE_CALL}:打电话
     * {@link #TYPE_OUTER}:外链
     * {@link #TYPE_OPEN}:打开即开应用、快应用
     */
    @Deprecated
    static final public int TYPE_INNER = 1;
    /**
     * 应用下载
     */
    @AJDelete(indate = Indate.OUTER)
    static final public int TYPE_DOWNLOAD = 2;
    /**
     * DeepLink调用
     */
    @AJDelete(indate = Indate.OUTER)
    static final public int TYPE_DEEPLINK = 8;
    /**
     * 打电话
     */
    @AJDelete(indate = Indate.OUTER)
    static final public int TYPE_CALL = 32;
    /**
     * 外链
     */
    @AJDelete(indate = Indate.OUTER)
    static final public int TYPE_OUTER = 4;
    /**
     * 打开即开应用、快应用
     */
    @AJDelete(indate = Indate.OUTER)
    static final public int TYPE_OPEN = 16;

    /**
     * 未知
     */
    static final public int TYPE_ERROR = -1;

    /**
     * 初始化SDK
     */
    public static void initSdk(@NonNull Context context, @NonNull String appKey, boolean isDebug, boolean useOfflineAd) {
        // An empty or null key makes the method return after only logging. GlobalConfig and Core
        // are left untouched, so the debug and offline flags passed in this call are not applied
        // either.
        if (TextUtils.isEmpty(appKey)) {
            Logger.debug("初始化失败，AppKey为空");
            return;
        }
        // The key is stored only after passing through AppKeyUtils.format; the raw string itself is not kept.
        GlobalConfig.appKey = AppKeyUtils.format(appKey);
        GlobalConfig.debug = isDebug;
        GlobalConfig.useOfflineAd = useOfflineAd;

        // Core starts last, after the key, debug flag and offline flag are already set in GlobalConfig.
        Core.getInstance().init(context);
    }

    /**
     * 注册FileProvider授权文件输出路径
     */
    @AJDelete(indate = Indate.OUTER)
    public static void setFileProviderAdapter(FileProviderAdapter adapter) {
        // Stored in a single static GlobalConfig field, so each call replaces the previous adapter
        // and passing null clears it.
        GlobalConfig.fileUriProvider = adapter;
    }

    /**
     * 注册URL监听，用于返回代理URL
     */
    public static void setOnAdProxyUrlListener(OnAdProxyUrlListener l) {
        // Same single-slot rule as the file provider adapter: the most recent listener set is the
        // one kept.
        GlobalConfig.proxyUrlListener = l;
    }

    /**
     * 设置自定义对话框
     */
    public static void setCustomDialog(CustomDialog dialog) {
        // Also a single static slot, so a later dialog replaces an earlier one.
        GlobalConfig.customDialog = dialog;
    }

    /**
     * 返回一个信息流广告Loader
     */
    public static TorchNativeAdLoader getNativeAdLoader(Context context, TorchAdLoaderListener<List<TorchNativeAd>> l, TorchAdSpace... adSpaces) {
        // Builds a fresh loader on every call. The adSpaces varargs array is passed on as given,
        // so calling with no spaces hands the loader an empty array rather than null.
        return new TorchNativeAdLoaderImpl(context, l, adSpaces);
    }

    /**
     * 创建离线闪屏广告数据提取器
     */
    public static TorchOfflineSplashAdTask createOfflineSplashAdTask(Context context, TorchAdSpace adSpace) {
        // Each call builds a new offline task around the given ad space.
        return new TorchOfflineSplashAdTaskImpl(adSpace);
    }

    /**
     * 返回一个Native闪屏广告
     */
    public static TorchNativeSplashAdLoader getNativeSplashAd(Context context, TorchAdSpace adSpace, TorchAdLoaderListener<TorchNativeSplashAd> l) {
        // Each call returns a new loader bound to one ad space and its listener.
        return new TorchNativeSplashAdLoaderImpl(adSpace, l);
    }

    /**
     * 返回自定义闪屏广告加载器
     */
    public static TorchRenderSplashAdLoader getRenderSplashAdLoader(Activity activity, TorchAdSpace adSpace, TorchAdViewLoaderListener viewAdLoaderListener) {
        // Needs an Activity rather than a plain Context, which is handed to the loader together
        // with the view loader listener.
        return new TorchRenderSplashAdLoaderImpl(activity, adSpace, viewAdLoaderListener);
    }

    /**
     * 设置渠道
     */
    public static void setChannel(Context context, String channel) {
        // Forwards straight to the Core singleton with no checks here, so the channel string
        // reaches Core exactly as given.
        Core.getInstance().setChannel(channel);
    }

    /**
     * 设置点击离开监听
     */
    public static void setLeaveAppListener(Context context, LeaveAppListener listener) {
        // The listener is wrapped in a LeaveAppListenerAdapter before it is registered.
        LeaveAppNotifier.setListener(new LeaveAppListenerAdapter(listener));
    }

    /**
     * 返回自定义联盟开屏广告Builder
     */
    public static TorchRenderSplashLinkAdBuilder getRenderSplashLinkedAdBuilder(Activity activity, TorchAdSpace adSpace, TorchAdViewListener adViewListener) {
        // A new builder per call, bound to the Activity, ad space and view listener passed in.
        return new TorchRenderSplashLinkAdBuilderImpl(activity, adSpace, adViewListener);
    }
}
