/* Stand-in for the Tencent face-verification SDK camera layer (not served): the reader that turns a request into a camera config. Not served: read throws, and CameraConfigOperator reports that as a failed config update. */
package com.tencent.cloud.huiyansdkface.camera.device.v1;

import com.tencent.cloud.huiyansdkface.camera.config.CameraConfig;
import com.tencent.cloud.huiyansdkface.camera.config.RequestParams;

final class ConfigReader {
    ConfigReader(CameraSession session) {
    }

    CameraConfig read(RequestParams request) {
        throw new UnsupportedOperationException("the face-verification SDK is not in this build");
    }
}
