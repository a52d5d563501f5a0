/*
 * Forwards landing-page URL handling and download requests to the Core singleton. Any Throwable is
 * caught and printed, so a failure is reported as false.
 */
package com.ak.torch.shell.landingpage;

import android.content.Context;

import com.ak.torch.core.Core;

public class LandingpageUtils {

    /**
     * 应用内落地页被调起，客户需要在Browser的shouldoverrideurlloading()给予监听
     *
     * @return true:SDK内对地址作出处理/false:请客户按自有逻辑继续打开
     */
    public static boolean overrideUrlHandler(Context context, String adid, String landingpageUrl, String adsize) {
        // Any Throwable from Core yields false, which tells the host to keep opening the page by
        // its own logic.
        try {
            return Core.getInstance().overrideUrlHandler(landingpageUrl, adsize);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 发起下载
     *
     * @param adid     广告id
     * @param dUrl     下载地址
     * @param method   下载方式
     * @param extra    应用信息json字符串，包含应用名称、应用描述、应用版本号、开发者名字
     * @return true:发起成功/false:发起失败
     */
    public static boolean downloadAction(Context context, String adid, String method, String dUrl, String bid, String extra) {
        // Core receives method, dUrl, bid and extra in that order. A throw from Core is reported
        // as a failed start.
        try {
            return Core.getInstance().downloadAction(method, dUrl, bid, extra);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }
}
