/*
 * Countdown timer for finding a face. Ticks are ignored, and when the countdown ends it logs and
 * sets the verify status to 7.
 */
package com.tencent.cloud.huiyansdkface.facelight.ui.facepage;

import com.tencent.cloud.huiyansdkface.facelight.common.CloudFaceCountDownTimer;
import com.tencent.cloud.huiyansdkface.normal.tools.WLogger;

final class FindFaceTimer extends CloudFaceCountDownTimer {

    FindFaceTimer(FacePage facePage, long j, long j2) {
        super(j, j2);
        this.facePage = facePage;
    }

    @Override // com.tencent.cloud.huiyansdkface.facelight.common.CloudFaceCountDownTimer
    public void onTick(long j) {
    }

    @Override // com.tencent.cloud.huiyansdkface.facelight.common.CloudFaceCountDownTimer
    public void onFinish() {
        WLogger.d(FacePage.TAG, "findface timeoutCdt end!");
        // verifyStatus must be non-null when the countdown ends, since it is used here without a
        // check.
        this.facePage.verifyStatus.setStatus(7);
    }
    final FacePage facePage;
}
