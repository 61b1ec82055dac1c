/* Stand-in for the Tencent YouTu liveness library (not served, native in the real one): only the log listener the face page parts implement. */
package com.tencent.youtu.ytagreflectlivecheck.jni;

public final class YTAGReflectLiveCheckJNIInterface {
    private YTAGReflectLiveCheckJNIInterface() {
    }

    public interface IYtLoggerListener {
        void log(String tag, String msg);
    }
}
