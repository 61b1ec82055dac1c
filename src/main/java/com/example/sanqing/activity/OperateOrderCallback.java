/*
 * Handles the reply to an order operation. When the status is "1", it shows a toast chosen by
 * action, posts RefreshOrderEvent, then reloads the detail screen for action "1" or finishes it
 * for any other action. A null body or any other status does nothing.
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

public final class OperateOrderCallback extends ApiClient.KeyCallback<NewServiceModel> {

    /**
     * The op_type passed by operateOrder; "1" selects the first toast and the reload path.
     */
    final String action;
    final CarOrderDetailActivity detailActivity;

    OperateOrderCallback(String tag, Context context, Class cls, Activity attachedActivity, CarOrderDetailActivity carOrderDetailActivity, HttpParams httpParams, String str) {
        super(tag, context, cls);
        this.detailActivity = carOrderDetailActivity;
        this.action = str;
    }

    @Override
    public void onSuccess(Response<NewServiceModel> response) {
        super.onSuccess(response);
        if (response == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        NewServiceModel newServiceModel = response.body();
        if (newServiceModel != null && Intrinsics.areEqual("1", newServiceModel.getStatus())) {
            ToastUtil.Companion toastUtil = ToastUtil.Companion;
            Activity attachedActivity = this.detailActivity.getAttachedActivity();
            String str = "确认收货成功";
            if (!Intrinsics.areEqual(this.action, "1")) {
                str = "取消订单成功";
            }
            toastUtil.showShortToast(attachedActivity, str);
            // Broadcasts RefreshOrderEvent so other subscribers can refresh after either action.
            EventBus.getDefault().post(new RefreshOrderEvent());
            // For action "1" the same order is fetched again so its views are refilled; any other
            // action closes the detail screen.
            if (Intrinsics.areEqual(this.action, "1")) {
                CarOrderDetailActivity.reloadOrder(this.detailActivity);
            } else {
                this.detailActivity.finish();
            }
        }
    }
}
