/*
 * Loads the product details for the circulation page. When the response status is "1", the
 * encrypted data field is decrypted with the default AES key, parsed as JSON into a
 * CirculationModel and spread over the host activity. The fee is stored back into
 * CirculationActivity, where it drives every later service-charge calculation, and the remaining
 * fields fill the product image and text views. A status other than "1" changes nothing.
 */
package com.example.sanqing.activity;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

import com.alibaba.fastjson.JSON;
import com.example.sanqing.ViewIds;
import com.example.sanqing.model.CirculationModel;
import com.example.sanqing.model.NewServiceModel;
import com.example.sanqing.util.AesUtil;
import com.example.sanqing.util.ImageLoader;
import com.example.sanqing.h.api.ApiClient;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

/**
 * Fills the circulation page with the loaded product details.
 */
public final class CirculateInitCallback extends ApiClient.KeyCallback<NewServiceModel> {
    final CirculationActivity circulationActivity;

    CirculateInitCallback(String str, Context context, Class cls, Activity activity, CirculationActivity host, HttpParams httpParams) {
        super(str, context, cls);
        this.circulationActivity = host;
    }

    @Override
    public void onSuccess(Response<NewServiceModel> response) {
        super.onSuccess(response);
        if (response != null) {
            NewServiceModel newServiceModel = response.body();
            boolean isSuccess = false;
            if (newServiceModel != null) {
                if ((Intrinsics.areEqual(newServiceModel.getStatus(), "1") ? newServiceModel : null) != null) {
                    isSuccess = true;
                }
            }
            if (isSuccess) {
                // Runs only after the status check, so getData() is read only from a successful
                // body.
                CirculationModel circulationModel = (CirculationModel) JSON.parseObject(AesUtil.INSTANCE.decryptWithDefaultKey(newServiceModel.getData()), CirculationModel.class);
                // Stored as text because calculateServiceCharge builds a BigDecimal from it; until
                // this line runs the host keeps its default "0", so charges compute as 0.00.
                CirculationActivity.setFee(this.circulationActivity, String.valueOf(circulationModel.getFee()));
                CirculationActivity.setReminder(this.circulationActivity, String.valueOf(circulationModel.getReminder()));
                ImageLoader.Companion instance = ImageLoader.Companion;
                Activity attachedActivity = this.circulationActivity.getAttachedActivity();
                String url = circulationModel.getUrl();
                // Views come through the host's id-keyed cache, so repeated loads reuse the same
                // lookups.
                QMUIRadiusImageView productImage = (QMUIRadiusImageView) this.circulationActivity.getViewById(ViewIds.iv_product);
                instance.loadImage(attachedActivity, url, productImage);
                TextView tv_product_name = (TextView) this.circulationActivity.getViewById(ViewIds.tv_product_name);
                Intrinsics.checkExpressionValueIsNotNull(tv_product_name, "tv_product_name");
                tv_product_name.setText(circulationModel.getName());
                TextView tv_user = (TextView) this.circulationActivity.getViewById(ViewIds.tv_user);
                Intrinsics.checkExpressionValueIsNotNull(tv_user, "tv_user");
                tv_user.setText(circulationModel.getIssuer());
                TextView tv_num = (TextView) this.circulationActivity.getViewById(ViewIds.tv_num);
                Intrinsics.checkExpressionValueIsNotNull(tv_num, "tv_num");
                tv_num.setText(circulationModel.getCode());
                TextView tv_premium = (TextView) this.circulationActivity.getViewById(ViewIds.tv_premium);
                Intrinsics.checkExpressionValueIsNotNull(tv_premium, "tv_premium");
                // The fee is a percentage: a fee of 5 displays as "5%" and, for an amount of 200,
                // gives a service charge of 10.00.
                tv_premium.setText(circulationModel.getFee() + "%");
            }
            return;
        }
        // As in the publish callback, a null response ends in a NullPointerException.
        Intrinsics.throwNpe();
        throw null;
    }
}
