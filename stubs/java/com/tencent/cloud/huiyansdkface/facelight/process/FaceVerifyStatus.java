/* Stand-in for the Tencent face-verification SDK (not served): the verify flow state, only the members the face page parts use. The flow is not served, so goNext stays abstract. */
package com.tencent.cloud.huiyansdkface.facelight.process;

public abstract class FaceVerifyStatus {
    public int curStatus;
    public int curLiveCheck;
    public boolean recordFinished;
    public boolean actCheckDone;

    public void setStatus(int status) {
        curStatus = status;
    }

    public abstract void goNext();

    public interface DelayCalcListener {
        void onDelayCalc();
    }

    public interface NoFaceListener {
        void onDetectNoFace();
    }
}
