/*
 * Read-only wrapper that forwards an SDK image's size, URL and validity to TTImageProxy. It keeps
 * no state of its own and is created by TTNativeAdImpl for icons, cover images and image lists.
 */
package com.selrevan.impl;

import com.bytedance.sdk.openadsdk.TTImage;
import com.qihoo360.csj.TTImageProxy;

public class TTImageImpl implements TTImageProxy {
    private final TTImage mTTImage;

    public TTImageImpl(TTImage TTImage) {
        mTTImage = TTImage;
    }

    @Override
    public int getHeight() {
        return mTTImage.getHeight();
    }

    @Override
    public int getWidth() {
        return mTTImage.getWidth();
    }

    @Override
    public String getImageUrl() {
        return mTTImage.getImageUrl();
    }

    @Override
    public boolean isValid() {
        return mTTImage.isValid();
    }
}
