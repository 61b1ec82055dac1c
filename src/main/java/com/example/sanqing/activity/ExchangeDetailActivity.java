/*
 * Shows one exchangeable product. initView sets up the title, a three-column material grid and two
 * WebViews, then requests the product detail; that request's callback fills the screen and stores
 * the parsed model in detail. Tapping the certificate button sends an exchange request only when
 * that model reports is_complete "1" and a positive stock. The exchange callback then clears the
 * material list and requests the detail again. The callbacks reach private state through the
 * static accessors, and every view lookup goes through findViewCached.
 */
package com.example.sanqing.activity;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

import com.example.sanqing.R;
import com.example.sanqing.ViewIds;
import com.example.sanqing.adapter.SynthesisDetailAdapter;
import com.example.sanqing.base.BaseActivity;
import com.example.sanqing.h.api.ApiClient;
import com.example.sanqing.model.ExchangeDetailModel;
import com.example.sanqing.model.NewServiceModel;
import com.lzy.okgo.model.HttpParams;

import java.util.ArrayList;
import java.util.HashMap;

public final class ExchangeDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Backing list handed to the adapter. ProductDetailCallback appends to it, and
     * ExchangeNftCallback clears it before reloading, so each load shows a single copy of the
     * materials.
     */
    private final ArrayList<ExchangeDetailModel.LMaterialBean> materials;
    private SynthesisDetailAdapter materialAdapter;
    /**
     * Starts as an empty model and is replaced by each successful detail response. onClick reads
     * it to decide whether to send an exchange.
     */
    private ExchangeDetailModel detail;
    /**
     * Created on the first lookup; maps a view id to the view found for it.
     */
    private HashMap viewCache;
    
    public ExchangeDetailActivity() {
        super();
        this.materials = new ArrayList<>();
        this.materialAdapter = new SynthesisDetailAdapter();
        this.detail = new ExchangeDetailModel();
    }
    
    /**
     * Builds fresh params carrying ex_id and posts them to NFT/ExchangeNFT. If the params, the
     * attached activity or the client is null, no request is sent and nothing is reported.
     */
    private void requestExchange(String exId) {
        HttpParams params = ApiClient.Companion.getParamsBuilder().build();
        if (params != null) {
            params.put("ex_id", exId, new boolean[0]);
        }
        Activity activity = getAttachedActivity();
        if (activity != null && params != null) {
            ApiClient apiClient = ApiClient.Companion.getInstance();
            if (apiClient != null) {
                apiClient.requestKeyed(params, "NFT/ExchangeNFT",
                    new ExchangeNftCallback("ExchangeNFT", activity, NewServiceModel.class, activity, this, params));
            }
        }
    }
    
    private void initPlaceholder() {}
    
    /**
     * Sends the launching intent's "id" extra as p_id. The same null checks as in requestExchange
     * skip the call without notice.
     */
    private void requestProductDetail() {
        HttpParams params = ApiClient.Companion.getParamsBuilder().build();
        if (params != null) {
            params.put("p_id", getIntent().getStringExtra("id"), new boolean[0]);
        }
        Activity activity = getAttachedActivity();
        if (activity != null && params != null) {
            ApiClient apiClient = ApiClient.Companion.getInstance();
            if (apiClient != null) {
                apiClient.requestKeyed(params, "NFT/ExchageProductDetail",
                    new ProductDetailCallback("ExchageProductDetail", activity, NewServiceModel.class, activity, this, params));
            }
        }
    }
    
    /**
     * The style caps images at the page width while keeping their aspect ratio, and the viewport
     * meta turns off user scaling of the page.
     */
    private String wrapHtml(String content) {
        return "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> <style>body{background:#FFFFFF}img{max-width: 100%; width:auto; height:auto;} </style></head><body>" +
            content + "</body></html>";
    }
    
    /**
     * Both WebViews get these settings: JavaScript on, zoom with built-in controls, a wide
     * viewport with overview mode, and a single-column layout.
     */
    private void setupWebView(WebView webView) {
        WebSettings settings = webView.getSettings();
        Intrinsics.checkNotNullExpressionValue(settings, "web.settings");
        settings.setJavaScriptEnabled(true);
        settings.setBuiltInZoomControls(true);
        settings.setSupportZoom(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
    }
    
    @Override
    public void initView() {
        TextView titleView = (TextView) findViewCached(ViewIds.tv_title);
        Intrinsics.checkNotNullExpressionValue(titleView, "tv_title");
        titleView.setText("兑换详情");
        // Three materials per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getAttachedActivity(), 3);
        RecyclerView recyclerView = (RecyclerView) findViewCached(ViewIds.recycler);
        Intrinsics.checkNotNullExpressionValue(recyclerView, "recycler");
        recyclerView.setLayoutManager(gridLayoutManager);
        RecyclerView recyclerView2 = (RecyclerView) findViewCached(ViewIds.recycler);
        Intrinsics.checkNotNullExpressionValue(recyclerView2, "recycler");
        recyclerView2.setAdapter(this.materialAdapter);
        WebView webView = (WebView) findViewCached(ViewIds.web_view2);
        Intrinsics.checkNotNullExpressionValue(webView, "web_view2");
        setupWebView(webView);
        WebView webView2 = (WebView) findViewCached(ViewIds.iv_product_3d);
        Intrinsics.checkNotNullExpressionValue(webView2, "iv_product_3d");
        setupWebView(webView2);
        // Keep parent views from intercepting touches while the 3D view is being dragged
        ((WebView) findViewCached(ViewIds.iv_product_3d)).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public final boolean onTouch(View view, MotionEvent motionEvent) {
                Intrinsics.checkNotNullExpressionValue(motionEvent, "motionEvent");
                // Action 1 is MotionEvent.ACTION_UP, so when the finger lifts, parents may
                // intercept again; every other action keeps the request in place. Returning false
                // in both cases still lets the WebView handle the touch itself.
                if (motionEvent.getAction() == 1) {
                    ((WebView) findViewCached(ViewIds.iv_product_3d)).requestDisallowInterceptTouchEvent(false);
                    return false;
                }
                ((WebView) findViewCached(ViewIds.iv_product_3d)).requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        findViewCached(ViewIds.iv_back).setOnClickListener(this);
        findViewCached(ViewIds.btn_certificate).setOnClickListener(this);
        // The detail request goes last, so the adapter and both WebViews are already configured
        // when its callback uses them.
        requestProductDetail();
        initPlaceholder();
    }
    
    @Override
    public int getLayoutId() {
        return R.layout.activity_my_exchange_detail;
    }
    
    /**
     * A lookup that finds no view stores null, so the map returns null again and the next call
     * retries findViewById; found views are reused.
     */
    public View findViewCached(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View result = (View) this.viewCache.get(id);
        if (result == null) {
            result = findViewById(id);
            this.viewCache.put(id, result);
        }
        return result;
    }
    
    /**
     * These static accessors let the callbacks in this package read and replace the activity's
     * private state.
     */
    public static final ExchangeDetailModel getDetail(ExchangeDetailActivity activity) {
        return activity.detail;
    }
    
    public static final String buildHtml(ExchangeDetailActivity activity, String content) {
        return activity.wrapHtml(content);
    }
    
    public static final ArrayList getMaterials(ExchangeDetailActivity activity) {
        return activity.materials;
    }
    
    public static final SynthesisDetailAdapter getMaterialAdapter(ExchangeDetailActivity activity) {
        return activity.materialAdapter;
    }
    
    public static final void loadProductDetail(ExchangeDetailActivity activity) {
        activity.requestProductDetail();
    }
    
    public static final void setDetail(ExchangeDetailActivity activity, ExchangeDetailModel detailModel) {
        activity.detail = detailModel;
    }
    
    @Override
    public void onClick(View view) {
        Integer viewId = null;
        if (view != null) {
            viewId = view.getId();
        }
        // A null view gives a null id, which falls into the first branch and matches nothing
        // there. Example: is_complete "0" with stock 3 sends nothing, and so does is_complete "1"
        // with stock 0.
        if (viewId == null || viewId != R.id.iv_back) {
            if ((viewId != null && viewId == R.id.btn_certificate) &&
                Intrinsics.areEqual(detail.is_complete(), "1") &&
                detail.getStock() > 0) {
                requestExchange(String.valueOf(detail.getId()));
            }
        } else {
            finish();
        }
    }
}
