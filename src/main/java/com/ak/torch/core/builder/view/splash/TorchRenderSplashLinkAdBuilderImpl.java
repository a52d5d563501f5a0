package com.ak.torch.core.builder.view.splash;

import android.app.Activity;
import android.view.View;

import com.ak.torch.base.a.LinkedSplashAdapter;
import com.ak.torch.base.bean.AdParams;
import com.ak.torch.base.listener.TorchAdViewListener;
import com.ak.torch.core.loader.view.splash.SplashView;
import com.ak.torch.shell.base.TorchAdSpace;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The linked splash builder: the view of the linked ad that the space's last splash load kept,
 * built once; null when there is none.
 */
public class TorchRenderSplashLinkAdBuilderImpl implements TorchRenderSplashLinkAdBuilder {
    private static final Map<String, AdParams> LINKED = new ConcurrentHashMap<>();
    private final Activity activity;
    private final TorchAdSpace space;
    private final TorchAdViewListener listener;

    public TorchRenderSplashLinkAdBuilderImpl(Activity activity, TorchAdSpace space, TorchAdViewListener listener) {
        this.activity = activity;
        this.space = space;
        this.listener = listener;
    }

    /**
     * Keeps the linked ad of the space's last splash load; null forgets it.
     */
    public static void keep(String spaceId, AdParams ad) {
        if (ad == null) {
            LINKED.remove(spaceId);
        } else {
            LINKED.put(spaceId, ad);
        }
    }

    @Override
    public View build() {
        AdParams ad = LINKED.remove(space.getmAdSpaceId());
        if (ad == null) {
            return null;
        }
        LinkedSplashAdapter adapter = new LinkedSplashAdapter(ad, 0);
        return new SplashView(activity, adapter, listener, false, 0, adapter.getLinkedImage(), null);
    }
}
