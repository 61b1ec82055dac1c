/* Stand-in for the Tencent face-verification SDK (not served): the view that flashes the reflect colours, only the members the face page parts call. Not served, so abstract. */
package com.tencent.cloud.huiyansdkface.facelight.ui.widget;

import android.content.Context;
import android.view.View;

public abstract class ReflectView extends View {
    public ReflectView(Context context) {
        super(context);
    }

    public abstract void reset();

    public abstract void setReflectColor(int color);
}
