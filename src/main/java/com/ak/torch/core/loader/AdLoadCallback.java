/*
 * The way ad sources hand load results back to a loader: a success carries a LoadResult, and a
 * failure carries its source type, whether it came from an SDK, a code and a message.
 */
package com.ak.torch.core.loader;

public interface AdLoadCallback<T> {
    void onLoadSuccess(LoadResult<T> result);

    void onLoadFailed(int sourceType, boolean fromSdk, int code, String message);

    class LoadResult<T> {
        public final RequestAdapter adapter;
        public final int sourceType;
        public final boolean fromSdk;
        public final T ads;

        public LoadResult(RequestAdapter adapter, int sourceType, boolean fromSdk, T ads) {
            this.adapter = adapter;
            this.sourceType = sourceType;
            this.fromSdk = fromSdk;
            this.ads = ads;
        }
    }
}
