/*
 * Order confirmation screen that lets the user pay a pending order from their balance or cancel
 * it. It reads price, name, time and id from the launching intent and starts a countdown to the
 * time value. It also requests user info so UserInfoCallback can offer either balance payment or a
 * recharge link. Purchase passes payment-method and password checks, then a PIN popup, then
 * payByBalance; cancel goes through cancelOrder. Both success callbacks post RefreshOrderEvent,
 * set result 100 and finish.
 */
package com.example.sanqing.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import com.example.sanqing.R;
import com.example.sanqing.ViewIds;
import com.example.sanqing.base.BaseActivity;
import com.example.sanqing.model.NewServiceModel;
import com.example.sanqing.util.AppInfoPrefs;
import com.example.sanqing.util.ClickTriggerKt;
import com.example.sanqing.util.Md5Util;
import com.example.sanqing.util.StringUtils;
import com.example.sanqing.util.TimeUtils;
import com.example.sanqing.util.ToastUtil;
import com.example.sanqing.h.api.ApiClient;
import com.example.sanqing.viewone.CustomCountDownTimerView3;
import com.example.sanqing.viewone.pay.InputPwdPopupWindow;
import com.lzy.okgo.model.HttpParams;

import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * 确认订单
 */
public final class MallPayActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public void initView() {
        ((TextView) findCachedView(ViewIds.tv_title)).setText("确认订单");
        ((TextView) findCachedView(ViewIds.tv_right)).setVisibility(View.VISIBLE);
        ((TextView) findCachedView(ViewIds.tv_right)).setText("取消订单");
        ((TextView) findCachedView(ViewIds.tv_price)).setText(getIntent().getStringExtra("price"));
        ((TextView) findCachedView(ViewIds.tv_product_name)).setText(getIntent().getStringExtra("name") + " 订单详情 >");
        ((CustomCountDownTimerView3) findCachedView(ViewIds.camera)).setTextSize(14);
        // The countdown starts only when a time extra exists and lies in the future; 500 ms is
        // added to the remaining time, so a deadline 10,000 ms ahead starts the timer at 10,500
        // ms.
        if (!StringUtils.INSTANCE.isEmpty(getIntent().getStringExtra("time")) && TimeUtils.Companion.toMillis(getIntent().getStringExtra("time")) > System.currentTimeMillis()) {
            ((CustomCountDownTimerView3) findCachedView(ViewIds.camera)).startCountDown(TimeUtils.Companion.toMillis(getIntent().getStringExtra("time")) - System.currentTimeMillis() + 500);
        }

        // UserInfoCallback compares the balance with the price extra and toggles tv_name and
        // tv_charge from the result.
        loadUserInfo();

        // Order matters: bindClickListeners gives iv_back a lambda that only finishes, and the
        // loop below replaces it with this activity's onClick, so a back tap also sets result 100.
        bindClickListeners();
        for (int id : new int[]{ViewIds.iv_back, ViewIds.tv_right, ViewIds.tv_charge}) {
            findCachedView(id).setOnClickListener(this);
        }
    }

    private void loadUserInfo() {
        HttpParams params = ApiClient.Companion.getParamsBuilder().build();

        Activity activity = getAttachedActivity();
        if (activity != null && params != null) {
            ApiClient client = ApiClient.Companion.getInstance();
            if (client != null) {
                client.requestKeyed(params, "LoginRegist/GetUserInfo", new UserInfoCallback("GetUserInfo", activity, NewServiceModel.class, activity, this, params));
            }
        }
    }

    private void bindClickListeners() {
        ((ImageView) findCachedView(ViewIds.iv_back)).setOnClickListener(v -> finish());

        ((CustomCountDownTimerView3) findCachedView(ViewIds.camera)).setTimerFinishListener(new CustomCountDownTimerView3.CountDownFinishListener() {
            @Override
            public void onFinish() {
                ((CustomCountDownTimerView3) findCachedView(ViewIds.camera)).stopCountDown();
            }
        });

        // The handler is wrapped by clickWithTrigger with 500 ms. Checks run in order: the payment
        // checkbox, then the stored flag_pwd value, where "0" opens SetPayPasswordActivity instead
        // of asking for a PIN.
        ClickTriggerKt.clickWithTrigger((Button) findCachedView(ViewIds.btn_purchase), 500L, button -> {
            if (!((CheckBox) findCachedView(ViewIds.checkbox)).isChecked()) {
                ToastUtil.Companion.showShortToast(getAttachedActivity(), "请先选择支付方式");
            } else if (Intrinsics.areEqual(AppInfoPrefs.instance.getAppInfo("flag_pwd", getAttachedActivity()), "0")) {
                ToastUtil.Companion.showShortToast(getAttachedActivity(), "请先设置操作密码");
                Intent intent = new Intent();
                intent.setClass(getAttachedActivity(), SetPayPasswordActivity.class);
                startActivity(intent);
            } else {
                // The popup reports the entered PIN; a null PIN sends nothing, and any other value
                // goes straight to payByBalance.
                new InputPwdPopupWindow(getAttachedActivity(), (Button) findCachedView(ViewIds.btn_purchase), new InputPwdPopupWindow.OnPinCompleteListener() {
                    @Override
                    public void onPinComplete(String str) {
                        if (str != null)
                            payByBalance(str);
                    }
                });
            }
            // clickWithTrigger takes a Kotlin function, so the lambda has to return Unit.
            return Unit.INSTANCE;
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_mall_pay;
    }

    /**
     * Map from view id to view, created lazily on first lookup and kept for the activity's
     * lifetime.
     */
    private HashMap _$_findViewCache;

    /** Looks up a view by id once and keeps it for later calls. */
    public View findCachedView(int id) {
        if (_$_findViewCache == null) {
            _$_findViewCache = new HashMap();
        }
        View view = (View) _$_findViewCache.get(id);
        // A null result from findViewById is stored as well, but this null check makes the next
        // call look it up again.
        if (view == null) {
            view = findViewById(id);
            _$_findViewCache.put(id, view);
        }

        return view;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // In this code only the recharge screen is started with request code 100, so its return
        // reloads user info and redoes the balance check.
        if (resultCode == 100 && requestCode == 100) {
            loadUserInfo();
        }
    }

    private void cancelOrder() {
        HttpParams params = ApiClient.Companion.getParamsBuilder().build();
        // o_dh carries the order id extra; payByBalance sends the same key.
        if (params != null)
            params.put("o_dh", getIntent().getStringExtra("id"), new boolean[0]);

        Activity activity = getAttachedActivity();
        if (activity != null && params != null) {
            ApiClient client = ApiClient.Companion.getInstance();
            if (client != null) {
                client.requestKeyed(params, "ConsignMarket/CancelOrder", new CancelOrderCallback("CancelOrder", activity, NewServiceModel.class, activity, this, params));
            }
        }
    }

    private void payByBalance(String pwd) {
        HttpParams params = ApiClient.Companion.getParamsBuilder().build();
        if (params != null)
            params.put("o_dh", getIntent().getStringExtra("id"), new boolean[0]);
        if (params != null)
            try {
                // The PIN is sent only as md5Hex16 of the input. If the digest algorithm is
                // missing, the trace is printed and the request still goes out without pay_pwd.
                params.put("pay_pwd", Md5Util.INSTANCE.md5Hex16(pwd), new boolean[0]);
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }

        Activity activity = getAttachedActivity();
        if (activity != null && params != null) {
            ApiClient client = ApiClient.Companion.getInstance();
            if (client != null) {
                // On status "1", PayOrderCallback shows a toast, posts RefreshOrderEvent, sets
                // result 100 and finishes this activity.
                client.requestKeyed(params, "ConsignMarket/OrderBalancePay", new PayOrderCallback("OrderBalancePay", activity, NewServiceModel.class, activity, this, params));
            }
        }
    }

    @Override
    public void onClick(View v) {
        Integer id = v != null ? v.getId() : null;
        if ((id != null && id == R.id.iv_back)) {
            // Result 100 is the same code that the pay and cancel callbacks set before finishing.
            setResult(100);
            finish();
        } else if ((id != null && id == R.id.tv_right)) {
            cancelOrder();
        } else if ((id != null && id == R.id.tv_charge)) {
            startActivityForResult(new Intent(getAttachedActivity(), RechargeActivity.class), 100);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ((CustomCountDownTimerView3) findCachedView(ViewIds.camera)).stopCountDown();
        EventBus.getDefault().unregister(this);
    }

/**
 * Nested callback for the cancel request. It acts only on status "1" and then closes the owner
 * just like a successful payment, apart from its toast text.
 */
public static final class CancelOrderCallback extends ApiClient.KeyCallback<NewServiceModel> {
    final MallPayActivity owner;

    CancelOrderCallback(String keyName, android.content.Context context, Class modelClass, Activity activity, MallPayActivity owner, HttpParams params) {
        super(keyName, context, modelClass);
        this.owner = owner;
    }

    @Override
    public void onSuccess(com.lzy.okgo.model.Response<NewServiceModel> response) {
        super.onSuccess(response);
        NewServiceModel message = response.body();
        if (message != null && Intrinsics.areEqual("1", message.getStatus())) {
            ToastUtil.Companion.showShortToast(owner.getAttachedActivity(), "取消成功");
            EventBus.getDefault().post(new com.example.sanqing.event.RefreshOrderEvent());
            owner.setResult(100);
            owner.finish();
        }
    }
}
}
