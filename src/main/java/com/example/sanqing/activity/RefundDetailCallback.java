/*
 * Fills the refund screen from the detail reply. On status "1" it decrypts the data, parses it as
 * a RefundModel, loads the product picture with Glide, and writes the name, prices, fee, refund
 * amount and notice into their views. Last, it stores the refund statement in the activity, where
 * the refund button later reads it for the confirmation dialog.
 */
package com.example.sanqing.activity;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.example.sanqing.ViewIds;
import com.example.sanqing.model.NewServiceModel;
import com.example.sanqing.model.RefundModel;
import com.example.sanqing.util.AesUtil;
import com.example.sanqing.h.api.ApiClient;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

public final class RefundDetailCallback extends ApiClient.KeyCallback<NewServiceModel> {
    final RefundActivity refundActivity;

    RefundDetailCallback(String tag, Context context, Class modelClass, Activity activity, RefundActivity refundActivity, HttpParams params) {
        super(tag, context, modelClass);
        this.refundActivity = refundActivity;
    }

    @Override
    public void onSuccess(Response<NewServiceModel> response) {
        super.onSuccess(response);
        if (response == null) {
            throw new NullPointerException();
        } else {
            NewServiceModel model = response.body();
            if (model != null && "1".equals(model.getStatus())) {
                String result = AesUtil.INSTANCE.decryptWithDefaultKey(model.getData());
                RefundModel refundModel = JSON.parseObject(result, RefundModel.class);
                Activity activity = refundActivity.getAttachedActivity();
                // With no attached activity the handler throws before any view is filled, and the
                // statement stays unset.
                if (activity == null) {
                    throw new NullPointerException();
                }

                Glide.with(activity).load(refundModel.getProd_pic()).into((QMUIRadiusImageView)refundActivity.findCachedView(ViewIds.iv_product));
                TextView textView = (TextView)refundActivity.findCachedView(ViewIds.tv_product_name);
                textView.setText(refundModel.getProd_name());
                textView = (TextView)refundActivity.findCachedView(ViewIds.tv_unit_price);
                // Money fields show a currency sign followed by the value as sent, with no
                // formatting.
                textView.setText("￥" + refundModel.getProd_mony());
                textView = (TextView)refundActivity.findCachedView(ViewIds.tv_money_all);
                textView.setText("￥" + refundModel.getProd_mxmony());
                textView = (TextView)refundActivity.findCachedView(ViewIds.tv_price);
                textView.setText("￥" + refundModel.getService_fee());
                textView = (TextView)refundActivity.findCachedView(ViewIds.tv_total_price);
                textView.setText("￥" + refundModel.getR_money());
                textView = (TextView)refundActivity.findCachedView(ViewIds.tv_content);
                textView.setText(refundModel.getR_notice());
                RefundActivity target = this.refundActivity;
                Object statement = refundModel.getR_statement();
                // The statement is turned into text with String.valueOf, whatever type the model
                // returns, before it is stored.
                String statementText = String.valueOf(statement);
                RefundActivity.access$setRefundStatement$p(target, statementText);
            }
        }

    }
}
