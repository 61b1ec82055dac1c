/* Stand-in for the Tencent face-verification SDK (not served): its live-detection page, only the fields and methods its split-out parts beside this file use. The page is not served, so it stays abstract. */
package com.tencent.cloud.huiyansdkface.facelight.ui.facepage;

import android.animation.Animator;
import android.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.tencent.cloud.huiyansdkface.facelight.net.model.FaceWillResult;
import com.tencent.cloud.huiyansdkface.facelight.process.FaceVerifyStatus;
import com.tencent.cloud.huiyansdkface.facelight.provider.WbFaceInnerError;
import com.tencent.cloud.huiyansdkface.facelight.ui.widget.ConfirmDialog;
import com.tencent.cloud.huiyansdkface.facelight.ui.widget.ReflectView;
import com.tencent.cloud.huiyansdkface.normal.tools.WLogger;

public abstract class FacePage extends Fragment {
    static final String TAG = "FacePage";

    int lightState;
    FaceVerifyStatus verifyStatus;
    View faceHintView;
    View faceLiveView;
    boolean showTip;
    View tipBgView;
    TextView tipTextView;
    Animator loadingAnim;
    String checkType;
    ReflectView reflectView;
    PageConfig pageConfig;
    SdkConfig sdkConfig;
    boolean isStopped;
    byte[] encodedData;
    ConfirmDialog networkDialog;
    ConfirmDialog netErrorDialog;
    ConfirmDialog restartDialog;
    Object reflectData;
    String willToken;
    String willExtra;

    static void logReflect(String tag, String msg) {
        WLogger.d(tag, msg);
    }

    abstract void setLightState(int state);

    abstract void restartDetect();

    abstract void startDetect();

    abstract void stopLoadingAnim();

    abstract void clearDetectState();

    abstract int getColorValue(int colorRes);

    abstract void setEncodeSuccess(boolean success);

    abstract boolean isEncodeValid(byte[] data);

    abstract void submitEncode();

    abstract void finishEncode();

    abstract void exitWithError(String domain, String code, String reason, String extra);

    abstract void clearNetworkDialog();

    abstract void resetFlashRes();

    abstract void startEncodeFlow();

    abstract float getReflectProgress();

    abstract void onReflectFinished(boolean success, int errorCode);

    abstract void handleWillResult(FaceWillResult result);

    abstract void handleWillError(WbFaceInnerError error);

    abstract void dismissWill();

    static final class PageConfig {
        String colorMode;
    }

    static final class SdkConfig {
        Settings settings;
    }

    static final class Settings {
        Texts texts;
        boolean needRecordCheck;
    }

    static final class Texts {
        String kyc_internet_error;
        String kyc_try_again;
        String kyc_no_more;
        String kyc_cancel;
    }
}
