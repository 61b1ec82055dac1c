/*
 * Second step of changing the phone number: shows the stored number, requests a verification code
 * and checks the code the user enters. Tapping tv_send posts a send request, and SendCodeCallback,
 * on status "1", calls startCountdownFor. That runs a Timer whose task posts a message each second
 * to CountdownHandler, which updates tv_send on its looper and decrements secondsLeft. Tapping
 * save_tv posts the entered code, and CheckPhoneCallback moves on to the final step on success.
 * secondsLeft and countdownTimer are shared by onClick, the handler and the send callback.
 */
package com.example.sanqing.activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

import com.example.sanqing.R;
import com.example.sanqing.ViewIds;
import com.example.sanqing.base.BaseActivity;
import com.example.sanqing.util.AppInfoPrefs;
import com.example.sanqing.util.StringUtils;
import com.example.sanqing.util.ToastUtil;
import com.example.sanqing.h.api.ApiClient;
import com.example.sanqing.model.NewServiceModel;
import com.lzy.okgo.model.HttpParams;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 修改手机号：第二步（验证码输入）
 */
public final class EditPhoneSecondActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Stays null until the first successful send. Afterwards it keeps the last timer even once
     * cancelled, so onClick relies on secondsLeft reaching 0 to allow a resend.
     */
    private Timer countdownTimer = null;
    /**
     * Built during construction, so it binds to the constructing thread's looper. It holds the
     * activity only weakly, so a tick delivered after the activity is collected is dropped.
     */
    private final CountdownHandler handler = new CountdownHandler(new WeakReference<>(this));
    private int secondsLeft = 60;

    /**
     * 给手机发送验证码
     */
    private void sendCode() {
        // Builds the base parameters and adds p_type. The request goes out only when params, the
        // attached activity and the client instance are all non-null; otherwise the tap silently
        // does nothing.
        HttpParams params = ApiClient.Companion.getParamsBuilder().build();
        if (params != null) {
            params.put("p_type", "7", new boolean[0]);
        }
        Activity activity = getAttachedActivity();
        if (activity != null) {
            if (params != null) {
                ApiClient apiClient = ApiClient.Companion.getInstance();
                if (apiClient != null) {
                    apiClient.requestKeyed(params, "LoginRegist/SendCodeByUid",
                            new SendCodeCallback("SendCodeByUid", activity, NewServiceModel.class, activity, this, params));
                }
            }
        }
    }

    /**
     * These static accessors let SendCodeCallback and CountdownHandler reach the private countdown
     * state.
     */
    public static final void startCountdownFor(EditPhoneSecondActivity activity) {
        activity.startCountdown();
    }

    public static final int getSecondsLeft(EditPhoneSecondActivity activity) {
        return activity.secondsLeft;
    }

    public static final void setSecondsLeft(EditPhoneSecondActivity activity, int secondsLeft) {
        activity.secondsLeft = secondsLeft;
    }

    public static final Timer getTimer(EditPhoneSecondActivity activity) {
        return activity.countdownTimer;
    }
    /**
     * 验证验证码
     *
     */
    private void verifyCode(String code) {
        // Sends the entered code as keyword to UserInfo/UpdatePhoneCheck under the same null
        // guards as sendCode; navigation is left to CheckPhoneCallback.
        HttpParams params = ApiClient.Companion.getParamsBuilder().build();
        if (params != null) {
            params.put("keyword", code, new boolean[0]);
        }
        Activity activity = getAttachedActivity();
        if (activity != null) {
            if (params != null) {
                ApiClient apiClient = ApiClient.Companion.getInstance();
                if (apiClient != null) {
                    apiClient.requestKeyed(params, "UserInfo/UpdatePhoneCheck",
                            new CheckPhoneCallback("UpdatePhoneCheck", activity, NewServiceModel.class, activity, this, params));
                }
            }
        }
    }

    /**
     * Each successful send cancels any running timer, replaces it and resets to 60, so one timer
     * at a time decrements the counter.
     */
    private void startCountdown() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        countdownTimer = new Timer();
        secondsLeft = 60;
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                sendTick();
            }
        };
        // The task runs at once and then every 1000 ms on the timer's own thread, so it only posts
        // a message rather than touching views.
        Timer timer = countdownTimer;
        if (timer != null) {
            timer.schedule(timerTask, 0L, 1000L);
        } else {
            Intrinsics.throwNpe();
            throw null;
        }
    }

    public final void sendTick() {
        // Message.obtain reuses a pooled message; what = 1 is the only code the handler acts on.
        Message message = Message.obtain();
        message.what = 1;
        handler.sendMessage(message);
    }

    private final static class CountdownHandler extends Handler {

        private final WeakReference<EditPhoneSecondActivity> activityRef;

        public CountdownHandler(WeakReference<EditPhoneSecondActivity> mWeakRef) {
            // Looper.myLooper returns null on a thread without a looper, and then construction
            // throws NullPointerException.
            super(requireLooper());
            Intrinsics.checkNotNullParameter(mWeakRef, "mWeakRef");
            activityRef = mWeakRef;
        }

        private static Looper requireLooper() {
            Looper looper = Looper.myLooper();
            if (looper!=null) {
                return looper;
            } else {
                Intrinsics.throwNpe();
                throw null;
            }
        }

        @Override
        public void handleMessage(Message msg) {
            Intrinsics.checkNotNullParameter(msg, "msg");
            super.handleMessage(msg);
            EditPhoneSecondActivity activity = activityRef.get();
            if (activity != null) {
                // Trace from 60: the first tick shows "60秒后可重发" and stores 59, and the tick that
                // shows 1 stores 0. The next tick finds 0, cancels the timer and restores "发送", so
                // 61 ticks span about 60 seconds.
                if (msg.what == 1) {
                    if (getSecondsLeft(activity) == 0) {
                        Timer timer = getTimer(activity);
                        if (timer != null) {
                            timer.cancel();
                        } else {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                        TextView textView = (TextView) activity.getView (ViewIds.tv_send);
                        Intrinsics.checkNotNullExpressionValue(textView, "tv_send");
                        textView.setText("发送");
                    } else {
                        TextView textView = (TextView) activity.getView(ViewIds.tv_send);
                        Intrinsics.checkNotNullExpressionValue(textView, "tv_send");
                        textView.setText(String.valueOf(getSecondsLeft(activity)) + "秒后可重发");
                        setSecondsLeft(activity, getSecondsLeft(activity) - 1);
                    }
                }
            }
        }
    }

    @Override
    public void initView() {
        TextView tvTitle = (TextView) getView(ViewIds.tv_title);
        Intrinsics.checkNotNullExpressionValue(tvTitle, "tv_title");
        tvTitle.setText("修改手机号");
        TextView mobileText = (TextView) getView(ViewIds.phone_edit_text);
        Intrinsics.checkNotNullExpressionValue(mobileText, "phone_edit_text");
        getView(ViewIds.iv_back).setOnClickListener(this);
        getView(ViewIds.tv_send).setOnClickListener(this);
        getView(ViewIds.save_tv).setOnClickListener(this);
        AppInfoPrefs appInfoPrefs = AppInfoPrefs.instance;
        Activity activity = getAttachedActivity();
        if (activity != null) {
            // Fills the phone field with the value stored under u_sj; with no attached activity,
            // initView throws NullPointerException instead.
            mobileText.setText(appInfoPrefs.getAppInfo("u_sj", activity));
        } else {
            Intrinsics.throwNpe();
            throw null;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_edit_phone_second;
    }

    private HashMap viewCache = null;
    /**
     * Caches findViewById results by id. A null result is stored too, but since it reads back as
     * null it is looked up again next time.
     */
    public View getView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        // A null view yields a null id and falls through every branch without action.
        Integer id = v == null ? null : v.getId();
        if (id == null || id != R.id.iv_back) {
            if (id == null || id != R.id.tv_send) {
                if (id != null && id == R.id.save_tv) {
                    StringUtils stringUtils = StringUtils.INSTANCE;
                    EditText codeText = (EditText) getView(ViewIds.code_edit_tv);
                    Intrinsics.checkNotNullExpressionValue(codeText, "code_edit_tv");
                    // An empty code shows a toast and sends nothing.
                    if (stringUtils.isEmpty(codeText.getText().toString())) {
                        ToastUtil.Companion.showShortToast(getAttachedActivity(), "验证码不能为空");
                    } else {
                        EditText codeInput = (EditText) getView(ViewIds.code_edit_tv);
                        Intrinsics.checkNotNullExpressionValue(codeInput, "code_edit_tv");
                        verifyCode(codeInput.getText().toString());
                    }
                }
            } else if (countdownTimer == null || secondsLeft == 0) {
                // Reached from tv_send only when no countdown has started yet or the last one has
                // run down to 0, so taps during a countdown are ignored.
                sendCode();
            }
        } else {
            finish();
        }
    }

}
