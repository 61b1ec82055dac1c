/*
 * Stores the token and extra from a finished will step on the page, stops and dismisses the will
 * flow, and then sets status 6.
 */
package com.tencent.cloud.huiyansdkface.facelight.ui.facepage;

import com.tencent.cloud.huiyansdkface.facelight.provider.WbFaceModeProviders;

final class WillFinishTask implements Runnable {

    WillFinishTask(WillCallback willCallback, String str, String str2) {
        this.callback = willCallback;
        this.token = str;
        this.extra = str2;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.callback.facePage.willToken = this.token;
        this.callback.facePage.willExtra = this.extra;
        WbFaceModeProviders.faceMode().stopWill(this.callback.facePage.getChildFragmentManager());
        this.callback.facePage.dismissWill();
        // The token and extra are already stored on the page by the time the status becomes 6.
        this.callback.facePage.verifyStatus.setStatus(6);
    }
    final WillCallback callback;
    final String extra;
    final String token;
}
