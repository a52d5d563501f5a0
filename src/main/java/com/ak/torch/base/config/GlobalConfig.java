package com.ak.torch.base.config;

import android.text.TextUtils;

import com.ak.torch.base.listener.CustomDialog;
import com.ak.torch.base.listener.FileProviderAdapter;
import com.ak.torch.base.listener.OnAdProxyUrlListener;

/**
 * The SDK's settings, written by TorchAd.
 */
public class GlobalConfig {
    public static String appKey;
    public static boolean debug;
    public static boolean useOfflineAd;
    public static FileProviderAdapter fileUriProvider;
    public static CustomDialog customDialog;
    public static OnAdProxyUrlListener proxyUrlListener;
    /**
     * The ad service's address ("http://host:port"); ads can be loaded once it is set.
     */
    public static String serviceUrl;

    /**
     * The URL that the SDK opens for url: the host's proxy URL when the host gave a listener.
     */
    public static String proxyUrl(String url) {
        String proxied = proxyUrlListener == null || url == null ? null : proxyUrlListener.getProxyUrl(url);
        return TextUtils.isEmpty(proxied) ? url : proxied;
    }
}
