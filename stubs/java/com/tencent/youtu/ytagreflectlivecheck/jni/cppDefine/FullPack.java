/* Stand-in for the Tencent YouTu liveness library (not served, native in the real one): the reflect check's result pack, only the field the face page parts read. */
package com.tencent.youtu.ytagreflectlivecheck.jni.cppDefine;

public final class FullPack {
    public Object AGin;
}
