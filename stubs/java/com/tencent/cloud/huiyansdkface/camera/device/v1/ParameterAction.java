/* Stand-in for the Tencent face-verification SDK camera layer (not served): one Camera.Parameters change; a caller config item may be one. */
package com.tencent.cloud.huiyansdkface.camera.device.v1;

import android.hardware.Camera;

import com.tencent.cloud.huiyansdkface.camera.config.ConfigItem;

public interface ParameterAction extends ConfigItem {
    void apply(Camera.Parameters parameters);
}
