/*
 * Ends the refund flow: when the submit reply has status "1", it shows a success toast, sets
 * result code 100 on the refund screen and closes it. Any other reply leaves the screen open with
 * no message.
 */
package com.example.sanqing.activity;

import android.app.Activity;
import android.content.Context;

import com.example.sanqing.model.NewServiceModel;
import com.example.sanqing.util.ToastUtil;
import com.example.sanqing.h.api.ApiClient;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

public final class RefundSubmitCallback extends ApiClient.KeyCallback<NewServiceModel> {
    final RefundActivity refundActivity;

    RefundSubmitCallback(String tag, Context context, Class modelClass, Activity activity, RefundActivity refundActivity, HttpParams params) {
        super(tag, context, modelClass);
        this.refundActivity = refundActivity;
    }

    @Override
    public void onSuccess(Response<NewServiceModel> response) {
        super.onSuccess(response);
        if (response == null) {
            throw new NullPointerException();
        } else {
            NewServiceModel model = response.body();
            if (model != null && "1".equals(model.getStatus())) {
                ToastUtil.Companion.showShortToast(refundActivity.getAttachedActivity(), "退款成功");
                // The result is set before finish so the caller receives code 100.
                refundActivity.setResult(100);
                refundActivity.finish();
            }
        }

    }
}
