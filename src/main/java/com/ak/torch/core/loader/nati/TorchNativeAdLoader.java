/*
 * Contract for native ad loaders. The setters return the loader, so tag ids, keywords, app ids,
 * extras and ad spaces can be chained before loading.
 */
package com.ak.torch.core.loader.nati;

import com.ak.torch.core.loader.IAdLoader;
import com.ak.torch.shell.base.TorchAdSpace;

import java.util.HashMap;
import java.util.HashSet;

public interface TorchNativeAdLoader extends IAdLoader {
    int REFRESH_NON = -1;
    int REFRESH_FIRST = 0;
    int REFRESH_DOWN = 2;
    int REFRESH_UP = 1;

    /**
     * pullType is one of the REFRESH_* values; REFRESH_UP is 1 and REFRESH_DOWN is 2.
     */
    void loadAds(int pullType);

    TorchNativeAdLoader setRecomTagIds(HashSet<String> set);

    /**
     * 设置关键字
     */
    TorchNativeAdLoader setKeyWords(HashSet<String> set);

    TorchNativeAdLoader setRecomApp(String appIds, String categoryIds);

    TorchNativeAdLoader setExtras(HashMap<String, String> extras);

    TorchNativeAdLoader updateSpace(TorchAdSpace[] array);
}
