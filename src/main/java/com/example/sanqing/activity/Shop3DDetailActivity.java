/*
 * Shows one product's detail page and sends the user on to order confirmation. initView sets up
 * the views and the two web views, then calls loadProductDetail, which posts the product id from
 * the launch intent. ProductDetailCallback decrypts and parses the reply into the shared model
 * field and fills every view from it. When the model's state is "1" and its open time is still
 * ahead, a countdown runs. When it ends it triggers a pull-to-refresh, whose listener stops the
 * timer and loads the detail again. The two order buttons hand the current model to
 * OrderConfirmActivity.
 */
package com.example.sanqing.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

import com.example.sanqing.R;
import com.example.sanqing.ViewIds;
import com.example.sanqing.base.BaseActivity;
import com.example.sanqing.model.MainShopListModel;
import com.example.sanqing.model.NewServiceModel;
import com.example.sanqing.h.api.ApiClient;
import com.example.sanqing.viewone.CustomCountDownTimerView3;
import com.lzy.okgo.model.HttpParams;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.HashMap;

/**
 * Implements View.OnClickListener so the back view and both order views share the single onClick
 * switch.
 */
public final class Shop3DDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Maps a view id to its view; created on first use by findViewCached.
     */
    private HashMap viewCache;
    /**
     * Starts as an empty model so an order tap before the first response still has a non-null
     * extra to send; each successful response replaces it.
     */
    private MainShopListModel model = new MainShopListModel();

    /**
     * These static accessors give ProductDetailCallback access to the private model, wrapper and
     * loader.
     */
    public static final MainShopListModel getModel(Shop3DDetailActivity activity) {
        return activity.model;
    }

    public static final String getWrappedHtml(Shop3DDetailActivity activity, String html) {
        return activity.wrapHtml(html);
    }

    public static final void reloadDetail(Shop3DDetailActivity activity) {
        activity.loadProductDetail();
    }

    public static final void setModel(Shop3DDetailActivity activity, MainShopListModel model) {
        activity.model = model;
    }

    @Override
    public void initView() {
        TextView tv_title = (TextView) this.findViewCached(ViewIds.tv_title);
        tv_title.setText("星河藏馆");
        findViewCached(ViewIds.iv_back).setOnClickListener(this);
        findViewCached(ViewIds.tv_use_card).setOnClickListener(this);
        findViewCached(ViewIds.btn_buy).setOnClickListener(this);
        WebView web_view2 = (WebView) this.findViewCached(ViewIds.web_view2);
        // Both web views get the same settings: web_view2 later shows the wrapped description
        // HTML, and iv_product loads the product's show URL.
        this.loadWebSettings(web_view2);
        WebView iv_product = (WebView) this.findViewCached(ViewIds.iv_product);
        this.loadWebSettings(iv_product);
        // Action 1 is MotionEvent.ACTION_UP.
        iv_product.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public final boolean onTouch(View view, MotionEvent motionEvent) {
                Intrinsics.checkNotNullExpressionValue(motionEvent, "motionEvent");
                // Let the page scroll inside the web view until the finger is lifted
                if (motionEvent.getAction() == 1) {
                    iv_product.requestDisallowInterceptTouchEvent(false);
                }else {
                    iv_product.requestDisallowInterceptTouchEvent(true);
                }
                // Returning false leaves the event to the WebView's own touch handling, so the
                // listener only adjusts parent interception.
                return false;
            }
        });
        ((SmartRefreshLayout) this.findViewCached(ViewIds.refreshLayout)).setRefreshHeader(new ClassicsHeader(getAttachedActivity()));
        ((CustomCountDownTimerView3)this.findViewCached(ViewIds.camera)).setTextSize((float)13);
        // First load on open; later loads come from the refresh listener set up next.
        this.loadProductDetail();
        setupListeners();
    }

    /**
     * Wraps a fragment in a full page with a device-width, non-scalable viewport, a white body and
     * a rule capping image width at 100%, so wide images fit the screen.
     */
    private final String wrapHtml(String html) {
        StringBuilder tempHtml = new StringBuilder();
        tempHtml.append("<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> <style>body{background:#FFFFFF}img{max-width: 100%; width:auto; height:auto;} </style></head>");
        tempHtml.append("<body>");
        tempHtml.append(html);
        tempHtml.append("</body></html>");
        return tempHtml.toString();
    }

    private final void setupListeners() {
        CustomCountDownTimerView3 camera = (CustomCountDownTimerView3) this.findViewCached(ViewIds.camera);
        // When the countdown ends, autoRefresh fires the refresh listener below, so the page
        // reloads and picks up the state after the open time.
        camera.setTimerFinishListener(new CustomCountDownTimerView3.CountDownFinishListener() {
            @Override
            public void onFinish() {
                ((SmartRefreshLayout) findViewCached(ViewIds.refreshLayout)).autoRefresh();
            }
        });
        SmartRefreshLayout refresh = (SmartRefreshLayout) this.findViewCached(ViewIds.refreshLayout);
        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public final void onRefresh(RefreshLayout it) {
                Intrinsics.checkNotNullParameter(it, "it");
                ((CustomCountDownTimerView3) findViewCached(ViewIds.camera)).stopCountDown();
                loadProductDetail();
            }
        });
    }

    private final void loadProductDetail() {
        // The builder's params carry the shared request fields; the product id is added only when
        // a params object was built.
        HttpParams params = ApiClient.Companion.getParamsBuilder().build();
        if (params != null) {
            params.put("p_id", getIntent().getStringExtra("id"), new boolean[0]);
        }

        Activity activity = getAttachedActivity();
        // No request is sent without an attached activity or params, and the refresh spinner is
        // then left as it is.
        if (activity != null && params != null) {
            ApiClient apiClient = ApiClient.Companion.getInstance();
            if (apiClient != null) {
                // The callback keeps this activity so it can update its views and finish the
                // refresh when the reply arrives.
                apiClient.requestKeyed(params, "CoinMall/ProductDetail", new ProductDetailCallback("ProductDetail", activity, NewServiceModel.class, activity, this, params));
            }
        }
    }

    /**
     * JavaScript and zoom are on, and wide viewport plus overview mode scale the page to the
     * view's width.
     */
    private final void loadWebSettings(WebView web) {
        WebSettings settings = web.getSettings();
        Intrinsics.checkNotNullExpressionValue(settings, "web.settings");
        settings.setJavaScriptEnabled(true);
        settings.setBuiltInZoomControls(true);
        settings.setSupportZoom(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
    }

    /**
     * Looks each view up once and returns the cached one afterwards. A null result is stored too,
     * but reads back as null, so a missing view is looked up again on every call.
     */
    public View findViewCached(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View viewInMap = (View)this.viewCache.get(id);
        if (viewInMap == null) {
            viewInMap = this.findViewById(id);
            this.viewCache.put(id, viewInMap);
        }
        return viewInMap;
    }

    @Override
    public void onClick(View view) {
        // A null view is ignored.
        if(view!=null){
            switch (view.getId()){
                case R.id.iv_back:
                    finish();
                    break;
                case R.id.tv_use_card:
                    // Ignores the tap while a reload is in progress, so the model sent is not
                    // replaced mid-flight by the pending reply.
                    if(((SmartRefreshLayout) findViewCached(ViewIds.refreshLayout)).isRefreshing()){
                        return;
                    }
                    // Both order views send the same model; the "first" extra is "1" here and "0"
                    // for btn_buy.
                    startActivity(new Intent(getAttachedActivity(), OrderConfirmActivity.class).putExtra("model", model).putExtra("first", "1"));
                    break;
                case R.id.btn_buy:
                    if(((SmartRefreshLayout) findViewCached(ViewIds.refreshLayout)).isRefreshing()){
                        return;
                    }
                    startActivity(new Intent(getAttachedActivity(), OrderConfirmActivity.class).putExtra("model", model).putExtra("first", "0"));
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so it cannot fire a refresh on a destroyed screen.
        super.onDestroy();
        ((CustomCountDownTimerView3)this.findViewCached(ViewIds.camera)).stopCountDown();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_shop_detail;
    }

/**
 * Handles the ProductDetail reply and writes the result into detailActivity's model and views.
 */
public static final class ProductDetailCallback extends ApiClient.KeyCallback<NewServiceModel> {
    final Shop3DDetailActivity detailActivity;

    ProductDetailCallback(String key, android.content.Context attachedActivity, Class clazz, Activity activity, Shop3DDetailActivity detailActivity, HttpParams params) {
        // Key, context and response class go to the base callback; only the detail activity is
        // kept.
        super(key, attachedActivity, clazz);
        this.detailActivity = detailActivity;
    }

    @Override
    public void onError(com.lzy.okgo.model.Response<NewServiceModel> response) {
        // Ends the refresh spinner on failure too, so a pull or timer-driven refresh never stays
        // stuck.
        super.onError(response);
        ((SmartRefreshLayout) detailActivity.findViewCached(ViewIds.refreshLayout)).finishRefresh();
    }

    @Override
    public void onSuccess(com.lzy.okgo.model.Response<NewServiceModel> response) {
        // The refresh is finished before the body is checked, so it ends even when the status is
        // not "1" or the body is null.
        super.onSuccess(response);
        ((SmartRefreshLayout) detailActivity.findViewCached(ViewIds.refreshLayout)).finishRefresh();

        // A null response throws a NullPointerException through the Kotlin helper.
        if (response == null) {
            Intrinsics.throwNpe();
        }

        NewServiceModel resultModel = response.body();
        if (resultModel != null) {
            // Only status "1" counts as success; any other status leaves the page and model
            // unchanged.
            if (Intrinsics.areEqual("1", resultModel.getStatus())) {
                // The data field is AES-encrypted JSON, decrypted with the default key and parsed
                // into a new model that replaces the current one.
                String result = com.example.sanqing.util.AesUtil.INSTANCE.decryptWithDefaultKey(resultModel.getData());
                Shop3DDetailActivity.setModel(detailActivity, com.alibaba.fastjson.JSON.parseObject(result, MainShopListModel.class));
                ((TextView) detailActivity.findViewCached(ViewIds.tv_product_name)).setText(detailActivity.getModel(detailActivity).getL_name());

//                标签
                java.util.List<String> tags = detailActivity.getModel(detailActivity).getL_tag();
                // A null tag list throws; an empty list skips the tag views.
                if (tags == null) {
                    Intrinsics.throwNpe();
                }
                if (!tags.isEmpty()) {
                    TextView tv_tag_1 = (TextView) detailActivity.findViewCached(ViewIds.tv_tag_1);
                    TextView tv_tag_2 = (TextView) detailActivity.findViewCached(ViewIds.tv_tag_2);
                    TextView tv_tag_3 = (TextView) detailActivity.findViewCached(ViewIds.tv_tag_3);
                    // Up to three tags fill tv_tag_1 to tv_tag_3 in order, for example two tags
                    // show the first two views. Sizes above three match no case, so no tag view
                    // changes.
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

                // The voucher row shows only when the state is "1" and the voucher count is not
                // "0"; a count of "3" reads "X3".
                android.widget.LinearLayout ll_card = (android.widget.LinearLayout) detailActivity.findViewCached(ViewIds.ll_card);
//                优惠券
                if (Intrinsics.areEqual(detailActivity.getModel(detailActivity).getState(), "1") && !Intrinsics.areEqual(detailActivity.getModel(detailActivity).getVouc_count(), "0")) {
                    ((TextView) detailActivity.findViewCached(ViewIds.tv_card_num)).setText("X"+detailActivity.getModel(detailActivity).getVouc_count());
                    ll_card.setVisibility(View.VISIBLE);
                }else{
                    ll_card.setVisibility(View.GONE);
                }

                // When the state is "1" and the open time is in the future, the countdown replaces
                // the buy button. The timer runs the remaining time plus 500 ms, so it ends just
                // after the open time. For example, an open time 10 s ahead gives 10,500 ms.
                android.widget.LinearLayout time_ll = (android.widget.LinearLayout) detailActivity.findViewCached(ViewIds.time_ll);
                TextView btn_buy = (TextView) detailActivity.findViewCached(ViewIds.btn_buy);
//                倒计时
                if (Intrinsics.areEqual(detailActivity.getModel(detailActivity).getState(), "1") && com.example.sanqing.util.TimeUtils.Companion.toMillis(detailActivity.getModel(detailActivity).getOpen_time()) > System.currentTimeMillis()) {
                    time_ll.setVisibility(View.VISIBLE);
                    btn_buy.setVisibility(View.GONE);
                    ((CustomCountDownTimerView3) detailActivity.findViewCached(ViewIds.camera)).startCountDown(com.example.sanqing.util.TimeUtils.Companion.toMillis(detailActivity.getModel(detailActivity).getOpen_time()) - System.currentTimeMillis()+500);
                } else {
                    // Past open time or another state: no countdown, and the buy button is
                    // visible.
                    time_ll.setVisibility(View.GONE);
                    btn_buy.setVisibility(View.VISIBLE);
                }

//                tv_cate
                ((TextView) detailActivity.findViewCached(ViewIds.tv_cate)).setVisibility(!Intrinsics.areEqual(detailActivity.getModel(detailActivity).getCateID(), "1") ? View.VISIBLE : View.GONE);
                ((TextView) detailActivity.findViewCached(ViewIds.tv_e_num)).setText(detailActivity.getModel(detailActivity).getE_num()+"份");
                ((TextView) detailActivity.findViewCached(ViewIds.tv_purchase_num)).setText(detailActivity.getModel(detailActivity).getLimit_num()+"份");
                ((TextView) detailActivity.findViewCached(ViewIds.tv_remainder)).setText("剩余"+detailActivity.getModel(detailActivity).getStock()+"份");
                ((TextView) detailActivity.findViewCached(ViewIds.tv_business)).setText(detailActivity.getModel(detailActivity).getIssuer());
                ((TextView) detailActivity.findViewCached(ViewIds.tv_time)).setText(detailActivity.getModel(detailActivity).getOpen_time());
                ((TextView) detailActivity.findViewCached(ViewIds.tv_content)).setText(detailActivity.getModel(detailActivity).getPro_des());
                ((TextView) detailActivity.findViewCached(ViewIds.tv_product_money)).setText("￥"+detailActivity.getModel(detailActivity).getL_danjia());
                ((TextView) detailActivity.findViewCached(ViewIds.tv_more)).setText("剩余优先购：" + detailActivity.getModel(detailActivity).getPrior_num() + "份");
                // A null show URL leaves iv_product on whatever page it last loaded.
                String show_url = detailActivity.getModel(detailActivity).getShow_url();
                if(show_url != null) {
                    ((WebView) detailActivity.findViewCached(ViewIds.iv_product)).loadUrl(show_url);
                }

                // Only state "2" gets the active background and is clickable. Other states get the
                // gray one and are made unclickable.
                if (Intrinsics.areEqual(detailActivity.getModel(detailActivity).getState(), "2")) {
                    ((TextView) detailActivity.findViewCached(ViewIds.btn_buy)).setBackgroundResource(R.drawable.shape_solid_login_corner_35);
                    ((TextView) detailActivity.findViewCached(ViewIds.btn_buy)).setClickable(true);
                }else{
                    ((TextView) detailActivity.findViewCached(ViewIds.btn_buy)).setBackgroundResource(R.drawable.shape_solid_gray_corner_35);
                    ((TextView) detailActivity.findViewCached(ViewIds.btn_buy)).setClickable(false);
                }

                String lText = detailActivity.getModel(detailActivity).getL_text();
                // A null description leaves the page as it is.
                if (lText == null) {
                    return;
                }
                String mWebViewHtml = detailActivity.getWrappedHtml(detailActivity, lText);
                // The app's base URL is the page origin, so relative links in the description
                // resolve against it.
                if(mWebViewHtml != null){
                    ((WebView) detailActivity.findViewCached(ViewIds.web_view2)).loadDataWithBaseURL(com.example.sanqing.util.AppConfig.shared.getBaseUrl(), mWebViewHtml, "text/html", "utf-8", (String)null);
                }

            }
        }
    }
}
}
