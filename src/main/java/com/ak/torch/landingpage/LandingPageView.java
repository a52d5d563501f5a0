package com.ak.torch.landingpage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ak.torch.base.config.GlobalConfig;
import com.ak.torch.core.Core;

/**
 * The landing page view of the ad keyed key: a download link in the page starts a download and an
 * app link opens the app; other links load in the page.
 */
@SuppressLint("ViewConstructor")
public class LandingPageView extends WebView {
    private final Activity activity;

    @SuppressLint("SetJavaScriptEnabled")
    public LandingPageView(Activity activity, final String key) {
        super(activity);
        this.activity = activity;
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return Core.getInstance().handleUrl(url, key);
            }
        });
        setDownloadListener((url, userAgent, contentDisposition, mimeType, length) -> Core.getInstance().getDownloader().start(url, key, null));
    }

    /**
     * Loads the page.
     */
    public void load(String url) {
        loadUrl(GlobalConfig.proxyUrl(url));
    }

    /**
     * Goes back in the page's history, or closes the page when there is none.
     */
    public void back() {
        if (canGoBack()) {
            goBack();
        } else {
            activity.finish();
        }
    }

    /**
     * Frees the page.
     */
    public void release() {
        destroy();
    }
}
