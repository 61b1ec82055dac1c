/*
 * Turns the reply to the count-type request sent by PeopleShopListActivity into the payment
 * spinner's choices. On status "1" it decrypts the data with AesUtil and parses it as
 * GetBankDictBean entries. Each code name is appended to the owner's payNames and each bean to
 * payList, in the same order, and payNames is then bound to spinner_pay.
 */
package com.example.sanqing.activity;

import android.app.Activity;
import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import kotlin.jvm.internal.Intrinsics;

import com.alibaba.fastjson.JSON;
import com.example.sanqing.R;
import com.example.sanqing.ViewIds;
import com.example.sanqing.h.api.ApiClient;
import com.example.sanqing.util.AesUtil;
import com.example.sanqing.model.GetBankDictBean;
import com.example.sanqing.model.NewServiceModel;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.Iterator;
import java.util.List;

public final class BankDictCallback extends ApiClient.KeyCallback<NewServiceModel> {
    /**
     * The activity whose views and lists this callback fills; it is set once in the constructor.
     */
    final PeopleShopListActivity owner;

    @Override
    public void onSuccess(Response<NewServiceModel> response) {
        // The base handling runs first, then the refresh indicator is finished before any status
        // check, so it stops even when the reply is unusable.
        super.onSuccess(response);
        ((SmartRefreshLayout) this.owner._$_findCachedViewById(ViewIds.refreshLayout)).finishRefresh();
        // A null response is rejected with a NullPointerException.
        if (response == null) {
            Intrinsics.throwNpe();
            throw null;
        } else {
            NewServiceModel body = response.body();
            // Only a body whose status is exactly "1" is used; a missing body or any other status
            // leaves the spinner unchanged.
            if (body != null && Intrinsics.areEqual("1", body.getStatus())) {
                String str = AesUtil.INSTANCE.decryptWithDefaultKey(body.getData());
                List<GetBankDictBean> result = JSON.parseArray(str, GetBankDictBean.class);
                Iterator iterator = result.iterator();

                while(iterator.hasNext()) {
                    GetBankDictBean bean = (GetBankDictBean)iterator.next();
                    // String.valueOf turns a null code name into the text "null" instead of
                    // failing.
                    PeopleShopListActivity.getPayNames(this.owner).add(String.valueOf(bean.getCodeName()));
                }

                // Beans go into payList in the same order their names went into payNames, so index
                // i of both lists refers to one entry.
                PeopleShopListActivity.getPayList(this.owner).addAll(result);
                Activity activity = this.owner.getAttachedActivity();
                // The adapter needs a Context; with no attached activity a NullPointerException is
                // thrown instead.
                if (activity != null) {
                    ArrayAdapter classifyAdapter = new ArrayAdapter(activity, R.layout.spinner_layout, PeopleShopListActivity.getPayNames(this.owner));
                    classifyAdapter.setDropDownViewResource(R.layout.spiner_drop_down_style);
                    ((Spinner) this.owner._$_findCachedViewById(ViewIds.spinner_pay)).setAdapter(classifyAdapter);
                } else {
                    Intrinsics.throwNpe();
                    throw null;
                }
            }

        }
    }

    /**
     * Passes the key, context and data class to the base callback and keeps the owner.
     */
    BankDictCallback(String requestKey, Context context, Class dataClass, Activity activity, PeopleShopListActivity owner, HttpParams headers) {
        super(requestKey, context, dataClass);
        this.owner = owner;
    }
}
