/*
 * Listens to the will restart dialog. Confirming logs and sets the status back to 2; cancelling
 * passes the restart task's stored error to the page's error handler.
 */
package com.tencent.cloud.huiyansdkface.facelight.ui.facepage;

import com.tencent.cloud.huiyansdkface.normal.tools.WLogger;

final class WillRestartListener implements com.tencent.cloud.huiyansdkface.facelight.ui.widget.ConfirmDialog.OnDialogClickListener {

    WillRestartListener(WillRestartTask willRestartTask) {
        this.task = willRestartTask;
    }

    @Override // com.tencent.cloud.huiyansdkface.facelight.ui.widget.ConfirmDialog.OnDialogClickListener
    public void onConfirm() {
        WLogger.d(FacePage.TAG, "restart will");
        this.task.callback.facePage.verifyStatus.setStatus(2);
    }

    @Override // com.tencent.cloud.huiyansdkface.facelight.ui.widget.ConfirmDialog.OnDialogClickListener
    public void onCancel() {
        // The error comes from the task that built the dialog, reached through the stored task
        // reference.
        this.task.callback.facePage.handleWillError(this.task.error);
    }
    final WillRestartTask task;
}
