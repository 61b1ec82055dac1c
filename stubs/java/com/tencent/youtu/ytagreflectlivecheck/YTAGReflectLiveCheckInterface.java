/* Stand-in for the Tencent YouTu liveness library (not served, native in the real one): only the two callback interfaces the face page parts implement, under the one-letter names they use. */
package com.tencent.youtu.ytagreflectlivecheck;

import com.tencent.youtu.ytagreflectlivecheck.jni.cppDefine.FullPack;

public final class YTAGReflectLiveCheckInterface {
    private YTAGReflectLiveCheckInterface() {
    }

    /** Reflect check progress: a() gives progress, a(long) the start, a(int) a colour to show. */
    public interface d {
        float a();

        void a(long startTime);

        void a(int color);
    }

    /** Reflect check result: a(FullPack) on success, a(int, String, String) on failure. */
    public interface e {
        void a(FullPack fullPack);

        void a(int result, String message, String tips);
    }
}
