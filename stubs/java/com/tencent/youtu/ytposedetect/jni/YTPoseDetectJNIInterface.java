/* Stand-in for the Tencent YouTu liveness library (not served, native in the real one): only the member the face page parts call. It stays native with no library behind it, so a call fails. */
package com.tencent.youtu.ytposedetect.jni;

public final class YTPoseDetectJNIInterface {
    private YTPoseDetectJNIInterface() {
    }

    public static native boolean isRecordingDone();
}
