/*
 * Handles the user-info reply for MallPayActivity and decides which payment option that screen
 * shows. On status "1" it decrypts and parses the data as UserInfo, then compares the balance with
 * the order's price extra. A larger balance shows the balance-payment line with the amount;
 * otherwise the recharge link is shown instead.
 */
package com.example.sanqing.activity;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

import com.alibaba.fastjson.JSON;
import com.example.sanqing.ViewIds;
import com.example.sanqing.model.NewServiceModel;
import com.example.sanqing.model.UserInfo;
import com.example.sanqing.util.AesUtil;
import com.example.sanqing.util.AppInfoPrefs;
import com.example.sanqing.h.api.ApiClient;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

public final class UserInfoCallback extends ApiClient.KeyCallback<NewServiceModel> {
    final MallPayActivity owner;

    UserInfoCallback(String keyName, Context context, Class modelClass, Activity activity, MallPayActivity owner, HttpParams params) {
        super(keyName, context, modelClass);
        this.owner = owner;
    }

    @Override
    public void onSuccess(Response<NewServiceModel> response) {
        super.onSuccess(response);
        NewServiceModel message = response.body();
        if (message != null && Intrinsics.areEqual("1", message.getStatus())) {

            UserInfo userInfo = JSON.parseObject(AesUtil.INSTANCE.decryptWithDefaultKey(message.getData()), UserInfo.class);

            // Without M_UserInfo nothing is changed, so both views keep the visibility the layout
            // gave them.
            if (userInfo.getM_UserInfo() == null) {
                return;
            }
            double aDouble = Double.parseDouble(userInfo.getM_UserInfo().getMoneyLeft());

            // The comparison is strict: a balance of 100.00 against a price of 100.00 is not
            // greater, so the recharge link appears.
            if (aDouble > Double.parseDouble(this.owner.getIntent().getStringExtra("price"))) {
                ((TextView) owner.findCachedView(ViewIds.tv_name)).setVisibility(View.VISIBLE);
                ((TextView) owner.findCachedView(ViewIds.tv_name)).setText("余额支付(当前余额" + userInfo.getM_UserInfo().getMoneyLeft() + ")");
                ((TextView) owner.findCachedView(ViewIds.tv_charge)).setVisibility(View.GONE);
            } else {
                ((TextView) owner.findCachedView(ViewIds.tv_name)).setVisibility(View.GONE);
                ((TextView) owner.findCachedView(ViewIds.tv_charge)).setVisibility(View.VISIBLE);
            }
        }
    }
}
