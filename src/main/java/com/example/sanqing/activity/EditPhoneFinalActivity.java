/*
 * Runs the final step of changing the account's phone number. A tap on send or confirm first
 * requires an 11-character new number. Send asks the backend for a code and, only on status "1",
 * starts a 60-second countdown that blocks further sends. Confirm posts the number and the typed
 * code; on success it stores the new number locally and returns to the account screen. The
 * countdown field is the only state shared between clicks, the timer callbacks and onDestroy.
 */
package com.example.sanqing.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.sanqing.R;
import com.example.sanqing.ViewIds;
import com.example.sanqing.base.BaseActivity;
import com.example.sanqing.h.api.ApiClient;
import com.example.sanqing.model.NewServiceModel;
import com.example.sanqing.util.AppInfoPrefs;
import com.example.sanqing.util.ToastUtil;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

/**
 * 修改手机号, last step (after EditPhoneSecondActivity checked the code sent to the old phone): the
 * new phone gets its own code (LoginRegist/SendCode, p_type "1", the purpose for a phone not yet
 * registered) and UserInfo/UpdatePhone moves the account to it. Then it goes back to
 * AccountSafeActivity, closing both phone-change steps.
 */
public final class EditPhoneFinalActivity extends BaseActivity implements View.OnClickListener {
    /** Non-null while the 60 s resend countdown runs. */
    private CountDownTimer countdown;

    @Override
    public int getLayoutId() {
        return R.layout.activity_edit_phone_final;
    }

    @Override
    public void initView() {
        ((TextView) findViewById(ViewIds.tv_title)).setText("修改手机号");
        findViewById(ViewIds.iv_back).setOnClickListener(this);
        findViewById(ViewIds.tv_send).setOnClickListener(this);
        findViewById(ViewIds.btn_confirm).setOnClickListener(this);
    }

    /**
     * Reads an input field's text with surrounding spaces removed, so a number typed with a
     * trailing space still passes the length check.
     */
    private String text(int id) {
        return ((EditText) findViewById(id)).getText().toString().trim();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        String phone = text(ViewIds.et_phone);
        if (id == ViewIds.iv_back) {
            finish();
        } else if (phone.length() != 11) {
            ToastUtil.Companion.showShortToast(getAttachedActivity(), "请输入正确的新手机号");
        } else if (id == ViewIds.tv_send) {
            // Taps while the countdown runs are dropped silently; the field becomes null again in
            // onFinish.
            if (countdown == null) {
                sendCode(phone);
            }
        } else if (id == ViewIds.btn_confirm) {
            String code = text(ViewIds.et_code);
            if (code.isEmpty()) {
                ToastUtil.Companion.showShortToast(getAttachedActivity(), "验证码不能为空");
            } else {
                updatePhone(phone, code);
            }
        }
    }

    private void sendCode(String phone) {
        HttpParams params = ApiClient.Companion.getParamsBuilder().build();
        params.put("phone", phone);
        params.put("p_type", "1");
        ApiClient.Companion.getInstance().requestKeyed(params, "LoginRegist/SendCode",
                new ApiClient.KeyCallback<NewServiceModel>("SendCode", this, NewServiceModel.class) {
                    @Override
                    public void onSuccess(Response<NewServiceModel> response) {
                        super.onSuccess(response);
                        NewServiceModel body = response.body();
                        // Any other status leaves countdown null, so the user can tap send again
                        // at once; ApiClient has already shown the backend's msg.
                        if (body != null && "1".equals(body.getStatus())) {
                            ToastUtil.Companion.showShortToast(getAttachedActivity(), "验证码已发送");
                            startCountdown();
                        }
                    }
                });
    }

    private void startCountdown() {
        final TextView send = (TextView) findViewById(ViewIds.tv_send);
        countdown = new CountDownTimer(60000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds the remaining time up to whole seconds: 1,200 ms left shows 2, and a tick
                // at 60,000 ms shows 60.
                send.setText((millisUntilFinished + 999L) / 1000L + "秒后可重发");
            }

            @Override
            public void onFinish() {
                send.setText("发送");
                // Clearing the field is what lets onClick send again.
                countdown = null;
            }
        }.start();
    }

    private void updatePhone(final String phone, String code) {
        HttpParams params = ApiClient.Companion.getParamsBuilder().build();
        params.put("phone", phone);
        params.put("keyword", code);
        ApiClient.Companion.getInstance().requestKeyed(params, "UserInfo/UpdatePhone",
                new ApiClient.KeyCallback<NewServiceModel>("UpdatePhone", this, NewServiceModel.class) {
                    @Override
                    public void onSuccess(Response<NewServiceModel> response) {
                        super.onSuccess(response);
                        NewServiceModel body = response.body();
                        if (body != null && "1".equals(body.getStatus())) {
                            // The new number is written under u_sj only after the backend accepts
                            // it, so a failed update leaves the stored profile unchanged.
                            AppInfoPrefs.instance.putAppInfo(getAttachedActivity(), "u_sj", phone);
                            ToastUtil.Companion.showShortToast(getAttachedActivity(), "修改成功");
                            // CLEAR_TOP with SINGLE_TOP brings back the AccountSafeActivity
                            // already in the stack and removes the screens above it, including the
                            // earlier phone-change step.
                            startActivity(new Intent(getAttachedActivity(), AccountSafeActivity.class)
                                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                            finish();
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countdown != null) {
            // Cancelling stops ticks from writing into the label of a destroyed screen.
            countdown.cancel();
        }
    }
}
