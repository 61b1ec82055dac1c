/*
 * Completes a circulation publish request. When the response body carries status "1", it shows a
 * success toast, broadcasts a RefreshEvent so that list screens reload, and closes the hosting
 * CirculationActivity. Any other status leaves the page open.
 */
package com.example.sanqing.activity;

import android.app.Activity;
import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

import com.example.sanqing.event.RefreshEvent;
import com.example.sanqing.model.NewServiceModel;
import com.example.sanqing.util.ToastUtil;
import com.example.sanqing.h.api.ApiClient;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * Handles the result of publishing a circulation.
 */
public final class CirculateExecCallback extends ApiClient.KeyCallback<NewServiceModel> {
    /**
     * Host screen; it supplies the context for the toast and is finished after a success.
     */
    final CirculationActivity circulationActivity;

    CirculateExecCallback(String str, Context context, Class cls, Activity activity, CirculationActivity host, HttpParams httpParams) {
        super(str, context, cls);
        this.circulationActivity = host;
    }

    @Override
    public void onSuccess(Response<NewServiceModel> response) {
        super.onSuccess(response);
        if (response != null) {
            NewServiceModel newServiceModel = response.body();
            boolean isSuccess = false;
            if (newServiceModel != null) {
                if ((Intrinsics.areEqual(newServiceModel.getStatus(), "1") ? newServiceModel : null) != null) {
                    isSuccess = true;
                }
            }
            if (isSuccess) {
                ToastUtil.Companion.showShortToast(this.circulationActivity.getAttachedActivity(), "流转成功");
                // Posted before finish(); CollectionActivity, registered from onStart until
                // onDestroy, answers it with an automatic pull-to-refresh.
                EventBus.getDefault().post(new RefreshEvent());
                this.circulationActivity.finish();
                return;
            }
            return;
        }
        // A null response is rejected by throwing a NullPointerException rather than being
        // ignored.
        Intrinsics.throwNpe();
        throw null;
    }
}
