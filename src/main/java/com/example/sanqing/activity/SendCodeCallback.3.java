package com.example.sanqing.activity;

import android.app.Activity;
import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

import com.example.sanqing.model.NewServiceModel;
import com.example.sanqing.util.AesUtil;
import com.example.sanqing.util.ToastUtil;
import com.example.sanqing.h.api.ApiClient;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

public final class SendCodeCallback extends ApiClient.KeyCallback<NewServiceModel> {
    final RegisterActivity registerActivity;

    SendCodeCallback(String key, Context context, Class<NewServiceModel> cls, Activity activity, RegisterActivity registerActivity, HttpParams params) {
        super(key, context, cls);
        this.registerActivity = registerActivity;
    }

    @Override
    public void onSuccess(Response<NewServiceModel> response) {
        super.onSuccess(response);
        if (response == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        NewServiceModel data = response.body();
        if (data != null && Intrinsics.areEqual("1", data.getStatus())) {
            // The decrypted payload is not used.
            AesUtil.INSTANCE.decryptWithDefaultKey(data.getData());
            ToastUtil.Companion.showToast(this.registerActivity.getAttachedActivity(), "验证码已发送");
            RegisterActivity.onCodeSent(this.registerActivity);
        }
    }
}
