/*
 * Shows one shop product's detail screen. initView sets up the title, click handlers,
 * pull-to-refresh header, countdown text size and WebView settings, then requests the product
 * named by the launching intent's "id" extra. ProductDetailCallback receives the response, ends
 * the refresh, and on status "1" decrypts and parses the data into productModel, then fills the
 * views from it. Pulling to refresh, or the countdown reaching zero, stops the countdown and
 * repeats the request. The buy and voucher buttons hand productModel to OrderConfirmActivity, and
 * a lazily built id-to-view cache is shared by the activity and its callback.
 */
package com.example.sanqing.activity;

import android.app.Activity;
import android.content.Intent;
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

public final class Shop2DDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Id-to-view cache, created on the first lookup in _$_findCachedViewById and kept for the life
     * of the activity.
     */
    private HashMap _$_findViewCache;
    /**
     * Starts as an empty model, so the order buttons have something to pass before the first
     * response arrives. Each successful load replaces it through setProductModel rather than
     * changing it in place.
     */
    private MainShopListModel productModel = new MainShopListModel();

    /**
     * Links the countdown and the refresh layout in a loop. A finished countdown calls
     * autoRefresh, and every refresh stops the countdown before requesting again, so a new
     * response can start a fresh countdown. initView calls this after the first request is already
     * sent.
     */
    private final void setupListeners() {
        // Reload the product once the countdown to the opening time runs out
        ((CustomCountDownTimerView3) _$_findCachedViewById(ViewIds.camera)).setTimerFinishListener(new CustomCountDownTimerView3.CountDownFinishListener() {
            @Override
            public void onFinish() {
                ((SmartRefreshLayout) Shop2DDetailActivity.this._$_findCachedViewById(ViewIds.refreshLayout)).autoRefresh();
            }
        });
        ((SmartRefreshLayout) _$_findCachedViewById(ViewIds.refreshLayout)).setOnRefreshListener(new OnRefreshListener() {
            @Override
            public final void onRefresh(RefreshLayout it) {
                // Kotlin's parameter check, which throws if the layout ever passes a null layout.
                Intrinsics.checkNotNullParameter(it, "it");
                ((CustomCountDownTimerView3) Shop2DDetailActivity.this._$_findCachedViewById(ViewIds.camera)).stopCountDown();
                Shop2DDetailActivity.this.requestDetail();
            }
        });
    }

    /**
     * Builds parameters from the shared builder, adds the product id and sends a keyed request
     * whose callback updates this activity when the answer comes back. Nothing is sent if the
     * builder gives null, no activity is attached, or ApiClient has no instance.
     */
    private final void requestDetail() {
        HttpParams params = ApiClient.Companion.getParamsBuilder().build();
        if (params != null) {
            // The product id travels as "p_id" and is taken from the "id" extra of the intent that
            // opened this screen.
            params.put("p_id", getIntent().getStringExtra("id"), new boolean[0]);
        }
        Activity attachedActivity = getAttachedActivity();
        if (attachedActivity != null && params != null) {
            final Shop2DDetailActivity shop2DDetailActivity = this;
            ApiClient client = ApiClient.Companion.getInstance();
            if (client != null) {
                // The callback gets a name, a context and the NewServiceModel class for the base
                // KeyCallback, plus this activity as the screen to update.
                client.requestKeyed(params, "CoinMall/ProductDetail", new ProductDetailCallback("ProductDetail", attachedActivity, NewServiceModel.class, attachedActivity, shop2DDetailActivity, params));
            }
        }
    }

    /**
     * Runs the setup in order: views and settings first, then requestDetail, then setupListeners.
     * The first load is a plain request, not a refresh started by the layout.
     */
    @Override
    public void initView() {
        TextView tv_title = (TextView) _$_findCachedViewById(ViewIds.tv_title);
        Intrinsics.checkNotNullExpressionValue(tv_title, "tv_title");
        tv_title.setText("云杉画廊");
        // Back, buy and voucher views all share onClick, which tells them apart by view id.
        _$_findCachedViewById(ViewIds.iv_back).setOnClickListener(this);
        _$_findCachedViewById(ViewIds.btn_buy).setOnClickListener(this);
        _$_findCachedViewById(ViewIds.tv_use_card).setOnClickListener(this);
        SmartRefreshLayout smartRefreshLayout = (SmartRefreshLayout) _$_findCachedViewById(ViewIds.refreshLayout);
        // The refresh layout gets the library's classic pull-down header, built on the attached
        // activity.
        smartRefreshLayout.setRefreshHeader(new ClassicsHeader(getAttachedActivity()));
        ((CustomCountDownTimerView3) _$_findCachedViewById(ViewIds.camera)).setTextSize(13.0f);
        WebView web_view2 = (WebView) _$_findCachedViewById(ViewIds.web_view2);
        Intrinsics.checkNotNullExpressionValue(web_view2, "web_view2");
        WebSettings settings = web_view2.getSettings();
        Intrinsics.checkNotNullExpressionValue(settings, "web_view2.settings");
        // JavaScript, zoom, overview mode and a wide viewport let the description HTML lay out at
        // device width. SINGLE_COLUMN reflows its content into one column.
        settings.setJavaScriptEnabled(true);
        settings.setBuiltInZoomControls(true);
        settings.setSupportZoom(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // The request is sent before the refresh listener exists, so this first load never goes
        // through onRefresh.
        requestDetail();
        setupListeners();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_shop_detail_2d;
    }

    // Wraps the product description in a page that scales images to the screen width
    final String wrapHtml(String str) {
        // The viewport tag fixes width to the device and turns off user scaling. The img rule caps
        // images at the page width while keeping their aspect ratio. The description is inserted
        // unescaped, so it is parsed as markup.
        return "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> <style>body{background:#FFFFFF}img{max-width: 100%; width:auto; height:auto;} </style></head><body>" + str + "</body></html>";
    }

    /**
     * Called by the callback after each successful parse. Later reads through getProductModel,
     * including the order buttons, see the new object.
     */
    final void setProductModel(MainShopListModel mainShopListModel) {
        this.productModel = mainShopListModel;
    }

    /**
     * Returns the cached view for the id, or calls findViewById once and stores the result.
     * Example: the first lookup of tv_title misses, finds the view and caches it, and the second
     * lookup returns the cached view. A null result is stored too, but because get then returns
     * null, the next call searches again.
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

    /**
     * Read by the callback while it fills the views, so it returns whatever setProductModel stored
     * last.
     */
    public final MainShopListModel getProductModel() {
        return this.productModel;
    }

    /**
     * A null view or an unknown id does nothing, and the back button closes the screen. Buy and
     * voucher both open OrderConfirmActivity with productModel as "model". "first" is "0" for buy
     * and "1" for voucher. Both only act while no refresh is running, so a tap during a load is
     * ignored.
     */
    @Override
    public void onClick(View view) {
        Integer valueOf = view != null ? Integer.valueOf(view.getId()) : null;
        // True for every case except the back button, which skips this block and reaches finish().
        if (valueOf == null || valueOf.intValue() != R.id.iv_back) {
            if (valueOf != null && valueOf.intValue() == R.id.btn_buy) {
                SmartRefreshLayout refreshLayout = (SmartRefreshLayout) _$_findCachedViewById(ViewIds.refreshLayout);
                Intrinsics.checkNotNullExpressionValue(refreshLayout, "refreshLayout");
                if (refreshLayout.isRefreshing()) {
                    return;
                }
                startActivity(new Intent(getAttachedActivity(), OrderConfirmActivity.class).putExtra("model", this.productModel).putExtra("first", "0"));
                return;
            } else if (valueOf == null || valueOf.intValue() != R.id.tv_use_card) {
                return;
            } else {
                SmartRefreshLayout refreshLayout2 = (SmartRefreshLayout) _$_findCachedViewById(ViewIds.refreshLayout);
                Intrinsics.checkNotNullExpressionValue(refreshLayout2, "refreshLayout");
                if (!refreshLayout2.isRefreshing()) {
                    startActivity(new Intent(getAttachedActivity(), OrderConfirmActivity.class).putExtra("model", this.productModel).putExtra("first", "1"));
                    return;
                } else {
                    return;
                }
            }
        }
        // Reached only when the clicked view's id is the back button's id.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ((CustomCountDownTimerView3) _$_findCachedViewById(ViewIds.camera)).stopCountDown();
    }

/**
 * Response handler for the detail request. It holds the screen it updates and passes the name,
 * context and class on to KeyCallback. Both error and success end the refresh indicator.
 */
public static final class ProductDetailCallback extends ApiClient.KeyCallback<NewServiceModel> {
    final Shop2DDetailActivity detailActivity;

    /**
     * The first three arguments go to KeyCallback, and shop2DDetailActivity is kept as the screen
     * to update.
     */
    ProductDetailCallback(String str, android.content.Context context, Class cls, Activity activity, Shop2DDetailActivity shop2DDetailActivity, HttpParams httpParams) {
        super(str, context, cls);
        this.detailActivity = shop2DDetailActivity;
    }

    @Override
    public void onError(com.lzy.okgo.model.Response<NewServiceModel> response) {
        // The base error handling runs first, then the pull indicator is closed so the user can
        // pull again.
        super.onError(response);
        ((SmartRefreshLayout) this.detailActivity._$_findCachedViewById(ViewIds.refreshLayout)).finishRefresh();
    }

    @Override
    public void onSuccess(com.lzy.okgo.model.Response<NewServiceModel> response) {
        // The base handling runs and the refresh is closed before the body is checked. The
        // indicator therefore closes even when the status is not "1".
        super.onSuccess(response);
        ((SmartRefreshLayout) this.detailActivity._$_findCachedViewById(ViewIds.refreshLayout)).finishRefresh();
        // A null response goes to the else branch, where Intrinsics.throwNpe throws
        // NullPointerException. The throw null after it is never reached.
        if (response != null) {
            NewServiceModel body = response.body();
            // Only status "1" changes the screen. A missing body or any other status leaves the
            // views and productModel as they were.
            if (body != null && Intrinsics.areEqual("1", body.getStatus())) {
                Shop2DDetailActivity shop2DDetailActivity = this.detailActivity;
                // The body's data field holds encrypted text. It is decrypted with AesUtil's
                // default key and the result is parsed as JSON into MainShopListModel.
                String decrypted = com.example.sanqing.util.AesUtil.INSTANCE.decryptWithDefaultKey(body.getData());
                Object parseObject = com.alibaba.fastjson.JSON.parseObject(decrypted, MainShopListModel.class);
                // If parsing gives null, this check throws before productModel is replaced.
                Intrinsics.checkNotNullExpressionValue(parseObject, "JSONObject.parseObject(\n…                        )");
                shop2DDetailActivity.setProductModel((MainShopListModel) parseObject);
                com.example.sanqing.util.ImageLoader.Companion.loadImage(this.detailActivity.getAttachedActivity(), this.detailActivity.getProductModel().getL_pic1(), (android.widget.ImageView) this.detailActivity._$_findCachedViewById(ViewIds.iv_product));
                TextView tv_product_name = (TextView) this.detailActivity._$_findCachedViewById(ViewIds.tv_product_name);
                Intrinsics.checkNotNullExpressionValue(tv_product_name, "tv_product_name");
                tv_product_name.setText(this.detailActivity.getProductModel().getL_name());
                // Up to three tags are shown in order, one per tag view. Example: tags ["A","B"]
                // have size 2, so tv_tag_1 shows "A" and tv_tag_2 shows "B". An empty list, or
                // more than three tags, sets no tag views. Visibility 0 is View.VISIBLE and 8 is
                // View.GONE.
                if (!this.detailActivity.getProductModel().getL_tag().isEmpty()) {
                    int size = this.detailActivity.getProductModel().getL_tag().size();
                    if (size != 1) {
                        if (size != 2) {
                            if (size == 3) {
                                TextView tv_tag_1 = (TextView) this.detailActivity._$_findCachedViewById(ViewIds.tv_tag_1);
                                Intrinsics.checkNotNullExpressionValue(tv_tag_1, "tv_tag_1");
                                tv_tag_1.setVisibility(0);
                                TextView tv_tag_12 = (TextView) this.detailActivity._$_findCachedViewById(ViewIds.tv_tag_1);
                                Intrinsics.checkNotNullExpressionValue(tv_tag_12, "tv_tag_1");
                                tv_tag_12.setText(this.detailActivity.getProductModel().getL_tag().get(0));
                                TextView tv_tag_2 = (TextView) this.detailActivity._$_findCachedViewById(ViewIds.tv_tag_2);
                                Intrinsics.checkNotNullExpressionValue(tv_tag_2, "tv_tag_2");
                                tv_tag_2.setVisibility(0);
                                TextView tv_tag_22 = (TextView) this.detailActivity._$_findCachedViewById(ViewIds.tv_tag_2);
                                Intrinsics.checkNotNullExpressionValue(tv_tag_22, "tv_tag_2");
                                tv_tag_22.setText(this.detailActivity.getProductModel().getL_tag().get(1));
                                TextView tv_tag_3 = (TextView) this.detailActivity._$_findCachedViewById(ViewIds.tv_tag_3);
                                Intrinsics.checkNotNullExpressionValue(tv_tag_3, "tv_tag_3");
                                tv_tag_3.setVisibility(0);
                                TextView tv_tag_32 = (TextView) this.detailActivity._$_findCachedViewById(ViewIds.tv_tag_3);
                                Intrinsics.checkNotNullExpressionValue(tv_tag_32, "tv_tag_3");
                                tv_tag_32.setText(this.detailActivity.getProductModel().getL_tag().get(2));
                            }
                        } else {
                            TextView tv_tag_13 = (TextView) this.detailActivity._$_findCachedViewById(ViewIds.tv_tag_1);
                            Intrinsics.checkNotNullExpressionValue(tv_tag_13, "tv_tag_1");
                            tv_tag_13.setVisibility(0);
                            TextView tv_tag_14 = (TextView) this.detailActivity._$_findCachedViewById(ViewIds.tv_tag_1);
                            Intrinsics.checkNotNullExpressionValue(tv_tag_14, "tv_tag_1");
                            tv_tag_14.setText(this.detailActivity.getProductModel().getL_tag().get(0));
                            TextView tv_tag_23 = (TextView) this.detailActivity._$_findCachedViewById(ViewIds.tv_tag_2);
                            Intrinsics.checkNotNullExpressionValue(tv_tag_23, "tv_tag_2");
                            tv_tag_23.setVisibility(0);
                            TextView tv_tag_24 = (TextView) this.detailActivity._$_findCachedViewById(ViewIds.tv_tag_2);
                            Intrinsics.checkNotNullExpressionValue(tv_tag_24, "tv_tag_2");
                            tv_tag_24.setText(this.detailActivity.getProductModel().getL_tag().get(1));
                        }
                    } else {
                        TextView tv_tag_15 = (TextView) this.detailActivity._$_findCachedViewById(ViewIds.tv_tag_1);
                        Intrinsics.checkNotNullExpressionValue(tv_tag_15, "tv_tag_1");
                        tv_tag_15.setVisibility(0);
                        TextView tv_tag_16 = (TextView) this.detailActivity._$_findCachedViewById(ViewIds.tv_tag_1);
                        Intrinsics.checkNotNullExpressionValue(tv_tag_16, "tv_tag_1");
                        tv_tag_16.setText(this.detailActivity.getProductModel().getL_tag().get(0));
                    }
                }
                // The voucher row appears only when state is "1" and vouc_count is not "0".
                // Example: a count of "3" shows "X3".
                if (Intrinsics.areEqual(this.detailActivity.getProductModel().getState(), "1") && !Intrinsics.areEqual(this.detailActivity.getProductModel().getVouc_count(), "0")) {
                    TextView tv_card_num = (TextView) this.detailActivity._$_findCachedViewById(ViewIds.tv_card_num);
                    Intrinsics.checkNotNullExpressionValue(tv_card_num, "tv_card_num");
                    tv_card_num.setText("X" + this.detailActivity.getProductModel().getVouc_count());
                    android.widget.LinearLayout ll_card = (android.widget.LinearLayout) this.detailActivity._$_findCachedViewById(ViewIds.ll_card);
                    Intrinsics.checkNotNullExpressionValue(ll_card, "ll_card");
                    ll_card.setVisibility(0);
                } else {
                    android.widget.LinearLayout ll_card2 = (android.widget.LinearLayout) this.detailActivity._$_findCachedViewById(ViewIds.ll_card);
                    Intrinsics.checkNotNullExpressionValue(ll_card2, "ll_card");
                    ll_card2.setVisibility(8);
                }
                // State "1" shows the time row and hides the buy button, and any other state does
                // the reverse.
                if (Intrinsics.areEqual(this.detailActivity.getProductModel().getState(), "1")) {
                    android.widget.LinearLayout time_ll = (android.widget.LinearLayout) this.detailActivity._$_findCachedViewById(ViewIds.time_ll);
                    Intrinsics.checkNotNullExpressionValue(time_ll, "time_ll");
                    time_ll.setVisibility(0);
                    TextView btn_buy = (TextView) this.detailActivity._$_findCachedViewById(ViewIds.btn_buy);
                    Intrinsics.checkNotNullExpressionValue(btn_buy, "btn_buy");
                    // Example for the countdown below: an open time 10 s from now starts a 10,500
                    // ms countdown, and when it ends the finish listener refreshes and the state
                    // is read again. An open time at or before now starts nothing.
                    btn_buy.setVisibility(8);
                    // Count down to the opening time, with half a second of margin
                    if (com.example.sanqing.util.TimeUtils.Companion.toMillis(this.detailActivity.getProductModel().getOpen_time()) > System.currentTimeMillis()) {
                        ((CustomCountDownTimerView3) this.detailActivity._$_findCachedViewById(ViewIds.camera)).startCountDown((com.example.sanqing.util.TimeUtils.Companion.toMillis(this.detailActivity.getProductModel().getOpen_time()) - System.currentTimeMillis()) + 500);
                    }
                } else {
                    android.widget.LinearLayout time_ll2 = (android.widget.LinearLayout) this.detailActivity._$_findCachedViewById(ViewIds.time_ll);
                    Intrinsics.checkNotNullExpressionValue(time_ll2, "time_ll");
                    time_ll2.setVisibility(8);
                    TextView btn_buy2 = (TextView) this.detailActivity._$_findCachedViewById(ViewIds.btn_buy);
                    Intrinsics.checkNotNullExpressionValue(btn_buy2, "btn_buy");
                    btn_buy2.setVisibility(0);
                }
                TextView tv_cate = (TextView) this.detailActivity._$_findCachedViewById(ViewIds.tv_cate);
                Intrinsics.checkNotNullExpressionValue(tv_cate, "tv_cate");
                // The category label is hidden only when cateID is "1".
                tv_cate.setVisibility(!Intrinsics.areEqual(this.detailActivity.getProductModel().getCateID(), "1") ? 0 : 8);
                TextView tv_e_num = (TextView) this.detailActivity._$_findCachedViewById(ViewIds.tv_e_num);
                Intrinsics.checkNotNullExpressionValue(tv_e_num, "tv_e_num");
                // stringPlus appends the unit character to the value, so e_num and limit_num each
                // show as a number followed by one character.
                tv_e_num.setText(Intrinsics.stringPlus(this.detailActivity.getProductModel().getE_num(), "份"));
                TextView tv_purchase_num = (TextView) this.detailActivity._$_findCachedViewById(ViewIds.tv_purchase_num);
                Intrinsics.checkNotNullExpressionValue(tv_purchase_num, "tv_purchase_num");
                tv_purchase_num.setText(Intrinsics.stringPlus(this.detailActivity.getProductModel().getLimit_num(), "份"));
                TextView tv_remainder = (TextView) this.detailActivity._$_findCachedViewById(ViewIds.tv_remainder);
                Intrinsics.checkNotNullExpressionValue(tv_remainder, "tv_remainder");
                // Casting 20221 to char makes the + append a single character rather than the
                // digits, so the text is the prefix, the stock and that character.
                tv_remainder.setText("剩余" + this.detailActivity.getProductModel().getStock() + (char) 20221);
                TextView tv_business = (TextView) this.detailActivity._$_findCachedViewById(ViewIds.tv_business);
                Intrinsics.checkNotNullExpressionValue(tv_business, "tv_business");
                tv_business.setText(this.detailActivity.getProductModel().getIssuer());
                TextView tv_time = (TextView) this.detailActivity._$_findCachedViewById(ViewIds.tv_time);
                Intrinsics.checkNotNullExpressionValue(tv_time, "tv_time");
                tv_time.setText(this.detailActivity.getProductModel().getOpen_time());
                TextView tv_content = (TextView) this.detailActivity._$_findCachedViewById(ViewIds.tv_content);
                Intrinsics.checkNotNullExpressionValue(tv_content, "tv_content");
                tv_content.setText(this.detailActivity.getProductModel().getPro_des());
                TextView tv_product_money = (TextView) this.detailActivity._$_findCachedViewById(ViewIds.tv_product_money);
                Intrinsics.checkNotNullExpressionValue(tv_product_money, "tv_product_money");
                // The unit price is shown after a full-width currency sign.
                tv_product_money.setText("￥" + this.detailActivity.getProductModel().getL_danjia());
                TextView tv_more = (TextView) this.detailActivity._$_findCachedViewById(ViewIds.tv_more);
                Intrinsics.checkNotNullExpressionValue(tv_more, "tv_more");
                // Built the same way as the remainder text: a prefix, prior_num, then the same
                // single char.
                tv_more.setText("剩余优先购：" + this.detailActivity.getProductModel().getPrior_num() + (char) 20221);
                // Only state "2" gets the active button style and is clickable; in every other state
                // the button is grey and made unclickable.
                if (Intrinsics.areEqual(this.detailActivity.getProductModel().getState(), "2")) {
                    ((TextView) this.detailActivity._$_findCachedViewById(ViewIds.btn_buy)).setBackgroundResource(R.drawable.shape_solid_login_corner_35);
                    ((TextView) this.detailActivity._$_findCachedViewById(ViewIds.btn_buy)).setClickable(true);
                } else {
                    ((TextView) this.detailActivity._$_findCachedViewById(ViewIds.btn_buy)).setBackgroundResource(R.drawable.shape_solid_gray_corner_35);
                    TextView btn_buy3 = (TextView) this.detailActivity._$_findCachedViewById(ViewIds.btn_buy);
                    Intrinsics.checkNotNullExpressionValue(btn_buy3, "btn_buy");
                    btn_buy3.setClickable(false);
                }
                // The last step loads the description into the WebView.
                Shop2DDetailActivity shop2DDetailActivity2 = this.detailActivity;
                // l_text is the HTML description, and pro_des above is plain text for tv_content.
                String l_text = shop2DDetailActivity2.getProductModel().getL_text();
                // A null description leaves the page as it is.
                if (l_text != null) {
                    WebView webView = (WebView) this.detailActivity._$_findCachedViewById(ViewIds.web_view2);
                    // The app's configured base URL serves as the page's base, so relative links
                    // in the description resolve against it.
                    String baseUrl = com.example.sanqing.util.AppConfig.shared.getBaseUrl();
                    String wrapHtml = shop2DDetailActivity2.wrapHtml(l_text);
                    // The wrapped HTML is loaded as UTF-8 text/html with no history URL.
                    webView.loadDataWithBaseURL(baseUrl, wrapHtml, "text/html", "utf-8", null);
                }
            }
        } else {
            // Raised when the success response itself is null.
            Intrinsics.throwNpe();
            throw null;
        }
    }
}
}
