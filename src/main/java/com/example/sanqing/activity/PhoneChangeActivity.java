/*
 * Lets the user request an SMS verification code for a phone number and then submit that code to
 * close the account. Clicks arrive in onClick, which checks the two text fields and calls
 * sendVerifyCode or logOff; each builds HttpParams, posts through ApiClient, and acts only when
 * the response status is "1". A confirmed code send calls startTimer, whose Timer fires
 * onTimerTick once per second on a background thread. Each tick posts a message to
 * CountdownHandler, which updates the code button's label and decrements countdown on the
 * handler's looper. A confirmed log-off clears stored app data and opens LoginActivity.
 */
package com.example.sanqing.activity;

import android.app.Activity;
import android.content.Intent;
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
import com.example.sanqing.h.api.ApiClient;
import com.example.sanqing.model.NewServiceModel;
import com.example.sanqing.util.AppInfoPrefs;
import com.example.sanqing.util.StringUtils;
import com.example.sanqing.util.ToastUtil;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public final class PhoneChangeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Runs the countdown steps on the looper of the thread that constructed the activity. It holds
     * the activity only weakly, so a message delivered after the activity has been collected does
     * nothing.
     */
    private static final class CountdownHandler extends Handler {
        private final WeakReference<PhoneChangeActivity> activityRef;

        public CountdownHandler(WeakReference<PhoneChangeActivity> mWeakRef) {
            super(requireLooper());
            Intrinsics.checkNotNullParameter(mWeakRef, "mWeakRef");
            this.activityRef = mWeakRef;
        }

        /**
         * Throws a NullPointerException when the constructing thread has no Looper, because the
         * Handler must be bound to one.
         */
        private static Looper requireLooper() {
            Looper looper = Looper.myLooper();
            if (looper == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            return looper;
        }

        @Override
        public void handleMessage(Message msg) {
            Intrinsics.checkNotNullParameter(msg, "msg");
            super.handleMessage(msg);
            PhoneChangeActivity toActivity = activityRef.get();
            // Only message code 1, which onTimerTick sends, is handled. The label shows the
            // current count before the count drops by one. After startTimer sets 60, the ticks
            // show 60, 59, ... 1, and the 61st tick, about 60 seconds in, finds 0, stops the timer
            // and restores the idle label.
            if (toActivity != null && msg.what == 1) {
                if (PhoneChangeActivity.getCountdown(toActivity) == 0) {
                    Timer timer = PhoneChangeActivity.getTimer(toActivity);
                    if (timer == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    timer.cancel();
                    TextView tv_get_code = (TextView) toActivity.findViewCached(ViewIds.tv_get_code);
                    Intrinsics.checkNotNullExpressionValue(tv_get_code, "tv_get_code");
                    // Restoring exactly this label text is what makes the code button usable
                    // again, because onClick compares against it.
                    tv_get_code.setText("获取验证码");
                    return;
                }
                TextView tv_get_code2 = (TextView) toActivity.findViewCached(ViewIds.tv_get_code);
                Intrinsics.checkNotNullExpressionValue(tv_get_code2, "tv_get_code");
                tv_get_code2.setText(PhoneChangeActivity.getCountdown(toActivity) + "秒后可重发");
                PhoneChangeActivity.setCountdown(toActivity, PhoneChangeActivity.getCountdown(toActivity) - 1);
            }
        }
    }

    private HashMap _$_findViewCache;
    /**
     * Created during construction, so it is bound to the looper of the thread that builds the
     * activity.
     */
    private final CountdownHandler handler = new CountdownHandler(new WeakReference<PhoneChangeActivity>(this));
    /**
     * Seconds left in the resend countdown. Each startTimer call resets it to 60, and only
     * CountdownHandler decrements it.
     */
    private int countdown = 60;
    private Timer timer;

    /**
     * Asks the server to send a code to the given phone, with p_type fixed at "3". Nothing is sent
     * if the params builder returns null, no activity is attached, or no ApiClient instance
     * exists. The countdown starts only once the response body reports status "1", so a failed
     * request leaves the button usable.
     */
    private final void sendVerifyCode(String phone) {
        HttpParams params = ApiClient.Companion.getParamsBuilder().build();
        if (params != null) {
            params.put("p_type", "3", new boolean[0]);
        }
        if (params != null) {
            params.put("phone", phone, new boolean[0]);
        }
        Activity attachedActivity = getAttachedActivity();
        if (attachedActivity != null && params != null) {
            ApiClient client = ApiClient.Companion.getInstance();
            if (client != null) {
                client.requestKeyed(params, "LoginRegist/SendCode", new ApiClient.KeyCallback<NewServiceModel>("SendCode", attachedActivity, NewServiceModel.class) {
                    @Override 
                    public void onSuccess(Response<NewServiceModel> response) {
                        super.onSuccess(response);
                        if (response == null) {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                        NewServiceModel body = response.body();
                        if (body != null && Intrinsics.areEqual("1", body.getStatus())) {
                            ToastUtil.Companion.showShortToast(PhoneChangeActivity.this.getAttachedActivity(), "验证码已发送");
                            PhoneChangeActivity.startCountdown(PhoneChangeActivity.this);
                        }
                    }
                });
            }
        }
    }

    /**
     * Submits the entered code as keyword to close the account; the phone number is not sent. On
     * status "1" it clears everything in AppInfoPrefs and opens LoginActivity. Any other outcome
     * leaves the screen unchanged.
     */
    private final void logOff(String verificationCode) {
        HttpParams params = ApiClient.Companion.getParamsBuilder().build();
        if (params != null) {
            params.put("keyword", verificationCode, new boolean[0]);
        }
        Activity attachedActivity = getAttachedActivity();
        if (attachedActivity != null && params != null) {
            ApiClient client = ApiClient.Companion.getInstance();
            if (client != null) {
                client.requestKeyed(params, "UserInfo/UserLogOff", new ApiClient.KeyCallback<NewServiceModel>("UserLogOff", attachedActivity, NewServiceModel.class) {
                    @Override 
                    public void onSuccess(Response<NewServiceModel> response) {
                        super.onSuccess(response);
                        if (response == null) {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                        NewServiceModel body = response.body();
                        if (body != null && Intrinsics.areEqual("1", body.getStatus())) {
                            AppInfoPrefs appInfoPrefs = AppInfoPrefs.instance;
                            Activity attachedActivity = PhoneChangeActivity.this.getAttachedActivity();
                            if (attachedActivity == null) {
                                Intrinsics.throwNpe();
                                throw null;
                            }
                            appInfoPrefs.clearAll(attachedActivity);
                            Intent intent = new Intent(PhoneChangeActivity.this.getAttachedActivity(), LoginActivity.class);
                            // NEW_TASK | CLEAR_TASK: the login screen starts on a fresh task
                            intent.setFlags(268468224);
                            PhoneChangeActivity.this.startActivity(intent);
                        }
                    }
                });
            }
        }
    }

    /**
     * Static accessors let CountdownHandler and the request callbacks read and change this
     * activity's countdown state.
     */
    public static final int getCountdown(PhoneChangeActivity activity) {
        return activity.countdown;
    }

    public static final Timer getTimer(PhoneChangeActivity activity) {
        return activity.timer;
    }

    public static final void setCountdown(PhoneChangeActivity activity, int countdown) {
        activity.countdown = countdown;
    }

    public static final void startCountdown(PhoneChangeActivity activity) {
        activity.startTimer();
    }

    /**
     * Each call cancels any running timer, replaces the timer field and resets the count to 60, so
     * only one timer runs at a time.
     */
    private final void startTimer() {
        if (this.timer != null) {
            this.timer.cancel();
        }
        this.timer = new Timer();
        this.countdown = 60;
        TimerTask timerTask = new TimerTask() {
            @Override 
            public void run() {
                // Runs on the Timer's background thread, so it only posts a message and doesn't
                // touch views.
                onTimerTick();
            }
        };
        Timer timer = this.timer;
        if (timer == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        // A delay of 0 makes the first tick immediate, so the label switches to 60 at once. The
        // 1000 ms period gives one decrement per second.
        timer.schedule(timerTask, 0L, 1000L);
    }

    @Override 
    public void initView() {
        TextView tv_title = (TextView) findViewCached(ViewIds.tv_title);
        Intrinsics.checkNotNullExpressionValue(tv_title, "tv_title");
        tv_title.setText("注销账号");
        // One listener, onClick, serves the back icon, the code button and the confirm button.
        for (int id : new int[]{ViewIds.iv_back, ViewIds.tv_get_code, ViewIds.bt_determine}) {
            findViewCached(id).setOnClickListener(this);
        }
    }

    @Override 
    public int getLayoutId() {
        return R.layout.activity_phone_change;
    }

    /**
     * Memoizes findViewById per id in a map that is created lazily. A lookup that finds no view
     * stores null, so that id is searched again on every later call.
     */
    public View findViewCached(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i));
        if (view == null) {
            view = findViewById(i);
            this._$_findViewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    @Override 
    public void onClick(View v) {
        // A null view, or an id other than the three buttons, ends in the early return below with
        // no action.
        Integer viewId = v != null ? Integer.valueOf(v.getId()) : null;
        if (viewId == null || viewId.intValue() != R.id.iv_back) {
            String str = "手机号不能为空";
            if (viewId == null || viewId.intValue() != R.id.tv_get_code) {
                if (viewId == null || viewId.intValue() != R.id.bt_determine) {
                    return;
                }
                // Confirm checks the phone first and then the code. An empty phone shows the phone
                // message. An empty code switches str to the code message and falls through to the
                // shared toast.
                if (StringUtils.INSTANCE.isEmpty(((EditText) findViewCached(ViewIds.et_phone)).getText().toString())) {
                    ToastUtil.Companion.showShortToast(getAttachedActivity(), str);
                    return;
                } else if (!StringUtils.INSTANCE.isEmpty(((EditText) findViewCached(ViewIds.et_code)).getText().toString())) {
                    logOff(((EditText) findViewCached(ViewIds.et_code)).getText().toString());
                    return;
                } else {
                    str = "验证码不能为空";
                }
            } else if (!Intrinsics.areEqual((Object) ((TextView) findViewCached(ViewIds.tv_get_code)).getText(), (Object) "获取验证码")) {
                return;
            } else {
                if (!StringUtils.INSTANCE.isEmpty(((EditText) findViewCached(ViewIds.et_phone)).getText().toString())) {
                    sendVerifyCode(((EditText) findViewCached(ViewIds.et_phone)).getText().toString());
                    return;
                }
            }
            // Shared toast for both empty-field cases; str holds whichever message the branch
            // above chose.
            ToastUtil.Companion.showShortToast(getAttachedActivity(), str);
            return;
        }
        finish();
    }

    public final void onTimerTick() {
        // Message.obtain takes a pooled message instead of allocating a new one on every tick.
        Message message = Message.obtain();
        message.what = 1;
        this.handler.sendMessage(message);
    }
}
