/*
 * Shows a certificate fetched by the "id" intent extra: text fields, rich text rendered in a
 * WebView, and a list of transfer records. The list toggles between the first record alone and all
 * records. initView sets up the WebView and list, then calls loadCertificate; CertificateCallback
 * fills both record lists through the static accessors and binds the preview first. onClick flips
 * collapsed and points the adapter at one list or the other, so a toggle before the response
 * arrives shows an empty list.
 */
package com.example.sanqing.activity;

import android.app.Activity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

import com.example.sanqing.R;
import com.example.sanqing.ViewIds;
import com.example.sanqing.adapter.CertificateAdapter;
import com.example.sanqing.base.BaseActivity;
import com.example.sanqing.model.CertificateModel;
import com.example.sanqing.model.NewServiceModel;
import com.example.sanqing.h.api.ApiClient;
import com.lzy.okgo.model.HttpParams;

import java.util.ArrayList;
import java.util.HashMap;

public final class CertificateActivity extends BaseActivity implements View.OnClickListener {

    private HashMap viewCache;

    /**
     * Every transfer record from the response; shown while expanded.
     */
    private final ArrayList<CertificateModel.LTranBean> fullTransList = new ArrayList<>();
    /**
     * Holds at most the first transfer record after one load; shown while collapsed.
     */
    private final ArrayList<CertificateModel.LTranBean> previewTransList = new ArrayList<>();
    private CertificateAdapter certAdapter = new CertificateAdapter();
    // true while only the first transfer record is shown
    private boolean collapsed = true;

    /**
     * Static accessor so CertificateCallback can reach the private adapter; the next three
     * accessors expose the HTML wrapper and the two lists in the same way.
     */
    public static final CertificateAdapter getCertAdapter(CertificateActivity certificateActivity) {
        return certificateActivity.certAdapter;
    }

    public static final String wrapContentHtml(CertificateActivity certificateActivity, String str) {
        return certificateActivity.wrapInHtml(str);
    }

    public static final ArrayList getFullTransList(CertificateActivity certificateActivity) {
        return certificateActivity.fullTransList;
    }

    public static final ArrayList getPreviewTransList(CertificateActivity certificateActivity) {
        return certificateActivity.previewTransList;
    }

    /**
     * Wraps a body fragment in a minimal page with a device-width, non-scalable viewport, a dark
     * background and images capped at 100% width, so wide images shrink to the screen. The
     * fragment is inserted as is, without escaping.
     */
    private final String wrapInHtml(String str) {
        return "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> <style>body{background:#1E1D24}img{max-width: 100%; width:auto; height:auto;} </style></head><body>"
                + str + "</body></html>";
    }

    /**
     * Sends the certificate id from the "id" extra as n_id to NFT/GetNFTCertInfo. The request is
     * skipped when the params, attached activity or client is null.
     */
    private final void loadCertificate() {
        HttpParams params = ApiClient.Companion.getParamsBuilder().build();
        if (params != null) {
            params.put("n_id", getIntent().getStringExtra("id"), new boolean[0]);
        }
        Activity activity = getAttachedActivity();
        if (activity != null && params != null) {
            ApiClient client = ApiClient.Companion.getInstance();
            if (client != null) {
                client.requestKeyed(params, "NFT/GetNFTCertInfo", new CertificateCallback("GetNFTCertInfo",
                        activity,
                        NewServiceModel.class,
                        activity,
                        this,
                        params));
            }
        }
    }

    /**
     * Enables JavaScript and zoom. Wide viewport plus overview mode lays the page out to its
     * viewport meta width and fits it to the screen. Single-column layout fits text blocks to the
     * view width.
     */
    private final void configureWebView(WebView webView) {
        WebSettings webSettings = webView.getSettings();
        Intrinsics.checkExpressionValueIsNotNull(webSettings, "web.settings");
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);// 手势缩放
        webSettings.setSupportZoom(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
    }

    @Override
    public void initView() {
        TextView textView = (TextView) findCachedView(ViewIds.tv_title);
        Intrinsics.checkExpressionValueIsNotNull(textView, "tv_title");
        textView.setText("证书详情");
        // The WebView is configured before loadCertificate, so the HTML from the response renders
        // with these settings.
        WebView webView = (WebView) findCachedView(ViewIds.web_view2);
        Intrinsics.checkExpressionValueIsNotNull(webView, "web_view2");
        configureWebView(webView);
        RecyclerView recyclerView = (RecyclerView) findCachedView(ViewIds.recycler);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "recycler");
        recyclerView.setLayoutManager(new LinearLayoutManager(getAttachedActivity()));
        RecyclerView recyclerView2 = (RecyclerView) findCachedView(ViewIds.recycler);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView2, "recycler");
        recyclerView2.setAdapter(this.certAdapter);
        findCachedView(ViewIds.iv_back).setOnClickListener(this);
        findCachedView(ViewIds.tv_open).setOnClickListener(this);
        loadCertificate();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_certificate;
    }

    /**
     * Same per-id cache as in the order screen: findViewById runs once per id unless its result
     * was null.
     */
    public View findCachedView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(i);
        this.viewCache.put(Integer.valueOf(i), findViewById);
        return findViewById;
    }

    @Override
    public void onClick(View view) {
        Integer valueOf = view != null ? Integer.valueOf(view.getId()) : null;
        if (valueOf != null && valueOf.intValue() == R.id.iv_back) {
            finish();
        } else if (valueOf != null && valueOf.intValue() == R.id.tv_open) {
            // Example: the first tap sets collapsed to false, shows fullTransList and the up icon;
            // the next tap returns to the one-record preview and the down icon.
            this.collapsed = !this.collapsed;
            this.certAdapter.setNewData(this.collapsed ? this.previewTransList : this.fullTransList);
            ((ImageView) findCachedView(ViewIds.iv_open)).setImageResource(this.collapsed ? R.mipmap.down_icon : R.mipmap.up_icon);
        }
    }
}
