/*
 * Runs on the UI thread after a delay-calculation notice. If the page's light state is 1, it moves
 * to state 2, restarts detection and records a tracking event. In any other state it only logs a
 * warning.
 */
package com.tencent.cloud.huiyansdkface.facelight.ui.facepage;

import com.tencent.cloud.huiyansdkface.facelight.common.KycWaSDK;
import com.tencent.cloud.huiyansdkface.normal.tools.WLogger;

final class DelayCalcTask implements Runnable {

    DelayCalcTask(DelayCalcCallback delayCalcCallback) {
        this.callback = delayCalcCallback;
    }

    @Override // java.lang.Runnable
    public void run() {
        WLogger.d(FacePage.TAG, "onDelayCalc");
        // Only state 1 may advance. A repeated notice, or one that arrives in state 0, 2 or 3,
        // does nothing beyond the warning log.
        if (this.callback.facePage.lightState == 1) {
            this.callback.facePage.setLightState(2);
            this.callback.facePage.restartDetect();
            KycWaSDK.getInstance().trackCustomKVEvent(this.callback.facePage.getActivity(), "facepage_reflect_delaycal", null, null);
        } else {
            WLogger.w(FacePage.TAG, "curLightState\uff1a" + this.callback.facePage.lightState + ",cant switch to STATE_DETECT_DELAY");
        }
    }
    final DelayCalcCallback callback;
}
