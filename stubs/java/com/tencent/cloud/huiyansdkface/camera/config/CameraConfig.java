/* Stand-in for the Tencent face-verification SDK camera layer (not served): the camera config, only the members camera/device/v1 uses; every value is kept in the values map. */
package com.tencent.cloud.huiyansdkface.camera.config;

import com.tencent.cloud.huiyansdkface.camera.config.params.FpsRange;
import com.tencent.cloud.huiyansdkface.camera.config.params.Size;

import java.util.EnumMap;
import java.util.Map;

public final class CameraConfig {
    public final Map<ConfigKey, Object> values = new EnumMap<>(ConfigKey.class);

    public CameraConfig setZoom(float zoom) {
        values.put(ConfigKey.ZOOM, zoom);
        return this;
    }

    public CameraConfig setPreviewSize(Size size) {
        values.put(ConfigKey.PREVIEW_SIZE, size);
        return this;
    }

    public Size getPreviewSize() {
        return (Size) values.get(ConfigKey.PREVIEW_SIZE);
    }

    public CameraConfig setPictureSize(Size size) {
        values.put(ConfigKey.PICTURE_SIZE, size);
        return this;
    }

    public CameraConfig setFocusMode(String focusMode) {
        values.put(ConfigKey.FOCUS_MODE, focusMode);
        return this;
    }

    public CameraConfig setFlashMode(String flashMode) {
        values.put(ConfigKey.FLASH_MODE, flashMode);
        return this;
    }

    public CameraConfig setZoomRatio(float zoomRatio) {
        values.put(ConfigKey.ZOOM_RATIO, zoomRatio);
        return this;
    }

    public CameraConfig setFps(FpsRange fps) {
        values.put(ConfigKey.FPS, fps);
        return this;
    }

    public enum ConfigKey {
        FOCUS_MODE, FLASH_MODE, PREVIEW_SIZE, PICTURE_SIZE, FPS, ZOOM, ZOOM_RATIO
    }
}
