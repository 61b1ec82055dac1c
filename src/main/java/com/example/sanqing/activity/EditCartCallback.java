/*
 * Applies the server's answer to a quantity change. On status "1", the reply data is decrypted
 * with AesUtil's default key and parsed by Gson into a CarModel. Its quantity and line amount are
 * copied onto the cart item at the stored position. Then the adapter is refreshed and the checked
 * total is recomputed.
 */
package com.example.sanqing.activity;

import android.app.Activity;
import android.content.Context;

import com.example.sanqing.h.api.ApiClient;
import com.example.sanqing.util.AesUtil;
import com.example.sanqing.model.CarModel;
import com.example.sanqing.model.NewServiceModel;
import com.google.gson.Gson;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

public final class EditCartCallback extends ApiClient.KeyCallback<NewServiceModel> {
    final GoodsCarActivity goodsCarActivity;
    /**
     * This is an index into the activity's carList, taken when the request was sent. The reply is
     * written to whatever item sits at that index when it arrives.
     */
    final int position;

    EditCartCallback(String tag, Context context, Class clazz, Activity activity, GoodsCarActivity goodsCarActivity, HttpParams httpParams, int position) {
        super(tag, context, clazz);
        this.goodsCarActivity = goodsCarActivity;
        this.position = position;
    }

    @Override
    public void onSuccess(Response<NewServiceModel> response) {
        super.onSuccess(response);
        NewServiceModel body = response.body();
        if (body != null && "1".equals(body.getStatus())) {
            CarModel carModel = new Gson().fromJson(AesUtil.INSTANCE.decryptWithDefaultKey(body.getData()), CarModel.class);
            // Only prod_numb and prod_mxmony are copied. The item's check flag and other fields
            // keep their local values.
            GoodsCarActivity.getCarList(this.goodsCarActivity).get(this.position).setProd_numb(carModel.getProd_numb());
            GoodsCarActivity.getCarList(this.goodsCarActivity).get(this.position).setProd_mxmony(carModel.getProd_mxmony());
            GoodsCarActivity.getCartAdapter(this.goodsCarActivity).setList(GoodsCarActivity.getCarList(this.goodsCarActivity));
            // The total is recomputed because the line amount changed. It counts only checked
            // items.
            GoodsCarActivity.updateTotalMoneyOf(this.goodsCarActivity);
        }
    }
}
