/*
 * Ends the reflect phase. It sets light state 3, hides the reflect view, tracks the end and, when
 * the check failed, appends the error code to the local light info. It then advances the verify
 * status whether or not the check succeeded, so a failed check still moves on with its code
 * recorded.
 */
package com.tencent.cloud.huiyansdkface.facelight.ui.facepage;

import com.tencent.cloud.huiyansdkface.facelight.common.KycWaSDK;
import com.tencent.cloud.huiyansdkface.facelight.net.model.Param;
import com.tencent.cloud.huiyansdkface.normal.tools.WLogger;

final class ReflectEndTask implements Runnable {

    ReflectEndTask(FacePage facePage, boolean z, int i) {
        this.facePage = facePage;
        this.success = z;
        this.errorCode = i;
    }

    @Override // java.lang.Runnable
    public void run() {
        WLogger.i(FacePage.TAG, "onReflectEnd");
        this.facePage.setLightState(3);
        this.facePage.reflectView.setVisibility(8);
        KycWaSDK.getInstance().trackCustomKVEvent(this.facePage.getActivity(), "facepage_reflect_end", null, null);
        if (!this.success) {
            Param.appendLightLocalInfo(this.errorCode);
        }
        WLogger.d(FacePage.TAG, "onReflectEnd go to upload");
        this.facePage.verifyStatus.goNext();
    }
    final FacePage facePage;
    final int errorCode;
    final boolean success;
}
