/*
 * Fills the exchange detail screen from the reply to the product detail request. When the body
 * reports status "1", the data is decrypted, parsed with Gson into an ExchangeDetailModel and
 * stored in the activity. Every later step reads that stored model back through getDetail. From
 * it, the callback chooses the 2D image or 3D WebView area, shows up to three tags and sets the
 * button label and background. It then fills the text fields, appends the materials to the shared
 * grid list and finally loads the HTML description. Any other status, or a null body, leaves the
 * screen untouched.
 */
package com.example.sanqing.activity;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import kotlin.jvm.internal.Intrinsics;

import com.example.sanqing.R;
import com.example.sanqing.ViewIds;
import com.example.sanqing.h.api.ApiClient;
import com.example.sanqing.model.ExchangeDetailModel;
import com.example.sanqing.model.NewServiceModel;
import com.example.sanqing.util.AesUtil;
import com.example.sanqing.util.AppConfig;
import com.example.sanqing.util.ImageLoader;
import com.google.gson.Gson;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

public final class ProductDetailCallback extends ApiClient.KeyCallback<NewServiceModel> {
    /**
     * Activity whose views and shared state this callback fills.
     */
    final ExchangeDetailActivity exchangeActivity;
    
    ProductDetailCallback(String keyName, Context context, Class<NewServiceModel> modelClass,
                          Activity activity, ExchangeDetailActivity exchangeDetailActivity, HttpParams params) {
        super(keyName, context, modelClass);
        exchangeActivity = exchangeDetailActivity;
    }
    
    @Override
    public void onSuccess(Response<NewServiceModel> response) {
        super.onSuccess(response);
        // The base handler runs first; a null response then ends in a NullPointerException.
        if (response == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        NewServiceModel serviceModel = response.body();
        if (serviceModel != null && Intrinsics.areEqual("1", serviceModel.getStatus())) {
            // The decrypted text must be JSON matching ExchangeDetailModel; Gson throws on
            // malformed JSON.
            String decrypted = AesUtil.INSTANCE.decryptWithDefaultKey(serviceModel.getData());
            Gson gson = new Gson();
            
            Object parsed = gson.fromJson(decrypted, ExchangeDetailModel.class);
            // Gson returns null for null or empty input, and that null result throws here before
            // any model is stored.
            Intrinsics.checkNotNullExpressionValue(parsed, "gson.fromJson(data,\n    …eDetailModel::class.java)");
            // The model is stored before any view work, so onClick sees the new stock and
            // completion flag even if a later step throws.
            ExchangeDetailActivity.setDetail(exchangeActivity, (ExchangeDetailModel) parsed);
            
            // Display type "2" shows the 2D container and loads show_url into iv_product as an
            // image. Any other value, null included, shows the 3D container instead.
            if (Intrinsics.areEqual(ExchangeDetailActivity.getDetail(exchangeActivity).getDisplay_type(), "2")) {
                ConstraintLayout rl2d = (ConstraintLayout) exchangeActivity.findViewCached(ViewIds.rl_2d);
                Intrinsics.checkNotNullExpressionValue(rl2d, "rl_2d");
                rl2d.setVisibility(View.VISIBLE);
                ConstraintLayout rl3d = (ConstraintLayout) exchangeActivity.findViewCached(ViewIds.rl_3d);
                Intrinsics.checkNotNullExpressionValue(rl3d, "rl_3d");
                rl3d.setVisibility(View.GONE);
                
                ImageLoader.Companion.loadImage(exchangeActivity.getAttachedActivity(),
                    ExchangeDetailActivity.getDetail(exchangeActivity).getShow_url(),
                    (ImageView) exchangeActivity.findViewCached(ViewIds.iv_product));
            } else {
                ConstraintLayout rl2d = (ConstraintLayout) exchangeActivity.findViewCached(ViewIds.rl_2d);
                Intrinsics.checkNotNullExpressionValue(rl2d, "rl_2d");
                rl2d.setVisibility(View.GONE);
                ConstraintLayout rl3d = (ConstraintLayout) exchangeActivity.findViewCached(ViewIds.rl_3d);
                Intrinsics.checkNotNullExpressionValue(rl3d, "rl_3d");
                rl3d.setVisibility(View.VISIBLE);
                
                String showUrl = ExchangeDetailActivity.getDetail(exchangeActivity).getShow_url();
                // With a null show_url, the 3D WebView keeps whatever it showed before.
                if (showUrl != null) {
                    ((WebView) exchangeActivity.findViewCached(ViewIds.iv_product_3d)).loadUrl(showUrl);
                }
            }
            
            List<String> lTag = ExchangeDetailActivity.getDetail(exchangeActivity).getL_tag();
            // A null tag list throws here, so a model without l_tag stops the rest of the screen
            // from filling; an empty list just skips the tags.
            if (lTag == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            if (!lTag.isEmpty()) {
                List<String> lTagList = ExchangeDetailActivity.getDetail(exchangeActivity).getL_tag();
                if (lTagList == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                // The tag count decides how many tag views are shown, filled in list order; for
                // example, 2 tags show tv_tag_1 and tv_tag_2 with elements 0 and 1. A count above
                // 3 reaches default and shows none. No branch hides a view, so views made visible
                // by an earlier load stay visible.
                switch (lTagList.size()) {
                    case 1:
                        TextView tv1 = (TextView) exchangeActivity.findViewCached(ViewIds.tv_tag_1);
                        Intrinsics.checkNotNullExpressionValue(tv1, "tv_tag_1");
                        tv1.setVisibility(View.VISIBLE);
                        TextView tv1Text = (TextView) exchangeActivity.findViewCached(ViewIds.tv_tag_1);
                        Intrinsics.checkNotNullExpressionValue(tv1Text, "tv_tag_1");
                        List<String> tags1 = ExchangeDetailActivity.getDetail(exchangeActivity).getL_tag();
                        if (tags1 == null) {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                        tv1Text.setText(tags1.get(0));
                        break;
                        
                    case 2:
                        TextView tv1b = (TextView) exchangeActivity.findViewCached(ViewIds.tv_tag_1);
                        Intrinsics.checkNotNullExpressionValue(tv1b, "tv_tag_1");
                        tv1b.setVisibility(View.VISIBLE);
                        TextView tv1bText = (TextView) exchangeActivity.findViewCached(ViewIds.tv_tag_1);
                        Intrinsics.checkNotNullExpressionValue(tv1bText, "tv_tag_1");
                        List<String> tags2 = ExchangeDetailActivity.getDetail(exchangeActivity).getL_tag();
                        if (tags2 == null) {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                        tv1bText.setText(tags2.get(0));
                        
                        TextView tv2 = (TextView) exchangeActivity.findViewCached(ViewIds.tv_tag_2);
                        Intrinsics.checkNotNullExpressionValue(tv2, "tv_tag_2");
                        tv2.setVisibility(View.VISIBLE);
                        TextView tv2Text = (TextView) exchangeActivity.findViewCached(ViewIds.tv_tag_2);
                        Intrinsics.checkNotNullExpressionValue(tv2Text, "tv_tag_2");
                        List<String> tags2b = ExchangeDetailActivity.getDetail(exchangeActivity).getL_tag();
                        if (tags2b == null) {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                        tv2Text.setText(tags2b.get(1));
                        break;
                        
                    case 3:
                        TextView tv1c = (TextView) exchangeActivity.findViewCached(ViewIds.tv_tag_1);
                        Intrinsics.checkNotNullExpressionValue(tv1c, "tv_tag_1");
                        tv1c.setVisibility(View.VISIBLE);
                        TextView tv1cText = (TextView) exchangeActivity.findViewCached(ViewIds.tv_tag_1);
                        Intrinsics.checkNotNullExpressionValue(tv1cText, "tv_tag_1");
                        List<String> tags3 = ExchangeDetailActivity.getDetail(exchangeActivity).getL_tag();
                        if (tags3 == null) {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                        tv1cText.setText(tags3.get(0));
                        
                        TextView tv2c = (TextView) exchangeActivity.findViewCached(ViewIds.tv_tag_2);
                        Intrinsics.checkNotNullExpressionValue(tv2c, "tv_tag_2");
                        tv2c.setVisibility(View.VISIBLE);
                        TextView tv2cText = (TextView) exchangeActivity.findViewCached(ViewIds.tv_tag_2);
                        Intrinsics.checkNotNullExpressionValue(tv2cText, "tv_tag_2");
                        List<String> tags3b = ExchangeDetailActivity.getDetail(exchangeActivity).getL_tag();
                        if (tags3b == null) {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                        tv2cText.setText(tags3b.get(1));
                        
                        TextView tv3 = (TextView) exchangeActivity.findViewCached(ViewIds.tv_tag_3);
                        Intrinsics.checkNotNullExpressionValue(tv3, "tv_tag_3");
                        tv3.setVisibility(View.VISIBLE);
                        TextView tv3Text = (TextView) exchangeActivity.findViewCached(ViewIds.tv_tag_3);
                        Intrinsics.checkNotNullExpressionValue(tv3Text, "tv_tag_3");
                        List<String> tags3c = ExchangeDetailActivity.getDetail(exchangeActivity).getL_tag();
                        if (tags3c == null) {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                        // Each case repeats the steps of the smaller cases and adds one more view.
                        tv3Text.setText(tags3c.get(2));
                        break;
                        
                    default:
                        break;
                }
            }
            
            // is_complete "1" with a positive stock gets the red background. This is the same pair
            // of conditions onClick requires before it sends an exchange.
            if (Intrinsics.areEqual(ExchangeDetailActivity.getDetail(exchangeActivity).is_complete(), "1") &&
                ExchangeDetailActivity.getDetail(exchangeActivity).getStock() > 0) {
                TextView certificateBtn = (TextView) exchangeActivity.findViewCached(ViewIds.btn_certificate);
                Intrinsics.checkNotNullExpressionValue(certificateBtn, "btn_certificate");
                certificateBtn.setText("立即兑换");
                ((TextView) exchangeActivity.findViewCached(ViewIds.btn_certificate)).setBackgroundResource(
                    R.drawable.shape_solid_red_corner_35);
            } else if (Intrinsics.areEqual(ExchangeDetailActivity.getDetail(exchangeActivity).is_complete(), "0") &&
                ExchangeDetailActivity.getDetail(exchangeActivity).getStock() > 0) {
                // Reached for is_complete "0" with a positive stock: the label matches the first
                // branch but the background differs, and onClick sends nothing in this state.
                TextView certificateBtn2 = (TextView) exchangeActivity.findViewCached(ViewIds.btn_certificate);
                Intrinsics.checkNotNullExpressionValue(certificateBtn2, "btn_certificate");
                certificateBtn2.setText("立即兑换");
                ((TextView) exchangeActivity.findViewCached(ViewIds.btn_certificate)).setBackgroundResource(
                    R.drawable.shape_solid_shop_type_35_4);
            } else {
                // Every other state lands here, for example is_complete "1" with stock 0, or any
                // completion value other than "0" and "1".
                TextView certificateBtn3 = (TextView) exchangeActivity.findViewCached(ViewIds.btn_certificate);
                Intrinsics.checkNotNullExpressionValue(certificateBtn3, "btn_certificate");
                certificateBtn3.setText("已兑完");
                ((TextView) exchangeActivity.findViewCached(ViewIds.btn_certificate)).setBackgroundResource(
                    R.drawable.shape_solid_shop_type_35_4);
            }
            
            // The remaining fields are copied straight from the model; these steps run whatever
            // the display type and tag count.
            TextView productName = (TextView) exchangeActivity.findViewCached(ViewIds.tv_product_name);
            Intrinsics.checkNotNullExpressionValue(productName, "tv_product_name");
            productName.setText(ExchangeDetailActivity.getDetail(exchangeActivity).getL_name());
            
            TextView tvCate = (TextView) exchangeActivity.findViewCached(ViewIds.tv_cate);
            Intrinsics.checkNotNullExpressionValue(tvCate, "tv_cate");
            // The category label is hidden only when cateID equals "1"; null or any other value
            // shows it.
            tvCate.setVisibility(!Intrinsics.areEqual(ExchangeDetailActivity.getDetail(exchangeActivity).getCateID(), "1") ?
                View.VISIBLE : View.GONE);
            
            TextView eNum = (TextView) exchangeActivity.findViewCached(ViewIds.tv_e_num);
            Intrinsics.checkNotNullExpressionValue(eNum, "tv_e_num");
            eNum.setText(ExchangeDetailActivity.getDetail(exchangeActivity).getE_num());
            
            TextView remainder = (TextView) exchangeActivity.findViewCached(ViewIds.tv_remainder);
            Intrinsics.checkNotNullExpressionValue(remainder, "tv_remainder");
            // Example: a stock of 5 gives 剩余5件.
            remainder.setText("剩余" + String.valueOf(ExchangeDetailActivity.getDetail(exchangeActivity).getStock()) + "件");
            
            TextView business = (TextView) exchangeActivity.findViewCached(ViewIds.tv_business);
            Intrinsics.checkNotNullExpressionValue(business, "tv_business");
            business.setText(ExchangeDetailActivity.getDetail(exchangeActivity).getIssuer());
            
            TextView timeText = (TextView) exchangeActivity.findViewCached(ViewIds.tv_time);
            Intrinsics.checkNotNullExpressionValue(timeText, "tv_time");
            // Start and end times are joined by 至; a null time is appended as the text null.
            timeText.setText(ExchangeDetailActivity.getDetail(exchangeActivity).getStartTime() + "至" +
                ExchangeDetailActivity.getDetail(exchangeActivity).getEndTime());
            
            TextView content = (TextView) exchangeActivity.findViewCached(ViewIds.tv_content);
            Intrinsics.checkNotNullExpressionValue(content, "tv_content");
            content.setText(ExchangeDetailActivity.getDetail(exchangeActivity).getPro_des());
            
            List<ExchangeDetailModel.LMaterialBean> lMaterial = ExchangeDetailActivity.getDetail(exchangeActivity).getL_material();
            // Materials are appended to the shared list rather than replacing it, so a repeated
            // load relies on the caller clearing the list first, as ExchangeNftCallback does. A
            // null or empty material list leaves the grid as it is.
            if (lMaterial != null && !lMaterial.isEmpty()) {
                ArrayList materials = ExchangeDetailActivity.getMaterials(exchangeActivity);
                List<ExchangeDetailModel.LMaterialBean> materialList = ExchangeDetailActivity.getDetail(exchangeActivity).getL_material();
                if (materialList == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                materials.addAll(materialList);
                // The adapter receives the activity's own list, after the append.
                ExchangeDetailActivity.getMaterialAdapter(exchangeActivity).setList(ExchangeDetailActivity.getMaterials(exchangeActivity));
            }
            
            ExchangeDetailActivity activity = exchangeActivity;
            String text = ExchangeDetailActivity.getDetail(activity).getL_text();
            // A null description leaves the page as it is.
            if (text == null) {
                return;
            }
            // The description is wrapped in the page template and loaded with the configured base
            // URL, so relative links and image paths inside it resolve against that URL.
            String wrappedHtml = ExchangeDetailActivity.buildHtml(activity, text);
            ((WebView) exchangeActivity.findViewCached(ViewIds.web_view2)).loadDataWithBaseURL(
                AppConfig.shared.getBaseUrl(), wrappedHtml, "text/html", "utf-8", null);
        }
    }
}
