/*
 * Turns the reply from WeiPay/WxProdPayAPP into a WeChat payment. On status "1" the data string is
 * parsed directly as a WeiXinModel, without the AES step the other pay callbacks use, and its six
 * fields are passed to PayManager.weChatPay together with a Callback. That Callback shows toasts
 * and, in onFinish, sets result 100, posts PayFinishEvent and finishes the pay screen.
 */
package com.example.sanqing.activity;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.example.sanqing.event.PayFinishEvent;
import com.example.sanqing.h.api.ApiClient;
import com.example.sanqing.util.callback.Callback;
import com.example.sanqing.util.callback.PayManager;
import com.example.sanqing.util.ToastUtil;
import com.example.sanqing.model.NewServiceModel;
import com.example.sanqing.model.WeiXinModel;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import kotlin.jvm.internal.Intrinsics;

import org.greenrobot.eventbus.EventBus;

/**
 * Built on ContextCallback, which takes no request name, in line with PayActivity sending this
 * request through requestUrl.
 */
public final class WeChatPayCallback extends ApiClient.ContextCallback<NewServiceModel> {
    final PayActivity payActivity;

    WeChatPayCallback(Context context, Class modelClass, Activity activity, final PayActivity payActivity, HttpParams params) {
        super(context, modelClass);
        this.payActivity = payActivity;
    }

    @Override
    public void onSuccess(Response<NewServiceModel> response) {
        super.onSuccess(response);
        if (response == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        NewServiceModel body = response.body();
        if (body != null && Intrinsics.areEqual("1", body.getStatus())) {
            // A null parse result makes the getter calls below throw a NullPointerException.
            WeiXinModel weiXinModel = (WeiXinModel) JSON.parseObject(body.getData(), WeiXinModel.class);
            PayManager companion = PayManager.Companion.getInstance();
            if (companion != null) {
                companion.weChatPay(weiXinModel.getAppId(), weiXinModel.getPartnerId(), weiXinModel.getPrepayId(), weiXinModel.getNonceStr(), weiXinModel.getTimeStamp(), weiXinModel.getPaySign(), new Callback() {
                    @Override
                    public void onResult(String message) {
                        // Shows whatever message PayManager passes in.
                        ToastUtil.Companion.showShortToast(WeChatPayCallback.this.payActivity.getAttachedActivity(), message);
                    }

                    @Override
                    public void onStart() {
                        // This hook shows the payment-cancelled text and leaves the screen open.
                        ToastUtil.Companion.showShortToast(WeChatPayCallback.this.payActivity.getAttachedActivity(), "支付取消");
                    }

                    @Override
                    public void onFinish() {
                        ToastUtil.Companion.showShortToast(WeChatPayCallback.this.payActivity.getAttachedActivity(), "购买成功");
                        // setResult comes before the event, because PayActivity's own handler on
                        // the main thread calls finish without a result.
                        WeChatPayCallback.this.payActivity.setResult(100);
                        EventBus.getDefault().post(new PayFinishEvent());
                        WeChatPayCallback.this.payActivity.finish();
                    }
                });
                return;
            }
            // Reached only when PayManager has no instance; it raises a NullPointerException.
            Intrinsics.throwNpe();
            throw null;
        }
    }
}
