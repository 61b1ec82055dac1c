/*
 * Runs the recharge screen: it requests the allowed amount range and the list of pay modes, shows
 * the modes in a list and the preset amounts of the open mode in a three-column grid, and checks
 * the typed amount against the range before sending a pay request. RechargeRuleCallback and
 * RechargeModeCallback fill the bounds, modes, amounts and payType through the static accessors,
 * and the item listeners change them as the user taps. On submit, payType decides which of the two
 * pay requests is sent.
 */
package com.example.sanqing.activity;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.listener.OnItemClickListener;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.sanqing.R;
import com.example.sanqing.ViewIds;
import com.example.sanqing.adapter.BankBillAdapter;
import com.example.sanqing.adapter.GetRechargeModeAdapter;
import com.example.sanqing.base.BaseActivity;
import com.example.sanqing.model.GetRechargeMode;
import com.example.sanqing.model.NewServiceModel;
import com.example.sanqing.util.AppConfig;
import com.example.sanqing.util.ToastUtil;
import com.example.sanqing.h.api.ApiClient;
import com.lzy.okgo.model.HttpParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class RechargeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Adapter for the mode list; RechargeModeCallback hands it modeList, and the mode click
     * listener redraws it after changing which mode is open.
     */
    private GetRechargeModeAdapter modeAdapter = new GetRechargeModeAdapter();

    /**
     * Preset amounts of the open mode, shared with amountAdapter through setList; cleared and
     * refilled on each mode click.
     */
    private final ArrayList<GetRechargeMode.LAmountBean> amountList = new ArrayList();

    /**
     * Modes as sent by the server, appended by RechargeModeCallback; click positions in the mode
     * list index straight into it, so it must stay in step with the adapter's data.
     */
    private final ArrayList<GetRechargeMode> modeList = new ArrayList();

    private BankBillAdapter amountAdapter = new BankBillAdapter();

    /**
     * Both bounds stay empty until the range request succeeds; submitting before that reply
     * arrives shows the out-of-range message instead of paying.
     */
    private String maxAmount = "";

    private String minAmount = "";

    /**
     * Param1 of the open mode; empty until the mode reply or a mode click sets it, and compared
     * with "02" and "03" on submit.
     */
    private String payType = "";

    /**
     * Created on first use by findCachedView, mapping view ids to views.
     */
    private HashMap viewCache;

    @Override
    public void initView() {
        TextView title = (TextView)this.findCachedView(ViewIds.tv_title);
        title.setText("充值");
        RecyclerView recycler = (RecyclerView)this.findCachedView(ViewIds.recycler2);
        // recycler2 holds the vertical mode list, and recycler holds the three-column grid of
        // preset amounts.
        recycler.setLayoutManager(new LinearLayoutManager(this.getAttachedActivity()));
        recycler = (RecyclerView)this.findCachedView(ViewIds.recycler2);
        recycler.setAdapter(this.modeAdapter);
        GridLayoutManager gridManager = new GridLayoutManager(this.getAttachedActivity(), 3);
        recycler = (RecyclerView)this.findCachedView(ViewIds.recycler);
        recycler.setLayoutManager(gridManager);
        recycler = (RecyclerView)this.findCachedView(ViewIds.recycler);
        recycler.setAdapter(this.amountAdapter);
        // Listeners are attached before the two requests go out, so the lists answer taps as soon
        // as the replies fill them.
        this.setListeners();
        this.loadRechargeRules();
        this.loadRechargeModes();
        this.findCachedView(ViewIds.iv_back).setOnClickListener(this);
        this.findCachedView(ViewIds.tv_pay).setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pay_the_money;
    }

    /**
     * Sends an empty parameter set to the mode endpoint, and RechargeModeCallback handles the
     * reply; nothing is sent when the activity, the params or the client instance is null.
     */
    private final void loadRechargeModes() {
        HttpParams params = ApiClient.Companion.getParamsBuilder().build();
        Activity activity = this.getAttachedActivity();
        if (activity != null && params != null) {
            ApiClient apiClient = ApiClient.Companion.getInstance();
            if (apiClient != null) {
                apiClient.requestKeyed(params, "UserInfo/GetRechargeMode", new RechargeModeCallback("GetRechargeMode", activity, NewServiceModel.class, activity, this, params));
            }
        }
    }

    /**
     * Same guard pattern as loadRechargeModes; the reply goes to RechargeRuleCallback, which
     * stores the bounds as text for the submit check.
     */
    private final void loadRechargeRules() {
        HttpParams params = ApiClient.Companion.getParamsBuilder().build();
        Activity activity = this.getAttachedActivity();
        if (activity != null && params != null) {
            ApiClient apiClient = ApiClient.Companion.getInstance();
            if (apiClient != null) {
                apiClient.requestKeyed(params, "UserInfo/RechargRange", new RechargeRuleCallback("RechargRange", activity, NewServiceModel.class, activity, this, params));
            }
        }
    }

    /**
     * Static accessors let the callback classes in this package read the private lists and
     * adapters and set the bounds and payType.
     */
    public static final ArrayList access$getAmountList$p(RechargeActivity activity) {
        return activity.amountList;
    }

    public static final GetRechargeModeAdapter access$getModeAdapter$p(RechargeActivity activity) {
        return activity.modeAdapter;
    }

    public static final BankBillAdapter access$getAmountAdapter$p(RechargeActivity activity) {
        return activity.amountAdapter;
    }

    public static final ArrayList access$getModeList$p(RechargeActivity activity) {
        return activity.modeList;
    }

    public static final void access$setMaxAmount$p(RechargeActivity activity, String maxAmount) {
        activity.maxAmount = maxAmount;
    }

    public static final void access$setMinAmount$p(RechargeActivity activity, String minAmount) {
        activity.minAmount = minAmount;
    }

    public static final void access$setPayType$p(RechargeActivity activity, String payType) {
        activity.payType = payType;
    }

    private final void setListeners() {
        this.modeAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public final void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                GetRechargeMode mode = modeList.get(position);
                int modelSize = modeList.size();

                // Every mode is closed first, so the clicked one always ends open, whatever it was
                // before, and it is the only open mode.
                for(int i = 0; i < modelSize; ++i) {
                    modeList.get(i).setOpen(false);
                }

                mode.setOpen(!mode.isOpen());
                String param1 = modeList.get(position).getParam1();
                // A mode without param1 throws instead of changing payType.
                if (param1 != null) {
                    payType = param1;
                    adapter.notifyDataSetChanged();
                    // The amount grid is rebuilt from the clicked mode's amounts; a mode with no
                    // amount list leaves the grid empty.
                    amountList.clear();
                    List<GetRechargeMode.LAmountBean> amounts = modeList.get(position).getL_amount();
                    if (amounts != null) {
                        amountList.addAll(amounts);
                    }

                    amountAdapter.setList(amountList);
                } else {
                    throw new NullPointerException();
                }
            }
        });
        // Tapping a preset amount writes its param2 into the amount field, which the submit check
        // then reads.
        this.amountAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public final void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                ((EditText)findCachedView(ViewIds.account_edit_text)).setText(amountList.get(position).getParam2());
            }
        });
    }

    // Looks a view up once and keeps it by id
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View)this.viewCache.get(id);
        // A missing id stores null, and because a null entry counts as absent, that id is looked
        // up again on the next call.
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    @Override
    public void onClick(View view) {
        // A null view leaves the id null, so neither branch runs.
        Integer id;
        if (view != null) {
            id = view.getId();
        } else {
            id = null;
        }

        if (id != null && id == R.id.iv_back) {
            // Result code 100 is handed back to the caller before the screen closes.
            this.setResult(100);
            this.finish();
        } else if (id != null && id == R.id.tv_pay) {
            EditText amountText = (EditText)this.findCachedView(ViewIds.account_edit_text);
            ToastUtil.Companion toast;
            Activity activity;
            String message;
            // An empty field gets its own message before any parsing.
            if (amountText.getText().toString().length() == 0) {
                toast = ToastUtil.Companion;
                activity = this.getAttachedActivity();
                message = "充值金额不能为空";
                toast.showShortToast(activity, message);
            } else {
                amountText = (EditText)this.findCachedView(ViewIds.account_edit_text);
                // Text that is not a number, such as ".", or bounds not yet loaded are answered
                // with the out-of-range message.
                double amount;
                double min;
                double max;
                try {
                    amount = Double.parseDouble(amountText.getText().toString());
                    min = Double.parseDouble(this.minAmount);
                    max = Double.parseDouble(this.maxAmount);
                } catch (NumberFormatException e) {
                    ToastUtil.Companion.showShortToast(this.getAttachedActivity(), "充值金额请在区间内");
                    return;
                }
                // Example with bounds 10 and 500: 5 fails here and 600 fails the max test, and
                // both fall through to the range message, while 50 reaches the pay switch. Both
                // bounds are accepted, since only strictly smaller or larger values fail.
                if (!(amount < min)) {
                    amountText = (EditText)this.findCachedView(ViewIds.account_edit_text);
                    // The same text already parsed without error above, so this second parse
                    // cannot throw.
                    if (!(Double.parseDouble(amountText.getText().toString()) > max)) {
                        String type = this.payType;
                        // "02" pays through WeChat, "03" through the public pay channel
                        switch(type.hashCode()) {
                            // The cases match string hash codes and the equals calls confirm the
                            // text: 1538 is "02".hashCode(), that is 48 × 31 + 50, and 1539 is
                            // "03".hashCode().
                            case 1538:
                                if (type.equals("02")) {
                                    this.payWeChat();
                                }
                                break;
                            case 1539:
                                if (type.equals("03")) {
                                    this.payPublicGroup();
                                }
                        }

                        // Any other payType, the empty default included, returns here without
                        // sending a request.
                        return;
                    }
                }

                toast = ToastUtil.Companion;
                activity = this.getAttachedActivity();
                message = "充值金额请在区间内";
                toast.showShortToast(activity, message);
            }
        }

    }

    /**
     * Sends the amount exactly as typed, not the parsed number, to a full URL built from the
     * configured base URL, and WeiXinPayCallback handles the reply. The empty boolean array passes
     * no flags to put.
     */
    private final void payWeChat() {
        HttpParams params = ApiClient.Companion.getParamsBuilder().build();
        if (params != null) {
            EditText amountText = (EditText)this.findCachedView(ViewIds.account_edit_text);
            params.put("amount", amountText.getText().toString(), new boolean[0]);
        }

        Activity activity = this.getAttachedActivity();
        if (activity != null && params != null) {
            ApiClient apiClient = ApiClient.Companion.getInstance();
            if (apiClient != null) {
                apiClient.requestUrl(params, AppConfig.shared.getBaseUrl() + "WeiPay/WxRechargeAPP.aspx", new WeiXinPayCallback(activity, NewServiceModel.class, activity, this, params));
            }
        }
    }

    /**
     * Same parameters as payWeChat, but sent through requestKeyed to a relative endpoint, with
     * PublicPayCallback handling the reply.
     */
    private final void payPublicGroup() {
        HttpParams params = ApiClient.Companion.getParamsBuilder().build();
        if (params != null) {
            EditText amountText = (EditText)this.findCachedView(ViewIds.account_edit_text);
            params.put("amount", amountText.getText().toString(), new boolean[0]);
        }

        Activity activity = this.getAttachedActivity();
        if (activity != null && params != null) {
            ApiClient apiClient = ApiClient.Companion.getInstance();
            if (apiClient != null) {
                apiClient.requestKeyed(params, "UserInfo/PublicPayRecharge_Group", new PublicPayCallback("PublicPayRecharge_Group", activity, NewServiceModel.class, activity, this, params));
            }
        }
    }
}
