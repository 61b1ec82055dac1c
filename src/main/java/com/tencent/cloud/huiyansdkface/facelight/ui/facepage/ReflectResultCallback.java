/*
 * Receives the reflect check outcome. On success it converts the pack's AGin data into the page's
 * reflect data and reports success with code 0. On failure it clears the reflect data, logs and
 * tracks the code and message, and reports failure with that code.
 */
package com.tencent.cloud.huiyansdkface.facelight.ui.facepage;

import com.tencent.cloud.huiyansdkface.facelight.common.KycWaSDK;
import com.tencent.cloud.huiyansdkface.normal.tools.WLogger;
import com.tencent.youtu.ytagreflectlivecheck.YTAGReflectLiveCheckInterface;
import com.tencent.youtu.ytagreflectlivecheck.jni.cppDefine.FullPack;

final class ReflectResultCallback implements YTAGReflectLiveCheckInterface.e {

    ReflectResultCallback(FacePage facePage) {
        this.facePage = facePage;
    }

    @Override // com.tencent.youtu.ytagreflectlivecheck.YTAGReflectLiveCheckInterface.e
    public void a(FullPack fullPack) {
        WLogger.i(FacePage.TAG, "YTAGReflectLiveCheckInterface onSuccess!");
        this.facePage.reflectData = com.tencent.cloud.huiyansdkface.facelight.util.ReflectDataConverter.convert(fullPack.AGin);
        this.facePage.onReflectFinished(true, 0);
    }

    @Override // com.tencent.youtu.ytagreflectlivecheck.YTAGReflectLiveCheckInterface.e
    public void a(int i, String str, String str2) {
        WLogger.w(FacePage.TAG, "YTAGReflectLiveCheckInterface onFailed!result=" + i + ",message=" + str + ",tips=" + str2);
        // Clearing the field leaves no reflect data from an earlier success in place after a
        // failure.
        this.facePage.reflectData = null;
        // The tracked value joins code and message with a semicolon; for example, code 3 with
        // message "x" becomes "3;x".
        KycWaSDK.getInstance().trackCustomKVEvent(this.facePage.getActivity(), "facepage_light_error", i + ";" + str, null);
        this.facePage.onReflectFinished(false, i);
    }
    final FacePage facePage;
}
