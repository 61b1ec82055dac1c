/*
 * Opens and releases an android.hardware.Camera and wraps it in a CameraSession. open must run
 * first: it stores the camera, its CameraInfo and its id, and createSession copies them, plus the
 * shared CameraSettings, into a new session. close releases the camera and clears the references;
 * calling it again does nothing.
 */
package com.tencent.cloud.huiyansdkface.camera.device.v1;

import android.hardware.Camera;

import com.tencent.cloud.huiyansdkface.camera.config.params.CameraSettings;
import com.tencent.cloud.huiyansdkface.camera.device.CameraListener;
import com.tencent.cloud.huiyansdkface.camera.log.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 创建和关闭相机的 Wrapper
 */
public final class CameraConnector {

    List<CameraListener> listeners = new ArrayList<>();

    /**
     * 相机的引用
     */
    private Camera camera;
    /**
     * 相机Id
     */
    private int cameraId;
    /**
     * 相机的characteristics
     */
    private Camera.CameraInfo cameraInfo;
    /**
     * 相机配置数据区
     */
    CameraSettings config;

    /**
     * Return true if the given facing value is the front camera
     */
    static boolean isFrontCamera(int facing) {
        return facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

    /**
     * Open the camera and create its session
     */
    final CameraSession open(Camera.CameraInfo cameraInfo, int cameraId) {
        // Camera.open throws if the camera cannot be opened, leaving the id and info fields
        // unchanged.
        camera = Camera.open(cameraId);
        this.cameraInfo = cameraInfo;
        this.cameraId = cameraId;
        return createSession();
    }

    /**
     * Close camera
     */
    public final synchronized void close() {
        if (camera != null) {
            Logger.debug("V1Connector", "close camera:" + camera);
            camera.release();
            cameraInfo = null;
            camera = null;
        }
    }

    /**
     * 创建相机会话 (session)
     */
    public final CameraSession createSession() {
        // cameraInfo must be set, by open and not yet cleared by close, because its orientation is
        // read here.
        CameraSession session = new CameraSession();
        session.camera = camera;
        session.orientation = cameraInfo.orientation;
        session.cameraInfo = cameraInfo;
        session.config = config;
        session.cameraId = cameraId;
        return session;
    }
}
