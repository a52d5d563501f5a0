/*
 * Common loader contract: loadAds starts loading and destroy tears the loader down.
 */
package com.ak.torch.core.loader;

public interface IAdLoader {
    void loadAds();

    void destroy();
}
