package com.example.sanqing.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import c.m.b.h;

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
import com.scwang.smart.refresh.layout.a.f;
import com.scwang.smart.refresh.layout.d.g;

import java.util.HashMap;

/**
 * Product detail page for one item whose id arrives in the "id" intent extra; the product model is
 * replaced each time a detail request succeeds.
 */
public final class Shop2DDetailActivity extends BaseActivity implements View.OnClickListener {
    private HashMap _$_findViewCache;
    /**
     * Starts as an empty model so the buy buttons never pass null to OrderConfirmActivity before
     * the first response arrives.
     */
    private MainShopListModel productModel = new MainShopListModel();

    private final void setupListeners() {
        // Reload the product once the countdown to the opening time runs out
        ((CustomCountDownTimerView3) _$_findCachedViewById(ViewIds.camera)).setTimerFinishListener(new CustomCountDownTimerView3.CountDownFinishListener() {
            @Override
            public void onFinish() {
                ((SmartRefreshLayout) Shop2DDetailActivity.this._$_findCachedViewById(ViewIds.refreshLayout)).j();
            }
        });
        ((SmartRefreshLayout) _$_findCachedViewById(ViewIds.refreshLayout)).E(new g() {
            @Override
            public final void e(f it) {
                h.c(it, "it");
                ((CustomCountDownTimerView3) Shop2DDetailActivity.this._$_findCachedViewById(ViewIds.camera)).stopCountDown();
                Shop2DDetailActivity.this.requestDetail();
            }
        });
    }

    /**
     * Sends the product id as "p_id"; nothing is sent if the params builder, the attached activity
     * or the client is missing, and then the refresh indicator is never finished.
     */
    private final void requestDetail() {
        HttpParams params = ApiClient.Companion.getParamsBuilder().build();
        if (params != null) {
            params.put("p_id", getIntent().getStringExtra("id"), new boolean[0]);
        }
        Activity attachedActivity = getAttachedActivity();
        if (attachedActivity != null && params != null) {
            final Shop2DDetailActivity shop2DDetailActivity = this;
            ApiClient client = ApiClient.Companion.getInstance();
            if (client != null) {
                // The callback holds this activity and fills its views when the response arrives.
                client.request(params, "CoinMall/ProductDetail", new ProductDetailCallback("ProductDetail", attachedActivity, NewServiceModel.class, attachedActivity, shop2DDetailActivity, params));
            }
        }
    }

    @Override
    public void initView() {
        TextView tv_title = (TextView) _$_findCachedViewById(ViewIds.tv_title);
        h.b(tv_title, "tv_title");
        tv_title.setText("云杉画廊");
        SmartRefreshLayout smartRefreshLayout = (SmartRefreshLayout) _$_findCachedViewById(ViewIds.refreshLayout);
        // The header must be set before the countdown listener can trigger a refresh through the
        // layout.
        smartRefreshLayout.H(new ClassicsHeader(getAttachedActivity()));
        ((CustomCountDownTimerView3) _$_findCachedViewById(ViewIds.camera)).setTextSize(13.0f);
        WebView web_view2 = (WebView) _$_findCachedViewById(ViewIds.web_view2);
        h.b(web_view2, "web_view2");
        WebSettings settings = web_view2.getSettings();
        h.b(settings, "web_view2.settings");
        // JavaScript and wide viewport let the HTML description loaded later lay out at device
        // width.
        settings.setJavaScriptEnabled(true);
        settings.setBuiltInZoomControls(true);
        settings.setSupportZoom(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // The request is sent before the listeners are attached, so the first load does not go
        // through the refresh layout.
        requestDetail();
        setupListeners();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_shop_detail_2d;
    }

    // Wraps the product description in a page that scales images to the screen width
    final String wrapHtml(String str) {
        // The text is inserted as raw HTML without escaping, so markup in the description is
        // rendered as is.
        return "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> <style>body{background:#FFFFFF}img{max-width: 100%; width:auto; height:auto;} </style></head><body>" + str + "</body></html>";
    }

    final void setProductModel(MainShopListModel mainShopListModel) {
        this.productModel = mainShopListModel;
    }

    /**
     * Caches view lookups by id; a null lookup result is stored but looked up again on the next
     * call, because a null entry counts as a miss.
     */
    public View _$_findCachedViewById(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i));
        if (view == null) {
            View findViewById = findViewById(i);
            this._$_findViewCache.put(Integer.valueOf(i), findViewById);
            return findViewById;
        }
        return view;
    }

    public final MainShopListModel getProductModel() {
        return this.productModel;
    }

    @Override
    public void onClick(View view) {
        // A null view or an unknown id falls through to return without action; only the back
        // button reaches finish().
        Integer valueOf = view != null ? Integer.valueOf(view.getId()) : null;
        if (valueOf == null || valueOf.intValue() != R.id.iv_back) {
            if (valueOf != null && valueOf.intValue() == R.id.btn_buy) {
                SmartRefreshLayout refreshLayout = (SmartRefreshLayout) _$_findCachedViewById(ViewIds.refreshLayout);
                h.b(refreshLayout, "refreshLayout");
                // While a refresh is running the model may be stale, so the tap is ignored.
                if (refreshLayout.y()) {
                    return;
                }
                // "first" is "0" for a plain purchase and "1" for the voucher path under
                // tv_use_card.
                startActivity(new Intent(getAttachedActivity(), OrderConfirmActivity.class).putExtra("model", this.productModel).putExtra("first", "0"));
                return;
            } else if (valueOf == null || valueOf.intValue() != R.id.tv_use_card) {
                return;
            } else {
                SmartRefreshLayout refreshLayout2 = (SmartRefreshLayout) _$_findCachedViewById(ViewIds.refreshLayout);
                h.b(refreshLayout2, "refreshLayout");
                if (!refreshLayout2.y()) {
                    startActivity(new Intent(getAttachedActivity(), OrderConfirmActivity.class).putExtra("model", this.productModel).putExtra("first", "1"));
                    return;
                } else {
                    return;
                }
            }
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so its finish listener cannot trigger a refresh on a destroyed
        // activity.
        super.onDestroy();
        ((CustomCountDownTimerView3) _$_findCachedViewById(ViewIds.camera)).stopCountDown();
    }
}
