package com.ak.torch.base.listener;

/**
 * The host's own dialog, shown where an ad SDK asks the user (as before a download starts).
 */
public interface CustomDialog {

    /**
     * @return true when the dialog was shown and will answer through info.mDialogListener
     */
    boolean showDialog(DialogInfo info);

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
