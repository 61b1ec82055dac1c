package com.example.sanqing.activity;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.sanqing.ViewIds;
import com.example.sanqing.h.api.ApiClient;
import com.example.sanqing.util.AesUtil;
import com.example.sanqing.util.AppConfig;
import com.example.sanqing.util.ImageLoader;
import com.example.sanqing.model.MyShopDetailModel;
import com.example.sanqing.model.NewServiceModel;
import com.google.gson.Gson;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

/**
 * Applies the decrypted collection detail to the owning activity's views.
 */
public final class DetailCallback extends ApiClient.ApiCallback<NewServiceModel> {

    final MyShop2DDetailActivity detailActivity;

    /**
     * activity and httpParams are accepted but not kept. Only owner is stored.
     */
    DetailCallback(
            String callback,
            Context context,
            Class responseClass,
            Activity activity,
            MyShop2DDetailActivity owner,
            HttpParams httpParams
            ) {
        super(callback, context, responseClass);
        detailActivity=owner;
    }

    @Override
    public void onSuccess(Response<NewServiceModel> response) {
        // The base callback runs first.
        super.onSuccess(response);
        NewServiceModel body = response.body();
        // Only status "1" counts as success. Any other status, or a null body, leaves the screen
        // unchanged.
        if (body != null && "1".equals(body.getStatus())) {
            // The payload is encrypted, so it is decrypted with the default key before being
            // parsed as JSON.
            String data = AesUtil.instance.decryptWithDefaultKey(body.getData());
            Gson gson = new Gson();
            // The activity's detail is replaced, so later share and click handlers read these
            // values.
            MyShop2DDetailActivity.setDetail(detailActivity,
                    gson.fromJson(data,
                            MyShopDetailModel.class));
            // display_type "2" shows the 2D image. Any other value, null included, shows the 3D
            // web view loading show_url.
            if ("2".equals(MyShop2DDetailActivity.getDetail(detailActivity).getDisplay_type())) {
                detailActivity.findCachedViewById(ViewIds.rl_2d).setVisibility(View.VISIBLE);
                detailActivity.findCachedViewById(ViewIds.rl_3d).setVisibility(View.GONE);
                ImageLoader.instance.load(
                        detailActivity.getAttachedActivity(),
                        MyShop2DDetailActivity.getDetail(detailActivity).getShow_url(),
                        (ImageView) detailActivity.findCachedViewById(ViewIds.iv_product));
            } else {
                detailActivity.findCachedViewById(ViewIds.rl_2d).setVisibility(View.GONE);
                detailActivity.findCachedViewById(ViewIds.rl_3d).setVisibility(View.VISIBLE);
                String url = MyShop2DDetailActivity.getDetail(detailActivity).getShow_url();
                // A missing show_url leaves the 3D view blank instead of loading anything.
                if (url != null) {
                    ((WebView) detailActivity.findCachedViewById(ViewIds.iv_product_3d)).loadUrl(url);
                }
            }


            // tran_zt "0" shows the transfer title blocks (ll_1, ll_3). Every other value shows
            // ownership and chain fields (ll_2, ll_4).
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
            String html = MyShop2DDetailActivity.wrapLocalHtml(detailActivity,
                    MyShop2DDetailActivity.getDetail(detailActivity).getL_text());
            // wrapLocalHtml always returns a string, so this branch always runs. The app base URL
            // lets relative links in the HTML resolve.
            if (html != null) {
                ((WebView) detailActivity.findCachedViewById(ViewIds.web_view2)).loadDataWithBaseURL(
                        AppConfig.BaseUrlHolder.getBaseUrl(),
                        html, "text/html", "utf-8", null);
            }

        }


    }
}
