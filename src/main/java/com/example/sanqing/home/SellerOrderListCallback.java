package com.example.sanqing.home;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.example.sanqing.model.MallOrderListModel;
import com.example.sanqing.model.NewServiceModel;
import com.example.sanqing.util.AesUtil;
import com.example.sanqing.h.api.ApiClient;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.util.List;

/**
 * Handles one page of seller orders. The data field is decrypted and then parsed as a JSON array
 * of MallOrderListModel.
 */
public final class SellerOrderListCallback extends ApiClient.KeyCallback<NewServiceModel> {
    final SellOrderFragment fragment;

    SellerOrderListCallback(String tag, Context context, Class model, Activity activity, SellOrderFragment fragment, HttpParams params) {
        super(tag, context, model);
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Response<NewServiceModel> response) {
        super.onSuccess(response);
        NewServiceModel model = response.body();
        if (model != null && "1".equals(model.getStatus())) {
            List list = JSON.parseArray(AesUtil.INSTANCE.decryptWithDefaultKey(model.getData()), MallOrderListModel.class);
            if (list != null) {
                SellOrderFragment.getOrders(fragment).addAll(list);
                // Exactly 10 rows means another page may exist. Fewer ends load-more. The 10 must
                // match pageCount in loadSellerOrders.
                SellOrderFragment.setHasMore(fragment, list.size() == 10);
            }
            // This runs even when parsing gave null, so the adapter still receives the current
            // list.
            SellOrderFragment.getAdapter(fragment).setList(SellOrderFragment.getOrders(fragment));
        }
    }
}
