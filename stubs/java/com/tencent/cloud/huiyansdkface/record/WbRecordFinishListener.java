/* Stand-in for the Tencent face-verification SDK (not served): the recording-finished listener the face page parts implement. */
package com.tencent.cloud.huiyansdkface.record;

public interface WbRecordFinishListener {
    void onRecordFinish();
}
