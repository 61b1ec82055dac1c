/*
 * Stores the recharge range from the rule reply. On status "1" it decrypts the data and parses it
 * as a RechargeRuleModel, writes the maximum and minimum into the activity as text, and shows the
 * notes in the tips view. RechargeActivity parses those texts again when the user submits.
 */
package com.example.sanqing.activity;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.example.sanqing.ViewIds;
import com.example.sanqing.model.NewServiceModel;
import com.example.sanqing.model.RechargeRuleModel;
import com.example.sanqing.util.AesUtil;
import com.example.sanqing.h.api.ApiClient;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

public final class RechargeRuleCallback extends ApiClient.KeyCallback<NewServiceModel> {
    final RechargeActivity rechargeActivity;

    RechargeRuleCallback(String tag, Context context, Class modelClass, Activity activity, RechargeActivity rechargeActivity, HttpParams params) {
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
            if (model != null && "1".equals(model.getStatus())) {
                RechargeRuleModel rule = JSON.parseObject(AesUtil.INSTANCE.decryptWithDefaultKey(model.getData()), RechargeRuleModel.class);
                // The bounds are kept as strings; once they are set they are no longer empty, and
                // the submit check can parse them.
                RechargeActivity.access$setMaxAmount$p(this.rechargeActivity, String.valueOf(rule.getMax_amount()));
                RechargeActivity.access$setMinAmount$p(this.rechargeActivity, String.valueOf(rule.getMin_amount()));
                // The notes reach the tips view through the activity's view cache.
                TextView tips = (TextView)rechargeActivity.findCachedView(ViewIds.tv_tips);
                tips.setText(rule.getNotes());
            }
        }
    }
}
