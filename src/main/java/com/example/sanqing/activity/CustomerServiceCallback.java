/*
 * Handles the reply to the customer-service request that ServiceActivity sends. When the server
 * reports status "1", the payload is decrypted with the default AES key and parsed from JSON into
 * a ServiceCodeModel. Its QR code image is then loaded into the activity's iv_code view. The only
 * state it keeps is the activity it writes into.
 */
package com.example.sanqing.activity;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.example.sanqing.ViewIds;
import com.example.sanqing.model.NewServiceModel;
import com.example.sanqing.model.ServiceCodeModel;
import com.example.sanqing.util.AesUtil;
import com.example.sanqing.util.ImageLoader;
import com.example.sanqing.h.api.ApiClient;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import kotlin.jvm.internal.Intrinsics;

public final class CustomerServiceCallback extends ApiClient.KeyCallback<NewServiceModel> {
    final ServiceActivity serviceActivity;

    CustomerServiceCallback(String str, Context context, Class cls, Activity activity, ServiceActivity serviceActivity, HttpParams httpParams) {
        super(str, context, cls);
        this.serviceActivity = serviceActivity;
    }

    @Override
    public void onSuccess(Response<NewServiceModel> response) {
        // A null response throws a NullPointerException through Intrinsics. A null body or any
        // status other than "1" leaves the screen unchanged, so the code image stays empty.
        NewServiceModel body;
        super.onSuccess(response);
        if (response != null) {
            body = response.body();
        } else {
            Intrinsics.throwNpe();
            throw null;
        }
        if (body != null && Intrinsics.areEqual("1", body.getStatus())) {
            // Decryption comes before parsing because the data field carries the encrypted form of
            // the JSON for ServiceCodeModel.
            ServiceCodeModel serviceCodeModel = JSON.parseObject(AesUtil.INSTANCE.decryptWithDefaultKey(body.getData()), ServiceCodeModel.class);
            Activity attachedActivity = this.serviceActivity.getAttachedActivity();
            ImageLoader.Companion.loadImage(attachedActivity, serviceCodeModel.getQrcode(), (ImageView) this.serviceActivity.findViewCached(ViewIds.iv_code));
        }
    }
}
