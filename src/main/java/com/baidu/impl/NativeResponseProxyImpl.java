/*
 * Wraps a single SDK NativeResponse so callers can render and track a native ad through the proxy
 * interface. Every method first checks the wrapped response for null. When it is null, actions do
 * nothing and getters return null, 0, 0L or false instead of throwing. Values pass through
 * unchanged with two exceptions: the material type is rebuilt as the proxy enum, and interaction
 * callbacks are forwarded from an SDK listener created in registerViewForInteraction.
 */
package com.baidu.impl;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;

import com.baidu.mobads.sdk.api.NativeResponse;
import com.qihoo360.baidu.NativeResponseProxy;

import java.util.List;
import java.util.Map;

public class NativeResponseProxyImpl implements NativeResponseProxy {

  /**
   * Set only in the constructor and never reassigned, so a null response turns every method of
   * this instance into a no-op or a default value.
   */
  private NativeResponse response;

  public NativeResponseProxyImpl(NativeResponse response){
    this.response = response;
  }

  @Override
  public void recordImpression(View adContainer) {
    // Reports the impression for the given container to the SDK. With no response, nothing is
    // recorded and no error is raised.
    if(response != null) {
      response.recordImpression(adContainer);
    }
  }

  /**
   * The three handleClick overloads each forward to the matching SDK overload with the same
   * arguments, and none of them checks the view for null.
   */
  @Override
  public void handleClick(View view) {
    if(response != null) {
      response.handleClick(view);
    }
  }

  @Override
  public void handleClick(View view, int targetType) {
    if(response != null) {
      response.handleClick(view, targetType);
    }
  }

  @Override
  public void handleClick(View view, boolean isLP) {
    if(response != null) {
      response.handleClick(view, isLP);
    }
  }

  @Override
  public String getTitle() {
    if(response != null) {
      // Text getters return null when there is no response, and callers must treat that like an
      // absent field.
      return response.getTitle();
    }
    return null;
  }

  @Override
  public String getDesc() {
    if(response != null) {
      return response.getDesc();
    }
    return null;
  }

  @Override
  public String getIconUrl() {
    if(response != null) {
      return response.getIconUrl();
    }
    return null;
  }

  @Override
  public String getImageUrl() {
    if(response != null) {
      return response.getImageUrl();
    }
    return null;
  }

  @Override
  public int getMainPicWidth() {
    if(response != null) {
      return response.getMainPicWidth();
    }
    // Here 0 also stands for a missing response, so a caller cannot tell that case from a picture
    // the SDK reports as zero-sized.
    return 0;
  }

  @Override
  public int getMainPicHeight() {
    if(response != null) {
      return response.getMainPicHeight();
    }
    return 0;
  }

  @Override
  public String getBrandName() {
    if(response != null) {
      return response.getBrandName();
    }
    return null;
  }

  @Override
  public String getAdLogoUrl() {
    if(response != null) {
      return response.getAdLogoUrl();
    }
    return null;
  }

  @Override
  public String getBaiduLogoUrl() {
    if(response != null) {
      return response.getBaiduLogoUrl();
    }
    return null;
  }

  @Override
  public boolean isDownloadApp() {
    if(response != null) {
      // The proxy name differs from the SDK method: isDownloadApp reports the SDK's
      // isNeedDownloadApp.
      return response.isNeedDownloadApp();
    }
    return false;
  }

  @Override
  public void pauseAppDownload() {
    if(response != null) {
      // Download control is only forwarded. This class keeps no download state, so progress must
      // be read back through getDownloadStatus.
      response.pauseAppDownload();
    }
  }

  @Override
  public void resumeAppDownload() {
    if(response != null) {
      response.resumeAppDownload();
    }
  }

  @Override
  public boolean isAdAvailable(Context context) {
    // Returns false when there is no response, so an empty wrapper always counts as unavailable;
    // the context is passed to the SDK unchanged.
    if(response != null) {
      return response.isAdAvailable(context);
    }
    return false;
  }

  @Override
  public long getAppSize() {
    if(response != null) {
      return response.getAppSize();
    }
    return 0l;
  }

  @Override
  public boolean isAutoPlay() {
    if(response != null) {
      return response.isAutoPlay();
    }
    return false;
  }

  @Override
  public boolean isNonWifiAutoPlay() {
    if(response != null) {
      return response.isNonWifiAutoPlay();
    }
    return false;
  }

  @Override
  public String getAppPackage() {
    if(response != null) {
      return response.getAppPackage();
    }
    return null;
  }

  @Override
  public List<String> getMultiPicUrls() {
    if(response != null) {
      return response.getMultiPicUrls();
    }
    return null;
  }

  @Override
  public Map<String, String> getExtras() {
    if(response != null) {
      return response.getExtras();
    }
    return null;
  }

  @Override
  public String getVideoUrl() {
    if(response != null) {
      return response.getVideoUrl();
    }
    return null;
  }

  @Override
  public int getDuration() {
    if(response != null) {
      return response.getDuration();
    }
    return 0;
  }

  @Override
  public MaterialType getMaterialType() {
    if(response != null) {
      // The SDK enum is mapped by its getValue() result through MaterialType.parse, so the two
      // enums are linked only by those values. A null SDK type returns null, just as a missing
      // response does.
      NativeResponse.MaterialType materialType = response.getMaterialType();
      if(materialType != null) {
        return MaterialType.parse(materialType.getValue());
      }
    }
    return null;
  }

  @Override
  public String getHtmlSnippet() {
    if(response != null) {
      return response.getHtmlSnippet();
    }
    return null;
  }

  @Override
  public WebView getWebView() {
    if(response != null) {
      return response.getWebView();
    }
    return null;
  }

  @Override
  public String getAdMaterialType() {
    if(response != null) {
      return response.getAdMaterialType();
    }
    return null;
  }

  @Override
  public int getStyleType() {
    if(response != null) {
      return response.getStyleType();
    }
    return 0;
  }

  @Override
  public int getContainerWidth() {
    if(response != null) {
      return response.getContainerWidth();
    }
    return 0;
  }

  @Override
  public int getContainerHeight() {
    if(response != null) {
      return response.getContainerHeight();
    }
    return 0;
  }

  @Override
  public int getContainerSizeType() {
    if(response != null) {
      return response.getContainerSizeType();
    }
    return 0;
  }

  @Override
  public String getECPMLevel() {
    if(response != null) {
      return response.getECPMLevel();
    }
    return null;
  }

  @Override
  public int getDownloadStatus() {
    if(response != null) {
      return response.getDownloadStatus();
    }
    return 0;
  }

  @Override
  public void registerViewForInteraction(View adContainer, final AdInteractionListener adInteractionListener) {
    if(response != null) {
      // The SDK listener is registered only when a response exists; otherwise the container gets
      // no click or exposure tracking. Click, exposure and status-change events are forwarded when
      // the caller's listener is non-null, while union clicks and exposure failures are not
      // forwarded.
      response.registerViewForInteraction(adContainer, new NativeResponse.AdInteractionListener() {
        @Override
        public void onAdClick() {
          if(adInteractionListener != null) {
            adInteractionListener.onAdClick();
          }
        }

        @Override
        public void onAdUnionClick() {
        }

        @Override
        public void onADExposed() {
          if(adInteractionListener != null) {
            adInteractionListener.onADExposed();
          }
        }

        @Override
        public void onADExposureFailed(int i) {
        }

        @Override
        public void onADStatusChanged() {
          if(adInteractionListener != null) {
            adInteractionListener.onADStatusChanged();
          }
        }
      });
    }
  }

  @Override
  public void onError(Context context, int i, int i1) {

  }

  @Override
  public void onStart(Context context) {

  }

  @Override
  public void onClose(Context context, int i) {

  }

  @Override
  public void onFullScreen(Context context, int i) {

  }

  @Override
  public void onComplete(Context context) {

  }

  @Override
  public void onClickAd(Context context) {

  }
}
