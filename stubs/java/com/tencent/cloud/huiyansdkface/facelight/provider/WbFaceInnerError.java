/* Stand-in for the Tencent face-verification SDK (not served): its inner error, only the fields the face page parts read. */
package com.tencent.cloud.huiyansdkface.facelight.provider;

public final class WbFaceInnerError {
    public String code;
    public String reason;
}
