/*
 * Handles the reply to a coin order's wallet payment from CoinMall/WalletOrderPay. The loading
 * dialog that PayActivity showed before the request is dismissed in both onSuccess and onError; on
 * status "1" the callback also shows a success toast, posts PayFinishEvent and OrderChangedEvent,
 * sets result 100 and finishes the pay screen.
 */
package com.example.sanqing.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.example.sanqing.event.OrderChangedEvent;
import com.example.sanqing.event.PayFinishEvent;
import com.example.sanqing.h.api.ApiClient;
import com.example.sanqing.util.ToastUtil;
import com.example.sanqing.model.NewServiceModel;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import kotlin.jvm.internal.Intrinsics;

import org.greenrobot.eventbus.EventBus;

public final class WalletOrderPayCallback extends ApiClient.KeyCallback<NewServiceModel> {
    final PayActivity payActivity;

    WalletOrderPayCallback(String name, Context context, Class modelClass, Activity activity, final PayActivity payActivity, HttpParams params) {
        super(name, context, modelClass);
        this.payActivity = payActivity;
    }

    @Override
    public void onSuccess(Response<NewServiceModel> response) {
        super.onSuccess(response);
        // The dialog is dismissed before the null and status checks, so it also closes when the
        // status is not "1".
        Dialog loadingDialog = payActivity.getLoadingDialog();
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (response == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        NewServiceModel body = response.body();
        if (body != null && Intrinsics.areEqual("1", body.getStatus())) {
            ToastUtil.Companion.showShortToast(payActivity.getAttachedActivity(), "购买成功");
            // PayFinishEvent closes every subscribed screen, OrderChangedEvent reloads the order screens;
            // result 100 closes the order confirmation.
            EventBus.getDefault().post(new PayFinishEvent());
            EventBus.getDefault().post(new OrderChangedEvent());
            payActivity.setResult(100);
            payActivity.finish();
        }
    }

    /**
     * Errors only close the dialog; the screen stays open for another attempt.
     */
    @Override
    public void onError(Response<NewServiceModel> response) {
        super.onError(response);
        Dialog loadingDialog = payActivity.getLoadingDialog();
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
}
