/*
 * Loads the cart contents. On status "1", the reply data is decrypted with AesUtil's default key
 * and parsed by fastjson into a list of CarModel. The list is appended to the activity's carList
 * and handed to the cart adapter.
 */
package com.example.sanqing.activity;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.example.sanqing.h.api.ApiClient;
import com.example.sanqing.util.AesUtil;
import com.example.sanqing.model.CarModel;
import com.example.sanqing.model.NewServiceModel;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.util.List;

public final class GetCartCallback extends ApiClient.KeyCallback<NewServiceModel> {
    final GoodsCarActivity goodsCarActivity;

    GetCartCallback(String tag, Context context, Class clazz, Activity activity, GoodsCarActivity goodsCarActivity, HttpParams httpParams) {
        super(tag, context, clazz);
        this.goodsCarActivity = goodsCarActivity;
    }

    @Override
    public void onSuccess(Response<NewServiceModel> response) {
        super.onSuccess(response);
        NewServiceModel body = response.body();
        if (body != null && "1".equals(body.getStatus())) {
            List<CarModel> carList = JSON.parseArray(AesUtil.INSTANCE.decryptWithDefaultKey(body.getData()), CarModel.class);
            if (carList != null) {
                // This appends and does not replace, so every refresh path clears carList first.
                // onEvent and DelCartCallback do so, and initView starts from an empty list.
                GoodsCarActivity.getCarList(this.goodsCarActivity).addAll(carList);
            }
            // The adapter is refreshed even when parsing gave null, so the current list stays on
            // screen.
            GoodsCarActivity.getCartAdapter(this.goodsCarActivity).setList(GoodsCarActivity.getCarList(this.goodsCarActivity));
        }
    }
}
