package com.example.sanqing.activity;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.example.sanqing.h.api.ApiClient;
import com.example.sanqing.util.AesUtil;
import com.example.sanqing.model.NewServiceModel;
import com.example.sanqing.model.RechargeModel;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * Loads the available payment methods into PayActivity's list and hands that list to the adapter.
 */
public final class PayModelCallback extends ApiClient.KeyCallback<NewServiceModel> {
    final PayActivity payActivity;

    PayModelCallback(String name, Context context, Class modelClass, Activity activity, final PayActivity payActivity, HttpParams params) {
        super(name, context, modelClass);
        this.payActivity = payActivity;
    }

    @Override
    public void onSuccess(Response<NewServiceModel> response) {
        super.onSuccess(response);
        if (response == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        NewServiceModel body = response.body();
        if (body != null && Intrinsics.areEqual("1", body.getStatus())) {
            List parseArray = JSON.parseArray(AesUtil.instance.decryptWithDefaultKey(body.getData()), RechargeModel.class);
            if (parseArray != null) {
                // Items are appended, not replaced, so a second successful load would list every
                // method twice.
                PayActivity.getRechargeList(this.payActivity).addAll(parseArray);
            }
            // The adapter gets the activity's own list, which is what lets item clicks index
            // rechargeList by position.
            PayActivity.getAdapter(this.payActivity).setNewData(PayActivity.getRechargeList(this.payActivity));
        }
    }
}
