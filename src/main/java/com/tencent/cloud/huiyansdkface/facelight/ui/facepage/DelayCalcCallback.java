/*
 * Receives the delay-calculation notice from the verify status and posts a DelayCalcTask to the UI
 * thread, passing itself so the task can reach the page.
 */
package com.tencent.cloud.huiyansdkface.facelight.ui.facepage;

import com.tencent.cloud.huiyansdkface.normal.thread.ThreadOperate;

final class DelayCalcCallback implements com.tencent.cloud.huiyansdkface.facelight.process.FaceVerifyStatus.DelayCalcListener {

    DelayCalcCallback(FacePage facePage) {
        this.facePage = facePage;
    }

    @Override
    public void onDelayCalc() {
        ThreadOperate.runOnUiThread(new DelayCalcTask(this));
    }
    final FacePage facePage;
}
