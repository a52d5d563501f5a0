/*
 * Wraps the SDK's RequestParameters behind the proxy interface. The nested Builder forwards each
 * setter to an SDK builder and returns itself for chaining, and build() wraps the finished SDK
 * object.
 */
package com.baidu.impl;

import com.baidu.mobads.sdk.api.RequestParameters;
import com.qihoo360.baidu.RequestParametersProxy;

public class RequestParametersProxyImpl implements RequestParametersProxy {

  public static class Builder implements RequestParametersProxy.Builder {

    private RequestParameters.Builder parametersBuilder;

    /**
     * Holds the given SDK builder itself, and every setter writes into it.
     */
    public Builder(RequestParameters.Builder builder) {
      this.parametersBuilder = builder;
    }

    @Override
    public RequestParametersProxy.Builder setWidth(int width) {
      parametersBuilder.setWidth(width);
      return this;
    }

    @Override
    public RequestParametersProxy.Builder setHeight(int height) {
      parametersBuilder.setHeight(height);
      return this;
    }

    @Override
    public RequestParametersProxy.Builder confirmDownloading(boolean isEnable) {
      parametersBuilder.confirmDownloading(isEnable);
      return this;
    }

    @Override
    public RequestParametersProxy.Builder downloadAppConfirmPolicy(int policy) {
      parametersBuilder.downloadAppConfirmPolicy(policy);
      return this;
    }

    @Override
    public RequestParametersProxy.Builder addExtra(String key, String value) {
      parametersBuilder.addExtra(key, value);
      return this;
    }

    @Override
    public RequestParametersProxy build() {
      // A new wrapper is created on every call, around whatever the SDK builder returns at that
      // moment.
      return new RequestParametersProxyImpl(parametersBuilder.build());
    }
  }


  private RequestParameters parameters;

  /**
   * The constructor is private and getParameters is package-private. Instances therefore come only
   * from Builder.build(), and only the managers in this package can read the SDK object back.
   */
  private RequestParametersProxyImpl(RequestParameters parameters) {
    this.parameters = parameters;
  }

  RequestParameters getParameters() {
    return parameters;
  }

}
