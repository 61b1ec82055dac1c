/* Stand-in for the Tencent face-verification SDK camera layer (not served): an open Camera1 session, only the fields camera/device/v1 sets and reads. */
package com.tencent.cloud.huiyansdkface.camera.device.v1;

import android.hardware.Camera;

import com.tencent.cloud.huiyansdkface.camera.config.params.CameraSettings;

public final class CameraSession {
    Camera camera;
    int orientation;
    Camera.CameraInfo cameraInfo;
    CameraSettings config;
    int cameraId;
}
