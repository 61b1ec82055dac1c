package com.example.sanqing.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

import com.example.sanqing.R;
import com.example.sanqing.ViewIds;
import com.example.sanqing.base.BaseActivity;
import com.example.sanqing.h.api.ApiClient;
import com.example.sanqing.model.NewServiceModel;
import com.example.sanqing.model.PinOrderDetailModel;
import com.example.sanqing.viewone.CustomCountDownTimerView;
import com.lzy.okgo.model.HttpParams;

import java.util.HashMap;

/**
 * Screen for one group-buying order; the order number arrives as the "o_dh" intent extra and is
 * sent with every request this screen makes.
 */
public final class PinOrderDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Lazily created cache from view id to looked-up view, filled by getViewById.
     */
    private HashMap _$_findViewCache;
    /**
     * Product id of the first order line; empty until a detail response is parsed, so a tap on
     * tv_confirm before that opens the product screen with an empty id.
     */
    private String productId = "";
    private PinOrderDetailModel detailModel = new PinOrderDetailModel();

    /**
     * Requests the order detail; the result is applied to the views by OrderDetailCallback, not
     * here.
     */
    private final void loadOrderDetail() {
        HttpParams orderParams = ApiClient.Companion.getParamsBuilder().build();
        // If the params builder yields null, nothing is sent, because the check below returns
        // early.
        if (orderParams != null) {
            String stringExtra = getIntent().getStringExtra("o_dh");
            orderParams.put("o_dh", stringExtra, new boolean[0]);
        }

        // No request is made once the screen has no attached activity, since the callback needs
        // one for its context and for image loading.
        Activity activity = getAttachedActivity();
        if (activity == null) {
            return;
        } else {
            if (null == orderParams) {
                return;
            }

            String OrderDetailUrl = "GroupBuying/GetOrderView_Group";

            ApiClient apiclient = ApiClient.Companion.getInstance();
            if (null == apiclient) {
                return ;
            }

            apiclient.requestKeyed(
                    orderParams,
                    OrderDetailUrl,
                    new OrderDetailCallback(
                            "GetOrderView_Group",
                            activity,
                            NewServiceModel.class,
                            activity,
                            this,
                            orderParams));
        }
    }

    /**
     * Sends the confirm-receipt operation for this order; on a status "1" reply the callback shows
     * a toast and reloads the detail.
     */
    private final void confirmReceipt() {
        HttpParams confirmParams = ApiClient.Companion.getParamsBuilder().build();

        if (confirmParams != null) {
            String stringExtra = this.getIntent().getStringExtra("o_dh");
            confirmParams.put("o_dh", stringExtra, new boolean[0]);

        }

        // "op" = "dan" selects the operation at the same endpoint family; both keys must be
        // present for the request to be sent.
        if (confirmParams != null) {
            confirmParams.put("op", "dan", new boolean[0]);
        }

        Activity activity = getAttachedActivity();
        if (activity == null) {
            return;
        } else {
            if (null == confirmParams) {
                return;
            }

            String OrderDetailUrl = "GroupBuying/OperOrder_Group";

            ApiClient apiclient = ApiClient.Companion.getInstance();
            if (null == apiclient) {
                return ;
            }

            apiclient.requestKeyed(
                    confirmParams,
                    OrderDetailUrl,
                    new ConfirmReceiptCallback(
                            "OperOrder_Group",
                            activity,
                            NewServiceModel.class,
                            activity,
                            this,
                            confirmParams));
        }
    }


    /**
     * Static entry point so the countdown listener and ConfirmReceiptCallback can trigger a reload
     * from outside the instance.
     */
    public static final void reloadOrder(PinOrderDetailActivity activity) {
        activity.loadOrderDetail();
    }

    @Override
    public void initView() {
        TextView tv_title = (TextView) getViewById(ViewIds.tv_title);
        Intrinsics.checkExpressionValueIsNotNull(tv_title, "tv_title");
        tv_title.setText("订单详情");

        // reload the order once the countdown has run out
        ((CustomCountDownTimerView) getViewById(ViewIds.camera)).setTimerFinishListener(new CustomCountDownTimerView.TimerFinishListener() {
                @Override
                public void onTimerFinished() {
                    ((CustomCountDownTimerView) PinOrderDetailActivity.this.getViewById(ViewIds.camera)).cancelTimer();
                    PinOrderDetailActivity.reloadOrder(PinOrderDetailActivity.this);
                }
        });

        loadOrderDetail();
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_pin_order_detail;
    }

    /**
     * Looks a view up once and returns the cached instance afterwards; an id not in the layout is
     * cached as null and stays null.
     */
    public View getViewById(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }

        View view = (View) this._$_findViewCache.get(i);
        if (view == null) {
            view = this.findViewById(i);
            this._$_findViewCache.put(i, view);
        }
        return view;
    }

    public final PinOrderDetailModel getDetailModel() {
        return this.detailModel;
    }

    @Override
    public void onClick(View v) {
        // A null view gives a null id, which falls through every branch and returns.
        Integer id = v != null ? v.getId() : null;
        if (id == null || id != R.id.iv_back) {
            if (id == null || id != R.id.tv_confirm) {
                if (id == null || id != R.id.tv_resell) {
                    // Only btn_purchase confirms receipt; tv_resell opens NewOrderDetailActivity
                    // with type "2", and tv_confirm opens the product detail by productId.
                    if (id == null || id != R.id.btn_purchase) {
                        return;
                    }

                    this.confirmReceipt();
                    return;
                }

                Intent intent = new Intent(this.getAttachedActivity(), NewOrderDetailActivity.class);
                intent.putExtra("o_dh", this.getIntent().getStringExtra("o_dh"))
                        .putExtra("type", "2");
                this.startActivity(intent);

                return;
            }

            Intent intent = new Intent(this.getAttachedActivity(), PeopleShopDetailActivity.class);
            intent.putExtra("id", this.productId);
            this.startActivity(intent);

        } else {
            this.finish();
        }
    }

    public final void setDetailModel(PinOrderDetailModel detailModel) {
        Intrinsics.checkParameterIsNotNull(detailModel, "<set-?>");
        this.detailModel = detailModel;
    }

    public final void setProductId(String productId) {
        Intrinsics.checkParameterIsNotNull(productId, "<set-?>");
        this.productId = productId;
    }


}
