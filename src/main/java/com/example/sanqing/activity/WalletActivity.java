/*
 * Shows the user's wallet, with the available balance and frozen amount and entries to bank cards,
 * transaction details, recharge and withdrawal. initView sets the title and the click handlers;
 * each handler opens another activity or closes this one. onStart calls requestUserInfo every time
 * the screen becomes visible, so the figures are fetched again after returning from any of those
 * screens.
 */
package com.example.sanqing.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

import com.alibaba.fastjson.JSON;
import com.example.sanqing.R;
import com.example.sanqing.ViewIds;
import com.example.sanqing.base.BaseActivity;
import com.example.sanqing.model.NewServiceModel;
import com.example.sanqing.model.UserInfo;
import com.example.sanqing.util.AesUtil;
import com.example.sanqing.h.api.ApiClient;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.util.HashMap;

/**
 * 我的钱包
 */
public final class WalletActivity extends BaseActivity {

    private HashMap viewCache;

    /**
     * Posts the base params to LoginRegist/GetUserInfo. Nothing is sent if the params or the
     * client are null or no activity is attached.
     */
    private final void requestUserInfo() {
        HttpParams params = ApiClient.Companion.getParamsBuilder().build();
        final Activity activity = (Activity)this.getAttachedActivity();
        if (activity != null && params != null) {
            ApiClient client = ApiClient.Companion.getInstance();
            if (client != null) {
                client.requestKeyed(params, "LoginRegist/GetUserInfo", new ApiClient.KeyCallback<NewServiceModel>("GetUserInfo", activity, NewServiceModel.class) {
                    @Override
                    public void onSuccess(Response<NewServiceModel> response) {
                        super.onSuccess(response);
                        if (response == null) {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                        NewServiceModel body = (NewServiceModel)response.body();
                        // Only status "1" updates the views; the payload is decrypted with the
                        // default key and parsed with fastjson into UserInfo.
                        if (body != null && Intrinsics.areEqual("1", body.getStatus())) {
                            String data = AesUtil.INSTANCE.decryptWithDefaultKey(body.getData());
                            UserInfo userInfo = (UserInfo)JSON.parseObject(data, UserInfo.class);
                            TextView textView = (TextView)WalletActivity.this._$_findCachedViewById(ViewIds.moneyLeft_tv);
                            Intrinsics.checkNotNullExpressionValue(textView, "moneyLeft_tv");
                            UserInfo.MUserInfoBean userBean = userInfo.getM_UserInfo();
                            // The balance gets the suffix 元. If M_UserInfo is missing, the value
                            // is null and the text reads null元.
                            textView.setText(Intrinsics.stringPlus(userBean != null ? userBean.getMoneyLeft() : null, "元"));
                            textView = (TextView)WalletActivity.this._$_findCachedViewById(ViewIds.tv_money);
                            Intrinsics.checkNotNullExpressionValue(textView, "tv_money");
                            // The frozen amount reads 冻结金额, then the amount, then 元, e.g. 12.5
                            // gives 冻结金额12.5元. A missing M_UserInfo puts null in the middle.
                            StringBuilder builder = (new StringBuilder()).append("冻结金额");
                            userBean = userInfo.getM_UserInfo();
                            textView.setText(builder.append(userBean != null ? userBean.getFrozen_amount() : null).append('元').toString());
                        }
                    }
                });
            }
        }

    }

    @Override
    public void initView() {
        TextView titleView = (TextView)this._$_findCachedViewById(ViewIds.tv_title);
        Intrinsics.checkNotNullExpressionValue(titleView, "tv_title");
        titleView.setText("我的钱包");
        ((ImageView)this._$_findCachedViewById(ViewIds.iv_back)).setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Finishes the attached activity only when there is one.
                Activity activity = WalletActivity.this.getAttachedActivity();
                if (activity != null) {
                    activity.finish();
                }

            }
        }));
        ((TextView)this._$_findCachedViewById(ViewIds.card_layout)).setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Each entry opens its own screen with an explicit intent. Coming back runs
                // onStart again, which requests fresh figures.
                WalletActivity.this.startActivity(new Intent(WalletActivity.this.getAttachedActivity(), BankCardActivity.class));
            }
        }));
        ((TextView)this._$_findCachedViewById(ViewIds.details_layout)).setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                WalletActivity.this.startActivity(new Intent(WalletActivity.this.getAttachedActivity(), WalletDetailActivity.class));
            }
        }));
        ((TextView)this._$_findCachedViewById(ViewIds.recharge_layout)).setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                WalletActivity.this.startActivity(new Intent(WalletActivity.this.getAttachedActivity(), RechargeActivity.class));
            }
        }));
        ((TextView)this._$_findCachedViewById(ViewIds.tx_tv)).setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                WalletActivity.this.startActivity(new Intent(WalletActivity.this.getAttachedActivity(), WithdrawalMethodActivity.class));
            }
        }));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_wallet;
    }

    /**
     * Same lookup cache as the other screens: findViewById runs only on a miss, and a null result
     * is searched for again next time.
     */
    public View _$_findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View)this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Requested here rather than in initView, so the balance refreshes each time the user
        // returns to this screen.
        this.requestUserInfo();
    }

}
