/*
 * Relays each of the host dialog's three answers to the listener in the CSJ dialog info it was
 * built with.
 */
package com.ak.torch.plcsjsdk;

import com.ak.torch.base.listener.CustomDialog;
import com.bytedance.sdk.openadsdk.TTCustomUI;

/**
 * Hands the host dialog's answer on to the CSJ SDK's dialog listener.
 */
public class DialogListenerAdapter implements CustomDialog.DialogListener {
    /**
     * mDialogListener is read at each answer, not at construction, so it must be set by the time
     * the host dialog answers.
     */
    private final TTCustomUI.DialogInfo dialogInfo;

    public DialogListenerAdapter(TTCustomUI.DialogInfo dialogInfo) {
        this.dialogInfo = dialogInfo;
    }

    @Override
    public void onPositive() {
        dialogInfo.mDialogListener.onPositive();
    }

    @Override
    public void onNegative() {
        dialogInfo.mDialogListener.onNegative();
    }

    @Override
    public void onCancel() {
        dialogInfo.mDialogListener.onCancel();
    }
}
