/*
 * Applies one reflect color value to the page's reflect view, as posted to the UI thread by
 * ReflectCheckCallback.
 */
package com.tencent.cloud.huiyansdkface.facelight.ui.facepage;

final class ReflectColorTask implements Runnable {

    ReflectColorTask(ReflectCheckCallback reflectCheckCallback, int i) {
        this.callback = reflectCheckCallback;
        this.color = i;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.callback.facePage.reflectView.setReflectColor(this.color);
    }
    final ReflectCheckCallback callback;
    final int color;
}
