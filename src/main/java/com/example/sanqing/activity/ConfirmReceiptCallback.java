/*
 * Handles the reply to the request sent when btn_purchase is tapped on PinOrderDetailActivity.
 * After the base callback runs, a reply with status "1" shows a short toast on the detail screen
 * and asks that screen to fetch the order again, so its views match the new state.
 */
package com.example.sanqing.activity;

import android.app.Activity;
import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

import com.example.sanqing.h.api.ApiClient;
import com.example.sanqing.model.NewServiceModel;
import com.example.sanqing.util.ToastUtil;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

/*
  确认收货回调
 */

public final class ConfirmReceiptCallback extends ApiClient.KeyCallback<NewServiceModel> {
    /**
     * The screen that sent the request; it supplies the toast's activity and is the target of the
     * reload.
     */
    final PinOrderDetailActivity detailActivity;

    ConfirmReceiptCallback(String name,
                           Context context,
                           Class type,
                           Activity activity,
                           PinOrderDetailActivity detailActivity,
                           HttpParams confirmParams) {
        super(name, context, type);
        this.detailActivity = detailActivity;
    }

    @Override
    public void onSuccess(Response<NewServiceModel> response) {
        super.onSuccess(response);

        // A null response ends in a NullPointerException instead of being skipped; any status
        // other than "1" changes nothing.
        if (response == null) {
            Intrinsics.throwNpe();
            throw null;
        } else {
            NewServiceModel orderBean2 = response.body();
            if (orderBean2 != null && Intrinsics.areEqual("1", orderBean2.getStatus())) {
                ToastUtil.Companion.showShortToast(this.detailActivity.getAttachedActivity(), "确认收货成功");
                PinOrderDetailActivity.reloadOrder(this.detailActivity);
            }
        }
    }
}
