/*
 * Handles the product-detail response for MallListDetailActivity. When the status is "1", it
 * AES-decrypts the data field with the default key and parses it into a MallDetailModel. It stores
 * that model on the activity through its static accessor, then fills the activity's views by
 * reading the model back. The display type picks the image layout or the web layout, the category
 * decides whether the ownership rows are filled or the middle block is hidden, and flag_account
 * picks the button background. A null body or any other status leaves the screen as it was.
 */
package com.example.sanqing.activity;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import kotlin.jvm.internal.Intrinsics;

import com.example.sanqing.ViewIds;
import com.example.sanqing.h.api.ApiClient;
import com.example.sanqing.model.MallDetailModel;
import com.example.sanqing.model.NewServiceModel;
import com.example.sanqing.util.AesUtil;
import com.example.sanqing.util.AppConfig;
import com.example.sanqing.util.ImageLoader;
import com.google.gson.Gson;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

/**
 * 藏品列表详情请求回调类
 * 处理藏品列表详情的响应数据解析和页面更新
 */
public final class DetailCallback extends ApiClient.KeyCallback<NewServiceModel> {
    /**
     * The detail screen whose cached views and detailModel field this callback updates; it is the
     * only state the callback keeps for onSuccess.
     */
    final MallListDetailActivity listActivity;

    /**
     * Passes the key, context and model class on to KeyCallback and keeps the detail activity so
     * the response can be written back into it.
     */
    DetailCallback(String key, Context context, Class modelClass, Activity activity, MallListDetailActivity listActivity, HttpParams params) {
        super(key, context, modelClass);
        this.listActivity = listActivity;
    }

    /**
     * 请求成功回调，处理藏品详情数据并更新UI
     * @param response 网络请求响应对象
     */
    @Override
    public void onSuccess(Response<NewServiceModel> response) {
        // The base class sees the response first; all parsing and view updates below run only
        // after it returns.
        super.onSuccess(response);
        // A null response throws a NullPointerException from Intrinsics.throwNpe; the throw null
        // that follows exists only for Java's flow analysis and is never reached.
        if (response == null) {
           Intrinsics.throwNpe();
           throw null;
        } else {
            // 从响应中解析藏品详情数据
            NewServiceModel model = response.body();
            // Only the exact status string "1" counts as success. Intrinsics.areEqual tolerates a
            // null status, so a null body, a null status or any other value skips everything and
            // leaves the previously stored model and views untouched.
            if (model != null && Intrinsics.areEqual("1", model.getStatus())) {
                // 解密响应数据
                AesUtil aesUtil = AesUtil.INSTANCE;
                // The data field arrives encrypted; decryptWithDefaultKey turns it back into the
                // JSON object text that Gson parses next.
                String data = aesUtil.decryptWithDefaultKey(model.getData());
                Gson gson = new Gson();
                MallListDetailActivity activity = this.listActivity;
                // Gson maps the JSON object onto MallDetailModel fields by name; empty or null
                // JSON text makes fromJson return null, which the next check catches.
                Object parsed = gson.fromJson(data, MallDetailModel.class);
                // Throws with this expression text if parsing produced null, so detailModel is
                // never replaced by null.
                Intrinsics.checkNotNullExpressionValue(parsed, "gson.fromJson(data,\n    …lDetailModel::class.java)");
                // 保存藏品详情数据
                MallListDetailActivity.access$setDetailModel$p(activity, (MallDetailModel)parsed);
                // 根据显示类型显示2D或3D展示方式
                if (Intrinsics.areEqual(MallListDetailActivity.access$getDetailModel$p(this.listActivity)
                   .getDisplay_type(), "2")) {
                   // 显示类型为2D
                   ConstraintLayout layout2d = (ConstraintLayout) this.listActivity._$_findCachedViewById(ViewIds.rl_2d);
                   // The two layouts are mutually exclusive. For display type "2" the image layout
                   // becomes visible and the web layout is set to GONE, so it takes no space.
                   Intrinsics.checkNotNullExpressionValue(layout2d, "rl_2d");
                   layout2d.setVisibility(View.VISIBLE);
                   ConstraintLayout layout3d = (ConstraintLayout) this.listActivity._$_findCachedViewById(ViewIds.rl_3d);
                   Intrinsics.checkNotNullExpressionValue(layout3d, "rl_3d");
                   // 隐藏3D模式的视图
                   layout3d.setVisibility(View.GONE);
                   // 加载藏品图片
                   ImageLoader.Companion imageLoader = ImageLoader.Companion;
                   Activity attachedActivity = this.listActivity.getAttachedActivity();
                   // The same show_url field serves both modes; here it is treated as an image
                   // address and loaded into iv_product with the attached activity as context.
                   String showUrl = MallListDetailActivity.access$getDetailModel$p(this.listActivity).getShow_url();
                   ImageView productView = (ImageView) this.listActivity._$_findCachedViewById(ViewIds.iv_product);
                   imageLoader.loadImage(attachedActivity, showUrl, productView);
                } else {
                    // 显示类型为3D
                    ConstraintLayout layout2d = (ConstraintLayout) this.listActivity._$_findCachedViewById(ViewIds.rl_2d);
                    Intrinsics.checkNotNullExpressionValue(layout2d, "rl_2d");
                    layout2d.setVisibility(View.GONE);
                    ConstraintLayout layout3d = (ConstraintLayout) this.listActivity._$_findCachedViewById(ViewIds.rl_3d);
                    Intrinsics.checkNotNullExpressionValue(layout3d, "rl_3d");
                    // 显示3D模式的视图
                    layout3d.setVisibility(View.VISIBLE);
                    // Any display type other than "2", including null, lands here, and show_url is
                    // loaded as a page into the WebView that initView configured with JavaScript
                    // and zoom.
                    String showUrl = MallListDetailActivity.access$getDetailModel$p(this.listActivity).getShow_url();
                    // A null show_url skips loadUrl, so the WebView keeps whatever it showed
                    // before.
                    if (showUrl != null) {
                       ((WebView) this.listActivity._$_findCachedViewById(ViewIds.iv_product_3d)).loadUrl(showUrl);
                    }
                }
                // 根据分类设置UI显示
                if (Intrinsics.areEqual(MallListDetailActivity.access$getDetailModel$p(this.listActivity)
                   .getCateID(), "1")) {
                   // 分类为 1 时显示持有人、收藏时间和地址哈希信息
                   TextView textView = (TextView) this.listActivity._$_findCachedViewById(ViewIds.tv_user_name);
                   // For category "1" five rows are filled from the stored model: user name,
                   // collect time, owner, uri_hash and tx_hash. Each is read fresh through the
                   // accessor rather than from the local parsed object.
                   Intrinsics.checkNotNullExpressionValue(textView, "tv_user_name");
                   textView.setText((CharSequence)MallListDetailActivity.access$getDetailModel$p(this.listActivity).getU_name());
                   textView = (TextView) this.listActivity._$_findCachedViewById(ViewIds.tv_collection_time);
                   Intrinsics.checkNotNullExpressionValue(textView, "tv_collection_time");
                   textView.setText((CharSequence)MallListDetailActivity.access$getDetailModel$p(this.listActivity).getCollect_time());
                   textView = (TextView) this.listActivity._$_findCachedViewById(ViewIds.tv_save_address);
                   Intrinsics.checkNotNullExpressionValue(textView, "tv_save_address");
                   textView.setText((CharSequence)MallListDetailActivity.access$getDetailModel$p(this.listActivity).getOwner());
                   textView = (TextView) this.listActivity._$_findCachedViewById(ViewIds.tv_contract_address);
                   Intrinsics.checkNotNullExpressionValue(textView, "tv_contract_address");
                   textView.setText((CharSequence)MallListDetailActivity.access$getDetailModel$p(this.listActivity).getUri_hash());
                   textView = (TextView) this.listActivity._$_findCachedViewById(ViewIds.tv_hash_address);
                   Intrinsics.checkNotNullExpressionValue(textView, "tv_hash_address");
                   textView.setText((CharSequence)MallListDetailActivity.access$getDetailModel$p(this.listActivity).getTx_hash());
                } else {
                    // 其他分类隐藏中间信息区域
                    LinearLayout midLayout = (LinearLayout) this.listActivity._$_findCachedViewById(ViewIds.ll_mid);
                    // Other categories hide the whole middle block instead of clearing its rows,
                    // so whatever text those rows hold is never visible.
                    Intrinsics.checkNotNullExpressionValue(midLayout, "ll_mid");
                    midLayout.setVisibility(View.GONE);
                }

                // 根据 flag_account 设置按钮背景
                ((TextView) this.listActivity._$_findCachedViewById(ViewIds.btn_certificate)).setBackgroundResource(Intrinsics.areEqual(MallListDetailActivity.access$getDetailModel$p(this.listActivity)
                   .getFlag_account(), "1") ? com.example.sanqing.R.drawable.shape_solid_red_corner_35 : com.example.sanqing.R.drawable.shape_solid_shop_type_35_4);
                // 设置商品基本信息：名称、数量、发行方、时间、介绍、售价
                TextView infoView = (TextView) this.listActivity._$_findCachedViewById(ViewIds.tv_product_name);
                // The fields from here on are set for every display type and category, after the
                // button background has been chosen from flag_account.
                Intrinsics.checkNotNullExpressionValue(infoView, "tv_product_name");
                infoView.setText((CharSequence)MallListDetailActivity.access$getDetailModel$p(this.listActivity).getL_name());
                infoView = (TextView) this.listActivity._$_findCachedViewById(ViewIds.tv_left_num);
                Intrinsics.checkNotNullExpressionValue(infoView, "tv_left_num");
                // The unit suffix is appended with Intrinsics.stringPlus, which turns a null
                // total_num into the text "null" followed by the unit rather than throwing.
                infoView.setText((CharSequence)Intrinsics.stringPlus(MallListDetailActivity.access$getDetailModel$p(this.listActivity).getTotal_num(), "份"));
                infoView = (TextView) this.listActivity._$_findCachedViewById(ViewIds.tv_right_num);
                Intrinsics.checkNotNullExpressionValue(infoView, "tv_right_num");
                // e_num goes to the right-hand count with the same suffix and the same null
                // behaviour.
                infoView.setText((CharSequence)Intrinsics.stringPlus(MallListDetailActivity.access$getDetailModel$p(this.listActivity).getE_num(), "份"));
                infoView = (TextView) this.listActivity._$_findCachedViewById(ViewIds.tv_business);
                Intrinsics.checkNotNullExpressionValue(infoView, "tv_business");
                infoView.setText((CharSequence)MallListDetailActivity.access$getDetailModel$p(this.listActivity).getIssuer());
                infoView = (TextView) this.listActivity._$_findCachedViewById(ViewIds.tv_time);
                Intrinsics.checkNotNullExpressionValue(infoView, "tv_time");
                // open_time is shown exactly as the server sent it; no date formatting happens
                // here.
                infoView.setText((CharSequence)MallListDetailActivity.access$getDetailModel$p(this.listActivity).getOpen_time());
                infoView = (TextView) this.listActivity._$_findCachedViewById(ViewIds.tv_content);
                Intrinsics.checkNotNullExpressionValue(infoView, "tv_content");
                infoView.setText((CharSequence)MallListDetailActivity.access$getDetailModel$p(this.listActivity).getRemark());
                infoView = (TextView) this.listActivity._$_findCachedViewById(ViewIds.tv_price);
                Intrinsics.checkNotNullExpressionValue(infoView, "tv_price");
                // The price gets the yuan sign as a prefix; plain string concatenation also shows
                // a null l_danjia as "null".
                infoView.setText((CharSequence)("￥" + MallListDetailActivity.access$getDetailModel$p(this.listActivity).getL_danjia()));
                MallListDetailActivity detailActivity = this.listActivity;
                // l_text is treated as an HTML fragment for the description web view.
                String lText = MallListDetailActivity.access$getDetailModel$p(detailActivity).getL_text();
                // A missing l_text leaves the description empty.
                if (lText != null) {
                   // wrapHtml puts the fragment in a full page with a device-width viewport and an
                   // img max-width of 100%, so wide images scale down to the screen.
                   String html = MallListDetailActivity.access$wrapHtml(detailActivity, lText);
                   // web_view2 was configured in initView with JavaScript, a wide viewport and a
                   // single-column layout before this request was sent.
                   WebView contentView = (WebView) this.listActivity._$_findCachedViewById(ViewIds.web_view2);
                   String baseUrl = AppConfig.shared.getBaseUrl();
                   // The base URL comes from AppConfig so that relative links and images in the
                   // HTML resolve against it. No history URL is kept.
                   contentView.loadDataWithBaseURL(baseUrl, html, "text/html", "utf-8", (String)null);
                }
            }
        }
    }
}
