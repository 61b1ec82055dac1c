/*
 * Lets the user change the operation password. The screen shows the stored phone number, sends a
 * verification code on request, and after local checks submits the code with the hashed new
 * password. A successful send starts a one-second Timer whose ticks are posted as messages to a
 * Handler, which counts the send button down from 60 before re-enabling it. The countdown value
 * and timer are shared between the activity and the handler through static accessors, and the
 * handler holds the activity only weakly. Server replies are handled by SendCodeCallback and
 * UpdatePasswordCallback.
 */
package com.example.sanqing.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.sanqing.R;
import com.example.sanqing.ViewIds;
import com.example.sanqing.base.BaseActivity;
import com.example.sanqing.model.NewServiceModel;
import com.example.sanqing.util.AesUtil;
import com.example.sanqing.util.AppInfoPrefs;
import com.example.sanqing.util.Md5Util;
import com.example.sanqing.util.StringUtils;
import com.example.sanqing.util.ToastUtil;
import com.example.sanqing.h.api.ApiClient;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.lang.ref.WeakReference;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import kotlin.jvm.internal.Intrinsics;

public final class SetPayPasswordActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Seconds left before a resend is allowed. startTimer resets it to 60, and the handler
     * decrements it once per tick.
     */
    private int countdown = 60;
    /**
     * Created during construction, so its Looper is that of the thread constructing the activity,
     * which is Android's main thread. The weak reference lets the activity be collected while
     * messages are still queued.
     */
    private final CountdownHandler handler = new CountdownHandler(new WeakReference<>(this));
    /**
     * Null until the first successful code send; each later start cancels and replaces it.
     */
    private Timer timer;

    /**
     * Uses the same id-keyed memoizing lookup as ServiceActivity: a null result is cached as null
     * and therefore searched again on the next call.
     */
    public View findViewCached(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view == null) {
            View findViewById = findViewById(i);
            this.viewCache.put(Integer.valueOf(i), findViewById);
            return findViewById;
        }
        return view;
    }

    private HashMap viewCache;

    @Override
    public int getLayoutId() {
        return R.layout.activity_set_pay_pwd;
    }

    @Override
    public void initView() {
        TextView tv_title = (TextView) this.findViewCached(ViewIds.tv_title);
        Intrinsics.checkExpressionValueIsNotNull(tv_title, "tv_title");
        tv_title.setText("修改操作密码");
        TextView phone_edit = (TextView) this.findViewCached(ViewIds.phone_edit_text);
        Intrinsics.checkExpressionValueIsNotNull(phone_edit, "phone_edit_text");
        AppInfoPrefs appInfoPrefs = AppInfoPrefs.instance;
        Activity attachedActivity = this.getAttachedActivity();
        // A detached activity throws a NullPointerException here instead of leaving the phone
        // field blank.
        if (attachedActivity == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        // The phone field is filled from app info stored under u_sj, read through the attached
        // activity.
        phone_edit.setText(appInfoPrefs.getAppInfo("u_sj", attachedActivity));
        findViewCached(ViewIds.iv_back).setOnClickListener(this);
        findViewCached(ViewIds.tv_send).setOnClickListener(this);
        findViewCached(ViewIds.save_tv).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A null view yields a null id, so no branch matches and the click does nothing.
        Integer valueOf = v != null ? v.getId() : null;
        if (valueOf != null && valueOf.intValue() == R.id.iv_back) {
            finish();
            return;
        }
        if (valueOf != null && valueOf.intValue() == R.id.tv_send) {
            TextView tv_send = (TextView) findViewCached(ViewIds.tv_send);
            Intrinsics.checkExpressionValueIsNotNull(tv_send, "tv_send");
            // The button text doubles as the countdown state. While it shows the remaining
            // seconds, taps are ignored, so a new code can be requested only after the handler
            // restores "发送".
            if (Intrinsics.areEqual(tv_send.getText(), "发送")) {
                sendVerifyCode();
                return;
            }
            return;
        }
        // Checks run in order and stop at the first failure with a toast: empty code, empty
        // password, empty repeat, then mismatch. For example, code 1234 with passwords abc and abd
        // passes the three empty checks and stops at the mismatch toast.
        if (valueOf != null && valueOf.intValue() == R.id.save_tv) {
            StringUtils stringUtils = StringUtils.INSTANCE;
            EditText code_edit_tv = (EditText) findViewCached(ViewIds.code_edit_tv);
            Intrinsics.checkExpressionValueIsNotNull(code_edit_tv, "code_edit_tv");
            String obj = code_edit_tv.getText().toString();
            if (stringUtils.isEmpty(obj)) {
                ToastUtil.Companion.showShortToast(getAttachedActivity(), "验证码不能为空");
                return;
            }
            StringUtils stringUtils2 = StringUtils.INSTANCE;
            EditText pwd_edit_tv = (EditText) findViewCached(ViewIds.pwd_edit_tv);
            Intrinsics.checkExpressionValueIsNotNull(pwd_edit_tv, "pwd_edit_tv");
            String obj2 = pwd_edit_tv.getText().toString();
            if (stringUtils2.isEmpty(obj2)) {
                ToastUtil.Companion.showShortToast(getAttachedActivity(), "操作密码不能为空");
                return;
            }
            StringUtils stringUtils3 = StringUtils.INSTANCE;
            EditText pwd_edit_tv1 = (EditText) findViewCached(ViewIds.pwd_edit_tv1);
            Intrinsics.checkExpressionValueIsNotNull(pwd_edit_tv1, "pwd_edit_tv1");
            String obj3 = pwd_edit_tv1.getText().toString();
            if (stringUtils3.isEmpty(obj3)) {
                ToastUtil.Companion.showShortToast(getAttachedActivity(), "重复密码不能为空");
                return;
            }
            // The two password fields are read again and compared with equals, so any difference,
            // including spaces, counts as a mismatch.
            EditText pwd_edit_tv12 = (EditText) findViewCached(ViewIds.pwd_edit_tv1);
            Intrinsics.checkExpressionValueIsNotNull(pwd_edit_tv12, "pwd_edit_tv1");
            String obj4 = pwd_edit_tv12.getText().toString();
            EditText pwd_edit_tv2 = (EditText) findViewCached(ViewIds.pwd_edit_tv);
            Intrinsics.checkExpressionValueIsNotNull(pwd_edit_tv2, "pwd_edit_tv");
            if (!Intrinsics.areEqual(obj4, pwd_edit_tv2.getText().toString())) {
                ToastUtil.Companion.showShortToast(getAttachedActivity(), "两次输入的密码不一致");
            } else {
                EditText code_edit_tv2 = (EditText) findViewCached(ViewIds.code_edit_tv);
                Intrinsics.checkExpressionValueIsNotNull(code_edit_tv2, "code_edit_tv");
                String obj5 = code_edit_tv2.getText().toString();
                EditText pwd_edit_tv3 = (EditText) findViewCached(ViewIds.pwd_edit_tv);
                Intrinsics.checkExpressionValueIsNotNull(pwd_edit_tv3, "pwd_edit_tv");
                // The code and the plain new password go to updatePayPassword, which hashes the
                // password before sending it.
                updatePayPassword(obj5, pwd_edit_tv3.getText().toString());
            }
        }
    }

    /**
     * Adds p_type "4" to the base parameters and posts them to LoginRegist/SendCodeByUid. Nothing
     * is sent when the builder yields null, the activity is detached, or no ApiClient instance
     * exists.
     */
    private final void sendVerifyCode() {
        HttpParams params = ApiClient.Companion.getParamsBuilder().build();
        if (params != null) {
            params.put("p_type", "4", new boolean[0]);
        }
        Activity attachedActivity = getAttachedActivity();
        if (!(attachedActivity == null || params == null)) {
            ApiClient apiClient = ApiClient.Companion.getInstance();
            if (apiClient != null) {
                apiClient.requestKeyed(params, "LoginRegist/SendCodeByUid", new SendCodeCallback("SendCodeByUid", attachedActivity, NewServiceModel.class, attachedActivity, this, params));
            }
        }
    }

    /**
     * The new password travels only as its Md5Util.md5Hex16 value under pwd_new, and the
     * verification code goes under keyword. Both are posted to LoginRegist/UpdatePwdPay under the
     * same attachment and client checks as sendVerifyCode.
     */
    private final void updatePayPassword(String str, String str2) {
        HttpParams params = ApiClient.Companion.getParamsBuilder().build();
        if (params != null) {
            try {
                params.put("pwd_new", Md5Util.INSTANCE.md5Hex16(str2), new boolean[0]);
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
        }
        if (params != null) {
            params.put("keyword", str, new boolean[0]);
        }
        Activity attachedActivity = getAttachedActivity();
        if (!(attachedActivity == null || params == null)) {
            ApiClient apiClient = ApiClient.Companion.getInstance();
            if (apiClient != null) {
                apiClient.requestKeyed(params, "LoginRegist/UpdatePwdPay", new UpdatePasswordCallback("UpdatePwdPay", attachedActivity, NewServiceModel.class, attachedActivity, this, params));
            }
        }
    }

    /**
     * Runs on the Timer's background thread, so it touches no views. It only posts message 1,
     * which the handler processes on its own Looper.
     */
    public final void tick() {
        Message obtain = Message.obtain();
        obtain.what = 1;
        this.handler.sendMessage(obtain);
    }

    /**
     * Declared static so it keeps no implicit reference to the activity; the weak reference is its
     * only link.
     */
    private static final class CountdownHandler extends Handler {
        private final WeakReference<SetPayPasswordActivity> activityRef;

        public CountdownHandler(WeakReference<SetPayPasswordActivity> weakReference) {
            super(requireLooper(weakReference));
            this.activityRef = weakReference;
        }

        /**
         * Captures the constructing thread's Looper. A thread without one makes construction fail
         * with a NullPointerException.
         */
        private static Looper requireLooper(WeakReference<SetPayPasswordActivity> weakReference) {
            Intrinsics.checkParameterIsNotNull(weakReference, "mWeakRef");
            Looper myLooper = Looper.myLooper();
            if (myLooper == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            return myLooper;
        }

        @Override
        public void handleMessage(Message message) {
            Intrinsics.checkParameterIsNotNull(message, "msg");
            super.handleMessage(message);
            SetPayPasswordActivity setPayPasswordActivity = activityRef.get();
            if (setPayPasswordActivity != null && message.what == 1) {
                if (SetPayPasswordActivity.getCountdown(setPayPasswordActivity) == 0) {
                    Timer timer = SetPayPasswordActivity.getTimer(setPayPasswordActivity);
                    if (timer != null) {
                        timer.cancel();
                        TextView tv_send = (TextView) setPayPasswordActivity.findViewCached(ViewIds.tv_send);
                        Intrinsics.checkExpressionValueIsNotNull(tv_send, "tv_send");
                        tv_send.setText("发送");
                        return;
                    }
                    // A countdown of zero with no timer is treated as impossible and throws.
                    Intrinsics.throwNpe();
                    throw null;
                }
                TextView tv_send2 = (TextView) setPayPasswordActivity.findViewCached(ViewIds.tv_send);
                Intrinsics.checkExpressionValueIsNotNull(tv_send2, "tv_send");
                tv_send2.setText(String.valueOf(SetPayPasswordActivity.getCountdown(setPayPasswordActivity)) + "秒后可重发");
                SetPayPasswordActivity.setCountdown(setPayPasswordActivity, SetPayPasswordActivity.getCountdown(setPayPasswordActivity) - 1);
            }
        }
    }

    /**
     * Any running timer is cancelled before it is replaced. A second successful send therefore
     * restarts the count at 60 instead of running two timers that would each decrement it.
     */
    private final void startTimer() {
        if (this.timer != null) {
            this.timer.cancel();
        }
        this.timer = new Timer();
        this.countdown = 60;
        TimerTask tickTask = new TimerTask() {
            @Override
            public void run() {
                SetPayPasswordActivity.this.tick();
            }
        };
        Timer timer2 = this.timer;
        if (timer2 != null) {
            // A zero delay makes the first tick immediate, followed by one tick every 1000 ms
            // until the handler cancels the timer.
            timer2.schedule(tickTask, 0L, 1000L);
        } else {
            Intrinsics.throwNpe();
            throw null;
        }
    }

    /**
     * These static accessors let the nested handler and the send callback read and change the
     * private countdown and timer state and start the countdown.
     */
    public static final int getCountdown(SetPayPasswordActivity setPayPasswordActivity) {
        return setPayPasswordActivity.countdown;
    }

    public static final Timer getTimer(SetPayPasswordActivity setPayPasswordActivity) {
        return setPayPasswordActivity.timer;
    }

    public static final void setCountdown(SetPayPasswordActivity setPayPasswordActivity, int i) {
        setPayPasswordActivity.countdown = i;
    }

    public static final void startCountdown(SetPayPasswordActivity setPayPasswordActivity) {
        setPayPasswordActivity.startTimer();
    }

    /**
     * Handles the send-code reply. Status "1" shows a toast and starts the countdown. A null body
     * or any other status leaves the send button reading "发送", so the user can tap again.
     */
    public static final class SendCodeCallback extends ApiClient.KeyCallback<NewServiceModel> {
        final SetPayPasswordActivity serviceActivity;

        SendCodeCallback(String str, Context context, Class cls, Activity activity, SetPayPasswordActivity setPayPasswordActivity, HttpParams httpParams) {
            super(str, context, cls);
            this.serviceActivity = setPayPasswordActivity;
        }

        @Override
        public void onSuccess(Response<NewServiceModel> response) {
            NewServiceModel body;
            super.onSuccess(response);
            if (response != null) {
                body = response.body();
            } else {
                // A null response throws a NullPointerException rather than being ignored.
                Intrinsics.throwNpe();
                throw null;
            }
            if (body != null && Intrinsics.areEqual("1", body.getStatus())) {
                AesUtil.INSTANCE.decryptWithDefaultKey(body.getData());
                ToastUtil.Companion.showShortToast(this.serviceActivity.getAttachedActivity(), "验证码已发送");
                SetPayPasswordActivity.startCountdown(this.serviceActivity);
            }
        }
    }
}
