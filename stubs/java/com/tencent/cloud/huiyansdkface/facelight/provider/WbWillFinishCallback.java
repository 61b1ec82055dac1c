/* Stand-in for the Tencent face-verification SDK (not served): the will-flow callback, only the members the face page parts implement. */
package com.tencent.cloud.huiyansdkface.facelight.provider;

public interface WbWillFinishCallback {
    void onFinish(String token, String extra);

    void onNativeException(WbFaceInnerError error);

    void onRestart(WbFaceInnerError error);
}
