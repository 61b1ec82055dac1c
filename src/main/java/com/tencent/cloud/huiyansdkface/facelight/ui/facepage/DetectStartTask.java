/*
 * Wraps the page's startDetect in a Runnable so the start of detection can be scheduled for later
 * or posted to another thread.
 */
package com.tencent.cloud.huiyansdkface.facelight.ui.facepage;

final class DetectStartTask implements Runnable {

    DetectStartTask(FacePage facePage) {
        this.facePage = facePage;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.facePage.startDetect();
    }
    final FacePage facePage;
}
