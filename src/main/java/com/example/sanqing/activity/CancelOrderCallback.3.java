package com.example.sanqing.activity;

import android.app.Activity;
import android.content.Context;

import com.example.sanqing.event.OrderChangedEvent;
import com.example.sanqing.model.NewServiceModel;
import com.example.sanqing.util.ToastUtil;
import com.example.sanqing.h.api.ApiClient;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import org.greenrobot.eventbus.EventBus;

public final class CancelOrderCallback extends ApiClient.KeyCallback<NewServiceModel> {
    final OrderDetailActivity orderActivity;

    CancelOrderCallback(String key, Context context, Class<NewServiceModel> modelClass, Activity activity,
            OrderDetailActivity orderDetailActivity, HttpParams params) {
        super(key, context, modelClass);
        orderActivity = orderDetailActivity;
    }

    @Override
    public void onSuccess(Response<NewServiceModel> response) {
        super.onSuccess(response);
        NewServiceModel getOrder = response.body();
        if (getOrder != null && "1".equals(getOrder.getStatus())) {
            ToastUtil.Companion.show(orderActivity.getAttachedActivity(), "取消成功");
            //通知订单状态已变化
            EventBus.getDefault().post(new OrderChangedEvent());
        }
    }
}
