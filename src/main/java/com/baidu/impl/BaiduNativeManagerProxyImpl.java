/*
 * Adapts the SDK native manager to the proxy interface. loadFeedAd unwraps the proxy request
 * parameters and registers an anonymous SDK listener that forwards each callback to the caller's
 * FeedAdListener. Each loaded response is wrapped in a NativeResponseProxyImpl, so callers never
 * handle SDK response objects.
 */
package com.baidu.impl;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.qihoo360.baidu.BaiduNativeManagerProxy;
import com.qihoo360.baidu.NativeResponseProxy;
import com.qihoo360.baidu.RequestParametersProxy;

import java.util.ArrayList;
import java.util.List;

public class BaiduNativeManagerProxyImpl implements BaiduNativeManagerProxy {

  private BaiduNativeManager nativeManager;

  BaiduNativeManagerProxyImpl(BaiduNativeManager nativeManager) {
    this.nativeManager = nativeManager;
  }

  @Override
  public void setCacheVideoOnlyWifi(boolean cacheVideoOnlyWifi) {
    nativeManager.setCacheVideoOnlyWifi(cacheVideoOnlyWifi);
  }

  @Override
  public void loadFeedAd(RequestParametersProxy parameters, final FeedAdListener feedAdListener) {
    // The cast means the parameters must come from RequestParametersProxyImpl.Builder.build(); any
    // other implementation throws ClassCastException. A null listener is allowed, because every
    // callback checks it before forwarding.
    nativeManager.loadFeedAd(((RequestParametersProxyImpl)parameters).getParameters(), new BaiduNativeManager.FeedAdListener() {
      @Override
      public void onNativeLoad(List<NativeResponse> nativeResponses) {
        if(feedAdListener != null) {
          // A null SDK list is passed on as null, not as an empty list; an empty SDK list yields
          // an empty proxy list.
          if(nativeResponses == null) {
            feedAdListener.onNativeLoad(null);
          } else {
            List<NativeResponseProxy> proxyList = new ArrayList<>();
            for(NativeResponse response : nativeResponses) {
              proxyList.add(new NativeResponseProxyImpl(response));
            }
            feedAdListener.onNativeLoad(proxyList);
          }
        }
      }

      @Override
      public void onNativeFail(int i, String s) {
        if(feedAdListener != null) {
          feedAdListener.onNativeFail(i, s);
        }
      }

      @Override
      public void onNoAd(int i, String s) {
        // A no-ad result is reported through onNativeFail with the same code and message, so the
        // caller receives it exactly like a load failure.
        if(feedAdListener != null) {
          feedAdListener.onNativeFail(i, s);
        }
      }

      @Override
      public void onVideoDownloadSuccess() {
        if(feedAdListener != null) {
          feedAdListener.onVideoDownloadSuccess();
        }
      }

      @Override
      public void onVideoDownloadFailed() {
        if(feedAdListener != null) {
          feedAdListener.onVideoDownloadFailed();
        }
      }

      @Override
      public void onLpClosed() {
        if(feedAdListener != null) {
          feedAdListener.onLpClosed();
        }
      }
    });
  }
}
