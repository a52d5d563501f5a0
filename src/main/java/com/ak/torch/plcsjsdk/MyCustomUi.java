/*
 * Lets the CSJ SDK show dialogs and build file URIs through hooks the host app placed in
 * GlobalConfig. When no hook exists, it returns false or null.
 */
package com.ak.torch.plcsjsdk;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.Nullable;

import com.ak.torch.base.config.GlobalConfig;
import com.ak.torch.base.listener.CustomDialog;
import com.bytedance.sdk.openadsdk.TTCustomUI;

import java.io.File;

public class MyCustomUi implements TTCustomUI {

    @Override
    public boolean showDialog(TTCustomUI.DialogInfo dialogInfo) {
        boolean status = false;
        // Copies the title, message and touch-outside flag into the host's own dialog type and
        // wraps the SDK listener in DialogListenerAdapter. The result stays false when the host
        // set no customDialog or the SDK passed no info or listener.
        if (GlobalConfig.customDialog != null && dialogInfo != null && dialogInfo.mDialogListener != null) {
            CustomDialog.DialogInfo info = new CustomDialog.DialogInfo();
            info.mTitle = dialogInfo.mTitle;
            info.mMessage = dialogInfo.mMessage;
            info.mCancelableOnTouchOutside = dialogInfo.mCancelableOnTouchOutside;
            info.mDialogListener = new DialogListenerAdapter(dialogInfo);
            status = GlobalConfig.customDialog.showDialog(info);
        }

        return status;
    }

    @Override
    public Uri getCustomUriForFile(@Nullable Context context, String s, File file) {
        Uri uri = null;
        // Returns null below Android N, with no provider, or with a null file.
        if (file != null && GlobalConfig.fileUriProvider != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = GlobalConfig.fileUriProvider.getUriForFile(file);
        }

        return uri;
    }
}
