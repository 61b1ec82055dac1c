/*
 * Runs the payment screen: it shows the price, product name and a countdown from intent extras,
 * loads the available pay methods from CoinMall/GetPayModel into a RecyclerView, and sends the
 * chosen payment when the purchase button is pressed. The tapped row's code is kept in payType;
 * the purchase action combines it with the "type" extra to pick one of eight request methods, each
 * building HttpParams and handing over a callback class that holds this activity. Those callbacks
 * and this class's EventBus subscribers close the screen; EventBus registration happens in onStart
 * and is undone in onDestroy.
 */
package com.example.sanqing.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import com.example.sanqing.R;
import com.example.sanqing.ViewIds;
import com.example.sanqing.adapter.RechargeAdapter;
import com.example.sanqing.base.BaseActivity;
import com.example.sanqing.event.MallPaySuccessEvent;
import com.example.sanqing.event.OrderPaySuccessEvent;
import com.example.sanqing.event.PayFinishEvent;
import com.example.sanqing.h.api.ApiClient;
import com.example.sanqing.model.NewServiceModel;
import com.example.sanqing.model.RechargeModel;
import com.example.sanqing.util.AesUtil;
import com.example.sanqing.util.AppConfig;
import com.example.sanqing.util.ClickTriggerKt;
import com.example.sanqing.util.AppInfoPrefs;
import com.example.sanqing.util.Md5Util;
import com.example.sanqing.util.StringUtils;
import com.example.sanqing.util.TimeUtils;
import com.example.sanqing.util.ToastUtil;
import com.example.sanqing.viewone.CustomCountDownTimerView3;
import com.example.sanqing.viewone.pay.InputPwdPopupWindow;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class PayActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Pay-method rows shared with the adapter through setNewData; PayModelCallback appends each
     * successful reply with addAll, and the item click listener reads rows by position.
     */
    private final ArrayList<RechargeModel> rechargeList = new ArrayList<>();
    private RechargeAdapter adapter = new RechargeAdapter();
    /**
     * Code of the selected pay method, empty until a row is tapped; the purchase action acts on
     * "2" (WeChat), "3" (balance with PIN) and "4" (HuiFu web pay), and ignores any other value.
     */
    private String payType = "";
    /**
     * Lazily created map from view id to view, filled by getCachedView.
     */
    private HashMap viewCache;

    /**
     * Purchase-button handler, passed to clickWithTrigger as a Kotlin Function1 whose invoke
     * forwards to handle.
     */
    private final class PurchaseClickAction extends Lambda<Unit> implements Function1<Button, Unit> {
        PurchaseClickAction() {
            super(1);
        }

        public final void handle(Button button) {
            // An empty payType stops here with a toast asking the user to choose a pay method
            // first.
            if (StringUtils.INSTANCE.isEmpty(
                    PayActivity.getPayType(PayActivity.this))) {
                ToastUtil.Companion.showShortToast(PayActivity.this.getAttachedActivity(), "请先选择支付方式");
                return;
            }

            String payTypeValue = PayActivity.getPayType(PayActivity.this);
            switch (payTypeValue) {
                default:
                    break;
                // HuiFu web payment: the "type" extra picks the order kind, "1" a coin order by
                // o_id, "2" a consignment order by o_dh, "3" a bus-mall order by o_dh; a missing
                // or other type sends nothing.
                case "4": {
                    String scanTypeValue = PayActivity.this.getIntent().getStringExtra("type");
                    if (scanTypeValue == null) {
                        break;
                    }
                    switch (scanTypeValue) {
                        case "1":
                            PayActivity.callCoinOrderHuiFuPay(PayActivity.this);
                            break;
                        case "2":
                            PayActivity.callOrderHuiFuPay(PayActivity.this);
                            break;
                        case "3":
                            PayActivity.callBusMallHuiFuPay(PayActivity.this);
                            break;
                        default:
                            break;
                    }
                    break;
                }
                // Balance payment first needs an operation password: flag_pwd "0" in AppInfoPrefs
                // shows a toast and opens SetPayPasswordActivity, otherwise a PIN popup collects
                // the password.
                case "3": {
                    AppInfoPrefs appInfoPrefs = AppInfoPrefs.instance;
                    Activity attachedActivity = PayActivity.this.getAttachedActivity();
                    if (attachedActivity != null) {
                        if (Intrinsics.areEqual(appInfoPrefs.getAppInfo("flag_pwd", attachedActivity),
                                "0")) {
                            ToastUtil.Companion.showShortToast(PayActivity.this.getAttachedActivity(), "请先设置操作密码");
                            Intent intent = new Intent();
                            Activity activity = PayActivity.this.getAttachedActivity();
                            if (activity != null) {
                                intent.setClass(activity, SetPayPasswordActivity.class);
                                PayActivity payActivity = PayActivity.this;
                                payActivity.startActivity(intent);
                                break;
                            } else {
                                Intrinsics.throwNpe();
                                throw null;
                            }
                        } else {
                            // The popup is given the price TextView; a payment is requested only
                            // from onPinComplete with the entered PIN, and a null PIN sends
                            // nothing.
                            new InputPwdPopupWindow(PayActivity.this.getAttachedActivity(), (TextView) PayActivity.this.getCachedView(ViewIds.tv_price), new InputPwdPopupWindow.OnPinCompleteListener() {
                                @Override
                                public void onPinComplete(String str) {
                                    if (str != null) {
                                        String scanValue = PayActivity.this.getIntent().getStringExtra("type");
                                        if (scanValue != null) {
                                            // The order type decides which balance payment is requested
                                            switch (scanValue) {
                                                // Here type "4" means the batch balance call, while
                                                // the HuiFu branch above does not handle "4" at all.
                                                case "1":
                                                    PayActivity.callWalletOrderPay(PayActivity.this, str);
                                                    break;
                                                case "2":
                                                    PayActivity.callOrderBalancePay(PayActivity.this, str);
                                                    break;
                                                case "3":
                                                    PayActivity.callWalletMallPay(PayActivity.this, str);
                                                    break;
                                                case "4":
                                                    PayActivity.callOrderBalancePayBatch(PayActivity.this, str);
                                                    break;
                                                default:
                                                    break;
                                            }
                                        }
                                    }
                                }
                            });
                            break;
                        }

                    } else {
                        Intrinsics.throwNpe();
                        throw null;
                    }

                }
                case "2": {
                    // WeChat payment sends the coin order's "o_id" extra. When it is missing,
                    // nothing is sent.
                    String stringExtra = PayActivity.this.getIntent().getStringExtra("o_id");
                    if (stringExtra != null) {

                        PayActivity payActivity = PayActivity.this;
                        Intrinsics.checkNotNullExpressionValue(stringExtra, "it");
                        PayActivity.callWechatPay(payActivity, stringExtra);

                        break;
                    } else {
                        break;
                    }

                }
            }
        }

        /**
         * Kotlin's Function1 entry point; it returns Unit.INSTANCE as Function1<Button, Unit>
         * requires.
         */
        @Override // kotlin.jvm.functions.Function1
        public Unit invoke(Button button) {
            handle(button);
            return Unit.INSTANCE;
        }


    }

    /**
     * Wires the back arrow, countdown expiry, throttled purchase button and pay-method selection;
     * initView calls it after the adapter is set and the pay-model request is sent.
     */
    private final void initListeners() {
        ImageView iv_back = (ImageView) getCachedView(ViewIds.iv_back);
        // initView later sets this activity as the click listener of iv_back, and a View keeps
        // only one click listener, so that one replaces this finish-only handler.
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                PayActivity.this.finish();
            }
        });
        CustomCountDownTimerView3 customCountDownTimerView3 = (CustomCountDownTimerView3) getCachedView(ViewIds.camera);
        customCountDownTimerView3.setTimerFinishListener(new CustomCountDownTimerView3.CountDownFinishListener() {

            @Override
            public void onFinish() {
                // Posting PayFinishEvent reaches this activity's own subscriber, which finishes
                // it; the timer is then stopped.
                EventBus.getDefault().post(new PayFinishEvent());
                ((CustomCountDownTimerView3) PayActivity.this.getCachedView(ViewIds.camera)).stopCountDown();
            }
        });
        // 500L is the helper's default delay.
        ClickTriggerKt.clickWithTrigger((Button) getCachedView(ViewIds.btn_purchase), 500L, new PurchaseClickAction());
        // Selecting a row stores its code in payType, clears the open flag on every row and then
        // flips the tapped one, which is always false after the loop, so exactly one row ends
        // open; for example tapping row 1 of three leaves only row 1 open. The adapter is then
        // fully redrawn.
        this.adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public final void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                Intrinsics.checkNotNullParameter(adapter, "adapter");
                Intrinsics.checkNotNullParameter(view, "view");
                Object obj = PayActivity.getRechargeList(PayActivity.this).get(position);
                Intrinsics.checkNotNullExpressionValue(obj, "mList[position]");
                RechargeModel item = (RechargeModel) obj;

                PayActivity activity = PayActivity.this;
                String codeValue = item.getCodeValue();
                // A row without a code value raises a NullPointerException and payType is left
                // unchanged.
                if (codeValue != null) {
                    PayActivity.setPayType(activity, codeValue);
                    int size = PayActivity.getRechargeList(PayActivity.this).size();
                    for (int i2 = 0; i2 < size; i2++) {
                        ((RechargeModel) PayActivity.getRechargeList(PayActivity.this).get(i2)).setOpen(false);
                    }
                    item.setOpen(!item.isOpen());
                    adapter.notifyDataSetChanged();
                } else {
                    Intrinsics.throwNpe();
                    throw null;
                }
            }
        });
    }

    /**
     * Wallet payment for a mall order keyed by "o_dh". The loading dialog is dismissed by
     * WalletPayCallback on success or error.
     */
    private final void payByWalletMall(String str) {
        Dialog loadingDialog = getLoadingDialog();
        if (loadingDialog != null) {
            loadingDialog.show();
        }
        // Params come from the shared builder, with o_dh from the intent and the hashed PIN added
        // on top.
        HttpParams params = ApiClient.Companion.getParamsBuilder().build();
        if (params != null) {
            params.put("o_dh", getIntent().getStringExtra("o_dh"), new boolean[0]);
        }
        if (params != null) {
            try {
                // The PIN is sent as md5Hex16 of the entered text under pay_pwd; if MD5 is
                // unavailable the stack trace is printed and the request goes out without pay_pwd.
                params.put("pay_pwd", Md5Util.INSTANCE.md5Hex16(str), new boolean[0]);
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
        }
        Activity attachedActivity = getAttachedActivity();
        // Without an attached activity or params no request is sent.
        if (!(attachedActivity == null || params == null)) {
            ApiClient companion = ApiClient.Companion.getInstance();
            if (companion != null) {
                companion.requestKeyed(params, "BusMall/WalletPayMall", new WalletPayCallback("WalletPayMall", attachedActivity, NewServiceModel.class, attachedActivity, this, params));
            }
        }
    }

    /**
     * HuiFu payment for a bus-mall order keyed by o_dh; no loading dialog is shown, and
     * HuiFuWebPayCallback opens the returned pay URL.
     */
    private final void payBusMallByHuiFu() {

        HttpParams params = ApiClient.Companion.getParamsBuilder().build();
        if (params != null) {
            params.put("o_dh", getIntent().getStringExtra("o_dh"), new boolean[0]);
        }
        if (params != null) {
            // The IMEI parameter is a fixed string, not one read from the device.
            params.put("IMEI", "123456879968547", new boolean[0]);
        }
        Activity attachedActivity = getAttachedActivity();
        if (!(attachedActivity == null || params == null)) {
            ApiClient companion = ApiClient.Companion.getInstance();
            if (companion != null) {
                companion.requestKeyed(params, "BusMall/BusMallPayByHuiFu", new HuiFuWebPayCallback("BusMallPayByHuiFu", attachedActivity, NewServiceModel.class, attachedActivity, this, params));
            }
        }
    }

    /**
     * Fetches the list of pay methods, called once from initView; PayModelCallback fills
     * rechargeList and the adapter.
     */
    private final void loadPayModels() {

        HttpParams params = ApiClient.Companion.getParamsBuilder().build();
        Activity attachedActivity = getAttachedActivity();
        if (!(attachedActivity == null || params == null)) {
            ApiClient companion = ApiClient.Companion.getInstance();
            if (companion != null) {
                companion.requestKeyed(params, "CoinMall/GetPayModel", new PayModelCallback("GetPayModel", attachedActivity, NewServiceModel.class, attachedActivity, this, params));
            }
        }
    }

    /**
     * Balance payment for one consignment order keyed by o_dh with the hashed PIN as pay_pwd;
     * BalancePayCallback closes the screen on success, and no loading dialog is shown on this
     * path.
     */
    private final void payOrderByBalance(String str) {
        HttpParams params = ApiClient.Companion.getParamsBuilder().build();
        if (params != null) {
            params.put("o_dh", getIntent().getStringExtra("o_dh"), new boolean[0]);
        }
        if (params != null) {
            try {
                params.put("pay_pwd", Md5Util.INSTANCE.md5Hex16(str), new boolean[0]);
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
        }
        Activity attachedActivity = getAttachedActivity();
        if (!(attachedActivity == null || params == null)) {
            ApiClient companion = ApiClient.Companion.getInstance();
            if (companion != null) {
                companion.requestKeyed(params, "ConsignMarket/OrderBalancePay", new BalancePayCallback("OrderBalancePay", attachedActivity, NewServiceModel.class, attachedActivity, this, params));
            }
        }
    }

    /**
     * Same parameters as payOrderByBalance, sent to the batch endpoint with
     * BatchBalancePayCallback; chosen when the type extra is "4".
     */
    private final void payOrdersByBalanceBatch(String str) {

        HttpParams params = ApiClient.Companion.getParamsBuilder().build();
        if (params != null) {
            params.put("o_dh", getIntent().getStringExtra("o_dh"), new boolean[0]);
        }
        if (params != null) {
            try {
                params.put("pay_pwd", Md5Util.INSTANCE.md5Hex16(str), new boolean[0]);
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
        }
        Activity attachedActivity = getAttachedActivity();
        if (!(attachedActivity == null || params == null)) {
            ApiClient companion = ApiClient.Companion.getInstance();
            if (companion != null) {
                companion.requestKeyed(params, "ConsignMarket/OrderBalancePayBatch", new BatchBalancePayCallback("OrderBalancePayBatch", attachedActivity, NewServiceModel.class, attachedActivity, this, params));
            }
        }
    }

    /**
     * HuiFu payment for a consignment order keyed by o_dh with the fixed IMEI;
     * OrderHuiFuPayCallback opens the pay page.
     */
    private final void payOrderByHuiFu() {
        HttpParams params = ApiClient.Companion.getParamsBuilder().build();
        if (params != null) {
            params.put("o_dh", getIntent().getStringExtra("o_dh"), new boolean[0]);
        }
        if (params != null) {
            params.put("IMEI", "123456879968547", new boolean[0]);
        }
        Activity attachedActivity = getAttachedActivity();
        if (!(attachedActivity == null || params == null)) {
            ApiClient companion = ApiClient.Companion.getInstance();
            if (companion != null) {
                companion.requestKeyed(params, "ConsignMarket/OrderHuiFuPay", new OrderHuiFuPayCallback("OrderHuiFuPay", attachedActivity, NewServiceModel.class, attachedActivity, this, params));
            }
        }
    }

    /**
     * Coin orders are identified by o_id instead of o_dh; the reply goes to
     * CoinOrderWebPayCallback.
     */
    private final void payCoinOrderByHuiFu() {
        HttpParams params = ApiClient.Companion.getParamsBuilder().build();
        if (params != null) {
            params.put("o_id", getIntent().getStringExtra("o_id"), new boolean[0]);
        }
        if (params != null) {
            params.put("IMEI", "123456879968547", new boolean[0]);
        }
        Activity attachedActivity = getAttachedActivity();
        if (!(attachedActivity == null || params == null)) {
            ApiClient companion = ApiClient.Companion.getInstance();
            if (companion != null) {
                companion.requestKeyed(params, "CoinMall/OrderPayByHuiFu", new CoinOrderWebPayCallback("OrderPayByHuiFu", attachedActivity, NewServiceModel.class, attachedActivity, this, params));
            }
        }
    }

    /**
     * Wallet payment for a coin order: the hashed PIN goes under op_pwd, unlike the pay_pwd key of
     * the other balance paths, and WalletOrderPayCallback dismisses the loading dialog shown here
     * on success or error.
     */
    private final void payCoinOrderByWallet(String str) {
        Dialog loadingDialog = getLoadingDialog();
        if (loadingDialog != null) {
            loadingDialog.show();
        }
        HttpParams params = ApiClient.Companion.getParamsBuilder().build();
        if (params != null) {
            params.put("o_id", getIntent().getStringExtra("o_id"), new boolean[0]);
        }
        if (params != null) {
            try {
                params.put("op_pwd", Md5Util.INSTANCE.md5Hex16(str), new boolean[0]);
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
        }
        Activity attachedActivity = getAttachedActivity();
        if (!(attachedActivity == null || params == null)) {
            ApiClient companion = ApiClient.Companion.getInstance();
            if (companion != null) {
                companion.requestKeyed(params, "CoinMall/WalletOrderPay", new WalletOrderPayCallback("WalletOrderPay", attachedActivity, NewServiceModel.class, attachedActivity, this, params));
            }
        }
    }

    /**
     * WeChat payment uses requestUrl with the full base-URL path instead of a keyed endpoint, and
     * takes the order id as an argument rather than reading it from the intent here.
     */
    private final void payWechatProd(String str) {
        HttpParams params = ApiClient.Companion.getParamsBuilder().build();
        if (params != null) {
            params.put("o_id", str, new boolean[0]);
        }
        Activity attachedActivity = getAttachedActivity();
        if (!(attachedActivity == null || params == null)) {
            ApiClient companion = ApiClient.Companion.getInstance();
            if (companion != null) {
                companion.requestUrl(params, AppConfig.shared.getBaseUrl() + "WeiPay/WxProdPayAPP.aspx", new WeChatPayCallback(attachedActivity, NewServiceModel.class, attachedActivity, this, params));
            }
        }
    }

    /**
     * Static bridges that let PurchaseClickAction, its PIN listener and the callback classes reach
     * this activity's private methods and fields.
     */
    public static final void callBusMallHuiFuPay(PayActivity activity) {
        activity.payBusMallByHuiFu();
    }

    public static final void callCoinOrderHuiFuPay(PayActivity activity) {
        activity.payCoinOrderByHuiFu();
    }

    public static final void callOrderBalancePay(PayActivity activity, String str) {
        activity.payOrderByBalance(str);
    }

    public static final void callOrderBalancePayBatch(PayActivity activity, String str) {
        activity.payOrdersByBalanceBatch(str);
    }

    public static final void callOrderHuiFuPay(PayActivity activity) {
        activity.payOrderByHuiFu();
    }

    public static final void callWalletMallPay(PayActivity activity, String str) {
        activity.payByWalletMall(str);
    }

    public static final void callWalletOrderPay(PayActivity activity, String str) {
        activity.payCoinOrderByWallet(str);
    }

    public static final void callWechatPay(PayActivity activity, String str) {
        activity.payWechatProd(str);
    }

    public static final RechargeAdapter getAdapter(PayActivity activity) {
        return activity.adapter;
    }

    public static final String getPayType(PayActivity activity) {
        return activity.payType;
    }

    public static final ArrayList getRechargeList(PayActivity activity) {
        return activity.rechargeList;
    }

    /**
     * Fills the header from intent extras and sets up the list before sending the pay-model
     * request and attaching listeners.
     */
    @Override
    public void initView() {

        TextView tv_title = (TextView) getCachedView(ViewIds.tv_title);
        Intrinsics.checkNotNullExpressionValue(tv_title, "tv_title");
        tv_title.setText("支付");
        TextView tv_price = (TextView) getCachedView(ViewIds.tv_price);
        Intrinsics.checkNotNullExpressionValue(tv_price, "tv_price");
        tv_price.setText(getIntent().getStringExtra("price"));
        CustomCountDownTimerView3 customCountDownTimerView3 = (CustomCountDownTimerView3) getCachedView(ViewIds.camera);
        customCountDownTimerView3.setTextSize(14.0f);
        // The countdown starts only for a non-empty time extra that lies in the future, with 500
        // ms added to the remaining span; for a deadline 60,000 ms away it starts at 60,500 ms. A
        // past or empty time leaves the timer idle.
        if (!StringUtils.INSTANCE.isEmpty(getIntent().getStringExtra("time")) && TimeUtils.Companion.toMillis(getIntent().getStringExtra("time")) > System.currentTimeMillis()) {
            ((CustomCountDownTimerView3) getCachedView(ViewIds.camera)).startCountDown((TimeUtils.Companion.toMillis(getIntent().getStringExtra("time")) - System.currentTimeMillis()) + ((long) 500));
        }
        // Without a name extra the product-name view is hidden but keeps its space, since
        // INVISIBLE is used rather than GONE.
        if (getIntent().getStringExtra("name") != null) {
            TextView tv_product_name = (TextView) getCachedView(ViewIds.tv_product_name);
            Intrinsics.checkNotNullExpressionValue(tv_product_name, "tv_product_name");
            tv_product_name.setText(getIntent().getStringExtra("name"));
        } else {
            TextView tv_product_name2 = (TextView) getCachedView(ViewIds.tv_product_name);
            Intrinsics.checkNotNullExpressionValue(tv_product_name2, "tv_product_name");
            tv_product_name2.setVisibility(View.INVISIBLE);
        }
        RecyclerView recycler = (RecyclerView) getCachedView(ViewIds.recycler);
        Intrinsics.checkNotNullExpressionValue(recycler, "recycler");
        recycler.setLayoutManager(new LinearLayoutManager(getAttachedActivity()));
        RecyclerView recycler2 = (RecyclerView) getCachedView(ViewIds.recycler);
        Intrinsics.checkNotNullExpressionValue(recycler2, "recycler");
        recycler2.setAdapter(this.adapter);
        loadPayModels();
        initListeners();
        getCachedView(ViewIds.iv_back).setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pay;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // A null view gives a null id and nothing happens; only the back arrow id acts.
        Integer valueOf = view != null ? Integer.valueOf(view.getId()) : null;
        if (valueOf != null && valueOf.intValue() == R.id.iv_back) {
            // Result 100 is set before finish so the caller receives it.
            setResult(100);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown and removes the EventBus registration made in onStart.
        super.onDestroy();
        ((CustomCountDownTimerView3) getCachedView(ViewIds.camera)).stopCountDown();
        EventBus.getDefault().unregister(this);
    }

    /**
     * WalletPayCallback sets result 100 before posting this event, so this handler only finishes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(MallPaySuccessEvent event) {
        finish();
    }

    /**
     * Balance order success sets result 100 and closes the screen, the same outcome the balance
     * callbacks reach by calling finish themselves.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(OrderPaySuccessEvent event) {
        setResult(100);
        finish();
    }

    /**
     * Countdown expiry, WalletOrderPayCallback and WeChatPayCallback post PayFinishEvent; any
     * result comes from the sender, not from here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(PayFinishEvent event) {
        finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart can run many times, so registration is guarded by isRegistered; it is undone
        // only in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public static final void setPayType(PayActivity activity, String str) {
        activity.payType = str;
    }

    // Looks a view up once and keeps it for later calls
    public View getCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(id);
        // A null from findViewById is stored as well, but a stored null reads as a miss, so that
        // id is searched again on the next call.
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(id, view);
            return view;
        }
        return view;
    }

/**
 * Fills the pay-method list from CoinMall/GetPayModel: on status "1" the data is AES-decrypted,
 * parsed as a RechargeModel array, appended to rechargeList and shown through the adapter.
 */
public static final class PayModelCallback extends ApiClient.KeyCallback<NewServiceModel> {
    final PayActivity payActivity;

    PayModelCallback(String name, Context context, Class modelClass, Activity activity, final PayActivity payActivity, HttpParams params) {
        super(name, context, modelClass);
        this.payActivity = payActivity;
    }

    @Override
    public void onSuccess(Response<NewServiceModel> response) {
        super.onSuccess(response);
        if (response == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        NewServiceModel body = response.body();
        if (body != null && Intrinsics.areEqual("1", body.getStatus())) {
            List parseArray = JSON.parseArray(AesUtil.INSTANCE.decryptWithDefaultKey(body.getData()), RechargeModel.class);
            if (parseArray != null) {
                // Rows are appended rather than replacing earlier ones; initView sends this
                // request once.
                PayActivity.getRechargeList(this.payActivity).addAll(parseArray);
            }
            // The adapter gets the activity's own list instance, so later setOpen changes on its
            // items appear after notifyDataSetChanged.
            PayActivity.getAdapter(this.payActivity).setNewData(PayActivity.getRechargeList(this.payActivity));
        }
    }
}
}
