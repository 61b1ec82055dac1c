/* Stand-in for the Tencent face-verification SDK (not served): its tip dialog, only the close listener the face page parts implement. */
package com.tencent.cloud.huiyansdkface.facelight.ui.widget;

public final class TipDialog {
    private TipDialog() {
    }

    public interface OnCloseListener {
        void onClose();
    }
}
