/*
 * Pushes a requested camera configuration onto an android.hardware.Camera through its Parameters
 * API and reports back what the camera then holds. applyConfig resolves the request into a
 * CameraConfig via ConfigReader and builds an ordered ParameterChain of setters: the built-in ones
 * first, then the request's own ParameterAction items. It commits each setter with its own
 * setParameters call, so one rejected value does not block the rest. Zoom then goes through the
 * shared ZoomController, and buildConfig refreshes the config from the camera's parameters as they
 * stand afterwards.
 */
package com.tencent.cloud.huiyansdkface.camera.device.v1;

import android.hardware.Camera;

import com.tencent.cloud.huiyansdkface.camera.config.CameraConfig;
import com.tencent.cloud.huiyansdkface.camera.config.ConfigItem;
import com.tencent.cloud.huiyansdkface.camera.config.RequestParams;
import com.tencent.cloud.huiyansdkface.camera.config.params.FpsRange;
import com.tencent.cloud.huiyansdkface.camera.config.params.Size;
import com.tencent.cloud.huiyansdkface.camera.error.ErrorInfo;
import com.tencent.cloud.huiyansdkface.camera.error.ErrorReporter;
import com.tencent.cloud.huiyansdkface.camera.device.ZoomController;
import com.tencent.cloud.huiyansdkface.camera.log.Logger;

import java.util.List;

/**
 * camera.setParameters 操作器
 */
public final class CameraConfigOperator {

    private ZoomController zoomController;
    /**
     * Supplies the open Camera whose parameters are read and written; it must hold a camera before
     * applyConfig runs.
     */
    private CameraSession session;

    public CameraConfigOperator(ZoomController zoomController, CameraSession session) {
        this.zoomController = zoomController;
        this.session = session;
    }

    /**
     * Copies the camera's live preview size, picture size, focus mode, flash mode, fps range and
     * zoom into cameraConfig; callers ignore the return value and keep using the object they
     * passed in.
     */
    private static CameraConfig buildConfig(CameraConfig cameraConfig, Camera.Parameters parameters) {
        int[] range = new int[2];
        // 获取当前预览帧率区间
        parameters.getPreviewFpsRange(range);
        FpsRange fpsRange = new FpsRange(range[0], range[1]);

        // Stays -1 when zoom is unsupported; otherwise it is a 0..1 fraction, for example getZoom
        // 10 with getMaxZoom 40 gives 0.25.
        float zoom = -1;
        if (parameters.isZoomSupported()) {
            zoom = parameters.getZoom() / (float) parameters.getMaxZoom();
        }

        // setZoom gets the raw zoom index, while setZoomRatio gets the fraction computed above.
        return cameraConfig.setZoom(parameters.getZoom())
                .setPreviewSize(new Size(parameters.getPreviewSize().width, parameters.getPreviewSize().height))
                .setPictureSize(new Size(parameters.getPictureSize().width, parameters.getPictureSize().height))
                .setFocusMode(parameters.getFocusMode())
                .setFlashMode(parameters.getFlashMode())
                .setZoomRatio(zoom)
                .setFps(fpsRange);
    }

    public final CameraConfig applyConfig(RequestParams request) {
        try {
            // A null result means there is nothing to apply, so the current camera state is
            // returned as a fresh config.
            CameraConfig config = new ConfigReader(session).read(request);
            Camera.Parameters cameraParameters = session.camera.getParameters();
            if (config == null) {
                CameraConfig currentConfig = new CameraConfig();
                buildConfig(currentConfig, cameraParameters);
                return currentConfig;
            }

            Logger.info("V1ConfigOperator", "start camera config.");
            CameraRequest cameraRequest = new CameraRequest(config, request);
            CameraSession session = this.session;
            ParameterChain chain = new ParameterChain();

            // Each built-in action below sets its value only when the config holds one, leaving
            // that parameter untouched otherwise.
            final CameraConfig cameraConfig = cameraRequest.config;
            chain.add(new ParameterAction() {
                @Override
                public final void apply(Camera.Parameters parameters) {
                    Logger.debug("V1SingParaOperator", "start config focus mode.");
                    String focusMode = (String) cameraConfig.values.get(CameraConfig.ConfigKey.FOCUS_MODE);
                    if (focusMode != null) {
                        parameters.setFocusMode(focusMode);
                    }
                }
            });

            chain.add(new ParameterAction() {
                @Override
                public final void apply(Camera.Parameters parameters) {
                    Logger.debug("V1SingParaOperator", "start config flash mode.");
                    String flashMode = (String) cameraConfig.values.get(CameraConfig.ConfigKey.FLASH_MODE);
                    if (flashMode != null) {
                        parameters.setFlashMode(flashMode);
                    }

                }
            });

            chain.add(new ParameterAction() {
                @Override
                public final void apply(Camera.Parameters parameters) {
                    Logger.debug("V1SingParaOperator", "start config previewSize.");
                    Size size = cameraConfig.getPreviewSize();
                    if (size != null) {
                        parameters.setPreviewSize(size.width, size.height);
                    }

                }
            });

            chain.add(new ParameterAction() {
                @Override
                public final void apply(Camera.Parameters parameters) {
                    Logger.debug("V1SingParaOperator", "start config pictureSize.");
                    Size size = (Size) cameraConfig.values.get(CameraConfig.ConfigKey.PICTURE_SIZE);
                    if (size != null) {
                        parameters.setPictureSize(size.width, size.height);
                    }
                }
            });

            chain.add(new ParameterAction() {
                @Override
                public final void apply(Camera.Parameters parameters) {
                    Logger.debug("V1SingParaOperator", "start config fps.");
                    FpsRange fpsRange = (FpsRange) cameraConfig.values.get(CameraConfig.ConfigKey.FPS);
                    // A negative bound is skipped rather than sent to the camera.
                    if (fpsRange != null && fpsRange.min >= 0 && fpsRange.max >= 0) {
                        parameters.setPreviewFpsRange(fpsRange.min, fpsRange.max);
                    }
                }
            });

            List<ConfigItem> configItems = cameraRequest.request.configItems;
            if (configItems != null && configItems.size() > 0) {
                // Walks the items from last to first, so the request's last ParameterAction runs
                // right after the built-in fps action; items that are not ParameterActions are
                // ignored.
                for (int i = configItems.size() - 1; i >= 0; i--) {
                    ConfigItem configItem = configItems.get(i);
                    if (configItem instanceof ParameterAction) {
                        ParameterAction action = (ParameterAction) configItem;
                        chain.add(action);
                    }
                }
            }

            Camera camera = session.camera;
            long useStartTime = System.currentTimeMillis();

            Exception exception = null;
            int errorIndex = -1;
            for (int i = 0; i < chain.actions.size(); i++) {
                // Parameters are fetched again for every action, so each one builds on what the
                // camera accepted from the previous commits.
                Camera.Parameters parameters = camera.getParameters();
                try {
                    ParameterAction action = chain.actions.get(i);
                    action.apply(parameters);

                    // Committing per action means a rejected value throws only for its own step;
                    // the loop goes on with the next action.
                    camera.setParameters(parameters);
                } catch (Exception e) {
                    // Only the last failure is kept: indexes 0 to 4 are the built-in actions and 5
                    // onward are the request's items in reversed order.
                    exception = e;
                    errorIndex = i;
                }
            }
            if (exception != null) {
                // At most one report is sent, however many actions failed.
                ErrorInfo errorInfo = new ErrorInfo(22, "set some parameter failed:" + errorIndex, exception, "type_normal");
                ErrorReporter.report(errorInfo);
            }
            Logger.debug("V1ParasOperator", "set config success. use time:" + (System.currentTimeMillis() - useStartTime));

            Object zoom = config.values.get(CameraConfig.ConfigKey.ZOOM);
            float zoomChange = -1;
            if (zoom != null) zoomChange = (Float) zoom;

            // 使用config中的值变焦
            if (zoomChange >= 0) {
                // The zoom stored in the config is divided by the maximum read before the chain
                // ran, for example 20 over 40 sends 0.5 to the controller.
                zoomController.zoom(zoomChange / cameraParameters.getMaxZoom());
            }

            // The camera is re-read so the returned config reflects the values it actually holds,
            // not just the ones requested.
            buildConfig(config, this.session.camera.getParameters());
            return config;
        } catch (Exception e) {
            Logger.error("V1ConfigOperator", e, "update camera config error:%s", e.getMessage());
            return null;
        }
    }
}
