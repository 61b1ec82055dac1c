/*
 * Drives the phone login screen, which signs in either with a password or with an SMS code.
 * onClick checks the form and calls sendCode or requestLogin. Both build HttpParams and post them
 * through ApiClient with a keyed callback. A successful code send starts a Timer whose ticks go to
 * LoginHandler on the main looper, and the handler counts the resend label down from 60. A
 * successful login goes through LoginCallback, which stores the user fields with saveUserInfo and
 * then opens HomeActivity.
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

import androidx.constraintlayout.widget.ConstraintLayout;

import com.example.sanqing.R;
import com.example.sanqing.ViewIds;
import com.example.sanqing.base.BaseActivity;
import com.example.sanqing.model.NewServiceModel;
import com.example.sanqing.model.UserInfo;
import com.example.sanqing.util.AppConfig;
import com.example.sanqing.util.AppInfoPrefs;
import com.example.sanqing.util.DialogUtils;
import com.example.sanqing.util.Md5Util;
import com.example.sanqing.util.StringUtils;
import com.example.sanqing.util.ToastUtil;
import com.example.sanqing.h.api.ApiClient;
import com.lzy.okgo.model.HttpParams;

import java.lang.ref.WeakReference;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 登录页-手机+密码/验证码
 */
public final class LoginActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Maps view ids to views and is filled lazily by getView; it starts as null.
	 */
	private HashMap viewCache;
	/**
	 * Holds the seconds left before a resend. startTimer resets it to 60, and only LoginHandler
	 * decrements it.
	 */
	private int countdown = 60; //验证码重新获取计时
	/**
	 * Created during field initialisation, so it binds to the looper of the thread that constructs
	 * the activity. The weak reference means queued ticks do not keep the activity reachable.
	 */
	private final LoginHandler handler = new LoginHandler(new WeakReference<>(this)); //消息回调
	/**
	 * Also picks the endpoint and the request field used in requestLogin.
	 */
	private int loginMode; //登录方式 0=密码登录 1=验证码登录
	/**
	 * Stays null until the first code is sent; startTimer cancels any earlier instance before
	 * replacing it.
	 */
	private Timer countdownTimer;

	@Override
	public int getLayoutId() {
		return R.layout.activity_login;
	}

	@Override
	public void initView() {
		// Every clickable view shares this activity as its listener, and onClick tells them apart
		// by id.
		getView(ViewIds.tv_agreement).setOnClickListener(this);
		getView(ViewIds.tv_register).setOnClickListener(this);
		getView(ViewIds.tv_forget).setOnClickListener(this);
		getView(ViewIds.tv_code).setOnClickListener(this);
		getView(ViewIds.tv_type).setOnClickListener(this);
		getView(ViewIds.tv_login).setOnClickListener(this);
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK) {
			return;
		}
		// Any RESULT_OK is handled whatever the requestCode. In practice that means a return from
		// the register or forgot-password screen, which hands back the phone number and clears any
		// stale password.
		String phone = data != null ? data.getStringExtra("phone") : null;
		//清除密码
		((EditText) getView(ViewIds.et_password)).getText().clear();
		//赋值账号
		((EditText) getView(ViewIds.et_phone)).setText(phone);
	}

	@Override
	public void onClick(View v) {
		if (v == null) {
			return;
		}
		int vid = v.getId();
		switch (vid) {
			case R.id.tv_agreement:
				startActivity(new Intent(getAttachedActivity(), X5WebViewActivity.class)
						.putExtra("title", "隐私政策")
						.putExtra("url", AppConfig.shared.getRulerUrl()));
				break;
			case R.id.tv_register:
			case R.id.tv_forget:
				// Both screens open with request code 100 so that their result comes back through
				// onActivityResult.
				Intent intent = (vid == R.id.tv_register)
						? new Intent(getAttachedActivity(), RegisterActivity.class)
						: new Intent(getAttachedActivity(), ForgetPasswordActivity.class);
				startActivityForResult(intent, 100);
				break;
			case R.id.tv_code: //获取验证码
				if (!StringUtils.INSTANCE.isEmpty(((EditText) getView(ViewIds.et_phone)).getText().toString())) {
					// A request is sent only while the label reads the idle text. During a
					// countdown the label shows the seconds left instead, so taps are ignored
					// until the handler restores it.
					if (Objects.equals(((TextView) getView(ViewIds.tv_code)).getText(), "发送验证码")) {
						sendCode(((EditText) getView(ViewIds.et_phone)).getText().toString());
					}
				} else
					ToastUtil.Companion.showShortToast(getAttachedActivity(), "手机号码不能为空");
				break;
			case R.id.tv_type: //切换登录方式
				// INVISIBLE keeps the layout space, so the form does not shift. Each switch clears
				// the input that is being hidden, so a stale password or code is never sent.
				if (loginMode == 0) { //切换到验证码登录
					loginMode = 1;
					((TextView) getView(ViewIds.tv_type)).setText("密码登录");
					((EditText) getView(ViewIds.et_password)).setVisibility(View.INVISIBLE);
					((ConstraintLayout) getView(ViewIds.ll_code)).setVisibility(View.VISIBLE);
					((EditText) getView(ViewIds.et_password)).getText().clear();
				} else { //切换到密码登录
					loginMode = 0;
					((TextView) getView(ViewIds.tv_type)).setText("验证码登录");
					((EditText) getView(ViewIds.et_password)).setVisibility(View.VISIBLE);
					((ConstraintLayout) getView(ViewIds.ll_code)).setVisibility(View.INVISIBLE);
					((EditText) getView(ViewIds.et_code)).getText().clear();
				}
				break;
			// Checks run in order and stop at the first failure: empty phone, length not 11,
			// agreement not ticked, then the mode's own input. For example, "1380013800" has 10
			// characters, so it fails the length check before the checkbox is even looked at.
			case R.id.tv_login: //登录
				//判空手机号码
				if (StringUtils.INSTANCE.isEmpty(((EditText) getView(ViewIds.et_phone)).getText().toString()))
					ToastUtil.Companion.showShortToast(getAttachedActivity(), "手机号码不能为空");
					//判断手机号码格式
				else if (((EditText) getView(ViewIds.et_phone)).getText().toString().length() != 11)
					ToastUtil.Companion.showShortToast(getAttachedActivity(), "请输入11位手机号码");
					//登录协议
				else if (!((CheckBox) getView(ViewIds.checkbox)).isChecked())
					ToastUtil.Companion.showShortToast(getAttachedActivity(), "请勾选星河云注册协议");
					//登陆
				else
					//登录参数校验
					if (loginMode == 0) {
						// In password mode the password goes on as the second argument. In code
						// mode the SMS code takes that place.
						if (StringUtils.INSTANCE.isEmpty(((EditText) getView(ViewIds.et_password)).getText().toString())) {
							ToastUtil.Companion.showToast(getAttachedActivity(), "请输入密码", 1000);
						} else
							requestLogin(((EditText) getView(ViewIds.et_phone)).getText().toString(), ((EditText) getView(ViewIds.et_password)).getText().toString());
					} else {
						if (StringUtils.INSTANCE.isEmpty(((EditText) getView(ViewIds.et_code)).getText().toString())) {
							ToastUtil.Companion.showToast(getAttachedActivity(), "请输入验证码", 1000);
						} else
							requestLogin(((EditText) getView(ViewIds.et_phone)).getText().toString(), ((EditText) getView(ViewIds.et_code)).getText().toString());
					}
		}
	}

	// 发送验证码
	private void sendCode(String phone) {
		// Nothing is sent if the builder returns null or the activity is detached.
		// SendCodeCallback starts the countdown only when the server answers with status "1".
		HttpParams params = ApiClient.Companion.getParamsBuilder().build();
		if (params != null) params.put("phone", phone);
		if (params != null) params.put("p_type", "2");
		//attachedActivity不为空，params不为空
		Activity activity = getAttachedActivity();
		if (activity != null && params != null) {
			ApiClient client = ApiClient.Companion.getInstance();
			if (client != null) {
				String key = "LoginRegist/SendCode";
				client.requestKeyed(params, key, new SendCodeCallback("SendCode", activity, NewServiceModel.class, activity, this, params));
			}
		}
	}

	// 请求登录
	private void requestLogin(String phone, String code) {
		// Reads loginMode again here, so the endpoint, the field name and the callback key all
		// follow the mode in effect at the moment of the tap.
		String path = (loginMode == 0) ? "LoginRegist/UserLogin" : "LoginRegist/UserLoginByCode";
		HttpParams params = ApiClient.Companion.getParamsBuilder().build();
		if (params != null) params.put("phone", phone);
		if (loginMode == 0) {
			try {
				// Sends the 16-character MD5 hex of the password as "pwd". If MD5 is not
				// available, "pwd" is left out and the request still goes out without it.
				if (params != null) params.put("pwd", Md5Util.INSTANCE.md5Hex16(code));
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			}
		} else {
			if (params != null) params.put("keyword", code);
		}
		//attachedActivity不为空，params不为空
		Activity activity = getAttachedActivity();
		if (activity != null && params != null) {
			ApiClient client = ApiClient.Companion.getInstance();
			if (client != null) {
				client.requestKeyed(params, path, new LoginCallback(loginMode == 0 ? "UserLogin" : "UserLoginByCode", activity, NewServiceModel.class, activity, this, params, path));
			}
		}
	}

	/**
	 * These static helpers let the nested handler and the callback classes read and change private
	 * state and call private methods.
	 */
	public static final int access$getCountdown$p(LoginActivity activity) {
		return activity.countdown;
	}

	public static final Timer access$getCountdownTimer$p(LoginActivity activity) {
		return activity.countdownTimer;
	}

	public static final void access$startHomeAndFinish(LoginActivity activity) {
		activity.startHomeAndFinish();
	}

	public static final void access$saveUserInfo(LoginActivity activity, UserInfo.MUserInfoBean userInfo) {
		activity.saveUserInfo(userInfo);
	}

	public static final void access$setCountdown$p(LoginActivity activity, int countdown) {
		activity.countdown = countdown;
	}

	public static final void access$startTimer(LoginActivity activity) {
		activity.startTimer();
	}

	/**
	 * Opens HomeActivity with fromLogin=true and then closes this screen with a slide-right exit.
	 * requireNonNull throws if the activity is no longer attached.
	 */
	private void startHomeAndFinish() {
		//登录成功前往HomeActivity
		Intent intent = new Intent();
		//attachedActivity不为空
		Activity activity = Objects.requireNonNull(getAttachedActivity());
		intent.setClass(activity, HomeActivity.class);
		intent.putExtra("fromLogin", true);
		startActivity(intent);
		DialogUtils.INSTANCE.finishWithSlideRight(Objects.requireNonNull(getAttachedActivity()));
	}

	/**
	 * Writes each user field under its own key through AppInfoPrefs, using the values exactly as
	 * the bean getters return them.
	 */
	private void saveUserInfo(UserInfo.MUserInfoBean userInfo) {
		AppInfoPrefs.instance.putAppInfo(getAttachedActivity(), "uid", userInfo.getId());
		AppInfoPrefs.instance.putAppInfo(getAttachedActivity(), "u_name", userInfo.getU_name());
		AppInfoPrefs.instance.putAppInfo(getAttachedActivity(), "u_headimgurl", userInfo.getU_headimgurl());
		AppInfoPrefs.instance.putAppInfo(getAttachedActivity(), "u_sj", userInfo.getU_sj());
		AppInfoPrefs.instance.putAppInfo(getAttachedActivity(), "u_zh", userInfo.getU_zh());
		AppInfoPrefs.instance.putAppInfo(getAttachedActivity(), "token", userInfo.getToken());
		AppInfoPrefs.instance.putAppInfo(getAttachedActivity(), "flag_pwd", userInfo.getFlag_pwd());
		AppInfoPrefs.instance.putAppInfo(getAttachedActivity(), "realAuth", userInfo.getRealAuth());
		AppInfoPrefs.instance.putAppInfo(getAttachedActivity(), "chain_address", userInfo.getChain_address());
		AppInfoPrefs.instance.putAppInfo(getAttachedActivity(), "frozen_amount", userInfo.getFrozen_amount());
		AppInfoPrefs.instance.putAppInfo(getAttachedActivity(), "moneyLeft", userInfo.getMoneyLeft());
		AppInfoPrefs.instance.putAppInfo(getAttachedActivity(), "is_batch", userInfo.is_batch());
	}

	/**
	 * Cancels any running timer first, so repeated successful sends never leave two timers ticking
	 * against the same countdown.
	 */
	private void startTimer() {
		if (countdownTimer != null) {
			countdownTimer.cancel();
		}
		countdownTimer = new Timer();
		countdown = 60;
		//每秒调用一次回调方法
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				onCountdownTick();
			}
		};
		// The first tick fires at once and then one every second. The handler shows 60, 59, … 1,
		// and on the 61st tick it sees 0 and stops.
		countdownTimer.schedule(task, 0, 1000);
	}

	/**
	 * Runs on the Timer thread. It only posts what=1 to the handler, so the countdown and the UI
	 * are touched only on the looper thread.
	 */
	public final void onCountdownTick() {
		Message message = Message.obtain();
		message.what = 1;
		handler.sendMessage(message);
	}

	/**
	 * Looks a view up once and serves it from the cache after that. A null lookup is cached as
	 * null, which fails the null check, so findViewById runs again next time.
	 */
	public View getView(int viewId) {
		if( viewCache == null) {
			viewCache = new HashMap();
		}
		View view = (View) viewCache.get(viewId);
		if(view == null) {
			view = findViewById(viewId);
			viewCache.put(viewId, view);
		}
		return view;
	}

	private static final class LoginHandler extends Handler {
		private final WeakReference<LoginActivity> activityRef;

		public LoginHandler(WeakReference<LoginActivity> mWeakRef) {
			super(requireLooper());
			activityRef = mWeakRef;
		}

		/**
		 * Throws if the constructing thread has no looper, so the activity has to be created on a
		 * looper thread.
		 */
		private static Looper requireLooper() {
			Looper looper = Looper.myLooper();
			if (looper != null) {
				return looper;
			} else {
				throw new NullPointerException();
			}
		}

		@Override
		public void handleMessage(final Message msg) {
			super.handleMessage(msg);
			LoginActivity activity = activityRef.get();
			// Ticks that arrive after the activity has been collected are dropped, and so are
			// messages other than what=1.
			if (activity != null && msg.what == 1) {
				if (LoginActivity.access$getCountdown$p(activity) == 0) {
					//取消定时事件
					Timer countdownTimer = LoginActivity.access$getCountdownTimer$p(activity);
					// 不为空
					assert countdownTimer != null;
					// The label goes back to the idle text, which lets the tv_code click send
					// again.
					countdownTimer.cancel();
					((TextView) activity.getView(ViewIds.tv_code)).setText("发送验证码");
				} else {
					((TextView) activity.getView(ViewIds.tv_code)).setText(LoginActivity.access$getCountdown$p(activity) + "秒后可重发");
					// Shows the current value first and then decrements, so the label reads 60 on
					// the first tick.
					LoginActivity.access$setCountdown$p(activity, LoginActivity.access$getCountdown$p(activity) - 1);
				}
			}
		}
	}

	/**
	 * Handles only the success response of the code request. Any other status, or a null body,
	 * does nothing here.
	 */
	public static final class SendCodeCallback extends ApiClient.KeyCallback<NewServiceModel> {

	    final LoginActivity loginActivity;

	    @Override
	    public void onSuccess(com.lzy.okgo.model.Response<NewServiceModel> response) {
	        super.onSuccess(response);
	        assert response != null;
	        NewServiceModel data = response.body();
	        if (data != null && Objects.equals("1", data.getStatus())) {
	            ToastUtil.Companion.showShortToast(loginActivity.getAttachedActivity(), "验证码已发送");
	            LoginActivity.access$startTimer(loginActivity);
	        }
	    }

	    SendCodeCallback(String key, android.content.Context context, Class clazz, Activity activity, LoginActivity loginActivity, HttpParams httpParams) {
	        super(key, context, clazz);
	        this.loginActivity = loginActivity;
	    }
	}
}
