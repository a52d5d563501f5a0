package com.ak.torch.landingpage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

public class LandingPageBridge extends AbstractActivityBridge {
    private static String url;
    public static final String WINDOW_FLAGS = "WindowFlags";
    private LandingPageView landingPage;

    public void onInit(Activity activity) {
        super.onInit(activity);
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int intExtra = getActivity().getIntent().getIntExtra("WindowFlags", -1);
        if ((intExtra & 1024) == 1024) {
            getActivity().getWindow().addFlags(1024);
        }
        url = getActivity().getIntent().getStringExtra("url");
        String stringExtra = getActivity().getIntent().getStringExtra("key");
        this.landingPage = new LandingPageView(getActivity(),stringExtra);
        getActivity().setContentView(this.landingPage);
        this.landingPage.load(url);
        new StringBuilder("LandingPage:").append(url);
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
        try {
            if (this.landingPage != null) {
                url = intent.getStringExtra("url");
                this.landingPage.load(url);
            }
        } catch (Exception e) {
        }
    }

    public boolean dispatchKeyEvent(KeyEvent event) {
        switch (event.getKeyCode()) {
            case 4:
                if (event.getAction() == 1) {
                    this.landingPage.back();
                }
                return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
