/*
 * Handles the verify status's no-face notice by returning the page to detection unless a reset
 * would be pointless. It logs and stops when the status is missing, is 6 or later, or is 4 with
 * live check 3 and a light state above 1. Otherwise it leaves the will step if the status is 5,
 * clears detection state and sets status 2. For check types containing "3" it also resets the
 * reflect view and the light state before restarting detection.
 */
package com.tencent.cloud.huiyansdkface.facelight.ui.facepage;

import com.tencent.cloud.huiyansdkface.R;
import com.tencent.cloud.huiyansdkface.facelight.common.KycWaSDK;
import com.tencent.cloud.huiyansdkface.facelight.provider.WbFaceModeProviders;
import com.tencent.cloud.huiyansdkface.normal.tools.WLogger;

final class DetectResetCallback implements com.tencent.cloud.huiyansdkface.facelight.process.FaceVerifyStatus.NoFaceListener {

    DetectResetCallback(FacePage facePage) {
        this.facePage = facePage;
    }

    @Override // com.tencent.cloud.huiyansdkface.facelight.process.FaceVerifyStatus.NoFaceListener
    public void onDetectNoFace() {
        String str;
        String str2;
        if (this.facePage.verifyStatus == null) {
            str2 = FacePage.TAG;
            str = "mFaceVerifyStatus is null,return";
        } else if (this.facePage.verifyStatus.curStatus >= 6) {
            str2 = FacePage.TAG;
            str = "already in upload,no need reset";
        } else if (this.facePage.verifyStatus.curStatus != 4 || this.facePage.verifyStatus.curLiveCheck != 3 || this.facePage.lightState <= 1) {
            WLogger.d(FacePage.TAG, "onDetectNoFaceInFaceLive");
            KycWaSDK.getInstance().trackCustomKVEvent(this.facePage.getActivity(), "facepage_detect_intermediate", null, null);
            // At status 5 the page switches back from the will step: the hint view is hidden (8 is
            // View.GONE), the live view and any tips are shown (0 is View.VISIBLE), loading stops
            // and the will flow is stopped.
            if (this.facePage.verifyStatus.curStatus == 5) {
                this.facePage.faceHintView.setVisibility(8);
                this.facePage.faceLiveView.setVisibility(0);
                if (this.facePage.showTip) {
                    this.facePage.tipBgView.setVisibility(0);
                    this.facePage.tipTextView.setVisibility(0);
                }
                if (this.facePage.loadingAnim != null) {
                    this.facePage.stopLoadingAnim();
                }
                WbFaceModeProviders.faceMode().stopWill(this.facePage.getChildFragmentManager());
            }
            // Detection state is cleared before the status drops back to 2.
            this.facePage.clearDetectState();
            this.facePage.verifyStatus.setStatus(2);
            if (this.facePage.checkType.contains("3")) {
                this.facePage.reflectView.reset();
                this.facePage.reflectView.setVisibility(8);
                // The light state goes back to 0 before restartDetect, so the reflect sequence
                // starts over from its first state.
                this.facePage.setLightState(0);
                this.facePage.restartDetect();
                // In black color mode the tip background and text color are set back to the
                // black-mode styles. Every branch here returns, so the final log line is reached
                // only by the skip cases.
                if ("black".equals(this.facePage.pageConfig.colorMode) && this.facePage.showTip) {
                    this.facePage.tipBgView.setBackgroundResource(R.drawable.wbcf_customer_long_tip_bg);
                    this.facePage.tipTextView.setTextColor(this.facePage.getColorValue(R.color.wbcf_guide_text_black));
                    return;
                }
                return;
            }
            return;
        } else {
            str2 = FacePage.TAG;
            str = "mState=" + this.facePage.lightState + ",no need reset";
        }
        WLogger.d(str2, str);
    }
    final FacePage facePage;
}
