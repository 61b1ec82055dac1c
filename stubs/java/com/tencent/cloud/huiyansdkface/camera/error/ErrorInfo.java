/* Stand-in for the Tencent face-verification SDK camera layer (not served): a camera error record, as camera/device/v1 builds it. */
package com.tencent.cloud.huiyansdkface.camera.error;

public final class ErrorInfo {
    public final int code;
    public final String message;
    public final Exception exception;
    public final String type;

    public ErrorInfo(int code, String message, Exception exception, String type) {
        this.code = code;
        this.message = message;
        this.exception = exception;
        this.type = type;
    }
}
