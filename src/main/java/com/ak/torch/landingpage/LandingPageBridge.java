/*
 * Activity bridge that hosts a LandingPageView. onCreate reads the window flags, url and key from
 * the launching intent, builds the page and loads the url. onNewIntent reloads the page with the
 * new intent's url. The back key is routed to the page's own back navigation, and onDestroy
 * releases the page.
 */
package com.ak.torch.landingpage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;

public class LandingPageBridge extends AbstractActivityBridge {
    /**
     * Static, so the url is shared by all bridge instances; each onCreate and onNewIntent
     * overwrites it.
     */
    private static String url;
    public static final String WINDOW_FLAGS = "WindowFlags";
    private LandingPageView landingPage;

    public void onInit(Activity activity) {
        super.onInit(activity);
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The -1 default has every bit set, so a missing extra also passes the fullscreen test
        // below and the window goes fullscreen.
        int windowFlags = getActivity().getIntent().getIntExtra(WINDOW_FLAGS, -1);
        if ((windowFlags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        url = getActivity().getIntent().getStringExtra("url");
        String key = getActivity().getIntent().getStringExtra("key");
        this.landingPage = new LandingPageView(getActivity(), key);
        getActivity().setContentView(this.landingPage);
        this.landingPage.load(url);
    }

    public void onDestroy() {
        super.onDestroy();
        if (this.landingPage != null) {
            this.landingPage.release();
            this.landingPage = null;
        }
    }

    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The reload happens only once onCreate has built the page. Any exception is dropped, so a
        // bad intent leaves the current page in place.
        try {
            if (this.landingPage != null) {
                url = intent.getStringExtra("url");
                this.landingPage.load(url);
            }
        } catch (Exception e) {
        }
    }

    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back is always consumed and never reaches super.dispatchKeyEvent. Only the key-up event
        // triggers the page's back navigation; the key-down event is simply swallowed.
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    this.landingPage.back();
                }
                return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
