/*
 * Connects the reflect live check callbacks to the page. a() returns the page's reflect progress,
 * a(long) logs the start value and tracks an event, and a(int) posts a ReflectColorTask to the UI
 * thread.
 */
package com.tencent.cloud.huiyansdkface.facelight.ui.facepage;

import com.tencent.cloud.huiyansdkface.facelight.common.KycWaSDK;
import com.tencent.cloud.huiyansdkface.normal.thread.ThreadOperate;
import com.tencent.cloud.huiyansdkface.normal.tools.WLogger;
import com.tencent.youtu.ytagreflectlivecheck.YTAGReflectLiveCheckInterface;

final class ReflectCheckCallback implements YTAGReflectLiveCheckInterface.d {

    ReflectCheckCallback(FacePage facePage) {
        this.facePage = facePage;
    }

    @Override // com.tencent.youtu.ytagreflectlivecheck.YTAGReflectLiveCheckInterface.d
    public float a() {
        return this.facePage.getReflectProgress();
    }

    @Override // com.tencent.youtu.ytagreflectlivecheck.YTAGReflectLiveCheckInterface.d
    public void a(long j) {
        WLogger.d(FacePage.TAG, "on reflection start " + j);
        KycWaSDK.getInstance().trackCustomKVEvent(this.facePage.getActivity(), "facepage_reflect_start", null, null);
    }

    @Override // com.tencent.youtu.ytagreflectlivecheck.YTAGReflectLiveCheckInterface.d
    public void a(int i) {
        // The color change touches a view, so it is posted to the UI thread rather than applied
        // here.
        ThreadOperate.runOnUiThread(new ReflectColorTask(this, i));
    }
    final FacePage facePage;
}
