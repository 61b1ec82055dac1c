/*
 * Sets the title and sends back, the phone row and the operation-password row to one click
 * handler. It shows the stored "u_sj" value from AppInfoPrefs as the phone number.
 */
package com.example.sanqing.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.example.sanqing.R;
import com.example.sanqing.ViewIds;
import com.example.sanqing.base.BaseActivity;
import com.example.sanqing.util.AppInfoPrefs;

/**
 * 账号与安全: changing the phone (EditPhoneSecondActivity, then EditPhoneFinalActivity, which comes
 * back here) and setting the operation password.
 */
public final class AccountSafeActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public int getLayoutId() {
        return R.layout.activity_account_safe;
    }

    @Override
    public void initView() {
        ((TextView) findViewById(ViewIds.tv_title)).setText("账号与安全");
        findViewById(ViewIds.iv_back).setOnClickListener(this);
        findViewById(ViewIds.ll_phone).setOnClickListener(this);
        findViewById(ViewIds.tv_operate_password).setOnClickListener(this);
    }

    /** The phone is read again on every start, so a finished phone change shows at once. */
    @Override
    protected void onStart() {
        // Android requires this super call in a lifecycle override; without it the activity fails
        // with SuperNotCalledException.
        super.onStart();
        ((TextView) findViewById(ViewIds.tv_phone)).setText(AppInfoPrefs.instance.getAppInfo("u_sj", this));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ViewIds.iv_back) {
            finish();
        } else if (id == ViewIds.ll_phone) {
            // The phone change starts at the second step. No result is awaited, because onStart
            // reads the stored phone again when this screen returns to the front.
            startActivity(new Intent(getAttachedActivity(), EditPhoneSecondActivity.class));
        } else if (id == ViewIds.tv_operate_password) {
            // No result is awaited here either; nothing on this screen depends on the password
            // screen.
            startActivity(new Intent(getAttachedActivity(), SetPayPasswordActivity.class));
        }
    }
}
