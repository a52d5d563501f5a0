package com.ak.torch.common.base;

/**
 * Hears what an ad click did.
 */
public interface ActionCallBack {

    /**
     * @param actionType the ad's action, one of TorchAd.TYPE_*
     * @param done       whether the action was carried out
     */
    void onAction(int actionType, boolean done);
}
