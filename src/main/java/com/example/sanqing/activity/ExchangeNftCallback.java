/*
 * Handles the reply to an exchange request. When the body reports status "1", it clears the
 * activity's material list and requests the product detail again. It then decrypts the data,
 * parses it with fastjson into an OpenBoxModel, and shows that model's name and picture in a
 * cancellable dialog. Any other status, or a null body, leaves the screen unchanged.
 */
package com.example.sanqing.activity;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.DialogFragment;

import kotlin.jvm.internal.Intrinsics;

import com.alibaba.fastjson.JSON;
import com.example.sanqing.h.api.ApiClient;
import com.example.sanqing.model.NewServiceModel;
import com.example.sanqing.model.OpenBoxModel;
import com.example.sanqing.util.AesUtil;
import com.example.sanqing.viewone.dialog.OpenBoxDialog;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

public final class ExchangeNftCallback extends ApiClient.KeyCallback<NewServiceModel> {
    /**
     * Activity whose material list, detail reload and fragment manager this callback uses.
     */
    final ExchangeDetailActivity exchangeActivity;
    
    ExchangeNftCallback(String keyName, Context context, Class<NewServiceModel> modelClass,
                        Activity activity, ExchangeDetailActivity exchangeDetailActivity, HttpParams params) {
        super(keyName, context, modelClass);
        exchangeActivity = exchangeDetailActivity;
    }
    
    @Override
    public void onSuccess(Response<NewServiceModel> response) {
        super.onSuccess(response);
        // The base handler runs first; a null response then ends in a NullPointerException.
        if (response == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        NewServiceModel serviceModel = response.body();
        if (serviceModel != null && Intrinsics.areEqual("1", serviceModel.getStatus())) {
            // Clearing must come first because the detail callback appends to this list; without
            // it, the materials would appear twice after the reload.
            ExchangeDetailActivity.getMaterials(exchangeActivity).clear();
            ExchangeDetailActivity.loadProductDetail(exchangeActivity);
            OpenBoxModel openBoxModel = JSON.parseObject(
                AesUtil.INSTANCE.decryptWithDefaultKey(serviceModel.getData()), OpenBoxModel.class);
            OpenBoxDialog.Builder builder = new OpenBoxDialog.Builder();
            String rName = openBoxModel.getR_name();
            // A missing reward name or picture throws before the dialog is built, even though the
            // detail reload has already been requested.
            if (rName == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            builder.setName(rName);
            String rPic = openBoxModel.getR_pic();
            if (rPic == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            builder.setUrl(rPic);
            DialogFragment dialogFragment = builder.build();
            dialogFragment.setCancelable(true);
            dialogFragment.show(exchangeActivity.getSupportFragmentManager(), "fragmentDialog");
        }
    }
}
