package com.example.sanqing.activity;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.example.sanqing.R;
import com.example.sanqing.ViewIds;
import com.example.sanqing.base.BaseActivity;
import com.example.sanqing.event.OrderChangedEvent;
import com.example.sanqing.event.PayCompleteEvent;
import com.example.sanqing.event.PayResultEvent;
import com.example.sanqing.event.RefreshOrderEvent;
import com.example.sanqing.util.ToastUtil;
import com.huifu.nft.wallet.CloseWalletCallback;
import com.huifu.nft.wallet.NFTJSInterface;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public final class PayWebActivity extends BaseActivity {
    private HashMap<Integer, View> _$_findViewCache;
    private final String tag;

    public PayWebActivity() {
        tag = "PayWebActivity";
    }

    @Override
    public void initView() {
        setupWebView();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pay_web;
    }

    public View _$_findCachedViewById(int id) {
        if (_$_findViewCache == null) {
            _$_findViewCache = new HashMap<>();
        }
        View view = _$_findViewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            _$_findViewCache.put(id, view);
        }
        return view;
    }

    private void setupWebView() {
        NFTJSInterface.getInstance().addJSInterface(getAttachedActivity(),
                (WebView) _$_findCachedViewById(ViewIds.web_view));
        WebView webView = (WebView) _$_findCachedViewById(ViewIds.web_view);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (url.contains("http://www.pay-site.example/HuiFu/QuickPayment.html")) {
                    ToastUtil.Companion.showShortToast(getAttachedActivity(), "支付成功");
                } else if (url.contains("http://www.pay-site.example/HuiFu/OpenWallet.html")) {
                    ToastUtil.Companion.showShortToast(getAttachedActivity(), "开通成功");
                } else if (url.contains("http://www.pay-site.example/HuiFu/MallOrderPay.html")) {
                    ToastUtil.Companion.showShortToast(getAttachedActivity(), "支付成功");
                    EventBus.getDefault().post(new OrderChangedEvent());
                } else if (url.contains("http://www.pay-site.example/HuiFu/ConsignOrderPay.html")) {
                    ToastUtil.Companion.showShortToast(getAttachedActivity(), "支付成功");
                    EventBus.getDefault().post(new RefreshOrderEvent());
                } else if (url.contains("http://www.pay-site.example/HuiFu/BusMallOrderPay.html")) {
                    ToastUtil.Companion.showShortToast(getAttachedActivity(), "支付成功");
                    EventBus.getDefault().post(new RefreshOrderEvent());
                    EventBus.getDefault().post(new PayResultEvent());
                    EventBus.getDefault().post(new PayCompleteEvent());
                } else {
                    return;
                }
                finish();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (url.contains("http://www.pay-site.example/HuiFu/Wallet.html")) {
                    finish();
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                Log.e(tag, "webview访问网址ssl证书无效！询问客户");
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                view.getUrl();
                return super.shouldOverrideUrlLoading(view, request);
            }
        });
        //钱包页请求关闭时结束当前页面
        NFTJSInterface.getInstance().setCloseCallback(new CloseWalletCallback() {
            @Override
            public final void close() {
                finish();
            }
        });
        String url = getIntent().getStringExtra("url");
        if (url != null) {
            ((WebView) _$_findCachedViewById(ViewIds.web_view)).loadUrl(url);
        }
    }
}
