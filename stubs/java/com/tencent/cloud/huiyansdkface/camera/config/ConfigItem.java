/* Stand-in for the Tencent face-verification SDK camera layer (not served): a caller-supplied config item, as camera/device/v1 sees it. */
package com.tencent.cloud.huiyansdkface.camera.config;

public interface ConfigItem {
}
