/*
 * Receives one page of ConsignMarket/PurchaseOrder results for BuyOrderFragment. It decrypts and
 * parses the data into MallOrderListModel rows, appends them to the fragment's orders and
 * refreshes the adapter. It also decides whether further pages may exist.
 */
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

public final class PurchaseOrderCallback extends ApiClient.KeyCallback<NewServiceModel> {
    final BuyOrderFragment fragment;

    PurchaseOrderCallback(String tag, Context context, Class model, Activity activity, BuyOrderFragment fragment, HttpParams params) {
        super(tag, context, model);
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Response<NewServiceModel> response) {
        super.onSuccess(response);
        NewServiceModel model = response.body();
        // Only status "1" is processed; otherwise orders and hasMore keep their values.
        if (model != null && "1".equals(model.getStatus())) {
            // The data field is decrypted with AesUtil's default key and the resulting text is
            // parsed by fastjson as a JSON array of MallOrderListModel.
            List list = JSON.parseArray(AesUtil.INSTANCE.decryptWithDefaultKey(model.getData()), MallOrderListModel.class);
            // When parsing yields null, nothing is appended and hasMore is unchanged, but the
            // adapter is still given the current list.
            if (list != null) {
                BuyOrderFragment.getOrders(fragment).addAll(list);
                // A full page means exactly 10 rows, matching pageCount. For example, 10 rows set
                // hasMore true and 4 rows set it false.
                BuyOrderFragment.setHasMore(fragment, list.size() == 10);
            }
            // The adapter gets the whole accumulated list, not just the new page.
            BuyOrderFragment.getAdapter(fragment).setList(BuyOrderFragment.getOrders(fragment));
        }
    }
}
