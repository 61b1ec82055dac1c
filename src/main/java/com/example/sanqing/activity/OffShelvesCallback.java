/*
 * Handles the reply to the off-shelves request sent by MallOrderDetailActivity.offShelves: after
 * the base KeyCallback handling, a body with status "1" shows the toast "取消成功", sets result code
 * 100 on the detail screen and closes it, while any other status or a null body leaves the screen
 * as it is.
 */
package com.example.sanqing.activity;

import android.app.Activity;
import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

import com.example.sanqing.model.NewServiceModel;
import com.example.sanqing.util.ToastUtil;
import com.example.sanqing.h.api.ApiClient;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

public final class OffShelvesCallback extends ApiClient.KeyCallback<NewServiceModel> {
    final MallOrderDetailActivity detailActivity;

    OffShelvesCallback(String tag, Context context, Class clazz, Activity activity, MallOrderDetailActivity detailActivity, HttpParams params) {
        super(tag, context, clazz);
        this.detailActivity = detailActivity;
    }

    @Override
    public void onSuccess(Response<NewServiceModel> response) {
        super.onSuccess(response);
        // A null response throws a NullPointerException instead of being treated as a failed
        // request.
        if (response == null) {
            Intrinsics.throwNpe();
            throw null;
        } else {
            NewServiceModel model = response.body();
            if (model != null && Intrinsics.areEqual("1", model.getStatus())) {
                ToastUtil.Companion.showShortToast(detailActivity.getAttachedActivity(), "取消成功");
                detailActivity.setResult(100);
                detailActivity.finish();
            }

        }
    }
}
