package com.ak.torch.base.listener;

public interface OnAdProxyUrlListener {

    /**
     * @return the URL that the SDK opens in place of url
     */
    String getProxyUrl(String url);
}
