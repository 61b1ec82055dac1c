/*
 * Collects four trimmed fields and checks them in order, stopping at the first failure with its
 * own toast. submit then sends them to UserInfo/RealNameAuth. Only a status "1" reply marks the
 * user as verified in local storage, notifies subscribers, opens AuthFinalActivity and closes this
 * form. Any other reply leaves the form as it was.
 */
package com.example.sanqing.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.sanqing.R;
import com.example.sanqing.ViewIds;
import com.example.sanqing.base.BaseActivity;
import com.example.sanqing.event.RealAuthEvent;
import com.example.sanqing.h.api.ApiClient;
import com.example.sanqing.model.NewServiceModel;
import com.example.sanqing.util.AppInfoPrefs;
import com.example.sanqing.util.ToastUtil;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * 实名认证: sends the real name, ID number, bank card and its phone (the fields AuthFinalModel
 * holds). On success the stored "realAuth" becomes "1",
 * RealAuthEvent tells the home page to hide its reminder, and the result screen opens.
 */
public final class AuthActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public int getLayoutId() {
        return R.layout.activity_auth;
    }

    @Override
    public void initView() {
        ((TextView) findViewById(ViewIds.tv_title)).setText("实名认证");
        findViewById(ViewIds.iv_back).setOnClickListener(this);
        findViewById(ViewIds.btn_confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ViewIds.iv_back) {
            finish();
        } else if (id == ViewIds.btn_confirm) {
            // Each field is trimmed, so input made only of spaces fails its empty check.
            String name = ((EditText) findViewById(ViewIds.et_name)).getText().toString().trim();
            String idCard = ((EditText) findViewById(ViewIds.et_id_card)).getText().toString().trim();
            String bankCard = ((EditText) findViewById(ViewIds.bankno_edit_text)).getText().toString().trim();
            String cardPhone = ((EditText) findViewById(ViewIds.phone_edit_text)).getText().toString().trim();
            if (name.isEmpty()) {
                ToastUtil.Companion.showShortToast(getAttachedActivity(), "请输入真实姓名");
            } else if (idCard.isEmpty()) {
                ToastUtil.Companion.showShortToast(getAttachedActivity(), "请输入身份证号");
            } else if (bankCard.isEmpty()) {
                ToastUtil.Companion.showShortToast(getAttachedActivity(), "请输入银行卡号");
            } else if (cardPhone.length() != 11) {
                ToastUtil.Companion.showShortToast(getAttachedActivity(), "请输入银行预留手机号");
            } else {
                submit(name, idCard, bankCard, cardPhone);
            }
        }
    }

    private void submit(String name, String idCard, String bankCard, String cardPhone) {
        HttpParams params = ApiClient.Companion.getParamsBuilder().build();
        // Each value goes under the key written here, with its casing exactly as shown, for
        // example IdCardNum.
        params.put("realName", name);
        params.put("IdCardNum", idCard);
        params.put("bankCardID", bankCard);
        params.put("cardPhone", cardPhone);
        ApiClient.Companion.getInstance().requestKeyed(params, "UserInfo/RealNameAuth",
                new ApiClient.KeyCallback<NewServiceModel>("RealNameAuth", this, NewServiceModel.class) {
                    @Override
                    public void onSuccess(Response<NewServiceModel> response) {
                        super.onSuccess(response);
                        NewServiceModel body = response.body();
                        if (body != null && "1".equals(body.getStatus())) {
                            // Stored before the event is posted, so a subscriber that reads
                            // "realAuth" when the event arrives already sees "1".
                            AppInfoPrefs.instance.putAppInfo(getAttachedActivity(), "realAuth", "1");
                            EventBus.getDefault().post(new RealAuthEvent());
                            ToastUtil.Companion.showShortToast(getAttachedActivity(), "认证成功");
                            // The result screen starts before finish, so it takes this screen's
                            // place; it loads the saved details itself.
                            startActivity(new Intent(getAttachedActivity(), AuthFinalActivity.class));
                            finish();
                        }
                    }
                });
    }
}
