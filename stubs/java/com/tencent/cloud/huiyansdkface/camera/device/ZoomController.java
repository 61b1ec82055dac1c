/* Stand-in for the Tencent face-verification SDK camera layer (not served): the zoom controller camera/device/v1 is given. */
package com.tencent.cloud.huiyansdkface.camera.device;

public interface ZoomController {
    void zoom(float ratio);
}
