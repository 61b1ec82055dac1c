/* Stand-in for the Tencent face-verification SDK (not served): its upload parameters, only the member the face page parts call; nothing is uploaded, so nothing is kept. */
package com.tencent.cloud.huiyansdkface.facelight.net.model;

public final class Param {
    private Param() {
    }

    public static void appendLightLocalInfo(int errorCode) {
    }
}
