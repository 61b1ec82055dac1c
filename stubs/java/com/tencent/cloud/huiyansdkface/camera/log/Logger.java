/* Stand-in for the Tencent face-verification SDK camera layer (not served): its logger, only the members camera/device/v1 calls, writing to android.util.Log. */
package com.tencent.cloud.huiyansdkface.camera.log;

import android.util.Log;

public final class Logger {
    private Logger() {
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void error(String tag, Throwable throwable, String format, Object... args) {
        Log.e(tag, String.format(format, args), throwable);
    }
}
