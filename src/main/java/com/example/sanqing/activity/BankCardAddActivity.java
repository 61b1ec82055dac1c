/*
 * The chosen bank is held in the bank field between the picker's result and the save.
 * onActivityResult sets it from the returned bundle. onClick refuses to save until a bank is set
 * and the number has at least 12 characters. addCard then sends the bank's code name and the
 * number to BankCard/AddBankCard.
 */
package com.example.sanqing.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.sanqing.R;
import com.example.sanqing.ViewIds;
import com.example.sanqing.base.BaseActivity;
import com.example.sanqing.event.BankCardChangeEvent;
import com.example.sanqing.h.api.ApiClient;
import com.example.sanqing.model.GetBankDictBean;
import com.example.sanqing.model.NewServiceModel;
import com.example.sanqing.util.ToastUtil;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * 添加银行卡: the bank is picked in MxgBankActivity (result 1234, bundle "data" holding "bank"), the
 * number typed in. A saved card posts BankCardChangeEvent, which the card list and the withdrawal
 * screen reload on.
 */
public final class BankCardAddActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Null until a pick returns. addCard reads it without a null check, relying on onClick's
     * check.
     */
    private GetBankDictBean bank;

    @Override
    public int getLayoutId() {
        return R.layout.activity_bank_card_add;
    }

    @Override
    public void initView() {
        ((TextView) findViewById(ViewIds.tv_title)).setText("添加银行卡");
        findViewById(ViewIds.iv_back).setOnClickListener(this);
        findViewById(ViewIds.banktype_edit_text).setOnClickListener(this);
        findViewById(ViewIds.btn_confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ViewIds.iv_back) {
            finish();
        } else if (id == ViewIds.banktype_edit_text) {
            startActivityForResult(new Intent(getAttachedActivity(), MxgBankActivity.class), 1);
        } else if (id == ViewIds.btn_confirm) {
            String bankNo = ((EditText) findViewById(ViewIds.bankno_edit_text)).getText().toString().trim();
            // The bank is checked first, so with no bank picked the number is not looked at.
            if (bank == null) {
                ToastUtil.Companion.showShortToast(getAttachedActivity(), "请选择银行");
            } else if (bankNo.length() < 12) {
                ToastUtil.Companion.showShortToast(getAttachedActivity(), "请输入正确的银行卡号");
            } else {
                addCard(bankNo);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Needs request 1, MxgBankActivity's own result code 1234 instead of RESULT_OK, and a
        // non-null intent. A back press delivers RESULT_CANCELED and keeps any earlier pick.
        if (requestCode == 1 && resultCode == 1234 && data != null) {
            Bundle bundle = data.getBundleExtra("data");
            if (bundle != null) {
                // A bundle without "bank" sets bank back to null and clears the field text, so a
                // stale pick cannot be saved.
                bank = (GetBankDictBean) bundle.getSerializable("bank");
                ((TextView) findViewById(ViewIds.banktype_edit_text)).setText(bank != null ? bank.getCodeName() : null);
            }
        }
    }

    private void addCard(String bankNo) {
        HttpParams params = ApiClient.Companion.getParamsBuilder().build();
        // The bank is sent by its code name, the same text shown in the field.
        params.put("bankName", bank.getCodeName());
        params.put("bankNo", bankNo);
        ApiClient.Companion.getInstance().requestKeyed(params, "BankCard/AddBankCard",
                new ApiClient.KeyCallback<NewServiceModel>("AddBankCard", this, NewServiceModel.class) {
                    @Override
                    public void onSuccess(Response<NewServiceModel> response) {
                        super.onSuccess(response);
                        NewServiceModel body = response.body();
                        if (body != null && "1".equals(body.getStatus())) {
                            ToastUtil.Companion.showShortToast(getAttachedActivity(), "添加成功");
                            // Posted before finish, so BankCardActivity, which is registered on
                            // the bus, reloads while this screen closes.
                            EventBus.getDefault().post(new BankCardChangeEvent());
                            finish();
                        }
                    }
                });
    }
}
