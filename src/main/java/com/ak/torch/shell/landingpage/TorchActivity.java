/*
 * Host Activity whose behaviour comes from an ActivityBridge that the Core singleton supplies in
 * onCreate. Lifecycle, configuration, memory and saved-state callbacks first run the framework's
 * own handling and then forward to the bridge. Key events are the exception and go to the bridge
 * alone. If Core returns no bridge, every forward is skipped and the activity keeps default
 * Activity behaviour.
 */
package com.ak.torch.shell.landingpage;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.ak.torch.common.bridge.ActivityBridge;
import com.ak.torch.core.Core;

public class TorchActivity extends Activity {

    /**
     * Null when Core supplies no bridge, which is why every forward checks it first.
     */
    private ActivityBridge bridge;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created after super.onCreate. onInit receives this activity before bridge.onCreate runs,
        // so the bridge is given its host before it sees the saved state.
        bridge = Core.getInstance().createActivityBridge();
        if (bridge != null) {
            bridge.onInit(this);
        }

        if (bridge != null) {
            bridge.onCreate(savedInstanceState);
        }
    }

    @Override
    protected void onDestroy() {
        // Super runs first here as well, so the bridge's teardown follows the framework's own
        // destroy work.
        super.onDestroy();
        if (bridge != null) {
            bridge.onDestroy();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (bridge != null) {
            bridge.onNewIntent(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (bridge != null) {
            bridge.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (bridge != null) {
            bridge.onPause();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (bridge != null) {
            bridge.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (bridge != null) {
            bridge.onLowMemory();
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        if (bridge != null) {
            bridge.onTrimMemory(level);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // When a bridge exists, super is not called, so the bridge's return value alone decides
        // whether the event counts as handled. Framework key handling such as Back navigation then
        // happens only if the bridge performs it.
        if (bridge != null) {
            return bridge.dispatchKeyEvent(event);
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (bridge != null) {
            bridge.onStart();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (bridge != null) {
            bridge.onRestart();
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // The framework restores view state first, so the bridge sees the Bundle after the views
        // already hold their restored values.
        super.onRestoreInstanceState(savedInstanceState);
        if (bridge != null) {
            bridge.onRestoreInstanceState(savedInstanceState);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The framework writes its view state into outState first, then the bridge can add its own
        // entries to the same Bundle.
        super.onSaveInstanceState(outState);
        if (bridge != null) {
            bridge.onSaveInstanceState(outState);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (bridge != null) {
            bridge.onStop();
        }
    }
}
