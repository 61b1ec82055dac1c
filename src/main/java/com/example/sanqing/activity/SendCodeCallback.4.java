package com.example.sanqing.activity;

import android.app.Activity;
import android.content.Context;

import com.example.sanqing.model.NewServiceModel;
import com.example.sanqing.util.AesUtil;
import com.example.sanqing.util.ToastUtil;
import com.example.sanqing.h.api.ApiClient;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import kotlin.jvm.internal.Intrinsics;

public final class SendCodeCallback extends ApiClient.KeyCallback<NewServiceModel> {
    final SetPayPasswordActivity serviceActivity;

    SendCodeCallback(String str, Context context, Class cls, Activity activity, SetPayPasswordActivity setPayPasswordActivity, HttpParams httpParams) {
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
            AesUtil.instance.decryptWithDefaultKey(body.getData());
            ToastUtil.Companion.showShortToast(this.serviceActivity.getAttachedActivity(), "验证码已发送");
            SetPayPasswordActivity.startCountdown(this.serviceActivity);
        }
    }
}
