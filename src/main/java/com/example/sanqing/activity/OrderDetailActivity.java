/*
 * Shows one order, identified by the "id" intent extra, and lets the user pay for it, cancel it or
 * jump to the home screen. initView wires the countdown and click listeners and sends the first
 * detail request. GetOrderCallback then stores the parsed order here and renders it, and the pay
 * click reads that stored model. Every reload, whether from the countdown finishing or from an
 * OrderChangedEvent, goes through loadOrderDetail and re-renders the page. The nested
 * CancelOrderCallback posts that event after a successful cancel, so the page refreshes through
 * the event bus rather than directly.
 */
package com.example.sanqing.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.example.sanqing.R;
import com.example.sanqing.ViewIds;
import com.example.sanqing.base.BaseActivity;
import com.example.sanqing.event.OrderChangedEvent;
import com.example.sanqing.model.MyOrderModel;
import com.example.sanqing.model.NewServiceModel;
import com.example.sanqing.h.api.ApiClient;
import com.example.sanqing.viewone.CustomCountDownTimerView2;
import com.lzy.okgo.model.HttpParams;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//订单详情
public final class OrderDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Created lazily on first lookup. It maps a view id to the view found for it, so findViewById
     * runs at most once per id that resolves.
     */
    private HashMap<Integer, View> _$_findViewCache;

    /**
     * Starts as a fresh MyOrderModel so the field is non-null before the first reply.
     * GetOrderCallback replaces it on each successful load.
     */
    private MyOrderModel orderModel = new MyOrderModel();

    @Override
    public void initView() {
        TextView title = (TextView) _$_findCachedViewById(ViewIds.tv_title);
        title.setText("订单详情");
        ((CustomCountDownTimerView2) _$_findCachedViewById(ViewIds.camera))
                .setTimerFinishListener(new CustomCountDownTimerView2.TimerFinishListener() {
                    @Override
                    public void onTimerFinish() {
                        ((CustomCountDownTimerView2) _$_findCachedViewById(ViewIds.camera)).cancelTimer();
                        // Reloading re-reads the order status from the server, which updates the
                        // buttons and message for the expired order.
                        loadOrderDetail();
                    }
                });
        loadOrderDetail();
        // The back icon and the pay, cancel, look and user buttons all route to onClick below.
        for (int id : new int[]{ViewIds.iv_back, ViewIds.tv_pay, ViewIds.tv_cancel, ViewIds.tv_look, ViewIds.tv_user}) {
            _$_findCachedViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_order_detail;
    }

    /**
     * Returns the view for id, calling findViewById only on a cache miss. A null result is stored,
     * but since a stored null reads as a miss, it is looked up again on the next call.
     */
    public View _$_findCachedViewById(int id) {
        if (_$_findViewCache == null) {
            _$_findViewCache = new HashMap<>();
        }
        View view = _$_findViewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            _$_findViewCache.put(id, view);
        }
        return view;
    }

    public final MyOrderModel getOrderModel() {
        return orderModel;
    }

    public final void setOrderModel(MyOrderModel orderModel) {
        this.orderModel = orderModel;
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_pay) {
            // Passes the stored model's id, name, price and expiry to PayActivity with type "1".
            // These are the values from the last successful load, or from the initial empty model
            // if none has arrived yet.
            startActivity(new Intent(getAttachedActivity(), PayActivity.class)
                    .putExtra("o_id", orderModel.getO_id())
                    .putExtra("name", orderModel.getProd_name())
                    .putExtra("type", "1")
                    .putExtra("price", orderModel.getProd_money())
                    .putExtra("time", orderModel.getExpire_time()));
        } else if (id == R.id.tv_cancel) {
            cancelOrder();
        } else if (id == R.id.tv_look) {
            // Both home jumps clear the task, so HomeActivity becomes the only screen. Only the
            // statuCar extra differs: "2" for the look button and "1" for the user button.
            Intent intent = new Intent(getAttachedActivity(), HomeActivity.class);
            intent.putExtra("statuCar", "2");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        } else if (id == R.id.tv_user) {
            Intent intent = new Intent(getAttachedActivity(), HomeActivity.class);
            intent.putExtra("statuCar", "1");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
    }

    //获取订单详情
    private void loadOrderDetail() {
        HttpParams params = ApiClient.Companion.getParamsBuilder().build();
        if (params != null) {
            // The order id comes from the "id" extra and is sent as "o_id". If there are no params
            // or no attached activity, no request is made and the page keeps its current content.
            params.put("o_id", getIntent().getStringExtra("id"));
        }
        Activity activity = getAttachedActivity();
        if (activity != null && params != null) {
            ApiClient client = ApiClient.Companion.getInstance();
            if (client != null) {
                // GetOrderCallback renders the reply into this activity. "GetOrderView" is the key
                // handed to the base callback.
                client.requestKeyed(params, "CoinMall/GetOrderView",
                        new GetOrderCallback("GetOrderView", activity, NewServiceModel.class, activity, this,
                                params));
            }
        }
    }

    //取消订单
    private void cancelOrder() {
        HttpParams params = ApiClient.Companion.getParamsBuilder().build();
        if (params != null) {
            params.put("o_id", getIntent().getStringExtra("id"));
        }
        Activity activity = getAttachedActivity();
        if (activity != null && params != null) {
            ApiClient client = ApiClient.Companion.getInstance();
            if (client != null) {
                // On success CancelOrderCallback posts OrderChangedEvent. This activity receives
                // it in onEvent and reloads.
                client.requestKeyed(params, "CoinMall/CancelOrder",
                        new CancelOrderCallback("CancelOrder", activity, NewServiceModel.class, activity, this,
                                params));
            }
        }
    }

    /**
     * 添加观察者
     */
    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs every time the activity returns to the foreground, so the check prevents a
        // second registration. The activity stays registered while stopped and is removed only in
        // onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Runs on the main thread for OrderChangedEvent, which is posted after a successful cancel and
     * by PayWebActivity after a mall-order payment. The running timer is stopped before reloading
     * so the new reply can start a fresh countdown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(OrderChangedEvent event) {
        ((CustomCountDownTimerView2) _$_findCachedViewById(ViewIds.camera)).cancelTimer();
        loadOrderDetail();
    }

    @Override
    protected void onDestroy() {
        // Cancelling the countdown here stops its finish listener from sending a request after the
        // activity is gone.
        super.onDestroy();
        ((CustomCountDownTimerView2) _$_findCachedViewById(ViewIds.camera)).cancelTimer();
        EventBus.getDefault().unregister(this);
    }

public static final class CancelOrderCallback extends ApiClient.KeyCallback<NewServiceModel> {
    final OrderDetailActivity orderActivity;

    CancelOrderCallback(String key, android.content.Context context, Class<NewServiceModel> modelClass, Activity activity,
            OrderDetailActivity orderDetailActivity, HttpParams params) {
        super(key, context, modelClass);
        orderActivity = orderDetailActivity;
    }

    @Override
    public void onSuccess(com.lzy.okgo.model.Response<NewServiceModel> response) {
        super.onSuccess(response);
        NewServiceModel getOrder = response.body();
        // Only a status of "1" counts as success. For any other reply the toast and the event are
        // skipped, so the detail page is not reloaded.
        if (getOrder != null && "1".equals(getOrder.getStatus())) {
            com.example.sanqing.util.ToastUtil.Companion.showShortToast(orderActivity.getAttachedActivity(), "取消成功");
            //通知订单状态已变化
            EventBus.getDefault().post(new OrderChangedEvent());
        }
    }
}
}
