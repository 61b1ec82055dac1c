/*
 * Handles the reply to a send-code request. After the base KeyCallback handling, a body whose
 * status is "1" shows a "sent" toast and starts the owner's countdown, which restarts any running
 * timer at 60. A null body or other status leaves secondsLeft as it was, so a failed first send
 * keeps tv_send tappable.
 */
package com.example.sanqing.activity;

import android.app.Activity;
import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

import com.example.sanqing.util.ToastUtil;
import com.example.sanqing.h.api.ApiClient;
import com.example.sanqing.model.NewServiceModel;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

public final class SendCodeCallback extends ApiClient.KeyCallback<NewServiceModel> {

    final EditPhoneSecondActivity owner;

    SendCodeCallback(String keyName, Context context, Class clazz, Activity activity, EditPhoneSecondActivity owner, HttpParams params) {
        super(keyName, context, clazz);
        this.owner = owner;
    }

    @Override
    public void onSuccess(Response<NewServiceModel> response) {
        super.onSuccess(response);
        // A null response throws NullPointerException here.
        if (response == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        NewServiceModel body = response.body();
        if (body != null) {
            if (Intrinsics.areEqual("1", body.getStatus())) {
                ToastUtil.Companion.showShortToast(owner.getAttachedActivity(), "验证码已发送");
                EditPhoneSecondActivity.startCountdownFor(owner);
            }
        }
    }

}
