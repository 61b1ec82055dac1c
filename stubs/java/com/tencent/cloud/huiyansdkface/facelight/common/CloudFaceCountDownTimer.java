/* Stand-in for the Tencent face-verification SDK (not served): its countdown timer, here a plain android.os.CountDownTimer. */
package com.tencent.cloud.huiyansdkface.facelight.common;

import android.os.CountDownTimer;

public abstract class CloudFaceCountDownTimer extends CountDownTimer {
    public CloudFaceCountDownTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }
}
