/* Stand-in for the Tencent face-verification SDK (not served): the face-mode provider, only the member the face page parts call; no will flow runs, so there is nothing to stop. */
package com.tencent.cloud.huiyansdkface.facelight.provider;

import android.app.FragmentManager;

public final class WbFaceModeProviders {
    private static final WbFaceModeProviders INSTANCE = new WbFaceModeProviders();

    private WbFaceModeProviders() {
    }

    public static WbFaceModeProviders faceMode() {
        return INSTANCE;
    }

    public void stopWill(FragmentManager fragmentManager) {
    }
}
