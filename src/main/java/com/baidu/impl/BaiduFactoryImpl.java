/*
 * Creates the SDK-backed implementations of the proxy interfaces, so callers work only with the
 * proxy types while each object wraps a native SDK object. Native managers and request builders
 * are built here around a fresh SDK object. The splash proxy is given only the context and
 * placement id, and creates its SDK ad when it is first loaded.
 */
package com.baidu.impl;

import android.content.Context;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.qihoo360.baidu.BaiduAdFactory;
import com.qihoo360.baidu.BaiduNativeManagerProxy;
import com.qihoo360.baidu.BaiduSplashManagerProxy;
import com.qihoo360.baidu.LPConfigProxy;
import com.qihoo360.baidu.RequestParametersProxy;

public class BaiduFactoryImpl implements BaiduAdFactory {
  @Override
  public BaiduNativeManagerProxy buildNativeManager(Context context, String adPlacementId) {
    // Each call builds a new manager; nothing is cached between calls.
    BaiduNativeManager nativeManager = new BaiduNativeManager(context, adPlacementId);
    return new BaiduNativeManagerProxyImpl(nativeManager);
  }


  @Override
  public BaiduSplashManagerProxy buildSplashManager(Context context, String adPlacementId) {
    return new BaiduSplashManagerProxyImpl(context, adPlacementId);
  }


  @Override
  public RequestParametersProxy.Builder buildRequestParameters() {
    RequestParameters.Builder builder = new RequestParameters.Builder();
    // The returned builder writes directly into this SDK builder, and its build() yields the
    // RequestParametersProxyImpl that the managers later cast back to.
    return new RequestParametersProxyImpl.Builder(builder);
  }

  @Override
  public LPConfigProxy getLPConfig() {
    return new LPConfigProxyImpl();
  }
}
