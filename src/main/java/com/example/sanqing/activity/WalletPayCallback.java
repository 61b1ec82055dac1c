/*
 * Handles the wallet payment reply for a mall order from BusMall/WalletPayMall. Both onSuccess and
 * onError dismiss the loading dialog that payByWalletMall shows; a status of "1" then adds a
 * success toast, result 100, RefreshOrderEvent and MallPaySuccessEvent, and finishes the pay
 * screen.
 */
package com.example.sanqing.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.example.sanqing.event.MallPaySuccessEvent;
import com.example.sanqing.event.RefreshOrderEvent;
import com.example.sanqing.h.api.ApiClient;
import com.example.sanqing.util.ToastUtil;
import com.example.sanqing.model.NewServiceModel;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import kotlin.jvm.internal.Intrinsics;

import org.greenrobot.eventbus.EventBus;

public final class WalletPayCallback extends ApiClient.KeyCallback<NewServiceModel> {
    final PayActivity payActivity;

    WalletPayCallback(String name, Context context, Class modelClass, Activity activity, final PayActivity payActivity, HttpParams params) {
        super(name, context, modelClass);
        this.payActivity = payActivity;
    }

    @Override
    public void onSuccess(Response<NewServiceModel> response) {
        super.onSuccess(response);
        // Dismissal comes before the null check, so the dialog also closes for failed statuses.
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
            // The result is set before MallPaySuccessEvent is posted, because PayActivity's
            // handler for that event finishes without setting one.
            payActivity.setResult(100);
            EventBus.getDefault().post(new RefreshOrderEvent());
            EventBus.getDefault().post(new MallPaySuccessEvent());
            payActivity.finish();
        }
    }

    /**
     * On error only the dialog is closed, and the user stays on the pay screen.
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
