/* Stand-in for the Tencent face-verification SDK (not served): its event tracker, only the members the face page parts call; it records and sends nothing. */
package com.tencent.cloud.huiyansdkface.facelight.common;

import android.content.Context;

import java.util.Properties;

public final class KycWaSDK {
    private static final KycWaSDK INSTANCE = new KycWaSDK();

    private KycWaSDK() {
    }

    public static KycWaSDK getInstance() {
        return INSTANCE;
    }

    public void trackCustomKVEvent(Context context, String eventId, String value, Properties properties) {
    }
}
