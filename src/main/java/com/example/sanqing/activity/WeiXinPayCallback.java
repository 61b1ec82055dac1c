/*
 * Starts payment through PayManager from the reply to RechargeActivity.payWeChat. On status "1" it
 * parses the data field as a WeiXinModel and passes its app id, partner id, prepay id, nonce,
 * timestamp and signature to weChatPay, with a callback that reports the outcome in toasts. Unlike
 * the keyed callbacks, this one extends ContextCallback, takes no tag and reads the data without
 * decrypting it.
 */
package com.example.sanqing.activity;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.example.sanqing.model.NewServiceModel;
import com.example.sanqing.model.WeiXinModel;
import com.example.sanqing.util.ToastUtil;
import com.example.sanqing.h.api.ApiClient;
import com.example.sanqing.util.callback.Callback;
import com.example.sanqing.util.callback.PayManager;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

public final class WeiXinPayCallback extends ApiClient.ContextCallback<NewServiceModel> {
    final RechargeActivity rechargeActivity;

    WeiXinPayCallback(Context context, Class modelClass, Activity activity, RechargeActivity rechargeActivity, HttpParams params) {
        super(context, modelClass);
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
                WeiXinModel weiXinModel = JSON.parseObject(model.getData(), WeiXinModel.class);
                PayManager payManager = PayManager.Companion.getInstance();
                if (payManager != null) {
                    String appId = weiXinModel.getAppId();
                    String partnerId = weiXinModel.getPartnerId();
                    String prepayId = weiXinModel.getPrepayId();
                    String nonceStr = weiXinModel.getNonceStr();
                    String timeStamp = weiXinModel.getTimeStamp();
                    String paySign = weiXinModel.getPaySign();
                    // Each hook shows a short toast on the recharge screen; onResult shows the
                    // string it receives unchanged.
                    Callback payCallback = new Callback() {
                        @Override
                        public void onFinish() {
                            ToastUtil.Companion.showShortToast(rechargeActivity.getAttachedActivity(), "充值成功");
                        }

                        @Override
                        public void onResult(String result) {
                            ToastUtil.Companion.showShortToast(rechargeActivity.getAttachedActivity(), result);
                        }

                        @Override
                        public void onStart() {
                            ToastUtil.Companion.showShortToast(rechargeActivity.getAttachedActivity(), "支付取消");
                        }
                    };
                    payManager.weChatPay(appId, partnerId, prepayId, nonceStr, timeStamp, paySign, payCallback);
                } else {
                    // A null PayManager instance throws instead of skipping the payment.
                    throw new NullPointerException();
                }
            }

        }
    }
}
