/* Stand-in for the Tencent face-verification SDK (not served): its own resource ids, only those the SDK pieces in src/main/java/com/tencent name; the values name no resource of this build. */
package com.tencent.cloud.huiyansdkface;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static final int wbcf_customer_long_tip_bg = 0x7e020001;
    }

    public static final class color {
        public static final int wbcf_guide_text_black = 0x7e060001;
        public static final int wbcf_translucent_background = 0x7e060002;
    }
}
