/*
 * Drives the circulation-publish screen. On start it requests the item's circulation details, then
 * lets the user type an amount while a live service charge is shown, and on submit asks for the
 * operation PIN before sending the publish request. The intent extras "type", "id" and "first"
 * identify the item and are forwarded with both requests; "first" also toggles the card section
 * and "type" hides the code line. The fee percentage reaches this class only through
 * CirculateInitCallback, and CirculateExecCallback closes the screen on success. Views are fetched
 * through a per-id cache that both callbacks also use.
 */
package com.example.sanqing.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

import com.example.sanqing.R;
import com.example.sanqing.ViewIds;
import com.example.sanqing.base.BaseActivity;
import com.example.sanqing.model.NewServiceModel;
import com.example.sanqing.util.AppConfig;
import com.example.sanqing.util.AppInfoPrefs;
import com.example.sanqing.util.KeyboardUtil;
import com.example.sanqing.util.Md5Util;
import com.example.sanqing.util.ToastUtil;
import com.example.sanqing.h.api.ApiClient;
import com.example.sanqing.viewone.pay.InputPwdPopupWindow;
import com.lzy.okgo.model.HttpParams;

import java.math.BigDecimal;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * 流转发布
 */
public final class CirculationActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Maps view ids to views found by findViewById; created lazily on the first lookup.
     */
    private HashMap viewCache;
    /**
     * Percentage fee as decimal text; it starts at "0" so charges read 0.00 until the init
     * response arrives.
     */
    private String fee = "0";
    /**
     * Set from the init response through setReminder.
     */
    private String reminder;

    /**
     * Builds the publish request from the intent extras, the typed amount and the PIN, and sends
     * it to ConsignMarket/CirculateExec; the amount is read from the field, which the watcher has
     * already capped at 100000.
     */
    private final void submitTransfer(String payPwd) {
        HttpParams params = ApiClient.Companion.getParamsBuilder().build();
        if (params != null) {
            params.put("order_type", getIntent().getStringExtra("type"), new boolean[0]);
        }
        if (params != null) {
            params.put("rel_id", getIntent().getStringExtra("id"), new boolean[0]);
        }
        if (params != null) {
            params.put("is_vouc", getIntent().getStringExtra("first"), new boolean[0]);
        }
        if (params != null) {
            EditText et_money = (EditText) getViewById(ViewIds.et_money);
            Intrinsics.checkExpressionValueIsNotNull(et_money, "et_money");
            params.put("amount", et_money.getText().toString(), new boolean[0]);
        }
        if (params != null) {
            try {
                // The PIN itself is not put into the parameters; only the digest that
                // Md5Util.md5Hex16 produces goes into pay_pwd.
                params.put("pay_pwd", Md5Util.INSTANCE.md5Hex16(payPwd), new boolean[0]);
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
        }
        Activity activity = getAttachedActivity();
        // Without an attached activity there is no context for the callback, so nothing is sent.
        if (activity != null && params != null) {
            ApiClient client = ApiClient.Companion.getInstance();
            if (client != null) {
                client.requestKeyed(params, "ConsignMarket/CirculateExec", new CirculateExecCallback("CirculateExec", activity, NewServiceModel.class, activity, this, params));
            }
        }
    }

    /**
     * Recomputes the service-charge label from the amount field; the watcher in initView calls it
     * after every edit.
     */
    private final void updateServiceCharge() {
        EditText et_money = (EditText) getViewById(ViewIds.et_money);
        Intrinsics.checkExpressionValueIsNotNull(et_money, "et_money");
        if (et_money.getText().toString().length() > 0) {
            EditText et_money2 = (EditText) getViewById(ViewIds.et_money);
            Intrinsics.checkExpressionValueIsNotNull(et_money2, "et_money");
            // Empty text, a lone "0" or a lone "." skip the calculation and show "0", since "."
            // cannot be parsed as a number.
            if (!Intrinsics.areEqual(et_money2.getText().toString(), "0") && !Intrinsics.areEqual(et_money2.getText().toString(), ".")) {
                EditText et_money3 = (EditText) getViewById(ViewIds.et_money);
                Intrinsics.checkExpressionValueIsNotNull(et_money3, "et_money");
                // Amounts above 100000 are capped
                if (Double.parseDouble(et_money3.getText().toString()) > 100000) {
                    ((EditText) getViewById(ViewIds.et_money)).setText("100000");
                    // The setText above fires afterTextChanged again, so this method reruns with
                    // "100000", which is not over the cap and takes the normal path. For example,
                    // typing 150000 with a fee of 3 ends showing 3000.00.
                    TextView tv_service_charge = (TextView) getViewById(ViewIds.tv_service_charge);
                    Intrinsics.checkExpressionValueIsNotNull(tv_service_charge, "tv_service_charge");
                    tv_service_charge.setText(calculateServiceCharge("100000", this.fee));
                    return;
                }
                TextView tv_service_charge2 = (TextView) getViewById(ViewIds.tv_service_charge);
                Intrinsics.checkExpressionValueIsNotNull(tv_service_charge2, "tv_service_charge");
                EditText et_money5 = (EditText) getViewById(ViewIds.et_money);
                Intrinsics.checkExpressionValueIsNotNull(et_money5, "et_money");
                // Example: amount "123.45" and fee "3" give 3.7035, which is shown as 3.71.
                tv_service_charge2.setText(calculateServiceCharge(et_money5.getText().toString(), this.fee));
                return;
            }
        }
        TextView tv_service_charge3 = (TextView) getViewById(ViewIds.tv_service_charge);
        Intrinsics.checkExpressionValueIsNotNull(tv_service_charge3, "tv_service_charge");
        tv_service_charge3.setText("0");
    }

    /**
     * These static bridges let the anonymous listeners and the callbacks reach this activity's
     * private methods and fields.
     */
    public static final void triggerSubmitTransfer(CirculationActivity circulationActivity, String str) {
        circulationActivity.submitTransfer(str);
    }

    public static final void triggerUpdateServiceCharge(CirculationActivity circulationActivity) {
        circulationActivity.updateServiceCharge();
    }

    public static final void setReminder(CirculationActivity circulationActivity, String str) {
        circulationActivity.reminder = str;
    }

    public static final void setFee(CirculationActivity circulationActivity, String str) {
        circulationActivity.fee = str;
    }

    /**
     * Requests ConsignMarket/CirculateInit with the same order_type and rel_id extras used for
     * publishing; CirculateInitCallback then fills the views and the fee.
     */
    private final void loadCirculationInfo() {
        HttpParams params = ApiClient.Companion.getParamsBuilder().build();
        if (params != null) {
            params.put("order_type", getIntent().getStringExtra("type"), new boolean[0]);
        }
        if (params != null) {
            params.put("rel_id", getIntent().getStringExtra("id"), new boolean[0]);
        }
        Activity activity = getAttachedActivity();
        if (activity != null && params != null) {
            ApiClient client = ApiClient.Companion.getInstance();
            if (client != null) {
                client.requestKeyed(params, "ConsignMarket/CirculateInit", new CirculateInitCallback("CirculateInit", activity, NewServiceModel.class, activity, this, params));
            }
        }
    }

    @Override
    public void initView() {
        TextView tv_title = (TextView) getViewById(ViewIds.tv_title);
        Intrinsics.checkExpressionValueIsNotNull(tv_title, "tv_title");
        tv_title.setText("发布流转");
        LinearLayout ll_card = (LinearLayout) getViewById(ViewIds.ll_card);
        Intrinsics.checkExpressionValueIsNotNull(ll_card, "ll_card");
        // 0 and 8 are View.VISIBLE and View.GONE, so the card row shows only when "first" is "1".
        ll_card.setVisibility(Intrinsics.areEqual(getIntent().getStringExtra("first"), "1") ? 0 : 8);
        TextView tv_num = (TextView) getViewById(ViewIds.tv_num);
        Intrinsics.checkExpressionValueIsNotNull(tv_num, "tv_num");
        // The code line is hidden only for type "3".
        tv_num.setVisibility(Intrinsics.areEqual(getIntent().getStringExtra("type"), "3") ? 8 : 0);
        EditText et_money = (EditText) getViewById(ViewIds.et_money);
        Intrinsics.checkExpressionValueIsNotNull(et_money, "et_money");
        // Only afterTextChanged acts, so the label follows the final text after each edit.
        et_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                CirculationActivity.triggerUpdateServiceCharge(CirculationActivity.this);
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }
        });
        getViewById(ViewIds.iv_back).setOnClickListener(this);
        getViewById(ViewIds.tv_agreement).setOnClickListener(this);
        getViewById(ViewIds.tv_transfer).setOnClickListener(this);
        // Issued last, after the watcher and click listeners are attached.
        loadCirculationInfo();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_circulation;
    }

    /**
     * A null result is also stored, but a cached null fails the check below, so the next call runs
     * findViewById again.
     */
    public View getViewById(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(i);
        this.viewCache.put(Integer.valueOf(i), findViewById);
        return findViewById;
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        // Dispatches on the clicked id: back finishes, the agreement link opens a web page, and
        // transfer validates the amount and asks for the PIN; any other id does nothing.
        Integer viewId = view != null ? Integer.valueOf(view.getId()) : null;
        if (viewId == null || viewId.intValue() != R.id.iv_back) {
            if (viewId == null || viewId.intValue() != R.id.tv_agreement) {
                if (viewId != null && viewId.intValue() == R.id.tv_transfer) {
                    KeyboardUtil.INSTANCE.hideKeyboard(view);
                    EditText et_money = (EditText) getViewById(ViewIds.et_money);
                    Intrinsics.checkExpressionValueIsNotNull(et_money, "et_money");
                    String amount = et_money.getText().toString();
                    boolean hasAmount = true;
                    // Only empty text or exactly "0" is rejected here, both with the same toast;
                    // larger amounts were already capped by the watcher.
                    if (Intrinsics.areEqual(amount, "")) {
                        hasAmount = false;
                    }
                    if (hasAmount) {
                        EditText et_money2 = (EditText) getViewById(ViewIds.et_money);
                        Intrinsics.checkExpressionValueIsNotNull(et_money2, "et_money");
                        if (Intrinsics.areEqual(et_money2.getText().toString(), "0")) {
                            ToastUtil.Companion.showShortToast(getAttachedActivity(), "金额不能为空");
                            return;
                        }
                    } else {
                        ToastUtil.Companion.showShortToast(getAttachedActivity(), "金额不能为空");
                        return;
                    }
                    AppInfoPrefs instance = AppInfoPrefs.instance;
                    Activity attachedActivity = getAttachedActivity();
                    if (attachedActivity != null) {
                        // A stored flag_pwd of "0" means no operation password is set yet, so the
                        // user is sent to SetPayPasswordActivity instead of the PIN prompt.
                        boolean noPassword = Intrinsics.areEqual(instance.getAppInfo("flag_pwd", attachedActivity), "0");
                        if (noPassword) {
                            ToastUtil.Companion.showShortToast(getAttachedActivity(), "请先设置操作密码");
                            intent = new Intent();
                            Activity attachedActivity2 = getAttachedActivity();
                            if (attachedActivity2 != null) {
                                intent.setClass(attachedActivity2, SetPayPasswordActivity.class);
                            } else {
                                Intrinsics.throwNpe();
                                throw null;
                            }
                        } else {
                            // The popup is anchored to the transfer button; a null PIN is dropped,
                            // and a complete one goes to submitTransfer.
                            new InputPwdPopupWindow(getAttachedActivity(), (TextView) getViewById(ViewIds.tv_transfer), new InputPwdPopupWindow.OnPinCompleteListener() {
                                @Override
                                public void onPinComplete(String password) {
                                    if (password != null) {
                                        CirculationActivity.triggerSubmitTransfer(CirculationActivity.this, password);
                                    }
                                }
                            });
                            return;
                        }
                    } else {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                } else {
                    return;
                }
            } else {
                // Both the agreement branch and the password branch leave intent set and fall
                // through to the single startActivity call below.
                intent = new Intent(getAttachedActivity(), X5WebViewActivity.class).putExtra("title", "流转协议").putExtra("url", AppConfig.shared.getRuler3Url());
            }
            startActivity(intent);
            return;
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Multiplies the amount by the fee, divides by 100 exactly, then rounds to two places with
     * mode 0 (BigDecimal.ROUND_UP, away from zero). Both arguments must be decimal text or
     * BigDecimal throws NumberFormatException. Example: "10.01" and "5" give 0.5005, which rounds
     * up to 0.51.
     */
    public final String calculateServiceCharge(String str, String str2) {
        return new BigDecimal(str).multiply(new BigDecimal(str2)).divide(new BigDecimal("100")).setScale(2, 0).toString();
    }
}
