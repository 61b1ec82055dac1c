package com.example.sanqing.activity;

import android.app.Activity;
import android.content.Context;

import c.m.b.h;

import com.alibaba.fastjson.JSON;
import com.example.sanqing.ViewIds;
import com.example.sanqing.h.api.ApiClient;
import com.example.sanqing.util.AesUtil;
import com.example.sanqing.model.GetBankDictBean;
import com.example.sanqing.model.NewServiceModel;
import com.google.android.material.tabs.TabLayout;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.Iterator;
import java.util.List;

/**
 * Builds one tab per category, in response order.
 */
public final class CategoryCallback extends ApiClient.KeyCallback<NewServiceModel> {
    final PeopleShopListActivity owner;

    @Override
    public void onSuccess(Response<NewServiceModel> response) {
        super.onSuccess(response);
        ((SmartRefreshLayout)this.owner._$_findCachedViewById(ViewIds.refreshLayout)).q();
        if (response == null) {
            h.i();
            throw null;
        } else {
            NewServiceModel body = response.body();
            if (body != null && h.a("1", body.getStatus())) {
                String str = AesUtil.Companion.decryptWithDefaultKey(body.getData());
                List result = JSON.parseArray(str, GetBankDictBean.class);

                // tabList must be filled in tab order because the tab listener reads it by tab
                // position.
                PeopleShopListActivity.getTabList(this.owner).addAll(result);
                Iterator iterator = result.iterator();
                while(iterator.hasNext()) {
                    GetBankDictBean bean = (GetBankDictBean)iterator.next();
                    TabLayout tabLayout = (TabLayout) this.owner._$_findCachedViewById(ViewIds.tl_tab);
                    TabLayout.g tab = ((TabLayout) this.owner._$_findCachedViewById(ViewIds.tl_tab)).w();
                    tab.q(bean.getCodeName());
                    // Adding the first tab to an empty TabLayout selects it, which calls the
                    // selection listener, sets cateId and reloads the list.
                    tabLayout.d(tab);
                }

            }
        }
    }

    CategoryCallback(String requestKey, Context context, Class dataClass, Activity activity, PeopleShopListActivity owner, HttpParams httpParams) {
        super(requestKey, context, dataClass);
        this.owner = owner;
    }
}
