/*
 * Reacts to the end of recording by marking it finished on the verify status and, when the current
 * check allows, advancing the flow. With check type "1" in live check 1, it advances if record
 * checking is off or the pose detector reports recording done. With type "2" in live check 2, it
 * advances only when the action check is already done. Any other combination only sets the flag.
 */
package com.tencent.cloud.huiyansdkface.facelight.ui.facepage;

import com.tencent.cloud.huiyansdkface.normal.tools.WLogger;
import com.tencent.cloud.huiyansdkface.record.WbRecordFinishListener;
import com.tencent.youtu.ytposedetect.jni.YTPoseDetectJNIInterface;

final class RecordFinishListener implements WbRecordFinishListener {

    RecordFinishListener(FacePage facePage) {
        this.facePage = facePage;
    }

    @Override // com.tencent.cloud.huiyansdkface.record.WbRecordFinishListener
    public void onRecordFinish() {
        WLogger.d(FacePage.TAG, "onWbRecordFinish");
        // The flag is set on every call, even when no advance follows.
        this.facePage.verifyStatus.recordFinished = true;
        int i = this.facePage.verifyStatus.curLiveCheck;
        WLogger.d(FacePage.TAG, "curLiveCheck=" + i);
        if (this.facePage.checkType.equals("1") && i == 1) {
            if (!this.facePage.sdkConfig.settings.needRecordCheck || YTPoseDetectJNIInterface.isRecordingDone()) {
                WLogger.i(FacePage.TAG, "=================end silentCheck======================");
                this.facePage.verifyStatus.goNext();
            }
        } else if (this.facePage.checkType.equals("2") && i == 2 && this.facePage.verifyStatus.actCheckDone) {
            WLogger.i(FacePage.TAG, "=================end actCheck======================");
            this.facePage.verifyStatus.goNext();
        }
    }
    final FacePage facePage;
}
