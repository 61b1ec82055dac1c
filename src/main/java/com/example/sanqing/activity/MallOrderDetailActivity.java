/*
 * Shows one consignment-market order whose number arrives as the "id" intent extra, and lets the
 * user pay for it, cancel it or take it off sale. initView wires the countdown view and click
 * handlers and starts loadOrderDetail. Each of the three request methods posts that number as
 * "o_dh" to its own endpoint and passes this activity to its callback, which then writes into
 * detail or closes the screen. A RefreshOrderEvent or the countdown finishing stops the timer and
 * reloads, with EventBus registration made in onStart and removed in onDestroy.
 */
package com.example.sanqing.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

import com.example.sanqing.R;
import com.example.sanqing.ViewIds;
import com.example.sanqing.base.BaseActivity;
import com.example.sanqing.event.RefreshOrderEvent;
import com.example.sanqing.model.MallOrderDetailModel;
import com.example.sanqing.model.NewServiceModel;
import com.example.sanqing.h.api.ApiClient;
import com.example.sanqing.viewone.CustomCountDownTimerView2;
import com.lzy.okgo.model.HttpParams;

import java.util.HashMap;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 订单详情
 */
public final class MallOrderDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Map from view id to the looked-up view, created on first use by findCachedView and shared
     * with the callbacks that fill the screen.
     */
    private HashMap viewCache;
    /**
     * Starts as an empty model so onClick can read it before the first reply arrives;
     * OrderConsignDetailCallback replaces it through setDetail.
     */
    private MallOrderDetailModel detail = new MallOrderDetailModel();

    @Override
    public void initView() {
        TextView title = (TextView) findCachedView(ViewIds.tv_title);
        Intrinsics.checkNotNullExpressionValue(title, "tv_title");
        title.setText("订单详情");
        ((CustomCountDownTimerView2) findCachedView(ViewIds.camera)).setTimerFinishListener(new CustomCountDownTimerView2.TimerFinishListener() {
            @Override
            public void onTimerFinish() {
                ((CustomCountDownTimerView2) MallOrderDetailActivity.this.findCachedView(ViewIds.camera)).cancelTimer();
                // Reloading shows the state the server reports once the lock time has run out; the
                // callback starts a new countdown only if the expiry is still in the future, so
                // this does not loop.
                MallOrderDetailActivity.reloadDetail(MallOrderDetailActivity.this);
            }
        });
        // The request is asynchronous, so the views are filled later by
        // OrderConsignDetailCallback, not before the listeners below are attached.
        loadOrderDetail();
        for (int id : new int[]{ViewIds.iv_back, ViewIds.tv_pay, ViewIds.tv_cancel, ViewIds.tv_point}) {
            findCachedView(id).setOnClickListener(this);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_mall_order_detail;
    }

    /**
     * Looks each id up once and reuses the result; a null from findViewById is stored but read
     * back as null, so a missing view is looked up again on every call.
     */
    public View findCachedView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view == null) {
            view = findViewById(i);
            this.viewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    @Override
    public void onClick(View view) {
        // A null view gives a null id, which passes into the non-tv_pay branch below and matches
        // none of its cases, so nothing happens.
        Integer viewId = view != null ? Integer.valueOf(view.getId()) : null;
        if (viewId != null && viewId.intValue() == R.id.iv_back) {
            setResult(100);
            finish();
        } else if (viewId == null || viewId.intValue() != R.id.tv_pay) {
            if (viewId != null && viewId.intValue() == R.id.tv_cancel) {
                cancelOrder();
            } else if (viewId != null && viewId.intValue() == R.id.tv_point && Intrinsics.areEqual((Object) ((TextView) findCachedView(ViewIds.tv_pay)).getText(), (Object) "立即支付")) {
                // The amount of a locked purchase opens the balance-only pay page.
                startActivity(new Intent(getAttachedActivity(), MallPayActivity.class).putExtra("id", this.detail.getO_dh()).putExtra("name", this.detail.getName()).putExtra("price", this.detail.getAmount()).putExtra("time", this.detail.getExpire_time()));
            }
        } else if (Intrinsics.areEqual((Object) ((TextView) findCachedView(ViewIds.tv_pay)).getText(), (Object) "立即支付")) {
            // The label "立即支付" is set by the callback only for type "2" with state "1"; any other
            // label, such as "取消流转", falls to offShelves below.
            startActivity(new Intent(getAttachedActivity(), PayActivity.class).putExtra("o_dh", this.detail.getO_dh()).putExtra("name", this.detail.getName()).putExtra("price", this.detail.getAmount()).putExtra("time", this.detail.getExpire_time()).putExtra("type", "2"));
        } else {
            offShelves();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ((CustomCountDownTimerView2) findCachedView(ViewIds.camera)).cancelTimer();
        // Registration is undone here rather than in onStop, so events still arrive while the
        // screen is stopped but not destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The check keeps a second onStart after onStop from registering again, which EventBus
        // rejects for an already registered subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Runs on the main thread because the handler stops the timer view and its reply updates
     * views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(RefreshOrderEvent event) {
        ((CustomCountDownTimerView2) findCachedView(ViewIds.camera)).cancelTimer();
        loadOrderDetail();
    }

    /**
     * Builds params holding the order number and requests the detail; if the params, the attached
     * activity or the client is null, nothing is sent and no error is shown.
     */
    private final void loadOrderDetail() {
        HttpParams httpParams = ApiClient.Companion.getParamsBuilder().build();
        if (httpParams != null) {
            httpParams.put("o_dh", getIntent().getStringExtra("id"), new boolean[0]);
        }
        Activity attachedActivity = getAttachedActivity();
        if (attachedActivity != null && httpParams != null) {
            ApiClient client = ApiClient.Companion.getInstance();
            if (client != null) {
                client.requestKeyed(httpParams, "ConsignMarket/OrderConsignDetail", new OrderConsignDetailCallback("OrderConsignDetail", attachedActivity, NewServiceModel.class, attachedActivity, this, httpParams));
            }
        }
    }

    /**
     * Same request shape as loadOrderDetail, sent to the off-shelves endpoint; its callback closes
     * the screen when the status is "1".
     */
    private final void offShelves() {
        HttpParams httpParams = ApiClient.Companion.getParamsBuilder().build();
        if (httpParams != null) {
            httpParams.put("o_dh", getIntent().getStringExtra("id"), new boolean[0]);
        }
        Activity attachedActivity = getAttachedActivity();
        if (attachedActivity != null && httpParams != null) {
            ApiClient client = ApiClient.Companion.getInstance();
            if (client != null) {
                client.requestKeyed(httpParams, "ConsignMarket/OrderOffShelves", new OffShelvesCallback("OrderOffShelves", attachedActivity, NewServiceModel.class, attachedActivity, this, httpParams));
            }
        }
    }

    /**
     * Same request shape, sent to the cancel endpoint; the tv_cancel button calls it.
     */
    private final void cancelOrder() {
        HttpParams httpParams = ApiClient.Companion.getParamsBuilder().build();
        if (httpParams != null) {
            httpParams.put("o_dh", getIntent().getStringExtra("id"), new boolean[0]);
        }
        Activity attachedActivity = getAttachedActivity();
        if (attachedActivity != null && httpParams != null) {
            ApiClient client = ApiClient.Companion.getInstance();
            if (client != null) {
                client.requestKeyed(httpParams, "ConsignMarket/CancelOrder", new CancelOrderCallback("CancelOrder", attachedActivity, NewServiceModel.class, attachedActivity, this, httpParams));
            }
        }
    }

    public final MallOrderDetailModel getDetail() {
        return this.detail;
    }

    public final void setDetail(MallOrderDetailModel detail) {
        // A null model is rejected with an exception, so getDetail never returns null.
        Intrinsics.checkNotNullParameter(detail, "<set-?>");
        this.detail = detail;
    }

    /**
     * Static entry point used by the anonymous countdown listener to reach the private
     * loadOrderDetail.
     */
    public static final void reloadDetail(MallOrderDetailActivity mallOrderDetailActivity) {
        mallOrderDetailActivity.loadOrderDetail();
    }

}
