/* Stand-in for the Tencent face-verification SDK camera layer (not served): the camera error reporter, only the member camera/device/v1 calls; it logs the error. */
package com.tencent.cloud.huiyansdkface.camera.error;

import com.tencent.cloud.huiyansdkface.camera.log.Logger;

public final class ErrorReporter {
    private ErrorReporter() {
    }

    public static void report(ErrorInfo errorInfo) {
        Logger.error("ErrorReporter", errorInfo.exception, "camera error %d (%s): %s", errorInfo.code, errorInfo.type, errorInfo.message);
    }
}
