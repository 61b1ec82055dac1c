/*
 * Shows the detail of one collection item whose id arrives as the "id" intent extra. initView sets
 * up two WebViews (one for the HTML description, one for the 3D view), the toolbar icons and the
 * click handlers, then calls loadDetail, which posts "NFT/GetNFTDetail". The nested DetailCallback
 * decrypts and parses the reply into the shared detail field and fills the views, picking the 2D
 * image or the 3D page by display_type and the transfer or ownership rows by tran_zt. The share,
 * certificate, circulation and transfer actions read that same field, so until the reply arrives
 * they see the empty model created with the activity. A RefreshEvent posted on EventBus closes the
 * screen.
 */
package com.example.sanqing.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.example.sanqing.R;
import com.example.sanqing.ViewIds;
import com.example.sanqing.base.BaseActivity;
import com.example.sanqing.event.RefreshEvent;
import com.example.sanqing.h.api.ApiClient;
import com.example.sanqing.util.ToastUtil;
import com.example.sanqing.model.MyShopDetailModel;
import com.example.sanqing.model.NewServiceModel;
import com.lzy.okgo.model.HttpParams;

import java.util.HashMap;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

//我的藏品 2D 3D
public final class MyShop2DDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Maps boxed view ids to views, filled lazily by findCachedViewById so each id is normally
     * looked up in the layout once.
     */
    private HashMap viewCache;

    /**
     * Returns the cached view for the id, or calls findViewById and stores the result; a null
     * result is stored too, but because get then returns null the layout is searched again on the
     * next call.
     */
    public View findCachedViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = (View) viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    /**
     * Starts as an empty model so the click handlers have an object to read before the detail
     * reply has been parsed; DetailCallback replaces it through setDetail.
     */
    private MyShopDetailModel detail = new MyShopDetailModel();

    /**
     * These static accessors are the path DetailCallback uses to read the detail, wrap HTML and
     * replace the detail.
     */
    public static final MyShopDetailModel getDetail(MyShop2DDetailActivity activity) {
        return activity.detail;
    }

    public static final String wrapLocalHtml(MyShop2DDetailActivity activity, String html) {
        return activity.getHtmlData(html);
    }

    public static final void setDetail(MyShop2DDetailActivity activity, MyShopDetailModel detail) {
        activity.detail = detail;
    }

    /**
     * Wraps a fragment in a full page with a viewport meta tag and CSS that caps images at the
     * screen width; "<p>a</p>" becomes "<html><head>…</head><body><p>a</p></body></html>". String
     * concatenation turns a null fragment into the text null, so the result is never null.
     */
    private String getHtmlData(String bodyHTML) {
        return "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> <style>body{background:#FFFFFF}img{max-width: 100%; width:auto; height:auto;} </style>"
                + "</head><body>" + bodyHTML + "</body></html>";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Registration happens in onStart but removal only here, so the screen stays subscribed
        // while stopped in the background and still closes on a RefreshEvent posted then.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Any RefreshEvent, whatever its contents, closes this screen on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)//在ui线程执行
    public void onEvent(RefreshEvent userInfo) {
        finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs again each time the screen returns to the foreground, and EventBus throws
        // if the same subscriber registers twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_shop_detail_2d;
    }

    @Override
    public void initView() {
        ((TextView) findCachedViewById(ViewIds.tv_title)).setText("我的藏品详情");
        // The description WebView gets JavaScript, pinch zoom, a wide viewport that fits the page
        // to the screen, and single-column layout.
        WebSettings settings = ((WebView) findCachedViewById(ViewIds.web_view2)).getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setBuiltInZoomControls(true); //支持缩放
        settings.setSupportZoom(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        // The 3D WebView gets the same settings; it loads show_url when display_type is anything
        // other than "2".
        WebSettings settings3D = ((WebView) findCachedViewById(ViewIds.iv_product_3d)).getSettings();
        settings3D.setJavaScriptEnabled(true);
        settings3D.setBuiltInZoomControls(true); //支持缩放
        settings3D.setSupportZoom(true);
        settings3D.setLoadWithOverviewMode(true);
        settings3D.setUseWideViewPort(true);
        settings3D.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        findCachedViewById(ViewIds.iv_right).setVisibility(View.VISIBLE);
        findCachedViewById(ViewIds.iv_right2).setVisibility(View.VISIBLE);
        ((ImageView) findCachedViewById(ViewIds.iv_right)).setImageResource(R.mipmap.right_1);
        ((ImageView) findCachedViewById(ViewIds.iv_right2)).setImageResource(R.mipmap.right_2);

        // While a finger is down on the 3D view, the parent is told not to intercept, so drags
        // reach the web content instead of scrolling the page; ACTION_UP hands interception back.
        findCachedViewById(ViewIds.iv_product_3d).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                //抬起前禁止父布局拦截触摸事件，抬起后恢复
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    ((WebView) findCachedViewById(ViewIds.iv_product_3d)).requestDisallowInterceptTouchEvent(false);
                } else {
                    ((WebView) findCachedViewById(ViewIds.iv_product_3d)).requestDisallowInterceptTouchEvent(true);
                }
                // Returning false leaves the event unconsumed, so the WebView still receives and
                // handles the touch itself.
                return false;
            }
        });
        // The request is asynchronous, so the detail views are filled later by DetailCallback, not
        // by the time this returns.
        loadDetail();
        // These five views all route their clicks to onClick, which tells them apart by id.
        for (int id : new int[]{ViewIds.iv_back, ViewIds.iv_right, ViewIds.iv_right2, ViewIds.btn_buy, ViewIds.tv_transfer}) {
            findCachedViewById(id).setOnClickListener(this);
        }
    }

    /**
     * Shares through the ShareSDK platform named by pName: fixed title and site text, links taken
     * from share_url, text from name and image from url of the current detail. Complete, cancel
     * and error each show a toast.
     */
    private void share(String pName) {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setShareType(4);
        sp.setTitle("示例画廊");
        sp.setTitleUrl(detail.getShare_url()); // 标题的超链接
        sp.setText(detail.getName());
        sp.setImageUrl(detail.getUrl());
        sp.setSite("示例画廊");
        sp.setSiteUrl(detail.getShare_url());
        sp.setUrl(detail.getShare_url());
        Platform qzone = ShareSDK.getPlatform(pName);
        qzone.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                ToastUtil.Companion.showShortToast(getAttachedActivity(), "分享成功");
            }

            @Override
            public void onCancel(Platform platform, int i) {
                ToastUtil.Companion.showShortToast(getAttachedActivity(), "取消分享");
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                ToastUtil.Companion.showShortToast(getAttachedActivity(), "未知错误");
            }
        }); // 设置分享事件回调
        // 执行分享
        qzone.share(sp);
    }

    /**
     * Sends the intent's "id" as n_id to NFT/GetNFTDetail with a DetailCallback tagged
     * "GetNFTDetail". Nothing is sent if the params builder returns null, no activity is attached,
     * or no client instance exists.
     */
    private void loadDetail() {
        HttpParams httpParams = ApiClient.Companion.getParamsBuilder().build();
        if (httpParams != null) {
            httpParams.put("n_id", getIntent().getStringExtra("id"), new boolean[0]);
        }
        Activity activity = getAttachedActivity();
        if (activity != null && httpParams != null) {
            ApiClient apiClient = ApiClient.Companion.getInstance();
            if (apiClient != null) {
                apiClient.requestKeyed(httpParams, "NFT/GetNFTDetail", new DetailCallback("GetNFTDetail", activity, NewServiceModel.class, activity, this, httpParams));
            }
        }
    }

    @Override
    public void onClick(View v) {
        // A null view gives a null id, which matches no branch, so nothing happens.
        Integer id= (v!=null) ?v.getId():null;
        if (id == null) {
        } else if (id == R.id.iv_back) {
            finish();

        } else if (id == R.id.iv_right) {
            share(Wechat.NAME);


        } else if (id == R.id.iv_right2) {
            //数字证书
            startActivity(new Intent(getAttachedActivity(), CertificateActivity.class)
                    .putExtra("id", getIntent().getStringExtra("id")));
        } else if (id == R.id.btn_buy) {
            //转增
            startActivity(new Intent(getAttachedActivity(), CirculationActivity.class)
                    .putExtra("type", "1")
                    .putExtra("first","0")
                    .putExtra("id", detail.getN_id()));

        } else if (id == R.id.tv_transfer) {
            // The whole detail model travels as the "model" extra, which the putExtra overloads
            // allow only for Serializable or Parcelable values.
            startActivity(new Intent(getAttachedActivity(), TransferActivity.class).putExtra("model", detail).putExtra("first", "0"));
        }
    }

/**
 * Receives the detail reply; only status "1" decrypts and parses data into a MyShopDetailModel,
 * stores it in the activity and fills every view. Any other status leaves the screen as laid out.
 */
public static final class DetailCallback extends ApiClient.KeyCallback<NewServiceModel> {

    final MyShop2DDetailActivity detailActivity;

    DetailCallback(
            String callback,
            android.content.Context context,
            Class responseClass,
            Activity activity,
            MyShop2DDetailActivity owner,
            HttpParams httpParams
            ) {
        super(callback, context, responseClass);
        detailActivity=owner;
    }

    @Override
    public void onSuccess(com.lzy.okgo.model.Response<NewServiceModel> response) {
        super.onSuccess(response);
        NewServiceModel body = response.body();
        if (body != null && "1".equals(body.getStatus())) {
            String data = com.example.sanqing.util.AesUtil.INSTANCE.decryptWithDefaultKey(body.getData());
            com.google.gson.Gson gson = new com.google.gson.Gson();
            // Replacing the activity's detail here is what makes later clicks use the server's
            // values instead of the empty model.
            MyShop2DDetailActivity.setDetail(detailActivity,
                    gson.fromJson(data,
                            MyShopDetailModel.class));
            // display_type "2" shows the 2D area and loads show_url as an image; any other value,
            // including null, shows the 3D area instead.
            if ("2".equals(MyShop2DDetailActivity.getDetail(detailActivity).getDisplay_type())) {
                detailActivity.findCachedViewById(ViewIds.rl_2d).setVisibility(View.VISIBLE);
                detailActivity.findCachedViewById(ViewIds.rl_3d).setVisibility(View.GONE);
                com.example.sanqing.util.ImageLoader.Companion.loadImage(
                        detailActivity.getAttachedActivity(),
                        MyShop2DDetailActivity.getDetail(detailActivity).getShow_url(),
                        (ImageView) detailActivity.findCachedViewById(ViewIds.iv_product));
            } else {
                detailActivity.findCachedViewById(ViewIds.rl_2d).setVisibility(View.GONE);
                detailActivity.findCachedViewById(ViewIds.rl_3d).setVisibility(View.VISIBLE);
                String url = MyShop2DDetailActivity.getDetail(detailActivity).getShow_url();
                // With a null show_url the 3D area is shown but nothing is loaded into it.
                if (url != null) {
                    ((WebView) detailActivity.findCachedViewById(ViewIds.iv_product_3d)).loadUrl(url);
                }
            }


            // tran_zt "0" puts tran_title in both title views and shows rows ll_1 and ll_3; any
            // other value, null included, shows ll_2 and ll_4 with the owner name, collect time,
            // owner, uri hash and tx hash. After either branch, price, name, code, issuer, release
            // time and remark are set for both layouts, the price with a ￥ prefix (l_danjia 99
            // shows ￥99).
            if ("0".equals(MyShop2DDetailActivity.getDetail(detailActivity).getTran_zt())) {
                ((TextView) detailActivity.findCachedViewById(ViewIds.tv_tran_title)).setText(MyShop2DDetailActivity.getDetail(detailActivity).getTran_title());
                ((TextView) detailActivity.findCachedViewById(ViewIds.tv_tran_title_2)).setText(MyShop2DDetailActivity.getDetail(detailActivity).getTran_title());
                detailActivity.findCachedViewById(ViewIds.ll_1).setVisibility(View.VISIBLE);
                detailActivity.findCachedViewById(ViewIds.ll_3).setVisibility(View.VISIBLE);
                detailActivity.findCachedViewById(ViewIds.ll_2).setVisibility(View.GONE);
                detailActivity.findCachedViewById(ViewIds.ll_4).setVisibility(View.GONE);
            } else {
                detailActivity.findCachedViewById(ViewIds.ll_1).setVisibility(View.GONE);
                detailActivity.findCachedViewById(ViewIds.ll_3).setVisibility(View.GONE);
                detailActivity.findCachedViewById(ViewIds.ll_2).setVisibility(View.VISIBLE);
                detailActivity.findCachedViewById(ViewIds.ll_4).setVisibility(View.VISIBLE);
                ((TextView) detailActivity.findCachedViewById(ViewIds.tv_user_name)).setText(MyShop2DDetailActivity.getDetail(detailActivity).getU_name());
                ((TextView) detailActivity.findCachedViewById(ViewIds.tv_collection_time)).setText(MyShop2DDetailActivity.getDetail(detailActivity).getCollect_time());
                ((TextView) detailActivity.findCachedViewById(ViewIds.tv_save_address)).setText(MyShop2DDetailActivity.getDetail(detailActivity).getOwner());
                ((TextView) detailActivity.findCachedViewById(ViewIds.tv_contract_address)).setText(MyShop2DDetailActivity.getDetail(detailActivity).getUri_hash());
                ((TextView) detailActivity.findCachedViewById(ViewIds.tv_hash_address)).setText(MyShop2DDetailActivity.getDetail(detailActivity).getTx_hash());
            }
            ((TextView) detailActivity.findCachedViewById(ViewIds.tv_product_money)).setText("￥" + MyShop2DDetailActivity.getDetail(detailActivity).getL_danjia());
            ((TextView) detailActivity.findCachedViewById(ViewIds.tv_product_name)).setText(MyShop2DDetailActivity.getDetail(detailActivity).getName());
            ((TextView) detailActivity.findCachedViewById(ViewIds.tv_cate)).setText("编号：" + MyShop2DDetailActivity.getDetail(detailActivity).getCode());
            ((TextView) detailActivity.findCachedViewById(ViewIds.tv_cate_3d)).setText("编号：" + MyShop2DDetailActivity.getDetail(detailActivity).getCode());
            ((TextView) detailActivity.findCachedViewById(ViewIds.tv_business)).setText(MyShop2DDetailActivity.getDetail(detailActivity).getIssuer());

            ((TextView) detailActivity.findCachedViewById(ViewIds.tv_time)).setText(MyShop2DDetailActivity.getDetail(detailActivity).getRelease_time());
            ((TextView) detailActivity.findCachedViewById(ViewIds.tv_content)).setText(MyShop2DDetailActivity.getDetail(detailActivity).getRemark());
            // l_text is wrapped into a full page and loaded with the AppConfig base URL, so
            // relative links and images in it resolve against that server; the page is sent as
            // text/html in utf-8 with no history URL.
            String html = MyShop2DDetailActivity.wrapLocalHtml(detailActivity,
                    MyShop2DDetailActivity.getDetail(detailActivity).getL_text());
            if (html != null) {
                ((WebView) detailActivity.findCachedViewById(ViewIds.web_view2)).loadDataWithBaseURL(
                        com.example.sanqing.util.AppConfig.shared.getBaseUrl(),
                        html, "text/html", "utf-8", null);
            }

        }


    }
}
}
