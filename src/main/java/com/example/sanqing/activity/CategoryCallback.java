/*
 * Handles the category-list reply for BuyActivity: it decrypts and parses the categories, puts an
 * "all" entry with param1 "-1" in front, stores them in the activity's categoryList and adds one
 * tab per category in the same order. The tab whose param1 matches the intent extra "id" (or "-1"
 * when that extra is absent) is selected as it is added, which fires BuyActivity's tab listener
 * and sends the first product request.
 */
package com.example.sanqing.activity;

import android.app.Activity;
import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

import com.alibaba.fastjson.JSON;
import com.example.sanqing.ViewIds;
import com.example.sanqing.h.api.ApiClient;
import com.example.sanqing.util.AesUtil;
import com.example.sanqing.model.MainItemModel;
import com.example.sanqing.model.NewServiceModel;
import com.google.android.material.tabs.TabLayout;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.util.Iterator;
import java.util.List;

public final class CategoryCallback extends ApiClient.KeyCallback<NewServiceModel> {
    final BuyActivity buyActivity;

    CategoryCallback(String keyName, Context context, Class clazz, Activity activity, BuyActivity buyActivity, HttpParams httpParams) {
        super(keyName, context, clazz);
        this.buyActivity = buyActivity;
    }
    @Override
    public void onSuccess(Response<NewServiceModel> response) {
        super.onSuccess(response);
        NewServiceModel data = response.body();
        // Only a status of "1" is processed; any other reply adds no categories and no tabs.
        if (data != null && Intrinsics.areEqual("1", data.getStatus())) {
            List categories = JSON.parseArray(AesUtil.INSTANCE.decryptWithDefaultKey(data.getData()), MainItemModel.class);
            MainItemModel allModel = (MainItemModel) JSON.parseObject("{\"param1\":\"-1\",\"codeName\":\"全部\",\"pic1\":\"\"}", MainItemModel.class);

            Intrinsics.checkNotNullExpressionValue(allModel, "JSONObject.parseObject(\n\u2026                        )");
            categories.add(0, allModel);
            // Filled before the tabs are added, because the selection listener reads categoryList
            // during addTab.
            BuyActivity.getCategoryList(buyActivity).addAll(categories);

            Iterator iterator = categories.iterator();
            String chosen = buyActivity.getIntent().getStringExtra("id");

            while (iterator.hasNext()) {
                MainItemModel model = (MainItemModel) iterator.next();
                TabLayout tabLayout = (TabLayout) buyActivity.findViewCached(ViewIds.tl_tab);

                TabLayout.Tab tab = ((TabLayout) buyActivity.findViewCached(ViewIds.tl_tab)).newTab();
                tab.setText(model.getCodeName());
                // The tab of the category chosen in the goods-mall tab (else "all") is selected as it
                // is added, which fires the selection listener and loads the first product page.
                tabLayout.addTab(tab, model.getParam1().equals(chosen == null ? "-1" : chosen));
            }

        }
    }
}
