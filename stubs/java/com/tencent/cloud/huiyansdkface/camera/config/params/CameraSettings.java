/* Stand-in for the Tencent face-verification SDK camera layer (not served): the camera settings a session carries; camera/device/v1 only passes them on. */
package com.tencent.cloud.huiyansdkface.camera.config.params;

public final class CameraSettings {
}
