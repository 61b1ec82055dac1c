/*
 * Handles the reply to a cart delete request. When the server status is "1", it shows a success
 * toast, empties the activity's cart list, shows the empty list and asks the server for the cart
 * again. The superclass's onSuccess always runs first.
 */
package com.example.sanqing.activity;

import android.app.Activity;
import android.content.Context;

import com.example.sanqing.h.api.ApiClient;
import com.example.sanqing.util.ToastUtil;
import com.example.sanqing.model.NewServiceModel;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.util.List;

public final class DelCartCallback extends ApiClient.ListCallback<NewServiceModel> {
    final GoodsCarActivity goodsCarActivity;

    /**
     * Only tag, list, paramName, context and clazz go to ListCallback. The activity is kept for
     * the success path.
     */
    DelCartCallback(String tag, List list, String paramName, Context context, Class clazz, Activity activity, GoodsCarActivity goodsCarActivity, HttpParams httpParams, List ids) {
        super(tag, list, paramName, context, clazz);
        this.goodsCarActivity = goodsCarActivity;
    }

    @Override
    public void onSuccess(Response<NewServiceModel> response) {
        super.onSuccess(response);
        NewServiceModel body = response.body();
        if (body != null && "1".equals(body.getStatus())) {
            ToastUtil.Companion.showShortToast(this.goodsCarActivity.getAttachedActivity(), "删除成功");
            // The list is cleared before reloadCart because the GetCart reply appends with addAll.
            // Without the clear, the remaining items would show twice.
            GoodsCarActivity.getCarList(this.goodsCarActivity).clear();
            GoodsCarActivity.getCartAdapter(this.goodsCarActivity).setList(GoodsCarActivity.getCarList(this.goodsCarActivity));
            GoodsCarActivity.reloadCart(this.goodsCarActivity);
        }
    }
}
