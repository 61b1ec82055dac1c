/*
 * Handles the Index/CheckVersion reply for HomeActivity. When the body's status is "1", it
 * decrypts the data field with AesUtil's default key and parses one VersionModel. If that model's
 * status is 1, it shows UpdateDialogFragment on the host's fragment manager under the tag
 * "update".
 */
package com.example.sanqing.activity;

import android.app.Activity;
import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

import com.alibaba.fastjson.JSON;
import com.example.sanqing.h.api.ApiClient;
import com.example.sanqing.util.AesUtil;
import com.example.sanqing.model.NewServiceModel;
import com.example.sanqing.model.VersionModel;
import com.example.sanqing.update.UpdateDialogFragment;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

public final class VersionCheckCallback extends ApiClient.KeyCallback<NewServiceModel> {
    final HomeActivity host;

    /**
     * Only the tag, context and model class reach the base class; of the rest, only the host
     * activity is kept.
     */
    VersionCheckCallback(String str, Context context, Class cls, Activity activity, HomeActivity homeActivity, HttpParams httpParams) {
        super(str,context,cls);
        this.host = homeActivity;
    }

    @Override 
    public void onSuccess(Response<NewServiceModel> response) {
        super.onSuccess(response);
        if (response == null) {
            // A null response ends in a NullPointerException.
            Intrinsics.throwNpe();
        }
        NewServiceModel body = response.body();
        if (body != null && Intrinsics.areEqual("1", body.getStatus())) {
            VersionModel versionModel = JSON.parseObject(AesUtil.INSTANCE.decryptWithDefaultKey(body.getData()),VersionModel.class);
            // A model status of 1 means an update is offered; any other value shows nothing. The
            // note, version, download url, forceUp flag and otherUrl all come from the same
            // decrypted model.
            if (versionModel.getStatus() == 1) {
                UpdateDialogFragment.Companion.newInstance(versionModel.getNote(),versionModel.getVersion(),versionModel.getUrl(),versionModel.getForceUp(),versionModel.getOtherUrl()).show(this.host.getSupportFragmentManager(),"update");
            }
        }
    }
}
