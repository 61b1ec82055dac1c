/* Stand-in for the Tencent face-verification SDK camera layer (not served): a config request, only the field camera/device/v1 reads. */
package com.tencent.cloud.huiyansdkface.camera.config;

import java.util.List;

public final class RequestParams {
    public List<ConfigItem> configItems;
}
