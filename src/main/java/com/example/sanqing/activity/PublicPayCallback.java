/*
 * Handles the reply to the public pay recharge request sent by RechargeActivity. When the status
 * text is "1", it decrypts the data field, parses it as a SandeModel and opens X5WebViewActivity
 * on that model's pay URL. Any other reply is ignored.
 */
package com.example.sanqing.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.example.sanqing.model.NewServiceModel;
import com.example.sanqing.model.SandeModel;
import com.example.sanqing.util.AesUtil;
import com.example.sanqing.h.api.ApiClient;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

public final class PublicPayCallback extends ApiClient.KeyCallback<NewServiceModel> {
    final RechargeActivity rechargeActivity;

    PublicPayCallback(String tag, Context context, Class modelClass, Activity activity, RechargeActivity rechargeActivity, HttpParams params) {
        super(tag, context, modelClass);
        this.rechargeActivity = rechargeActivity;
    }

    @Override
    public void onSuccess(Response<NewServiceModel> response) {
        super.onSuccess(response);
        if (response == null) {
            throw new NullPointerException();
        } else {
            NewServiceModel model = response.body();
            // The literal comes first, so a null status just fails the check; a null body or any
            // other status leaves the screen as it is.
            if (model != null && "1".equals(model.getStatus())) {
                String result = AesUtil.INSTANCE.decryptWithDefaultKey(model.getData());
                SandeModel sandeModel = JSON.parseObject(result, SandeModel.class);
                // The web page is started from the recharge screen, with a fixed title extra and
                // the pay URL as the url extra.
                rechargeActivity.startActivity((new Intent(rechargeActivity.getAttachedActivity(), X5WebViewActivity.class)).putExtra("title", "杉德支付").putExtra("url", sandeModel.getPay_url()));
            }
        }

    }
}
