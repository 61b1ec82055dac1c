/*
 * Handles the reply to MyOrderActivity's order-list request. It closes the loading dialog and,
 * when the status is "1", decrypts and parses the data into MyOrderModel items. It appends them to
 * the activity's orders, sets hasMore and refreshes the adapter.
 */
package com.example.sanqing.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

import com.alibaba.fastjson.JSON;
import com.example.sanqing.h.api.ApiClient;
import com.example.sanqing.model.MyOrderModel;
import com.example.sanqing.model.NewServiceModel;
import com.example.sanqing.util.AesUtil;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.util.List;

public final class OrderListCallback extends ApiClient.KeyCallback<NewServiceModel> {
    /**
     * The screen whose list, adapter and dialog this callback updates.
     */
    final MyOrderActivity orderActivity;

    @Override
    public void onSuccess(Response<NewServiceModel> response) {
        super.onSuccess(response);
        Dialog dialog;
        if ((dialog = this.orderActivity.getLoadingDialog()) != null) {
            dialog.dismiss();
        }

        NewServiceModel model = response.body();
        // Any other status, or an empty body, leaves the list unchanged.
        if (model != null && Intrinsics.areEqual("1", model.getStatus())) {
            // The payload is decrypted with AesUtil's default-key method and parsed as a JSON
            // array.
            List list = JSON.parseArray(AesUtil.INSTANCE.decryptWithDefaultKey(model.getData()),
                    MyOrderModel.class);
            if (list != null) {
                MyOrderActivity.getOrders(this.orderActivity).addAll(list);
                // A full page means more may follow: 10 items gives true, while 7 gives false and
                // stops load-more.
                MyOrderActivity.setHasMore(this.orderActivity, list.size() == 10);
            }
            MyOrderActivity.getAdapter(this.orderActivity).setList(MyOrderActivity.getOrders(this.orderActivity));
        }
    }

    /**
     * Tag, context and model class go to the base callback; only orderActivity is stored here.
     */
    OrderListCallback(String tag, Context context, Class modelClass, Activity activity, MyOrderActivity orderActivity, HttpParams params) {
        super(tag, context, modelClass);
        this.orderActivity = orderActivity;
    }
}
