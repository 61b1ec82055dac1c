package com.example.sanqing.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import c.m.b.Intrinsics;

import com.example.sanqing.R;
import com.example.sanqing.ViewIds;
import com.example.sanqing.base.BaseActivity;
import com.example.sanqing.model.MainShopListModel;
import com.example.sanqing.model.NewServiceModel;
import com.example.sanqing.h.api.ApiClient;
import com.example.sanqing.viewone.CustomCountDownTimerView3;
import com.lzy.okgo.model.HttpParams;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.a.f;
import com.scwang.smart.refresh.layout.d.g;

import java.util.HashMap;

/**
 * Shows one product by the "id" intent extra; the model starts empty and is replaced after each
 * successful detail load, so the buy buttons read whatever was last loaded.
 */
public final class Shop3DDetailActivity extends BaseActivity implements View.OnClickListener {
    private HashMap viewCache;
    private MainShopListModel model = new MainShopListModel();

    /**
     * Static accessors let the separate callback class read and replace the private model and call
     * private helpers.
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
        WebView web_view2 = (WebView) this.findViewCached(ViewIds.web_view2);
        this.loadWebSettings(web_view2);
        WebView iv_product = (WebView) this.findViewCached(ViewIds.iv_product);
        this.loadWebSettings(iv_product);
        iv_product.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public final boolean onTouch(View view, MotionEvent motionEvent) {
                Intrinsics.b(motionEvent, "motionEvent");
                // Let the page scroll inside the web view until the finger is lifted
                if (motionEvent.getAction() == 1) {
                    iv_product.requestDisallowInterceptTouchEvent(false);
                }else {
                    iv_product.requestDisallowInterceptTouchEvent(true);
                }
                // Returning false leaves the event unconsumed, so the web view still handles it
                // and the page inside it stays interactive.
                return false;
            }
        });
        ((CustomCountDownTimerView3)this.findViewCached(ViewIds.camera)).setTextSize((float)13);
        this.loadProductDetail();
        setupListeners();
    }

    /**
     * Wraps an HTML fragment in a full page whose viewport and img rules scale pictures down to
     * the screen width instead of overflowing it.
     */
    private final String wrapHtml(String html) {
        StringBuilder tempHtml = new StringBuilder();
        tempHtml.append("<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> <style>body{background:#FFFFFF}img{max-width: 100%; width:auto; height:auto;} </style></head>");
        tempHtml.append("<body>");
        tempHtml.append(html);
        tempHtml.append("</body></html>");
        return tempHtml.toString();
    }

    /**
     * A finished countdown triggers a refresh, so the screen reloads the product once sales open
     * and the buy button replaces the timer.
     */
    private final void setupListeners() {
        CustomCountDownTimerView3 camera = (CustomCountDownTimerView3) this.findViewCached(ViewIds.camera);
        camera.setTimerFinishListener(new CustomCountDownTimerView3.CountDownFinishListener() {
            @Override
            public void onFinish() {
                ((SmartRefreshLayout) findViewCached(ViewIds.refreshLayout)).j();
            }
        });
        SmartRefreshLayout refresh = (SmartRefreshLayout) this.findViewCached(ViewIds.refreshLayout);
        // Pull-to-refresh stops the running countdown before reloading, because a successful load
        // starts a new one and two timers would run on the same view.
        refresh.E(new g() {
            @Override
            public final void e(f it) {
                Intrinsics.c(it, "it");
                ((CustomCountDownTimerView3) findViewCached(ViewIds.camera)).stopCountDown();
                loadProductDetail();
            }
        });
    }

    /**
     * Sends "p_id" from the "id" extra; if the extra is missing the value is put as null. Nothing
     * is sent when there is no attached activity or no params.
     */
    private final void loadProductDetail() {
        HttpParams params = ApiClient.Companion.getRequestBuilder().buildParams();
        if (params != null) {
            params.put("p_id", getIntent().getStringExtra("id"), new boolean[0]);
        }

        Activity activity = getAttachedActivity();
        if (activity != null && params != null) {
            ApiClient apiClient = ApiClient.Companion.getInstance();
            if (apiClient != null) {
                apiClient.requestKeyed(params, "CoinMall/ProductDetail", new ProductDetailCallback("ProductDetail", activity, NewServiceModel.class, activity, this, params));
            }
        }
    }

    /**
     * JavaScript, zoom and wide viewport are applied to both web views: the product view loads a
     * remote page and the description view renders wrapped HTML.
     */
    private final void loadWebSettings(WebView web) {
        WebSettings settings = web.getSettings();
        Intrinsics.b(settings, "web.settings");
        settings.setJavaScriptEnabled(true);
        settings.setBuiltInZoomControls(true);
        settings.setSupportZoom(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
    }

    /**
     * Caches findViewById results by id. A missing view is stored as null and looked up again next
     * time, since a null entry counts as a miss.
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
        if(view!=null){
            switch (view.getId()){
                case R.id.iv_back:
                    finish();
                    break;
                case R.id.tv_use_card:
                    // While a refresh is running the model may be stale, so the tap is ignored.
                    if(((SmartRefreshLayout) findViewCached(ViewIds.refreshLayout)).y()){
                        return;
                    }
                    // "first" is "1" for the card route and "0" for the plain purchase; both pass
                    // the current model.
                    startActivity(new Intent(getAttachedActivity(), OrderConfirmActivity.class).putExtra("model", model).putExtra("first", "1"));
                    break;
                case R.id.btn_buy:
                    if(((SmartRefreshLayout) findViewCached(ViewIds.refreshLayout)).y()){
                        return;
                    }
                    startActivity(new Intent(getAttachedActivity(), OrderConfirmActivity.class).putExtra("model", model).putExtra("first", "0"));
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so its finish callback cannot refresh a destroyed screen.
        super.onDestroy();
        ((CustomCountDownTimerView3)this.findViewCached(ViewIds.camera)).stopCountDown();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_shop_detail;
    }
}
