/*
 * Base of the loaders in this package: both AdLoadCallback methods and the succeed and fail
 * shortcuts go through post, which then runs the subclass's onSuccess or onFail.
 */
package com.ak.torch.core.loader;

import android.os.Looper;

import com.ak.base.app.AppGlobal;

/**
 * A loader's delivery: results reach the host on the main thread, and none after destroy.
 */
public abstract class LoaderBase<T> implements AdLoadCallback<T> {
    private volatile boolean destroyed;

    protected abstract void onSuccess(T ads);

    protected abstract void onFail(int code, String message);

    public void destroy() {
        destroyed = true;
    }

    /**
     * On the main looper the result is delivered at once, on the caller's stack; otherwise it goes
     * through AppGlobal.post. The destroyed check runs inside the wrapper, so a destroy that comes
     * after posting but before running still drops the result.
     */
    private void post(Runnable task) {
        Runnable delivery = () -> {
            if (!destroyed) task.run();
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            delivery.run();
        } else {
            AppGlobal.post(delivery);
        }
    }

    @Override
    public void onLoadSuccess(LoadResult<T> result) {
        post(() -> onSuccess(result.ads));
    }

    @Override
    public void onLoadFailed(int sourceType, boolean fromSdk, int code, String message) {
        post(() -> onFail(code, message));
    }

    protected void succeed(T ads) {
        onLoadSuccess(new LoadResult<>(null, 0, false, ads));
    }

    protected void fail(int code, String message) {
        onLoadFailed(0, false, code, message);
    }
}
