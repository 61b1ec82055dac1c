/*
 * Handles the blind box list response. It stops the pull-to-refresh spinner, and when the status
 * is "1" it decrypts the data field, parses it as a JSON array of BlindBoxModel and replaces the
 * activity's list and adapter contents with the result.
 */
package com.example.sanqing.activity;

import android.app.Activity;
import android.content.Context;

import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.Intrinsics;

import com.example.sanqing.ViewIds;
import com.example.sanqing.model.BlindBoxModel;
import com.example.sanqing.model.NewServiceModel;
import com.example.sanqing.util.AesUtil;
import com.example.sanqing.h.api.ApiClient;
import com.google.gson.Gson;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.List;

public final class BlindBoxListCallback extends ApiClient.KeyCallback<NewServiceModel> {
    /**
     * Activity whose list, adapter and refresh layout this callback updates.
     */
    final BlindBoxActivity blindBoxActivity;

    /**
     * Only key, context and modelClass go to KeyCallback, and of the remaining arguments only
     * blindBoxActivity is stored.
     */
    BlindBoxListCallback(String key, Context context, Class modelClass, Activity activity, BlindBoxActivity blindBoxActivity, HttpParams params) {
        super(key, context, modelClass);
        this.blindBoxActivity = blindBoxActivity;
    }

    @Override
    public void onSuccess(Response<NewServiceModel> response) {
        super.onSuccess(response);
        ((SmartRefreshLayout) blindBoxActivity.getViewCached(ViewIds.refreshLayout)).finishRefresh();
        NewServiceModel model = (NewServiceModel) response.body();
        if (model != null) {
            if (Intrinsics.areEqual("1", model.getStatus())) {
                AesUtil instance = AesUtil.INSTANCE;
                String data = model.getData();
                String json = instance.decryptWithDefaultKey(data);
                // Gson parses the text into an array, and asList wraps that array as a List for
                // addAll.
                Object array = (new Gson()).fromJson(json, BlindBoxModel[].class);
                List arrBoxList = ArraysKt.asList((Object[]) array);

                // Clearing first makes each success replace the list instead of appending to it,
                // so a refresh shows no repeated rows.
                BlindBoxActivity.getBlindBoxes(blindBoxActivity).clear();
                BlindBoxActivity.getBlindBoxes(blindBoxActivity).addAll(arrBoxList);
                BlindBoxActivity.getAdapter(blindBoxActivity).setList(BlindBoxActivity.getBlindBoxes(blindBoxActivity));
            }
        }
    }
}
