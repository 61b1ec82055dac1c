/*
 * Bundles a resolved CameraConfig with its originating RequestParams, so the config operator can
 * read both the values and the request's extra items.
 */
package com.tencent.cloud.huiyansdkface.camera.device.v1;

import com.tencent.cloud.huiyansdkface.camera.config.CameraConfig;
import com.tencent.cloud.huiyansdkface.camera.config.RequestParams;

public final class CameraRequest {
    CameraConfig config;
    RequestParams request;

    public CameraRequest(CameraConfig config, RequestParams request) {
        this.config = config;
        this.request = request;
    }
}
