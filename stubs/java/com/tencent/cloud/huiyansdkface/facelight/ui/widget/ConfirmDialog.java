/* Stand-in for the Tencent face-verification SDK (not served): its confirm dialog, only the members the face page parts use. */
package com.tencent.cloud.huiyansdkface.facelight.ui.widget;

import android.app.Activity;
import android.app.Dialog;

public class ConfirmDialog extends Dialog {
    public String title;
    public String content;
    public String confirmText;
    public String cancelText;
    public OnDialogClickListener clickListener;

    public ConfirmDialog(Activity activity) {
        super(activity);
    }

    public interface OnDialogClickListener {
        void onConfirm();

        void onCancel();
    }
}
