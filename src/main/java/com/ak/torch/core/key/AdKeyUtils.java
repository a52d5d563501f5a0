package com.ak.torch.core.key;

public class AdKeyUtils {

    /**
     * An ad's key: its space, a hash of seed, and its interaction type.
     */
    public static String createAdKey(String placementId, String seed, int interactionType) {
        return placementId + "_" + Integer.toHexString(String.valueOf(seed).hashCode()) + "_" + interactionType;
    }
}
