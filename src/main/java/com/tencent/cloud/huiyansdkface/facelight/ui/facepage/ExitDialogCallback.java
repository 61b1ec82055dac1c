/*
 * Listens to the exit confirmation dialog. Confirming ends the page with a user-cancel error that
 * carries the stored message. Cancelling only records a tracking event and dismisses the network
 * dialog if one exists.
 */
package com.tencent.cloud.huiyansdkface.facelight.ui.facepage;

import com.tencent.cloud.huiyansdkface.facelight.common.KycWaSDK;

final class ExitDialogCallback implements com.tencent.cloud.huiyansdkface.facelight.ui.widget.ConfirmDialog.OnDialogClickListener {

    ExitDialogCallback(FacePage facePage, String str) {
        this.facePage = facePage;
        this.message = str;
    }

    @Override // com.tencent.cloud.huiyansdkface.facelight.ui.widget.ConfirmDialog.OnDialogClickListener
    public void onConfirm() {
        // Check types containing "3" use the reflect view, so it is reset before the page exits.
        if (this.facePage.checkType.contains("3")) {
            this.facePage.reflectView.reset();
        }
        // The tracking event name depends on whether the status is 6, counted as the upload page,
        // or any other value, counted as the face page.
        if (this.facePage.verifyStatus.curStatus == 6) {
            KycWaSDK.getInstance().trackCustomKVEvent(this.facePage.getActivity(), "uploadpage_exit_self", this.message, null);
        } else {
            KycWaSDK.getInstance().trackCustomKVEvent(this.facePage.getActivity(), "facepage_exit_self", this.message, null);
        }
        // The error uses code 41000 in the native-process domain, and the dialog's message travels
        // as the extra detail.
        this.facePage.exitWithError("WBFaceErrorDomainNativeProcess", "41000", "用户取消", this.message);
    }

    @Override // com.tencent.cloud.huiyansdkface.facelight.ui.widget.ConfirmDialog.OnDialogClickListener
    public void onCancel() {
        KycWaSDK.getInstance().trackCustomKVEvent(this.facePage.getActivity(), "facepage_exit_comfirm_cancel", null, null);
        if (this.facePage.networkDialog != null) {
            this.facePage.networkDialog.dismiss();
        }
    }
    final String message;
    final FacePage facePage;
}
