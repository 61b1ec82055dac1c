/*
 * Handles the reply to the phone-change code check. After the base KeyCallback handling, a body
 * whose status is "1" starts EditPhoneFinalActivity from the owning screen. A null body or any
 * other status does nothing further here. Only the owner is kept; the activity and params
 * constructor arguments are not stored.
 */
package com.example.sanqing.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import kotlin.jvm.internal.Intrinsics;

import com.example.sanqing.h.api.ApiClient;
import com.example.sanqing.model.NewServiceModel;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

public final class CheckPhoneCallback extends ApiClient.KeyCallback<NewServiceModel> {
    final EditPhoneSecondActivity owner;

    CheckPhoneCallback(String keyName, Context context, Class clazz, Activity activity, EditPhoneSecondActivity owner, HttpParams params) {
        super(keyName, context, clazz);
        this.owner = owner;
    }

    @Override
    public void onSuccess(Response<NewServiceModel> response) {
        super.onSuccess(response);
        // A null response throws NullPointerException before the body is read.
        if (response == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        NewServiceModel body = response.body();
        if (body != null) {
            if (Intrinsics.areEqual("1", body.getStatus())) {
                Intent intent = new Intent(owner.getAttachedActivity(), EditPhoneFinalActivity.class);
                owner.startActivity(intent);
            }
        }
    }
}
