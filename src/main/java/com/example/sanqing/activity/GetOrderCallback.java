/*
 * Handles the reply to the order-detail request: when the server status is "1" it decrypts the
 * data field with AesUtil's default key, parses it as a MyOrderModel, stores it on the owning
 * OrderDetailActivity and then fills that activity's views from the stored model. The order status
 * field o_zt decides whether the pay button, countdown, cancel button and view button are visible,
 * and which status message is shown. A status of "1" also starts the countdown, and when it
 * finishes the activity sends a fresh request. The activity's layout must already be set when a
 * reply arrives, because every view is fetched through its id cache.
 */
package com.example.sanqing.activity;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.example.sanqing.ViewIds;
import com.example.sanqing.model.MyOrderModel;
import com.example.sanqing.model.NewServiceModel;
import com.example.sanqing.util.AesUtil;
import com.example.sanqing.util.AppInfoPrefs;
import com.example.sanqing.util.ImageLoader;
import com.example.sanqing.util.TimeUtils;
import com.example.sanqing.h.api.ApiClient;
import com.example.sanqing.viewone.CustomCountDownTimerView2;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

import java.util.List;

public final class GetOrderCallback extends ApiClient.KeyCallback<NewServiceModel> {
    /**
     * Owning activity. The parsed model is written to it and read back from it, so the model
     * rendered here is the same one the activity's pay click reads.
     */
    final OrderDetailActivity orderActivity;

    GetOrderCallback(String key, Context context, Class<NewServiceModel> modelClass, Activity activity,
            OrderDetailActivity orderDetailActivity, HttpParams params) {
        super(key, context, modelClass);
        orderActivity = orderDetailActivity;
    }

    @Override
    public void onSuccess(Response<NewServiceModel> response) {
        super.onSuccess(response);
        NewServiceModel getOrder = response.body();
        // The base handler has already run. Everything below acts only on a non-null body whose
        // status is exactly the string "1"; any other reply leaves the previous model and views as
        // they were.
        if (getOrder != null && "1".equals(getOrder.getStatus())) {
            String data = AesUtil.INSTANCE.decryptWithDefaultKey(getOrder.getData());

            // Replaces the activity's model, including the fresh one it starts with, and the next
            // line reads it back through the getter.
            orderActivity.setOrderModel(JSON.parseObject(data, MyOrderModel.class));
            MyOrderModel orderModel = orderActivity.getOrderModel();
            //订单名称
            ((TextView) orderActivity._$_findCachedViewById(ViewIds.tv_type)).setText(orderModel.getTitle());
            //商品名称
            ((TextView) orderActivity._$_findCachedViewById(ViewIds.tv_product_name))
                    .setText(orderModel.getProd_name());
            //订单号
            ((TextView) orderActivity._$_findCachedViewById(ViewIds.tv_all_point)).setText(orderModel.getO_dh());
            //订单创建时间
            ((TextView) orderActivity._$_findCachedViewById(ViewIds.create_time))
                    .setText(orderModel.getStart_date());
            //商品价格
            ((TextView) orderActivity._$_findCachedViewById(ViewIds.tv_point))
                    .setText("￥" + orderModel.getProd_money());
            ((TextView) orderActivity._$_findCachedViewById(ViewIds.tv_cate))
                    .setVisibility(orderModel.getCateID() == 1 ? View.GONE : View.VISIBLE);
            // Shows the stored "chain_address" app value. When the activity reports no attached
            // activity, the text is set to null instead.
            Activity attachedActivity = orderActivity.getAttachedActivity();
            ((TextView) orderActivity._$_findCachedViewById(ViewIds.tv_phone)).setText(
                    attachedActivity != null ? AppInfoPrefs.instance.getAppInfo("chain_address", attachedActivity)
                            : null);
            ((LinearLayout) orderActivity._$_findCachedViewById(ViewIds.ll_card))
                    .setVisibility("1".equals(orderModel.is_vouc()) ? View.VISIBLE : View.GONE);
            ((TextView) orderActivity._$_findCachedViewById(ViewIds.tv_pay))
                    .setVisibility("1".equals(orderModel.getO_zt()) ? View.VISIBLE : View.GONE);
            ((CustomCountDownTimerView2) orderActivity._$_findCachedViewById(ViewIds.camera))
                    .setVisibility("1".equals(orderModel.getO_zt()) ? View.VISIBLE : View.GONE);
            //立即查看
            ((TextView) orderActivity._$_findCachedViewById(ViewIds.tv_look)).setVisibility(
                    "3".equals(orderModel.getO_zt()) && orderModel.getCateID() == 1 ? View.VISIBLE : View.GONE);
            //取消按钮
            ((TextView) orderActivity._$_findCachedViewById(ViewIds.tv_cancel))
                    .setVisibility("1".equals(orderModel.getO_zt()) ? View.VISIBLE : View.INVISIBLE);
            //商品图片
            ImageLoader.Companion.loadImage(orderActivity.getAttachedActivity(), orderModel.getProd_pic(),
                    (QMUIRadiusImageView) orderActivity._$_findCachedViewById(ViewIds.iv_product));

            // The same o_zt value drives the visibility choices above and the message below.
            // Status "1" is the pending-payment case, and "2", "3" and "4" are paid, completed and
            // cancelled as their messages show. Any other value, or null, leaves the message text
            // unchanged.
            String status = orderModel.getO_zt();
            if (status != null) {
                TextView content = (TextView) orderActivity._$_findCachedViewById(ViewIds.tv_content);
                switch (status) {
                    case "1":
                        // The countdown starts only if expire_time is still in the future, and it
                        // runs for the remaining time plus 500 ms. For example, an order expiring
                        // at 12:00:30.000 when the clock reads 12:00:00.000 starts a 30,500 ms
                        // timer. When the timer ends, the activity's finish listener cancels it
                        // and reloads, so the new status is read from the server.
                        content.setText("已为您锁定该商品，到时未付款将自动关闭订单");
                        //未过期则开始倒计时
                        if (TimeUtils.Companion.toMillis(orderModel.getExpire_time()) > System.currentTimeMillis()) {
                            ((CustomCountDownTimerView2) orderActivity._$_findCachedViewById(ViewIds.camera)).startTimer(
                                    TimeUtils.Companion.toMillis(orderModel.getExpire_time())
                                            - System.currentTimeMillis() + 500);
                        }
                        break;
                    case "2":
                        content.setText("订单已付款");
                        break;
                    case "3":
                        content.setText("订单已完成");
                        break;
                    case "4":
                        content.setText("订单已取消");
                        break;
                    default:
                        break;
                }
            }
            //标签
            List<String> tags = orderModel.getL_tag();
            // Tags fill the tag views in order, and only counts of one, two or three change any
            // view. With any other count, all three tag views keep their current visibility and
            // text.
            int size = tags.size();
            if (size == 1) {
                TextView tag1 = (TextView) orderActivity._$_findCachedViewById(ViewIds.tv_tag_1);
                tag1.setVisibility(View.VISIBLE);
                tag1.setText(tags.get(0));
            } else if (size == 2) {
                TextView tag1 = (TextView) orderActivity._$_findCachedViewById(ViewIds.tv_tag_1);
                tag1.setVisibility(View.VISIBLE);
                tag1.setText(tags.get(0));
                TextView tag2 = (TextView) orderActivity._$_findCachedViewById(ViewIds.tv_tag_2);
                tag2.setVisibility(View.VISIBLE);
                tag2.setText(tags.get(1));
            } else if (size == 3) {
                TextView tag1 = (TextView) orderActivity._$_findCachedViewById(ViewIds.tv_tag_1);
                tag1.setVisibility(View.VISIBLE);
                tag1.setText(tags.get(0));
                TextView tag2 = (TextView) orderActivity._$_findCachedViewById(ViewIds.tv_tag_2);
                tag2.setVisibility(View.VISIBLE);
                tag2.setText(tags.get(1));
                TextView tag3 = (TextView) orderActivity._$_findCachedViewById(ViewIds.tv_tag_3);
                tag3.setVisibility(View.VISIBLE);
                tag3.setText(tags.get(2));
            }
        }
    }
}
