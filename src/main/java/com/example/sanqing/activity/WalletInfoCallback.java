/*
 * Applies the wallet-info reply to NewWalletActivity. It stores the redirect URL and account flag
 * and shows the opening fee. By the flag, it then either sets the button state or jumps straight
 * to payment.
 */
package com.example.sanqing.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

import com.alibaba.fastjson.JSON;
import com.example.sanqing.ViewIds;
import com.example.sanqing.model.NewServiceModel;
import com.example.sanqing.model.NewWalletModel;
import com.example.sanqing.util.AesUtil;
import com.example.sanqing.h.api.ApiClient;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

public final class WalletInfoCallback extends ApiClient.KeyCallback<NewServiceModel> {

    final NewWalletActivity walletActivity;

    WalletInfoCallback(String keyName, Context context, Class clazz, Activity activity, NewWalletActivity walletActivity, HttpParams params) {
        super(keyName, context, clazz);
        this.walletActivity = walletActivity;
    }

    @Override
    public void onSuccess(Response<NewServiceModel> response) {
        super.onSuccess(response);
        if (response == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        NewServiceModel data = response.body();
        if (data != null && Intrinsics.areEqual("1", data.getStatus())) {
            NewWalletModel newWalletModel = JSON.parseObject(AesUtil.INSTANCE.decryptWithDefaultKey(data.getData()), NewWalletModel.class);

            // String.valueOf turns a missing value into the text "null". A missing flag therefore
            // later sends clicks to the open-pay request.
            walletActivity.setRedirectUrl(String.valueOf(newWalletModel.getRedirect_url()));
            walletActivity.setFlagAccount(String.valueOf(newWalletModel.getFlag_account()));

            StringBuilder sb = new StringBuilder();
            sb.append("注：使用第三方“汇付支付钱包”，每个用户需支付");
            // The fee is appended between the two fixed phrases, so a fee of 10 gives a note
            // naming 10 yuan.
            sb.append(newWalletModel.getOpen_fee());
            sb.append("元开通钱包");
            ((TextView) walletActivity.findCachedViewById(ViewIds.tv_content)).setText(sb.toString());

            // The raw flag is read again here, so a missing flag skips the switch. Any flag other
            // than "0", "1" or "2" leaves the button text from the layout.
            String flagAccount = newWalletModel.getFlag_account();
            if (flagAccount != null) {
                switch (flagAccount) {
                    case "0":
                        ((TextView) walletActivity.findCachedViewById(ViewIds.btn_confirm)).setText("立即支付");
                        break;
                    case "1":
                        // Flag "1" opens the redirect page at once and finishes this screen, so
                        // going back from the payment page skips the wallet screen.
                        walletActivity.startActivity(new Intent(walletActivity.getAttachedActivity(),
                                PayWebActivity.class).putExtra("url", newWalletModel.getRedirect_url()));
                        walletActivity.finish();
                        break;
                    case "2":
                        ((TextView) walletActivity.findCachedViewById(ViewIds.btn_confirm)).setText("已支付，立即开通");
                        break;
                }
            }

        }
    }

}
