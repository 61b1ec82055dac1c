/*
 * Handles a native will error on the UI thread. It stops the will flow, stops the loading
 * animation if any, dismisses the will view and then passes the error to the page's error handler.
 */
package com.tencent.cloud.huiyansdkface.facelight.ui.facepage;

import com.tencent.cloud.huiyansdkface.facelight.provider.WbFaceInnerError;
import com.tencent.cloud.huiyansdkface.facelight.provider.WbFaceModeProviders;

final class WillExceptionTask implements Runnable {

    WillExceptionTask(WillCallback willCallback, WbFaceInnerError wbFaceInnerError) {
        this.callback = willCallback;
        this.error = wbFaceInnerError;
    }

    @Override // java.lang.Runnable
    public void run() {
        WbFaceModeProviders.faceMode().stopWill(this.callback.facePage.getChildFragmentManager());
        // loadingAnim can be null when no animation is running, hence the check before stopping
        // it.
        if (this.callback.facePage.loadingAnim != null) {
            this.callback.facePage.stopLoadingAnim();
        }
        this.callback.facePage.dismissWill();
        this.callback.facePage.handleWillError(this.error);
    }
    final WillCallback callback;
    final WbFaceInnerError error;
}
