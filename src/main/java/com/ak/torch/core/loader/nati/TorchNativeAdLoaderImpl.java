/*
 * Loads native ads for each configured space in parallel: loadAds builds request params from the
 * setters' current values and runs load on the task executor once per space. load asks the ad
 * service and, when the answer names a source, hands off to CSJNativeRequestAdapter. Otherwise it
 * wraps each returned ad in a TorchNativeAd. Each outcome reaches the listener through LoaderBase,
 * so a call with two spaces produces two separate callbacks.
 */
package com.ak.torch.core.loader.nati;

import android.content.Context;

import com.ak.base.utils.JsonUtils;
import com.ak.common.thread.TaskExecutor;
import com.ak.torch.base.bean.AdParams;
import com.ak.torch.base.bean.AdRequest;
import com.ak.torch.base.listener.TorchAdLoaderListener;
import com.ak.torch.core.ad.TorchNativeAd;
import com.ak.torch.core.adapter.BaseAdAdapter;
import com.ak.torch.core.loader.LoaderBase;
import com.ak.torch.core.service.AdService;
import com.ak.torch.plcsjsdk.adapter.req.CSJNativeRequestAdapter;
import com.ak.torch.shell.base.TorchAdSpace;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * The native ad loader: one request a space, each answered to the listener on its own.
 */
public class TorchNativeAdLoaderImpl extends LoaderBase<List<TorchNativeAd>> implements TorchNativeAdLoader {
    private final TorchAdLoaderListener<List<TorchNativeAd>> listener;
    private TorchAdSpace[] spaces;
    private HashSet<String> recomTagIds;
    private HashSet<String> keyWords;
    private String recomAppIds;
    private String recomCategoryIds;
    private HashMap<String, String> extras;
    /**
     * Counts loadAds calls; the ads of a load carry the count of the call that started them,
     * through BaseAdAdapter.
     */
    private int loadId;

    public TorchNativeAdLoaderImpl(Context context, TorchAdLoaderListener<List<TorchNativeAd>> listener, TorchAdSpace... spaces) {
        this.listener = listener;
        this.spaces = spaces;
    }

    @Override
    public void loadAds() {
        loadAds(REFRESH_NON);
    }

    @Override
    public void loadAds(int pullType) {
        // id is taken before the loop, so every space of this call shares it; a later loadAds
        // raises loadId but not this call's value.
        final int id = ++loadId;
        for (final TorchAdSpace space : spaces) {
            // Each space gets its own params object because each is handed to a separate
            // background task. Setter values are read here, so a setter called after loadAds only
            // affects later loads.
            final JSONObject params = new JSONObject();
            JsonUtils.put(params, "pull_type", pullType);
            JsonUtils.put(params, "recom_tag_ids", recomTagIds == null ? null : new JSONArray(recomTagIds));
            JsonUtils.put(params, "keywords", keyWords == null ? null : new JSONArray(keyWords));
            JsonUtils.put(params, "recom_app_ids", recomAppIds);
            JsonUtils.put(params, "recom_category_ids", recomCategoryIds);
            JsonUtils.put(params, "extras", extras == null ? null : new JSONObject(extras));
            // load does network work through AdService.fetch, so it runs on the task executor and
            // not on the caller's thread.
            TaskExecutor.execute(() -> load(space, params, id));
        }
    }

    private void load(TorchAdSpace space, JSONObject params, int id) {
        JSONObject answer = AdService.fetch(space, AdService.AD_NATIVE, params);
        // A nonzero code ends this space's load with the service's own code and message.
        if (answer.optInt("code") != 0) {
            fail(answer.optInt("code"), answer.optString("msg"));
            return;
        }
        AdRequest source = AdService.source(answer, space, AdService.AD_NATIVE);
        // When the answer names a source, that request adapter gets this loader as its callback
        // and reports for itself, so nothing more happens here.
        if (source != null) {
            new CSJNativeRequestAdapter(source, this).request();
            return;
        }
        List<TorchNativeAd> ads = new ArrayList<>();
        for (AdParams ad : AdService.ads(answer, space.getmAdSpaceId(), AdService.AD_NATIVE)) {
            ads.add(new TorchNativeAd(new BaseAdAdapter(ad, id)));
        }
        // An answer with code 0 that yields no ads becomes an ERR_NO_AD failure.
        if (ads.isEmpty()) {
            fail(AdService.ERR_NO_AD, "无广告");
        } else {
            succeed(ads);
        }
    }

    @Override
    protected void onSuccess(List<TorchNativeAd> ads) {
        listener.onAdLoadSuccess(ads);
    }

    @Override
    protected void onFail(int code, String message) {
        listener.onAdLoadFailed(code, message);
    }

    @Override
    public TorchNativeAdLoader setRecomTagIds(HashSet<String> set) {
        recomTagIds = set;
        return this;
    }

    @Override
    public TorchNativeAdLoader setKeyWords(HashSet<String> set) {
        keyWords = set;
        return this;
    }

    @Override
    public TorchNativeAdLoader setRecomApp(String appIds, String categoryIds) {
        recomAppIds = appIds;
        recomCategoryIds = categoryIds;
        return this;
    }

    @Override
    public TorchNativeAdLoader setExtras(HashMap<String, String> extras) {
        this.extras = extras;
        return this;
    }

    @Override
    public TorchNativeAdLoader updateSpace(TorchAdSpace[] array) {
        // Only later loadAds calls use the new array.
        spaces = array;
        return this;
    }
}
