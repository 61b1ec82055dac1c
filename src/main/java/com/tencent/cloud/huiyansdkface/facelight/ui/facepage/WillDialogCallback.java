/*
 * Runs when a tip dialog closes and routes to the page by the flag set at construction. If the
 * flag is true the will result is passed on; otherwise the inner error is.
 */
package com.tencent.cloud.huiyansdkface.facelight.ui.facepage;

import com.tencent.cloud.huiyansdkface.facelight.net.model.FaceWillResult;
import com.tencent.cloud.huiyansdkface.facelight.provider.WbFaceInnerError;

final class WillDialogCallback implements com.tencent.cloud.huiyansdkface.facelight.ui.widget.TipDialog.OnCloseListener {

    WillDialogCallback(FacePage facePage, boolean z, FaceWillResult faceWillResult, WbFaceInnerError wbFaceInnerError) {
        this.facePage = facePage;
        this.success = z;
        this.result = faceWillResult;
        this.error = wbFaceInnerError;
    }

    @Override // com.tencent.cloud.huiyansdkface.facelight.ui.widget.TipDialog.OnCloseListener
    public void onClose() {
        if (this.success) {
            this.facePage.handleWillResult(this.result);
        } else {
            this.facePage.handleWillError(this.error);
        }
    }
    final WbFaceInnerError error;
    final FacePage facePage;
    final FaceWillResult result;
    final boolean success;
}
