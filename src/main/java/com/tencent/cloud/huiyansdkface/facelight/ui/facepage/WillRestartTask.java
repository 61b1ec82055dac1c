/*
 * Asks the user whether to retry the will step after a restart request. While the activity is
 * alive, it stops loading, stops and dismisses the will flow, clears detection state and sets
 * status 9. It then closes any network or network-error dialog and shows the restart dialog,
 * building it only once. WillRestartListener handles both buttons.
 */
package com.tencent.cloud.huiyansdkface.facelight.ui.facepage;

import com.tencent.cloud.huiyansdkface.R;
import com.tencent.cloud.huiyansdkface.facelight.provider.WbFaceInnerError;
import com.tencent.cloud.huiyansdkface.facelight.provider.WbFaceModeProviders;

final class WillRestartTask implements Runnable {

    WillRestartTask(WillCallback willCallback, WbFaceInnerError wbFaceInnerError) {
        this.callback = willCallback;
        this.error = wbFaceInnerError;
    }

    @Override // java.lang.Runnable
    public void run() {
        // Nothing happens once the activity is gone or finishing, since a dialog cannot be shown
        // there.
        if (this.callback.facePage.getActivity() != null && !this.callback.facePage.getActivity().isFinishing()) {
            if (this.callback.facePage.loadingAnim != null) {
                this.callback.facePage.stopLoadingAnim();
            }
            WbFaceModeProviders.faceMode().stopWill(this.callback.facePage.getChildFragmentManager());
            this.callback.facePage.dismissWill();
            this.callback.facePage.clearDetectState();
            this.callback.facePage.verifyStatus.setStatus(9);
            // Code 41102 selects the encoder's tip41102 text, 41106 selects tip41106, and any
            // other code gives an empty title.
            String title = "41102".equals(this.error.code) ? this.callback.encoder.tip41102 : "41106".equals(this.error.code) ? this.callback.encoder.tip41106 : "";
            // Other dialogs are dismissed and their fields cleared so the restart dialog shows
            // alone; a later NetErrorTask will then build a fresh error dialog.
            if (this.callback.facePage.networkDialog != null) {
                this.callback.facePage.networkDialog.dismiss();
                this.callback.facePage.clearNetworkDialog();
            }
            if (this.callback.facePage.netErrorDialog != null) {
                this.callback.facePage.netErrorDialog.dismiss();
                this.callback.facePage.netErrorDialog = null;
            }
            // The dialog is built only on the first restart, so its title stays the one chosen
            // then. For example, a first restart with 41102 and a second with 41106 both show
            // tip41102.
            if (this.callback.facePage.restartDialog == null) {
                FacePage facePage = this.callback.facePage;
                com.tencent.cloud.huiyansdkface.facelight.ui.widget.ConfirmDialog dialog = new com.tencent.cloud.huiyansdkface.facelight.ui.widget.ConfirmDialog(this.callback.facePage.getActivity());
                dialog.title = title;
                dialog.confirmText = this.callback.facePage.sdkConfig.settings.texts.kyc_try_again;
                dialog.cancelText = this.callback.facePage.sdkConfig.settings.texts.kyc_cancel;
                facePage.restartDialog = dialog;
                this.callback.facePage.restartDialog.getWindow().setBackgroundDrawableResource(R.color.wbcf_translucent_background);
                // The listener keeps this task, so a cancel later reports this first task's error
                // even if a later restart reuses the dialog.
                this.callback.facePage.restartDialog.clickListener = new WillRestartListener(this);
            }
            this.callback.facePage.restartDialog.show();
        }
    }
    final WillCallback callback;
    final WbFaceInnerError error;
}
