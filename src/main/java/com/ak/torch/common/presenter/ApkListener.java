package com.ak.torch.common.presenter;

import java.util.Set;

/**
 * The host's listener of ad downloads; each event carries the keys of the ads the download is for.
 * Events arrive on the download's own thread.
 */
public interface ApkListener {
    void onApkDownloadStart(Set<String> keys);

    void onApkDownloadProgress(Set<String> keys, int progress);

    void onApkDownloadPaused(Set<String> keys);

    void onApkDownloadFailed(Set<String> keys);

    void onApkDownloadCompleted(Set<String> keys);

    void onApkInstallCompleted(Set<String> keys, String appName);
}
