/*
 * Mirrors an Activity's life-cycle, state, configuration, memory and key callbacks, plus onInit
 * that hands over the Activity itself, so one implementation, such as what
 * Core.createActivityBridge returns, can carry a page's behaviour; dispatchKeyEvent answers
 * whether the key was handled.
 */
package com.ak.torch.common.bridge;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

/**
 * What TorchActivity hands its life cycle to.
 */
public interface ActivityBridge {
    void onInit(Activity activity);

    void onCreate(Bundle savedInstanceState);

    void onStart();

    void onRestart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onNewIntent(Intent intent);

    void onConfigurationChanged(Configuration newConfig);

    void onLowMemory();

    void onTrimMemory(int level);

    void onRestoreInstanceState(Bundle savedInstanceState);

    void onSaveInstanceState(Bundle outState);

    boolean dispatchKeyEvent(KeyEvent event);
}
