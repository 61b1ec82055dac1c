/*
 * On open it requests UserInfo/GetRealNameInfo, decrypts the data field and parses it into an
 * AuthFinalModel. show then copies the four fields into their text views, masking the ID number.
 * If the status is not "1" or parsing yields null, show is never called and the views keep their
 * layout text.
 */
package com.example.sanqing.activity;

import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.example.sanqing.R;
import com.example.sanqing.ViewIds;
import com.example.sanqing.base.BaseActivity;
import com.example.sanqing.h.api.ApiClient;
import com.example.sanqing.model.AuthFinalModel;
import com.example.sanqing.model.NewServiceModel;
import com.example.sanqing.util.AesUtil;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

/**
 * 实名认证 (done): shows the verified name and the ID number with its middle hidden, the bank card and its phone.
 */
public final class AuthFinalActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_auth_final;
    }

    @Override
    public void initView() {
        ((TextView) findViewById(ViewIds.tv_title)).setText("实名认证");
        findViewById(ViewIds.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        HttpParams params = ApiClient.Companion.getParamsBuilder().build();
        ApiClient.Companion.getInstance().requestKeyed(params, "UserInfo/GetRealNameInfo",
                new ApiClient.KeyCallback<NewServiceModel>("GetRealNameInfo", this, NewServiceModel.class) {
                    @Override
                    public void onSuccess(Response<NewServiceModel> response) {
                        super.onSuccess(response);
                        NewServiceModel body = response.body();
                        if (body != null && "1".equals(body.getStatus())) {
                            AuthFinalModel model = JSON.parseObject(AesUtil.INSTANCE.decryptWithDefaultKey(body.getData()), AuthFinalModel.class);
                            if (model != null) {
                                show(model);
                            }
                        }
                    }
                });
    }

    private void show(AuthFinalModel model) {
        String idCard = model.getIdCardNum();
        // Masking needs at least 8 characters, to keep 3 at the front and 4 at the end. A shorter
        // or null value is shown as it is.
        if (idCard != null && idCard.length() > 7) {
            // For an 18-character number, characters 0–2 and 14–17 are kept around eleven stars. A
            // 10-character number also gets eleven stars, so the masked text never reveals the
            // true length.
            idCard = idCard.substring(0, 3) + "***********" + idCard.substring(idCard.length() - 4);
        }
        ((TextView) findViewById(ViewIds.tv_name)).setText(model.getRealName());
        ((TextView) findViewById(ViewIds.tv_id_card)).setText(idCard);
        ((TextView) findViewById(ViewIds.tv_card_num)).setText(model.getBankCardID());
        ((TextView) findViewById(ViewIds.tv_phone)).setText(model.getCardPhone());
    }
}
