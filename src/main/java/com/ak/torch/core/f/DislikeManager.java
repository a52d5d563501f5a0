package com.ak.torch.core.f;

import android.text.TextUtils;

import com.ak.torch.core.ad.TorchNativeAd;
import com.ak.torch.shell.TorchAd;

import org.json.JSONObject;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The user's dislikes, for as long as the app runs: later loads leave out the disliked ad
 * (DISLIKE_ADID), the ads of its industry (DISLIKE_INDUSTRY), every download ad (DISLIKE_DOWNLOAD)
 * or every ad of its plan (DISLIKE_ALL).
 */
public class DislikeManager {
    private static final DislikeManager INSTANCE = new DislikeManager();
    private final Set<String> adIds = ConcurrentHashMap.newKeySet();
    private final Set<String> industries = ConcurrentHashMap.newKeySet();
    private final Set<Integer> plans = ConcurrentHashMap.newKeySet();
    private volatile boolean downloads;

    public static DislikeManager getInstance() {
        return INSTANCE;
    }

    public void dislike(int kind, String adId, int plId, String industry) {
        if (kind == TorchNativeAd.DISLIKE_ADID && !TextUtils.isEmpty(adId)) {
            adIds.add(adId);
        } else if (kind == TorchNativeAd.DISLIKE_INDUSTRY && !TextUtils.isEmpty(industry)) {
            industries.add(industry);
        } else if (kind == TorchNativeAd.DISLIKE_DOWNLOAD) {
            downloads = true;
        } else if (kind == TorchNativeAd.DISLIKE_ALL && plId != 0) {
            plans.add(plId);
        }
    }

    /**
     * Whether the ad service's ad is disliked.
     */
    public boolean isDisliked(JSONObject ad) {
        return adIds.contains(ad.optString("id")) || industries.contains(ad.optString("industry"))
                || plans.contains(ad.optInt("plid")) || downloads && ad.optInt("action") == TorchAd.TYPE_DOWNLOAD;
    }
}
