/*
 * Adapts the SDK's ad manager to the TTAdManagerProxy interface. Each call is forwarded to the
 * wrapped manager, and the objects it creates are wrapped in the matching implementations
 * (TTAdNativeImpl, the AdSlotImpl builder, TTMultiProviderImpl), so callers only ever see proxy
 * types. Its only logic of its own is finding an Activity from any Context before the exit-install
 * dialog call.
 */
package com.selrevan.impl;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.downloadnew.core.ExitInstallListener;
import com.qihoo360.csj.AdSlotProxy;
import com.qihoo360.csj.ExitInstallListenerProxy;
import com.qihoo360.csj.TTAdManagerProxy;
import com.qihoo360.csj.TTAdNativeProxy;
import com.qihoo360.csj.TTMultiProviderProxy;

public class TTAdManagerImpl implements TTAdManagerProxy {
    /**
     * Set once in the constructor and read by every forwarded call, so a null manager makes each
     * of them throw NullPointerException.
     */
    private final TTAdManager mAdManager;

    public TTAdManagerImpl(TTAdManager manager) {
        mAdManager = manager;
    }

    @Override
    public TTAdNativeProxy createAdNative(Context context) {
        return new TTAdNativeImpl(mAdManager.createAdNative(context));
    }

    @Override
    public TTMultiProviderProxy createTTMultiProvider() {
        return new TTMultiProviderImpl();
    }

    @Override
    public AdSlotProxy.Builder createAdSlot() {
        return new AdSlotImpl.BuilderImpl();
    }

    @Override
    public void requestPermissionIfNecessary(Context context) {
        mAdManager.requestPermissionIfNecessary(context);
    }

    @Override
    public boolean tryShowInstallDialogWhenExit(Context context, final ExitInstallListenerProxy exitInstallListenerProxy) {
        // The SDK call takes an Activity, so the Context is unwrapped first, and null is passed
        // when none is found. The anonymous listener relays the exit-install event to the proxy
        // listener.
        return mAdManager.tryShowInstallDialogWhenExit(getActivity(context), new ExitInstallListener() {
            @Override
            public void onExitInstall() {
                exitInstallListenerProxy.onExitInstall();
            }
        });
    }

    @Override
    public String getSDKVersion() {
        return mAdManager.getSDKVersion();
    }

    @Override
    public void setAllowLandingPageShowWhenScreenLock(boolean allowShow) {
        mAdManager.setAllowLandingPageShowWhenScreenLock(allowShow);
    }

    /**
     * Recurses through getBaseContext until it finds an Activity. A Context that is not a
     * ContextWrapper, or null, ends the walk with null. For example, a ContextThemeWrapper whose
     * base is an Activity returns that Activity after one step.
     */
    private Activity getActivity(Context context) {
        if (context == null) {
            return null;
        } else if (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity)context;
            } else {
                return getActivity(((ContextWrapper) context).getBaseContext());
            }
        }
        return null;
    }
}
