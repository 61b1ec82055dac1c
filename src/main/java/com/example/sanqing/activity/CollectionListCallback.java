/*
 * Handles the NFT/GetMyNFTClass response for CollectionActivity. It stops the pull-to-refresh
 * spinner, then, on status "1", decrypts and parses the data as a list of ShopListModel. It
 * replaces the activity's shopList with that list, shows the summed item count and pushes the list
 * to the adapter.
 */
package com.example.sanqing.activity;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

import com.alibaba.fastjson.JSON;
import com.example.sanqing.ViewIds;
import com.example.sanqing.model.NewServiceModel;
import com.example.sanqing.model.ShopListModel;
import com.example.sanqing.util.AesUtil;
import com.example.sanqing.h.api.ApiClient;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills the collection list and shows the total item count.
 */
public final class CollectionListCallback extends ApiClient.KeyCallback<NewServiceModel> {
    final CollectionActivity collectionActivity;

    CollectionListCallback(String str, Context context, Class cls, Activity activity, CollectionActivity host, HttpParams httpParams) {
        super(str, context, cls);
        this.collectionActivity = host;
    }

    @Override
    public void onSuccess(Response<NewServiceModel> response) {
        super.onSuccess(response);
        ((SmartRefreshLayout) this.collectionActivity.getViewById(ViewIds.refreshLayout)).finishRefresh();
        if (response != null) {
            NewServiceModel newServiceModel = response.body();
            boolean isSuccess = false;
            if (newServiceModel != null) {
                if ((Intrinsics.areEqual("1", newServiceModel.getStatus()) ? newServiceModel : null) != null) {
                    isSuccess = true;
                }
            }
            if (isSuccess) {
                List<ShopListModel> list = JSON.parseArray(AesUtil.INSTANCE.decryptWithDefaultKey(newServiceModel.getData()), ShopListModel.class);
                // Cleared before adding so that a reload replaces the entries instead of
                // appending; a null parse result leaves the grid empty.
                CollectionActivity.getShopList(this.collectionActivity).clear();
                if (list != null) {
                    CollectionActivity.getShopList(this.collectionActivity).addAll(list);
                }
                // Sums each entry's nums text as an int, so entries with "2" and "3" show a total
                // of 5. A null nums ends in a NullPointerException, and non-numeric text in a
                // NumberFormatException, before the label or the adapter is updated.
                int i = 0;
                for (ShopListModel shopListModel : (ArrayList<ShopListModel>) CollectionActivity.getShopList(this.collectionActivity)) {
                    String nums = shopListModel.getNums();
                    if (nums != null) {
                        i += Integer.parseInt(nums);
                    } else {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                }
                TextView tv_num = (TextView) this.collectionActivity.getViewById(ViewIds.tv_num);
                Intrinsics.checkExpressionValueIsNotNull(tv_num, "tv_num");
                tv_num.setText("我的藏品 (共" + i + "件)");
                // The adapter receives the activity's own list instance.
                CollectionActivity.getAdapter(this.collectionActivity).setList(CollectionActivity.getShopList(this.collectionActivity));
            }
        } else {
            Intrinsics.throwNpe();
            throw null;
        }
    }
}
