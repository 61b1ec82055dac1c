/*
 * Runs the registration screen: the user requests an SMS code, fills in the form and submits it.
 * Tapping the code label posts LoginRegist/SendCode, and only a status "1" reply, through
 * SendCodeCallback and onCodeSent, starts the 60-second countdown. The countdown runs on a
 * java.util.Timer whose ticks are forwarded as messages to CountdownHandler, which alone updates
 * the label and the counter. Submitting validates the fields and posts LoginRegist/Register;
 * RegisterCallback then returns the phone and closes the screen.
 */
package com.example.sanqing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

import com.example.sanqing.R;
import com.example.sanqing.ViewIds;
import com.example.sanqing.base.BaseActivity;
import com.example.sanqing.model.NewServiceModel;
import com.example.sanqing.util.AppConfig;
import com.example.sanqing.util.Md5Util;
import com.example.sanqing.util.StringUtils;
import com.example.sanqing.util.ToastUtil;
import com.example.sanqing.h.api.ApiClient;
import com.lzy.okgo.model.HttpParams;

import java.lang.ref.WeakReference;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public final class RegisterActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Seconds left before a new code may be requested. startCountdown sets it to 60, and the
     * handler shows it, then decrements it, stopping at 0.
     */
    private int countdown = 60;
    /**
     * Cancelled by startCountdown before being replaced, and by the handler when the count reaches
     * 0.
     */
    private Timer timer;
    private HashMap viewCache;

    // Updates the send-code label once per tick and stops the timer when the countdown reaches zero.
    private static final class CountdownHandler extends Handler {
        private final WeakReference<RegisterActivity> activityRef;

        public CountdownHandler(WeakReference<RegisterActivity> mWeakRef) {
            // The handler is created in a field initializer, so it binds to the looper of the
            // thread that constructs the activity. Label updates therefore run on that thread
            // instead of on the Timer's thread.
            super(Looper.myLooper());
            this.activityRef = mWeakRef;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            RegisterActivity activity = this.activityRef.get();
            if (activity != null && msg.what == 1) {
                // Trace from startCountdown: the ticks at 0 s to 59 s show 60 down to 1, each
                // followed by a decrement. The tick at 60 s finds 0, cancels the timer and
                // restores the idle text that onClick tests for.
                if (activity.countdown == 0) {
                    Timer timer = activity.timer;
                    if (timer == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    timer.cancel();
                    ((TextView) activity.findViewCached(ViewIds.tv_code)).setText("发送验证码");
                    return;
                }
                ((TextView) activity.findViewCached(ViewIds.tv_code)).setText(String.valueOf(activity.countdown) + "秒后可重发");
                activity.countdown--;
            }
        }
    }

    private final CountdownHandler handler = new CountdownHandler(new WeakReference(this));

    /**
     * Posts the phone with p_type "1" to LoginRegist/SendCode. With no attached activity, null
     * params or no ApiClient instance, nothing is sent and nothing is shown. The countdown is not
     * started here, so each tap made before the reply arrives sends another request.
     */
    private final void sendCode(String phone) {
        HttpParams hashMap = ApiClient.Companion.getParamsBuilder().build();
        if (hashMap != null) {
            hashMap.put("phone", phone, new boolean[0]);
        }
        if (hashMap != null) {
            hashMap.put("p_type", "1", new boolean[0]);
        }
        Activity attachedActivity = getAttachedActivity();
        if (!(attachedActivity == null || hashMap == null)) {
            ApiClient client = ApiClient.Companion.getInstance();
            if (client != null) {
                client.requestKeyed(hashMap, "LoginRegist/SendCode", new SendCodeCallback("SendCode", attachedActivity, NewServiceModel.class, attachedActivity, this, hashMap));
            }
        }
    }

    /**
     * Static accessors to the private countdown state. SendCodeCallback uses onCodeSent to start
     * the countdown.
     */
    public static final int getCountdown(RegisterActivity activity) {
        return activity.countdown;
    }

    public static final Timer getTimer(RegisterActivity activity) {
        return activity.timer;
    }

    public static final void setCountdown(RegisterActivity activity, int countdown) {
        activity.countdown = countdown;
    }

    public static final void onCodeSent(RegisterActivity activity) {
        activity.startCountdown();
    }

    /**
     * The password is sent only as its md5Hex16 digest; if that throws NoSuchAlgorithmException,
     * the request still goes out, just without "pwd". The SMS code is sent as "keyword" and the
     * referral text as "code". The phone is also passed to RegisterCallback so it can be returned.
     */
    private final void register(String phone, String password, String code, String inviteCode) {
        HttpParams hashMap = ApiClient.Companion.getParamsBuilder().build();
        if (hashMap != null) {
            hashMap.put("phone", phone, new boolean[0]);
        }
        if (hashMap != null) {
            try {
                hashMap.put("pwd", Md5Util.INSTANCE.md5Hex16(password), new boolean[0]);
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
        }
        if (hashMap != null) {
            hashMap.put("keyword", code, new boolean[0]);
        }
        if (hashMap != null) {
            hashMap.put("code", inviteCode, new boolean[0]);
        }
        Activity attachedActivity = getAttachedActivity();
        if (!(attachedActivity == null || hashMap == null)) {
            ApiClient client = ApiClient.Companion.getInstance();
            if (client != null) {
                client.requestKeyed(hashMap, "LoginRegist/Register", new RegisterCallback("Register", attachedActivity, NewServiceModel.class, attachedActivity, this, hashMap, "LoginRegist/Register", phone));
            }
        }
    }

    /**
     * A cancelled Timer cannot be rescheduled, so each start makes a new one. Cancelling the old
     * one first stops two timers from both decrementing the shared count.
     */
    private final void startCountdown() {
        if (this.timer != null) {
            this.timer.cancel();
        }
        this.timer = new Timer();
        this.countdown = 60;
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                RegisterActivity.this.onTimerTick();
            }
        };
        Timer timer2 = this.timer;
        if (timer2 == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        // A delay of 0 shows 60 at once, and the 1000 ms period gives one tick per second.
        timer2.schedule(task, (long) 0, (long) 1000);
    }

    @Override
    public void initView() {
        // The four labels share this activity as their click listener, and onClick tells them
        // apart by view id.
        for (int id : new int[]{ViewIds.tv_register, ViewIds.tv_login, ViewIds.tv_code, ViewIds.tv_agreement}) {
            findViewCached(id).setOnClickListener(this);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_register;
    }

    /**
     * Looks each id up once and reuses the View afterwards. A null result is stored but reads back
     * as null, so it is looked up again on the next call.
     */
    public View findViewCached(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
    }

    @Override
    public void onClick(View view) {
        Integer id = view == null ? null : Integer.valueOf(view.getId());
        if (id != null && id.intValue() == R.id.tv_register) {
            finish();
        } else if (id != null && id.intValue() == R.id.tv_login) {
            // Checks run in this order: phone present, exactly 11 characters, password present,
            // code present, agreement ticked. The first failure shows a toast and returns, so only
            // one message appears per tap. The referral field is optional and never checked.
            StringUtils instance = StringUtils.INSTANCE;
            EditText et_phone = (EditText) findViewCached(ViewIds.et_phone);
            if (instance.isEmpty(et_phone.getText().toString())) {
                ToastUtil.Companion.showShortToast(getAttachedActivity(), "手机号码不能为空");
                return;
            }
            EditText et_phone2 = (EditText) findViewCached(ViewIds.et_phone);
            if (et_phone2.getText().toString().length() != 11) {
                ToastUtil.Companion.showShortToast(getAttachedActivity(), "请输入11位手机号码");
                return;
            }
            StringUtils instance2 = StringUtils.INSTANCE;
            EditText et_password = (EditText) findViewCached(ViewIds.et_password);
            if (instance2.isEmpty(et_password.getText().toString())) {
                ToastUtil.Companion.showToast(getAttachedActivity(), "请输入密码", 1000);
                return;
            }
            StringUtils instance3 = StringUtils.INSTANCE;
            EditText et_code = (EditText) findViewCached(ViewIds.et_code);
            if (instance3.isEmpty(et_code.getText().toString())) {
                ToastUtil.Companion.showToast(getAttachedActivity(), "请输入验证码", 1000);
                return;
            }
            CheckBox checkbox = (CheckBox) findViewCached(ViewIds.checkbox);
            if (!checkbox.isChecked()) {
                ToastUtil.Companion.showShortToast(getAttachedActivity(), "请勾选星河文创注册协议");
                return;
            }
            EditText et_phone3 = (EditText) findViewCached(ViewIds.et_phone);
            String phone = et_phone3.getText().toString();
            EditText et_password2 = (EditText) findViewCached(ViewIds.et_password);
            String password = et_password2.getText().toString();
            EditText et_code2 = (EditText) findViewCached(ViewIds.et_code);
            String code = et_code2.getText().toString();
            EditText et_recommend = (EditText) findViewCached(ViewIds.et_recommend);
            register(phone, password, code, et_recommend.getText().toString());
        } else if (id != null && id.intValue() == R.id.tv_code) {
            // Only emptiness is checked here; the 11-character rule applies only on submit.
            StringUtils instance4 = StringUtils.INSTANCE;
            EditText et_phone4 = (EditText) findViewCached(ViewIds.et_phone);
            if (instance4.isEmpty(et_phone4.getText().toString())) {
                ToastUtil.Companion.showShortToast(getAttachedActivity(), "手机号码不能为空");
                return;
            }
            // The running check compares the label with the exact idle string the handler
            // restores, so the two texts must change together.
            TextView tv_code = (TextView) findViewCached(ViewIds.tv_code);
            // Only request a new code when no countdown is running.
            if (Intrinsics.areEqual(tv_code.getText(), "发送验证码")) {
                EditText et_phone5 = (EditText) findViewCached(ViewIds.et_phone);
                sendCode(et_phone5.getText().toString());
            }
        } else if (id != null && id.intValue() == R.id.tv_agreement) {
            Intent intent = new Intent(getAttachedActivity(), X5WebViewActivity.class);
            startActivity(intent.putExtra("title", "注册协议").putExtra("url", AppConfig.shared.getRegistrationUrl()));
        }
    }

    public final void onTimerTick() {
        // Runs on the Timer's background thread, so it only posts a pooled message with what = 1,
        // the one code the handler acts on.
        Message message = Message.obtain();
        message.what = 1;
        this.handler.sendMessage(message);
    }

    /**
     * Handles the send-code reply. On status "1" it confirms with a toast and starts the countdown
     * through onCodeSent. Any other status, or a null body, leaves the label idle so the user can
     * try again.
     */
    public static final class SendCodeCallback extends ApiClient.KeyCallback<NewServiceModel> {
        final RegisterActivity registerActivity;

        SendCodeCallback(String key, android.content.Context context, Class<NewServiceModel> cls, Activity activity, RegisterActivity registerActivity, HttpParams params) {
            super(key, context, cls);
            this.registerActivity = registerActivity;
        }

        @Override
        public void onSuccess(com.lzy.okgo.model.Response<NewServiceModel> response) {
            super.onSuccess(response);
            if (response == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            NewServiceModel data = response.body();
            if (data != null && Intrinsics.areEqual("1", data.getStatus())) {
                // The decrypted payload is not used.
                com.example.sanqing.util.AesUtil.INSTANCE.decryptWithDefaultKey(data.getData());
                ToastUtil.Companion.showShortToast(this.registerActivity.getAttachedActivity(), "验证码已发送");
                RegisterActivity.onCodeSent(this.registerActivity);
            }
        }
    }
}
