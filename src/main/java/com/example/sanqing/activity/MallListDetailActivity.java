/*
 * Shows one consigned item, fetched by the "o_dh" intent extra, and lets the user go on to order
 * it. initView configures both web views and the touch handling of the model view. loadDetail then
 * posts o_dh to ConsignMarket/ProdDetail with a DetailCallback, which stores the parsed
 * MallDetailModel here and fills the views. The certificate button passes whatever detailModel
 * holds at tap time to MallOrderConfirmActivity, so before a successful response it passes the
 * initial empty model.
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
import com.example.sanqing.h.api.ApiClient;
import com.example.sanqing.model.MallDetailModel;
import com.example.sanqing.model.NewServiceModel;
import com.lzy.okgo.model.HttpParams;

import java.util.HashMap;

/**
 * 藏品列表详情页面
 * 显示单个藏品的详细信息
 */
public final class MallListDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Starts as an empty model and is replaced by DetailCallback through access$setDetailModel$p.
     * The callback checks the parsed value first, so it never becomes null.
     */
    private MallDetailModel detailModel = new MallDetailModel();
    private HashMap _$_findViewCache;

    /**
     * These static accessors let DetailCallback read and replace detailModel and reuse wrapHtml.
     */
    public static final /* synthetic */ MallDetailModel access$getDetailModel$p(MallListDetailActivity $this) {
        return $this.detailModel;
    }

    public static final /* synthetic */ String access$wrapHtml(MallListDetailActivity $this, String html) {
        return $this.wrapHtml(html);
    }

    public static final /* synthetic */ void access$setDetailModel$p(MallListDetailActivity $this, MallDetailModel detailModel) {
        $this.detailModel = detailModel;
    }

    /**
     * 包裹HTML内容，添加meta标签和样式
     * 
     * @param html 原始HTML内容
     * @return 处理后的HTML字符串，包含viewport meta和基本样式
     */
    private final String wrapHtml(String html) {
        // Wraps the fragment in a page with a white background, a device-width non-scalable
        // viewport and images capped at 100% width. The fragment is inserted exactly as given.
        return (new StringBuilder()).append("<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> <style>body{background:#FFFFFF}img{max-width: 100%; width:auto; height:auto;} </style></head><body>").append(html).append("</body></html>").toString();
    }

    private final void setupLayout() {
    }

    /**
     * Sends one detail request per call; DetailCallback handles the response and writes into this
     * activity.
     */
    private final void loadDetail() {
        HttpParams params = ApiClient.Companion.getParamsBuilder().build();
        if (params == null)
           ;
        else {
            // The o_dh intent extra is the only parameter added here.
            params.put("o_dh", this.getIntent().getStringExtra("o_dh"), new boolean[0]);
        }

        // 调用API获取藏品列表详情
        Activity activity = this.getAttachedActivity();
        // With no attached activity, params or client, nothing is requested and the screen keeps
        // its initial layout.
        if (activity != null && params != null) {
           ApiClient client = ApiClient.Companion.getInstance();
           if (client != null) {
               // 回调处理藏品列表详情响应
               client.requestKeyed(params, "ConsignMarket/ProdDetail",
               new DetailCallback("ProdDetail", activity, NewServiceModel.class, activity,
                  this, params));
           }
        }
    }

    /**
     * Both web views get the same settings: JavaScript on, zoom with built-in controls, a wide
     * viewport with overview mode, and a single-column layout.
     */
    private final void configureWebView(WebView webView) {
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
    public int getLayoutId() {
        return com.example.sanqing.R.layout.activity_mall_detail;
    }

    @Override
    public void initView() {
        TextView titleView = (TextView) this._$_findCachedViewById(ViewIds.tv_title);
        Intrinsics.checkNotNullExpressionValue(titleView, "tv_title");
        titleView.setText((CharSequence)"藏品详情");
        WebView webView = (WebView) this._$_findCachedViewById(ViewIds.web_view2);
        Intrinsics.checkNotNullExpressionValue(webView, "web_view2");
        this.configureWebView(webView);
        webView = (WebView) this._$_findCachedViewById(ViewIds.iv_product_3d);
        Intrinsics.checkNotNullExpressionValue(webView, "iv_product_3d");
        this.configureWebView(webView);
        ((WebView) this._$_findCachedViewById(ViewIds.iv_product_3d)).setOnTouchListener(new View.OnTouchListener() {
        @Override
        public final boolean onTouch(View view, MotionEvent event) {
            // 触摸3D视图时禁止父布局拦截事件，抬起后恢复
            Intrinsics.checkNotNullExpressionValue(event, "motionEvent");
            // Action 1 is ACTION_UP. On lift the parent may intercept again; for every other
            // action the parent is told not to, so drags stay with the web view instead of moving
            // the surrounding layout.
            if (event.getAction() == 1) {
               ((WebView) MallListDetailActivity.this._$_findCachedViewById(ViewIds.iv_product_3d)).requestDisallowInterceptTouchEvent(false);
            } else {
               ((WebView) MallListDetailActivity.this._$_findCachedViewById(ViewIds.iv_product_3d)).requestDisallowInterceptTouchEvent(true);
            }

            // Returning false leaves the touch unconsumed, so the WebView still handles it itself.
            return false;
        }
        });
        // The detail request is sent after both web views are configured, so the callback's
        // loadUrl and loadDataWithBaseURL use those settings.
        this.loadDetail();
        this.setupLayout();
        this._$_findCachedViewById(ViewIds.iv_back).setOnClickListener(this);
        this._$_findCachedViewById(ViewIds.btn_certificate).setOnClickListener(this);
    }

    /**
     * Same lookup cache as the list screen: a found view is reused, and a null result is looked up
     * again on the next call.
     */
    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
           this._$_findViewCache = new HashMap();
        }

        View cachedView = (View)this._$_findViewCache.get(id);
        if (cachedView == null) {
           View foundView = this.findViewById(id);
           this._$_findViewCache.put(id, foundView);
           return foundView;
        } else {
           return cachedView;
        }
    }

    @Override
    public void onClick(View it) {
        int id = it != null ? it.getId() : -1;
        // A null view maps to -1 and matches neither branch.
        if (it != null && id == com.example.sanqing.R.id.iv_back) {
           this.finish();
        } else if (it != null && id == R.id.btn_certificate) {
           // 跳转到订单确认页面并传递藏品详情数据
           this.startActivity((new Intent(this.getAttachedActivity(), MallOrderConfirmActivity.class)).putExtra("model", this.detailModel));
        }

    }
}
