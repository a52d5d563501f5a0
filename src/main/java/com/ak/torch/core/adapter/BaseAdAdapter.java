/*
 * Wraps one AdParams and the id of the load that produced it. Every event (show, click, close,
 * component click, video) goes to AdService.track as a fresh toTrack payload plus load_id and the
 * event's own pairs. A click is reported first and then, for an ad carrying an action, dispatched
 * by getActionType to the shared ApkDownloader or to Core.open. App status checks the package
 * manager before the downloader.
 */
package com.ak.torch.core.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.Uri;
import android.view.View;

import com.ak.base.app.AppGlobal;
import com.ak.base.utils.JsonUtils;
import com.ak.torch.base.bean.AdParams;
import com.ak.torch.base.config.GlobalConfig;
import com.ak.torch.common.base.ActionCallBack;
import com.ak.torch.core.Core;
import com.ak.torch.core.download.ApkDownloader;
import com.ak.torch.core.service.AdService;
import com.ak.torch.shell.TorchAd;
import com.ak.torch.shell.landingpage.TorchActivity;

import org.json.JSONObject;

/**
 * One ad behind TorchNativeAd: its events go to the ad service, and a click runs the ad's action
 * by its type. The ad service's ads carry what the actions need ("action", "landing", "download",
 * "deeplink", "package", "phone"); an SDK source's ad carries none, its SDK acts on its clicks.
 */
public class BaseAdAdapter {
    private final AdParams params;
    private final int loadId;
    private boolean shown;
    /**
     * Sent as the from value of every click hit; it is 1 unless setClickTkFrom changes it.
     */
    private int clickTkFrom = 1;

    public BaseAdAdapter(AdParams params, int loadId) {
        this.params = params;
        this.loadId = loadId;
        // An ad with a download URL leaves its tracking payload with the shared downloader at
        // construction, keyed by that URL, so download reports can be tied back to the ad.
        String download = params.getData().optString("download");
        if (!download.isEmpty()) {
            Core.getInstance().getDownloader().keep(download, params.toTrack());
        }
    }

    public AdParams getTkBean() {
        return params;
    }

    public void setClickTkFrom(int from) {
        clickTkFrom = from;
    }

    private void track(String event, Object... keyValues) {
        AdService.track(JsonUtils.put(params.toTrack(), "load_id", loadId), event, keyValues);
    }

    private static String point(Point point) {
        // Point(12, 40) becomes "12,40", and a missing point stays null.
        return point == null ? null : point.x + "," + point.y;
    }

    private JSONObject ad() {
        return params.getData();
    }

    /**
     * Reports the ad's show, once.
     */
    public void onAdShowed(View adImpView, boolean validImp, int impAnimationTime) {
        // Works per adapter: a second call, even for another view, sends nothing.
        if (!shown) {
            shown = true;
            track("show", "valid", validImp, "imp_animation_time", impAnimationTime);
        }
    }

    public void onAdClick(Activity activity, View adView) {
        onAdClick(activity, adView, 0, null, null, null);
    }

    public void onAdClick(Activity activity, View adView, Point downPoint, Point upPoint) {
        onAdClick(activity, adView, 0, null, downPoint, upPoint);
    }

    /**
     * Reports the click, then runs the ad's action; actionCallBack hears what was done.
     */
    public void onAdClick(Activity activity, View adView, int clickAnimationTime, ActionCallBack actionCallBack, Point downPoint, Point upPoint) {
        track("click", "from", clickTkFrom, "click_animation_time", clickAnimationTime, "down", point(downPoint), "up", point(upPoint));
        int action = getActionType();
        // An SDK source's ad has no action key, so nothing runs here and the callback gets the
        // mapped action with false; for interaction type 1 that is TYPE_DOWNLOAD, false.
        boolean done = ad().has("action") && runAction(activity, action);
        if (actionCallBack != null) {
            actionCallBack.onAction(action, done);
        }
    }

    private boolean runAction(Activity activity, int action) {
        switch (action) {
            case TorchAd.TYPE_DOWNLOAD:
                // An app already installed is opened instead of downloaded again.
                return openInstalledApk() || Core.getInstance().getDownloader().start(ad().optString("download"), params.getAdKey(), params.toTrack());
            case TorchAd.TYPE_DEEPLINK:
                // With no deep link, or one nothing can open, the landing page opens inside the
                // app instead.
                return openDeepLink() || openLandingPage(activity);
            case TorchAd.TYPE_OUTER:
                return Core.open(activity, new Intent(Intent.ACTION_VIEW, Uri.parse(GlobalConfig.proxyUrl(ad().optString("landing")))), true);
            case TorchAd.TYPE_CALL:
                // ACTION_DIAL only fills the dialer with the number; the user still places the
                // call.
                return Core.open(activity, new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + ad().optString("phone"))), true);
            case TorchAd.TYPE_OPEN:
                return openInstalledApk();
            default:
                // Any other action value, unknown ones included, opens the landing page.
                return openLandingPage(activity);
        }
    }

    private boolean openLandingPage(Activity activity) {
        String landing = ad().optString("landing");
        Context context = activity != null ? activity : AppGlobal.getContext();
        // An empty landing gives false without starting anything. leavesApp is false because
        // TorchActivity is the SDK's own page, and a null activity makes Core.open start it from
        // the app context with FLAG_ACTIVITY_NEW_TASK.
        return !landing.isEmpty() && Core.open(activity, new Intent(context, TorchActivity.class)
                .putExtra("url", landing).putExtra("key", params.getAdKey()), false);
    }

    public void onAdClosed(int from) {
        track("close", "from", from);
    }

    public void onAdClosed(int kind, String txt, int from) {
        track("close", "from", from, "dislike", kind, "reason", txt);
    }

    /**
     * The ad's action, TorchAd.TYPE_*; an SDK source's ad answers by its interaction type.
     */
    public Integer getActionType() {
        if (ad().has("action")) {
            return ad().optInt("action");
        }
        int interaction = params.getInteractionType();
        // Interaction 1 maps to TYPE_DOWNLOAD, 2 to TYPE_OUTER, and anything else to TYPE_ERROR.
        return interaction == 1 ? TorchAd.TYPE_DOWNLOAD : interaction == 2 ? TorchAd.TYPE_OUTER : TorchAd.TYPE_ERROR;
    }

    /**
     * ApkDownloader.STATUS_* of the ad's app; null for an ad with no app to download.
     */
    public Integer getAPPStatus() {
        String pkg = ad().optString("package");
        // An installed package wins, so STATUS_INSTALLED is answered even while a download of the
        // app is known.
        if (!pkg.isEmpty()) {
            try {
                AppGlobal.getContext().getPackageManager().getPackageInfo(pkg, 0);
                return ApkDownloader.STATUS_INSTALLED;
            } catch (PackageManager.NameNotFoundException e) {
                // not installed
            }
        }
        String url = ad().optString("download");
        // Returns null when no installed package matched and the ad has no download URL.
        return url.isEmpty() ? null : Core.getInstance().getDownloader().status(url);
    }

    public String getAdSpaceId() {
        return params.getPlacementId();
    }

    public JSONObject getAPPInfo() {
        return ad().optJSONObject("app");
    }

    public String getKey() {
        return params.getAdKey();
    }

    public JSONObject getContent() {
        return params.getResponse().toJson();
    }

    public Boolean hasComponent() {
        return ad().has("component");
    }

    public String getComponentName() {
        // Returns null rather than an empty string when the ad names no component.
        return ad().optString("component", null);
    }

    public void onComClick(Point point, int from) {
        track("component_click", "point", point(point), "from", from);
    }

    public Boolean hasVideo() {
        // True for a video URL from the ad service or a video view set by an SDK source.
        return !getVideoUrl().isEmpty() || params.getVideoView() != null;
    }

    public String getVideoUrl() {
        return ad().optString("video");
    }

    public void onVideoChanged(int action, int playTimeInSec, int from) {
        track("video", "action", action, "sec", playTimeInSec, "from", from);
    }

    public void onVideoChanged(View view, int action, int playTimeInSec, int from) {
        // The view is not used, so the hit is the same as without it.
        onVideoChanged(action, playTimeInSec, from);
    }

    public void updateVideoProgress(int playTimeInSec) {
        track("video_progress", "sec", playTimeInSec);
    }

    public Boolean openDeepLink() {
        String link = ad().optString("deeplink");
        return !link.isEmpty() && Core.open(null, new Intent(Intent.ACTION_VIEW, Uri.parse(link)), true);
    }

    public Boolean isPreCache() {
        return ad().optBoolean("precache");
    }

    public Boolean openInstalledApk() {
        String pkg = ad().optString("package");
        // getLaunchIntentForPackage gives null when the package is missing or has no launcher
        // entry, which makes the answer false.
        Intent launch = pkg.isEmpty() ? null : AppGlobal.getContext().getPackageManager().getLaunchIntentForPackage(pkg);
        return launch != null && Core.open(null, launch, true);
    }
}
