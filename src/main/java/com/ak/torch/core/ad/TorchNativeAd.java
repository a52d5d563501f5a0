/*
 * Wraps a BaseAdAdapter so host code can report clicks, impressions, closes and video events, and
 * can read ad properties through one object. Each call forwards to the adapter, usually with a
 * trailing argument of 1. Most getters pass the adapter's result through check, which substitutes
 * a default such as -1, "" or an empty JSONObject when that result is null. Click handlers first
 * log sanity checks on the touch geometry, then hand the adapter copies of the points. A dislike
 * close also records the ad's ids and industry with DislikeManager.
 */
package com.ak.torch.core.ad;

import android.app.Activity;
import android.graphics.Point;
import android.support.annotation.Nullable;
import android.view.View;

import com.ak.base.log.Logger;
import com.ak.torch.base.bean.AdParams;
import com.ak.torch.common.base.ActionCallBack;
import com.ak.torch.core.adapter.BaseAdAdapter;
import com.ak.torch.core.f.DislikeManager;
import com.lucan.ajtools.annotations.AJDelete;
import com.lucan.ajtools.tag.Indate;

import org.json.JSONObject;

public class TorchNativeAd {
    public static final int VIDEO_START = 81;
    public static final int VIDEO_PAUSE = 82;
    public static final int VIDEO_CONTINUE = 83;
    public static final int VIDEO_EXIT = 84;
    public static final int VIDEO_COMPLETE = 85;
    public static final int DISLIKE_ADID = 1;
    public static final int DISLIKE_INDUSTRY = 2;
    public static final int DISLIKE_DOWNLOAD = 3;
    public static final int DISLIKE_ALL = 4;

    /**
     * Adapter that every call delegates to. It is public and non-final, and the no-argument
     * constructor leaves it null, so it must be assigned before any other method runs. The splash
     * subclass reads it directly.
     */
    public BaseAdAdapter mNativeAdapter;
    /**
     * Smallest accepted touch coordinate, so a point with x or y of 0 or below counts as outside
     * the view.
     */
    private int MIN_X_OR_Y = 1;

    /**
     * Diagnostic only: it logs what it finds and never throws or changes the click. Coordinates
     * are compared against the view's width and height, so they are expected relative to the view.
     * Example: for a 300x200 view, a down point of (0, 50) fails x < 1 and logs the coordinate
     * error, while (150, 100) passes.
     */
    private void checkArgs(View view, Point downPoint, Point upPoint) {
        int touchableX = view == null ? 0 : view.getWidth();
        int touchableY = view == null ? 0 : view.getHeight();
        Logger.debug("广告点击：区域\ntouchableX:" + touchableX + "\ntouchableY:" + touchableY);
        if (touchableX == 0 || touchableY == 0) {
            Logger.debug("广告点击：获取不到点击区域");
        } else {
            Logger.debug("广告点击：位置\ndownP:" + downPoint + "\nupP:" + upPoint);
            if (downPoint == null || upPoint == null) {
                Logger.debug("广告点击：获取不到点击位置");
            } else {
                Logger.debug("广告点击：坐标\ndownP:" + downPoint.x + " " + downPoint.y + "\nupP:" + upPoint.x + " " + upPoint.y);
                if (downPoint.x < MIN_X_OR_Y || downPoint.y < MIN_X_OR_Y || downPoint.x > touchableX || downPoint.y > touchableY
                        || upPoint.x < MIN_X_OR_Y || upPoint.y < MIN_X_OR_Y || upPoint.x > touchableX || upPoint.y > touchableY) {
                    Logger.debug("广告点击：获取点击坐标错误");
                }
            }
        }
    }

    public TorchNativeAd() {

    }

    public TorchNativeAd(BaseAdAdapter nativeAdapter) {
        mNativeAdapter = nativeAdapter;
        mNativeAdapter.getTkBean();
    }

    public void onAdClick(Activity activity, View view, Point downPoint, Point upPoint) {
        checkArgs(view, downPoint, upPoint);
        // The adapter receives new Point copies, so neither side sees the other's later changes to
        // the point objects; null points stay null.
        mNativeAdapter.onAdClick(activity, view,
                downPoint == null ? null : new Point(downPoint), upPoint == null ? null : new Point(upPoint));
    }

    public void onAdClick(Activity activity, View view, int type, ActionCallBack actionCallBack, Point downPoint, Point upPoint) {
        checkArgs(view, downPoint, upPoint);
        mNativeAdapter.onAdClick(activity, view, type, actionCallBack,
                downPoint == null ? null : new Point(downPoint), upPoint == null ? null : new Point(upPoint));
    }

    public void onAdShowed(View view) {
        // Same as the two-argument overload with isPreloading set to false.
        mNativeAdapter.onAdShowed(view, false, 1);
    }

    @AJDelete(indate = Indate.OUTER)
    public void onAdShowed(View view, boolean isPreloading) {
        mNativeAdapter.onAdShowed(view, isPreloading, 1);
    }

    public void onAdClosed() {
        mNativeAdapter.onAdClosed(1);
    }

    public void onAdClosed(int kind, String txt) {
        // The adapter is told of the close first; then DislikeManager records the kind with the ad
        // id, placement id and industry taken from the adapter's AdParams.
        mNativeAdapter.onAdClosed(kind, txt, 1);
        AdParams tkBean = mNativeAdapter.getTkBean();
        DislikeManager.getInstance().dislike(kind, tkBean.getAdId(), tkBean.getAdPlId(), tkBean.getIndustry());
    }

    public int getActionType() {
        return check(mNativeAdapter.getActionType(), -1);
    }

    public int getAPPStatus() {
        return check(mNativeAdapter.getAPPStatus(), -1);
    }

    public String getAdSpaceId() {
        return check(mNativeAdapter.getAdSpaceId(), "");
    }

    public JSONObject getAPPInfo() {
        return check(mNativeAdapter.getAPPInfo(), new JSONObject());
    }

    public String getKey() {
        return check(mNativeAdapter.getKey(), "-1");
    }

    public JSONObject getContent() {
        return check(mNativeAdapter.getContent(), new JSONObject());
    }

    /**
     * The caller's target type fixes T, and the cast is unchecked, so a default of the wrong type
     * shows up as a ClassCastException where the result is assigned. Example: if the adapter's
     * getKey returns null, getKey yields the string "-1".
     */
    public <T> T check(Object value, Object defValue) {
        return value != null ? (T) value : (T) defValue;
    }

    /**
     * 是否有组件
     */
    @AJDelete(indate = Indate.OUTER)
    public boolean hasComponent() {
        return check(mNativeAdapter.hasComponent(), false);
    }

    /**
     * 获取组件名称
     */
    @AJDelete(indate = Indate.OUTER)
    public String getComponentName() {
        return check(mNativeAdapter.getComponentName(), "");
    }

    /**
     * 组件点击
     */
    @AJDelete(indate = Indate.OUTER)
    public void onComClick(Point point) {
        mNativeAdapter.onComClick(point, 1);
    }

    /**
     * 是否有视频
     */
    public boolean hasVideo() {
        return check(mNativeAdapter.hasVideo(), false);
    }

    /**
     * 获取广告视频地址
     */
    public String getVideoUrl() {
        return check(mNativeAdapter.getVideoUrl(), "");
    }

    /**
     * 视频状态改变
     */
    public void onVideoChanged(int action, int playTimeInSec) {
        mNativeAdapter.onVideoChanged(action, playTimeInSec, 1);
    }

    public void onVideoChanged(View view, int action, int playTimeInSec) {
        mNativeAdapter.onVideoChanged(view, action, playTimeInSec, 1);
    }

    public void updateVideoProgress(int playTimeInSec) {
        mNativeAdapter.updateVideoProgress(playTimeInSec);
    }

    /**
     * 展开DeepLink
     */
    @AJDelete(indate = Indate.OUTER)
    public boolean openDeepLink() {
        return check(mNativeAdapter.openDeepLink(), false);
    }

    /**
     * 是否进行图片预加载
     */
    @AJDelete(indate = Indate.OUTER)
    public boolean isPreCache() {
        return check(mNativeAdapter.isPreCache(), false);
    }

    /**
     * 打开已安装的应用
     */
    @AJDelete(indate = Indate.OUTER)
    public boolean openInstalledApk() {
        return check(mNativeAdapter.openInstalledApk(), false);
    }

    @Nullable
    public View getNativeAdVideoView() {
        // Unlike the getters above, this skips check, so a null video view from the bean is
        // returned as is.
        return mNativeAdapter.getTkBean().getVideoView();
    }

    public int getAdPlId() {
        return mNativeAdapter.getTkBean().getAdPlId();
    }
}
