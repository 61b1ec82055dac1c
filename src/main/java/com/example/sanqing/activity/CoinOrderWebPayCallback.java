/*
 * Handles the reply to a coin order's HuiFu payment from CoinMall/OrderPayByHuiFu. On status "1"
 * the data string is decrypted with AesUtil's default key, parsed by fastjson into a NewPayModel,
 * and its pay URL is passed to PayWebActivity as the "url" extra.
 */
package com.example.sanqing.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.example.sanqing.h.api.ApiClient;
import com.example.sanqing.util.AesUtil;
import com.example.sanqing.model.NewPayModel;
import com.example.sanqing.model.NewServiceModel;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import kotlin.jvm.internal.Intrinsics;

public final class CoinOrderWebPayCallback extends ApiClient.KeyCallback<NewServiceModel> {
    final PayActivity payActivity;

    CoinOrderWebPayCallback(String name, Context context, Class modelClass, Activity activity, final PayActivity payActivity, HttpParams params) {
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
            // The PayActivity is not finished here, so it stays beneath the web page and still
            // reacts to the pay events it subscribes to.
            NewPayModel newPayModel = (NewPayModel) JSON.parseObject(AesUtil.INSTANCE.decryptWithDefaultKey(body.getData()), NewPayModel.class);
            this.payActivity.startActivity(new Intent(this.payActivity.getAttachedActivity(), PayWebActivity.class).putExtra("url", newPayModel.getPay_url()));
        }
    }
}
