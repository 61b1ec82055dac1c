/*
 * Turns the order-detail response into the screen. When the status is "1", it decrypts and parses
 * the data into CarOrderDetailModel and stores it with setOrderDetail. It then shows or hides
 * views by order status o_zt and fills price, payment, order, consignee and line-item fields.
 * Later reads go through getOrderDetail, so they see the model just stored. A null body or another
 * status keeps the previous model and views. An o_zt that is null or outside "1" to "4" skips the
 * status block, but the shared fields are still filled.
 */
package com.example.sanqing.activity;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

import com.alibaba.fastjson.JSON;
import com.example.sanqing.ViewIds;
import com.example.sanqing.model.CarOrderDetailModel;
import com.example.sanqing.model.NewServiceModel;
import com.example.sanqing.util.AesUtil;
import com.example.sanqing.util.TimeUtils;
import com.example.sanqing.h.api.ApiClient;
import com.example.sanqing.viewone.CustomCountDownTimerView3;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

public final class OrderDetailCallback extends ApiClient.KeyCallback<NewServiceModel> {

    /**
     * The detail screen this callback fills; every view is reached through its findCachedView.
     */
    final CarOrderDetailActivity detailActivity;

    OrderDetailCallback(String tag, Context context, Class cls, Activity attachedActivity, CarOrderDetailActivity carOrderDetailActivity, HttpParams httpParams) {
        super(tag, context, cls);
        this.detailActivity = carOrderDetailActivity;
    }

    @Override
    public void onSuccess(Response<NewServiceModel> response) {
        super.onSuccess(response);
        // A null response throws only after the base handler has run.
        if (response == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        NewServiceModel newServiceModel = response.body();
        if (newServiceModel != null && Intrinsics.areEqual("1", newServiceModel.getStatus())) {
            // The data field is decrypted by AesUtil before JSON parsing; a null parse result
            // fails the check below and never reaches setOrderDetail.
            String c2 = AesUtil.INSTANCE.decryptWithDefaultKey(newServiceModel.getData());
            CarOrderDetailActivity carOrderDetailActivity = this.detailActivity;
            Object parseObject = JSON.parseObject(c2, CarOrderDetailModel.class);
            Intrinsics.checkExpressionValueIsNotNull(parseObject, "JSONObject.parseObject(\n…                        )");
            // Stored before any view update, so onClick's pay and logistics actions use this
            // order.
            carOrderDetailActivity.setOrderDetail((CarOrderDetailModel) parseObject);
            String o_zt = this.detailActivity.getOrderDetail().getO_zt();
            if (o_zt != null) {
                // Java string switch: it dispatches on hashCode, where 49 to 52 are the hash codes
                // of the one-character strings "1" to "4". The equals call then confirms the
                // match, so a different string with the same hash falls through to the inner
                // break.
                switch (o_zt.hashCode()) {
                    case 49:
                        // Status "1": sets the status text, shows the countdown row, hides the
                        // content text, and reveals the pay and cancel buttons.
                        if (o_zt.equals("1")) {
                            TextView textView = (TextView) this.detailActivity.findCachedView(ViewIds.tv_order_status);
                            Intrinsics.checkExpressionValueIsNotNull(textView, "tv_order_status");
                            textView.setText("待支付");
                            LinearLayout linearLayout = (LinearLayout) this.detailActivity.findCachedView(ViewIds.ll_time);
                            Intrinsics.checkExpressionValueIsNotNull(linearLayout, "ll_time");
                            // Visibility 0 is View.VISIBLE and 8 is View.GONE, here and in the
                            // branches below.
                            linearLayout.setVisibility(0);
                            TextView textView2 = (TextView) this.detailActivity.findCachedView(ViewIds.tv_order_content);
                            Intrinsics.checkExpressionValueIsNotNull(textView2, "tv_order_content");
                            // The countdown then starts from the time left until expire_time plus
                            // 500 ms. For example, an expiry 90,000 ms from now starts it at
                            // 90,500 ms; a past expiry gives a smaller or negative value.
                            textView2.setVisibility(8);
                            ((CustomCountDownTimerView3) this.detailActivity.findCachedView(ViewIds.camera)).setTextSize(14.0f);
                            ((CustomCountDownTimerView3) this.detailActivity.findCachedView(ViewIds.camera)).startCountDown(TimeUtils.Companion.toMillis(this.detailActivity.getOrderDetail().getExpire_time()) - System.currentTimeMillis() + 500);
                            // Pay and cancel become visible only in this branch; their taps go to
                            // PayActivity and to operateOrder("0").
                            TextView textView3 = (TextView) this.detailActivity.findCachedView(ViewIds.btn_pay);
                            Intrinsics.checkExpressionValueIsNotNull(textView3, "btn_pay");
                            textView3.setVisibility(0);
                            TextView textView4 = (TextView) this.detailActivity.findCachedView(ViewIds.tv_cancel);
                            Intrinsics.checkExpressionValueIsNotNull(textView4, "tv_cancel");
                            textView4.setVisibility(0);
                            break;
                        }
                        break;
                    case 50:
                        // Status "2": only the status and content texts change and the bottom
                        // payment bar is hidden, so this branch reveals no action buttons.
                        if (o_zt.equals("2")) {
                            TextView textView5 = (TextView) this.detailActivity.findCachedView(ViewIds.tv_order_status);
                            Intrinsics.checkExpressionValueIsNotNull(textView5, "tv_order_status");
                            textView5.setText("待发货");
                            TextView textView6 = (TextView) this.detailActivity.findCachedView(ViewIds.tv_order_content);
                            Intrinsics.checkExpressionValueIsNotNull(textView6, "tv_order_content");
                            textView6.setText("请耐心等待发货");
                            LinearLayout linearLayout2 = (LinearLayout) this.detailActivity.findCachedView(ViewIds.ll_bottom_pay);
                            Intrinsics.checkExpressionValueIsNotNull(linearLayout2, "ll_bottom_pay");
                            linearLayout2.setVisibility(8);
                            break;
                        }
                        break;
                    case 51:
                        // Status "3": shows tv_confirm, which opens logistics, and btn_purchase,
                        // whose tap sends op "dan" through operateOrder("1").
                        if (o_zt.equals("3")) {
                            TextView textView7 = (TextView) this.detailActivity.findCachedView(ViewIds.tv_order_status);
                            Intrinsics.checkExpressionValueIsNotNull(textView7, "tv_order_status");
                            textView7.setText("待收货");
                            TextView textView8 = (TextView) this.detailActivity.findCachedView(ViewIds.tv_order_content);
                            Intrinsics.checkExpressionValueIsNotNull(textView8, "tv_order_content");
                            textView8.setText("请耐心等待收货");
                            TextView textView9 = (TextView) this.detailActivity.findCachedView(ViewIds.tv_confirm);
                            Intrinsics.checkExpressionValueIsNotNull(textView9, "tv_confirm");
                            textView9.setVisibility(0);
                            TextView textView10 = (TextView) this.detailActivity.findCachedView(ViewIds.btn_purchase);
                            Intrinsics.checkExpressionValueIsNotNull(textView10, "btn_purchase");
                            textView10.setVisibility(0);
                            break;
                        }
                        break;
                    case 52:
                        // Status "4": shows the end-time row filled from end_date and hides the
                        // bottom payment bar.
                        if (o_zt.equals("4")) {
                            TextView textView11 = (TextView) this.detailActivity.findCachedView(ViewIds.tv_order_status);
                            Intrinsics.checkExpressionValueIsNotNull(textView11, "tv_order_status");
                            textView11.setText("已完成");
                            TextView textView12 = (TextView) this.detailActivity.findCachedView(ViewIds.tv_order_content);
                            Intrinsics.checkExpressionValueIsNotNull(textView12, "tv_order_content");
                            textView12.setText("订单已完成");
                            RelativeLayout relativeLayout = (RelativeLayout) this.detailActivity.findCachedView(ViewIds.end_time_rl);
                            Intrinsics.checkExpressionValueIsNotNull(relativeLayout, "end_time_rl");
                            relativeLayout.setVisibility(0);
                            TextView textView13 = (TextView) this.detailActivity.findCachedView(ViewIds.tv_end_time);
                            Intrinsics.checkExpressionValueIsNotNull(textView13, "tv_end_time");
                            textView13.setText(this.detailActivity.getOrderDetail().getEnd_date());
                            LinearLayout linearLayout3 = (LinearLayout) this.detailActivity.findCachedView(ViewIds.ll_bottom_pay);
                            Intrinsics.checkExpressionValueIsNotNull(linearLayout3, "ll_bottom_pay");
                            linearLayout3.setVisibility(8);
                            break;
                        }
                        break;
                }
            }
            // The fields from here on are set for every status, including null or unknown ones.
            TextView textView14 = (TextView) this.detailActivity.findCachedView(ViewIds.tv_price);
            Intrinsics.checkExpressionValueIsNotNull(textView14, "tv_price");
            // tv_price and y_price both show bank_pay after the same currency-sign prefix.
            textView14.setText("￥" + this.detailActivity.getOrderDetail().getBank_pay());
            TextView textView15 = (TextView) this.detailActivity.findCachedView(ViewIds.y_price);
            Intrinsics.checkExpressionValueIsNotNull(textView15, "y_price");
            textView15.setText("￥" + this.detailActivity.getOrderDetail().getBank_pay());
            TextView textView16 = (TextView) this.detailActivity.findCachedView(ViewIds.tv_pay_type);
            Intrinsics.checkExpressionValueIsNotNull(textView16, "tv_pay_type");
            textView16.setText(this.detailActivity.getOrderDetail().getPay_type());
            TextView textView17 = (TextView) this.detailActivity.findCachedView(ViewIds.tv_order_no);
            Intrinsics.checkExpressionValueIsNotNull(textView17, "tv_order_no");
            textView17.setText(this.detailActivity.getOrderDetail().getO_dh());
            TextView textView18 = (TextView) this.detailActivity.findCachedView(ViewIds.tv_order_time);
            Intrinsics.checkExpressionValueIsNotNull(textView18, "tv_order_time");
            textView18.setText(this.detailActivity.getOrderDetail().getStart_date());
            TextView textView19 = (TextView) this.detailActivity.findCachedView(ViewIds.tv_name);
            Intrinsics.checkExpressionValueIsNotNull(textView19, "tv_name");
            // The consignee name gets a fixed label prefix; phone and address are shown as they
            // come.
            textView19.setText("收货人" + this.detailActivity.getOrderDetail().getSh_name());
            TextView textView20 = (TextView) this.detailActivity.findCachedView(ViewIds.tv_phone);
            Intrinsics.checkExpressionValueIsNotNull(textView20, "tv_phone");
            textView20.setText(this.detailActivity.getOrderDetail().getSh_sj());
            TextView textView21 = (TextView) this.detailActivity.findCachedView(ViewIds.tv_address);
            Intrinsics.checkExpressionValueIsNotNull(textView21, "tv_address");
            textView21.setText(this.detailActivity.getOrderDetail().getSh_addr());
            // Line items replace the adapter's data; the pay button in onClick reads the first of
            // these same items for its name.
            CarOrderDetailActivity.getDetailAdapter(this.detailActivity).setNewData(this.detailActivity.getOrderDetail().getL_detail());
        }
    }
}
