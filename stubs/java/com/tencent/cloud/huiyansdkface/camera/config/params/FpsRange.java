/* Stand-in for the Tencent face-verification SDK camera layer (not served): a preview fps range. */
package com.tencent.cloud.huiyansdkface.camera.config.params;

public final class FpsRange {
    public final int min;
    public final int max;

    public FpsRange(int min, int max) {
        this.min = min;
        this.max = max;
    }
}
