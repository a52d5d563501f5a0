/*
 * Base for landing-page bridges that keeps the Activity given to onInit. Every lifecycle callback
 * is an empty hook for subclasses to override. dispatchKeyEvent runs the Activity's usual key
 * dispatch against that stored Activity, so onInit must run before any key arrives.
 */
package com.ak.torch.landingpage;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import com.ak.torch.common.bridge.ActivityBridge;

/**
 * An ActivityBridge that keeps its Activity. TorchActivity has done the framework's part of each
 * callback before it calls the bridge; dispatchKeyEvent does the Activity's default dispatch.
 */
public abstract class AbstractActivityBridge implements ActivityBridge {
    /**
     * Null until onInit; getActivity returns null and dispatchKeyEvent throws before then.
     */
    private Activity activity;

    @Override
    public void onInit(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onLowMemory() {
    }

    @Override
    public void onTrimMemory(int level) {
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        Window window = activity.getWindow();
        // The window's view hierarchy gets the key first; if a view consumes it, the Activity's
        // own key handlers are skipped.
        if (window.superDispatchKeyEvent(event)) {
            return true;
        }
        // peekDecorView does not create a decor view, so the dispatcher state is null when none
        // exists yet.
        View decor = window.peekDecorView();
        // Passing the Activity as the callback sends the event to its onKeyDown or onKeyUp, where
        // back handling happens.
        return event.dispatch(activity, decor != null ? decor.getKeyDispatcherState() : null, activity);
    }
}
