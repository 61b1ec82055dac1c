/* Stand-in for the Tencent face-verification SDK camera layer (not served): a preview or picture size. */
package com.tencent.cloud.huiyansdkface.camera.config.params;

public final class Size {
    public final int width;
    public final int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
