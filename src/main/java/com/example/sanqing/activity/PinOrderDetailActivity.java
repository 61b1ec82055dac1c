/*
 * Shows the details of one order, identified by the "o_dh" extra of the launching intent. initView
 * registers listeners and calls loadOrderDetail, which posts that value to GetOrderView_Group.
 * OrderDetailCallback then decrypts and parses the reply into detailModel, stores productId from
 * the first user_order entry and fills the views by state. Tapping btn_purchase posts the same
 * value with "op" = "dan" to OperOrder_Group, and ConfirmReceiptCallback reloads through
 * reloadOrder on success, as does the countdown view when it finishes. detailModel and productId
 * are the state that the callback writes and the click handler reads.
 */
package com.example.sanqing.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import kotlin.jvm.internal.Intrinsics;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.example.sanqing.R;
import com.example.sanqing.ViewIds;
import com.example.sanqing.base.BaseActivity;
import com.example.sanqing.h.api.ApiClient;
import com.example.sanqing.model.NewServiceModel;
import com.example.sanqing.model.PinOrderDetailModel;
import com.example.sanqing.model.PinOrderDetailModel.WuliuBean;
import com.example.sanqing.model.PinOrderDetailModel.WuliuBean.ListBean;
import com.example.sanqing.util.AesUtil;
import com.example.sanqing.util.TimeUtils;
import com.example.sanqing.viewone.CustomCountDownTimerView;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.util.HashMap;
import java.util.List;

public final class PinOrderDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * View cache keyed by id, created lazily on the first getViewById call.
     */
    private HashMap _$_findViewCache;
    /**
     * Product id taken from the first user_order entry on the last successful load. It stays empty
     * until then, so tapping tv_confirm earlier opens the product screen with an empty "id".
     */
    private String productId = "";
    /**
     * Latest parsed order. It starts as an empty model and is replaced whole on each successful
     * load, never merged.
     */
    private PinOrderDetailModel detailModel = new PinOrderDetailModel();

    /**
     * Builds params holding the intent's "o_dh" value and posts them to GetOrderView_Group with an
     * OrderDetailCallback bound to this screen. It returns without sending a request when the
     * params builder gives null, the screen has no attached activity, or no ApiClient instance
     * exists, and nothing on screen changes in those cases.
     */
    private final void loadOrderDetail() {
        HttpParams orderParams = ApiClient.Companion.getParamsBuilder().build();
        if (orderParams != null) {
            String stringExtra = getIntent().getStringExtra("o_dh");
            orderParams.put("o_dh", stringExtra, new boolean[0]);
        }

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

            // The attached activity is the callback's context, and this screen is passed so the
            // callback can write detailModel and the views.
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
     * Posts the intent's "o_dh" value together with "op" set to "dan" to OperOrder_Group. The same
     * three silent early returns as in loadOrderDetail apply, so the tap is dropped without
     * feedback when any of them hits.
     */
    private final void confirmReceipt() {
        HttpParams confirmParams = ApiClient.Companion.getParamsBuilder().build();

        if (confirmParams != null) {
            String stringExtra = this.getIntent().getStringExtra("o_dh");
            confirmParams.put("o_dh", stringExtra, new boolean[0]);

        }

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
     * Static entry point that lets ConfirmReceiptCallback, a separate class, and the timer
     * listener start the private loadOrderDetail.
     */
    public static final void reloadOrder(PinOrderDetailActivity activity) {
        activity.loadOrderDetail();
    }

    /**
     * Sets the title, sets the countdown's finish handler, starts the first load and routes taps
     * on four views to onClick. The timer handler is set before the first load, so a timer started
     * by that load already has its handler.
     */
    @Override
    public void initView() {
        TextView tv_title = (TextView) getViewById(ViewIds.tv_title);
        Intrinsics.checkExpressionValueIsNotNull(tv_title, "tv_title");
        tv_title.setText("订单详情");

        // reload the order once the countdown has run out
        ((CustomCountDownTimerView) getViewById(ViewIds.camera)).setTimerFinishListener(new CustomCountDownTimerView.TimerFinishListener() {
                // Stops the timer and then requests the order again. If the reply is still in
                // state "3", the callback starts the timer afresh from the new expire_time.
                @Override
                public void onTimerFinished() {
                    ((CustomCountDownTimerView) PinOrderDetailActivity.this.getViewById(ViewIds.camera)).cancelTimer();
                    PinOrderDetailActivity.reloadOrder(PinOrderDetailActivity.this);
                }
        });

        loadOrderDetail();
        // All four views share this activity as their listener, and onClick tells them apart by
        // id.
        for (int id : new int[]{ViewIds.iv_back, ViewIds.tv_confirm, ViewIds.tv_resell, ViewIds.btn_purchase}) {
            getViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_pin_order_detail;
    }

    /**
     * Returns the view for an id and calls findViewById only when the cache misses. A null result
     * is stored but reads back as a miss, so an id that is not in the layout is searched again on
     * every call.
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

    /**
     * A nested if chain picks the action by view id. A null view gives a null id, which fails
     * every test and reaches the innermost return. Example: btn_purchase fails the first three
     * tests and ends in confirmReceipt.
     */
    @Override
    public void onClick(View v) {
        Integer id = v != null ? v.getId() : null;
        if (id == null || id != R.id.iv_back) {
            if (id == null || id != R.id.tv_confirm) {
                if (id == null || id != R.id.tv_resell) {
                    if (id == null || id != R.id.btn_purchase) {
                        return;
                    }

                    this.confirmReceipt();
                    return;
                }

                // tv_resell opens NewOrderDetailActivity with the same "o_dh" value and "type"
                // fixed to "2".
                Intent intent = new Intent(this.getAttachedActivity(), NewOrderDetailActivity.class);
                intent.putExtra("o_dh", this.getIntent().getStringExtra("o_dh"))
                        .putExtra("type", "2");
                this.startActivity(intent);

                return;
            }

            // tv_confirm opens PeopleShopDetailActivity with "id" set to productId as stored by
            // the last successful load.
            Intent intent = new Intent(this.getAttachedActivity(), PeopleShopDetailActivity.class);
            intent.putExtra("id", this.productId);
            this.startActivity(intent);

        } else {
            // iv_back closes this screen.
            this.finish();
        }
    }

    /**
     * Called by OrderDetailCallback with the parsed reply. The Kotlin parameter check throws on
     * null, so a parse that yields null fails here, before any view is updated.
     */
    public final void setDetailModel(PinOrderDetailModel detailModel) {
        Intrinsics.checkParameterIsNotNull(detailModel, "<set-?>");
        this.detailModel = detailModel;
    }

    /**
     * Receives the first user_order entry's p_id as text via String.valueOf; onClick reads it when
     * tv_confirm is tapped.
     */
    public final void setProductId(String productId) {
        Intrinsics.checkParameterIsNotNull(productId, "<set-?>");
        this.productId = productId;
    }


/*
  订单详情请求回调
 */

public static final class OrderDetailCallback extends ApiClient.KeyCallback<NewServiceModel> {
    /**
     * The screen whose model and views this callback fills.
     */
    final PinOrderDetailActivity detailActivity;

    OrderDetailCallback(String name,
                        Context context,
                        Class type,
                        Activity activity,
                        PinOrderDetailActivity detailActivity,
                        HttpParams orderParams) {
        super(name, context, type);
        this.detailActivity = detailActivity;
    }

    /**
     * After the base callback runs, a reply is used only when its status is "1". Its data is
     * decrypted, parsed into a PinOrderDetailModel and stored on the screen before any view is
     * touched, because every later step reads the fields back through getDetailModel. Any other
     * status leaves the screen as it was.
     */
    @Override
    public void onSuccess(Response<NewServiceModel> response) {
        super.onSuccess(response);

        // A null response ends in a NullPointerException.
        if (response == null) {
            Intrinsics.throwNpe();
            throw null;
        } else {
            NewServiceModel serviceModel = response.body();
            if (serviceModel != null && Intrinsics.areEqual("1", serviceModel.getStatus())) {
                // The data field is decrypted with AesUtil's default key, and the resulting text
                // is what gets parsed as JSON.
                String data = AesUtil.INSTANCE.decryptWithDefaultKey(serviceModel.getData());
                this.detailActivity.setDetailModel((PinOrderDetailModel) JSON.parseObject(data, PinOrderDetailModel.class));

                // order states "2" and "5" hide the logistics row, "3" and "4" make it clickable
                String o_zt = this.detailActivity.getDetailModel().getO_zt();
                // A null o_zt, or a value other than "2" to "5", skips the logistics setup
                // entirely.
                if (o_zt != null) {
                    switch (o_zt) {
                        // State "2" writes both placeholder texts into the logistics row and then
                        // hides the row.
                        case "2": {
                            TextView statusTv = (TextView) this.detailActivity.getViewById(ViewIds.tv_wuliu_status);
                            Intrinsics.checkExpressionValueIsNotNull(statusTv, "tv_wuliu_status");
                            statusTv.setText("等待发货");
                            TextView tv = (TextView) this.detailActivity.getViewById(ViewIds.tv_wuliu_content);
                            Intrinsics.checkExpressionValueIsNotNull(tv, "tv_wuliu_content");
                            tv.setText("暂无物流记录");

                            ConstraintLayout exitWuliu = (ConstraintLayout) this.detailActivity.getViewById(ViewIds.cl_wuliu);
                            Intrinsics.checkExpressionValueIsNotNull(exitWuliu, "cl_wuliu");
                            exitWuliu.setVisibility(View.GONE);

                            exitWuliu = (ConstraintLayout) this.detailActivity.getViewById(ViewIds.cl_wuliu);
                            Intrinsics.checkExpressionValueIsNotNull(exitWuliu, "cl_wuliu");
                            exitWuliu.setClickable(false);
                            break;
                        }
                        case "3": {
                            // The countdown view is shown only in this branch; this callback never
                            // hides it again.
                            CustomCountDownTimerView cameraView = (CustomCountDownTimerView) this.detailActivity.getViewById(ViewIds.camera);
                            Intrinsics.checkExpressionValueIsNotNull(cameraView, "camera");
                            cameraView.setVisibility(View.VISIBLE);
                            // The remaining time is expire_time converted by
                            // TimeUtils.Companion.toMillis, minus the current time, plus 500 ms.
                            // Example: an expiry 60 000 ms ahead starts the timer at 60 500 ms. An
                            // expiry already past gives 500 or less, possibly a negative value,
                            // and how that is handled is up to CustomCountDownTimerView.
                            cameraView.startTimer(TimeUtils.Companion.toMillis(this.detailActivity.getDetailModel().getExpire_time()) - System.currentTimeMillis() + 500);
                            RelativeLayout deliver = (RelativeLayout) this.detailActivity.getViewById(ViewIds.rl_deliver);
                            Intrinsics.checkExpressionValueIsNotNull(deliver, "rl_deliver");
                            deliver.setVisibility(View.VISIBLE);

                            // In state "3", wuliu and its list must both be present, and either
                            // one being null throws NullPointerException.
                            WuliuBean wuliu = this.detailActivity.getDetailModel().getWuliu();
                            if (wuliu == null) {
                                Intrinsics.throwNpe();
                                throw null;
                            }

                            List<ListBean> list = wuliu.getList();
                            if (list == null) {
                                Intrinsics.throwNpe();
                                throw null;
                            }

                            // An empty list gets placeholder texts. Otherwise the first record
                            // fills both lines: its time becomes the status text and its status
                            // becomes the content text.
                            if (list.isEmpty()) {
                                TextView statusTv = (TextView) this.detailActivity.getViewById(ViewIds.tv_wuliu_status);
                                Intrinsics.checkExpressionValueIsNotNull(statusTv,"tv_wuliu_status");
                                statusTv.setText("正在发货");
                                TextView tv = (TextView) this.detailActivity.getViewById(ViewIds.tv_wuliu_content);
                                Intrinsics.checkExpressionValueIsNotNull(tv, "tv_wuliu_content");
                                tv.setText("暂无物流记录");
                            } else {
                                TextView statusTv = (TextView) this.detailActivity.getViewById(ViewIds.tv_wuliu_status);
                                Intrinsics.checkExpressionValueIsNotNull(statusTv, "tv_wuliu_status");
                                WuliuBean wuliu2 = this.detailActivity.getDetailModel().getWuliu();
                                if (wuliu2 == null) {
                                    Intrinsics.throwNpe();
                                    throw null;
                                }

                                // Reads the list again from the model. It was found non-empty just
                                // above, so get(0) returns a record.
                                List<ListBean> status = wuliu2.getList();
                                ListBean statusBean1;
                                if (status != null) {
                                    statusBean1 = status.get(0);
                                } else {
                                    statusBean1 = null;
                                }

                                if (statusBean1 == null) {
                                    Intrinsics.throwNpe();
                                    throw null;
                                }

                                statusTv.setText(statusBean1.getTime());
                                TextView tv2 = (TextView) this.detailActivity.getViewById(ViewIds.tv_wuliu_content);
                                Intrinsics.checkExpressionValueIsNotNull(tv2, "tv_wuliu_content");
                                WuliuBean wuliu1 = this.detailActivity.getDetailModel().getWuliu();
                                if (wuliu1 == null) {
                                    Intrinsics.throwNpe();
                                    throw null;
                                } else {
                                    List<ListBean> tvConten = wuliu1.getList();
                                    ListBean tvContenBean;
                                    if (tvConten != null) {
                                        tvContenBean = tvConten.get(0);
                                    } else {
                                        tvContenBean = null;
                                    }

                                    if (tvContenBean == null) {
                                        Intrinsics.throwNpe();
                                        throw null;
                                    }

                                    tv2.setText(tvContenBean.getStatus());
                                }
                            }

                            ConstraintLayout wuliuLayout = (ConstraintLayout) this.detailActivity.getViewById(ViewIds.cl_wuliu);
                            Intrinsics.checkExpressionValueIsNotNull(wuliuLayout, "cl_wuliu");
                            wuliuLayout.setClickable(true);
                            break;
                        }
                        // State "4" shows both rl_deliver and rl_finish. Unlike "3", it neither
                        // shows nor starts the countdown.
                        case "4": {
                            RelativeLayout rl_deliver = (RelativeLayout) this.detailActivity.getViewById(ViewIds.rl_deliver);
                            Intrinsics.checkExpressionValueIsNotNull(rl_deliver, "rl_deliver");
                            rl_deliver.setVisibility(View.VISIBLE);

                            RelativeLayout rl_finish = (RelativeLayout) this.detailActivity.getViewById(ViewIds.rl_finish);
                            Intrinsics.checkExpressionValueIsNotNull(rl_finish, "rl_finish");
                            rl_finish.setVisibility(View.VISIBLE);
                            TextView tv1 = (TextView) this.detailActivity.getViewById(ViewIds.tv_wuliu_status);
                            Intrinsics.checkExpressionValueIsNotNull(tv1, "tv_wuliu_status");
                            // As in state "3", an empty list shows a placeholder instead of the
                            // first record.
                            WuliuBean wuliu3 = this.detailActivity.getDetailModel().getWuliu();
                            if (wuliu3 == null) {
                                Intrinsics.throwNpe();
                                throw null;
                            }

                            List<ListBean> list3 = wuliu3.getList();
                            // A null list skips this test, leaves statusBean3 null and ends in the
                            // NullPointerException below. On an empty list, tv_wuliu_status keeps
                            // whatever text it had.
                            if (list3 != null && list3.isEmpty()) {
                                TextView emptyContent = (TextView) this.detailActivity.getViewById(ViewIds.tv_wuliu_content);
                                Intrinsics.checkExpressionValueIsNotNull(emptyContent, "tv_wuliu_content");
                                emptyContent.setText("暂无物流记录");
                                ((ConstraintLayout) this.detailActivity.getViewById(ViewIds.cl_wuliu)).setClickable(true);
                                // Leaves the switch early. The row was just made clickable, so
                                // skipping the shared setClickable below has the same result.
                                break;
                            }
                            ListBean statusBean3;
                            if (list3 != null) {
                                statusBean3 = list3.get(0);
                            } else {
                                statusBean3 = null;
                            }

                            if (statusBean3 == null) {
                                Intrinsics.throwNpe();
                                throw null;
                            } else {
                                tv1.setText((statusBean3).getTime());
                                TextView tvContent = (TextView) this.detailActivity.getViewById(ViewIds.tv_wuliu_content);
                                Intrinsics.checkExpressionValueIsNotNull(tvContent, "tv_wuliu_content");
                                WuliuBean bean = this.detailActivity.getDetailModel().getWuliu();
                                List<ListBean> listBean;
                                if (bean != null) {
                                    listBean = bean.getList();
                                } else {
                                    listBean = null;
                                }

                                ListBean statusBean2;
                                if (listBean != null) {
                                    statusBean2 = listBean.get(0);
                                } else {
                                    statusBean2 = null;
                                }

                                if (statusBean2 == null) {
                                    Intrinsics.throwNpe();
                                    throw null;
                                }

                                tvContent.setText(statusBean2.getStatus());
                            }

                            ConstraintLayout wuliuLayout = (ConstraintLayout) this.detailActivity.getViewById(ViewIds.cl_wuliu);
                            Intrinsics.checkExpressionValueIsNotNull(wuliuLayout, "cl_wuliu");
                            wuliuLayout.setClickable(true);
                            break;
                        }
                        // State "5" hides the row as "2" does but leaves its texts unchanged.
                        case "5": {
                            ConstraintLayout exitWuliu = (ConstraintLayout) this.detailActivity.getViewById(ViewIds.cl_wuliu);
                            Intrinsics.checkExpressionValueIsNotNull(exitWuliu, "cl_wuliu");
                            exitWuliu.setVisibility(View.GONE);

                            exitWuliu = (ConstraintLayout) this.detailActivity.getViewById(ViewIds.cl_wuliu);
                            Intrinsics.checkExpressionValueIsNotNull(exitWuliu, "cl_wuliu");
                            exitWuliu.setClickable(false);
                            break;
                        }
                        default:
                            break;
                    }
                }

                // The label is chosen by switching on hashCode and then confirming with equals. A
                // one-character string hashes to its character code, so "0" to "3" map to 48 to
                // 51. Example: "2" hashes to 50, equals "2" and sets the third label. Any other
                // value leaves tv_shop_type as it was.
                String g_zt = this.detailActivity.getDetailModel().getG_zt();
                if (g_zt != null) {
                    switch (g_zt.hashCode()) {
                        case 48:
                            if (g_zt.equals("0")) {
                                TextView tv_shop_type = (TextView) this.detailActivity.getViewById(ViewIds.tv_shop_type);
                                Intrinsics.checkExpressionValueIsNotNull(tv_shop_type, "tv_shop_type");
                                tv_shop_type.setText("拼团中");
                            }
                            break;
                        case 49:
                            if (g_zt.equals("1")) {
                                TextView tv_shop_type = (TextView) this.detailActivity.getViewById(ViewIds.tv_shop_type);
                                Intrinsics.checkExpressionValueIsNotNull(tv_shop_type, "tv_shop_type");
                                tv_shop_type.setText("正揭晓");
                            }
                            break;
                        case 50:
                            if (g_zt.equals("2")) {
                                TextView tv_shop_type = (TextView) this.detailActivity.getViewById(ViewIds.tv_shop_type);
                                Intrinsics.checkExpressionValueIsNotNull(tv_shop_type, "tv_shop_type");
                                tv_shop_type.setText("已开团");
                            }
                            break;
                        case 51:
                            if (g_zt.equals("3")) {
                                TextView tv_shop_type = (TextView) this.detailActivity.getViewById(ViewIds.tv_shop_type);
                                Intrinsics.checkExpressionValueIsNotNull(tv_shop_type, "tv_shop_type");
                                tv_shop_type.setText("拼团失败");
                            }
                            break;
                        default:
                            break;
                    }
                }

                // When is_sale is "1", tv_shop_type and five layout sections are hidden, after the
                // label above has already been written. This callback never shows these views
                // again, so they stay hidden across later reloads.
                if (Intrinsics.areEqual("1", this.detailActivity.getDetailModel().is_sale())) {
                    TextView tv_shop_type = (TextView) this.detailActivity.getViewById(ViewIds.tv_shop_type);
                    Intrinsics.checkExpressionValueIsNotNull(tv_shop_type, "tv_shop_type");
                    tv_shop_type.setVisibility(View.GONE);

                    RelativeLayout ll_bottom_pay = (RelativeLayout) this.detailActivity.getViewById(ViewIds.ll_bottom_pay);
                    Intrinsics.checkExpressionValueIsNotNull(ll_bottom_pay, "ll_bottom_pay");
                    ll_bottom_pay.setVisibility(View.GONE);

                    RelativeLayout jl_rl = (RelativeLayout) this.detailActivity.getViewById(ViewIds.jl_rl);
                    Intrinsics.checkExpressionValueIsNotNull(jl_rl, "jl_rl");
                    jl_rl.setVisibility(View.GONE);

                    RelativeLayout ct_rl = (RelativeLayout) this.detailActivity.getViewById(ViewIds.ct_rl);
                    Intrinsics.checkExpressionValueIsNotNull(ct_rl, "ct_rl");
                    ct_rl.setVisibility(View.GONE);

                    RelativeLayout time_rl = (RelativeLayout) this.detailActivity.getViewById(ViewIds.time_rl);
                    Intrinsics.checkExpressionValueIsNotNull(time_rl, "time_rl");
                    time_rl.setVisibility(View.GONE);

                    RelativeLayout start_rl = (RelativeLayout) this.detailActivity.getViewById(ViewIds.start_rl);
                    Intrinsics.checkExpressionValueIsNotNull(start_rl, "start_rl");
                    start_rl.setVisibility(View.GONE);
                }

                // Everything from here on assumes user_order has at least one entry. An empty list
                // makes get(0) throw before any field below is filled, and productId keeps its old
                // value.
                this.detailActivity.setProductId(String.valueOf(this.detailActivity.getDetailModel().getUser_order().get(0).getP_id()));
                TextView tv_price = (TextView) this.detailActivity.getViewById(ViewIds.tv_price);
                Intrinsics.checkExpressionValueIsNotNull(tv_price, "tv_price");
                // The text is built by concatenation. A total_pay of "99.00" shows as "￥99.00" in
                // both tv_price and y_price, and a null value shows as "￥null".
                tv_price.setText("￥" + this.detailActivity.getDetailModel().getTotal_pay());
                TextView y_price = (TextView) this.detailActivity.getViewById(ViewIds.y_price);
                Intrinsics.checkExpressionValueIsNotNull(y_price, "y_price");
                y_price.setText("￥" + this.detailActivity.getDetailModel().getTotal_pay());
                TextView tv_total_price = (TextView) this.detailActivity.getViewById(ViewIds.tv_total_price);
                Intrinsics.checkExpressionValueIsNotNull(tv_total_price, "tv_total_price");
                // The reward line has a leading plus sign; for example, reward "5" gives "+￥5".
                tv_total_price.setText("+￥" + this.detailActivity.getDetailModel().getReward());
                TextView tv_order_no2 = (TextView) this.detailActivity.getViewById(ViewIds.tv_order_no2);
                Intrinsics.checkExpressionValueIsNotNull(tv_order_no2, "tv_order_no2");
                tv_order_no2.setText(this.detailActivity.getDetailModel().getGid());
                TextView tv_unit_price = (TextView) this.detailActivity.getViewById(ViewIds.tv_unit_price);
                Intrinsics.checkExpressionValueIsNotNull(tv_unit_price, "tv_unit_price");
                tv_unit_price.setText(this.detailActivity.getDetailModel().getTotal_pay());
                TextView tv_order_status = (TextView) this.detailActivity.getViewById(ViewIds.tv_order_status);
                Intrinsics.checkExpressionValueIsNotNull(tv_order_status, "tv_order_status");
                tv_order_status.setText(this.detailActivity.getDetailModel().getTitle());
                TextView tv_order_no = (TextView) this.detailActivity.getViewById(ViewIds.tv_order_no);
                Intrinsics.checkExpressionValueIsNotNull(tv_order_no, "tv_order_no");
                tv_order_no.setText(this.detailActivity.getDetailModel().getO_dh());
                TextView tv_order_time = (TextView) this.detailActivity.getViewById(ViewIds.tv_order_time);
                Intrinsics.checkExpressionValueIsNotNull(tv_order_time, "tv_order_time");
                tv_order_time.setText(this.detailActivity.getDetailModel().getStart_date());
                TextView tv_order_time2 = (TextView) this.detailActivity.getViewById(ViewIds.tv_order_time2);
                Intrinsics.checkExpressionValueIsNotNull(tv_order_time2, "tv_order_time2");
                tv_order_time2.setText(this.detailActivity.getDetailModel().getGroup_time());
                TextView tvName = (TextView) this.detailActivity.getViewById(ViewIds.tv_name);
                Intrinsics.checkExpressionValueIsNotNull(tvName, "tv_name");
                // The receiver name is appended directly after the label text with no separator.
                tvName.setText("收货人" + this.detailActivity.getDetailModel().getSh_name());
                TextView tvPhone = (TextView) this.detailActivity.getViewById(ViewIds.tv_phone);
                Intrinsics.checkExpressionValueIsNotNull(tvPhone, "tv_phone");
                tvPhone.setText(this.detailActivity.getDetailModel().getSh_sj());
                TextView shipAddress = (TextView) this.detailActivity.getViewById(ViewIds.tv_address);
                Intrinsics.checkExpressionValueIsNotNull(shipAddress, "tv_address");
                shipAddress.setText(this.detailActivity.getDetailModel().getSh_addr());
                // Glide needs the attached activity. If the screen is detached, the callback stops
                // here with NullPointerException, before the product image and name are set.
                Activity productName = this.detailActivity.getAttachedActivity();
                if (productName == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }

                Glide.with(productName).load(this.detailActivity.getDetailModel().getUser_order().get(0).getProd_picNew()).into((ImageView) this.detailActivity.getViewById(ViewIds.iv_product));
                TextView productName1 = (TextView) this.detailActivity.getViewById(ViewIds.tv_product_name);
                Intrinsics.checkExpressionValueIsNotNull(productName1, "tv_product_name");
                productName1.setText(this.detailActivity.getDetailModel().getUser_order().get(0).getProd_name());
            }
        }
    }
}
}
