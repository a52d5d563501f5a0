package com.ak.torch.core.loader;

/**
 * A request to an ad source; its result reaches the loader's AdLoadCallback.
 */
public interface RequestAdapter {
    void request();

    void onError(int code, String message);
}
