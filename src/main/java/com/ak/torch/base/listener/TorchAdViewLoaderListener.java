/*
 * Adds the load's success or failure to an ad view's show, click and close events.
 */
package com.ak.torch.base.listener;

public interface TorchAdViewLoaderListener extends TorchAdViewListener {
    void onAdLoadSuccess();

    void onAdLoadFailed(int errCode, String errMsg);
}
