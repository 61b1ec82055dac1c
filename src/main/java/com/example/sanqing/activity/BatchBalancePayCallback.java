/*
 * Handles the reply to the batch balance payment that PayActivity sends to
 * ConsignMarket/OrderBalancePayBatch when the order type extra is "4". The success path matches
 * the single-order case: status "1" yields a success toast, then OrderPaySuccess, Finish,
 * RefreshOrder and MallRefresh events, then the finishing of the stored PayActivity.
 */
package com.example.sanqing.activity;

import android.app.Activity;
import android.content.Context;

import com.example.sanqing.event.FinishEvent;
import com.example.sanqing.event.MallRefreshEvent;
import com.example.sanqing.event.OrderPaySuccessEvent;
import com.example.sanqing.event.RefreshOrderEvent;
import com.example.sanqing.h.api.ApiClient;
import com.example.sanqing.util.ToastUtil;
import com.example.sanqing.model.NewServiceModel;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import kotlin.jvm.internal.Intrinsics;

import org.greenrobot.eventbus.EventBus;

public final class BatchBalancePayCallback extends ApiClient.KeyCallback<NewServiceModel> {
    final PayActivity payActivity;

    BatchBalancePayCallback(String name, Context context, Class modelClass, Activity activity, final PayActivity payActivity, HttpParams params) {
        super(name, context, modelClass);
        this.payActivity = payActivity;
    }

    @Override
    public void onSuccess(Response<NewServiceModel> response) {
        super.onSuccess(response);
        // Null responses are rejected with a NullPointerException before body() is called.
        if (response == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        NewServiceModel body = response.body();
        if (body != null && Intrinsics.areEqual("1", body.getStatus())) {
            ToastUtil.Companion.showShortToast(payActivity.getAttachedActivity(), "购买成功");
            // PayActivity subscribes to OrderPaySuccessEvent, and its handler sets result 100 and
            // finishes; the direct finish call below closes the screen as well.
            EventBus.getDefault().post(new OrderPaySuccessEvent());
            EventBus.getDefault().post(new FinishEvent());
            EventBus.getDefault().post(new RefreshOrderEvent());
            EventBus.getDefault().post(new MallRefreshEvent());
            payActivity.finish();
        }
    }
}
