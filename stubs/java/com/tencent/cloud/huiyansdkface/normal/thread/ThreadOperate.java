/* Stand-in for the Tencent face-verification SDK (not served): its thread helper, only the member the face page parts call. */
package com.tencent.cloud.huiyansdkface.normal.thread;

import android.os.Handler;
import android.os.Looper;

public final class ThreadOperate {
    private ThreadOperate() {
    }

    public static void runOnUiThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
