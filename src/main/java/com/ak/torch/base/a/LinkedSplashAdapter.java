package com.ak.torch.base.a;

import com.ak.torch.base.bean.AdParams;
import com.ak.torch.core.adapter.BaseAdAdapter;

/**
 * The adapter of a splash ad that the ad service marked as linked: after the splash it goes on as
 * a view in the host's page, built by the linked splash builder.
 */
public class LinkedSplashAdapter extends BaseAdAdapter {

    public LinkedSplashAdapter(AdParams params, int loadId) {
        super(params, loadId);
    }

    /**
     * Whether the ad is linked.
     */
    public boolean isLinked() {
        return getTkBean().getData().optBoolean("linked");
    }

    /**
     * The linked ad's picture.
     */
    public String getLinkedImage() {
        return getTkBean().getData().optString("linked_image");
    }
}
