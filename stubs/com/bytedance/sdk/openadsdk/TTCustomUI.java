/*
 * Stand-in for the CSJ ad SDK's host UI hook (see TTAdSdk): the SDK asks it before a download
 * starts and for a downloaded file's URI.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.net.Uri;

import java.io.File;

public interface TTCustomUI {

    /**
     * @return true when the host showed the dialog and will answer through its listener
     */
    boolean showDialog(DialogInfo dialogInfo);

    Uri getCustomUriForFile(Context context, String authority, File file);

    class DialogInfo {
        public String mTitle;
        public String mMessage;
        public boolean mCancelableOnTouchOutside;
        public DialogListener mDialogListener;
    }

    interface DialogListener {
        void onPositive();

        void onNegative();

        void onCancel();
    }
}
