/*
 * Static layer that turns download and install events into calls on the Core singleton. Each
 * method packs an integer opcode and its arguments into an Object array. That array goes either to
 * Core.invokeAction, whose result is discarded, or to Core.invokeOperation, whose answer is
 * returned. Both helpers catch every Throwable and print it, so no failure inside Core reaches the
 * caller. Report methods then simply do nothing, and query methods fall back to false or an empty
 * JSONObject.
 */
package com.ak.torch.shell.download;

import android.content.Context;

import com.ak.torch.common.presenter.ApkListener;
import com.ak.torch.core.Core;
import com.lucan.ajtools.annotations.AJDelete;
import com.lucan.ajtools.tag.Indate;

import java.io.File;

import org.json.JSONObject;

@AJDelete
public class DownloadUtils {

    /**
     * 注册下载回调
     *
     * @param taskId  自有下载任务Id
     */
    public static void setAPKListener(Context context, String taskId, ApkListener listener) {
        // The listener travels as the only argument after opcode 100.
        invokeAction(100, listener);
    }

    /**
     * 报告下载开始
     */
    @AJDelete(indate = Indate.OUTER)
    public static void onDownloadStarted(Context context, String taskId, String url) {
        // Report methods send opcodes 1 through 6 in event order, each followed by 10000 and then
        // the url plus any extra values.
        invokeOperation(1, 10000, url);
    }

    /**
     * 报告下载进度
     */
    @AJDelete(indate = Indate.OUTER)
    public static void onDownloadProgress(Context context, String taskId, String url, int progress) {
        // Progress is appended as an int after the url, so Core receives (2, 10000, url,
        // progress).
        invokeOperation(2, 10000, url, progress);
    }

    /**
     * 报告下载完成
     */
    @AJDelete(indate = Indate.OUTER)
    public static void onDownloadCompleted(Context context, String taskId, String url) {
        invokeOperation(3, 10000, url);
    }

    /**
     * 报告下载异常
     */
    @AJDelete(indate = Indate.OUTER)
    public static void onDownloadError(Context context, String taskId, String url, int progress, String reason) {
        // The error report carries the last progress and then the reason string, in that order
        // after the url.
        invokeOperation(4, 10000, url, progress, reason);
    }

    /**
     * 报告应用安装
     */
    @AJDelete(indate = Indate.OUTER)
    public static void onApkInstalled(Context context, String taskId, String url) {
        invokeOperation(5, 10000, url);
    }

    /**
     * 报告应用激活
     *
     * @param taskId  自有下载任务Id
     */
    @AJDelete(indate = Indate.OUTER)
    public static void onApkActived(Context context, String taskId, String url) {
        invokeOperation(6, 10000, url);
    }

    /**
     * 开启下载
     */
    public static void startDownload(Context context, String taskId, String url) {
        // Unlike pause and cancel, start puts the value 10000 before the url, as the report
        // methods do.
        invokeAction(21, 10000, url);
    }

    /**
     * 暂停下载
     */
    public static void pauseDownload(Context context, String taskId, String url) {
        // Pause sends only opcode 22 and the url.
        invokeAction(22, url);
    }

    /**
     * 删除下载任务
     */
    public static void cancelDownload(Context context, String taskId, String url) {
        invokeAction(23, url);
    }

    /**
     * 安装
     *
     * @return true:成功/false:失败
     */
    public static boolean installApk(Context context, String taskId, File path) {
        // A failed or missing answer from the core counts as not installed.
        return Boolean.TRUE.equals(invokeOperation(24, path));
    }

    /**
     * 获取广告下载任务跟踪数据
     */
    @AJDelete(indate = Indate.OUTER)
    public static JSONObject getDLTracks(Context context, String taskId, String url) {
        // An empty object when the core has none or fails.
        Object tracks = invokeOperation(200, url);
        return tracks instanceof JSONObject ? (JSONObject) tracks : new JSONObject();
    }

    /**
     * Always returns null, whether Core succeeds or throws, and every caller ignores the result.
     */
    private static Object invokeAction(Object... params) {
        try {
            Core.getInstance().invokeAction(params);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same as invokeAction but dispatched to Core's invokeOperation; returns the core's answer, or
     * null when it failed.
     */
    private static Object invokeOperation(Object... params) {
        try {
            return Core.getInstance().invokeOperation(params);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

}
