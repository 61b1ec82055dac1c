/*
 * Handles the reply to the open-pay request from NewWalletActivity. On status "1" it decrypts the
 * data into a NewPayModel and opens PayWebActivity on its pay URL.
 */
package com.example.sanqing.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import kotlin.jvm.internal.Intrinsics;

import com.alibaba.fastjson.JSON;
import com.example.sanqing.model.NewPayModel;
import com.example.sanqing.model.NewServiceModel;
import com.example.sanqing.util.AesUtil;
import com.example.sanqing.h.api.ApiClient;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

public final class OpenPayCallback extends ApiClient.KeyCallback<NewServiceModel> {

    final NewWalletActivity walletActivity;

    OpenPayCallback(String keyName, Context context, Class clazz, Activity activity, NewWalletActivity walletActivity, HttpParams params) {
        super(keyName, context, clazz);
        this.walletActivity = walletActivity;
    }

    @Override
    public void onSuccess(Response<NewServiceModel> response) {
        super.onSuccess(response);
        // A null response ends in a NullPointerException. An empty body or any other status does
        // nothing, so the user stays on the wallet screen.
        if (response == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        NewServiceModel data = response.body();
        if (data != null && Intrinsics.areEqual("1", data.getStatus())) {
            NewPayModel newPayModel = JSON.parseObject(AesUtil.INSTANCE.decryptWithDefaultKey(data.getData()), NewPayModel.class);
            // Unlike the flag "1" path in WalletInfoCallback, this does not finish the wallet
            // screen. Going back returns to it, and its onStart reloads the wallet info.
            walletActivity.startActivity(new Intent(walletActivity.getAttachedActivity(),
                    PayWebActivity.class)
                    .putExtra("url", newPayModel.getPay_url()));
        }
    }

}
