/* Stand-in for the Tencent face-verification SDK camera layer (not served): the camera listener type camera/device/v1 keeps a list of. */
package com.tencent.cloud.huiyansdkface.camera.device;

public interface CameraListener {
}
