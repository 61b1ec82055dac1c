/*
 * Loads one group-buy product by id and fills the detail screen from the decrypted reply. The
 * parsed model is kept in detail, which fills the views through show. Once present, detail also
 * becomes the payload for the order confirmation screen. Until a status-"1" reply parses, the buy
 * button does nothing.
 */
package com.example.sanqing.activity;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.example.sanqing.R;
import com.example.sanqing.ViewIds;
import com.example.sanqing.base.BaseActivity;
import com.example.sanqing.h.api.ApiClient;
import com.example.sanqing.model.NewServiceModel;
import com.example.sanqing.model.PinShopDetailModel;
import com.example.sanqing.util.AesUtil;
import com.example.sanqing.util.AppConfig;
import com.example.sanqing.util.ImageLoader;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

/**
 * 拼团商品详情: one group-buy product. The product id comes as "p_id" from the product list and as
 * "id" from the group orders. btn_buy hands the model to PinOrderConfirmActivity as "bean".
 */
public final class PeopleShopDetailActivity extends BaseActivity implements View.OnClickListener {
    private PinShopDetailModel detail;

    @Override
    public int getLayoutId() {
        return R.layout.activity_people_shop_detail;
    }

    @Override
    public void initView() {
        ((TextView) findViewById(ViewIds.tv_title)).setText("商品详情");
        findViewById(ViewIds.iv_back).setOnClickListener(this);
        findViewById(ViewIds.btn_buy).setOnClickListener(this);
        String productId = getIntent().getStringExtra("p_id");
        // The p_id extra wins when both extras are present; with neither, productId stays null.
        if (productId == null) {
            productId = getIntent().getStringExtra("id");
        }
        HttpParams params = ApiClient.Companion.getParamsBuilder().build();
        params.put("p_id", productId);
        ApiClient.Companion.getInstance().requestKeyed(params, "GroupBuying/ProductDetail_Group",
                new ApiClient.KeyCallback<NewServiceModel>("ProductDetail_Group", this, NewServiceModel.class) {
                    @Override
                    public void onSuccess(Response<NewServiceModel> response) {
                        super.onSuccess(response);
                        NewServiceModel body = response.body();
                        if (body != null && "1".equals(body.getStatus())) {
                            // detail is set only on status "1"; after a failed reply it stays
                            // null, so btn_buy stays inert.
                            detail = JSON.parseObject(AesUtil.INSTANCE.decryptWithDefaultKey(body.getData()), PinShopDetailModel.class);
                            if (detail != null) {
                                show(detail);
                            }
                        }
                    }
                });
    }

    /**
     * Fills each text view with a fixed label around the model's value; for example, groupNums 5
     * and nums_winner 1 read "5人团，1人拼中".
     */
    private void show(PinShopDetailModel model) {
        // Only the first picture is shown; a null or empty list leaves the image view as laid out.
        if (model.getL_pic() != null && !model.getL_pic().isEmpty()) {
            ImageLoader.Companion.loadImage(getAttachedActivity(), model.getL_pic().get(0), (ImageView) findViewById(ViewIds.iv_product));
        }
        ((TextView) findViewById(ViewIds.tv_product_name)).setText(model.getL_name());
        ((TextView) findViewById(ViewIds.tv_price)).setText("拼团价：￥" + model.getGroup_price());
        ((TextView) findViewById(ViewIds.y_price)).setText("原价：￥" + model.getL_yj());
        ((TextView) findViewById(ViewIds.tv_group_num)).setText(model.getGroupNums() + "人团，" + model.getNums_winner() + "人拼中");
        ((TextView) findViewById(ViewIds.tv_point)).setText("未拼中奖励：￥" + model.getReward());
        // The HTML description is loaded with the backend base URL as its base, so relative links
        // and images in it resolve against the backend. A null description leaves the web view
        // empty.
        if (model.getL_text() != null) {
            ((WebView) findViewById(ViewIds.web_view2)).loadDataWithBaseURL(AppConfig.shared.getBaseUrl(), model.getL_text(), "text/html", "utf-8", null);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ViewIds.iv_back) {
            finish();
        } else if (id == ViewIds.btn_buy && detail != null) {
            // Passing the model object through putExtra requires PinShopDetailModel to be
            // Serializable or Parcelable.
            startActivity(new Intent(getAttachedActivity(), PinOrderConfirmActivity.class).putExtra("bean", detail));
        }
    }
}
