/*
 * Handles the synthesis list reply for SynthesisActivity. It dismisses the loading dialog, and on
 * status "1" decrypts and parses the data into items. It then appends them to the activity's list
 * and gives that list to the adapter.
 */
package com.example.sanqing.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

import com.alibaba.fastjson.JSON;
import com.example.sanqing.h.api.ApiClient.KeyCallback;
import com.example.sanqing.util.AesUtil;
import com.example.sanqing.model.NewServiceModel;
import com.example.sanqing.model.SynthesisModel;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.util.List;

public final class SynthesisListCallback extends KeyCallback<NewServiceModel> {
    final SynthesisActivity synthesisActivity;

    SynthesisListCallback(String key, Context attachedActivity, Class model, Activity activity, SynthesisActivity synthesisActivity, HttpParams params) {
        super(key, attachedActivity, model);
        this.synthesisActivity = synthesisActivity;
    }

    @Override
    public void onSuccess(Response<NewServiceModel> response) {
        super.onSuccess(response);
        // Dismisses the dialog shown by loadSynthesisList before the body is checked.
        Dialog dialog = synthesisActivity.getLoadingDialog();
        if(dialog != null){
            dialog.dismiss();
        }
        // A null response throws a NullPointerException through the Kotlin helper.
        if (response == null) {
            Intrinsics.throwNpe();
        }

        NewServiceModel resultModel = response.body();
        if (resultModel != null) {
            if (Intrinsics.areEqual("1", resultModel.getStatus())) {
                // The data is AES-encrypted JSON, decrypted with the default key and parsed as an
                // array of items.
                List<SynthesisModel> result = JSON.parseArray(AesUtil.INSTANCE.decryptWithDefaultKey(resultModel.getData()), SynthesisModel.class);
                // With a null parse result nothing is appended, but the adapter is still given the
                // current list.
                if(result != null) {
                    SynthesisActivity.getSynthesisList(synthesisActivity).addAll(result);
                }
                SynthesisActivity.getAdapter(synthesisActivity).setList(SynthesisActivity.getSynthesisList(synthesisActivity));
            }
        }
    }
}
