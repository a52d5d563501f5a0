package com.ak.torch.base.listener;

import android.net.Uri;

import java.io.File;

/**
 * The host's FileProvider: the URI that other apps (the installer) may read a downloaded file by.
 */
public interface FileProviderAdapter {
    Uri getUriForFile(File file);
}
