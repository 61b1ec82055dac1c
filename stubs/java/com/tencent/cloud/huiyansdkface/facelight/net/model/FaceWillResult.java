/* Stand-in for the Tencent face-verification SDK (not served): the will-flow result, passed through by the face page parts without reading it. */
package com.tencent.cloud.huiyansdkface.facelight.net.model;

public final class FaceWillResult {
}
