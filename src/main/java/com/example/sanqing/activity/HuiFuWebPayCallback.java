/*
 * Opens the web payment page for a bus-mall order after BusMall/BusMallPayByHuiFu replies. Only
 * status "1" proceeds: the encrypted data is decrypted with the default AES key, read by fastjson
 * as a NewPayModel, and PayWebActivity is started from the pay screen with that pay URL under
 * "url".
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

public final class HuiFuWebPayCallback extends ApiClient.KeyCallback<NewServiceModel> {
    final PayActivity payActivity;

    HuiFuWebPayCallback(String name, Context context, Class modelClass, Activity activity, final PayActivity payActivity, HttpParams params) {
        super(name, context, modelClass);
        this.payActivity = payActivity;
    }

    @Override
    public void onSuccess(Response<NewServiceModel> response) {
        super.onSuccess(response);
        // A null response raises a NullPointerException rather than being skipped.
        if (response == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        NewServiceModel body = response.body();
        // On any other status nothing happens here and the pay screen stays as it was.
        if (body != null && Intrinsics.areEqual("1", body.getStatus())) {
            NewPayModel newPayModel = (NewPayModel) JSON.parseObject(AesUtil.INSTANCE.decryptWithDefaultKey(body.getData()), NewPayModel.class);
            this.payActivity.startActivity(new Intent(this.payActivity.getAttachedActivity(), PayWebActivity.class).putExtra("url", newPayModel.getPay_url()));
        }
    }
}
