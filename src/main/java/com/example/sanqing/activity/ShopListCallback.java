/*
 * Handles a product-list reply for PeopleShopListActivity. When the status is "1" and this
 * callback is still the owner's pending request, it decrypts and parses the rows, appends them to
 * shopList, sets hasMore when exactly 10 rows came back, and hands shopList to the adapter.
 */
package com.example.sanqing.activity;

import android.app.Activity;
import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

import com.alibaba.fastjson.JSON;
import com.example.sanqing.ViewIds;
import com.example.sanqing.h.api.ApiClient;
import com.example.sanqing.util.AesUtil;
import com.example.sanqing.model.MainShopListBean;
import com.example.sanqing.model.NewServiceModel;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.List;

public final class ShopListCallback extends ApiClient.KeyCallback<NewServiceModel> {
    final PeopleShopListActivity owner;

    @Override
    public void onSuccess(Response<NewServiceModel> response) {
        super.onSuccess(response);
        ((SmartRefreshLayout)this.owner._$_findCachedViewById(ViewIds.refreshLayout)).finishRefresh();
        if (response == null) {
            Intrinsics.throwNpe();
            throw null;
        } else {
            NewServiceModel body = response.body();
            // A reply from a callback the activity has since replaced is dropped, though the
            // refresh indicator above has already been finished.
            if (body != null && Intrinsics.areEqual("1", body.getStatus()) && this.owner.pending == this) {
                String str = AesUtil.INSTANCE.decryptWithDefaultKey(body.getData());

                List<MainShopListBean> result = JSON.parseArray(str, MainShopListBean.class);
                // A null parse result leaves shopList and hasMore unchanged, but the adapter is
                // still given the list.
                if (result != null) {

                    PeopleShopListActivity.getShopList(this.owner).addAll(result);
                    // 10 matches the pageCount sent; for example, 10 rows set hasMore and 7 rows
                    // clear it, so the next load-more ends.
                    PeopleShopListActivity.setHasMore(this.owner, result.size() == 10);
                }

                PeopleShopListActivity.getShopAdapter(this.owner).setList(PeopleShopListActivity.getShopList(this.owner));
            }
        }
    }

    ShopListCallback(String str, Context context, Class cls, Activity activity, PeopleShopListActivity owner, HttpParams httpParams) {
        super(str, context, cls);
        this.owner = owner;
    }
}
