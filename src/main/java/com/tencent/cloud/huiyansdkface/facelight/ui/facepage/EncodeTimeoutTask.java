/*
 * Finishes the encode step for the page, either when encoding reports completion or when a timeout
 * fires. It acts only while the page is not stopped and the verify status is exactly 6. In any
 * other status it logs that status, or that the status is null, and returns. After setting the
 * success flag it submits the result and finishes encoding.
 */
package com.tencent.cloud.huiyansdkface.facelight.ui.facepage;

import com.tencent.cloud.huiyansdkface.normal.tools.WLogger;

final class EncodeTimeoutTask implements Runnable {

    EncodeTimeoutTask(FacePage facePage, boolean z) {
        this.facePage = facePage;
        this.timeout = z;
    }

    @Override // java.lang.Runnable
    public void run() {
        if (!this.facePage.isStopped) {
            String str = "mFaceVerifyStatus is NULL!";
            // The message starts as the null-status text and is replaced with the actual status
            // only when the status exists, so one warning line covers both cases.
            if (this.facePage.verifyStatus == null || this.facePage.verifyStatus.curStatus != 6) {
                if (this.facePage.verifyStatus != null) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("mFaceVerifyStatus.getCurStatus()=");
                    sb.append(this.facePage.verifyStatus.curStatus);
                    str = sb.toString();
                }
                WLogger.w(FacePage.TAG, str);
                return;
            }
            WLogger.d(FacePage.TAG, "mFaceVerifyStatus.getCurStatus()=" + this.facePage.verifyStatus.curStatus);
            // On timeout the encoded data decides the result; otherwise encoding counts as successful
            if (this.timeout) {
                WLogger.d(FacePage.TAG, "onEncodeFinish timeout!");
                this.facePage.setEncodeSuccess(this.facePage.isEncodeValid(this.facePage.encodedData));
            } else {
                this.facePage.setEncodeSuccess(true);
            }
            // The success flag is always set before submitEncode and finishEncode are called, in
            // that order.
            this.facePage.submitEncode();
            this.facePage.finishEncode();
        }
    }
    final FacePage facePage;
    final boolean timeout;
}
