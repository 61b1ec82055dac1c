/*
 * Shows one car-mall order identified by the "o_dh" intent extra. initView wires the list and
 * click targets, then starts the fetch; OrderDetailCallback stores the parsed model through
 * setOrderDetail and fills the views. Taps reach onClick, which opens payment or logistics screens
 * or sends an order operation. That operation's OperateOrderCallback either reloads this screen
 * through reloadOrder or finishes it. orderDetail starts as an empty model, so anything that reads
 * it before the fetch returns sees that empty instance.
 */
package com.example.sanqing.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

import com.example.sanqing.R;
import com.example.sanqing.ViewIds;
import com.example.sanqing.adapter.CarOrderDetailAdapter;
import com.example.sanqing.base.BaseActivity;
import com.example.sanqing.model.CarOrderDetailModel;
import com.example.sanqing.model.NewServiceModel;
import com.example.sanqing.h.api.ApiClient;
import com.lzy.okgo.model.HttpParams;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public final class CarOrderDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Lazily created map from view id to the View found for it; only findCachedView reads or
     * writes it.
     */
    private HashMap viewCache;

    /**
     * Replaced as a whole by OrderDetailCallback after each successful fetch; the setter rejects
     * null, so getOrderDetail never returns null.
     */
    private CarOrderDetailModel orderDetail = new CarOrderDetailModel();
    /**
     * Bound to the list once in initView; OrderDetailCallback later swaps in the order's line
     * items through getDetailAdapter.
     */
    private CarOrderDetailAdapter detailAdapter = new CarOrderDetailAdapter();

    /**
     * Sends the order number from the launching intent to BusMall/GetOrderView. Nothing is sent if
     * the params builder, attached activity or client instance is null. The result arrives later
     * in OrderDetailCallback, not here.
     */
    private final void loadOrderDetail() {
        HttpParams params = ApiClient.Companion.getParamsBuilder().build();
        if (params != null) {
            params.put("o_dh", getIntent().getStringExtra("o_dh"), new boolean[0]);
        }
        Activity activity = getAttachedActivity();
        if (activity != null && params != null) {
            ApiClient client = ApiClient.Companion.getInstance();
            if (client != null) {
                client.requestKeyed(params, "BusMall/GetOrderView", new OrderDetailCallback(
                        "GetOrderView",
                        activity,
                        NewServiceModel.class,
                        activity,
                        this,
                        params)
                );
            }
        }
    }

    public final CarOrderDetailModel getOrderDetail() {
        return this.orderDetail;
    }

    public final void setOrderDetail(CarOrderDetailModel carOrderDetailModel) {
        // Null is rejected here, which keeps getOrderDetail non-null for onClick and both
        // callbacks.
        Intrinsics.checkParameterIsNotNull(carOrderDetailModel, "<set-?>");
        this.orderDetail = carOrderDetailModel;
    }

    @Override
    public void initView() {
        TextView textView = (TextView) findCachedView(ViewIds.tv_title);
        Intrinsics.checkExpressionValueIsNotNull(textView, "tv_title");
        textView.setText("订单详情");
        RecyclerView recyclerView = (RecyclerView) findCachedView(ViewIds.recycler);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "recycler");
        recyclerView.setLayoutManager(new LinearLayoutManager(getAttachedActivity()));
        RecyclerView recyclerView2 = (RecyclerView) findCachedView(ViewIds.recycler);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView2, "recycler");
        recyclerView2.setAdapter(this.detailAdapter);
        // All five click targets share onClick; they are live before the fetch returns, so a tap
        // can reach onClick while orderDetail is still the empty default.
        findCachedView(ViewIds.iv_back).setOnClickListener(this);
        findCachedView(ViewIds.tv_confirm).setOnClickListener(this);
        findCachedView(ViewIds.btn_pay).setOnClickListener(this);
        findCachedView(ViewIds.btn_purchase).setOnClickListener(this);
        findCachedView(ViewIds.tv_cancel).setOnClickListener(this);
        // The fetch runs last, so every view and the adapter it fills are already set up.
        loadOrderDetail();
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_car_order_detail;
    }

    /**
     * Returns the view for an id, calling findViewById only on the first request for that id. A
     * null lookup result is stored too, but because get then returns null, the search repeats on
     * every later call for that id.
     */
    public View findCachedView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(i);
        this.viewCache.put(Integer.valueOf(i), findViewById);
        return findViewById;
    }

    @Override
    public void onClick(View view) {
        // A null view gives a null id, which matches no branch, so the tap is ignored.
        Integer valueOf = view != null ? Integer.valueOf(view.getId()) : null;
        if (valueOf != null && valueOf.intValue() == R.id.iv_back) {
            finish();
        } else if (valueOf != null && valueOf.intValue() == R.id.tv_confirm) {
            // The logistics screen is keyed by the loaded order's number, not the intent extra, so
            // before the fetch it gets the empty model's value.
            startActivity(new Intent(getAttachedActivity(), WuliuDetailActivity.class)
                    .putExtra("o_dh", this.orderDetail.getO_dh()));
        } else if (valueOf != null && valueOf.intValue() == R.id.btn_pay) {
            // The payment screen gets the intent's order number and type "3". Name, expiry time
            // and amount come from the loaded model, and the first line item supplies the name.
            Intent intent = new Intent(getAttachedActivity(), PayActivity.class).putExtra("o_dh", getIntent().getStringExtra("o_dh")).putExtra("type", "3");
            List<CarOrderDetailModel.LDetailBean> l_detail = this.orderDetail.getL_detail();
            // The tap is ignored while the detail has not loaded yet or has no line items.
            if (l_detail != null && !l_detail.isEmpty()) {
                startActivity(intent.putExtra("name", l_detail.get(0).getProd_name())
                        .putExtra("time", this.orderDetail.getExpire_time())
                        .putExtra("price", this.orderDetail.getBank_pay()));
            }
        } else if (valueOf != null && valueOf.intValue() == R.id.btn_purchase) {
            // Code "1" maps to op "dan" in operateOrder and to the reload path in
            // OperateOrderCallback; any other code, here "0", sends "cancel" and closes the screen
            // on success.
            operateOrder("1");
        } else if (valueOf != null && valueOf.intValue() == R.id.tv_cancel) {
            operateOrder("0");
        }
    }

    /**
     * Posts o_dh and op to BusMall/OperOrder; op_type "1" sends "dan" and anything else sends
     * "cancel". op_type is also handed to the callback, which uses it to choose its toast and
     * whether to reload or finish.
     */
    private final void operateOrder(String op_type) {
        HttpParams params = ApiClient.Companion.getParamsBuilder().build();
        if (params != null) {
            params.put("o_dh", getIntent().getStringExtra("o_dh"), new boolean[0]);
        }
        if (params != null) {
            params.put("op", Intrinsics.areEqual(op_type, "1") ? "dan" : "cancel", new boolean[0]);
        }
        Activity activity = getAttachedActivity();
        if (activity != null && params != null) {
            ApiClient client = ApiClient.Companion.getInstance();
            if (client != null) {
                client.requestKeyed(params, "BusMall/OperOrder", new OperateOrderCallback(
                        "OperOrder",
                        activity,
                        NewServiceModel.class,
                        activity,
                        this,
                        params,
                        op_type)
                );
            }
        }
    }

    /**
     * Static entry that lets OperateOrderCallback rerun the private loadOrderDetail.
     */
    public static final void reloadOrder(CarOrderDetailActivity carOrderDetailActivity) {
        carOrderDetailActivity.loadOrderDetail();
    }

    /**
     * Gives OrderDetailCallback access to the private adapter.
     */
    public static final CarOrderDetailAdapter getDetailAdapter(CarOrderDetailActivity carOrderDetailActivity) {
        return carOrderDetailActivity.detailAdapter;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
