/*
 * Handles the reply to the password-update request sent by SetPayPasswordActivity. On status "1"
 * it stores "1" under flag_pwd in app info, shows a success toast and closes the activity. A null
 * response throws a NullPointerException. Any other status or a null body leaves the screen open,
 * so the user can correct the input and submit again.
 */
package com.example.sanqing.activity;

import android.app.Activity;
import android.content.Context;

import com.example.sanqing.model.NewServiceModel;
import com.example.sanqing.util.AppInfoPrefs;
import com.example.sanqing.util.ToastUtil;
import com.example.sanqing.h.api.ApiClient;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import kotlin.jvm.internal.Intrinsics;

public final class UpdatePasswordCallback extends ApiClient.KeyCallback<NewServiceModel> {
    final SetPayPasswordActivity serviceActivity;

    UpdatePasswordCallback(String str, Context context, Class cls, Activity activity, SetPayPasswordActivity setPayPasswordActivity, HttpParams httpParams) {
        super(str, context, cls);
        this.serviceActivity = setPayPasswordActivity;
    }

    @Override
    public void onSuccess(Response<NewServiceModel> response) {
        NewServiceModel body;
        super.onSuccess(response);
        if (response != null) {
            body = response.body();
        } else {
            Intrinsics.throwNpe();
            throw null;
        }
        if (body != null && Intrinsics.areEqual("1", body.getStatus())) {
            // The flag and toast use getAttachedActivity before finish is called, so both go
            // through the screen that sent the request.
            AppInfoPrefs.instance.putAppInfo(this.serviceActivity.getAttachedActivity(), "flag_pwd", "1");
            ToastUtil.Companion.showShortToast(this.serviceActivity.getAttachedActivity(), "设置成功");
            this.serviceActivity.finish();
        }
    }
}
