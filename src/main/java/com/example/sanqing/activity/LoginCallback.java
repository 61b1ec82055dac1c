/*
 * Completes a login request. On status "1" it decrypts the payload, parses it with Gson into
 * UserInfo, stores the inner user bean through LoginActivity's helpers and opens the home screen.
 * Any other status, or a null body, leaves the login screen as it is.
 */
package com.example.sanqing.activity;

import android.app.Activity;
import android.content.Context;

import com.example.sanqing.model.NewServiceModel;
import com.example.sanqing.model.UserInfo;
import com.example.sanqing.util.AesUtil;
import com.example.sanqing.h.api.ApiClient;
import com.google.gson.Gson;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.util.Objects;

// 登录的回调
public final class LoginCallback extends ApiClient.KeyCallback<NewServiceModel> {

    final LoginActivity loginActivity;

    @Override
    public void onSuccess(Response<NewServiceModel> response) {
        super.onSuccess(response);
        assert response != null;
        NewServiceModel data = response.body();
        if (data != null && Objects.equals("1", data.getStatus())) {
            String decryptWithDefaultKey = AesUtil.INSTANCE.decryptWithDefaultKey(data.getData());
            UserInfo userInfo = new Gson().fromJson(decryptWithDefaultKey, UserInfo.class);
            UserInfo.MUserInfoBean mUserInfoBean = userInfo.getM_UserInfo();
            // When the bean is missing nothing is stored, but navigation to HomeActivity still
            // goes ahead.
            if (mUserInfoBean != null) LoginActivity.access$saveUserInfo(loginActivity, mUserInfoBean);
            LoginActivity.access$startHomeAndFinish(loginActivity);
        }
    }

    /**
     * Keeps only the LoginActivity reference. The key, context and class go to the superclass.
     */
    LoginCallback(String key, Context context, Class clazz, Activity activity, LoginActivity loginActivity, HttpParams httpParams, String path) {
        super(key, context, clazz);
        this.loginActivity = loginActivity;
    }
}
