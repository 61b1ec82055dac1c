package com.example.sanqing.activity;

import android.app.Activity;
import android.content.Context;

import com.example.sanqing.model.NewServiceModel;
import com.example.sanqing.util.ToastUtil;
import com.example.sanqing.h.api.ApiClient;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.util.Objects;

public final class SendCodeCallback extends ApiClient.KeyCallback<NewServiceModel> {

    final LoginActivity loginActivity;

    @Override
    public void onSuccess(Response<NewServiceModel> response) {
        super.onSuccess(response);
        assert response != null;
        NewServiceModel data = response.body();
        if (data != null && Objects.equals("1", data.getStatus())) {
            ToastUtil.Companion.showShortToast(loginActivity.getAttachedActivity(), "验证码已发送");
            LoginActivity.access$startTimer(loginActivity);
        }
    }

    SendCodeCallback(String key, Context context, Class clazz, Activity activity, LoginActivity loginActivity, HttpParams httpParams) {
        super(key, context, clazz);
        this.loginActivity = loginActivity;
    }
}
