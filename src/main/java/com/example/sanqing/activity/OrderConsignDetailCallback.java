/*
 * Fills the order detail screen from the server's reply. When the status is "1" it decrypts the
 * data field, parses it into a MallOrderDetailModel and stores it on the activity. It then fills
 * the text fields and picks which action buttons appear from the intent's "type" extra and the
 * order state getO_zt. It also shows and, for locked orders, starts the countdown, loads the
 * product image and shows up to three tags. Every view is reached through the activity's
 * findCachedView, and the labels set here are what the activity's onClick reads later to decide
 * what a tap on tv_pay does.
 */
package com.example.sanqing.activity;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

import com.alibaba.fastjson.JSON;
import com.example.sanqing.R;
import com.example.sanqing.ViewIds;
import com.example.sanqing.model.MallOrderDetailModel;
import com.example.sanqing.model.NewServiceModel;
import com.example.sanqing.util.AesUtil;
import com.example.sanqing.util.ImageLoader;
import com.example.sanqing.util.TimeUtils;
import com.example.sanqing.h.api.ApiClient;
import com.example.sanqing.viewone.CustomCountDownTimerView2;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

import java.util.List;

public final class OrderConsignDetailCallback extends ApiClient.KeyCallback<NewServiceModel> {
    final MallOrderDetailActivity detailActivity;

    OrderConsignDetailCallback(String tag, Context context, Class clazz, Activity activity, MallOrderDetailActivity detailActivity, HttpParams params) {
        super(tag, context, clazz);
        this.detailActivity = detailActivity;
    }

    @Override
    public void onSuccess(Response<NewServiceModel> response) {
        // The base handling runs first; a status other than "1" then changes nothing on screen.
        super.onSuccess(response);
        if (response == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        NewServiceModel model = response.body();
        if (model != null && Intrinsics.areEqual("1", model.getStatus())) {
            // The data field is decrypted with AesUtil's default key before it can be parsed as
            // JSON.
            String json = AesUtil.INSTANCE.decryptWithDefaultKey(model.getData());
            Object parsed = JSON.parseObject(json, MallOrderDetailModel.class);
            // A null parse result throws here, before setDetail, so the activity keeps its
            // previous model.
            Intrinsics.checkNotNullExpressionValue(parsed, "JSONObject.parseObject(\n\u2026                        )");
            // The model is stored before any view is filled, so the getDetail calls below and
            // later clicks all read this reply.
            detailActivity.setDetail((MallOrderDetailModel) parsed);
            TextView textView = (TextView) detailActivity.findCachedView(ViewIds.tv_type);
            Intrinsics.checkNotNullExpressionValue(textView, "tv_type");
            textView.setText(detailActivity.getDetail().getZt_name());
            textView = (TextView) detailActivity.findCachedView(ViewIds.tv_product_name);
            Intrinsics.checkNotNullExpressionValue(textView, "tv_product_name");
            textView.setText(detailActivity.getDetail().getName());
            textView = (TextView) detailActivity.findCachedView(ViewIds.tv_all_point);
            Intrinsics.checkNotNullExpressionValue(textView, "tv_all_point");
            textView.setText(detailActivity.getDetail().getO_dh());
            textView = (TextView) detailActivity.findCachedView(ViewIds.create_time);
            Intrinsics.checkNotNullExpressionValue(textView, "create_time");
            textView.setText(detailActivity.getDetail().getConfirm_time());
            textView = (TextView) detailActivity.findCachedView(ViewIds.tv_point);
            Intrinsics.checkNotNullExpressionValue(textView, "tv_point");
            // Amounts are shown with a "￥" prefix by string concatenation, so a null amount would
            // read "￥null".
            textView.setText("￥" + detailActivity.getDetail().getAmount());
            textView = (TextView) detailActivity.findCachedView(ViewIds.tv_pay_money);
            Intrinsics.checkNotNullExpressionValue(textView, "tv_pay_money");
            textView.setText("￥" + detailActivity.getDetail().getFee());
            textView = (TextView) detailActivity.findCachedView(ViewIds.pay_time);
            Intrinsics.checkNotNullExpressionValue(textView, "pay_time");
            textView.setText(detailActivity.getDetail().getExpire_time());
            textView = (TextView) detailActivity.findCachedView(ViewIds.tv_cate);
            Intrinsics.checkNotNullExpressionValue(textView, "tv_cate");
            // Android visibility values are used as numbers: 0 is VISIBLE, 4 is INVISIBLE and 8 is
            // GONE. Here tv_cate appears only when the order type is 2.
            textView.setVisibility(detailActivity.getDetail().getOrder_type() == 2 ? 0 : 8);

            LinearLayout cardLayout = (LinearLayout) detailActivity.findCachedView(ViewIds.ll_card);
            Intrinsics.checkNotNullExpressionValue(cardLayout, "ll_card");
            // A missing "type" extra compares unequal to "1", so the card row is hidden.
            cardLayout.setVisibility(Intrinsics.areEqual(detailActivity.getIntent().getStringExtra("type"), "1") ? 0 : 8);

            TextView button;
            // Button table: type "1" with state "0" shows a gray tv_pay labelled "取消流转" and hides
            // tv_cancel; type "2" with state "1" shows both, with a red tv_pay labelled "立即支付";
            // every other pair hides both.
            if (Intrinsics.areEqual(detailActivity.getIntent().getStringExtra("type"), "1") && Intrinsics.areEqual(detailActivity.getDetail().getO_zt(), "0")) {
                button = (TextView) detailActivity.findCachedView(ViewIds.tv_pay);
                Intrinsics.checkNotNullExpressionValue(button, "tv_pay");
                button.setVisibility(0);
                button = (TextView) detailActivity.findCachedView(ViewIds.tv_pay);
                Intrinsics.checkNotNullExpressionValue(button, "tv_pay");
                button.setText("取消流转");
                button = (TextView) detailActivity.findCachedView(ViewIds.tv_cancel);
                Intrinsics.checkNotNullExpressionValue(button, "tv_cancel");
                // INVISIBLE rather than GONE keeps the space of tv_cancel, so tv_pay stays in
                // place.
                button.setVisibility(4);
                button = (TextView) detailActivity.findCachedView(ViewIds.tv_pay);
                button.setBackgroundResource(R.drawable.shape_solid_gray_62_corner_5);
            } else if (Intrinsics.areEqual(detailActivity.getIntent().getStringExtra("type"), "2") && Intrinsics.areEqual(detailActivity.getDetail().getO_zt(), "1")) {
                button = (TextView) detailActivity.findCachedView(ViewIds.tv_pay);
                Intrinsics.checkNotNullExpressionValue(button, "tv_pay");
                button.setVisibility(0);
                button = (TextView) detailActivity.findCachedView(ViewIds.tv_cancel);
                Intrinsics.checkNotNullExpressionValue(button, "tv_cancel");
                button.setVisibility(0);
                button = (TextView) detailActivity.findCachedView(ViewIds.tv_pay);
                Intrinsics.checkNotNullExpressionValue(button, "tv_pay");
                button.setText("立即支付");
                button = (TextView) detailActivity.findCachedView(ViewIds.tv_pay);
                button.setBackgroundResource(R.drawable.shape_solid_red_corner_5);
            } else {
                // Hiding both buttons also covers a reload after the state changes, since earlier
                // visibility would otherwise remain.
                button = (TextView) detailActivity.findCachedView(ViewIds.tv_pay);
                Intrinsics.checkNotNullExpressionValue(button, "tv_pay");
                button.setVisibility(8);
                button = (TextView) detailActivity.findCachedView(ViewIds.tv_cancel);
                Intrinsics.checkNotNullExpressionValue(button, "tv_cancel");
                button.setVisibility(8);
            }

            CustomCountDownTimerView2 timerView = (CustomCountDownTimerView2) detailActivity.findCachedView(ViewIds.camera);
            Intrinsics.checkNotNullExpressionValue(timerView, "camera");
            // The countdown is visible only while the state is "1"; for other states it stays
            // hidden even if it was started earlier.
            timerView.setVisibility(Intrinsics.areEqual(detailActivity.getDetail().getO_zt(), "1") ? 0 : 8);

            ImageLoader.Companion.loadImage(detailActivity.getAttachedActivity(), detailActivity.getDetail().getUrl(), (QMUIRadiusImageView) detailActivity.findCachedView(ViewIds.iv_product));

            // A null state skips this block, and an unknown state leaves tv_content with its
            // earlier text.
            String orderState = detailActivity.getDetail().getO_zt();
            if (orderState != null) {
                TextView content;
                switch (orderState) {
                    case "0":
                        content = (TextView) detailActivity.findCachedView(ViewIds.tv_content);
                        Intrinsics.checkNotNullExpressionValue(content, "tv_content");
                        content.setText("商品正在出售中");
                        break;
                    case "1":
                        content = (TextView) detailActivity.findCachedView(ViewIds.tv_content);
                        Intrinsics.checkNotNullExpressionValue(content, "tv_content");
                        content.setText("您的藏品已被锁定，到时未付款将自动关闭订单");
                        // The timer starts only if expiry is still ahead, with 500 ms added:
                        // expiry at 10:00:00 and now 09:59:30 gives 30000 + 500 = 30500 ms. When
                        // it ends, the activity reloads, and an expired order does not restart it.
                        if (TimeUtils.Companion.toMillis(detailActivity.getDetail().getExpire_time()) > System.currentTimeMillis()) {
                            ((CustomCountDownTimerView2) detailActivity.findCachedView(ViewIds.camera)).startTimer(TimeUtils.Companion.toMillis(detailActivity.getDetail().getExpire_time()) - System.currentTimeMillis() + 500);
                        }
                        break;
                    case "2":
                        content = (TextView) detailActivity.findCachedView(ViewIds.tv_content);
                        Intrinsics.checkNotNullExpressionValue(content, "tv_content");
                        content.setText("订单已完成");
                        break;
                    default:
                        break;
                }
            }

            // A null tag list throws after the rest of the screen has already been filled.
            List<String> tags = detailActivity.getDetail().getL_tag();
            if (tags == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            TextView tagView;
            // A list of 1 to 3 tags shows that many tag views in order; 0 tags or more than 3 show
            // none, and tag views made visible by an earlier reply are not hidden again.
            switch (tags.size()) {
                case 1:
                    tagView = (TextView) detailActivity.findCachedView(ViewIds.tv_tag_1);
                    Intrinsics.checkNotNullExpressionValue(tagView, "tv_tag_1");
                    tagView.setVisibility(0);
                    tagView = (TextView) detailActivity.findCachedView(ViewIds.tv_tag_1);
                    Intrinsics.checkNotNullExpressionValue(tagView, "tv_tag_1");
                    tagView.setText(detailActivity.getDetail().getL_tag().get(0));
                    break;
                case 2:
                    tagView = (TextView) detailActivity.findCachedView(ViewIds.tv_tag_1);
                    Intrinsics.checkNotNullExpressionValue(tagView, "tv_tag_1");
                    tagView.setVisibility(0);
                    tagView = (TextView) detailActivity.findCachedView(ViewIds.tv_tag_1);
                    Intrinsics.checkNotNullExpressionValue(tagView, "tv_tag_1");
                    tagView.setText(detailActivity.getDetail().getL_tag().get(0));
                    tagView = (TextView) detailActivity.findCachedView(ViewIds.tv_tag_2);
                    Intrinsics.checkNotNullExpressionValue(tagView, "tv_tag_2");
                    tagView.setVisibility(0);
                    tagView = (TextView) detailActivity.findCachedView(ViewIds.tv_tag_2);
                    Intrinsics.checkNotNullExpressionValue(tagView, "tv_tag_2");
                    tagView.setText(detailActivity.getDetail().getL_tag().get(1));
                    break;
                case 3:
                    tagView = (TextView) detailActivity.findCachedView(ViewIds.tv_tag_1);
                    Intrinsics.checkNotNullExpressionValue(tagView, "tv_tag_1");
                    tagView.setVisibility(0);
                    tagView = (TextView) detailActivity.findCachedView(ViewIds.tv_tag_1);
                    Intrinsics.checkNotNullExpressionValue(tagView, "tv_tag_1");
                    tagView.setText(detailActivity.getDetail().getL_tag().get(0));
                    tagView = (TextView) detailActivity.findCachedView(ViewIds.tv_tag_2);
                    Intrinsics.checkNotNullExpressionValue(tagView, "tv_tag_2");
                    tagView.setVisibility(0);
                    tagView = (TextView) detailActivity.findCachedView(ViewIds.tv_tag_2);
                    Intrinsics.checkNotNullExpressionValue(tagView, "tv_tag_2");
                    tagView.setText(detailActivity.getDetail().getL_tag().get(1));
                    tagView = (TextView) detailActivity.findCachedView(ViewIds.tv_tag_3);
                    Intrinsics.checkNotNullExpressionValue(tagView, "tv_tag_3");
                    tagView.setVisibility(0);
                    tagView = (TextView) detailActivity.findCachedView(ViewIds.tv_tag_3);
                    Intrinsics.checkNotNullExpressionValue(tagView, "tv_tag_3");
                    tagView.setText(detailActivity.getDetail().getL_tag().get(2));
                    break;
                default:
                    break;
            }
        }
    }
}
