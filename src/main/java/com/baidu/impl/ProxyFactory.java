/*
 * Initialises the ad SDK with an app id and returns the factory that creates all other proxies. It
 * also publishes the caller's custom config in a static field. Any Throwable thrown during setup
 * is logged and turned into a null result.
 */
package com.baidu.impl;

import android.content.Context;

import com.baidu.mobads.sdk.api.BDAdConfig;
import com.selrevan.impl.Logx;
import com.qihoo360.baidu.BaiduAdFactory;
import com.qihoo360.baidu.CustomConfigProxy;

public class ProxyFactory {
  private static final String TAG = "baidu-proxy";

  public static CustomConfigProxy sCustomConfigProxy;

  /**
   * Initializes the Baidu ad SDK and returns a factory, or null if initialization fails.
   */
  public static BaiduAdFactory init(Context context, String appSid, boolean debug, CustomConfigProxy customConfigProxy) {
    try {
      Logx.e(TAG, "ProxyFactory baidu init start ! appId: " + appSid + ", debug: " + debug);
      BDAdConfig bdAdConfig = new BDAdConfig.Builder()
          .setAppsid(appSid)
          .build(context);
      bdAdConfig.init();

      // Stored only after SDK init succeeds, so a failed init leaves any earlier value in place.
      sCustomConfigProxy = customConfigProxy;

      return new BaiduFactoryImpl();
    } catch (Throwable t) {
      Logx.e(TAG, "ProxyFactory baodu init error! " + t.getMessage());
    }
    return null;
  }

}
