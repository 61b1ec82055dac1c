package com.example.sanqing.activity;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import c.m.b.h;

import com.alibaba.fastjson.JSON;
import com.example.sanqing.R;
import com.example.sanqing.ViewIds;
import com.example.sanqing.h.api.ApiClient;
import com.example.sanqing.util.AesUtil;
import com.example.sanqing.util.AppConfig;
import com.example.sanqing.util.ImageLoader;
import com.example.sanqing.util.TimeUtils;
import com.example.sanqing.model.MainShopListModel;
import com.example.sanqing.model.NewServiceModel;
import com.example.sanqing.viewone.CustomCountDownTimerView3;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Handles the product detail response: decrypts the data, stores the model on the activity and
 * fills every view on the page.
 */
public final class ProductDetailCallback extends ApiClient.KeyCallback<NewServiceModel> {
    final Shop2DDetailActivity detailActivity;

    /**
     * The extra Activity and HttpParams arguments are accepted but not kept.
     */
    ProductDetailCallback(String str, Context context, Class cls, Activity activity, Shop2DDetailActivity shop2DDetailActivity, HttpParams httpParams) {
        super(str, context, cls);
        this.detailActivity = shop2DDetailActivity;
    }

    @Override
    public void onSuccess(Response<NewServiceModel> response) {
        super.onSuccess(response);
        ((SmartRefreshLayout) this.detailActivity._$_findCachedViewById(ViewIds.refreshLayout)).q();
        if (response != null) {
            NewServiceModel body = response.body();
            // Only status "1" is treated as success; any other status leaves the page unchanged.
            if (body != null && h.a("1", body.getStatus())) {
                Shop2DDetailActivity shop2DDetailActivity = this.detailActivity;
                // The data field is encrypted and must be decrypted before it is parsed as JSON
                // into the product model.
                String decrypted = AesUtil.instance.decrypt(body.getData());
                Object parseObject = JSON.parseObject(decrypted, MainShopListModel.class);
                h.b(parseObject, "JSONObject.parseObject(\n…                        )");
                // The model is stored first because every later read goes through
                // getProductModel().
                shop2DDetailActivity.setProductModel((MainShopListModel) parseObject);
                ImageLoader.instance.load(this.detailActivity.getAttachedActivity(), this.detailActivity.getProductModel().getL_pic1(), (ImageView) this.detailActivity._$_findCachedViewById(ViewIds.iv_product));
                TextView tv_product_name = (TextView) this.detailActivity._$_findCachedViewById(ViewIds.tv_product_name);
                h.b(tv_product_name, "tv_product_name");
                tv_product_name.setText(this.detailActivity.getProductModel().getL_name());
                // Up to three tags are shown in fixed slots; a list of four or more shows none,
                // and slots from an earlier response stay visible.
                if (!this.detailActivity.getProductModel().getL_tag().isEmpty()) {
                    int size = this.detailActivity.getProductModel().getL_tag().size();
                    if (size != 1) {
                        if (size != 2) {
                            if (size == 3) {
                                TextView tv_tag_1 = (TextView) this.detailActivity._$_findCachedViewById(ViewIds.tv_tag_1);
                                h.b(tv_tag_1, "tv_tag_1");
                                tv_tag_1.setVisibility(0);
                                TextView tv_tag_12 = (TextView) this.detailActivity._$_findCachedViewById(ViewIds.tv_tag_1);
                                h.b(tv_tag_12, "tv_tag_1");
                                tv_tag_12.setText(this.detailActivity.getProductModel().getL_tag().get(0));
                                TextView tv_tag_2 = (TextView) this.detailActivity._$_findCachedViewById(ViewIds.tv_tag_2);
                                h.b(tv_tag_2, "tv_tag_2");
                                tv_tag_2.setVisibility(0);
                                TextView tv_tag_22 = (TextView) this.detailActivity._$_findCachedViewById(ViewIds.tv_tag_2);
                                h.b(tv_tag_22, "tv_tag_2");
                                tv_tag_22.setText(this.detailActivity.getProductModel().getL_tag().get(1));
                                TextView tv_tag_3 = (TextView) this.detailActivity._$_findCachedViewById(ViewIds.tv_tag_3);
                                h.b(tv_tag_3, "tv_tag_3");
                                tv_tag_3.setVisibility(0);
                                TextView tv_tag_32 = (TextView) this.detailActivity._$_findCachedViewById(ViewIds.tv_tag_3);
                                h.b(tv_tag_32, "tv_tag_3");
                                tv_tag_32.setText(this.detailActivity.getProductModel().getL_tag().get(2));
                            }
                        } else {
                            TextView tv_tag_13 = (TextView) this.detailActivity._$_findCachedViewById(ViewIds.tv_tag_1);
                            h.b(tv_tag_13, "tv_tag_1");
                            tv_tag_13.setVisibility(0);
                            TextView tv_tag_14 = (TextView) this.detailActivity._$_findCachedViewById(ViewIds.tv_tag_1);
                            h.b(tv_tag_14, "tv_tag_1");
                            tv_tag_14.setText(this.detailActivity.getProductModel().getL_tag().get(0));
                            TextView tv_tag_23 = (TextView) this.detailActivity._$_findCachedViewById(ViewIds.tv_tag_2);
                            h.b(tv_tag_23, "tv_tag_2");
                            tv_tag_23.setVisibility(0);
                            TextView tv_tag_24 = (TextView) this.detailActivity._$_findCachedViewById(ViewIds.tv_tag_2);
                            h.b(tv_tag_24, "tv_tag_2");
                            tv_tag_24.setText(this.detailActivity.getProductModel().getL_tag().get(1));
                        }
                    } else {
                        TextView tv_tag_15 = (TextView) this.detailActivity._$_findCachedViewById(ViewIds.tv_tag_1);
                        h.b(tv_tag_15, "tv_tag_1");
                        tv_tag_15.setVisibility(0);
                        TextView tv_tag_16 = (TextView) this.detailActivity._$_findCachedViewById(ViewIds.tv_tag_1);
                        h.b(tv_tag_16, "tv_tag_1");
                        tv_tag_16.setText(this.detailActivity.getProductModel().getL_tag().get(0));
                    }
                }
                // The voucher row is shown only for state "1" with a voucher count other than "0",
                // for example "X3" for a count of 3.
                if (h.a(this.detailActivity.getProductModel().getState(), "1") && !h.a(this.detailActivity.getProductModel().getVouc_count(), "0")) {
                    TextView tv_card_num = (TextView) this.detailActivity._$_findCachedViewById(ViewIds.tv_card_num);
                    h.b(tv_card_num, "tv_card_num");
                    tv_card_num.setText("X" + this.detailActivity.getProductModel().getVouc_count());
                    LinearLayout ll_card = (LinearLayout) this.detailActivity._$_findCachedViewById(ViewIds.ll_card);
                    h.b(ll_card, "ll_card");
                    ll_card.setVisibility(0);
                } else {
                    LinearLayout ll_card2 = (LinearLayout) this.detailActivity._$_findCachedViewById(ViewIds.ll_card);
                    h.b(ll_card2, "ll_card");
                    ll_card2.setVisibility(8);
                }
                // In state "1" the countdown row replaces the buy button; otherwise the buy button
                // is shown and the countdown row hidden.
                if (h.a(this.detailActivity.getProductModel().getState(), "1")) {
                    LinearLayout time_ll = (LinearLayout) this.detailActivity._$_findCachedViewById(ViewIds.time_ll);
                    h.b(time_ll, "time_ll");
                    time_ll.setVisibility(0);
                    TextView btn_buy = (TextView) this.detailActivity._$_findCachedViewById(ViewIds.btn_buy);
                    h.b(btn_buy, "btn_buy");
                    btn_buy.setVisibility(8);
                    // Count down to the opening time, with half a second of margin
                    if (TimeUtils.TimeUtils.toMillis(this.detailActivity.getProductModel().getOpen_time()) > System.currentTimeMillis()) {
                        ((CustomCountDownTimerView3) this.detailActivity._$_findCachedViewById(ViewIds.camera)).startCountDown((TimeUtils.TimeUtils.toMillis(this.detailActivity.getProductModel().getOpen_time()) - System.currentTimeMillis()) + 500);
                    }
                } else {
                    LinearLayout time_ll2 = (LinearLayout) this.detailActivity._$_findCachedViewById(ViewIds.time_ll);
                    h.b(time_ll2, "time_ll");
                    time_ll2.setVisibility(8);
                    TextView btn_buy2 = (TextView) this.detailActivity._$_findCachedViewById(ViewIds.btn_buy);
                    h.b(btn_buy2, "btn_buy");
                    btn_buy2.setVisibility(0);
                }
                TextView tv_cate = (TextView) this.detailActivity._$_findCachedViewById(ViewIds.tv_cate);
                h.b(tv_cate, "tv_cate");
                // The category label is hidden only when the category id is "1".
                tv_cate.setVisibility(!h.a(this.detailActivity.getProductModel().getCateID(), "1") ? 0 : 8);
                TextView tv_e_num = (TextView) this.detailActivity._$_findCachedViewById(ViewIds.tv_e_num);
                h.b(tv_e_num, "tv_e_num");
                tv_e_num.setText(h.h(this.detailActivity.getProductModel().getE_num(), "份"));
                TextView tv_purchase_num = (TextView) this.detailActivity._$_findCachedViewById(ViewIds.tv_purchase_num);
                h.b(tv_purchase_num, "tv_purchase_num");
                tv_purchase_num.setText(h.h(this.detailActivity.getProductModel().getLimit_num(), "份"));
                TextView tv_remainder = (TextView) this.detailActivity._$_findCachedViewById(ViewIds.tv_remainder);
                h.b(tv_remainder, "tv_remainder");
                // Character 20221 is the same unit as the "份" appended to the other counts, for
                // example "剩余5份".
                tv_remainder.setText("剩余" + this.detailActivity.getProductModel().getStock() + (char) 20221);
                TextView tv_business = (TextView) this.detailActivity._$_findCachedViewById(ViewIds.tv_business);
                h.b(tv_business, "tv_business");
                tv_business.setText(this.detailActivity.getProductModel().getIssuer());
                TextView tv_time = (TextView) this.detailActivity._$_findCachedViewById(ViewIds.tv_time);
                h.b(tv_time, "tv_time");
                tv_time.setText(this.detailActivity.getProductModel().getOpen_time());
                TextView tv_content = (TextView) this.detailActivity._$_findCachedViewById(ViewIds.tv_content);
                h.b(tv_content, "tv_content");
                tv_content.setText(this.detailActivity.getProductModel().getPro_des());
                TextView tv_product_money = (TextView) this.detailActivity._$_findCachedViewById(ViewIds.tv_product_money);
                h.b(tv_product_money, "tv_product_money");
                tv_product_money.setText("￥" + this.detailActivity.getProductModel().getL_danjia());
                TextView tv_more = (TextView) this.detailActivity._$_findCachedViewById(ViewIds.tv_more);
                h.b(tv_more, "tv_more");
                tv_more.setText("剩余优先购：" + this.detailActivity.getProductModel().getPrior_num() + (char) 20221);
                // Only state "2" gets the active button style; in every other state the button is
                // grey and made unclickable, and it is never made clickable again in this code.
                if (h.a(this.detailActivity.getProductModel().getState(), "2")) {
                    ((TextView) this.detailActivity._$_findCachedViewById(ViewIds.btn_buy)).setBackgroundResource(R.drawable.shape_solid_login_corner_35);
                } else {
                    ((TextView) this.detailActivity._$_findCachedViewById(ViewIds.btn_buy)).setBackgroundResource(R.drawable.shape_solid_gray_corner_35);
                    TextView btn_buy3 = (TextView) this.detailActivity._$_findCachedViewById(ViewIds.btn_buy);
                    h.b(btn_buy3, "btn_buy");
                    btn_buy3.setClickable(false);
                }
                Shop2DDetailActivity shop2DDetailActivity2 = this.detailActivity;
                String l_text = shop2DDetailActivity2.getProductModel().getL_text();
                // A null description throws instead of loading the page.
                if (l_text != null) {
                    WebView webView = (WebView) this.detailActivity._$_findCachedViewById(ViewIds.web_view2);
                    String baseUrl = AppConfig.shared.getBaseUrl();
                    String wrapHtml = shop2DDetailActivity2.wrapHtml(l_text);
                    // The base URL lets relative image paths in the description resolve against
                    // the API server.
                    webView.loadDataWithBaseURL(baseUrl, wrapHtml, "text/html", "utf-8", null);
                } else {
                    h.i();
                    throw null;
                }
            }
        } else {
            // A null response throws after the refresh indicator has already been finished.
            h.i();
            throw null;
        }
    }
}
