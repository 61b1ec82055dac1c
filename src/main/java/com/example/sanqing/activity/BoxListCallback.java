/*
 * Handles one page of the exchange list. It stops the refresh spinner, and when the status is "1"
 * it decrypts the data field, parses it with fastjson into BoxListModel items, appends them to the
 * activity's list, updates hasMore from the page size and gives the adapter the whole list.
 */
package com.example.sanqing.activity;

import android.app.Activity;
import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

import com.alibaba.fastjson.JSON;
import com.example.sanqing.ViewIds;
import com.example.sanqing.model.BoxListModel;
import com.example.sanqing.model.NewServiceModel;
import com.example.sanqing.util.AesUtil;
import com.example.sanqing.h.api.ApiClient;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.List;

public final class BoxListCallback extends ApiClient.KeyCallback<NewServiceModel> {

    /**
     * Activity whose items, hasMore flag, adapter and refresh layout this callback updates.
     */
    final BoxListActivity boxListActivity;

    BoxListCallback(String key, Context context, Class modelClass, Activity activity, BoxListActivity boxListActivity, HttpParams params) {
        super(key, context, modelClass);
        this.boxListActivity = boxListActivity;
    }

    @Override
    public void onSuccess(Response<NewServiceModel> response) {
        super.onSuccess(response);
        ((SmartRefreshLayout) boxListActivity.getViewCached(ViewIds.refreshLayout)).finishRefresh();

        NewServiceModel model = (NewServiceModel) response.body();
        if (model != null) {
            if (Intrinsics.areEqual("1", model.getStatus())) {
                AesUtil instance = AesUtil.INSTANCE;
                String data = model.getData();
                String json = instance.decryptWithDefaultKey(data);
                List arrBoxList = JSON.parseArray(json, BoxListModel.class);
                // When parsing yields null, nothing is appended and hasMore keeps its previous
                // value.
                if (arrBoxList != null) {
                    // Appends rather than replaces. The activity clears items before requesting
                    // page 1, so pages build up in order.
                    BoxListActivity.getItems(boxListActivity).addAll(arrBoxList);
                    // A full page of 10 means another page may follow
                    BoxListActivity.setHasMore(boxListActivity, arrBoxList.size() == 10);
                }

                // setList gets the whole accumulated list each time, not only the new page.
                BoxListActivity.getAdapter(boxListActivity).setList(BoxListActivity.getItems(boxListActivity));
            }
        }
    }
}
