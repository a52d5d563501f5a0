/*
 * Wraps one CSJ feed ad as a torch ad adapter and relays its events. The constructor registers the
 * adapter as the ad's download listener. onAdShowed then binds the shown view to the ad, with this
 * adapter as interaction listener. Clicks go to the host app's own click listener, if one was
 * found on the view. Every download or install event is forwarded to the shared ApkListener
 * service under this ad's key set.
 */
package com.ak.torch.plcsjsdk.adapter.act;

import android.app.Activity;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;

import com.ak.base.log.Logger;
import com.ak.torch.base.bean.AdParams;
import com.ak.torch.common.base.ActionCallBack;
import com.ak.torch.common.presenter.ApkListener;
import com.ak.torch.core.Core;
import com.ak.torch.core.adapter.BaseAdAdapter;
import com.ak.torch.plcsjsdk.util.ViewUtils;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CSJNativeAdapterImpl extends BaseAdAdapter implements TTAppDownloadListener, TTNativeAd.AdInteractionListener {

    /**
     * Holds only the ad key from the constructor's params, and every ApkListener call receives
     * this set.
     */
    private Set<String> adKeys;
    private TTFeedAd feedAd;
    private ApkListener apkListener;
    private View.OnClickListener clickListener;

    public CSJNativeAdapterImpl(AdParams reqConfig, int loadId, TTFeedAd feedAd) {
        super(reqConfig, loadId);
        this.feedAd = feedAd;
        adKeys = new HashSet<>();
        adKeys.add(reqConfig.getAdKey());
        this.feedAd.setDownloadListener(this);

        ensureApkListener();
    }

    /**
     * Fetches service 101 from Core after making sure Core is initialized. Each download callback
     * calls this again, so a service that was still null at construction is retried on every
     * event.
     */
    private void ensureApkListener() {
        if (apkListener == null) {
            Logger.debug("apklistener null, init.");
            Core.ensureInitialized();
            apkListener = (ApkListener) Core.getService(101);
        }
    }

    @Override
    public void onAdShowed(View adImpView, boolean validImp, int impAnimationTime) {
        super.onAdShowed(adImpView, validImp, impAnimationTime);

        // Registers this adapter as download listener again before binding the view, as the
        // constructor already did.
        feedAd.setDownloadListener(this);

        if (adImpView instanceof ViewGroup) {
            // Reads the listener already set on the view. When it is of the SDK class,
            // clickListener keeps its previous value, which is null on the first show.
            View.OnClickListener onClickListener = ViewUtils.getOnClickListener(adImpView);
            if (onClickListener != null) {
                // keep the developer's own click listener, ignore the one set by the CSJ SDK
                if (!onClickListener.getClass().getName().equals("com.bytedance.sdk.openadsdk.core.a.a")) {
                    Logger.debug("dev listener");
                    clickListener = onClickListener;
                } else {
                    Logger.debug("csj listener");
                }

            }
            List<View> clickViewList = new ArrayList<>();
            clickViewList.add(adImpView);
            if (clickViewList.size() > 0) {
                // The same single-view list is passed as both click views and creative views, so a
                // click anywhere on the ad view reaches onAdClicked or onAdCreativeClick here.
                feedAd.registerViewForInteraction((ViewGroup) adImpView, clickViewList, clickViewList, this);
            } else {
                Logger.debug("注册穿山甲交互View 不能为空");
            }
        } else {
            Logger.error("穿山甲 传入广告视图必须是ViewGroup");
        }
    }

    @Override
    public void onAdClick(Activity act, View adView, int clickAnimationTime, ActionCallBack actionCallBack, Point downPoint, Point upPoint) {
        super.onAdClick(act, adView, clickAnimationTime, actionCallBack, downPoint, upPoint);
    }

    @Override
    public void onAdClicked(View view, TTNativeAd ad) {
        // Both click callbacks behave alike: they only call the host listener captured in
        // onAdShowed, so with no host listener a click is just logged.
        if (clickListener != null) {
            clickListener.onClick(view);
            Logger.debug("原生广告点击  穿山甲 回调开发者");
        } else {
            Logger.debug("原生广告点击  穿山甲 未回调开发者");
        }
    }

    @Override
    public void onAdCreativeClick(View view, TTNativeAd ad) {
        if (clickListener != null) {
            clickListener.onClick(view);
            Logger.debug("原生广告点击  穿山甲 回调开发者");
        } else {
            Logger.debug("原生广告点击  穿山甲 未回调开发者");
        }
    }

    @Override
    public void onAdShow(TTNativeAd ad) {
        Logger.debug("原生广告展示  穿山甲");
    }

    @Override
    public void onIdle() {
        ensureApkListener();
        if (apkListener != null) {
            // The idle state is reported to the service as a download start.
            apkListener.onApkDownloadStart(adKeys);
        }
    }

    @Override
    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
        ensureApkListener();
        if (apkListener != null) {
            // Progress is a whole percentage computed in long arithmetic before the cast. For
            // example, 512 of 2048 bytes gives 51200 / 2048 = 25. An unknown or zero total reports
            // 0 instead of dividing by zero.
            if (totalBytes <= 0) {
                apkListener.onApkDownloadProgress(adKeys, 0);
            } else {
                apkListener.onApkDownloadProgress(adKeys, (int) (currBytes * 100 / totalBytes));
            }
        }
    }

    @Override
    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
        ensureApkListener();
        if (apkListener != null) {
            apkListener.onApkDownloadPaused(adKeys);
        }
    }

    @Override
    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
        ensureApkListener();
        if (apkListener != null) {
            apkListener.onApkDownloadFailed(adKeys);
        }
    }

    @Override
    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
        ensureApkListener();
        if (apkListener != null) {
            apkListener.onApkDownloadCompleted(adKeys);
        }
    }

    @Override
    public void onInstalled(String fileName, String appName) {
        ensureApkListener();
        if (apkListener != null) {
            // Only the app name is passed on; the file name is dropped.
            apkListener.onApkInstallCompleted(adKeys, appName);
        }
    }

}
