/*
 * Receives the will step's three outcomes and posts each to the UI thread as its own task:
 * WillFinishTask for finish, WillExceptionTask for native errors and WillRestartTask for restarts.
 * It holds the page and the ByteEncoder so those tasks can reach page state and, for restarts, the
 * encoder's tip texts.
 */
package com.tencent.cloud.huiyansdkface.facelight.ui.facepage;

import com.tencent.cloud.huiyansdkface.facelight.media.encoder.ByteEncoder;
import com.tencent.cloud.huiyansdkface.facelight.provider.WbFaceInnerError;
import com.tencent.cloud.huiyansdkface.facelight.provider.WbWillFinishCallback;
import com.tencent.cloud.huiyansdkface.normal.thread.ThreadOperate;
import com.tencent.cloud.huiyansdkface.normal.tools.WLogger;

final class WillCallback implements WbWillFinishCallback {

    WillCallback(FacePage facePage, ByteEncoder byteEncoder) {
        this.facePage = facePage;
        this.encoder = byteEncoder;
    }

    @Override // com.tencent.cloud.huiyansdkface.facelight.provider.WbWillFinishCallback
    public void onFinish(String str, String str2) {
        WLogger.d(FacePage.TAG, "will finished!");
        // No page state is touched here; the token and extra are handed to the task and stored on
        // the UI thread.
        ThreadOperate.runOnUiThread(new WillFinishTask(this, str, str2));
    }

    @Override // com.tencent.cloud.huiyansdkface.facelight.provider.WbWillFinishCallback
    public void onNativeException(final WbFaceInnerError wbFaceInnerError) {
        // The error must be non-null, because its reason is read for the log before the task is
        // posted.
        WLogger.d(FacePage.TAG, "will onNativeException:" + wbFaceInnerError.reason);
        ThreadOperate.runOnUiThread(new WillExceptionTask(this, wbFaceInnerError));
    }

    @Override // com.tencent.cloud.huiyansdkface.facelight.provider.WbWillFinishCallback
    public void onRestart(final WbFaceInnerError wbFaceInnerError) {
        WLogger.d(FacePage.TAG, "will onRestart");
        ThreadOperate.runOnUiThread(new WillRestartTask(this, wbFaceInnerError));
    }
    final ByteEncoder encoder;
    final FacePage facePage;
}
