/*
 * Wraps one SDK SplashAd per instance. loadSplashAd creates it on first use, with an anonymous
 * listener that maps SDK events to the caller's SplashAdListener, and then requests a load.
 * showSplashAd puts the ad into a container, and dismissSplashAd destroys it so that the next load
 * builds a fresh SplashAd.
 */
package com.baidu.impl;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import com.baidu.mobads.sdk.api.SplashAd;
import com.selrevan.impl.Logx;
import com.qihoo360.baidu.BaiduSplashManagerProxy;
import com.qihoo360.baidu.RequestParametersProxy;

public class BaiduSplashManagerProxyImpl implements BaiduSplashManagerProxy {

  private static final String TAG = "BaiduSplashManager";
  private Context context;
  private String spaceId;
  private SplashAd splashAd;
  private ViewGroup adParent;

  BaiduSplashManagerProxyImpl(Context context, String spaceId) {
    this.context = context;
    this.spaceId = spaceId;
  }

  @Override
  public void loadSplashAd(RequestParametersProxy parameters,  final SplashAdListener splashAdListener) {
    // The ad and its listener are created only once, and later calls reuse them. Parameters and
    // listeners passed to later loads are ignored until dismissSplashAd clears the field.
    if (null == splashAd) {
      splashAd = new SplashAd(context, spaceId, ((RequestParametersProxyImpl)parameters).getParameters(), new com.baidu.mobads.sdk.api.SplashAdListener() {
        @Override
        public void onAdPresent() {
          if (splashAdListener != null) {
            splashAdListener.onSplashShowed();
          }
        }

        @Override
        public void onAdDismissed() {
          if (splashAdListener != null) {
            splashAdListener.onSplashClosed();
          }
        }

        @Override
        public void onADLoaded() {
          if (splashAdListener != null) {
            splashAdListener.onSplashLoad();
          }
        }

        @Override
        public void onAdFailed(String s) {
          // SDK failures arrive with only a message, so 0 is always passed as the error code.
          if (splashAdListener != null) {
            splashAdListener.onSplashFail(0, s);
          }
        }

        @Override
        public void onAdClick() {
          if (splashAdListener != null) {
            splashAdListener.onSplashClicked();
          }
        }
      });
    }
    Logx.e(TAG, splashAd.toString());
    splashAd.load();
  }

  @Override
  public void showSplashAd(ViewGroup viewGroup) {
    Logx.e(TAG, String.valueOf(splashAd));
    adParent = viewGroup;
    // Unless both a container and an ad object exist, only a log line is written and nothing is
    // shown.
    if (null != viewGroup && null != splashAd) {
      splashAd.show(viewGroup);
    } else {
      Log.i(TAG, "请检查开屏对象是否存在异常");
    }
  }

  @Override
  public void dismissSplashAd() {
    if (splashAd != null) {
      splashAd.destroy();
      splashAd = null;
    }
  }

  public String getEcpmLevel() {
    if (splashAd != null) {
      return splashAd.getECPMLevel();
    }
    return null;
  }
}
