/*
 * Runs the forgotten-password screen: the user requests an SMS code for a phone number, then
 * submits the phone, code and new password. A send button starts a request whose success callback
 * shows a toast and starts a 60-second countdown. A java.util.Timer fires tick once per second on
 * its own thread, and tick posts a message to CountdownHandler. The handler updates the button
 * label and decrements countdown on the looper it was created with. countdown and timer are shared
 * between the click handler, startTimer and the handler, and a new code can only be requested
 * before the first send or after countdown reaches 0. A successful reset closes the page.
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

import kotlin.jvm.internal.Intrinsics;

import com.example.sanqing.R;
import com.example.sanqing.ViewIds;
import com.example.sanqing.base.BaseActivity;
import com.example.sanqing.h.api.ApiClient;
import com.example.sanqing.model.NewServiceModel;
import com.example.sanqing.util.Md5Util;
import com.example.sanqing.util.StringUtils;
import com.example.sanqing.util.ToastUtil;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.lang.ref.WeakReference;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

public final class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Seconds left before another code may be requested. startTimer resets it to 60 and
     * CountdownHandler decrements it.
     */
    private int countdown;
    /**
     * Null until the first successful code request. It is replaced on every startTimer call.
     */
    private Timer timer;
    /**
     * Built in the constructor, so it is bound to the thread that creates the activity.
     */
    private final ForgetPasswordActivity.CountdownHandler countdownHandler;
    private HashMap findViewCache;

    @Override
    public int getLayoutId() {
        return R.layout.activity_forget_password;
    }

    @Override
    public void initView() {
        TextView titleView = (TextView)this.findCachedViewById(ViewIds.tv_title);
        Intrinsics.checkExpressionValueIsNotNull(titleView, "tv_title");
        titleView.setText((CharSequence)"忘记密码");
        // The activity is the listener for all three buttons, and onClick dispatches on the view
        // id.
        this.findCachedViewById(ViewIds.iv_back).setOnClickListener(this);
        this.findCachedViewById(ViewIds.tv_send).setOnClickListener(this);
        this.findCachedViewById(ViewIds.save_tv).setOnClickListener(this);
    }

    private final void sendCode(String phone) {
        HttpParams params = ApiClient.Companion.getParamsBuilder().build();
        if (params != null) {
            // Phone and the fixed p_type value are the only fields added to the base params.
            params.put("p_type", "3", new boolean[0]);
        }

        if (params != null) {
            params.put("phone", phone, new boolean[0]);
        }

        Activity page = this.getAttachedActivity();
        if (page != null && params != null) {
            ApiClient client = ApiClient.Companion.getInstance();
            if (client != null) {
                // The countdown starts only in SendCodeCallback on a "1" status, so a failed send
                // does not lock the button.
                client.requestKeyed(params, "LoginRegist/SendCode", (ForgetPasswordActivity.SendCodeCallback)(new ForgetPasswordActivity.SendCodeCallback(
                    "SendCode", page, NewServiceModel.class, page, this, params)));
            }
        }

    }

    private final void resetPassword(String phone, String code, String password) {
        HttpParams params = ApiClient.Companion.getParamsBuilder().build();
        if (params != null) {
            try {
                // The new password is sent as the 16-character hex MD5 from Md5Util, and the
                // entered code is sent as "keyword".
                params.put("pwd_new", Md5Util.INSTANCE.md5Hex16(password), new boolean[0]);
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
        }

        if (params != null) {
            params.put("keyword", code, new boolean[0]);
        }

        if (params != null) {
            params.put("phone", phone, new boolean[0]);
        }

        Activity page = this.getAttachedActivity();
        if (page != null && params != null) {
            ApiClient client = ApiClient.Companion.getInstance();
            if (client != null) {
                client.requestKeyed(params, "LoginRegist/ForgetPwdLogin", (ForgetPasswordActivity.ForgetPwdCallback)(new ForgetPasswordActivity.ForgetPwdCallback(
                    "ForgetPwdLogin", page, NewServiceModel.class, page, this, params)));
            }
        }

    }

    // Looks views up once and caches them by id.
    public View findCachedViewById(int id) {
        if (this.findViewCache == null) {
            this.findViewCache = new HashMap();
        }

        View view = (View)this.findViewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.findViewCache.put(id, view);
        }

        return view;
    }

    @Override
    public void onClick(View v) {
        // A null view gives a null id, which matches no branch, so the call does nothing.
        Integer viewId = v != null?v.getId():null;
        if (viewId != null && viewId.intValue() == R.id.iv_back) {
            this.finish();
        } else {
                String message;

                if (viewId != null && viewId.intValue() == R.id.tv_send) {
                    message = "手机号不能为空";
                    if (StringUtils.INSTANCE.isEmpty(((EditText)this.findCachedViewById(ViewIds.et_phone)).getText().toString())) {
                        ToastUtil.Companion.showShortToast(this.getAttachedActivity(), message);
                    } else if (this.timer == null || this.countdown == 0) {
                        this.sendCode(((EditText)this.findCachedViewById(ViewIds.et_phone)).getText().toString());
                    }
                } else if (viewId != null && viewId.intValue() == R.id.save_tv) {
                    message = "手机号不能为空";
                    Activity page;

                    // Fields are checked in order: phone, code, then password. The first empty one
                    // shows its toast and stops; resetPassword runs only when all three are
                    // filled.
                    if (StringUtils.INSTANCE.isEmpty(((EditText)this.findCachedViewById(ViewIds.et_phone)).getText().toString())) {
                        page = this.getAttachedActivity();
                        ToastUtil.Companion.showShortToast(page, message);
                    } else if (StringUtils.INSTANCE.isEmpty(((EditText)this.findCachedViewById(ViewIds.et_code)).getText().toString())) {
                        page = this.getAttachedActivity();
                        ToastUtil.Companion.showShortToast(page, "验证码不能为空");
                    } else if (StringUtils.INSTANCE.isEmpty(((EditText)this.findCachedViewById(ViewIds.et_password)).getText().toString())) {
                        Activity current = this.getAttachedActivity();
                        ToastUtil.Companion.showShortToast(current, "密码不能为空");
                    } else {
                        this.resetPassword(((EditText)this.findCachedViewById(ViewIds.et_phone)).getText().toString(), ((EditText)this.findCachedViewById(ViewIds.et_code)).getText().toString(), ((EditText)this.findCachedViewById(ViewIds.et_password)).getText().toString());
                    }
                }
        }

    }

    /**
     * Cancelling the previous timer first keeps two timers from ticking into the same countdown.
     */
    private final void startTimer() {
        if (this.timer != null) {
            this.timer.cancel();
        }
        this.timer = new Timer();
        this.countdown = 60;
        TimerTask task = (TimerTask)(new TimerTask() {
            @Override
            public void run() {
                ForgetPasswordActivity.this.tick();
            }
        });
        Timer current = this.timer;
        if (current == null) {
            Intrinsics.throwNpe();
        }

        // Zero delay and a 1000 ms period give an immediate first tick. Trace: tick one shows 60
        // and leaves 59, tick sixty shows 1 and leaves 0, and tick sixty-one sees 0, cancels the
        // timer and restores the label.
        current.schedule(task, 0L, 1000L);
    }

    /**
     * Runs on the Timer thread, where views must not be touched. It only posts message 1 so the
     * handler does the UI work on its own looper.
     */
    public final void tick() {
        Message message = Message.obtain();
        message.what = 1;
        this.countdownHandler.sendMessage(message);
    }

    public ForgetPasswordActivity() {
        this.countdown = 60;
        // The handler holds only a weak reference, so pending messages do not keep a finished
        // activity from being collected.
        WeakReference<ForgetPasswordActivity> mWeakRef = new WeakReference<>(this);
        CountdownHandler handler = new CountdownHandler(mWeakRef);
        this.countdownHandler = handler;
    }


    /**
     * Applies countdown ticks on the creating thread's looper. Messages other than what == 1, or
     * those arriving after the activity is collected, are dropped.
     */
    private static final class CountdownHandler extends Handler {
        private final WeakReference<ForgetPasswordActivity> activityRef;

        @Override
        public void handleMessage(Message msg) {
            Intrinsics.checkParameterIsNotNull(msg, "msg");
            super.handleMessage(msg);
            ForgetPasswordActivity activity = this.activityRef.get();
            if (activity != null) {
                if (msg.what == 1) {
                    // At zero the timer is cancelled and the label is reset. Because countdown
                    // stays 0, the next send tap is allowed.
                    if (activity.countdown == 0) {
                        if (activity.timer == null) {
                            Intrinsics.throwNpe();
                        }

                        activity.timer.cancel();
                        TextView sendView = (TextView)activity.findCachedViewById(ViewIds.tv_send);
                        Intrinsics.checkExpressionValueIsNotNull(sendView, "tv_send");
                        sendView.setText((CharSequence)"发送");
                    } else {
                        TextView sendView = (TextView)activity.findCachedViewById(ViewIds.tv_send);
                        Intrinsics.checkExpressionValueIsNotNull(sendView, "tv_send");
                        sendView.setText((CharSequence)(String.valueOf(activity.countdown) + "秒后可重发"));
                        // The decrement happens after the label is shown, so the label counts 60
                        // down to 1.
                        --activity.countdown;
                    }
                }
            }

        }

        public CountdownHandler(WeakReference<ForgetPasswordActivity> mWeakRef) {
            // Objects.requireNonNull throws if the constructing thread has no Looper.
            super(Objects.requireNonNull(Looper.myLooper()));
            Intrinsics.checkParameterIsNotNull(mWeakRef, "mWeakRef");
            this.activityRef = mWeakRef;
        }
    }

    /**
     * Handles the send-code response. Only status "1" confirms with a toast and starts the
     * countdown.
     */
    public static final class SendCodeCallback extends ApiClient.KeyCallback<NewServiceModel> {
        final ForgetPasswordActivity page;

        @Override
        public void onSuccess(Response<NewServiceModel> response) {
            super.onSuccess(response);
            if (response == null) {
                Intrinsics.throwNpe();
            }

            NewServiceModel model = (NewServiceModel)response.body();
            if (model != null && Intrinsics.areEqual("1", model.getStatus())) {
                ToastUtil.Companion.showShortToast(this.page.getAttachedActivity(), "验证码已发送");
                this.page.startTimer();
            }

        }

        /**
         * The activity and params arguments are not stored. Only the owning page is kept.
         */
        SendCodeCallback(String requestName, Context context, Class modelClass, Activity activity, ForgetPasswordActivity page, HttpParams params) {
            super(requestName, context, modelClass);
            this.page = page;
        }
    }

    /**
     * Handles the reset response. Status "1" shows a success toast and closes the page; any other
     * status leaves it open for another attempt.
     */
    public static final class ForgetPwdCallback extends ApiClient.KeyCallback<NewServiceModel> {
        final ForgetPasswordActivity page;

        @Override
        public void onSuccess(Response<NewServiceModel> response) {
            super.onSuccess(response);
            if (response == null) {
                Intrinsics.throwNpe();
            }

            NewServiceModel model = (NewServiceModel)response.body();
            if (model != null && Intrinsics.areEqual("1", model.getStatus())) {
                ToastUtil.Companion.showShortToast(this.page.getAttachedActivity(), "设置成功");
                this.page.finish();
            }

        }

        ForgetPwdCallback(String requestName, Context context, Class modelClass, Activity activity, ForgetPasswordActivity page, HttpParams params) {
            super(requestName, context, modelClass);
            this.page = page;
        }
    }
}
