/*
 * Shows the wallet-opening screen and sets what its confirm button does from the server's wallet
 * state. Each onStart requests wallet info. WalletInfoCallback stores the returned redirect URL
 * and account flag through the package-private setters and sets the button text. A click then does
 * one of two things. When the flag is "2" it opens PayWebActivity on the stored URL. Otherwise it
 * requests an open-pay order, and OpenPayCallback opens the payment page from the reply.
 */
package com.example.sanqing.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

import com.example.sanqing.R;
import com.example.sanqing.ViewIds;
import com.example.sanqing.base.BaseActivity;
import com.example.sanqing.model.NewServiceModel;
import com.example.sanqing.h.api.ApiClient;
import com.lzy.okgo.model.HttpParams;

import java.util.HashMap;

/**
 * 功能描述：开通钱包
 */
public final class NewWalletActivity extends BaseActivity {

    private HashMap viewCache;
    /**
     * Only WalletInfoCallback fills these. Until its reply arrives, flagAccount keeps its initial
     * value, so a click takes the open-pay branch.
     */
    private String redirectUrl = "";
    private String flagAccount = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_new_wallet;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // This runs on every start, not only on creation, so the flag and button text are
        // refreshed when the user returns from the payment page.
        requestWalletInfo();
    }

    @Override
    public void initView() {
        ((TextView) findCachedViewById(ViewIds.tv_title)).setText("开通钱包");
        ((ImageView) findCachedViewById(ViewIds.iv_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                finish();
            }
        });
        ((TextView) findCachedViewById(ViewIds.btn_confirm)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Any other flag falls through to a new open-pay request. That includes "null",
                // which is stored when the reply had no flag.
                if (Intrinsics.areEqual(flagAccount, "2")) {
                    startActivity(new Intent(getAttachedActivity(), PayWebActivity.class).putExtra("url", redirectUrl));
                } else {
                    requestOpenPay();
                }
            }
        });
    }

    private void requestOpenPay() {
        HttpParams params = ApiClient.Companion
                .getParamsBuilder()
                .build();
        Activity activity = getAttachedActivity();
        // Without an attached activity or built params the request is skipped, and the click has
        // no visible effect.
        if (activity == null || params == null) {
            return;
        }
        ApiClient apiClient = ApiClient.Companion.getInstance();
        if (apiClient == null) {
            return;
        }
        apiClient.requestKeyed(params, "UserInfo/HuiFuPayOpenPay", new OpenPayCallback("HuiFuPayOpenPay", activity, NewServiceModel.class, activity, this, params));
    }

    private void requestWalletInfo() {
        HttpParams params = ApiClient.Companion
                .getParamsBuilder()
                .build();
        Activity activity = getAttachedActivity();
        if (activity == null || params == null) {
            return;
        }
        ApiClient apiClient = ApiClient.Companion.getInstance();
        if (apiClient == null) {
            return;
        }
        apiClient.requestKeyed(params, "UserInfo/GetWalletInfo", new WalletInfoCallback("GetWalletInfo", activity, NewServiceModel.class, activity, this, params));
    }

    /**
     * These setters are package-private so WalletInfoCallback, in the same package, can write the
     * state the click handler reads.
     */
    void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    void setFlagAccount(String flagAccount) {
        this.flagAccount = flagAccount;
    }

    /**
     * 按 id 缓存查找到的视图
     */
    public View findCachedViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        // Keys are boxed ints. An id with no matching view stores null, so that lookup repeats on
        // the next call.
        View view = (View) viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }
}
