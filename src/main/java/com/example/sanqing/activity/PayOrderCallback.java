/*
 * Handles the reply to the balance payment sent by MallPayActivity.payByBalance. Only on status
 * "1" does it show a success toast, post RefreshOrderEvent on the default EventBus, set result 100
 * on the owner and close it. Any other status leaves the screen open after the base class's
 * handling.
 */
package com.example.sanqing.activity;

import android.app.Activity;
import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

import com.example.sanqing.event.RefreshOrderEvent;
import com.example.sanqing.model.NewServiceModel;
import com.example.sanqing.util.ToastUtil;
import com.example.sanqing.h.api.ApiClient;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import org.greenrobot.eventbus.EventBus;

public final class PayOrderCallback extends ApiClient.KeyCallback<NewServiceModel> {
    final MallPayActivity owner;

    PayOrderCallback(String keyName, Context context, Class modelClass, Activity activity, MallPayActivity owner, HttpParams params) {
        super(keyName, context, modelClass);
        this.owner = owner;
    }

    @Override
    public void onSuccess(Response<NewServiceModel> response) {
        super.onSuccess(response);
        NewServiceModel message = response.body();
        if (message != null && Intrinsics.areEqual("1", message.getStatus())) {
            ToastUtil.Companion.showShortToast(owner.getAttachedActivity(), "购买成功");
            EventBus.getDefault().post(new RefreshOrderEvent());
            owner.setResult(100);
            owner.finish();
        }
    }
}
