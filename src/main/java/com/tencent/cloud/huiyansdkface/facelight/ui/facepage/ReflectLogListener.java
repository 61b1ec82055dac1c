/*
 * Forwards each reflect log message, with a fixed prefix, both to WLogger at debug level and to
 * the page's logReflect. The first argument is ignored.
 */
package com.tencent.cloud.huiyansdkface.facelight.ui.facepage;

import com.tencent.cloud.huiyansdkface.normal.tools.WLogger;
import com.tencent.youtu.ytagreflectlivecheck.jni.YTAGReflectLiveCheckJNIInterface;

final class ReflectLogListener implements YTAGReflectLiveCheckJNIInterface.IYtLoggerListener {

    ReflectLogListener(FacePage facePage) {
        this.facePage = facePage;
    }

    @Override // com.tencent.youtu.ytagreflectlivecheck.jni.YTAGReflectLiveCheckJNIInterface.IYtLoggerListener
    public void log(String str, String str2) {
        WLogger.d("rowan------", "tag-AGReflect--" + str2);
        FacePage.logReflect("rowan------", "tag-AGReflect--" + str2);
    }
    final FacePage facePage;
}
