/*
 * Handles the reply to SelectActivity's delete-search-log request. Only when the body's status is
 * "1" does it show a toast and ask SelectActivity to fetch the search log again, so the cleared
 * list is redrawn from the server rather than emptied locally. Any other status, or a null body,
 * leaves the screen unchanged.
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

public final class ClearLogCallback extends ApiClient.KeyCallback<NewServiceModel> {
    final SelectActivity selectActivity;

    ClearLogCallback(String key, Context context, Class<NewServiceModel> cls, Activity activity, SelectActivity selectActivity, HttpParams params) {
        super(key, context, cls);
        this.selectActivity = selectActivity;
    }

    @Override
    public void onSuccess(Response<NewServiceModel> response) {
        // The base KeyCallback handling runs first. After it, a null response throws
        // NullPointerException instead of being ignored.
        super.onSuccess(response);
        if (response == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        NewServiceModel data = response.body();
        if (data != null && Intrinsics.areEqual("1", data.getStatus())) {
            ToastUtil.Companion.showShortToast(this.selectActivity.getAttachedActivity(), "清除成功");
            SelectActivity.onSearchLogCleared(this.selectActivity);
        }
    }
}
