/* Stand-in for the Tencent face-verification SDK (not served): its logger, only the members the face page parts call, writing to android.util.Log. */
package com.tencent.cloud.huiyansdkface.normal.tools;

import android.util.Log;

public final class WLogger {
    private WLogger() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }
}
