/* Stand-in for the Tencent face-verification SDK (not served): its video encoder (not the app's util.ByteEncoder), only the fields the face page parts read. */
package com.tencent.cloud.huiyansdkface.facelight.media.encoder;

public final class ByteEncoder {
    public String tip41102;
    public String tip41106;
}
