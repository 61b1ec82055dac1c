package com.example.sanqing.activity;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import c.m.b.Intrinsics;

import com.alibaba.fastjson.JSON;
import com.example.sanqing.R;
import com.example.sanqing.ViewIds;
import com.example.sanqing.model.MainShopListModel;
import com.example.sanqing.model.NewServiceModel;
import com.example.sanqing.util.AesUtil;
import com.example.sanqing.util.AppConfig;
import com.example.sanqing.util.TimeUtils;
import com.example.sanqing.h.api.ApiClient.KeyCallback;
import com.example.sanqing.viewone.CustomCountDownTimerView3;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.List;

public final class ProductDetailCallback extends KeyCallback<NewServiceModel> {
    final Shop3DDetailActivity detailActivity;

    ProductDetailCallback(String key, Context attachedActivity, Class clazz, Activity activity, Shop3DDetailActivity detailActivity, HttpParams params) {
        super(key, attachedActivity, clazz);
        this.detailActivity = detailActivity;
    }

    /**
     * Fills the detail screen from the decrypted model; anything other than a "1" status leaves
     * the previous content and model in place.
     */
    @Override
    public void onSuccess(Response<NewServiceModel> response) {
        super.onSuccess(response);
        ((SmartRefreshLayout) detailActivity.findViewCached(ViewIds.refreshLayout)).q();

        if (response == null) {
            Intrinsics.i();
        }

        NewServiceModel resultModel = response.body();
        if (resultModel != null) {
            if (Intrinsics.a("1", resultModel.getStatus())) {
                String result = AesUtil.instance.decryptWithDefaultKey(resultModel.getData());
                // The model is replaced before any view is read, since every following line and
                // the buy buttons read it back through the activity.
                Shop3DDetailActivity.setModel(detailActivity, JSON.parseObject(result, MainShopListModel.class));
                ((TextView) detailActivity.findViewCached(ViewIds.tv_product_name)).setText(detailActivity.getModel(detailActivity).getL_name());

//                标签
                List<String> tags = detailActivity.getModel(detailActivity).getL_tag();
                // A null tag list ends in a thrown error, so the server must always send the list,
                // even when it is empty.
                if (tags == null) {
                    Intrinsics.i();
                }
                if (!tags.isEmpty()) {
                    TextView tv_tag_1 = (TextView) detailActivity.findViewCached(ViewIds.tv_tag_1);
                    TextView tv_tag_2 = (TextView) detailActivity.findViewCached(ViewIds.tv_tag_2);
                    TextView tv_tag_3 = (TextView) detailActivity.findViewCached(ViewIds.tv_tag_3);
                    // Only 1 to 3 tags are shown; a larger list matches no case and no tag is
                    // shown. Tag views are never hidden again here, so a refresh with fewer tags
                    // leaves older ones visible.
                    switch (detailActivity.getModel(detailActivity).getL_tag().size()) {
                        case 1:
                            tv_tag_1.setVisibility(View.VISIBLE);
                            tv_tag_1.setText(detailActivity.getModel(detailActivity).getL_tag().get(0));
                            break;
                        case 2:
                            tv_tag_1.setVisibility(View.VISIBLE);
                            tv_tag_1.setText(detailActivity.getModel(detailActivity).getL_tag().get(0));
                            tv_tag_2.setVisibility(View.VISIBLE);
                            tv_tag_2.setText(detailActivity.getModel(detailActivity).getL_tag().get(1));
                            break;
                        case 3:
                            tv_tag_1.setVisibility(View.VISIBLE);
                            tv_tag_1.setText(detailActivity.getModel(detailActivity).getL_tag().get(0));
                            tv_tag_2.setVisibility(View.VISIBLE);
                            tv_tag_2.setText(detailActivity.getModel(detailActivity).getL_tag().get(1));
                            tv_tag_3.setVisibility(View.VISIBLE);
                            tv_tag_3.setText(detailActivity.getModel(detailActivity).getL_tag().get(2));
                            break;
                    }
                }

                LinearLayout ll_card = (LinearLayout) detailActivity.findViewCached(ViewIds.ll_card);
//                优惠券
                if (Intrinsics.a(detailActivity.getModel(detailActivity).getState(), "1") && !Intrinsics.a(detailActivity.getModel(detailActivity).getVouc_count(), "0")) {
                    ((TextView) detailActivity.findViewCached(ViewIds.tv_card_num)).setText("X"+detailActivity.getModel(detailActivity).getVouc_count());
                    ll_card.setVisibility(View.VISIBLE);
                }else{
                    ll_card.setVisibility(View.GONE);
                }

                LinearLayout time_ll = (LinearLayout) detailActivity.findViewCached(ViewIds.time_ll);
                TextView btn_buy = (TextView) detailActivity.findViewCached(ViewIds.btn_buy);
//                倒计时
                if (Intrinsics.a(detailActivity.getModel(detailActivity).getState(), "1") && TimeUtils.TimeUtils.parseToMillis(detailActivity.getModel(detailActivity).getOpen_time()) > System.currentTimeMillis()) {
                    time_ll.setVisibility(View.VISIBLE);
                    btn_buy.setVisibility(View.GONE);
                    ((CustomCountDownTimerView3) detailActivity.findViewCached(ViewIds.camera)).startCountDown(TimeUtils.TimeUtils.parseToMillis(detailActivity.getModel(detailActivity).getOpen_time()) - System.currentTimeMillis()+500);
                } else {
                    time_ll.setVisibility(View.GONE);
                    btn_buy.setVisibility(View.VISIBLE);
                }

//                tv_cate
                ((TextView) detailActivity.findViewCached(ViewIds.tv_cate)).setVisibility(!Intrinsics.a(detailActivity.getModel(detailActivity).getCateID(), "1") ? View.VISIBLE : View.GONE);
                ((TextView) detailActivity.findViewCached(ViewIds.tv_e_num)).setText(detailActivity.getModel(detailActivity).getE_num()+"份");
                ((TextView) detailActivity.findViewCached(ViewIds.tv_purchase_num)).setText(detailActivity.getModel(detailActivity).getLimit_num()+"份");
                ((TextView) detailActivity.findViewCached(ViewIds.tv_remainder)).setText("剩余"+detailActivity.getModel(detailActivity).getStock()+"份");
                ((TextView) detailActivity.findViewCached(ViewIds.tv_business)).setText(detailActivity.getModel(detailActivity).getIssuer());
                ((TextView) detailActivity.findViewCached(ViewIds.tv_time)).setText(detailActivity.getModel(detailActivity).getOpen_time());
                ((TextView) detailActivity.findViewCached(ViewIds.tv_content)).setText(detailActivity.getModel(detailActivity).getPro_des());
                ((TextView) detailActivity.findViewCached(ViewIds.tv_product_money)).setText("￥"+detailActivity.getModel(detailActivity).getL_danjia());
                ((TextView) detailActivity.findViewCached(ViewIds.tv_more)).setText("剩余优先购：" + detailActivity.getModel(detailActivity).getPrior_num() + "份");
                String show_url = detailActivity.getModel(detailActivity).getShow_url();
                // The product web view keeps its previous page when show_url is null.
                if(show_url != null) {
                    ((WebView) detailActivity.findViewCached(ViewIds.iv_product)).loadUrl(show_url);
                }

                // Only state "2" gets the active background. Other states get the gray one and are
                // made unclickable, and a later state "2" restores only the background.
                if (Intrinsics.a(detailActivity.getModel(detailActivity).getState(), "2")) {
                    ((TextView) detailActivity.findViewCached(ViewIds.btn_buy)).setBackgroundResource(R.drawable.shape_solid_login_corner_35);
                }else{
                    ((TextView) detailActivity.findViewCached(ViewIds.btn_buy)).setBackgroundResource(R.drawable.shape_solid_gray_corner_35);
                    ((TextView) detailActivity.findViewCached(ViewIds.btn_buy)).setClickable(false);
                }

                String lText = detailActivity.getModel(detailActivity).getL_text();
                // Null description text ends in a thrown error, so the server must always send it.
                if (lText == null) {
                    Intrinsics.i();
                }
                String mWebViewHtml = detailActivity.getWrappedHtml(detailActivity, lText);
                if(mWebViewHtml != null){
                    ((WebView) detailActivity.findViewCached(ViewIds.web_view2)).loadDataWithBaseURL(AppConfig.Companion.getBaseUrl(), mWebViewHtml, "text/html", "utf-8", (String)null);
                }

            }
        }
    }
}
