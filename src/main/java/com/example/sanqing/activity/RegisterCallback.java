/*
 * Handles the registration reply. On status "1" it shows a toast and sets the result to -1, which
 * is Activity.RESULT_OK, with the registered phone under "phone". It then finishes
 * RegisterActivity, so a caller that started it for a result receives the number. Any other
 * status, or a null body, leaves the form open.
 */
package com.example.sanqing.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import kotlin.jvm.internal.Intrinsics;

import com.example.sanqing.model.NewServiceModel;
import com.example.sanqing.util.ToastUtil;
import com.example.sanqing.h.api.ApiClient;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

public final class RegisterCallback extends ApiClient.KeyCallback<NewServiceModel> {
    final RegisterActivity registerActivity;
    /**
     * The phone sent in the request, kept so it can be returned. Of the other constructor
     * arguments, only key, context and class are passed on; the rest are not stored.
     */
    final String phone;

    RegisterCallback(String key, Context context, Class<NewServiceModel> cls, Activity activity, RegisterActivity registerActivity, HttpParams params, String apiPath, String phone) {
        super(key, context, cls);
        this.registerActivity = registerActivity;
        this.phone = phone;
    }

    @Override
    public void onSuccess(Response<NewServiceModel> response) {
        super.onSuccess(response);
        if (response == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        NewServiceModel data = response.body();
        if (data != null && Intrinsics.areEqual("1", data.getStatus())) {
            ToastUtil.Companion.showShortToast(this.registerActivity.getAttachedActivity(), "注册成功");
            Intent intent = new Intent();
            intent.putExtra("phone", this.phone);
            this.registerActivity.setResult(-1, intent);
            this.registerActivity.finish();
        }
    }
}
