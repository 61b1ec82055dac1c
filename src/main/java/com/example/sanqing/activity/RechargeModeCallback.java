/*
 * Fills the recharge screen from the pay mode reply. On status "1" it decrypts the data, parses it
 * as a list of GetRechargeMode and appends it to the activity's mode list. The first mode is then
 * opened and made the current payType, and its preset amounts fill the amount grid, as a tap on
 * that mode would.
 */
package com.example.sanqing.activity;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.example.sanqing.model.GetRechargeMode;
import com.example.sanqing.model.NewServiceModel;
import com.example.sanqing.util.AesUtil;
import com.example.sanqing.h.api.ApiClient;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.util.List;

public final class RechargeModeCallback extends ApiClient.KeyCallback<NewServiceModel> {
    final RechargeActivity rechargeActivity;

    RechargeModeCallback(String tag, Context context, Class modelClass, Activity activity, RechargeActivity rechargeActivity, HttpParams params) {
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
                List modes = JSON.parseArray(AesUtil.INSTANCE.decryptWithDefaultKey(model.getData()), GetRechargeMode.class);
                // Modes are appended to whatever the list already holds, not put in its place.
                if (modes != null) {
                    RechargeActivity.access$getModeList$p(this.rechargeActivity).addAll(modes);
                }
                // With no modes the adapters are left untouched and payType stays empty, so a
                // later submit sends no pay request.
                if (RechargeActivity.access$getModeList$p(this.rechargeActivity).isEmpty()) return;

                ((GetRechargeMode)RechargeActivity.access$getModeList$p(this.rechargeActivity).get(0)).setOpen(true);
                RechargeActivity activity = this.rechargeActivity;
                String param1 = ((GetRechargeMode)RechargeActivity.access$getModeList$p(activity).get(0)).getParam1();
                // A first mode without param1 throws before either adapter gets its data.
                if (param1 != null) {
                    RechargeActivity.access$setPayType$p(activity, param1);
                    RechargeActivity.access$getModeAdapter$p(this.rechargeActivity).setList(RechargeActivity.access$getModeList$p(this.rechargeActivity));
                    List<GetRechargeMode.LAmountBean> amounts = ((GetRechargeMode)RechargeActivity.access$getModeList$p(this.rechargeActivity).get(0)).getL_amount();
                    if (amounts != null) {
                        RechargeActivity.access$getAmountList$p(this.rechargeActivity).addAll(amounts);
                    }

                    RechargeActivity.access$getAmountAdapter$p(this.rechargeActivity).setList(RechargeActivity.access$getAmountList$p(this.rechargeActivity));
                } else {
                    throw new NullPointerException();
                }
            }
        }
    }
}
