/*
 * Handles one product-page reply for BuyActivity: it ends any running refresh, then on status "1"
 * appends the decrypted, parsed products to productList, records whether more pages may follow,
 * and gives the adapter the whole accumulated list.
 */
package com.example.sanqing.activity;

import android.app.Activity;
import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

import com.alibaba.fastjson.JSON;
import com.example.sanqing.ViewIds;
import com.example.sanqing.h.api.ApiClient;
import com.example.sanqing.util.AesUtil;
import com.example.sanqing.model.MainHotListModel;
import com.example.sanqing.model.NewServiceModel;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.List;

public final class ProductListCallback extends ApiClient.KeyCallback<NewServiceModel> {
    final BuyActivity buyActivity;

    ProductListCallback(String keyName, Context context, Class clazz, Activity activity, BuyActivity buyActivity, HttpParams httpParams) {
        super(keyName, context, clazz);
        this.buyActivity  = buyActivity;
    }

   @Override
    public void onSuccess(Response<NewServiceModel> response) {
            super.onSuccess(response);
            ((SmartRefreshLayout) buyActivity.findViewCached(ViewIds.refreshLayout)).finishRefresh();
            NewServiceModel data = response.body();
            if (data != null && Intrinsics.areEqual("1", data.getStatus())) {
                List products = JSON.parseArray(AesUtil.INSTANCE.decryptWithDefaultKey(data.getData()), MainHotListModel.class);

                if (products != null) {
                    BuyActivity.getProductList(buyActivity).addAll(products);
                    // A full page matches the pageCount of 10 sent by fetchProducts, and a shorter
                    // page means none follow. Example: 10 items make hasMore true; 3 make it
                    // false.
                    BuyActivity.setHasMore(buyActivity, products.size() == 10);
                }
                // Runs even when parsing gave null, showing the list unchanged.
                BuyActivity.getAdapter(buyActivity).setList(BuyActivity.getProductList(buyActivity));
        }
    }
}
