/*
 * Shows the page's network error dialog, building it once and reusing it after that. Before
 * building, it dismisses and clears any network or restart dialog so this is the only one showing.
 * "Try again" dismisses it, resets the flash resources, sets status 2 and starts the encode flow
 * again. "No more" exits with the domain, code, message and extra captured at construction.
 */
package com.tencent.cloud.huiyansdkface.facelight.ui.facepage;

import com.tencent.cloud.huiyansdkface.R;
import com.tencent.cloud.huiyansdkface.facelight.common.KycWaSDK;
import com.tencent.cloud.huiyansdkface.normal.tools.WLogger;

final class NetErrorTask implements Runnable {

    NetErrorTask(FacePage facePage, String str, String str2, String str3, String str4) {
        this.facePage = facePage;
        this.message = str;
        this.domain = str2;
        this.code = str3;
        this.extra = str4;
    }

    @Override // java.lang.Runnable
    public void run() {
        // Without an activity there is no context for a dialog, so the task does nothing at all.
        if (this.facePage.getActivity() != null) {
            // The dialog is created only on the first run. Later tasks reuse it, so its content
            // keeps the first task's message even if a later task carries different text.
            if (this.facePage.netErrorDialog == null) {
                if (this.facePage.networkDialog != null) {
                    this.facePage.networkDialog.dismiss();
                    this.facePage.clearNetworkDialog();
                }
                if (this.facePage.restartDialog != null) {
                    this.facePage.restartDialog.dismiss();
                    this.facePage.restartDialog = null;
                }
                FacePage facePage = this.facePage;
                com.tencent.cloud.huiyansdkface.facelight.ui.widget.ConfirmDialog dialog = new com.tencent.cloud.huiyansdkface.facelight.ui.widget.ConfirmDialog(this.facePage.getActivity());
                // The title and button labels come from the configured SDK texts, while the
                // content is this task's message.
                dialog.title = this.facePage.sdkConfig.settings.texts.kyc_internet_error;
                dialog.content = this.message;
                dialog.confirmText = this.facePage.sdkConfig.settings.texts.kyc_try_again;
                dialog.cancelText = this.facePage.sdkConfig.settings.texts.kyc_no_more;
                facePage.netErrorDialog = dialog;
                // The window background is set to a translucent color right after construction,
                // before the dialog is first shown.
                this.facePage.netErrorDialog.getWindow().setBackgroundDrawableResource(R.color.wbcf_translucent_background);
                this.facePage.netErrorDialog.clickListener = new com.tencent.cloud.huiyansdkface.facelight.ui.widget.ConfirmDialog.OnDialogClickListener() {

                    @Override // com.tencent.cloud.huiyansdkface.facelight.ui.widget.ConfirmDialog.OnDialogClickListener
                    public void onConfirm() {
                        WLogger.d(FacePage.TAG, "click try again");
                        // The field can be cleared elsewhere, for example by WillRestartTask, so
                        // it is checked before dismissing.
                        if (NetErrorTask.this.facePage.netErrorDialog != null) {
                            NetErrorTask.this.facePage.netErrorDialog.dismiss();
                        }
                        KycWaSDK.getInstance().trackCustomKVEvent(NetErrorTask.this.facePage.getActivity(), "facepage_get_flash_res_retry", null, null);
                        // The retry resets the flash resources and moves the status back to 2
                        // before the encode flow starts again.
                        NetErrorTask.this.facePage.resetFlashRes();
                        NetErrorTask.this.facePage.verifyStatus.setStatus(2);
                        NetErrorTask.this.facePage.startEncodeFlow();
                    }

                    @Override // com.tencent.cloud.huiyansdkface.facelight.ui.widget.ConfirmDialog.OnDialogClickListener
                    public void onCancel() {
                        KycWaSDK.getInstance().trackCustomKVEvent(NetErrorTask.this.facePage.getActivity(), "facepage_get_flash_res_quit", null, null);
                        // The exit reports the captured error's domain, code, message and extra,
                        // not a user-cancel code.
                        NetErrorTask.this.facePage.exitWithError(NetErrorTask.this.domain, NetErrorTask.this.code, NetErrorTask.this.message, NetErrorTask.this.extra);
                    }
                };
            }
            // The activity is checked again and showing is skipped while it is finishing; a dialog
            // already built stays stored for the next task.
            if (this.facePage.getActivity() != null && !this.facePage.getActivity().isFinishing()) {
                WLogger.d(FacePage.TAG, "mDialog.show()");
                this.facePage.netErrorDialog.show();
            }
        }
    }
    final FacePage facePage;
    final String code;
    final String domain;
    final String extra;
    final String message;
}
