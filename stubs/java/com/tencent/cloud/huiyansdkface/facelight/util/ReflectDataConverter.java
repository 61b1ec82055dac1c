/* Stand-in for the Tencent face-verification SDK (not served): its reflect-data converter, only the member the face page parts call; the native reflect check it converts for is not served. */
package com.tencent.cloud.huiyansdkface.facelight.util;

public final class ReflectDataConverter {
    private ReflectDataConverter() {
    }

    public static Object convert(Object agin) {
        throw new UnsupportedOperationException("the face-verification SDK is not in this build");
    }
}
